/*
 * Shows video statuses as swipeable pages through the same flow as the image slider. onCreate
 * reads the start position and the savedData flag, FindViews fills paths from the statuses folder
 * or the saver folder, and the adapter builds one page per path whose controls act on that index.
 * Here getFile keeps only .mp4, .3gp and .mkv names, so every listed page shows the play controls
 * that open VideoPlayer. Saving copies into the saver folder and raises the static save counter
 * behind the interstitial ad; in saved mode, deleting removes the file and its entry through
 * deleteImage.
 */
package com.bralera.downloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bralera.downloader.ui.GeneralUtil;
import com.bralera.downloader.ui.Pref;
import com.bralera.downloader.ui.VideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * paths, saveddata and myViewPagerAdapter are shared by FindViews, the adapter and the click
 * handlers, and must be set before the pager is attached.
 */
public class VideoStorySliderActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Start page from the "position" extra; 0 if the extra is absent.
     */
    int pos = 0;
    ArrayList<String> paths;
    /**
     * Set from the "savedData" extra; true switches the source to the saver folder and the first
     * button to DELETE.
     */
    boolean saveddata;
    private InterstitialAd mInterstitialAd;
    /**
     * Shown during the three-second wait for the interstitial; it keeps the default cancelable
     * setting, so back can close it before the delay ends.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_story_slider);
        mInterstitialAd = new InterstitialAd(this);
        // Only the unit id is set here; loadAd waits until the seventh counted save.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interetial_ad));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads is Loading...");
        pos = getIntent().getIntExtra("position", 0);
        saveddata = getIntent().getBooleanExtra("savedData", false);

        // Show the swipe hint only on first launch
        if (Pref.getValue(VideoStorySliderActivity.this, "isfirst", "0", "statussaver").equals("0")) {
            // Writes the same "isfirst" key as the image slider, so the hint appears once across
            // both screens.
            Pref.setValue(VideoStorySliderActivity.this, "isfirst", "1", "statussaver");
            new AlertDialog.Builder(VideoStorySliderActivity.this)
                    .setTitle("")
                    .setMessage("Swipe to see other stories")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads with no listener attached, so a failed request is not logged here.
        mAdView.loadAd(adRequest);
        FindViews();


    }

    void FindViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar can enable the
        // up arrow.
        setSupportActionBar(toolbar);
        toolbar.setTitle("Story");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tinted only after the up arrow is enabled, since the navigation icon exists from that
        // point.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        viewPager = findViewById(R.id.viewpager);
        if (saveddata) {
            paths = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver"));
        } else {
            // getFile walks either folder recursively and returns an empty list rather than null
            // when the folder is absent.
            paths = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));
        }
        // For an empty list no adapter is created, the pager stays blank and myViewPagerAdapter
        // remains null.
        if (paths == null || paths.size() == 0) {
            return;
        }
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // Opens on the caller's page; ViewPager clamps a position past the end to the last page.
        viewPager.setCurrentItem(pos, true);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back; the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * View pager page change listener
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * One page per path; every page is rebuilt on notifyDataSetChanged because getItemPosition
     * returns POSITION_NONE.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            try {
                // Not attached on inflate; the page is added to the container only after its
                // controls are wired.
                view = layoutInflater.inflate(R.layout.layout_slider, container, false);
                ImageView imgDisplay = view.findViewById(R.id.image_stories);
                ImageView PlayBtnImg = view.findViewById(R.id.PlayBtnImg);
                Button BtnSave = view.findViewById(R.id.BtnSave);
                Button BtnShare = view.findViewById(R.id.BtnShare);
                Button BtnPlay = view.findViewById(R.id.BtnPlay);

                if (saveddata) {
                    BtnSave.setText("DELETE");
                } else {
                    BtnSave.setText("SAVE");
                }
                Glide.with(VideoStorySliderActivity.this).load(paths.get(position)).into(imgDisplay);
                String strfile = paths.get(position);
                // Text after the last dot, e.g. "clip.mkv" gives "mkv"; every path from getFile
                // ends in one of the three extensions checked next.
                String ext = strfile.substring(strfile.lastIndexOf(".") + 1);
                // Matches in any case; the VISIBLE branch shows both the overlay icon and the play
                // button.
                if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mkv")) {
                    PlayBtnImg.setVisibility(View.VISIBLE);
                    BtnPlay.setVisibility(View.VISIBLE);

                } else {

                    PlayBtnImg.setVisibility(View.GONE);
                    BtnPlay.setVisibility(View.GONE);

                }
                // The position and ext are handed over so the handlers act on this page's entry
                // and pick the share type.
                ClickEventsForAdapter(position, BtnSave, BtnShare, BtnPlay, PlayBtnImg, ext);
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned as the page key; isViewFromObject compares it by identity.
            return view;
        }

        @Override
        public int getCount() {
            // Reads paths live, so the count drops by one after a successful delete.
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be rebuilt on notifyDataSetChanged, rebinding each one to its
            // current index in paths.
            return POSITION_NONE;
        }
    }


    /**
     * Lists files in dir and its subfolders whose names end in lowercase .mp4, .3gp or .mkv. A null
     * from listFiles (absent or unreadable dir) yields an empty list.
     */
    public static ArrayList<String> getFile(File dir) {

        File listFile[] = dir.listFiles();

        ArrayList<String> myarrayList = new ArrayList<>();
        if (listFile != null && listFile.length > 0) {
            for (File childFile : listFile) {

                // Subfolder matches are spliced in where the folder appears, in listFiles order,
                // e.g. a.mp4, sub/ (holding c.mp4), b.mp4 yields a.mp4, sub/c.mp4, b.mp4.
                if (childFile.isDirectory()) {

                    myarrayList.addAll(getFile(childFile));

                } else {

                    // Case-sensitive suffix test: "a.mp4" matches, but "a.MP4" and "a.mp4.part" do
                    // not.
                    if (childFile.getName().endsWith(".mp4") || childFile.getName().endsWith(".3gp") || childFile.getName().endsWith(".mkv")) {
                        String filepath = childFile.getPath();
                        // Duplicate paths are skipped; contains walks the list, so each check
                        // grows with the number of paths collected.
                        if (!myarrayList.contains(filepath)) {
                            myarrayList.add(filepath);
                        }
                    }
                }
            }
        }

        return myarrayList;
    }

    /**
     * pos is the bind-time index into paths. ext comes from instantiateItem and selects the share
     * type.
     */
    void ClickEventsForAdapter(final int pos, Button BtnSave, Button BtnShare, Button BtnPlay, ImageView PlayBtnImg, final String ext) {

        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filepath = paths.get(pos);
                // Name is the final path segment, e.g. ".../.Statuses/v1.mp4" gives "v1.mp4",
                // which becomes the copy's name in the saver folder.
                final String Name = filepath.substring(paths.get(pos).lastIndexOf("/") + 1);
                File file = new File(paths.get(pos));
                File saveFile = new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver/" + Name);
                if (saveddata) {
                    // In saved mode file is the displayed video itself, so the delete removes it
                    // from the saver folder.
                    deleteImage(file, pos);
                } else {
                    try {
                        // This is a shared static counter, so saves from either slider count
                        // toward the same seventh-save ad. A failed copy does not count.
                        GeneralUtil.copyFile(file, saveFile);
                        Contant.SAVECOUNT++;
                        Toast.makeText(VideoStorySliderActivity.this, "Story Saved", Toast.LENGTH_SHORT).show();
                        // KitKat and later scan the single copied file; older releases get a
                        // media-mounted broadcast with the copy's file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(saveFile);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory() + "//What'sapp Saver/" + Name)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The failure is reported and no media scan is requested for this save.
                        Toast.makeText(VideoStorySliderActivity.this, "Story not saved", Toast.LENGTH_SHORT).show();
                    }
                    // Show an interstitial ad every seventh save
                    if (Contant.SAVECOUNT == 7) {


                        // This check runs after the catch, but a failed copy leaves SAVECOUNT as it
                        // was. SAVECOUNT returns to 0 on every seventh save, online or not.
                        Contant.SAVECOUNT = 0;
                        // When the check fails, the seventh save ends here with no ad request.
                        if (Contant.checkConnection(VideoStorySliderActivity.this)) {
                            progressDialog.show();
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // Load ads into Interstitial Ads
                            mInterstitialAd.loadAd(adRequest);
                            // Created on the main thread during the click, so the runnable runs
                            // there three seconds later.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Shown only if loading finished within the delay; otherwise
                                    // the dialog just closes.
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                }
                            }, 3000);
                        }

                    }
                }
            }
        });

        BtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mkv")) {

                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("video/*");
                    waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))));
                    startActivity(Intent.createChooser(waIntent, "Share video using"));

                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    // setFlags sets the read-grant flag and replaces any flags the intent already
                    // had.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))));
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                }
            }
        });

        // The button and the overlay image both start VideoPlayer with this page's path under
        // "VideoPath".
        BtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoStorySliderActivity.this, VideoPlayer.class);
                intent.putExtra("VideoPath", paths.get(pos));
                startActivity(intent);
            }
        });
        PlayBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoStorySliderActivity.this, VideoPlayer.class);
                intent.putExtra("VideoPath", paths.get(pos));
                startActivity(intent);
            }
        });


    }

    /**
     * Acts only when the file exists and delete returns true; then the entry at position leaves
     * paths and the pager rebuilds. A missing file leaves everything unchanged.
     */
    public void deleteImage(File file, int position) {
        if (file.exists()) {
            if (file.delete()) {
                Log.e("-->", "file Deleted :");
                // Removed before notifyDataSetChanged, since getCount and the rebuilt pages read
                // paths.
                paths.remove(position);
                myViewPagerAdapter.notifyDataSetChanged();
            } else {
                Log.e("-->", "file not Deleted :");
            }
        }

    }

    /**
     * Both lifecycle overrides only call the superclass; nothing here pauses or resumes the ads or
     * the pager.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
