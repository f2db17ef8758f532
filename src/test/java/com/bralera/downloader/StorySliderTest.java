/*
 * Drives ImageStorySliderActivity and VideoStorySliderActivity directly with position and
 * savedData extras, pressing buttons on the current page only. It covers saving a status into the
 * saver folder with a toast and a media-scan broadcast, and deleting a saved file and its page. It
 * also covers sharing and playing a video, the swipe hint shown once across both sliders, and the
 * interstitial attempt on every seventh save. Contant's counters are static and outlive a test, so
 * each test starts from zero.
 */
package com.bralera.downloader;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.bralera.downloader.ui.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorySliderTest {

    @Before
    public void resetCounters() {
        Contant.ADCOUNT = 0;
        Contant.SAVECOUNT = 0;
    }

    private static <T extends android.app.Activity> T open(Class<T> slider, int position, boolean savedData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), slider)
                .putExtra("position", position).putExtra("savedData", savedData);
        // Runs the full lifecycle so the pager is laid out before buttons are looked up.
        return Robolectric.buildActivity(slider, intent).setup().get();
    }

    private static Button button(android.app.Activity slider, int id) {
        // Searches only the current page, because neighbouring pages kept by the pager hold views
        // with the same ids.
        return Storage.currentPage((ViewPager) slider.findViewById(R.id.viewpager)).findViewById(id);
    }

    @Test
    public void saveCopiesTheStatusIntoTheSaverFolderAndScansIt() throws Exception {
        File status = Storage.status("a.jpg");
        ImageStorySliderActivity slider = open(ImageStorySliderActivity.class, 0, false);

        Button save = button(slider, R.id.BtnSave);
        // The label shows the mode: SAVE for statuses, DELETE for saved files as in the next test.
        assertEquals("SAVE", save.getText().toString());
        assertEquals(View.GONE, button(slider, R.id.BtnPlay).getVisibility());
        save.performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "What'sapp Saver/a.jpg");
        // A byte comparison is enough because Storage writes each file's name as its content.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Story Saved", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so earlier broadcasts do not matter.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void deleteRemovesTheSavedFileAndItsPage() throws Exception {
        File first = Storage.saved("x.jpg");
        File second = Storage.saved("y.jpg");
        ImageStorySliderActivity slider = open(ImageStorySliderActivity.class, 1, true);
        ViewPager pager = slider.findViewById(R.id.viewpager);
        // Which of x.jpg and y.jpg is at index 1 depends on the slider's scan, so the path is read
        // from paths instead of assumed.
        String shown = slider.paths.get(1);

        Button delete = button(slider, R.id.BtnSave);
        assertEquals("DELETE", delete.getText().toString());
        delete.performClick();

        assertFalse(new File(shown).exists());
        // Exactly one file remains: the shown one is gone and the other is untouched.
        assertTrue(first.exists() != second.exists());
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void videoSliderSharesAndPlaysTheVideo() throws Exception {
        File video = Storage.status("v.mp4");
        VideoStorySliderActivity slider = open(VideoStorySliderActivity.class, 0, false);

        button(slider, R.id.BtnShare).performClick();
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Button play = button(slider, R.id.BtnPlay);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent playIntent = shadowOf(slider).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), playIntent.getComponent().getClassName());
        assertEquals(video.getPath(), playIntent.getStringExtra("VideoPath"));

        // The intent from the play button is replayed into VideoPlayer to see the path reach the
        // VideoView.
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, playIntent).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(video.getPath(), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void theSwipeHintShowsOnceAcrossTheSliders() throws Exception {
        // v.mp4 gives the video slider opened later a file to show.
        Storage.status("v.mp4");
        open(ImageStorySliderActivity.class, 0, false);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Swipe to see other stories", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.dismiss();

        open(VideoStorySliderActivity.class, 0, false);
        // Still the dismissed hint, so the video slider showed no dialog: the shown-once state
        // spans both slider classes.
        assertEquals(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void everySeventhSaveTriesAnInterstitialOnlyWhenConnected() throws Exception {
        Storage.status("a.jpg");
        ImageStorySliderActivity slider = open(ImageStorySliderActivity.class, 0, false);
        Button save = button(slider, R.id.BtnSave);
        // Seven saves of one file: the seventh resets SAVECOUNT to 0 and, with a network
        // connected, shows the progress dialog.
        for (int i = 0; i < 7; i++) {
            save.performClick();
        }
        assertTrue(slider.progressDialog.isShowing());
        assertEquals(0, Contant.SAVECOUNT);
        // Three seconds of looper time close the progress dialog.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(slider.progressDialog.isShowing());

        ConnectivityManager cm = (ConnectivityManager) slider.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes Contant.checkConnection return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 7; i++) {
            save.performClick();
        }
        // Offline, the seventh save still resets SAVECOUNT to 0 but shows no progress dialog.
        assertEquals(0, Contant.SAVECOUNT);
        assertFalse(slider.progressDialog.isShowing());
    }
}
