// Stand-in for the StartApp SDK, which is not rebuilt here: no ad network is reachable.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
