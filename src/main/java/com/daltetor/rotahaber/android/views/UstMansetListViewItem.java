/*
 * Shows one news item as a tappable view: it inflates ust_manset_item into itself, binds the
 * item's image and title, and opens the item's detail screen when tapped. Only the constructor
 * that takes a NewsListItem builds this content. update swaps in a new item and reuses the views
 * already inflated. The image height is set once, before the first draw, to a fixed share of its
 * measured width.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

public class UstMansetListViewItem extends LinearLayout{

    private ImageView imageView;
    private TextView title;

    private Context context;
    private AQuery aq;

    private NewsListItem newsListItem;

    public UstMansetListViewItem(Context context) {
        super(context);
    }

    public UstMansetListViewItem(Context context, NewsListItem newsListItem)
    {
        super(context);
        this.context=context;
        this.newsListItem=newsListItem;
        aq=new AQuery(context);
        init();

    }

    public UstMansetListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UstMansetListViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The layout is inflated only while imageView is still null, so update on a reused view
     * rebinds data without adding a second copy of the layout.
     */
    private void init() {
        if (imageView==null)
            initView();
        loadData();
    }
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.ust_manset_item, this);
        imageView = (ImageView) findViewById(R.id.imageView);
        title = (TextView) findViewById(R.id.spot);


        // The width is known only after measuring, so the height is set from a one-shot pre-draw
        // listener.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the relayout triggered by setLayoutParams
                // does not run this code again.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // For example, a 1000 px wide image gets a height of 520 px. The int cast
                // truncates fractions.
                float imageHeight=(float) ((imageView.getMeasuredWidth()*0.52));

                layoutParams.height = (int) imageHeight;
                imageView.setLayoutParams(layoutParams);
                return true;
            }
        });

        // The click handler reads the newsListItem field when tapped, so after update it opens the
        // new item. The context must be the Main activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Main)context).mainFunctions.openNewsDetail(newsListItem);
            }
        });

    }
    private void loadData() {
         // AQuery loads the image URL into imageView, with both its memory cache and file cache
         // enabled.
         aq.id(imageView).image(newsListItem.getImage(),true,true);
        title.setText(newsListItem.getTitle());
    }

    public void update(NewsListItem newsListItem)
    {
        this.newsListItem=newsListItem;
        init();
    }
}
