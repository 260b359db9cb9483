/*
 * Opens the app's web shop, the vcurl string plus "/shop", in a JavaScript-enabled WebView behind
 * a "Loading" progress dialog, which the WebViewClient dismisses when a page finishes. Tapped
 * links are routed by URL length: longer ones open in an external viewer through ACTION_VIEW,
 * shorter ones load inside the WebView.
 */
package fenvedex.tools.vacationcountdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;

public class GiftShop extends Activity {
    Context context;
    SharedPreferences sP;
    ProgressDialog progressBar;
    AdView adView;
    Activity activity = this;
    int activeCD;
    int bg;
    int themeID;
    int themeCD2;
    int themeCD3;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftshop);
        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        progressBar = ProgressDialog.show(this, "Loading", "Just a second...");
        WebView view;
        view = findViewById(R.id.webview);
        view.loadUrl(this.getString(R.string.vcurl) + "/shop");

        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check means later page loads do not try to dismiss a dialog that
                // is already closed.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // A URL of 41 characters or more leaves the app; one of exactly 40 stays, because
                // returning false lets the WebView load it.
                if (url.length() > 40) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        view.getSettings().setJavaScriptEnabled(true);
    }
}
