package com.daltetor.rotahaber.android.dataModels;

import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.Utils;

/**
 * Gson model of the server's settings (ayarlar). video_url is the address that a video's file
 * name is appended to.
 */
public class AppSettings {

    private String video_url;

    public String getVideo_url() {
        return video_url;
    }

    /**
     * The settings used until the server's arrive, as JSON.
     */
    public static String getDefaultAppSettings() {
        AppSettings settings = new AppSettings();
        settings.video_url = Connections.BASE_URL + "videos/";
        return Utils.convertObjectToJsonString(settings);
    }
}
