// Stand-in for the StartApp SDK, which is not rebuilt here: a banner that stays empty, since no ad
// network is reachable.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
