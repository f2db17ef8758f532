/*
 * Checks Stories_Slider_Activity over three statuses: it opens at the position extra, and on the
 * page of b.mp4 its save, share and play buttons all act on that video.
 */
package com.bralera.downloader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralera.downloader.R;
import com.bralera.downloader.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoriesSliderTest {

    @Test
    public void opensAtThePositionAndSavesSharesAndPlaysThatStory() throws Exception {
        Storage.status("a.jpg");
        Storage.status("b.mp4");
        Storage.status("c.jpg");
        // Only position is passed; saving still goes to the saver folder, as checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stories_Slider_Activity.class).putExtra("position", 2);
        Stories_Slider_Activity slider = Robolectric.buildActivity(Stories_Slider_Activity.class, intent).setup().get();
        ViewPager pager = slider.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The index of b.mp4 is looked up in the slider's own list, since the scan order is not
        // fixed; the parent of entry 0 gives the folder path in the form the list stores.
        pager.setCurrentItem(slider.paths.indexOf(new File(slider.paths.get(0)).getParent() + "/b.mp4"), false);
        // Lets the pager lay out the new page before currentPage looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        View page = Storage.currentPage(pager);
        String video = slider.paths.get(pager.getCurrentItem());

        page.findViewById(R.id.BtnSave).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "What'sapp Saver/b.mp4").exists());
        assertEquals("Story Saved", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.BtnShare).performClick();
        Intent share = shadowOf(slider).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(new File(video)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Here the play control is PlayBtnImg rather than the BtnPlay of the video slider.
        page.findViewById(R.id.PlayBtnImg).performClick();
        Intent play = shadowOf(slider).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("VideoPath"));
    }
}
