// Stand-in for the ads SDK's load and show calls: the app calls this where an ad was loaded or
// shown. It does nothing, so no ad is loaded or shown.
package com;

public class PinkiePie {
    public static void DianePie() {
    }
}
