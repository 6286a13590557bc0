/*
 * Tests the sliding menu. It checks that a category opens with its headlines and rows, and that
 * tapping a row opens that row in a pager of its siblings. It also covers empty and failing server
 * answers, the header rows that open screens and close the menu without growing the back stack,
 * and the most-read and most-commented rankings. menuShown and rowTitles read the state that the
 * tests check.
 */
package com.daltetor.rotahaber.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.fragments.CategoryFragment;
import com.daltetor.rotahaber.android.fragments.HomeFragment;
import com.daltetor.rotahaber.android.fragments.VideoPhotoFragment;
import com.daltetor.rotahaber.android.fragments.WeatherFragment;
import com.daltetor.rotahaber.android.views.HomeHeaderView;
import com.daltetor.rotahaber.android.views.ListViewWriterItem;
import com.daltetor.rotahaber.android.views.NewsListViewItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sliding menu: categories, the header rows, most read and most commented. */
public class MenuTest extends StubServerCase {

    static boolean menuShown(Main main) {
        // isShown is true only when the view and each of its ancestors are visible, so it reflects
        // whether the menu is open.
        return main.findViewById(R.id.listViewMenu).isShown();
    }

    static List<String> rowTitles(Main main) {
        // Reads the spot text of every news row on the current screen, in list order.
        return HomeFeedTest.titles(find(screen(main).getView(), NewsListViewItem.class), R.id.spot);
    }

    @Test
    public void categoryOpensWithItsHeadlinesAndNewsAndARowOpensItsSiblings() {
        Main main = startMain();
        // The handler is called directly with no clicked view.
        main.openMenuClick(null);
        assertTrue(menuShown(main));
        text(main.getWindow().getDecorView(), "Bilim");
        text(main.getWindow().getDecorView(), "Spor").performClick();
        CategoryFragment category = waitForScreen(main, CategoryFragment.class);
        assertFalse(menuShown(main));

        HomeHeaderView header = find(category.getView(), HomeHeaderView.class).get(0);
        waitUntil(() -> header.mansets.size() == 2 && rowTitles(main).size() == 2);
        assertEquals(Arrays.asList("Basketbolda Avrupa zaferi", "Maraton kayıtları başladı"), rowTitles(main));

        find(category.getView(), NewsListViewItem.class).get(1).performClick();
        View page = loadedPage(main, "Maraton kayıtları başladı");
        // Tapping the second row opens the pager at index 1, with its siblings on either side.
        assertEquals(1, ((ViewPager) page.getParent()).getCurrentItem());
    }

    @Test
    public void emptyAnswersShowAnEmptyFeedCategoryAndWriterList() throws Exception {
        // The failure mode is set before Main is built, so even the first load gets empty answers.
        // The feed, a category and the writer list must open but show no rows.
        serverFails(true);
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        quiet();
        assertTrue(find(main.getWindow().getDecorView(), NewsListViewItem.class).isEmpty());

        main.openCategory("spor");
        quiet();
        assertTrue(screen(main) instanceof CategoryFragment);
        assertTrue(rowTitles(main).isEmpty());

        main.openCategory(Main.cat_writers);
        quiet();
        assertTrue(find(screen(main).getView(), ListViewWriterItem.class).isEmpty());
    }

    @Test
    public void categoryTheServerDoesNotKnowShowsTheErrorToast() {
        Main main = startMain();
        // An unknown category shows the error toast.
        main.openCategory("mizah");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
    }

    @Test
    public void headerRowsOpenTheirScreensAndCloseTheMenu() {
        Main main = startMain();
        Object[][] rows = {{"Foto Galeri", VideoPhotoFragment.class}, {"Videolar", VideoPhotoFragment.class},
                {"Hava Durumu", WeatherFragment.class}, {"Yazarlar", CategoryFragment.class},
                {"En Çok Okunanlar", CategoryFragment.class}, {"En Çok Yorumlananlar", CategoryFragment.class},
                {"Ana Sayfa", HomeFragment.class}};
        // Each row must open its screen and close the menu. The weather screen is left only after
        // its seven day rows have loaded, so its answer cannot arrive during the next step.
        for (Object[] row : rows) {
            tapMenu(main, (String) row[0]);
            waitForScreen(main, (Class<? extends android.support.v4.app.Fragment>) row[1]);
            assertFalse(menuShown(main));
            if (row[1] == WeatherFragment.class) {
                waitUntil(() -> ((ListView) screen(main).getView().findViewById(R.id.listView)).getChildCount() == 7);
                quiet();
            }
        }
        // Screens from the menu replace each other without back stack entries, so after seven taps
        // the count is still 0.
        assertEquals(0, main.getFragmentContainer().getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void mostReadRanksByHitsAndMostCommentedByComments() {
        Main main = startMain();
        tapMenu(main, "En Çok Okunanlar");
        waitForScreen(main, CategoryFragment.class);
        // More than three rows must have loaded before the first three are compared in hit order.
        waitUntil(() -> rowTitles(main).size() > 3);
        assertEquals(Arrays.asList("Derbide kazanan çıkmadı", "Yerli uydu yörüngeye yerleşti", "Kar yağışı ulaşımı aksattı"),
                rowTitles(main).subList(0, 3));
        find(screen(main).getView(), NewsListViewItem.class).get(1).performClick();
        loadedPage(main, "Yerli uydu yörüngeye yerleşti");

        tapMenu(main, "En Çok Yorumlananlar");
        // The most-read list was left for a news pager, so only the new most-commented list can
        // pass this wait.
        waitUntil(() -> screen(main) instanceof CategoryFragment && screen(main).getView() != null && rowTitles(main).size() > 3);
        assertEquals(Arrays.asList("Derbide kazanan çıkmadı", "Kentte yeni metro hattı açıldı"), rowTitles(main).subList(0, 2));
    }
}
