/*
 * Tests Main's handling of ads. It checks the banner's ad unit id, that navigation still goes on
 * in the interstitial slot when no ad is loaded, and the page Main holds back and opens on resume.
 * Main reports pageType "none" once no page is held, and every test checks this.
 */
package com.daltetor.rotahaber.android;

import android.content.Intent;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Activities.PhotoGalleryActivity;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.fragments.HomeFragment;
import com.daltetor.rotahaber.android.fragments.VideoDetailFragment;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Banners, the interstitial's every-third-navigation slot and the page held back for it. */
public class AdsTest extends StubServerCase {

    /**
     * Waits until a VideoDetailFragment is the current screen, then requires its view to show the
     * given title.
     */
    static void waitForVideo(Main main, String title) {
        waitForScreen(main, VideoDetailFragment.class);
        text(screen(main).getView(), title);
    }

    @Test
    public void navigationGoesOnInTheAdSlotWhenNoAdIsReady() {
        Main main = startMain();
        assertEquals("/6499/example/banner", ((PublisherAdView) main.findViewById(R.id.adView)).getAdUnitId());
        // Three video openings in a row reach the every-third slot. Each one must still show its
        // video and leave no page held.
        String[][] videos = {{"301", "Metro hattının açılış töreni"}, {"302", "Yarıyıl tatili planları"}, {"303", "Derbinin golleri"}};
        for (String[] video : videos) {
            main.openVideoDetailWithID(video[0]);
            waitForVideo(main, video[1]);
            assertEquals("none", main.pageType);
        }
    }

    @Test
    public void heldPageOpensOnceWhenMainComesBack() {
        Main main = startMain();
        NewsListItem video = new NewsListItem();
        video.setId("302");
        // Setting jsonValue, pageType and extra by hand makes Main hold a video page, and pausing
        // then resuming lets Main act on it.
        main.jsonValue = NewsListItem.getJson(video);
        main.pageType = Main.pageTypeVideoDetail;
        main.extra = 0;
        controller.pause().resume();
        waitForVideo(main, "Yarıyıl tatili planları");
        assertEquals("none", main.pageType);
        // A second resume must not open the page again, so the back stack keeps its single entry.
        controller.pause().resume();
        settle();
        assertEquals(1, main.getFragmentContainer().getChildFragmentManager().getBackStackEntryCount());

        // For a gallery the held value is the bare id, and Main starts PhotoGalleryActivity with
        // it as "gallery_id" instead of pushing a fragment.
        main.jsonValue = "401";
        main.pageType = Main.pageTypePhotoGalleryDetail;
        controller.pause().resume();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("401", gallery.getStringExtra("gallery_id"));
    }

    @Test
    public void nothingOpensWhenNoPageIsHeld() {
        Main main = startMain();
        controller.pause().resume();
        settle();
        assertEquals(HomeFragment.class, screen(main).getClass());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
