/*
 * Tests the photo gallery and video screens reached from the menu. The gallery grid lists two
 * galleries, and a tap starts PhotoGalleryActivity, whose pager pages through the images. An
 * unknown gallery shows the error toast and leaves the pager without an adapter. A video's detail
 * loads its description into the WebView, and its play button starts VideoPlayerActivity with a
 * URL made from the settings' video_url and the video's file. Tapping play before the detail has
 * arrived starts nothing.
 */
package com.daltetor.rotahaber.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Activities.PhotoGalleryActivity;
import com.daltetor.rotahaber.android.Activities.VideoPlayerActivity;
import com.daltetor.rotahaber.android.fragments.VideoDetailFragment;
import com.daltetor.rotahaber.android.fragments.VideoPhotoFragment;
import com.daltetor.rotahaber.android.views.PhotoVideoListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo galleries and videos. */
public class GalleryVideoTest extends StubServerCase {

    @Test
    public void galleryGridOpensTheGalleryWhichPagesThroughItsImages() {
        Main main = startMain();
        tapMenu(main, "Foto Galeri");
        VideoPhotoFragment grid = waitForScreen(main, VideoPhotoFragment.class);
        waitUntil(() -> find(grid.getView(), PhotoVideoListItem.class).size() == 2);
        assertEquals(Arrays.asList("Kar manzaraları", "İhracat fuarından kareler"),
                HomeFeedTest.titles(find(grid.getView(), PhotoVideoListItem.class), R.id.title));

        find(grid.getView(), PhotoVideoListItem.class).get(0).performClick();
        // Robolectric only records the intent of a started activity, so the test builds
        // PhotoGalleryActivity from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), started.getComponent().getClassName());

        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
        // The adapter is set only once the gallery's request answers, so the count can be read
        // only after waiting.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        text(pager, "Beyaza bürünen park");
        // Passing false switches pages without animation, so page 1 is laid out at once and its
        // title can be found.
        pager.setCurrentItem(1, false);
        text(pager, "Kardan adam yarışması");
    }

    @Test
    public void galleryTheServerDoesNotKnowShowsTheErrorAndAnEmptyPager() {
        startMain();
        Intent intent = new Intent().putExtra("gallery_id", "999");
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bir hata meydana geldi"));
        // After the error no adapter is set, so the pager shows nothing.
        assertNull(((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void videoOpensItsDetailAndPlaysTheSettingsUrlWithItsFile() {
        Main main = startMain();
        tapMenu(main, "Videolar");
        VideoPhotoFragment grid = waitForScreen(main, VideoPhotoFragment.class);
        waitUntil(() -> find(grid.getView(), PhotoVideoListItem.class).size() == 3);
        find(grid.getView(), PhotoVideoListItem.class).get(2).performClick();

        VideoDetailFragment detail = waitForScreen(main, VideoDetailFragment.class);
        text(detail.getView(), "Derbinin golleri");
        WebView description = (WebView) detail.getView().findViewById(R.id.webView);
        // The description arrives through loadDataWithBaseURL after its request answers, so the
        // test waits until the shadow has recorded that call.
        waitUntil(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Derbide atılan goller."));

        detail.getView().findViewById(R.id.playButton).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        // The same URL must reach the player's VideoView, as the next lines check.
        assertEquals("http://media.newsportal.example/video/derbi-golleri.mp4", play.getStringExtra("videoUrl"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.videoPlayer);
        assertEquals("http://media.newsportal.example/video/derbi-golleri.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void playBeforeTheVideoDetailArrivesStartsNothing() {
        Main main = startMain();
        // The server does not know id 999, so the detail never loads. A click before the error and
        // a click after it must both start no activity.
        main.openVideoDetailWithID("999");
        View play = waitForScreen(main, VideoDetailFragment.class).getView().findViewById(R.id.playButton);
        play.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        play.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
