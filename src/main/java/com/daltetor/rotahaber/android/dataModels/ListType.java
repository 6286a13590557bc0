/*
 * Kinds of list content; each constant passes an int code to the constructor, which stores it in
 * the private type field.
 */
package com.daltetor.rotahaber.android.dataModels;

public enum  ListType {
    MANSET(0),
    UST_MANSET(1),
    LIST_NEWS(2),
    PHOTO_VIDEO(3),
    MANSET_CATEGORY(4),
    MOST_READ(5),
    MOST_COMMENTED(6),
    COMMENTS(7),
    LIST_PHOTO_GALLERY(7),
    WEATHER(8),
    WRITERS(9),
    WRITERS_ARTICLES(10),
    NEWS_DETAIL(11);

    private int type;

    ListType(int type){
        this.type = type;
    }
}
