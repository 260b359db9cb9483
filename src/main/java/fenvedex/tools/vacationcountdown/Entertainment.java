package fenvedex.tools.vacationcountdown;

import android.app.Activity;

public class Entertainment extends Activity {
}
