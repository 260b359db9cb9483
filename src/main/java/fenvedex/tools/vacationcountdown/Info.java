/*
 * Info screen: shows the info layout; its "more apps" button opens MoreApps.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Info extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), MoreApps.class));
			}
		});
	}
}
