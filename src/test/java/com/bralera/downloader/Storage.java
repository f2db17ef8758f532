/*
 * Each file's content is its own name, so copies can be compared byte for byte, and the folder is
 * created first. currentPage picks the shown page out of the pager's children, which also include
 * laid-out neighbours.
 */
package com.bralera.downloader;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts files where the messaging app leaves its statuses and where the app saves them, in
 * Robolectric's emulated external storage.
 */
public class Storage {

    public static File status(String name) throws IOException {
        return write("WhatsApp/Media/.Statuses", name);
    }

    public static File saved(String name) throws IOException {
        return write("What'sapp Saver", name);
    }

    private static File write(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes());
        out.close();
        return file;
    }

    /**
     * The page the pager shows: the one laid out where it has scrolled to.
     */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is current when its left edge equals the scroll offset: on a 1080-pixel-wide
            // pager with no margin, page 1 sits at left 1080 while scrollX is 1080.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page laid out at " + pager.getCurrentItem());
    }
}
