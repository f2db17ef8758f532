/*
 * Runs the real launcher path as a smoke run that asserts nothing. Status files are copied into
 * the emulated storage, and the launcher activity is looked up from the manifest and run through
 * setup. Background image loads get time to land. Then it prints the visible texts and the home
 * list's count, and saves a PNG of the window.
 */
package com.bralera.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app from its launcher on Robolectric's phone: `mvn -q test -Dtest=AppStart`. It puts
 * the status files of -Dstatuses (by default stubs/statuses/) where the messaging app leaves them,
 * starts the launcher activity, prints the texts on screen and how many statuses the home list
 * shows, and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // listFiles gives null for a missing folder, so -Dstatuses must name an existing one; the
        // default is relative to the working directory.
        for (File file : new File(System.getProperty("statuses", "stubs/statuses")).listFiles()) {
            Files.copy(file.toPath(), new File(statuses, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Taken from the manifest's launcher entry, so the run follows whichever activity is
        // declared there.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the home list is laid out
        // before it is read.
        Activity home = Robolectric.buildActivity(start, launcher).setup().get();
        // Glide loads the thumbnails on its own threads and hands them to the main looper.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms real sleep and 100 ms of looper time: worker threads get
            // about three seconds in all, and what they post to the main looper is run.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        View root = home.getWindow().getDecorView();
        System.out.println("Started " + start.getName());
        printTexts(root);
        RecyclerView stories = home.findViewById(R.id.RecyclerViewStories);
        System.out.println("Statuses on the home list: " + stories.getAdapter().getItemCount());

        // The window's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(home.getWindow(), shot, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        // Relative path, so target/ must already exist, as it does under Maven.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * A hidden view skips its whole subtree. A TextView with text, buttons included, is printed
     * without descending, and only ViewGroups are walked.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
