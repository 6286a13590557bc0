/*
 * A news list tile with an image whose height is 52% of its width and the item's title beneath it.
 * The constructor that takes an item sets the context and AQuery, inflates the layout once, then
 * binds the item. update() rebinds a new item into the same views, so one tile can show another
 * item. A tap opens the current item's detail through Main's mainFunctions.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

public class NewsListViewItem extends RelativeLayout {

	public NewsListViewItem(Context context) {
		super(context);

	}

	public NewsListViewItem(Context context, NewsListItem newsListItem) {
		super(context);

		this.context = context;
		this.newsListItem = newsListItem;

		aq = new AQuery(context);

		init();
	}

	public NewsListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsListViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Context context;
	private NewsListItem newsListItem;
	private AQuery aq;

	private ImageView imageView;
	private TextView spot;

	public LinearLayout container;

	/**
	 * The layout is inflated only on the first call, while imageView is still null; update() then
	 * only rebinds.
	 */
	private void init() {
		if (imageView == null) {
			initView();
		}

		loadData();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.news_list_item, this);

		imageView = (ImageView) findViewById(R.id.imageView);
		spot = (TextView) findViewById(R.id.spot);
		container = (LinearLayout) findViewById(R.id.container);

		// Runs once before the first draw and then removes itself; a width of 400 px gives a
		// height of 208 px. The cast requires the image's parent to be a LinearLayout.
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
						.getLayoutParams();
				float imageHeight = (float) (imageView.getMeasuredWidth() * 0.52);
				layoutParams.height = (int) imageHeight;
				imageView.setLayoutParams(layoutParams);
				return true;
			}
		});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((Main) context).mainFunctions.openNewsDetail(newsListItem);
			}

		});

	}

	private void loadData() {

		// These lists deliver only the image file name
		if (newsListItem.listType == ListType.MOST_COMMENTED
				|| newsListItem.listType == ListType.MOST_READ) {

			aq.id(imageView).image(
					"http://www.rotahaber.com/images/haberler/"
							+ newsListItem.getImage(), true, true,
					75, 0);

		} else {
			aq.id(imageView).image(newsListItem.getImage(), true, true, 75, 0);
		}

		// The item title goes into the view with the id spot.
		spot.setText(newsListItem.getTitle());
	}

	public void update(NewsListItem newsListItem) {
		this.newsListItem = newsListItem;

		init();
	}
}
