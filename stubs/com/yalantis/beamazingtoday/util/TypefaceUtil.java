// Stand-in for the to-do list widget library: its font, loaded from the app's assets
// (fonts/avenir.ttf, a copy of a machine font).
package com.yalantis.beamazingtoday.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {
    private TypefaceUtil() {
    }

    public static Typeface getAvenirTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/avenir.ttf");
    }
}
