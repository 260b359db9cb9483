/*
 * Shows the stored user name and routes to other screens. Tapping the name row hands the current
 * text and its TextView to Utils.showDialog, each trip tab opens that countdown's settings screen,
 * and Back starts MainActivity. Every navigation finishes this page, so it does not stay on the
 * back stack.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

/**
 * General settings: the user's name (stored by Utils.showDialog under "name") and the tabs to
 * the settings of each countdown.
 */
public class Settings extends Activity {

    TextView nameTV;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        nameTV = findViewById(R.id.username);
        // An unset name shows as an empty field.
        nameTV.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("name", ""));

        findViewById(R.id.relname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialog(activity, nameTV.getText().toString(), nameTV);
            }
        });
        openOnClick(R.id.trip1, Settings1.class);
        openOnClick(R.id.trip2, SettingsCD2.class);
        openOnClick(R.id.trip3, SettingsCD3.class);
    }

    /**
     * page is final so the click listener can capture it, letting one helper serve all three tabs.
     */
    private void openOnClick(int viewId, final Class<?> page) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, page));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                // Settings1 answers Back by starting MainActivity, so this page is not returned to
                // from there.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this page.
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
}
