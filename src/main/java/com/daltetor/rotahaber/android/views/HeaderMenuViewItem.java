/*
 * A compound row that inflates header_menu_view_item into itself and keeps the icon and title
 * views it finds, so setTitle and setIcon change them directly.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetor.rotahaber.android.R;

/**
 * One row of the menu header: an icon and a title.
 */
public class HeaderMenuViewItem extends LinearLayout {
    private ImageView icon;
    private TextView title;

    /**
     * The only constructor takes an AttributeSet, so rows come from XML layouts. The child lookups
     * happen once, here.
     */
    public HeaderMenuViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_menu_view_item, this);
        icon = (ImageView) findViewById(R.id.menuItemIcon);
        title = (TextView) findViewById(R.id.menuItemTitle);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }
}
