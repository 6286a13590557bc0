/*
 * A list row that shows a Comment's text, author name and date. The Comment constructor inflates
 * the row and fills it. update() reuses the same row for another Comment and only sets the texts
 * again.
 */
package com.daltetor.rotahaber.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.dataModels.Comment;

public class ListViewCommentItem extends LinearLayout {
    private TextView comment_text, title, date;
    private Comment comment;
    private Context context;

    public ListViewCommentItem(Context context) {
        super(context);
    }

    public ListViewCommentItem(Context context, Comment comment) {
        super(context);
        this.comment = comment;
        this.context = context;
        init();
    }

    public ListViewCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        // The layout is inflated only while one of the TextViews is missing. Later calls through
        // update() just bind the new Comment.
        if (comment_text == null || date == null || title == null) {
            initView();
        }
        loadData();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.list_view_comment_item, this);

        comment_text = (TextView) findViewById(R.id.comment);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
    }

    private void loadData() {
        // comment must be non-null here, so only the Comment constructor or update() should lead
        // to this call.
        comment_text.setText(comment.getYorum());
        title.setText(comment.getIsim());
        date.setText(comment.getTarih());
    }

    public void update(Comment comment) {
        this.comment = comment;
        init();
    }
}
