/*
 * Shows one video: it fetches the detail by the id of a list item passed as JSON, then shows
 * title, image and an HTML description. The fetch starts in onCreate behind an indicator, and the
 * reply is stored in videoDetail. If the reply arrives before the view exists, onCreateView
 * renders it; otherwise the response handler does when the fragment is attached. The play button
 * opens VideoPlayerActivity with a URL built from the app settings and the detail's file field.
 */
package com.daltetor.rotahaber.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Activities.VideoPlayerActivity;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.VideoDetail;

public class VideoDetailFragment extends MasterFragment {
    private static final String ARG_VIDEO = "video";

    private View rootView;
    private PublisherAdView adView;
    private VideoDetail videoDetail;
    private NewsListItem selectedVideo;
    private TextView title;
    private ImageView imageView,playButton;
    private WebView webView;
    private Gson gson = new Gson();
    private LinearLayout share_layout;

    public VideoDetailFragment() {
    }

    public static VideoDetailFragment newInstance(String video) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check here, so arguments must have been set, as newInstance does.
        selectedVideo = gson.fromJson(getArguments().getString(ARG_VIDEO),NewsListItem.class);
        getServerData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, the ad and the listeners are set up only on the first inflation.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
            webView = (WebView) rootView.findViewById(R.id.webView);
            title = (TextView) rootView.findViewById(R.id.title);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            playButton = (ImageView) rootView.findViewById(R.id.playButton);
            share_layout = (LinearLayout) rootView.findViewById(R.id.share_layout);

            // Same 0.52 ratio as the news image, for example a width of 720 px gives 374 px. Here
            // the parent must be a RelativeLayout.
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    float imageHeight =  (float)(imageView.getMeasuredWidth() * 0.52);
                    layoutParams.height = (int) imageHeight;
                    imageView.setLayoutParams(layoutParams);
                    return true;
                }
            });
            adView = (PublisherAdView) rootView.findViewById(R.id.adView);
            adView.loadAd(Utils.getAdRequest().build());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            initClicks();
            // Covers a reply that came in before the view was created.
            if (videoDetail != null){
                prepareView();
            }
            else{
                Utils.loadImage(getActivity(),imageView,selectedVideo.getResim());
            }
            // This runs after prepareView, so at creation the list item's title is the one shown;
            // only a later reply through requestResponse sets the detail's title.
            title.setText(selectedVideo.getBaslik());
        }
        GAHelper.sendView("Video Detayı");
        return rootView;
    }

    public void initClicks() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail has arrived there is no file to play.
                if (videoDetail == null)
                    return;
                Intent actIntent = new Intent(getActivity(),VideoPlayerActivity.class);
                // The file name is appended directly to the configured video URL with no separator
                // added: a prefix "A/" and a file "b.mp4" give "A/b.mp4".
                actIntent.putExtra("videoUrl",((NewsApplication)getActivity().getApplication()).appSettings.getVideo_url()+videoDetail.getDosya());
                getActivity().startActivity(actIntent);
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link uses the list item's id, so it works before the detail loads.
                Utils.share(getActivity(),"http://www.newsportal.example/m/?video_id="+selectedVideo.getId());
            }
        });
    }

    public void prepareView(){
        title.setText(videoDetail.getBaslik());
        Utils.loadImage(getActivity(),imageView,videoDetail.getResim());
        // The base URL resolves relative links in the description against the site.
        webView.loadDataWithBaseURL("http://www.newsportal.example/" , Utils.prepareHtmlString(videoDetail.getAciklama()), "text/html", "UTF-8", "");
    }

    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String response, boolean error) {
            // Every reply, an error or an empty one too, closes the indicator opened in
            // getServerData.
            dismissIndicator();
            if (error){
                Utils.showErrorMessage(NewsApplication.getInstance());
            }else{
                if (response != null && !response.isEmpty()){
                    // Stored even when detached, so a later onCreateView can call prepareView with
                    // it.
                    videoDetail = gson.fromJson(response,VideoDetail.class);
                    if (isAdded()){
                        prepareView();
                    }
                }
            }
        }
    };

    public void getServerData(){
        // Opens the indicator with the please_wait text; requestResponse closes it.
        showIndicator(R.string.please_wait);
        Connections.getVideoDetail(selectedVideo.getId(),requestResponse);
    }

}
