package fenvedex.tools.vacationcountdown;

import com.yalantis.beamazingtoday.interfaces.BatModel;

/**
 * One entry of the packing list as the list widget shows it: its text and whether it is checked.
 */
public class Goal implements BatModel {

    private String text;
    private boolean checked;

    public Goal(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
