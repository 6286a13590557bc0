/*
 * Article data holder with a public String field for each JSON key, so counts such as
 * comment_count and hit are kept as text. The title and spot getters turn stored HTML into plain
 * text and return "-" when the value is missing, and the album getter turns null into an empty
 * string. Every other getter returns its field unchanged.
 */
package com.daltetor.rotahaber.android.dataModels;

import android.text.Html;

public class NewsDetail
{

    /**
     * The fields are public, so reading title or spot directly skips the HTML-to-text conversion
     * and the "-" fallback that the getters apply.
     */
    public String catid;
    public String category;
    public String title;
    public String hta;
    public String comment_count;
    public String direct_link;
    public String spot;
    public String detail;
    public String image;
    public String date;
    public String video;
    public String video_kodu;
    public String iliski_album;
    public String album_link;
    public String iliski_video;
    public String iliski_makale;
    public String news_source;
    public String hit;


    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Null or empty gives "-". Otherwise Html.fromHtml strips tags and decodes entities on every
     * call, e.g. "<b>Son &amp; Dakika</b>" becomes "Son & Dakika".
     */
    public String getTitle() {
        if (title == null || title.isEmpty())
            return "-";
        else
            return Html.fromHtml(title).toString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHta() {
        return hta;
    }

    public void setHta(String hta) {
        this.hta = hta;
    }

    public String getDirect_link() {
        return direct_link;
    }

    public void setDirect_link(String direct_link) {
        this.direct_link = direct_link;
    }

    /**
     * Only null maps to "-"; unlike getTitle, an empty spot passes through Html.fromHtml and comes
     * back empty.
     */
    public String getSpot() {
        if (spot != null) {
            return Html.fromHtml(spot).toString();
        }
        return "-";
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_kodu() {
        return video_kodu;
    }

    public void setVideo_kodu(String video_kodu) {
        this.video_kodu = video_kodu;
    }

    /**
     * Null becomes "", so an isEmpty() test on the result covers both a missing value and a blank
     * one.
     */
    public String getIliski_album() {

        if(iliski_album == null)
            return "";

        return iliski_album;
    }

    public void setIliski_album(String iliski_album) {
        this.iliski_album = iliski_album;
    }

    public String getIliski_video() {
        return iliski_video;
    }

    public void setIliski_video(String iliski_video) {
        this.iliski_video = iliski_video;
    }

    public String getIliski_makale() {
        return iliski_makale;
    }

    public void setIliski_makale(String iliski_makale) {
        this.iliski_makale = iliski_makale;
    }

    public String getNews_source() {
        return news_source;
    }

    public void setNews_source(String news_source) {
        this.news_source = news_source;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }
}
