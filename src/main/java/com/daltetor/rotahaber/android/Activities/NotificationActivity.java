/*
 * Shows one news item opened from a notification, taking its ID from the "newsId" extra and
 * handing it to NewsDetailView in notification mode, then logs an analytics event. Back does not
 * simply close the screen: it starts Main as a new task that replaces the current one.
 */
package com.daltetor.rotahaber.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;
import com.daltetor.rotahaber.android.views.NewsDetailView;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        String newsID=getIntent().getStringExtra("newsId");
        NewsListItem item=new NewsListItem();
        item.setId(newsID);
        NewsDetailView newsDetailView=(NewsDetailView)findViewById(R.id.newsDetail);
        newsDetailView.isNotification=true;
        newsDetailView.context=this;
        newsDetailView.update(item);
        GAHelper.sendEvent("Bildirim acildi",newsID);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,Main.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and starts Main as the only one
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
       startActivity(intent);
    }
}
