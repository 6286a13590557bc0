package com.daltetor.rotahaber.android.dataModels;

/**
 * Gson model of a reader comment; the field names must match the JSON keys.
 */
public class Comment {

    private String isim;
    private String yorum;
    private String tarih;

    public String getIsim() {
        return isim;
    }

    public String getYorum() {
        return yorum;
    }

    public String getTarih() {
        return tarih;
    }
}
