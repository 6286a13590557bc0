/*
 * Shows one writer's article. The view is built from a Writer, inflates its layout once, and then
 * uses the Article already cached on that Writer or requests it with Connections.getArticle. The
 * shared callback parses the JSON reply, keeps it only if its id matches the current Writer,
 * caches it back on the Writer, and calls prepareView to fill the texts, the image and the
 * WebView. update() swaps in another Writer and runs the same path again, and pull-to-refresh
 * requests the article once more. Links tapped inside the article open the in-app video or article
 * screens, or an external browser.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.daltetor.rotahaber.android.dataModels.Article;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Writer;

public class ArticleDetailView extends LinearLayout {
    // context obje
    private Context context;

    private WebView webView;
    private ImageView imageView;
    private PublisherAdView adView;
    private TextView title, date, articleTitle;
    private RelativeLayout comments_layout, compose_layout, share_layout;
    private ProgressBar progressBar;

    private SwipeRefreshLayout refresher;

    // SELECTED NEWS
    private Writer selectedItem;
    private Article article;

    // service request complete
    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String response, boolean error) {
            if (error) {
                Utils.showErrorMessage(NewsApplication.getInstance());
                refresher.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            } else if (response != null && !response.isEmpty()) {
                Gson gson = new Gson();
                Article received = gson.fromJson(response, Article.class);
                // A reply whose id differs from the current Writer's id is dropped. A slow reply
                // for a Writer that update() has since replaced therefore cannot overwrite the
                // article on screen.
                if (received.getId().equals(selectedItem.getId())) {
                    article = received;
                    // Caching the article on the Writer lets loadData skip the request the next
                    // time this same Writer is shown.
                    selectedItem.article = received;
                    // A matching successful reply, or an error, stops the refresh spinner and hides
                    // the progress bar.
                    refresher.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    prepareView();
                }
            }
        }
    };


    public ArticleDetailView(Context context) {
        super(context);
    }

    /**
     * This is the only constructor here that sets context and selectedItem and calls init. The
     * other constructors leave the view empty.
     */
    public ArticleDetailView(Context context, Writer writer) {
        super(context);
        this.context = context;
        this.selectedItem = writer;
        init();
    }

    public ArticleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // imageView serves as the marker that the layout is already inflated. When update() runs
        // init again, it does not inflate the layout a second time into this view.
        if (imageView == null) {
            initView();
        }
        loadData();
    }

    private void initView() {
        GAHelper.sendView("Yazı Detayı");
        LayoutInflater.from(context).inflate(R.layout.article_detail_view, this);

        imageView = (ImageView) findViewById(R.id.imageView);
        adView = (PublisherAdView) findViewById(R.id.adView);

        adView.loadAd(Utils.getAdRequest().build());
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        articleTitle = (TextView) findViewById(R.id.articleTitle);
        comments_layout = (RelativeLayout) findViewById(R.id.comments_layout);
        compose_layout = (RelativeLayout) findViewById(R.id.compose_layout);
        share_layout = (RelativeLayout) findViewById(R.id.share_layout);
        webView = (WebView) findViewById(R.id.webView);
        imageView = (ImageView) findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar stays visible until data arrives. loadData hides it at once when the
        // article is already cached.
        progressBar.setVisibility(View.VISIBLE);
        refresher = (SwipeRefreshLayout) findViewById(R.id.refresher);
        // Pull-to-refresh only sends a new request. requestResponse stops the refreshing indicator
        // when the reply arrives.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerData();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            // Video and article links open inside the app, anything else in the browser
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The last "-"-separated part carries the link type and id. Java's split returns
                // an empty array only when the URL consists of '-' characters alone, and that case
                // falls to the browser branch.
                String[] url_parts = url.split("-");
                if (url_parts.length != 0) {
                    String lastPath = url_parts[url_parts.length - 1];
                    if (lastPath.contains("video,")) {
                        NewsListItem item = new NewsListItem();
                        // For example, a last part of "video,123.html" gives the id "123". The
                        // other fields are set to empty strings.
                        item.setId(lastPath.replace("video,", "").replace(".html", ""));
                        item.setImage("");
                        item.setTitle("");
                        item.setBaslik("");
                        ((Main) context).openVideoDetail(item);
                    } else if (lastPath.contains("makale,")) {
                        Writer writer = new Writer();
                        // For example, "makale,45.html" gives a Writer with id "45" only, passed
                        // as a one-element array.
                        writer.setId(lastPath.replace("makale,", "").replace(".html", ""));
                        Writer[] writers = {writer};
                        ((Main) context).openWriterArticle(writers, writer);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(browserIntent);
                    }
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(browserIntent);
                }
                // Returning true keeps the WebView from loading the URL itself, so a tapped link
                // never navigates inside this WebView.
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        initClicks();
    }

    private void loadData() {
        // A Writer that already carries an article is shown without any request.
        if (selectedItem.article == null) {
            getServerData();
        } else {
            article = selectedItem.article;
            progressBar.setVisibility(View.GONE);
            prepareView();
        }
    }

    // Set data to views
    public void prepareView() {
        // prepareView needs article to be non-null. It runs only after loadData has taken a cached
        // article or after a matching reply.
        title.setText(article.getYazaradi());
        date.setText(article.getDate());
        articleTitle.setText(article.getTitle());
        Utils.loadImage(context, imageView, article.getImage());
        comments_layout.setVisibility(GONE);
        // The base URL lets relative links and resources in the article HTML resolve against that
        // site.
        webView.loadDataWithBaseURL("http://www.news-portal.example/", Utils.prepareHtmlString(article.getDetail()), "text/html", "UTF-8", "");
    }

    public void initClicks() {
        share_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedItem is read at click time, so the shared link is for the Writer shown
                // now, even after update().
                Utils.share(context, "http://www.news-portal.example/m/?id=" + selectedItem.getId() + "&t=makale");
            }
        });
    }

    /**
     * The inflated layout is reused. Only the data is loaded again for the new Writer.
     */
    public void update(Writer writer) {
        selectedItem = writer;
        init();
    }

    /**
     * The call is asynchronous. Its result comes back through requestResponse.
     */
    public void getServerData() {
        Connections.getArticle(selectedItem.getId(), requestResponse);
    }
}
