// Stand-in for the ads SDK: the status handed to OnInitializationCompleteListener; it holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
