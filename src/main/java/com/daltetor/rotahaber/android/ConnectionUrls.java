/*
 * Holds the web service addresses as public mutable static strings; the category address ends in a
 * query parameter, so callers append a category id to it.
 */
package com.daltetor.rotahaber.android;

public class ConnectionUrls {
    public static String mansetUrl = "http://www.news.example/mobil/ws/v1/anasayfa.asp";
    public static String mansetAltUrl = "http://www.news.example/mobil/ws/v1/haberler.asp";
    public static String categoryUrl = "http://www.news.example/mobil/ws/v1/kategori.asp?cid=";
}
