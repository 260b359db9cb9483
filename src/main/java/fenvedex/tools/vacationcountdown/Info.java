package fenvedex.tools.vacationcountdown;

import android.app.Activity;

public class Info extends Activity {
}
