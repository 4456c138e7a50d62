package com.mivorio.dev761382.app866633;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: it loads no ad and leaves the
 * ad area empty.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }
}
