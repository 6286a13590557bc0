package com.daltetor.rotahaber.android.dataModels;

/**
 * Gson model of one day's forecast. day and imageId are filled by the app, not by the server.
 */
public class Weather {

    private String image;
    private String desc;
    private String degree;
    private String low;
    private String high;

    public String day;
    public int imageId;

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getDegree() {
        return degree;
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }
}
