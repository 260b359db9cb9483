// Stand-in for the ads SDK: a banner size in dp. The anchored adaptive size takes the given width
// and the common banner height for it (50, 60 or 90 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width >= 728 ? 90 : width >= 468 ? 60 : 50;
        return new AdSize(width, height);
    }

    public int getHeight() {
        return height;
    }
}
