/*
 * Runs on the IntentService worker thread and asks InstanceID for a token for the
 * gcm_defaultSenderId sender. It records in the default shared preferences, under
 * SENT_TOKEN_TO_SERVER, whether that call succeeded. REGISTRATION_COMPLETE is broadcast locally in
 * both cases, so a receiver has to read the stored flag to learn the outcome.
 */
package com.daltetor.rotahaber.android.MyGCM;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.daltetor.rotahaber.android.R;

/**
 * Gets the push token for the app's sender id, records whether that worked and tells the app
 * through a local broadcast.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean registered;
        try {
            // getToken may block on the network, which is acceptable here because onHandleIntent
            // never runs on the main thread. Any exception from it leaves the stored flag false.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);
            registered = true;
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            registered = false;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, registered).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
