/*
 * Turns a list of mixed model objects into list-view rows, choosing one custom row class from the
 * list type given at construction. getView builds a new row when the list view has nothing to
 * recycle, and otherwise updates the recycled row in place. Because of this, both switches must
 * map each list type to the same row class. Afterwards, news and comment rows get alternating
 * light and dark backgrounds by position.
 */
package com.daltetor.rotahaber.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.Comment;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.dataModels.Weather;
import com.daltetor.rotahaber.android.dataModels.Writer;
import com.daltetor.rotahaber.android.views.ListViewCommentItem;
import com.daltetor.rotahaber.android.views.ListViewWeatherItem;
import com.daltetor.rotahaber.android.views.ListViewWriterItem;
import com.daltetor.rotahaber.android.views.Manset;
import com.daltetor.rotahaber.android.views.NewsListViewItem;
import com.daltetor.rotahaber.android.views.PhotoVideoListItem;

import java.util.ArrayList;

public class MasterAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Items must be of the class their list type expects: Comment for COMMENTS, Weather for
	 * WEATHER, Writer for both writer types and NewsListItem for the rest. A mismatch fails with
	 * ClassCastException in getView.
	 */
	private ArrayList<Object> items;
	/**
	 * Read once from resources here, so each getView only picks between the two cached values.
	 */
	private int darkColor, lightColor;
	private ListType listType;

	public MasterAdapter(Context context, ArrayList<Object> items, ListType listType) {
		this.context = context;
		this.items = items;
		this.listType = listType;
		darkColor = context.getResources().getColor(R.color.listBackDark);
		lightColor = context.getResources().getColor(R.color.listBackLight);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so nothing can look
		// rows up through the adapter. The items list is the only source of data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		Object item =items.get(index);
		// Each news item is stamped with this adapter's list type before it is passed to a row
		// view. Items of other classes are left unchanged.
		if (item instanceof NewsListItem) {
			NewsListItem pItem = (NewsListItem) item;
			pItem.listType = listType;
		}

		// A null view means nothing can be recycled, so a row is created. Otherwise the casts in
		// the second switch assume the recycled view came from the matching case here.
		if (view == null) {
			switch (listType) {
				case MANSET:
					view = new Manset(context, (NewsListItem) items.get(index));
					break;
				case MOST_COMMENTED:
				case LIST_NEWS:
				case MOST_READ:
					view = new NewsListViewItem(context, (NewsListItem) items.get(index));
					break;
				case UST_MANSET:
					view = new Manset(context, (NewsListItem) items.get(index));
					break;
				case COMMENTS:
					view = new ListViewCommentItem(context, (Comment) items.get(index));
					break;
				case PHOTO_VIDEO:
					view = new PhotoVideoListItem(context, (NewsListItem) items.get(index));
					break;
				case WEATHER:
					view = new ListViewWeatherItem(context, (Weather) items.get(index));
					break;
				case WRITERS:
					// Both writer list types share one row class, and only its constructor
					// receives the list type. Its update method does not.
					view = new ListViewWriterItem(context, (Writer) items.get(index), listType);
					break;
				case WRITERS_ARTICLES:
					view = new ListViewWriterItem(context, (Writer) items.get(index), listType);
					break;

				// Types without their own case fall back to the headline row, which needs a
				// NewsListItem.
				default:
					view = new Manset(context, (NewsListItem) items.get(index));
					break;
			}
		} else {
			switch (listType) {
				case MANSET:
					((Manset) view).update((NewsListItem) items.get(index));
					break;
				case MOST_COMMENTED:
				case MOST_READ:
				case LIST_NEWS:
					((NewsListViewItem) view).update((NewsListItem) items.get(index));
					break;
				case UST_MANSET:
					((Manset) view).update((NewsListItem) items.get(index));
					break;
				case COMMENTS:
					((ListViewCommentItem) view).update((Comment) items.get(index));
					break;
				case PHOTO_VIDEO:
					((PhotoVideoListItem) view).update((NewsListItem) items.get(index));
					break;
				case WEATHER:
					((ListViewWeatherItem) view).update((Weather) items.get(index));
					break;
				case WRITERS:
					((ListViewWriterItem) view).update((Writer) items.get(index));
					break;
				case WRITERS_ARTICLES:
					((ListViewWriterItem) view).update((Writer) items.get(index));
					break;

				default:
					((Manset) view).update((NewsListItem) items.get(index));
					break;
			}

		}

		int color = lightColor;

		// Even positions get the light colour and odd positions the dark one: index 0 is light, 1
		// is dark, 2 is light again.
		if (index % 2 == 0) {
			color = lightColor;
		} else {
			color = darkColor;
		}
		// Only news rows, coloured through their container, and comment rows are striped. All
		// other row classes keep their own background.
		if (view instanceof NewsListViewItem) {
			((NewsListViewItem) view).container.setBackgroundColor(color);
		}else if(view instanceof ListViewCommentItem){
			((ListViewCommentItem) view).setBackgroundColor(color);
		}

		return view;
	}
}
