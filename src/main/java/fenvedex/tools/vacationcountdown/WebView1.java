package fenvedex.tools.vacationcountdown;

import android.app.Activity;

public class WebView1 extends Activity {
}
