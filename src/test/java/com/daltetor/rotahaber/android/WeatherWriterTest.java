/*
 * Robolectric UI tests that drive the Main activity and check the weather and writer screens. They
 * cover the city picker's contents, a seven-row forecast that starts today, row and header
 * pictures, and whether the picked city is kept on reopening. They also cover leaving the weather
 * screen before its data arrives, the writer list leading to a writer's articles and a detail
 * pager, and an unknown article ending its progress with an error toast. Each test starts its own
 * Main, and the checks after a tap, click or selection first wait on a condition, since the views
 * fill in after the action.
 */
package com.daltetor.rotahaber.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.dataModels.Writer;
import com.daltetor.rotahaber.android.fragments.CategoryFragment;
import com.daltetor.rotahaber.android.fragments.HomeFragment;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragmentPager;
import com.daltetor.rotahaber.android.fragments.WeatherFragment;
import com.daltetor.rotahaber.android.views.ArticleDetailView;
import com.daltetor.rotahaber.android.views.ListViewWeatherItem;
import com.daltetor.rotahaber.android.views.ListViewWriterItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather, writers and their articles. */
public class WeatherWriterTest extends StubServerCase {

    /**
     * Reads every adapter entry as a String so the picker can be compared to a plain list. It
     * needs a non-null adapter, so callers wait for one first, and an entry that is not a String
     * throws ClassCastException.
     */
    static List<String> spinnerItems(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add((String) spinner.getAdapter().getItem(i));
        return items;
    }

    @Test
    public void chosenCityShowsItsWeekFromTodayAndIsRestored() {
        Main main = startMain();
        tapMenu(main, "Hava Durumu");
        WeatherFragment weather = waitForScreen(main, WeatherFragment.class);
        Spinner spinner = (Spinner) weather.getView().findViewById(R.id.spinner);
        // The spinner has no adapter until the city list is set, and spinnerItems would fail on
        // null.
        waitUntil(() -> spinner.getAdapter() != null);
        // List equality checks both which cities are offered and their order.
        assertEquals(Arrays.asList("Ankara", "Çanakkale", "Denizli", "İstanbul", "Kars", "Şanlıurfa"), spinnerItems(spinner));

        ListView list = (ListView) weather.getView().findViewById(R.id.listView);
        // Waits for the first city's forecast, so the later wait can tell the new city's rows from
        // these.
        waitUntil(() -> list.getChildCount() == 7
                && "Bulutlu".equals(((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString()));
        // Index 3 is İstanbul in the list asserted above, which is the name the reopened screen
        // must show.
        spinner.setSelection(3);
        // The row count alone cannot show a change, since both cities give seven rows. Waiting for
        // a different first description proves the rows now hold the new city.
        waitUntil(() -> find(list, ListViewWeatherItem.class).size() == 7
                && "Parçalı bulutlu".equals(((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString()));
        // Row i must carry the Turkish day name i days after today by the test machine's clock.
        // Adding to DAY_OF_MONTH rolls over month and year ends.
        SimpleDateFormat dayName = new SimpleDateFormat("EEEE", new Locale("tr"));
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            View row = list.getChildAt(i);
            assertEquals(dayName.format(day.getTime()), ((TextView) row.findViewById(R.id.dayName)).getText().toString());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        View today = list.getChildAt(0);
        assertEquals("9 °", ((TextView) today.findViewById(R.id.mainDegree)).getText().toString());
        // The icons are compared by the resource id the Robolectric drawable shadow recorded, not
        // by pixels.
        assertEquals(R.drawable.w2, shadowOf(((ImageView) today.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        ImageView header = (ImageView) weather.getView().findViewById(R.id.imageView);
        assertEquals(R.drawable.w2_bg, shadowOf(header.getDrawable()).getCreatedFromResId());

        quiet();
        // The menu opens the weather screen again, and the spinner must come back on the city
        // chosen at 56.
        tapMenu(main, "Hava Durumu");
        WeatherFragment again = waitForScreen(main, WeatherFragment.class);
        Spinner restored = (Spinner) again.getView().findViewById(R.id.spinner);
        waitUntil(() -> restored.getAdapter() != null);
        assertEquals("İstanbul", restored.getSelectedItem());
    }

    @Test
    public void leavingBeforeTheSavedCitysWeatherArrivesIsSafe() {
        Main main = startMain();
        // Stores a city code and name as a pair before the screen opens, so the screen starts with
        // a saved city.
        NewsApplication.getInstance().saveData("cityCode", "34");
        NewsApplication.getInstance().saveData("cityName", "İstanbul");
        tapMenu(main, "Hava Durumu");
        switchScreens(main);
        assertTrue(screen(main) instanceof WeatherFragment);
        // The test fails only if something throws, for example when the late answer reaches a
        // screen that is gone, or if home is not shown afterwards.
        leaveBeforeTheAnswer(main);
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void writerOpensTheirArticlesAndAnArticleOpensThePagerOfThem() {
        Main main = startMain();
        tapMenu(main, "Yazarlar");
        waitForScreen(main, CategoryFragment.class);
        waitUntil(() -> find(screen(main).getView(), ListViewWriterItem.class).size() == 2);
        ListViewWriterItem selin = find(screen(main).getView(), ListViewWriterItem.class).get(0);
        assertEquals("Selin Aydın", ((TextView) selin.findViewById(R.id.name)).getText().toString());
        assertEquals("Bütçede öncelikler", ((TextView) selin.findViewById(R.id.title)).getText().toString());

        selin.performClick();
        // The article list uses the same fragment and row classes as the writer list, so the wait
        // also needs one of her article titles on screen.
        waitUntil(() -> screen(main) instanceof CategoryFragment && screen(main).getView() != null
                && text(screen(main).getView(), "Şehirler ve ulaşım") != null);
        List<ListViewWriterItem> articles = find(screen(main).getView(), ListViewWriterItem.class);
        assertEquals(2, articles.size());
        // In an article row the title view holds the article's date text, not its headline.
        assertEquals("09.12.2026", ((TextView) articles.get(1).findViewById(R.id.title)).getText().toString());

        articles.get(1).performClick();
        NewsDetailFragmentPager pager = waitForScreen(main, NewsDetailFragmentPager.class);
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewPager);
        // The pager opens on the position of the clicked row, here 1.
        assertEquals(1, viewPager.getCurrentItem());
        // The page's text arrives after the pager is shown, so the test waits on the headline.
        waitUntil(() -> "Şehirler ve ulaşım".equals(((TextView) currentPage(viewPager).findViewById(R.id.articleTitle)).getText().toString()));
        View page = currentPage(viewPager);
        // An exact class match, so a subclass of ArticleDetailView would fail.
        assertEquals(ArticleDetailView.class, page.getClass());
        // On the detail page, R.id.title holds the writer's name and R.id.date the date.
        assertEquals("Selin Aydın", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("09.12.2026", ((TextView) page.findViewById(R.id.date)).getText().toString());

        // Jumps without animation. Page 0 must then load the first article itself, showing that
        // each page fetches its own article.
        viewPager.setCurrentItem(0, false);
        waitUntil(() -> "Bütçede öncelikler".equals(((TextView) currentPage(viewPager).findViewById(R.id.articleTitle)).getText().toString()));
    }

    @Test
    public void articleTheServerDoesNotKnowEndsItsProgress() {
        Main main = startMain();
        Writer unknown = new Writer();
        unknown.setId("999");
        // The one writer carries id 999, which is not in the served data, so the article request
        // cannot succeed.
        main.openWriterArticle(new Writer[]{unknown}, unknown);
        // The same progress view looked up here must end GONE, and the failure must also raise a
        // toast.
        View progress = waitForScreen(main, NewsDetailFragmentPager.class).getView().findViewById(R.id.progressBar);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
    }
}
