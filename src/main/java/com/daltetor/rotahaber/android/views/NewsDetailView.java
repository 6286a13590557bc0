/*
 * Shows the full article for one news list item: the header image, title, date, spot text, comment
 * count, an ad and the HTML body in a WebView. init() inflates the layout once, then loadData()
 * either reuses a NewsDetail already cached on the item or asks Connections for it. A response is
 * parsed with Gson into NewsDetail, cached back on the item, and prepareView() fills the widgets
 * from it. Links tapped in the body and the extra-content button go to Main's video, gallery,
 * writer-article or news screens, or to an external browser. Pull to refresh and the reload text
 * both repeat the request.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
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

public class NewsDetailView extends LinearLayout {

	/**
	 * The item being shown, replaced by update(). The share, comments and compose handlers read
	 * its id at tap time.
	 */
	private NewsListItem selectedItem;
	/**
	 * The detail that prepareView() and the extra-content button read, set either from the item's
	 * cache or from a server response.
	 */
	private NewsDetail newsDetail;

	/**
	 * Cast to Main for every navigation call, so it must be a Main instance.
	 */
	public Context context;

	private ImageView imageView;
	private TextView title;
	private TextView date;
	private TextView comment_number;
	private RelativeLayout comments_layout;
	private RelativeLayout compose_layout;
	private RelativeLayout share_layout;
	private WebView webView;
	private ProgressBar progressBar;
	private TextView extraObjectBtn;
	private TextView spotTitle;

	private PublisherAdView adView;

	private SwipeRefreshLayout refresher;

	private AQuery aq;

	/**
	 * When true, every link tapped inside the article opens in the external browser. prepareView()
	 * also skips the extra-content button and hides the comments and compose rows.
	 */
	public boolean isNotification = false;

	/**
	 * Only inflates and wires the views. No item is set, so nothing loads until update() is
	 * called.
	 */
	public NewsDetailView(Context context) {
		super(context);

		this.context = context;

		initView();
	}

	public NewsDetailView(Context context, NewsListItem newsListItem) {
		super(context);

		this.context = context;
		this.selectedItem = newsListItem;

		init();
	}

	public NewsDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflation happens only on the first call, while imageView is still null, so update() reuses
	 * the same views.
	 */
	private void init() {
		if (imageView == null) {
			initView();
		}

		loadData();

	}

	private void initView() {
		// Reported once per view instance, because initView runs only once per instance.
		GAHelper.sendView("Haber Detayı");
		LayoutInflater.from(context).inflate(R.layout.news_detail_linear_layout, this);

		imageView = (ImageView) findViewById(R.id.imageView);
		adView = (PublisherAdView) findViewById(R.id.adView);
		// The ad is requested as soon as the layout exists, whether or not an article has loaded.
		adView.loadAd(Utils.getAdRequest().build());

		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		comment_number = (TextView) findViewById(R.id.comment_number);
		comments_layout = (RelativeLayout) findViewById(R.id.comments_layout);

		compose_layout = (RelativeLayout) findViewById(R.id.compose_layout);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);

		webView = (WebView) findViewById(R.id.webView);

		imageView = (ImageView) findViewById(R.id.imageView);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The progress bar stays visible until a detail is shown, either from the cache in
		// loadData() or from a non-empty successful response.
		progressBar.setVisibility(View.VISIBLE);

		refresher = (SwipeRefreshLayout) findViewById(R.id.refresher);
		extraObjectBtn = (TextView) findViewById(R.id.extraObjectBtn);

		spotTitle = (TextView) findViewById(R.id.spotTitle);

		// requestResponse stops the refresh spinner when the answer arrives.
		refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getServerData();
			}
		});

		// Keep the image height at 52% of its measured width
		// Runs once, before the first draw, and then removes itself. For example, a width of 1080
		// px gives a height of 561 px (561.6 truncated). The cast requires the image's parent to
		// be a LinearLayout.
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView
						.getLayoutParams();
				float imageHeight = (float) (imageView.getMeasuredWidth() * 0.52);
				layoutParams.height = (int) imageHeight;
				imageView.setLayoutParams(layoutParams);
				return true;
			}
		});

		findViewById(R.id.tvReload).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getServerData();
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setGeolocationEnabled(false);
		webSettings.setNeedInitialFocus(false);

		WebViewClient webViewClient = new WebViewClient() {

			// Give the host application a chance to take over the control when a
			// new url is about to be loaded in the current WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Only the text after the last "-" decides the target. For example,
				// "...-video,123.html" gives "video,123.html", which opens video 123. The video and
				// article checks are substring tests, a news tail is "h" and its id, and the first
				// match wins.
				String[] url_parts = url.split("-");

				// split() returns an empty array only for a URL made entirely of dashes, which
				// goes to the browser like any notification link.
				if (url_parts.length != 0 && !isNotification) {
					String link = url_parts[url_parts.length - 1];

					if (link.contains("video,")) {
						// A bare item carrying only the id, with empty image and titles, is enough
						// to open the video screen.
						NewsListItem video = new NewsListItem();
						video.setId(link.replace("video,", "").replace(".html",
								""));
						video.setImage("");
						video.setTitle("");
						video.setBaslik("");
						((Main) context).openVideoDetail(video);
					} else if (link.contains("makale,")) {
						Writer writer = new Writer();
						writer.setId(link.replace("makale,", "").replace(".html",
								""));
						// The article screen receives a list holding just this one writer.
						Writer[] writers = { writer };
						((Main) context).openWriterArticle(writers, writer);
					} else if (link.matches("h\\d+(\\.html)?")) {
						NewsListItem item = new NewsListItem();

						// The pattern allows only a single leading "h", so "h4567.html" gives the
						// id "4567".
						item.setId(link.replace(".html", "").replace("h", ""));
						NewsListItem[] list = { item };

						((Main) context).openNewsDetailWithItemAndList(list,
								item);
					} else {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						context.startActivity(browserIntent);
					}

				} else {

					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					context.startActivity(browserIntent);
				}
				// Returning true means the WebView itself never follows a tapped link, because
				// every tap is routed above.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}
		};

		webView.setWebViewClient(webViewClient);

		initClicks();

		aq = new AQuery(context);

	}

	/**
	 * Does nothing while no item is set.
	 */
	private void loadData() {
		if (selectedItem != null) {

			if (selectedItem.newsDetail == null) {
				// The list image is shown right away as a placeholder. prepareView() later loads
				// the detail's own image into the same view.
				getServerData();
				aq.id(imageView).image(selectedItem.getImage(), true, true);
			} else {

				// A detail cached on the item is reused, and no request is sent.
				newsDetail = selectedItem.newsDetail;

				progressBar.setVisibility(View.GONE);
				prepareView();

			}
		}
	}

	public void prepareView() {
		// Any exception stops filling at that point and shows the reload text, which can leave the
		// view partly populated.
		try {
			title.setText(newsDetail.getTitle());
			date.setText(newsDetail.getDate());
			spotTitle.setText(newsDetail.getSpot());
			comment_number.setText(newsDetail.getComment_count());
			aq.id(imageView).image(newsDetail.getImage(), true, true);

			if (!isNotification) {
				openDefineExtra();

				// The count is compared as a string, so only the exact text "0" hides the comments
				// row.
				if (newsDetail.getComment_count().equals("0")) {
					comments_layout.setVisibility(View.GONE);
				} else {
					comments_layout.setVisibility(View.VISIBLE);
				}
			} else {
				comments_layout.setVisibility(View.GONE);
				compose_layout.setVisibility(View.GONE);
			}

			// A fixed site base URL lets relative links and images in the body resolve. Those
			// links then reach shouldOverrideUrlLoading.
			webView.loadDataWithBaseURL("http://www.rotahaber.com/",
					Utils.prepareHtmlString(newsDetail.getDetail()),
					"text/html", "UTF-8", "");
		} catch (Exception e) {
			findViewById(R.id.tvReload).setVisibility(VISIBLE);
		}
	}

	/**
	 * The button is hidden when the direct link is empty and each of the three relation ids is
	 * empty or "0". Otherwise its label follows the order video, album, article, then the direct
	 * link's last dash-separated part. For example, a direct link ending "-resimleri,9.html" is
	 * labelled as a gallery. The click handler checks the same order, so the label matches the
	 * action.
	 */
	public void openDefineExtra() {
		if (newsDetail.getDirect_link().length() == 0
				&& (newsDetail.getIliski_video().isEmpty() || newsDetail
						.getIliski_video().equals("0"))
				&& (newsDetail.getIliski_makale().isEmpty() || newsDetail
						.getIliski_makale().equals("0"))
				&& (newsDetail.getIliski_album().isEmpty() || newsDetail
						.getIliski_album().equals("0"))) {

			extraObjectBtn.setVisibility(GONE);
		} else {

			extraObjectBtn.setVisibility(VISIBLE);

			if (!newsDetail.getIliski_video().isEmpty()
					&& !newsDetail.getIliski_video().equals("0")) {
				extraObjectBtn.setText("Videoyu Aç");
			} else if (!newsDetail.getIliski_album().isEmpty()
					&& !newsDetail.getIliski_album().equals("0")) {
				extraObjectBtn.setText("Albümü Aç");
			} else if (!newsDetail.getIliski_makale().isEmpty()
					&& !newsDetail.getIliski_makale().equals("0")) {
				extraObjectBtn.setText("Yazıyı Aç");
			} else {

				String[] url_parts = newsDetail.getDirect_link().split("-");
				if (url_parts.length != 0) {
					String link = url_parts[url_parts.length - 1];

					if (link.contains("video,")) {
						extraObjectBtn.setText("Videoyu Aç");
					} else if (link.contains("resimleri,")) {
						extraObjectBtn.setText("Galeriyi Aç");
					} else {
						extraObjectBtn.setText("İlişkili Linki Aç");
					}
				}
			}

		}

		// Set again on every prepareView() call, replacing the earlier listener. It reads
		// newsDetail at tap time.
		extraObjectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!newsDetail.getDirect_link().isEmpty()
						|| (!newsDetail.getIliski_video().isEmpty() && !newsDetail
								.getIliski_video().equals("0"))
						|| (!newsDetail.getIliski_makale().isEmpty() && !newsDetail
								.getIliski_makale().equals("0"))
						|| (!newsDetail.getIliski_album().isEmpty() && !newsDetail
								.getIliski_album().equals("0"))) {

					extraObjectBtn.setVisibility(VISIBLE);

					if (!newsDetail.getIliski_video().isEmpty()
							&& !newsDetail.getIliski_video().equals("0")) {
						((Main) context).openVideoDetailWithID(newsDetail
								.getIliski_video());
					} else if (!newsDetail.getIliski_album().isEmpty()
							&& !newsDetail.getIliski_album().equals("0")) {
						((Main) context).openGalleryWithId(newsDetail
								.getIliski_album());
					} else if (!newsDetail.getIliski_makale().isEmpty()
							&& !newsDetail.getIliski_makale().equals("0")) {

						Writer writer = new Writer();
						writer.setId(newsDetail.getIliski_makale());

						Writer[] writers = { writer };
						((Main) context).openWriterArticle(writers, writer);

					} else {

						String[] url_parts = newsDetail.getDirect_link()
								.split("-");
						if (url_parts.length != 0) {
							String link = url_parts[url_parts.length - 1];

							// In the direct-link case, "video," and "resimleri," tails open in the
							// app with the id left after removing the prefix and ".html". Any
							// other tail opens the browser unless the link contains the excluded
							// host string, in which case the tap does nothing.
							if (link.contains("video,")) {
								((Main) context).openVideoDetailWithID(link
										.replace("video,", "").replace(".html",
												""));
							} else if (link.contains("resimleri,")) {
								((Main) context).openGalleryWithId(link
										.replace("resimleri,", "").replace(
												".html", ""));
							} else if (!link.contains("xsys.com/")) {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(newsDetail
														.getDirect_link()));
								context.startActivity(browserIntent);
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Each handler reads selectedItem when it is tapped, not when it is registered, so all three
	 * follow update().
	 */
	public void initClicks() {
		share_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared URL is built only from the item id.
				Utils.share(
						context,
						"http://www.rotahaber.com/m/?id="
								+ selectedItem.getId());

			}
		});

		comments_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((Main) context).openCommentList(selectedItem.getId());
			}
		});

		// The compose screen receives the whole item serialized by NewsListItem.getJson.
		compose_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((Main) context).openWriteComment(NewsListItem
						.getJson(selectedItem));
			}
		});
	}

	/**
	 * With a cached detail the new item shows at once. Without one, a request starts and the
	 * earlier item's content stays until the answer arrives.
	 */
	public void update(NewsListItem newsListItem) {
		this.selectedItem = newsListItem;

		init();
	}

	/**
	 * The reload button is hidden before the request; an error response shows it again. An
	 * answer for an item that update() has since replaced is dropped.
	 */
	public void getServerData() {

		findViewById(R.id.tvReload).setVisibility(GONE);

		// The check below compares references, so a different object that has the same id still
		// counts as replaced.
		final NewsListItem requested = this.selectedItem;
		Connections.getNewsDetail(requested.getId(), new DidGetResponse() {

			@Override
			public void response(String response, boolean isError) {
				if (requested == selectedItem)
					requestResponse.response(response, isError);
			}
		});

	}

	/**
	 * One handler shared by every request from this view. It runs only for answers that still
	 * match selectedItem.
	 */
	private DidGetResponse requestResponse = new DidGetResponse() {

		@Override
		public void response(String response, boolean isError) {

			// Every answer, an error or an empty one too, ends a pull to refresh.
			refresher.setRefreshing(false);
			if (isError) {
				findViewById(R.id.tvReload).setVisibility(VISIBLE);
				Utils.showErrorMessage(NewsApplication.getInstance());
			} else {

				// A null or empty success response leaves the view otherwise unchanged.
				if (response != null && !response.isEmpty()) {

					NewsDetail news = new Gson().fromJson(response,
							NewsDetail.class);

					newsDetail = news;
					// Caching the detail on the item lets a later update() with the same item skip
					// the request.
					selectedItem.newsDetail = news;

					progressBar.setVisibility(View.GONE);

					prepareView();
				}
			}
		}
	};
}
