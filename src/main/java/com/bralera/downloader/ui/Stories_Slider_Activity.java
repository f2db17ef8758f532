/*
 * Shows status files one per page in a swipeable pager, starting at the "position" extra, with
 * buttons to save, share or play each file. FindViews scans the .Statuses folder under external
 * storage for images and videos through getFile, and the pager adapter builds one page per path.
 * ClickEventsForAdapter wires each page's buttons to that page's own path. onCreate also runs the
 * same shared interstitial counter as RecentStories and adds a StartApp banner, and onResume and
 * onPause forward to the StartApp ad object.
 */
package com.bralera.downloader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.bralera.downloader.Contant;
import com.bralera.downloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Stories_Slider_Activity extends AppCompatActivity {


    private MyViewPagerAdapter myViewPagerAdapter;
    private ViewPager viewPager;
    /**
     * Filled once in FindViews and read by index by the adapter and by every button listener.
     */
    ArrayList<String> paths;
    /**
     * Starting page taken from the intent; 0 when the extra is missing.
     */
    int pos = 0;

    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_story_slider);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        // Shares the ADCOUNT cycle with RecentStories. An interstitial is tried when the count
        // reaches 2, and the count wraps to 0 at 7, counting opens of both screens together.
        Contant.ADCOUNT++;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads is Loading...");
        progressDialog.setCancelable(false);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interetial_ad));

        pos = getIntent().getIntExtra("position", 0);
        // The StartApp SDK is initialised before the banner is created further down, and its
        // splash ad is turned off.
        StartAppSDK.init(this, getResources().getString(R.string.app_id_startapp), false);
        StartAppAd.disableSplash();

        // Stored as the string "0" or "1" rather than as a boolean. The value is set before the
        // dialog is shown, so the swipe hint appears only once.
        if (Pref.getValue(this, "isfirst", "0", "statussaver").equals("0")) {
            Pref.setValue(this, "isfirst", "1", "statussaver");
            new AlertDialog.Builder(Stories_Slider_Activity.this)
                    .setTitle("")
                    .setMessage("Swipe to see other stories")

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })


                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {
            if (Contant.ADCOUNT == 2) {
                if (Contant.checkConnection(this)) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    progressDialog.show();
                    // After 3.5 seconds the blocking progress dialog is removed, and the ad is
                    // shown only if it loaded within that window.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            progressDialog.dismiss();
                            if (mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                            }
                        }
                    }, 3500);
                }
            }
            if (Contant.ADCOUNT == 7) {
                Contant.ADCOUNT = 0;
            }
        }

        RelativeLayout secondLayout = findViewById(R.id.second_layout);
        Banner banner = new Banner(this);

        // Places the banner at the bottom centre of second_layout, sized to its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        secondLayout.addView(banner, params);

        FindViews();
    }


    void FindViews() {


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Story");
        toolbar.setTitleTextColor(Color.WHITE);
        // Enables the up arrow; onSupportNavigateUp turns a tap on it into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.getNavigationIcon().setColorFilter
                (getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        viewPager = findViewById(R.id.viewpager);
        paths = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));


        // With no matching files the adapter is never set, so the pager stays empty and no
        // listener is added.
        if (paths != null && paths.size() != 0) {
            myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            // If pos is beyond the last page, ViewPager clamps it to the last valid index.
            viewPager.setCurrentItem(pos, true);
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handles the toolbar's up arrow by going back, the same as the system back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Same recursive walk as ImagesFragment.getFile, but it also keeps .mp4, .3gp and .mkv files,
     * so images and videos share one list and one index range. Extension matching is
     * case-sensitive, a missing folder gives an empty list, and duplicate paths are skipped.
     */
    public static ArrayList<String> getFile(File dir) {
        File listFile[] = dir.listFiles();
        ArrayList<String> m = new ArrayList<>();
        if (listFile != null && listFile.length > 0) {

            for (File aListFile : listFile) {

                if (aListFile.isDirectory()) {

                    m.addAll(getFile(aListFile));

                } else {
                    if (aListFile.getName().endsWith(".png")
                            || aListFile.getName().endsWith(".jpg")
                            || aListFile.getName().endsWith(".jpeg")
                            || aListFile.getName().endsWith(".gif")
                            || aListFile.getName().endsWith(".bmp")
                            || aListFile.getName().endsWith(".webp")
                            || aListFile.getName().endsWith(".mp4")
                            || aListFile.getName().endsWith(".3gp")
                            || aListFile.getName().endsWith(".mkv")) {

                        String path = aListFile.getPath();

                        if (!m.contains(path)) {

                            m.add(path);
                        }
                    }
                }
            }

        }

        return m;
    }

    /**
     * Each page is a fresh layout_slider view. That view is also the key object, which is why
     * isViewFromObject compares by identity and destroyItem removes it directly.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again from the activity's system services for every page.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            try {
                view = layoutInflater.inflate(R.layout.layout_slider, container, false);
                ImageView imgShow = view.findViewById(R.id.image_stories);
                ImageView PlayBtnImg = view.findViewById(R.id.PlayBtnImg);
                Button BtnSave = view.findViewById(R.id.BtnSave);
                Button BtnShare = view.findViewById(R.id.BtnShare);
                Button BtnPlay = view.findViewById(R.id.BtnPlay);

                // Glide is given every path, whether video or image, to draw the preview.
                Glide.with(Stories_Slider_Activity.this).load(paths.get(position)).into(imgShow);

                String path = paths.get(position);

                // The extension is the text after the last dot: "/s/clip.mp4" gives "mp4", which
                // selects the video branch and shows both play controls.
                String ext = path.substring(path.lastIndexOf(".") + 1);

                if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mkv")) {
                    PlayBtnImg.setVisibility(View.VISIBLE);
                    BtnPlay.setVisibility(View.VISIBLE);
                } else {
                    PlayBtnImg.setVisibility(View.GONE);
                    BtnPlay.setVisibility(View.GONE);

                }

                ClickEventsForAdapter(position, BtnSave, BtnShare, BtnPlay, PlayBtnImg, ext);


                // Any exception while building the page is caught and printed rather than passed
                // up to the pager.
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public int getCount() {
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

        /**
         * Returning POSITION_NONE makes the pager recreate every page whenever
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }


    /**
     * Registered on the pager; all of its callbacks are empty.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    /**
     * pos and ext are final so the listeners can capture them; each page binds its own values.
     */
    void ClickEventsForAdapter(final int pos, Button btnSave, Button btnShare, Button btnPlay, ImageView playBtnImg, final String ext) {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy keeps the original file name: "/s/abc.jpg" is written as abc.jpg inside
                // the save folder that ImagesFragment scans when savedData is true.
                String Name = paths.get(pos).substring(paths.get(pos).lastIndexOf("/") + 1);

                File sourceFile = new File(paths.get(pos));
                File outFile = new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver/" + Name);
                // The toast appears only after copyFile returns; an IOException shows a failure
                // toast instead.
                try {
                    GeneralUtil.copyFile(sourceFile, outFile);

                    Toast.makeText(Stories_Slider_Activity.this, "Story Saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Stories_Slider_Activity.this, "Story not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ext.equalsIgnoreCase("mp4")
                        || ext.equalsIgnoreCase("3gp")
                        || ext.equalsIgnoreCase("mkv")) {
                    final Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))));
                    startActivity(Intent.createChooser(share, "Share video using"));
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // setFlags replaces any flags already on this intent, leaving only
                    // FLAG_GRANT_READ_URI_PERMISSION.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("image/jpg");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))));
                    startActivity(Intent.createChooser(share, "Share image using"));

                }

            }
        });


        // The play button and the overlay image both open VideoPlayer with the same "VideoPath"
        // extra; both are visible only on video pages.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Stories_Slider_Activity.this, VideoPlayer.class);
                i.putExtra("VideoPath", paths.get(pos));
                startActivity(i);
            }
        });

        playBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Stories_Slider_Activity.this, VideoPlayer.class);
                i.putExtra("VideoPath", paths.get(pos));
                startActivity(i);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The StartApp ad object follows the activity lifecycle through these two forwarding
        // calls.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
}
