package com.daltetor.rotahaber.android.dataModels;

/**
 * Gson model of a writer's article; the field names must match the JSON keys.
 */
public class Article {

    private String id;
    private String yazaradi;
    private String date;
    private String title;
    private String image;
    private String detail;

    public String getId() {
        return id;
    }

    public String getYazaradi() {
        return yazaradi;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDetail() {
        return detail;
    }
}
