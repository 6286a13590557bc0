/*
 * Plays a video from the URL in the "videoUrl" extra in a full VideoView with media controls. A
 * non-cancelable progress dialog covers the screen from the start, and the prepared and error
 * listeners are what remove it.
 */
package com.daltetor.rotahaber.android.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.daltetor.rotahaber.android.R;

public class VideoPlayerActivity extends Activity {


    VideoView videoPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoPlayer=(VideoView)findViewById(R.id.videoPlayer);
        String vidAddress=getIntent().getStringExtra("videoUrl");
        // Uri.parse does not check the address; a bad URL surfaces later through the error
        // listener.
        Uri vidUri = Uri.parse(vidAddress);
        videoPlayer.setVideoURI( vidUri );
        // VideoView accepts start() before the source is prepared and begins playback once
        // preparation finishes.
        videoPlayer.start();
        MediaController vidControl = new MediaController( this );
        vidControl.setAnchorView( videoPlayer );
        videoPlayer.setMediaController( vidControl );
        // The blocking indicator stays up until onPrepared; an error dismisses it and finishes
        // the activity instead.
        showIndicator(R.string.please_wait);


        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                dismissIndicator();
            }
        });

        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells VideoView the error is handled, so it opens no dialog of
                // its own on the finishing activity.
                dismissIndicator();
                finish();
                return true;
            }
        });
    }



    private ProgressDialog prg;
    /**
     * Same pattern as the other activities: one lazily built dialog that cannot be cancelled, with
     * 0 meaning the default loading message.
     */
    public void showIndicator(int mesId) {
        if (prg == null) {
            prg = new ProgressDialog(this);
            prg.setCancelable(false);
        }
        if (mesId == 0) {
            prg.setMessage(getString(R.string.news_loading));
        } else {
            prg.setMessage(getString(mesId));
        }
        if (!prg.isShowing()) {
            prg.show();
        }
    }



    public void dismissIndicator() {
        if (prg != null && prg.isShowing()) {
            prg.dismiss();
        }
    }
}
