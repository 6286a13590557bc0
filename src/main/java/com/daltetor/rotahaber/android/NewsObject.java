/*
 * Plain data holder for one news item's text, media links and comments. It also carries static
 * state shared between screens: a font size and the selected news list with an index into it.
 */
package com.daltetor.rotahaber.android;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewsObject {
    public String newsTitle;
    public String newsSpotTitle;
    public String newsId;
    public String newsThumbnailUrl;
    public String newsDate;
    public String content;
    public String foto;
    public String video;
    public String shareUrl;
    public String target;

    public JSONArray comments;

    public static int fontSize;
    public static List<NewsObject> selectedNews = new ArrayList<NewsObject>();
    public static int selectedNewsIndex = 0;

    /**
     * Package-private bitmap set by MyListAdapter's thumbnail callback; it is null until the first
     * load finishes.
     */
    Bitmap image;
}
