/*
 * Tests the home feed. It checks the headline pager with eight pages, the top-headline pager with
 * five items and three indicator dots, and the order of the news rows. It also checks that pull to
 * refresh reloads the feed, that errors or a missing network end the spinner, and that
 * ZoomOutPageTransformer gives the right scale and alpha and is installed on the headline pager.
 * pull and titles are also used by other tests.
 */
package com.daltetor.rotahaber.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Animations.ZoomOutPageTransformer;
import com.daltetor.rotahaber.android.views.HomeHeaderView;
import com.daltetor.rotahaber.android.views.Manset;
import com.daltetor.rotahaber.android.views.NewsListViewItem;
import com.daltetor.rotahaber.android.views.UstMansetListViewItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed from the server, and pull to refresh. */
public class HomeFeedTest extends StubServerCase {

    @Test
    public void homeShowsTheServersHeadlinesTopHeadlinesAndNewsAndRefreshes() throws Exception {
        Main main = startMain();
        HomeHeaderView header = find(main.getWindow().getDecorView(), HomeHeaderView.class).get(0);
        // Both pagers fill from one feed answer, so the test waits for both counts before checking
        // anything.
        waitUntil(() -> header.mansets.size() == 8 && header.ustMansets.size() == 5);

        assertEquals(8, header.pager_manset.getAdapter().getCount());
        assertFalse(find(header.pager_manset, Manset.class).isEmpty());
        List<String> top = titles(find(header.pager_ust_manset, UstMansetListViewItem.class), R.id.spot);
        assertTrue(top.contains("Kentte yeni metro hattı açıldı"));
        assertTrue(top.contains("Kar yağışı ulaşımı aksattı"));
        // Five top headlines give three dots. The later test shows that item 4, the last one,
        // selects dot 2, the last dot.
        assertEquals(3, header.page_indicator_ust_manset.getChildCount());
        List<String> rows = titles(find(main.getWindow().getDecorView(), NewsListViewItem.class), R.id.spot);
        assertEquals("Kar yağışı ulaşımı aksattı", rows.get(0));
        // The first row and the absent title are the checks on which feed items appear as rows.
        assertFalse(rows.contains("Kentte yeni metro hattı açıldı"));

        SwipeRefreshLayout refresher = (SwipeRefreshLayout) main.findViewById(R.id.refresher);
        pull(refresher);
        waitUntil(() -> !refresher.isRefreshing());
        // After the refresh the headline count is eight again, not a new list added onto the old
        // one.
        assertEquals(8, header.mansets.size());
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call onRefresh. The private
     * mListener is read through reflection so the app's refresh handler runs as it would for a
     * real pull.
     */
    static void pull(SwipeRefreshLayout refresher) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresher.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresher)).onRefresh();
    }

    @Test
    public void lastingErrorsAndAnOfflinePullEndTheSpinner() throws Exception {
        Main main = startMain();
        SwipeRefreshLayout refresher = (SwipeRefreshLayout) main.findViewById(R.id.refresher);
        // With serverFails(false) set, the pull must still end the spinner and leave the error
        // toast.
        serverFails(false);
        pull(refresher);
        waitUntil(() -> !refresher.isRefreshing());
        quiet();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));

        // With no active network, the spinner is already off straight after the pull, without any
        // wait.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(refresher);
        assertFalse(refresher.isRefreshing());
    }

    @Test
    public void lastOfFiveTopHeadlinesSelectsTheLastDot() {
        Main main = startMain();
        HomeHeaderView header = find(main.getWindow().getDecorView(), HomeHeaderView.class).get(0);
        waitUntil(() -> header.ustMansets.size() == 5);
        header.pager_ust_manset.setCurrentItem(4);
        ImageView dot = (ImageView) header.page_indicator_ust_manset.getChildAt(2).findViewById(R.id.pageIndicatorImage);
        assertEquals(main.getResources().getColor(R.color.pager_selected), ((ColorDrawable) dot.getBackground()).getColor());
    }

    @Test
    public void headlinePagesShrinkAndFadeAsTheyLeaveTheCentre() throws Exception {
        Main main = startMain();
        ViewPager pager = find(main.getWindow().getDecorView(), HomeHeaderView.class).get(0).pager_manset;
        TextView page = new TextView(main);
        ZoomOutPageTransformer transformer = new ZoomOutPageTransformer();
        // Worked values: at position 0, distance 0 gives scale 1. At -0.5, distance 0.5 gives
        // scale 0.925 and alpha 0.75. At 2, distance is clamped to 1, giving the minimums 0.85 and
        // 0.5.
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 0.001f);
        transformer.transformPage(page, -0.5f);
        assertTrue(page.getScaleX() < 1f && page.getAlpha() < 1f);
        transformer.transformPage(page, 2f);
        assertEquals(0.85f, page.getScaleY(), 0.001f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        // ViewPager keeps its transformer in a private field, so reflection is the way to check
        // which transformer the headline pager uses.
        Field used = ViewPager.class.getDeclaredField("mPageTransformer");
        used.setAccessible(true);
        assertTrue(used.get(pager) instanceof ZoomOutPageTransformer);
    }

    /**
     * Collects, in row order, the text of the view with textId inside each row.
     */
    static List<String> titles(List<? extends android.view.View> rows, int textId) {
        List<String> titles = new ArrayList<>();
        for (android.view.View row : rows) titles.add(((TextView) row.findViewById(textId)).getText().toString());
        return titles;
    }
}
