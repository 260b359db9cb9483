/*
 * Broadcast receiver whose onReceive takes no action on any intent it is given.
 */
package fenvedex.tools.vacationcountdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver{
	
	String TAG = "AlarmReceiver";
	

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
