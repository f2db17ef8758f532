// Stand-in for the StartApp SDK, which is not rebuilt here: no ad network is reachable, so no ad
// or splash is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
