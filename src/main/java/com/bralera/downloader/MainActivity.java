/*
 * Sets up the home screen: a horizontal list of the files in the statuses folder, and two buttons
 * that both open RecentStories. The savedData extra tells RecentStories whether to show the
 * statuses or the saved copies. The list is filled from Stories_Slider_Activity's scan, so a
 * tapped item index is also a slider page.
 */
package com.bralera.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralera.downloader.adapter.home_stories_adapter;
import com.bralera.downloader.ui.RecentStories;
import com.bralera.downloader.ui.Stories_Slider_Activity;

import java.io.File;

/**
 * Home screen: a row of the statuses, and the ways into the status and saved grids.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.RecyclerViewStories);
        // Horizontal and not reversed, so items run left to right in scan order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The slider opens at the tapped index of its own scan, so the row is built from that scan.
        recyclerView.setAdapter(new home_stories_adapter(this, Stories_Slider_Activity.getFile(
                new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"))));

        findViewById(R.id.BtnStatuses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // savedData false picks the statuses tabs; true, below, picks the saved tabs
                // (Saved Images and Saved Videos in the tests).
                startActivity(new Intent(MainActivity.this, RecentStories.class).putExtra("savedData", false));
            }
        });
        findViewById(R.id.BtnSaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, RecentStories.class).putExtra("savedData", true));
            }
        });
    }
}
