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
        sliderActivity = VideoStorySliderActivity.class;
        IsVideo = true;
    }

    /**
     * The files directly in dir that VideoStorySliderActivity lists, in the same order, so a
     * tapped position is the slider's page.
     */
    @Override
    public ArrayList<String> getFile(File dir) {
        File listFile[] = dir.listFiles();
        ArrayList<String> m = new ArrayList<>();
        if (listFile != null) {
            for (File aListFile : listFile) {
                String name = aListFile.getName();
                if (aListFile.isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv"))) {
                    m.add(aListFile.getPath());
                }
            }
        }
        return m;
    }
}
