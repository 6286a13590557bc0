/*
 * Shows one news item as a tappable headline image. The constructor that takes an item inflates
 * the layout, then loads that item's image through AQuery. update() swaps in a new item and
 * reloads the image into the views already inflated. The click listener reads the newsListItem
 * field at tap time, so after update() a tap opens the newest item through Main's mainFunctions.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

public class Manset extends RelativeLayout {

	private NewsListItem newsListItem;
	private Context context;
	private ImageView imageView;
	private AQuery aq;

	public Manset(Context context) {
		super(context);

		this.context = context;

		initView();
	}

	public Manset(Context context, NewsListItem newsListItem) {
		super(context);

		this.context = context;
		this.newsListItem = newsListItem;

		aq = new AQuery(context);

		init();
	}

	public Manset(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Manset(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The layout is inflated only on the first call, while imageView is still null; later calls
	 * only reload the image.
	 */
	private void init() {
		if (imageView == null) {
			initView();
		}

		loadData();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.layout_manset, this);

		imageView = (ImageView) findViewById(R.id.imageView);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((Main) context).mainFunctions.openNewsDetail(newsListItem);
			}
		});

	}

	private void loadData() {
		// Both AQuery cache flags, memory and file, are off for this image.
		aq.id(imageView).image(newsListItem.getImage(), false, false);
	}

	public void update(NewsListItem newsListItem) {
		this.newsListItem = newsListItem;

		init();
	}
}
