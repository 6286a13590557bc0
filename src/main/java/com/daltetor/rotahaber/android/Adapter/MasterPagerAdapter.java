/*
 * Supplies view-pager pages from a list of news items. For each position it builds a fresh view of
 * the class matching the list type given at construction. It adds that view to the pager and
 * removes it again when the pager drops the page. The page object is the view itself, so
 * isViewFromObject compares by identity.
 */
package com.daltetor.rotahaber.android.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.views.Manset;
import com.daltetor.rotahaber.android.views.NewsListViewItem;
import com.daltetor.rotahaber.android.views.UstMansetListViewItem;

import java.util.ArrayList;

public class MasterPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Object> items;
	private ListType listType;

	public MasterPagerAdapter(Context context, ArrayList<Object> items, ListType listType) {
		this.context = context;
		this.items = items;
		this.listType = listType;
	}

	@Override
	public float getPageWidth(int position) {
		float nbPages = 1; // You could display partial pages using a
		// float value
		switch (listType) {
			case MANSET:
				nbPages = 1;
				break;
			case LIST_NEWS:
				nbPages = 1;
				break;
			case UST_MANSET:
				nbPages = 2;
				break;

			default:
				nbPages = 1;
				break;
		}
		// Width is the reciprocal of the page count held as a float. UST_MANSET gives 1 / 2 = 0.5,
		// so two pages share the screen. Every other type gives 1.0, one full-width page.
		return 1 / nbPages;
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
	public Object instantiateItem(View view, int index) {
		// Every item must be a NewsListItem whatever the list type. It is stamped with the
		// adapter's type before its page view is made.
		NewsListItem item = (NewsListItem) items.get(index);
		item.listType = listType;
		View newView = null;
		switch (listType) {
			case MANSET:
				newView = new Manset(context, item);
				break;
			case LIST_NEWS:
				newView = new NewsListViewItem(context, (NewsListItem) items.get(index));
				break;
			case UST_MANSET:
				newView = new UstMansetListViewItem(context, (NewsListItem) items.get(index));
				break;

			default:
				newView = new Manset(context, (NewsListItem) items.get(index));
				break;
		}
		((ViewPager) view).addView(newView);
		return newView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
