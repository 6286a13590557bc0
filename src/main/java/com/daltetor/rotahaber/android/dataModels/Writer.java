/*
 * Author record with private fields and accessors, a public article slot, and static helpers that
 * serialize one writer or an array of writers to JSON. Only getBaslik changes its value,
 * converting stored HTML to plain text.
 */
package com.daltetor.rotahaber.android.dataModels;

import android.text.Html;

import com.google.gson.Gson;

public class Writer {
    private String id;
    private String mid;
    private String baslik;
    private String yazaradi;
    private String son_yazi;
    private String son_makale_id;
    private String hta;
    private String resim;
    private String tarih;
    private String kacar;

    /**
     * Public, and not set anywhere in this class; when it is non-null, Gson includes it in the
     * output of getJson.
     */
    public Article article;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYazaradi() {
        return yazaradi;
    }

    public void setYazaradi(String yazaradi) {
        this.yazaradi = yazaradi;
    }

    public String getSon_yazi() {
        return son_yazi;
    }

    public void setSon_yazi(String son_yazi) {
        this.son_yazi = son_yazi;
    }

    public String getSon_makale_id() {
        return son_makale_id;
    }

    public void setSon_makale_id(String son_makale_id) {
        this.son_makale_id = son_makale_id;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBaslik() {
        return Html.fromHtml(baslik).toString();
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public String getHta() {
        return hta;
    }

    public void setHta(String hta) {
        this.hta = hta;
    }


    public String getKacar() {
        return kacar;
    }

    public void setKacar(String kacar) {
        this.kacar = kacar;
    }


    /**
     * Builds a new Gson on each call. With Gson's defaults, null fields are left out, so a writer
     * with only id and yazaradi set serializes to just those two keys.
     */
    public static String getJson(Writer w)
    {
        return new Gson().toJson(w,Writer.class);
    }

    /**
     * Works like the single-writer form but emits a JSON array with one object per element, in
     * array order.
     */
    public static String getJson(Writer[] w)
    {
        return new Gson().toJson(w,Writer[].class);
    }


    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }
}
