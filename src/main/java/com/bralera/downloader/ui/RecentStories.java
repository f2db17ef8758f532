/*
 * Hosts two tabs, one ImagesFragment and one VideosFragment, in a ViewPager linked to a TabLayout,
 * and shows banner and interstitial ads around them. The "savedData" intent extra decides whether
 * the tabs list saved files or fresh statuses. The fragments read the public IsSavedData field
 * from this activity when they build their views. On the first launch a one-time hint dialog takes
 * the place of the interstitial logic.
 */
package com.bralera.downloader.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.bralera.downloader.Contant;
import com.bralera.downloader.R;

public class RecentStories extends AppCompatActivity {

    ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Defaults to true when the intent carries no "savedData" extra, so saved files are shown
     * unless the caller says otherwise.
     */
    public boolean IsSavedData;

    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_stories);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        // ADCOUNT is a counter shared through Contant and raised each time this screen or the
        // slider opens. When the dialog branch is skipped each time, opens count 1, 2, 3 up to 7.
        // At 2 an interstitial is tried, and at 7 the count resets to 0, so the next try comes
        // seven opens later.
        Contant.ADCOUNT++;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads is Loading...");
        progressDialog.setCancelable(false);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interetial_ad));

        // The flag is stored before the dialog is built, so the hint is shown only on the first
        // run.
        if (!Pref.getValue(this, "IsOneTimeDisplayed", false, "statussaver")) {
            Pref.setValue(this, "IsOneTimeDisplayed", true, "statussaver");
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("Click on the item to save and share it")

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
                    // The progress dialog blocks the screen for 3.5 seconds while the ad loads.
                    // The ad is shown only if it finished loading in that time; otherwise nothing
                    // more happens.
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


        // Read before setupViewPager, which uses it to choose the tab titles.
        IsSavedData = getIntent().getBooleanExtra("savedData", true);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);



        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void setupViewPager(ViewPager viewPager) {
        Log.e("TAG", "setupViewPager");

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (IsSavedData) {
            adapter.addFragment(new ImagesFragment(), "Saved Images");
            adapter.addFragment(new VideosFragment(), "Saved Videos");

        } else {
            adapter.addFragment(new ImagesFragment(), "Images");
            adapter.addFragment(new VideosFragment(), "Videos");
        }
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the pager to refresh its tabs on every return to this screen; the null check covers
        // a resume before setupViewPager has run.
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
