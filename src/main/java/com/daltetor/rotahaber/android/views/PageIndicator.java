/*
 * A row of page dots. initWithIndexNumber() builds one inflated dot per page, and selectIndex()
 * colours the chosen dot. initWithIndexNumber() has to run first, because selectIndex() reads the
 * array it creates. The index passed to selectIndex() must lie from 0 to the page count minus one.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltetor.rotahaber.android.R;

public class PageIndicator extends LinearLayout {

	private Context context;

	public PageIndicator(Context context) {
		super(context);
		init(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private LinearLayout[] pageIndicatorArray;

	@SuppressWarnings("unused")
	private void init(Context context, AttributeSet attrs) {
		this.context = context;

		// Inflation is skipped in the layout editor's preview.
		if (!isInEditMode()) {
			LayoutInflater.from(context).inflate(R.layout.page_indicator, this);
		}
	}

	/**
	 * Replaces the context used to inflate the dots in later initWithIndexNumber() calls.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void initWithIndexNumber(int indexNumber) {
		pageIndicatorArray = new LinearLayout[indexNumber];

		if (getChildCount() > 0) {
			// This also removes the page_indicator layout inflated in init(), so only the new dots
			// remain.
			removeAllViews();
		}

		for (int i = 0; i < indexNumber; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_page_indicator, null);
			pageIndicatorArray[i] = (LinearLayout) view;
			addView(view);
		}
	}

	public void selectIndex(int index) {

		// Every dot is reset before the chosen one is marked. With 3 dots and index 1, dots 0 and
		// 2 are unselected and dot 1 is selected.
		for (int j = 0; j < pageIndicatorArray.length; j++) {
			LinearLayout lay = pageIndicatorArray[j];

			ImageView image = (ImageView) lay
					.findViewById(R.id.pageIndicatorImage);

			image.setBackgroundResource(R.color.pager_not_selected);

		}

		LinearLayout lay = pageIndicatorArray[index];

		ImageView image = (ImageView) lay.findViewById(R.id.pageIndicatorImage);

		image.setBackgroundResource(R.color.pager_selected);

	}

}
