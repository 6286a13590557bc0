/*
 * Shows a photo gallery whose ID arrives in the "gallery_id" extra. onCreate shows a blocking
 * indicator and asks Connections for the gallery details. The requestResponse callback parses the
 * "resimler" array with Gson into NewsListItem objects and sets them on a ViewPager through
 * CustomFragmentPagerAdapter in photo gallery mode. The callback dismisses the indicator on every
 * path it handles: a request error, an empty body, a parse failure and success.
 */
package com.daltetor.rotahaber.android.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Adapter.CustomFragmentPagerAdapter;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryActivity extends FragmentActivity {

    private ViewPager viewPager;

    private CustomFragmentPagerAdapter adapter;
    private ProgressDialog prg;
    private PublisherAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_galery);

        String gal_id = getIntent().getStringExtra("gallery_id");
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The request starts before the ad view is loaded; the callback can only arrive later,
        // after onCreate returns.
        getServerData(gal_id);

        adView = (PublisherAdView) findViewById(R.id.adView);
        adView.loadAd(Utils.getAdRequest().build());

    }

    public void getServerData(String gal_id) {
        PhotoGalleryActivity.this.showIndicator(R.string.please_wait);
        Connections.getPhotoDetail(gal_id, requestResponse);
    }

    /**
     * Copies the array into a new ArrayList, because the adapter takes a list.
     */
    public void setAdapter(NewsListItem[] newsListItemArray){
        adapter=new CustomFragmentPagerAdapter(this.getSupportFragmentManager(), new ArrayList<NewsListItem>(Arrays.asList(newsListItemArray)), ListType.LIST_PHOTO_GALLERY);
        viewPager.setAdapter(adapter);
    }

    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String response, boolean error) {
            if (error) {
                Utils.showErrorMessage(NewsApplication.getInstance());
            } else {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expects a top-level object with the array "resimler". A missing key or
                        // bad JSON throws JSONException, which is logged and shows the error.
                        JSONArray newsArray = jsonObject.getJSONArray("resimler");

                        // Gson maps each image object in the array to a NewsListItem by field
                        // name.
                        NewsListItem[] newsListItemArray = (new Gson()).fromJson(newsArray.toString(), NewsListItem[].class);
                        PhotoGalleryActivity.this.setAdapter(newsListItemArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showErrorMessage(NewsApplication.getInstance());
                    }
                }
            }

            PhotoGalleryActivity.this.dismissIndicator();
        }
    };


    /**
     * The dialog is created once and cannot be cancelled, so it stays up until dismissIndicator
     * runs; 0 selects the default loading text.
     */
    public void showIndicator(int mesId) {
        if (prg == null) {
            prg = new ProgressDialog(this);
            prg.setCancelable(false);
        }
        if (mesId == 0) {
            prg.setMessage(getString(R.string.news_loading));
        } else {
            prg.setMessage(getString(mesId));
        }
        if (!prg.isShowing()) {
            prg.show();
        }
    }
    public void dismissIndicator() {
        if (prg != null && prg.isShowing()) {
            prg.dismiss();
        }
    }
}
