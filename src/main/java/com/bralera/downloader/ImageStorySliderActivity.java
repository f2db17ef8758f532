/*
 * Shows image statuses from a folder on external storage as swipeable full-screen pages, with a
 * banner ad and a toolbar up arrow. onCreate reads the start position and the savedData flag from
 * the launching intent. FindViews then scans either the statuses folder or the saver folder into
 * paths, the list that every later step indexes. MyViewPagerAdapter builds one page per path and
 * hands each page's controls to ClickEventsForAdapter, which saves, deletes, shares or plays the
 * entry at that index. Saving copies the file into the saver folder, asks the media scanner to
 * index the copy and counts toward an interstitial ad on the seventh save; deleting goes through
 * deleteImage, which shrinks paths and redraws the pager.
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
import com.google.android.gms.ads.AdListener;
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
 * paths, saveddata and myViewPagerAdapter are read directly by the adapter and the click handlers,
 * so FindViews must set them before the pager gets its adapter.
 */
public class ImageStorySliderActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Index of the page to open first, taken from the "position" extra; it is 0 when the extra is
     * absent.
     */
    int pos = 0;
    /**
     * File paths shown by the pager, one per page; FindViews fills it and only deleteImage removes
     * from it.
     */
    ArrayList<String> paths;
    /**
     * True when browsing already saved files: the list then comes from the saver folder and the
     * first button deletes instead of saving.
     */
    boolean saveddata;
    /**
     * Given its unit id in onCreate, but loaded only when the save counter reaches seven.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Shown while the interstitial loads and dismissed by the delayed runnable three seconds
     * later.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_story_slider);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interetial_ad));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads is Loading...");
        // Not cancelable, so the dialog stays for the full three-second wait before the ad may
        // appear.
        progressDialog.setCancelable(false);
        pos = getIntent().getIntExtra("position", 0);
        // Without the extra the flag is false, so the statuses folder is listed and pages offer
        // SAVE.
        saveddata = getIntent().getBooleanExtra("savedData", false);

        // Show the swipe hint only on first launch
        if (Pref.getValue(ImageStorySliderActivity.this, "isfirst", "0", "statussaver").equals("0")) {
            // The stored value flips to "1" before the dialog shows, so later launches skip the
            // hint; the video slider reads the same key, so whichever screen opens first shows it.
            Pref.setValue(ImageStorySliderActivity.this, "isfirst", "1", "statussaver");
            new AlertDialog.Builder(ImageStorySliderActivity.this)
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
        mAdView.loadAd(adRequest);
        // The banner request starts before this listener is attached; of the callbacks, only the
        // failure handler does anything, logging the error code.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("error code : ", "" + errorCode);

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        // Runs last, after the intent fields are read, because the folder choice and the start
        // page depend on them.
        FindViews();

    }

    void FindViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar has installed
        // it.
        setSupportActionBar(toolbar);
        toolbar.setTitle("Story");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The icon is tinted after the up arrow is enabled, since the toolbar has a navigation
        // icon only from that point.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        viewPager = findViewById(R.id.viewpager);
        // The folder chosen here fixes what paths holds for the life of the activity; getFile
        // walks either tree recursively.
        if (saveddata) {
            paths = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver"));
        } else {
            paths = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));
        }
        // With no matching files the method returns before any adapter exists, leaving the pager
        // blank and myViewPagerAdapter null; no page buttons can then appear.
        if (paths == null || paths.size() == 0) {
            return;
        }
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // Scrolls smoothly to the caller's page; ViewPager clamps a position past the end to the
        // last page.
        viewPager.setCurrentItem(pos, true);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back: onBackPressed closes this screen, then the superclass
        // result is returned.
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
     * One page per entry of paths. Each page's buttons keep the index the page was built with.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            try {
                // attachToRoot is false because the page is added to the container explicitly
                // below, after its controls are wired.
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
                Glide.with(ImageStorySliderActivity.this).load(paths.get(position)).into(imgDisplay);
                String strfile = paths.get(position);
                // ext is the text after the last dot, e.g. "/x/.Statuses/abc.jpg" gives "jpg"; a
                // path with no dot gives lastIndexOf -1, so the whole path is kept.
                String ext = strfile.substring(strfile.lastIndexOf(".") + 1);
                // mp4, 3gp and mkv match in any case; for every other extension both play controls
                // are set to GONE so they take no space.
                if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mkv")) {
                    PlayBtnImg.setVisibility(View.VISIBLE);
                    BtnPlay.setVisibility(View.VISIBLE);

                } else {

                    PlayBtnImg.setVisibility(View.GONE);
                    BtnPlay.setVisibility(View.GONE);

                }
                // ext is passed along so the share handler picks its MIME type without parsing the
                // path again.
                ClickEventsForAdapter(position, BtnSave, BtnShare, BtnPlay, PlayBtnImg, ext);
                // The page joins the container only after it is fully wired; if any step above
                // throws, the trace is printed and the view is not added.
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page view itself serves as the key object, which isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public int getCount() {
            // Reads paths live, so the count drops by one once deleteImage removes an entry and
            // notifies the adapter.
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, so after a
            // deletion each page binds to the shifted indices of paths.
            return POSITION_NONE;
        }
    }

    /**
     * Returns paths of files in dir and its subfolders whose names end in a lowercase image suffix,
     * in listFiles order. If dir is missing or unreadable, listFiles gives null and the result is an
     * empty list, never null.
     */
    public ArrayList<String> getFile(File dir) {

        File listFile[] = dir.listFiles();

        ArrayList<String> myarrayList = new ArrayList<>();
        if (listFile != null && listFile.length > 0) {
            for (File childFile : listFile) {

                // Subfolder matches are spliced in where the folder appears, e.g. a listing of
                // a.jpg, sub/ (holding c.jpg), b.jpg yields a.jpg, sub/c.jpg, b.jpg.
                if (childFile.isDirectory()) {

                    myarrayList.addAll(getFile(childFile));

                } else {

                    // The suffix test is case-sensitive: "photo.jpg" matches, but "photo.JPG" and
                    // "photo.jpg.tmp" do not.
                    if (childFile.getName().endsWith(".png") || childFile.getName().endsWith(".jpg") || childFile.getName().endsWith(".jpeg") || childFile.getName().endsWith(".gif") || childFile.getName().endsWith(".bmp") || childFile.getName().endsWith(".webp")) {
                        String filepath = childFile.getPath();
                        // Skips a path already collected; contains scans the whole list, so each
                        // check grows with the number of paths gathered.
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
     * Wires one page's four controls; each handler reads paths.get(pos) when clicked, not when
     * bound.
     */
    void ClickEventsForAdapter(final int pos, Button BtnSave, Button BtnShare, Button BtnPlay, ImageView PlayBtnImg, final String ext) {

        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filepath = paths.get(pos);
                // Name is the last path segment, e.g. ".../.Statuses/abc.jpg" gives "abc.jpg", and
                // the copy in the saver folder keeps that name.
                final String Name = filepath.substring(paths.get(pos).lastIndexOf("/") + 1);
                File file = new File(paths.get(pos));
                File saveFile = new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver/" + Name);
                // In saved mode the list comes from the saver folder, so file is the displayed
                // file itself, possibly in a subfolder.
                if (saveddata) {
                    deleteImage(file, pos);
                } else {
                    try {
                        // The counter rises after the copy, so a failed copy does not count
                        // and skips the ad check, which sits inside the same try.
                        GeneralUtil.copyFile(file, saveFile);
                        Contant.SAVECOUNT++;
                        Toast.makeText(ImageStorySliderActivity.this, "Story Saved", Toast.LENGTH_SHORT).show();
                        // From KitKat on, only the single new file is scanned; older releases get
                        // a media-mounted broadcast carrying the copy's file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(saveFile);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory() + "//What'sapp Saver/" + Name)));
                        }
                        // Show an interstitial ad every seventh save
                        if (Contant.SAVECOUNT == 7) {


                            // The counter returns to 0 on every seventh save, online or not.
                            Contant.SAVECOUNT = 0;
                            // When the check fails, this seventh save ends here without an ad
                            // request.
                            if (Contant.checkConnection(ImageStorySliderActivity.this)) {
                                progressDialog.show();
                                AdRequest adRequest = new AdRequest.Builder().build();
                                // Load ads into Interstitial Ads
                                mInterstitialAd.loadAd(adRequest);
                                // The Handler is created on the main thread during the click, so
                                // the delayed runnable runs there too and can touch the dialog and
                                // the ad.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        // The ad is shown only if it finished loading within the
                                        // three seconds; otherwise the dialog simply closes.
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }
                                    }
                                }, 3000);
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The failure is only reported; no media scan is requested for this save.
                        Toast.makeText(ImageStorySliderActivity.this, "Story not saved", Toast.LENGTH_SHORT).show();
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

                    // setFlags replaces any flags the intent had with the read-grant flag before
                    // the chooser wraps it.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))));
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                }

            }
        });

        BtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button and the overlay image both open VideoPlayer with this page's
                // path in the "VideoPath" extra.
                Intent intent = new Intent(ImageStorySliderActivity.this, VideoPlayer.class);
                intent.putExtra("VideoPath", paths.get(pos));
                startActivity(intent);
            }
        });
        PlayBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageStorySliderActivity.this, VideoPlayer.class);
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

                // Removal must come before notifyDataSetChanged, because getCount and the rebuilt
                // pages read paths.
                paths.remove(position);
                myViewPagerAdapter.notifyDataSetChanged();
            } else {
                Log.e("-->", "file not Deleted :");
            }
        }
    }
}
