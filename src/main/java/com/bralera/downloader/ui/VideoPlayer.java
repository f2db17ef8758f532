/*
 * Shows one video: the VideoPath extra goes straight to a VideoView with standard controls, and
 * playback starts in onCreate.
 */
package com.bralera.downloader.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bralera.downloader.R;

/**
 * Plays the video file named by the "VideoPath" extra.
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.videoView);
        // Gives the play, pause and seek bar that appears when the video is touched.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("VideoPath"));
        videoView.start();
    }
}
