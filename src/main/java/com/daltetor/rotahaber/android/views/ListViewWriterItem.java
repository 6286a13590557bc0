/*
 * A list row for a Writer that works in two modes, set by the ListType given at construction. For
 * WRITERS it shows the picture, author name and heading, and a tap opens the writer detail. For
 * any other type it hides the picture, shows the heading and date, and a tap opens the article
 * through Main.mainFunctions. update() rebinds the row to another Writer and keeps its mode.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.ListType;
import com.daltetor.rotahaber.android.dataModels.Writer;

public class ListViewWriterItem extends RelativeLayout {
    private TextView name, title;
    private ImageView imageView;
    private Writer writer;
    /**
     * type is set only in the constructor, so a row never changes mode.
     */
    ListType type;
    private Context context;

    public ListViewWriterItem(Context context) {
        super(context);
    }

    public ListViewWriterItem(Context context, Writer writer, ListType type) {
        super(context);
        this.type = type;
        this.writer = writer;
        this.context = context;
        init();
    }

    public ListViewWriterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewWriterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        // The layout and the click listener are set up only once. A later update() only rebinds
        // the data.
        if (name == null || imageView == null || title == null) {
            initView();
        }
        loadData();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.list_view_item_writer, this);

        name = (TextView) findViewById(R.id.name);
        imageView = (ImageView) findViewById(R.id.imageView);
        title = (TextView) findViewById(R.id.title);
        // The listener reads writer and type when clicked, so after update() a tap opens the new
        // Writer. context must be a Main activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ListType.WRITERS)
                    ((Main) context).openWriterDetail(writer);
                else {
                    ((Main) context).mainFunctions.openArticle(writer);
                }
            }
        });

    }

    private void loadData() {
        // The mode decides both which Writer fields fill the two texts and whether the image is
        // loaded.
        if (type == ListType.WRITERS) {
            Utils.loadImage(context, imageView, writer.getResim());
            name.setText(writer.getYazaradi());
            title.setText(writer.getBaslik());
        } else {
            name.setText(writer.getBaslik());
            title.setText(writer.getTarih());
            // The image is hidden in the non-WRITERS mode. Since the mode never changes, it is not
            // shown again.
            imageView.setVisibility(GONE);
        }
    }

    public void update(Writer writer) {
        this.writer = writer;
        init();
    }
}
