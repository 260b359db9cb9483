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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class Amazon  extends Activity {
	Activity activity = this;
	int activeCD;
	AdView adView;
	int bg;
    int themeID;
    int themeCD2;
    int themeCD3;
    Context context;
    ProgressDialog progressBar;
	SharedPreferences sP;

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.giftshop);


        context = this;
		sP = PreferenceManager.getDefaultSharedPreferences(this);

		// The dialog opens before loading starts, and onPageFinished closes it; the isShowing
		// check lets later finish callbacks, such as those after a redirect, pass harmlessly.
		progressBar = ProgressDialog.show(Amazon.this, "Loading","Just a second...");

		WebView browser = findViewById(R.id.webview);
		String myUrl = getResources().getString(R.string.vcurl) + "/amazon.php";

		// use different url for DE
		Locale locale = Locale.getDefault();
		// Locale.toString gives forms like "de" or "de_AT", so any German locale, for example
		// "de_AT", loads amazon_de.php.
		String language = locale.toString();
		if (language.startsWith("de")) {
			myUrl = getResources().getString(R.string.vcurl) + "/amazon_de.php";
		}
		browser.loadUrl(myUrl);

		browser.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {

					progressBar.dismiss();
				}
			}

			// Returning true cancels loading in this WebView after the link has gone to an
			// external viewer; returning false lets the WebView load the link itself.
			public boolean shouldOverrideUrlLoading	(WebView view,  WebResourceRequest request)
			{
				String newUrl = request.getUrl().toString();
				if (newUrl != null && newUrl.startsWith("https://www.amazon"))
				{
					// open again here in real browser
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
					view.getContext().startActivity(intent);
					return true;
				}
				return false;
			}


		});

		WebSettings webSettings = browser.getSettings();
		webSettings.setJavaScriptEnabled(true);

	}


}
