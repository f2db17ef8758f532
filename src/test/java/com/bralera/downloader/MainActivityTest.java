/*
 * Checks the home screen with three status files. The list shows three items, and tapping the
 * third starts Stories_Slider_Activity at position 2, which then opens on page 2. The two buttons
 * start RecentStories with savedData false and true.
 */
package com.bralera.downloader;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bralera.downloader.ui.RecentStories;
import com.bralera.downloader.ui.Stories_Slider_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsTheStatusesAndOpensTheSliderAndTheGrids() throws Exception {
        Storage.status("a.jpg");
        Storage.status("b.mp4");
        Storage.status("c.png");
        // Files are written first because the list is built from a scan in onCreate.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView stories = home.findViewById(R.id.RecyclerViewStories);
        assertEquals(3, stories.getAdapter().getItemCount());

        // Index 2 of the slider's scan, which need not be c.png; only the index is checked.
        stories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // start.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Stories_Slider_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("position", -1));
        Stories_Slider_Activity slider = Robolectric.buildActivity(Stories_Slider_Activity.class, opened).setup().get();
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.viewpager)).getCurrentItem());

        home.findViewById(R.id.BtnStatuses).performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(RecentStories.class.getName(), opened.getComponent().getClassName());
        // Default true makes this fail if the extra is missing.
        assertFalse(opened.getBooleanExtra("savedData", true));
        home.findViewById(R.id.BtnSaved).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("savedData", false));
    }
}
