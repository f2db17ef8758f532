/*
 * Static counters, one copy shared by every activity for the life of the process, and a check for
 * a connected active network.
 */
package com.bralera.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Counters shared by the screens that show interstitials: ADCOUNT counts screen openings and
 * SAVECOUNT counts saves.
 */
public class Contant {
    public static int ADCOUNT = 0;
    public static int SAVECOUNT = 0;

    /**
     * Whether the device has a connected network.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; the check below then gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
