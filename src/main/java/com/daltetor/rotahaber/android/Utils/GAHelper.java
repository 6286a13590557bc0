/*
 * Sends screen views and events to Google Analytics through one tracker, fetched from the
 * application the first time any send method runs. Every hit carries the aos prefix. Screen names
 * become aos-<name>, and all events share the aos category, with the given category as action and
 * the detail as label.
 */
package com.daltetor.rotahaber.android.Utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.daltetor.rotahaber.android.NewsApplication;

public class GAHelper {

	static Tracker tracker;

	public static void sendView(String viewName) {
		if (tracker == null) {
			setUpTracker();
		}
		// For example, sendView("Home") reports the screen aos-Home. The name stays set on the
		// tracker for the hits that follow.
		tracker.setScreenName("aos-" + viewName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public static void sendEvent(String mainCategory, String detail) {
		if (tracker == null) {
			setUpTracker();
		}
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("aos")
				.setAction(mainCategory)
				.setLabel(detail).build());
	}

	public static void sendEvent(String mainCategory, String detail, long value) {
		if (tracker == null) {
			setUpTracker();
		}
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("aos")
				.setAction(mainCategory)
				.setLabel(detail)
				.setValue(value).build());
	}

	/**
	 * Also public, so calling it again replaces the cached tracker with whatever the application
	 * returns then.
	 */
	public static void setUpTracker() {
		NewsApplication application = NewsApplication.getInstance();
		tracker = application.getTracker(NewsApplication.TrackerName.GLOBAL_TRACKER);
	}
}
