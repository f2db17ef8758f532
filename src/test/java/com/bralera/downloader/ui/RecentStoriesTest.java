/*
 * Exercises RecentStories, the two-tab grid screen. It checks the tab labels in status and saved
 * mode, and that the image grid holds only a.jpg and b.png while the video grid holds only the mp4
 * with its play overlay. Taps must open the matching slider at the tapped index, and the grids
 * rescan on resume. The save hint appears on the first opening and a progress dialog on the
 * second. The grids are empty when the status folder does not exist.
 */
package com.bralera.downloader.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralera.downloader.Contant;
import com.bralera.downloader.ImageStorySliderActivity;
import com.bralera.downloader.R;
import com.bralera.downloader.Storage;
import com.bralera.downloader.VideoStorySliderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentStoriesTest {

    @Before
    public void resetCounters() {
        // ADCOUNT is static, and the hint test depends on starting from the first opening.
        Contant.ADCOUNT = 0;
    }

    private static ActivityController<RecentStories> open(boolean savedData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentStories.class).putExtra("savedData", savedData);
        // The controller is returned so tests can pause and resume the same screen.
        return Robolectric.buildActivity(RecentStories.class, intent).setup();
    }

    private static RecyclerView grid(RecentStories screen, int tab) {
        // Goes through the adapter's fragment, whose view exists only after setup has created the
        // tab.
        return screen.adapter.getItem(tab).getView().findViewById(R.id.RecyclerViewImages);
    }

    private static String tab(RecentStories screen, int tab) {
        return ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(tab).getText().toString();
    }

    @Test
    public void statusGridsOpenTheSlidersAtTheTappedFile() throws Exception {
        Storage.status("a.jpg");
        Storage.status("b.png");
        Storage.status("c.mp4");
        // Matches neither grid, so it must be left out of both.
        Storage.status("notes.txt");
        RecentStories screen = open(false).get();
        assertEquals("Images", tab(screen, 0));
        assertEquals("Videos", tab(screen, 1));

        RecyclerView images = grid(screen, 0);
        assertEquals(2, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ImageItem).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageStorySliderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));
        assertFalse(opened.getBooleanExtra("savedData", true));
        ImageStorySliderActivity slider = Robolectric.buildActivity(ImageStorySliderActivity.class, opened).setup().get();
        ViewPager pager = slider.findViewById(R.id.viewpager);
        // The share check below ties page 1 to grid entry 1, so grid and slider list the images in
        // the same order.
        assertEquals(1, pager.getCurrentItem());
        Storage.currentPage(pager).findViewById(R.id.BtnShare).performClick();
        Intent share = shadowOf(slider).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(((ImageAdapter) images.getAdapter()).ImageList.get(1))), share.getParcelableExtra(Intent.EXTRA_STREAM));

        RecyclerView videos = grid(screen, 1);
        assertEquals(1, videos.getAdapter().getItemCount());
        View cell = videos.findViewHolderForAdapterPosition(0).itemView;
        // The play overlay marks a video cell.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.PlayBtnImg).getVisibility());
        cell.findViewById(R.id.ImageItem).performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoStorySliderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("position", -1));
    }

    @Test
    public void savedGridDropsADeletedFileOnResume() throws Exception {
        Storage.saved("x.jpg");
        File second = Storage.saved("y.jpg");
        ActivityController<RecentStories> controller = open(true);
        RecentStories screen = controller.get();
        // Saved mode shows the saver folder, here x.jpg and y.jpg.
        assertEquals("Saved Images", tab(screen, 0));
        assertEquals("Saved Videos", tab(screen, 1));
        assertEquals(2, grid(screen, 0).getAdapter().getItemCount());

        // Removed outside the app; only the pause and resume cycle makes the grid rescan.
        second.delete();
        controller.pause().resume();
        assertEquals(1, grid(screen, 0).getAdapter().getItemCount());
    }

    @Test
    public void theSaveHintShowsOnlyOnTheFirstOpenAndTheSecondTriesAnInterstitial() {
        // The first opening shows the save hint dialog.
        open(true);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Click on the item to save and share it", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.dismiss();

        open(false);
        // The second opening shows a ProgressDialog instead of the hint; two shown dialogs in all
        // means nothing else appeared.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aMissingStatusFolderLeavesTheGridsAndPagerEmptyUntilStatusesArrive() throws Exception {
        // No file was written, so the status folder does not exist yet.
        ActivityController<RecentStories> controller = open(false);
        RecentStories screen = controller.get();
        assertEquals(0, grid(screen, 0).getAdapter().getItemCount());
        assertEquals(0, grid(screen, 1).getAdapter().getItemCount());
        // Built with no extras; with no files the pager is given no adapter at all, not an empty
        // one.
        ImageStorySliderActivity slider = Robolectric.buildActivity(ImageStorySliderActivity.class).setup().get();
        assertNull(((ViewPager) slider.findViewById(R.id.viewpager)).getAdapter());

        Storage.status("a.jpg");
        // Resume rescans and finds the folder that the write created.
        controller.pause().resume();
        assertEquals(1, grid(screen, 0).getAdapter().getItemCount());
    }
}
