/*
 * Shows one news article: it starts from a list item passed in as JSON, fetches the full detail
 * from the server and fills the title, date, image, comment count and HTML body. The fetch starts
 * in onCreate, so the reply can arrive before or after the view exists. The shared newsDetail
 * field covers both orders: onCreateView renders it if it is already there, and the response
 * handler renders it if the fragment is attached. Links tapped in the body and the extra-object
 * button send the user to video, gallery or article screens of Main, or to an external browser.
 */
package com.daltetor.rotahaber.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.NewsDetail;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Writer;

public class NewsDetailFragment extends MasterFragment {
    /**
     * Argument key for the JSON string of the NewsListItem; newInstance writes it and onCreate
     * reads it back with Gson.
     */
    private static final String ARG_NEWS = "news";

    /**
     * Inflated only once and then reused, so views, the ad and the listeners are set up once per
     * fragment instance even if onCreateView runs again.
     */
    private View rootView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refresher;
    private NewsListItem selectedItem;
    private TextView title, date,comment_number,extraObjectBtn;
    private RelativeLayout share_layout;
    private RelativeLayout comments_layout,compose_layout;
    private ImageView imageView;
    private WebView webView;
    private PublisherAdView adView;
    /**
     * Stays null until a non-empty server reply is parsed; onCreateView uses it to choose between
     * placeholder content and the full detail.
     */
    private NewsDetail newsDetail;
    private Gson gson = new Gson();

    public NewsDetailFragment() {
    }

    public static NewsDetailFragment newInstance(String news) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NEWS, news);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // selectedItem stays null when no arguments were set, and getServerData below reads
            // its id.
            selectedItem = gson.fromJson(getArguments().getString(ARG_NEWS),NewsListItem.class);
        }
        getServerData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dismissIndicator();
        // On later calls the cached view is returned unchanged, and only the analytics view below
        // is sent again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            adView = (PublisherAdView) rootView.findViewById(R.id.adView);
            adView.loadAd(Utils.getAdRequest().build());
            initViews();
            // Before the detail arrives, the list item's title and image act as a placeholder
            // while the progress bar, made visible in initViews, keeps spinning.
            if (newsDetail == null){
                title.setText(selectedItem.getTitle());
                Utils.loadImage(getActivity(),imageView,selectedItem.getImage());
            }
            else{
                progressBar.setVisibility(View.GONE);
                prepareView();
            }
        }
        GAHelper.sendView("Haber Detayı");
        return rootView;
    }

    public void initViews() {
        title = (TextView) rootView.findViewById(R.id.title);
        date = (TextView) rootView.findViewById(R.id.date);
        comment_number = (TextView) rootView.findViewById(R.id.comment_number);
        comments_layout = (RelativeLayout) rootView.findViewById(R.id.comments_layout);
        compose_layout = (RelativeLayout) rootView.findViewById(R.id.compose_layout);
        share_layout = (RelativeLayout) rootView.findViewById(R.id.share_layout);
        webView = (WebView) rootView.findViewById(R.id.webView);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        refresher = (SwipeRefreshLayout) rootView.findViewById(R.id.refresher);
        extraObjectBtn = (TextView) rootView.findViewById(R.id.extraObjectBtn);
        // It stays visible until requestResponse hides it, and that happens on every reply,
        // including errors.
        progressBar.setVisibility(View.VISIBLE);
        // Pull-to-refresh repeats the same request, and requestResponse turns the spinner off
        // again.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerData();
            }
        });

        // Sets the image height to 0.52 of its measured width: a width of 1000 px gives 520 px.
        // The listener removes itself first so this runs only once. Returning true lets that frame
        // draw. The cast requires the image's parent to be a LinearLayout.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                float imageHeight = (float) (imageView.getMeasuredWidth() * 0.52);
                layoutParams.height = (int) imageHeight;
                imageView.setLayoutParams(layoutParams);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);


        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped in the article are classified by the last '-' segment. For example,
                // "...-video,123.html" has the last part "video,123.html", which opens video id
                // "123". A news tail ('h' and its id) or a last part containing "othernews.example/"
                // opens nothing. Anything else goes to an external browser.
                String[] url_parts = url.split("-");
                // String.split drops trailing empty strings, so the array is empty only when the
                // URL consists solely of '-' characters; every such URL falls to the browser
                // branch.
                if(url_parts.length != 0) {
                    String lastPath = url_parts[url_parts.length-1];
                    if (lastPath.contains("video,")) {
                        NewsListItem item = new NewsListItem();
                        item.setId(lastPath.replace("video,","").replace(".html",""));
                        // The video screen gets only the id; image and title fields are left
                        // empty.
                        item.setImage("");
                        item.setTitle("");
                        item.setBaslik("");
                        ((Main) getActivity()).openVideoDetail(item);
                    } else if (lastPath.matches("h\\d+(\\.html)?") || lastPath.contains("othernews.example/")) {

                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                }else{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
                // Returning true means the WebView itself never navigates; every tapped link is
                // handled only by the branches above.
                return true;
            }
            @Override
            public void onLoadResource (WebView view, String url) {
            }
        };
        webView.setWebViewClient(webViewClient);
        initClicks();
    }

    public void initClicks() {
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link is built from the list item's id, so sharing works before the
                // detail has loaded.
                Utils.share(getActivity(),"http://www.newsportal.example/m/?id="+selectedItem.getId());
            }
        });
        comments_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Main) getActivity()).openCommentList(selectedItem.getId());
            }
        });
        compose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Main) getActivity()).openWriteComment(NewsListItem.getJson(selectedItem));
            }
        });
    }

    /**
     * Requires initViews to have run and newsDetail to be non-null.
     */
    public void prepareView(){
        title.setText(newsDetail.getTitle());
        date.setText(newsDetail.getDate());
        // The count is a String, and only the exact text "0" hides the comments entry. Any other
        // value, for example "12", shows it.
        comment_number.setText(newsDetail.getComment_count());
        Utils.loadImage(getActivity(),imageView,newsDetail.getImage());
        openDefineExtra();
        if (newsDetail.getComment_count().equals("0")){
            comments_layout.setVisibility(View.GONE);
        }
        else{
            comments_layout.setVisibility(View.VISIBLE);
        }
        // The base URL lets relative links in the article resolve against the site, and taps on
        // them go through shouldOverrideUrlLoading.
        webView.loadDataWithBaseURL("http://www.newsportal.example/" , Utils.prepareHtmlString(newsDetail.getDetail()), "text/html", "UTF-8", "");
    }

    public void openDefineExtra() {
        // The button is hidden only when the direct link is empty and each of the video, article
        // and album ids is empty or "0".
        if(newsDetail.getDirect_link().length() == 0 && (newsDetail.getIliski_video().isEmpty() || newsDetail.getIliski_video().equals("0")) && (newsDetail.getIliski_makale().isEmpty() || newsDetail.getIliski_makale().equals("0")) && (newsDetail.getIliski_album().isEmpty() || newsDetail.getIliski_album().equals("0"))){
            extraObjectBtn.setVisibility(View.GONE);
        }else {
            extraObjectBtn.setVisibility(View.VISIBLE);
            // The label order is video, then album, then article, then direct link. The click
            // handler below uses the same order, so the label matches the action.
            if(!newsDetail.getIliski_video().isEmpty() && !newsDetail.getIliski_video().equals("0")){
                extraObjectBtn.setText("Videoyu Aç");
            }else if(!newsDetail.getIliski_album().isEmpty() && !newsDetail.getIliski_album().equals("0")){
                extraObjectBtn.setText("Albümü Aç");
            }else if(!newsDetail.getIliski_makale().isEmpty() && !newsDetail.getIliski_makale().equals("0")){
                extraObjectBtn.setText("Yazıyı Aç");
            }else {
                // Example: a direct link ending in "-resimleri,45.html" gives the last part
                // "resimleri,45.html", which is labelled as a gallery.
                String[] url_parts = newsDetail.getDirect_link().split("-");
                if (url_parts.length != 0) {
                    String lastPath = url_parts[url_parts.length - 1];
                    if (lastPath.contains("video,")){
                        extraObjectBtn.setText("Videoyu Aç");
                    } else if (lastPath.contains("resimleri,")){
                        extraObjectBtn.setText("Galeriyi Aç");
                    } else {
                        extraObjectBtn.setText("İlişkili Linki Aç");
                    }
                }
            }

        }
        extraObjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the visibility test at click time; when nothing is linked, the
                // click does nothing.
                if(newsDetail.getDirect_link().isEmpty() && (newsDetail.getIliski_video().isEmpty() || newsDetail.getIliski_video().equals("0")) && (newsDetail.getIliski_makale().isEmpty() || newsDetail.getIliski_makale().equals("0")) && (newsDetail.getIliski_album().isEmpty() || newsDetail.getIliski_album().equals("0"))){
                } else {
                    extraObjectBtn.setVisibility(View.VISIBLE);
                    if (!newsDetail.getIliski_video().isEmpty() && !newsDetail.getIliski_video().equals("0")) {
                        ((Main)getActivity()).openVideoDetailWithID(newsDetail.getIliski_video());
                    } else if (!newsDetail.getIliski_album().isEmpty() && !newsDetail.getIliski_album().equals("0")) {
                        ((Main)getActivity()).openGalleryWithId(newsDetail.getIliski_album());
                    } else if (!newsDetail.getIliski_makale().isEmpty() && !newsDetail.getIliski_makale().equals("0")) {
                        // Only the id is set on this Writer, and it is passed both as a
                        // one-element list and as the selected entry.
                        Writer writer = new Writer();
                        writer.setId(newsDetail.getIliski_makale());
                        ((Main)getActivity()).openWriterArticle(new Writer[]{writer}, writer);
                    } else {
                        // The id is taken from the last '-' part: "video,77.html" opens video "77"
                        // and "resimleri,45.html" opens gallery "45". A part containing
                        // "linkhost.example/" opens nothing. Anything else opens the full direct
                        // link in a browser.
                        String[] url_parts = newsDetail.getDirect_link().split("-");
                        if(url_parts.length != 0) {
                            String lastPath = url_parts[url_parts.length-1];
                            if (lastPath.contains("video,")){
                                ((Main)getActivity()).openVideoDetailWithID(lastPath.replace("video,","").replace(".html",""));
                            } else if (lastPath.contains("resimleri,")){
                                ((Main)getActivity()).openGalleryWithId(lastPath.replace("resimleri,","").replace(".html",""));
                            } else if (lastPath.contains("linkhost.example/")){

                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsDetail.getDirect_link())));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A field initializer, so it exists before onCreate calls getServerData.
     */
    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String response, boolean error) {
            // Every reply, an error or an empty one too, ends the spinner and the progress bar.
            if (isAdded()){
                refresher.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
            if (error){
                // It uses the application instance rather than the activity, so the message can be
                // shown even after the fragment has detached.
                Utils.showErrorMessage(NewsApplication.getInstance());
            }else{
                if (response != null && !response.isEmpty()){
                    // Stored even when detached, so a later onCreateView can render it without
                    // fetching again.
                    newsDetail = gson.fromJson(response,NewsDetail.class);
                    if (isAdded()){
                        prepareView();
                    }
                }
            }
        }
    };

    /**
     * Called from onCreate and from pull-to-refresh, always with the id of the list item passed
     * in.
     */
    public void getServerData(){
        Connections.getNewsDetail(selectedItem.getId(),requestResponse);
    }

}
