/*
 * Shows a remote "more apps" page in a JavaScript-enabled WebView behind a progress dialog that
 * closes when a page finishes loading. Google Play links go to an external viewer and every other
 * link stays inside the WebView. The back key walks back through the WebView's history before
 * leaving the activity.
 */
package fenvedex.tools.vacationcountdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.PinkiePie;
import com.google.android.gms.ads.AdView;

public class MoreApps extends Activity {

    SharedPreferences sP;
    ProgressDialog progressBar;
    AdView adView;
    private WebView mWebView;

    /**
     * shows remote html file inside webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        progressBar = ProgressDialog.show(this, "Loading", "Just a second...");
        adView = findViewById(R.id.adView);
        PinkiePie.DianePie();

        mWebView = findViewById(R.id.webview);
        mWebView.loadUrl("https://apps.appserver.example/api/more_apps/1.0/get.php?app=vacation&lang=en&system=android");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("https://play.google")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

            mWebView.goBack();
            return true;
        }
        // With no page history left, the default handling runs and the back key closes the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

}
