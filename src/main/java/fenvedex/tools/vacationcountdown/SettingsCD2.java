package fenvedex.tools.vacationcountdown;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Settings of countdown 2 (preference suffix "CD2"): those of countdown 1, shown only while its
 * switch activates it.
 */
public class SettingsCD2 extends Settings1 {

    RelativeLayout reltripdetails;
    TextView trip2Switchlabel;
    ToggleButton trip2Switch;
    boolean trip2Activated;

    {
        cdID = "CD2";
        layout = R.layout.settings2;
        slot = 2;
    }

    @Override
    void setupActivation() {
        trip2Switch = findViewById(R.id.trip2Switch);
        trip2Switchlabel = findViewById(R.id.trip2switchtxt);
        reltripdetails = findViewById(R.id.reltripdetails);
        trip2Activated = sP.getBoolean("trip2Activated", false);
        trip2Switch.setChecked(trip2Activated);
        showActivated(trip2Activated);

        trip2Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                Utils.savePreferences("trip2Activated", isChecked, context);
                trip2Activated = isChecked;
                showActivated(isChecked);
                if (!isChecked) {
                    //cancel all CD2 notifications
                    for (int i = 20; i < 40; i++) {
                        NotificationHelper.cancelNotification(context, i);
                    }
                }
            }
        });
    }

    /**
     * Inactive: trip details and save are hidden and the main screen falls back to countdown 1.
     * Active: this countdown (index 1) is selected.
     */
    private void showActivated(boolean activated) {
        reltripdetails.setVisibility(activated ? View.VISIBLE : View.GONE);
        save.setVisibility(activated ? View.VISIBLE : View.GONE);
        trip2Switchlabel.setText(getString(activated ? R.string.owned : R.string.activate));
        Utils.savePreferences("selectedCD", activated ? 1 : 0, context);
    }

    /**
     * While inactive, leaving saves nothing.
     */
    @Override
    boolean saveIfActive() {
        return !trip2Activated || saveData();
    }
}
