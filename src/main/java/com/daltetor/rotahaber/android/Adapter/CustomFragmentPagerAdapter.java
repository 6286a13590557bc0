/*
 * Feeds a swipeable pager of detail screens from a list of news items. Each page is built only
 * when the pager asks for it: the item at that position is turned into JSON and handed to a detail
 * fragment. LIST_NEWS gets a news detail page and any other list type gets a photo detail page.
 * The two-argument constructor picks LIST_NEWS.
 */
package com.daltetor.rotahaber.android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.fragments.NewsDetailFragment;
import com.daltetor.rotahaber.android.fragments.PhotoDetailFragment;

import java.util.ArrayList;

public class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Public and held by reference, so getCount follows whatever the caller later adds to or
	 * removes from this same list.
	 */
	public ArrayList<NewsListItem> newsListItems;
	private ListType listType;

	public CustomFragmentPagerAdapter(FragmentManager fm, ArrayList<NewsListItem> newsListItems) {
		super(fm);
		this.newsListItems = newsListItems;
		this.listType = ListType.LIST_NEWS;
	}

	public CustomFragmentPagerAdapter(FragmentManager fm, ArrayList<NewsListItem> newsListItems, ListType listType) {
		super(fm);
		this.newsListItems = newsListItems;
		this.listType = listType;
	}

	@Override
	public Fragment getItem(int position) {
		// Every type other than LIST_NEWS, PHOTO_VIDEO included, goes to the photo detail page. A
		// position outside the list throws from get.
		return listType == ListType.LIST_NEWS ? NewsDetailFragment.newInstance(NewsListItem.getJson(newsListItems.get(position))) : PhotoDetailFragment.newInstance(NewsListItem.getJson(newsListItems.get(position)));
	}

	@Override
	public int getCount() {
		return newsListItems.size();
	}
}
