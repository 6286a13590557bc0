/*
 * Tests the push path against the stub news server. The registration service stores a sent-token
 * flag and sends one local broadcast. The listener service posts a notification whose tap intent
 * opens NotificationActivity with the item id. That activity loads the item, hides its comment and
 * compose areas, and on back starts Main with the task cleared. Main's in-app alert either closes
 * or opens the item in the detail pager. Answers arrive asynchronously, so each test idles the
 * main looper with waitUntil or settle before checking.
 */
package com.daltetor.rotahaber.android.MyGCM;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.Activities.NotificationActivity;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.StubServerCase;
import com.daltetor.rotahaber.android.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Token registration, the push notification, NotificationActivity and the in-app alert. */
public class PushTest extends StubServerCase {

    @Test
    public void registrationRecordsTheTokenAndBroadcasts() {
        startMain();
        // Starting Main must not queue any service, so the registration below is run by the test
        // itself rather than by an intent that Main sent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Context app = RuntimeEnvironment.getApplication();
        // The receiver only appends to this list. Local broadcasts are delivered later through the
        // main looper, so the list is read inside waitUntil, which idles that looper.
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
        // onHandleIntent runs directly on the test thread, bypassing the service's worker. The
        // assertion right after relies on the flag being stored before this call returns; the
        // broadcast is only awaited.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(new Intent());

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        // Waits for exactly one broadcast. If two arrived in the same idle pass, the size would be
        // 2 and the wait would time out.
        waitUntil(() -> received.size() == 1);
    }

    @Test
    public void messageNotifiesAndItsTapShowsTheItemAndBackStartsMain() {
        Context app = RuntimeEnvironment.getApplication();
        // "message" becomes the notification text and "newsId" is carried into the tap intent. The
        // stub server knows item 101.
        Intent push = new Intent().putExtra("message", "Son dakika: metro açıldı").putExtra("newsId", "101");
        // Delivers the push through onStartCommand, with flags 0 and start id 1.
        Robolectric.buildService(NewsGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, so the push must have posted exactly the one
        // checked here.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Son dakika: metro açıldı", shadowOf(notification).getContentText());
        // Reads the intent wrapped in the PendingIntent without firing it, so the tap target can
        // be checked and then started by hand below.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("newsId"));

        // Starts the activity with the notification's own intent, so it sees the same extras a
        // real tap would deliver.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.title);
        // The title is filled only when the server's detail for 101 arrives.
        waitUntil(() -> "Kentte yeni metro hattı açıldı".equals(title.getText().toString()));
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // Masks a single bit, so other flags on the intent do not affect the check.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void notificationPageShowsNoCommentRows() {
        // Only the id is given and there is no message, which shows the page needs nothing else to
        // load.
        Intent open = new Intent().putExtra("newsId", "101");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil(() -> "Kentte yeni metro hattı açıldı".equals(title.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.comments_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.compose_layout).getVisibility());
    }

    @Test
    public void declinedAlertLeavesNothingToOpenOnResume() {
        Main main = startMain();
        main.showNotificationAlert("Faiz kararı açıklandı", "201");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !alert.isShowing());
        // Pauses and resumes the same Main that startMain built. An item left over from the
        // declined alert would be opened here on resume.
        controller.pause().resume();
        // Idles for half a second so that an unwanted open has time to happen before the top
        // screen is checked.
        settle();
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void alertsReadButtonOpensTheItem() {
        Main main = startMain();
        main.showNotificationAlert("Faiz kararı açıklandı", "201");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button should open item 201 in the detail pager. loadedPage waits until the
        // server's title for 201 is shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loadedPage(main, "Merkez Bankası faiz kararını açıkladı");
    }
}
