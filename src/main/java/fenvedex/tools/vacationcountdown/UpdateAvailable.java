/*
 * Activity that only sets the info layout as its content when created, with no further behaviour.
 */
package fenvedex.tools.vacationcountdown;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class UpdateAvailable extends Activity
{
	Context context;
	SharedPreferences prefs;

	int themeId;

	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

	}
}
