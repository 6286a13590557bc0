/*
 * Fills a list view with one row per entry of the static Category.menuList and shows each entry's
 * title. Clicking a row passes that entry's getHta value to the hosting activity's openCategory.
 * Because the row count and row contents come straight from the static list, the menu shows
 * whatever that list holds when the view asks for rows.
 */
package com.daltetor.rotahaber.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.dataModels.Category;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    List<Category> dataList = new ArrayList<Category>();
    LayoutInflater inflater;
    Activity activity;

    public MenuAdapter(Activity act) {
        this.activity = act;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from the static menu list rather than the dataList field.
        return Category.menuList.size();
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

        // A new row is inflated on every call because convertView is not reused.
        View view = inflater.inflate(R.layout.item_menu, null);
        TextView menuTextView = (TextView) view.findViewById(R.id.itemMenuText);
        menuTextView.setText(Category.menuList.get(position).getBaslik());

        // The listener casts the activity to Main, so this adapter only works when it is hosted by
        // Main; any other activity throws ClassCastException on click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Main)activity).openCategory(Category.menuList.get(position).getHta());
            }
        });

        return view;
    }

}
