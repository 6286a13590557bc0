/*
 * Category model read from a JSON array of objects with id, baslik, hta, keywords and description,
 * plus static menu state. getCategories hands categoryResponse to Connections; a successful,
 * non-empty response is parsed by loadKategori into menuList, while an error shows the connection
 * toast through the application instance. defaultCategories feeds a built-in JSON array through
 * the same loadKategori, so either source replaces menuList as a whole. selectedCategori is a
 * static slot for the current choice that nothing in this class assigns.
 */
package com.daltetor.rotahaber.android.dataModels;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Category {

    private String id;
    private String baslik;
    private String hta;
    private String keywords;
    private String description;


    /**
     * Null until loadKategori has run once. Each load swaps in a new list object instead of adding
     * to the old one, so references taken earlier keep the old contents.
     */
    public static List<Category> menuList;

    public static Category selectedCategori;



    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHta() {
        return hta;
    }

    public void setHta(String hta) {
        this.hta = hta;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Callback for the category request. An error only shows a toast and a null or empty body is
     * ignored, so in both cases menuList keeps what it held before, which may still be null.
     */
    private static DidGetResponse categoryResponse = new DidGetResponse() {
        @Override
        public void response(String response, boolean isError) {
            if (isError) {
                Utils.showErrorMessage(NewsApplication.getInstance());
            } else {
                if (response != null && !response.isEmpty()) {
                    loadKategori(response);
                }
            }
        }
    };


    /**
     * Malformed JSON makes Gson throw before menuList is assigned, which leaves the previous list
     * in place. Copying Arrays.asList into a new ArrayList gives a resizable list instead of the
     * fixed-size view over the array.
     */
    public static void loadKategori(String kategori) {
        Gson gson = new Gson();
        Category[] categories =  gson.fromJson(kategori, Category[].class);
        menuList = new ArrayList<>(Arrays.asList(categories));
    }

    /**
     * Loads a hard-coded category array through loadKategori, filling menuList without any
     * request; keywords and description are empty strings in every entry.
     */
    public static void defaultCategories()
    {
        String category = "[{\"id\":\"1\",\"baslik\":\"Gündem\",\"hta\":\"gundem\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"46\",\"baslik\":\"Siyaset\",\"hta\":\"siyaset\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"35\",\"baslik\":\"Güncel\",\"hta\":\"guncel\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"37\",\"baslik\":\"Ekonomi\",\"hta\":\"ekonomi\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"39\",\"baslik\":\"Spor\",\"hta\":\"spor\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"42\",\"baslik\":\"Medya\",\"hta\":\"medya\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"47\",\"baslik\":\"Magazin\",\"hta\":\"magazin\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"9\",\"baslik\":\"Dünya\",\"hta\":\"dunya\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"36\",\"baslik\":\"Yaşam\",\"hta\":\"yasam\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"38\",\"baslik\":\"Sağlık\",\"hta\":\"saglik\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"40\",\"baslik\":\"Eğitim\",\"hta\":\"egitim\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"58\",\"baslik\":\"Kitap\",\"hta\":\"kitap\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"48\",\"baslik\":\"Kültür - Sanat\",\"hta\":\"kultur-sanat\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"41\",\"baslik\":\"Kadin-Aile\",\"hta\":\"kadinaile\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"51\",\"baslik\":\"Teknoloji\",\"hta\":\"teknoloji\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"49\",\"baslik\":\"Otomobil\",\"hta\":\"otomobil\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"60\",\"baslik\":\"Seyahat\",\"hta\":\"seyahat\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"61\",\"baslik\":\"Yemek\",\"hta\":\"yemek\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"59\",\"baslik\":\"Şirketler\",\"hta\":\"sirketler\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"4\",\"baslik\":\"Yazarlar\",\"hta\":\"yazarlar\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"55\",\"baslik\":\"Wikileaks\",\"hta\":\"wikileaks\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"64\",\"baslik\":\"Yerel Haberler\",\"hta\":\"yerel-haberler\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"170\",\"baslik\":\"Açiklama\",\"hta\":\"aciklama\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"181\",\"baslik\":\"CHA\",\"hta\":\"cha\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"182\",\"baslik\":\"Advertorial\",\"hta\":\"advertorial\",\"keywords\":\"\",\"description\":\"\"},{\"id\":\"183\",\"baslik\":\"Mizah\",\"hta\":\"mizah\",\"keywords\":\"\",\"description\":\"\"}]";
        loadKategori(category);
    }

    /**
     * menuList is updated only when Connections invokes categoryResponse, not by this method
     * itself.
     */
    public  static void getCategories() {
        Connections.getCategories(categoryResponse);
    }
}
