// Stand-in for the to-do list widget library: told when the list is tapped outside any row.
package com.yalantis.beamazingtoday.listeners;

public interface OnOutsideClickedListener {
    void onOutsideClicked();
}
