/*
 * Builds the header menu: it inflates a layout holding seven HeaderMenuViewItem entries and gives
 * each entry a title from titles and an icon drawable. Every constructor runs the same init, and
 * init does nothing in the layout editor.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daltetor.rotahaber.android.R;

public class HeaderViewMenu extends LinearLayout {
    public Context context;
    public HeaderMenuViewItem homeLayout, weatherLayout, videoLayout, fotoLayout, mostReadLayout, mostCommentedLayout, writersLayout;
    /**
     * Titles are taken by index in init. The array order, not the order of the field declaration,
     * decides which entry gets which text.
     */
    private String[] titles = {"Ana Sayfa", "Foto Galeri", "Videolar", "Hava Durumu", "Yazarlar", "En Çok Okunanlar", "En Çok Yorumlananlar"};

    public HeaderViewMenu(Context context) {
        super(context);
        init(context);
    }

    public HeaderViewMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderViewMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // In editor preview nothing is inflated, and every item field stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.header_menu, this);
            homeLayout = (HeaderMenuViewItem) findViewById(R.id.menu_home);
            fotoLayout = (HeaderMenuViewItem) findViewById(R.id.menu_photo);
            videoLayout = (HeaderMenuViewItem) findViewById(R.id.menu_video);
            weatherLayout = (HeaderMenuViewItem) findViewById(R.id.menu_weather);
            writersLayout = (HeaderMenuViewItem) findViewById(R.id.menu_writers);
            mostReadLayout = (HeaderMenuViewItem) findViewById(R.id.menu_most_read);
            mostCommentedLayout = (HeaderMenuViewItem) findViewById(R.id.menu_most_commented);

            // Each index in titles is paired by hand with one item and one icon. Reordering the
            // array changes which title appears on each entry.
            homeLayout.setTitle(titles[0]);
            homeLayout.setIcon(R.drawable.ic_home);
            fotoLayout.setTitle(titles[1]);
            fotoLayout.setIcon(R.drawable.ic_camera);
            videoLayout.setTitle(titles[2]);
            videoLayout.setIcon(R.drawable.ic_video);
            weatherLayout.setTitle(titles[3]);
            weatherLayout.setIcon(R.drawable.ic_weather);
            writersLayout.setTitle(titles[4]);
            writersLayout.setIcon(R.drawable.ic_person);
            mostReadLayout.setTitle(titles[5]);
            mostReadLayout.setIcon(R.drawable.ic_eye);
            mostCommentedLayout.setTitle(titles[6]);
            mostCommentedLayout.setIcon(R.drawable.ic_comment);

        }
    }
}
