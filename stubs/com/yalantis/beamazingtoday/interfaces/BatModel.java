// Stand-in for the to-do list widget library: one item of the list. The row's check box sets the
// checked state through setChecked.
package com.yalantis.beamazingtoday.interfaces;

public interface BatModel {
    String getText();

    boolean isChecked();

    void setChecked(boolean checked);
}
