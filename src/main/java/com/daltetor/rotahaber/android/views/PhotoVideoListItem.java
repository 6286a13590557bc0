/*
 * A list tile for a photo gallery or a video: an image whose height is 52% of its width, with the
 * item's title below. The constructor that takes an item inflates the layout once and binds the
 * item; update() rebinds a new item into the same views. A tap opens the gallery by id when
 * isPhotoGalleri is set, and otherwise opens the video detail with the whole item, reading the
 * item at tap time.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

public class PhotoVideoListItem extends LinearLayout {

	public PhotoVideoListItem(Context context) {
		super(context);

	}

	public PhotoVideoListItem(Context context, NewsListItem newsListItem) {
		super(context);

		this.context = context;
		this.newsListItem = newsListItem;

		init();
	}

	public PhotoVideoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoVideoListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Context context;
	private NewsListItem newsListItem;

	private ImageView imageView;
	private TextView title;

	private AQuery aq;

	/**
	 * The layout is inflated only on the first call, while imageView is still null.
	 */
	private void init() {
		if (imageView == null) {
			initView();
		}

		loadData();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.photo_video_list_item, this);

		imageView = (ImageView) findViewById(R.id.imageView);
		title = (TextView) findViewById(R.id.title);

		// Runs once before the first draw and then removes itself; a width of 500 px gives a
		// height of 260 px. The cast needs a LinearLayout parent for the image.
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

		// Created inside initView, so it exists only once the layout has been inflated.
		aq = new AQuery(context);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (newsListItem.isPhotoGalleri) {
					((Main) context).openGalleryWithId(newsListItem.getId());
				} else {
					((Main) context).openVideoDetail(newsListItem);
				}
			}
		});

	}

	private void loadData() {
		// The memory cache is off and the file cache is on for this image.
		aq.id(imageView).image(newsListItem.getImage(), false, true);
		title.setText(newsListItem.getTitle());
	}

	public void update(NewsListItem newsListItem) {
		this.newsListItem = newsListItem;

		init();
	}
}
