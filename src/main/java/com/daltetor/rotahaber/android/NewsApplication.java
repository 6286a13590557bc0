/*
 * Application subclass that prepares process-wide services at startup and provides helpers shared
 * by the rest of the app. onCreate records the instance for getInstance, starts crash reporting
 * and triggers category loading. It then opens the preferences file named after the app, parses
 * built-in default settings and requests remote settings. A successful, non-empty response later
 * replaces those defaults asynchronously. The class also caches analytics trackers and the version
 * name, stores string preferences and checks connectivity.
 */
package com.daltetor.rotahaber.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

import com.androidquery.callback.BitmapAjaxCallback;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.shamanland.fonticon.FontIconTypefaceHolder;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.AppSettings;
import com.daltetor.rotahaber.android.dataModels.Category;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class NewsApplication extends Application {

    public SharedPreferences settings;
    public AppSettings appSettings;

    private static NewsApplication app = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the remote settings request starts, because that request's error path
        // passes app to the error message.
        app = this;

        Fabric.with(this, new Crashlytics());
        Category.getCategories();

        settings = this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // The defaults are parsed first, so appSettings holds usable values while the request is
        // in flight and keeps them if the request fails.
        appSettings = gson.fromJson(AppSettings.getDefaultAppSettings(), AppSettings.class);
        getAppSettings();

        FontIconTypefaceHolder.init(getAssets(), "fonts/ionicons.ttf");
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    //ANALYTICS CODES
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    synchronized public Tracker getTracker(TrackerName trackerId) {
        // Each tracker kind is created once and then reused. The method is synchronized, so two
        // concurrent first calls cannot create two trackers for the same kind.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // Every tracker kind uses the global tracker configuration
            switch (trackerId) {
                case ECOMMERCE_TRACKER:
                case APP_TRACKER:
                case GLOBAL_TRACKER:
                default:
                    t = analytics.newTracker(R.xml.global_tracker);
            }
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    public static synchronized NewsApplication getInstance() {
        return app;
    }

    public void getAppSettings() {

        Connections.getAppSettings(new DidGetResponse() {
            @Override
            public void response(String response, boolean isError) {
                // On error the current settings are kept and only a message is shown.
                if (isError) {
                    Utils.showErrorMessage(app);
                } else {
                    Gson gson = new Gson();

                    // Null or empty bodies are skipped, so they cannot replace the current
                    // settings.
                    if (response != null && !response.isEmpty()) {
                        appSettings = gson.fromJson(response, AppSettings.class);
                    }
                }
            }
        });
    }

    public static String appVersion = null;

    public String getAppVersion() {
        // The version name is cached in a static field after the first lookup. If the lookup
        // fails, the field stays null and the next call tries again.
        if (appVersion != null) return appVersion;

        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public void saveData(String key, String value) {
        // Reopens the same preferences file used in onCreate whenever settings is null. commit
        // writes synchronously on the calling thread.
        if (settings == null) settings = this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);
        settings.edit().putString(key, value).commit();
    }

    public String getStringData(String key) {
        if (settings == null) settings = this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);
        // A missing key returns an empty string, not null.
        return settings.getString(key, "");
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // When there is no active network, getActiveNetworkInfo returns null, which is treated as
        // offline.
        boolean isOnline = netInfo != null && netInfo.isConnected();
        if (!isOnline) {
            Utils.makeToast(this, "İnternet bağlantınız bulunmamaktadır.");
        }
        return isOnline;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears AQuery's bitmap cache; thumbnails already stored on NewsObject items are separate
        // references and are kept.
        BitmapAjaxCallback.clearCache();

    }

}
