/*
 * Tests against the stub server that the settings it sends replace the app's defaults, and that an
 * item opened offline shows the offline toast, then the error toast and the reload text, while its
 * title stays empty. Also tests the row binding of MyListAdapter and the paging of
 * CustomFragmentPagerAdapter when hosted outside Main.
 */
package com.daltetor.rotahaber.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Adapter.CustomFragmentPagerAdapter;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragmentPager;
import com.daltetor.rotahaber.android.views.NewsListViewItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and offline, and the public adapters. */
public class SettingsAdaptersTest extends StubServerCase {

    @Test
    public void serverSettingsReplaceTheDefaultsAndOfflineNothingIsSent() {
        Main main = startMain();
        NewsApplication app = NewsApplication.getInstance();
        // Waits until the settings fetched at start have replaced the video URL with the server's
        // value.
        waitUntil(() -> app.appSettings.getVideo_url().equals("http://media.newsportal.example/video/"));
        // The API base points at the loopback stub server set up by StubServerCase.
        assertTrue(Connections.BASE_URL.startsWith("http://127.0.0.1:"));

        // With no active network, the app treats itself as offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        find(main.getWindow().getDecorView(), NewsListViewItem.class).get(0).performClick();
        waitForScreen(main, NewsDetailFragmentPager.class);
        assertTrue(ShadowToast.showedToast("İnternet bağlantınız bulunmamaktadır."));
        // Idles for half a second so that any late answer would show before the page is checked.
        settle();
        View page = currentPage((ViewPager) main.findViewById(R.id.viewPager));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvReload).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
        // Nothing was loaded, so the progress bar is still shown and the title is empty, while the
        // reload text is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals("", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void myListAdapterShowsCategoryRowsWithTheirCachedThumbnail() {
        Main main = startMain();
        NewsObject news = new NewsObject();
        news.newsTitle = "Kentte yeni metro hattı açıldı";
        news.newsSpotTitle = "Yeni hat günde 200 bin yolcu taşıyacak.";
        // The row must show this same bitmap instance (checked with assertSame below), not a copy
        // loaded again.
        news.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // "category" selects the category row layout whose ids are checked below.
        MyListAdapter adapter = new MyListAdapter(main, new ArrayList<>(Arrays.asList(news)), "category");

        // With no recycled view and no parent, the adapter inflates and binds a new row.
        View row = adapter.getView(0, null, null);
        assertEquals(news.newsTitle, ((TextView) row.findViewById(R.id.itemCategoryTitle)).getText().toString());
        assertEquals(news.newsSpotTitle, ((TextView) row.findViewById(R.id.itemCategorySpotTitle)).getText().toString());
        assertSame(news.image, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.itemCategoryImage)).getDrawable()).getBitmap());
    }

    @Test
    public void customPagerAdapterPagesNewsDetailFragments() {
        // Runs the app's start against the stub first. The pager below is then hosted in a plain
        // FragmentActivity, apart from Main.
        startMain();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The adapter places its fragments in the pager by the pager's id, so the pager needs a
        // real one.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        ArrayList<NewsListItem> items = new ArrayList<>();
        for (String id : new String[]{"101", "201"}) {
            NewsListItem item = new NewsListItem();
            item.setId(id);
            items.add(item);
        }
        pager.setAdapter(new CustomFragmentPagerAdapter(host.getSupportFragmentManager(), items));

        // The first page's title appears only once item 101's detail has arrived.
        waitUntil(() -> "Kentte yeni metro hattı açıldı".equals(((TextView) currentPage(pager).findViewById(R.id.title)).getText().toString()));
        View page = currentPage(pager);
        assertEquals("Videoyu Aç", ((TextView) page.findViewById(R.id.extraObjectBtn)).getText().toString());
        // The comment count and the video label come from the server's detail for 101.
        assertEquals("2", ((TextView) page.findViewById(R.id.comment_number)).getText().toString());
        // Moving to index 1 makes the second fragment load item 201.
        pager.setCurrentItem(1, false);
        waitUntil(() -> "Merkez Bankası faiz kararını açıkladı".equals(((TextView) currentPage(pager).findViewById(R.id.title)).getText().toString()));
    }
}
