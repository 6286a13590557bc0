/*
 * Video record with private fields and plain accessors; only the title getter changes its value,
 * turning stored HTML into plain text.
 */
package com.daltetor.rotahaber.android.dataModels;

import android.text.Html;

public class VideoDetail {

    private String baslik;
    private String catId;
    private String aciklama;
    private String resim;
    private String video_kodu;
    private String dosya;
    private String youtube;

    /**
     * The raw baslik goes straight to Html.fromHtml on every call, with no "-" substitute as in
     * NewsDetail.getTitle; e.g. "A &amp; B" comes back as "A & B".
     */
    public String getBaslik() {
        return Html.fromHtml(baslik).toString();
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }


    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public String getVideo_kodu() {
        return video_kodu;
    }

    public void setVideo_kodu(String video_kodu) {
        this.video_kodu = video_kodu;
    }

    public String getDosya() {
        return dosya;
    }

    public void setDosya(String dosya) {
        this.dosya = dosya;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

}
