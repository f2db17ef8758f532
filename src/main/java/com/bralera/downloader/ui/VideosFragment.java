/*
 * Reuses ImagesFragment's grid, changing only the slider opened on a tap, the video flag and the
 * file scan.
 */
package com.bralera.downloader.ui;

import com.bralera.downloader.VideoStorySliderActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * ImagesFragment's grid over the .mp4, .3gp and .mkv files of the same folder, with the play
 * overlay; a tap opens the video slider.
 */
public class VideosFragment extends ImagesFragment {

    public VideosFragment() {
        // Set in the constructor so they are in place before any lifecycle call can read them.
        sliderActivity = VideoStorySliderActivity.class;
        IsVideo = true;
    }

    /**
     * The slider's own scan of dir, so a tapped position is the slider's page.
     */
    @Override
    public ArrayList<String> getFile(File dir) {
        return VideoStorySliderActivity.getFile(dir);
    }
}
