/*
 * Builds list rows for a list of NewsObject items, and a type string chooses how each row is
 * built. For the type "category", each row shows a title, a spot title and a thumbnail. The first
 * time a thumbnail is needed, AQuery fetches it and the callback stores the bitmap on the item.
 * Later redraws of that row set the stored bitmap directly without a new request. For any other
 * type, a plain item_manset row is returned with no data filled in.
 */
package com.daltetor.rotahaber.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter {

	List<NewsObject> dataList = new ArrayList<NewsObject>();
	LayoutInflater inflater;
	Activity activity;
	String type;
    AQuery aq;
	Animation scaleAnim;

	public MyListAdapter(Activity act, List<NewsObject> newsList, String type) {
		// The caller's list reference is kept, so later changes to that list are seen by getCount
		// and getView.
		dataList = newsList;
		this.type = type;
		this.activity = act;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        aq = new AQuery(activity);
    }

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        // This is the default row for non-category types; for category rows it is replaced by the
        // inflation below.
        View view = inflater.inflate(R.layout.item_manset, null);

		// type must be non-null, otherwise equals throws NullPointerException.
		if (type.equals("category")) {

            view = inflater.inflate(R.layout.item_category, null);

			ImageView image = (ImageView) view.findViewById(R.id.itemCategoryImage);
			TextView newsTitle = (TextView) view.findViewById(R.id.itemCategoryTitle);
			TextView newsSpotTitle = (TextView) view.findViewById(R.id.itemCategorySpotTitle);
			
			newsTitle.setTypeface(Fonts.arialB);
			newsTitle.setText(dataList.get(position).newsTitle);
			newsSpotTitle.setText(dataList.get(position).newsSpotTitle);

            // image stays null until a load completes, so if getView runs again while a request is
            // pending, another request is started.
            if (dataList.get(position).image == null) {
                // Load the thumbnail once and cache the bitmap on the news item
                aq.id(image).image(dataList.get(position).newsThumbnailUrl, true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        iv.setImageBitmap(bm);
                        // position is captured when the row is built, so the bitmap is stored on
                        // whichever item sits at that index when the callback runs.
                        dataList.get(position).image = bm;
                    }
                });
            } else {
                image.setImageBitmap(dataList.get(position).image);
            }
		}
		return view;
	}

}
