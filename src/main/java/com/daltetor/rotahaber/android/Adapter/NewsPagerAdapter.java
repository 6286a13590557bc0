/*
 * Builds the pages of a detail pager from one list of items. When pageType equals
 * Main.pageTypeNewsDetail, each element is cast to NewsListItem and shown in a NewsDetailView;
 * otherwise each element is cast to Writer for an ArticleDetailView. instantiateItem adds the new
 * view to the container and returns that same view as the page key, so isViewFromObject can
 * compare by identity and destroyItem can cast the key back to a View to remove it.
 */
package com.daltetor.rotahaber.android.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Writer;
import com.daltetor.rotahaber.android.views.ArticleDetailView;
import com.daltetor.rotahaber.android.views.NewsDetailView;

import java.util.ArrayList;

/**
 * Pages of the detail pager: a NewsDetailView per news item for "news_detail", otherwise an
 * ArticleDetailView per writer's article.
 */
public class NewsPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Object> items;
	private String pageType;

	public NewsPagerAdapter(Context context, ArrayList<Object> items, String pageType) {
		this.context = context;
		this.items = items;
		this.pageType = pageType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		View newView;
		// pageType chooses the cast for every element, so the list must hold only the matching
		// type; any other element fails the cast here with ClassCastException.
		if (pageType.equals(Main.pageTypeNewsDetail)) {
			newView = new NewsDetailView(context, (NewsListItem) items.get(index));
		} else {
			newView = new ArticleDetailView(context, (Writer) items.get(index));
		}
		container.addView(newView);
		return newView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
