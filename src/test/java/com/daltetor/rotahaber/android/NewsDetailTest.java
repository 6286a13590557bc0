/*
 * Tests the news detail screens against the stub server: the pager opened from a home row, the
 * error text that retries, sharing, routing of body links and of the extra button by the item's
 * kind, the two-press exit on back, the single NewsDetailFragment, and dropping an answer after
 * the view changes item. Pages fill asynchronously, so each check waits through the StubServerCase
 * helpers loadedPage, waitForScreen, waitUntil or quiet.
 */
package com.daltetor.rotahaber.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Activities.PhotoGalleryActivity;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.fragments.HomeFragment;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragment;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragmentPager;
import com.daltetor.rotahaber.android.fragments.VideoDetailFragment;
import com.daltetor.rotahaber.android.views.ArticleDetailView;
import com.daltetor.rotahaber.android.views.NewsDetailView;
import com.daltetor.rotahaber.android.views.NewsListViewItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news detail pager, sharing, links and the related item, and the back key. */
public class NewsDetailTest extends StubServerCase {

    @Test
    public void tappedRowOpensThePagerAtItsItemAndSwipingShowsTheSiblings() {
        Main main = startMain();
        // Picks the second shown row. find walks the views depth first and keeps only visible
        // ones, so index 1 is the second row on screen.
        find(main.getWindow().getDecorView(), NewsListViewItem.class).get(1).performClick();

        View page = loadedPage(main, "Okullarda yarıyıl tatili tarihi belli oldu");
        // Each detail page is a direct child of the ViewPager, so the page's parent gives the
        // pager.
        ViewPager viewPager = (ViewPager) page.getParent();
        // The pager opens at index 1, the same position as the tapped row in the home list it was
        // given.
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(page instanceof NewsDetailView);
        assertEquals("Tatil 20 Ocak'ta başlıyor.", ((TextView) page.findViewById(R.id.spotTitle)).getText().toString());
        // Only the start is compared, since the date text may carry more after the day.
        assertTrue(((TextView) page.findViewById(R.id.date)).getText().toString().startsWith("16.12.2026"));
        assertEquals("0", ((TextView) page.findViewById(R.id.comment_number)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.comments_layout).getVisibility());
        // Once loaded, both the progress bar and the reload text are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvReload).getVisibility());
        WebView body = (WebView) page.findViewById(R.id.webView);
        // The shadow records the last HTML passed to loadDataWithBaseURL, so the body is checked
        // without rendering.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Yarıyıl tatili 20 Ocak'ta başlayacak."));

        // Without a smooth scroll the switch is immediate. The third sibling then loads its own
        // detail, which loadedPage waits for.
        viewPager.setCurrentItem(2, false);
        loadedPage(main, "Akaryakıta indirim geldi");
    }

    @Test
    public void serverErrorShowsTheReloadTextWhichAsksAgain() {
        Main main = startMain();
        NewsListItem item = new NewsListItem();
        // The stub server has no item 999, so its answer is an error.
        item.setId("999");
        main.openNewsDetailWithItemAndList(new NewsListItem[]{item}, item);
        NewsDetailFragmentPager pager = waitForScreen(main, NewsDetailFragmentPager.class);
        View reload = pager.getView().findViewById(R.id.tvReload);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));

        // Clears earlier toasts, so the next check sees only the toast from the retry.
        ShadowToast.reset();
        reload.performClick();
        // The click hides the reload text at once, before any answer, and a new error shows it
        // again.
        assertEquals(View.GONE, reload.getVisibility());
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
    }

    @Test
    public void shareSendsTheItemsLink() {
        Main main = startMain();
        // openNews passes a one-item list, so the pager holds only this page.
        View page = openNews(main, "201", "Merkez Bankası faiz kararını açıkladı");
        page.findViewById(R.id.share_layout).performClick();

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Only the end is compared, because the shared text ends with the item's id, here 201.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/m/?id=201"));
    }

    @Test
    public void bodyLinksOpenVideoArticleNewsOrBrowser() {
        Main main = startMain();
        View page = openNews(main, "101", "Kentte yeni metro hattı açıldı");
        WebView webView = (WebView) page.findViewById(R.id.webView);

        // Calling the WebView client directly simulates a tap on a body link. A ",301.html" video
        // link should open the video screen with that video's title.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.newsportal.example/acilis-toreni-video,301.html");
        waitForScreen(main, VideoDetailFragment.class);
        text(main.getWindow().getDecorView(), "Metro hattının açılış töreni");

        // An article link should open the pager showing an article view, not a news page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.newsportal.example/butce-yorumu-makale,501.html");
        waitForScreen(main, NewsDetailFragmentPager.class);
        waitUntil(() -> !find(main.getWindow().getDecorView(), ArticleDetailView.class).isEmpty());

        // An "-h104.html" link should open news item 104 in the pager.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.newsportal.example/kar-yagisi-h104.html");
        loadedPage(main, "Okullarda yarıyıl tatili tarihi belli oldu");

        // A link on another host is not handled in the app and starts a browser VIEW intent with
        // the same URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.partner.example/takvim-ocak");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.partner.example/takvim-ocak", browser.getDataString());
    }

    @Test
    public void hyphenFreeOutsideLinkOpensTheBrowser() {
        Main main = startMain();
        WebView webView = (WebView) openNews(main, "101", "Kentte yeni metro hattı açıldı").findViewById(R.id.webView);
        // A path without any hyphen on an outside host also goes to the browser.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.dis.example/rapor");
        assertEquals("http://www.dis.example/rapor", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void extraButtonFollowsVideoAlbumArticleThenDirectLink() {
        Main main = startMain();
        View page = openNews(main, "101", "Kentte yeni metro hattı açıldı");
        TextView extra = (TextView) page.findViewById(R.id.extraObjectBtn);
        assertEquals("Videoyu Aç", extra.getText().toString());
        extra.performClick();
        waitForScreen(main, VideoDetailFragment.class);
        text(main.getWindow().getDecorView(), "Metro hattının açılış töreni");

        // Item 103 has an album, so the button reads "Albümü Aç" and starts PhotoGalleryActivity
        // with gallery id 401.
        extra = (TextView) openNews(main, "103", "Kar yağışı ulaşımı aksattı").findViewById(R.id.extraObjectBtn);
        assertEquals("Albümü Aç", extra.getText().toString());
        extra.performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("401", gallery.getStringExtra("gallery_id"));

        // Item 102 has a related article, which opens inside the app.
        extra = (TextView) openNews(main, "102", "Meclis bütçe görüşmelerine başladı").findViewById(R.id.extraObjectBtn);
        assertEquals("Yazıyı Aç", extra.getText().toString());
        extra.performClick();
        waitUntil(() -> !find(main.getWindow().getDecorView(), ArticleDetailView.class).isEmpty());

        extra = (TextView) openNews(main, "104", "Okullarda yarıyıl tatili tarihi belli oldu").findViewById(R.id.extraObjectBtn);
        assertEquals("Videoyu Aç", extra.getText().toString());
        extra.performClick();
        // The video screen, its view and its title arrive in steps. Each check guards the next
        // one, for example getView before findViewById, so the condition fails instead of throwing
        // while the screen is loading.
        waitUntil(() -> screen(main) instanceof VideoDetailFragment && screen(main).getView() != null
                && !find(screen(main).getView(), TextView.class).isEmpty()
                && ((TextView) screen(main).getView().findViewById(R.id.title)).getText().toString().equals("Yarıyıl tatili planları"));

        // Item 202's gallery gets its own label but the same gallery extra, here 402.
        extra = (TextView) openNews(main, "202", "İhracat rekor kırdı").findViewById(R.id.extraObjectBtn);
        assertEquals("Galeriyi Aç", extra.getText().toString());
        extra.performClick();
        assertEquals("402", shadowOf(main).getNextStartedActivity().getStringExtra("gallery_id"));

        // With no video, album, article or gallery, item 203 offers its direct link, which goes to
        // the browser.
        extra = (TextView) openNews(main, "203", "Akaryakıta indirim geldi").findViewById(R.id.extraObjectBtn);
        assertEquals("İlişkili Linki Aç", extra.getText().toString());
        extra.performClick();
        assertEquals("http://www.partner.example/akaryakit-fiyatlari", shadowOf(main).getNextStartedActivity().getDataString());

        // Item 204 has none of these, so the button is hidden.
        extra = (TextView) openNews(main, "204", "Esnafa düşük faizli kredi").findViewById(R.id.extraObjectBtn);
        assertEquals(View.GONE, extra.getVisibility());
    }

    @Test
    public void backPopsTheScreenThenWarnsThenClosesWithinTwoSeconds() {
        Main main = startMain();
        openNews(main, "201", "Merkez Bankası faiz kararını açıkladı");
        String warning = "Çıkmak için tekrar geriye dokununuz!";
        // The first back only pops the detail screen back to Home and shows no warning.
        main.onBackPressed();
        waitForScreen(main, HomeFragment.class);
        assertFalse(ShadowToast.showedToast(warning));

        // On Home, back only warns and leaves the activity running.
        main.onBackPressed();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advances the main looper's clock by 2001 ms, just past the two-second window, so the
        // earlier press no longer counts and the next press warns again instead of closing.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2001));
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press within the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Shows one NewsDetailFragment outside the pager and waits until its progress bar is hidden.
     * The progress bar is hidden both when the item has loaded and when the request has failed, so
     * the helper also returns on an error.
     */
    static View detailFragment(Main main, String id) {
        NewsListItem item = new NewsListItem();
        item.setId(id);
        main.getFragmentContainer().replaceFragment(NewsDetailFragment.newInstance(NewsListItem.getJson(item)), true);
        waitUntil(() -> screen(main) instanceof NewsDetailFragment && screen(main).getView() != null
                && screen(main).getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen(main).getView();
    }

    @Test
    public void detailFragmentOpensItsRelatedArticleAndLinksAndEndsItsProgressOnAnError() {
        Main main = startMain();
        // The related article of item 102 opens an ArticleDetailView.
        detailFragment(main, "102").findViewById(R.id.extraObjectBtn).performClick();
        waitUntil(() -> !find(main.getWindow().getDecorView(), ArticleDetailView.class).isEmpty());

        View page = detailFragment(main, "203");
        page.findViewById(R.id.extraObjectBtn).performClick();
        assertEquals("http://www.partner.example/akaryakit-fiyatlari", shadowOf(main).getNextStartedActivity().getDataString());
        WebView webView = (WebView) page.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.partner.example/kis-hazirligi.html");
        assertEquals("http://www.partner.example/kis-hazirligi.html", shadowOf(main).getNextStartedActivity().getDataString());

        // Returning at all proves that the error answer for 999 ended the progress bar.
        detailFragment(main, "999");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
    }

    @Test
    public void anAnswerForTheItemShownBeforeAnUpdateIsDropped() {
        Main main = startMain();
        NewsListItem first = new NewsListItem();
        first.setId("101");
        NewsListItem unknown = new NewsListItem();
        unknown.setId("999");
        // The view sends a request for 101 on creation. update switches it to 999 before that
        // answer arrives.
        NewsDetailView view = new NewsDetailView(main, first);
        view.update(unknown);
        // Waits until every request has finished and the main looper is idle, so both answers have
        // been handled.
        quiet();
        // The 101 answer must not be stored on the new item, and the error for 999 shows the
        // reload text.
        assertNull(unknown.newsDetail);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvReload).getVisibility());
    }
}
