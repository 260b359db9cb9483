// Stand-in for the short-link SDK: the result of shortening a link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    interface Suffix {
        int SHORT = 2;
    }
}
