package com.daltetor.rotahaber.android.dataModels;

import com.google.gson.Gson;

/**
 * Gson model of one list entry (headline, list row, video, gallery or gallery image). The private
 * field names must match the JSON keys; the public fields are set by the app.
 */
public class NewsListItem {

    private String id;
    private String title;
    private String image;
    private String baslik;
    private String resim;

    /**
     * The list the entry was shown in, so a tap can open it together with its siblings.
     */
    public ListType listType;
    public boolean isPhotoGalleri;
    /**
     * The detail once loaded, so a page shown again needs no new request.
     */
    public NewsDetail newsDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public String getResim() {
        return resim;
    }

    public static String getJson(NewsListItem item) {
        return new Gson().toJson(item, NewsListItem.class);
    }

    public static String getJson(NewsListItem[] items) {
        return new Gson().toJson(items, NewsListItem[].class);
    }
}
