// Stand-in for the to-do list widget library: the list's item animator, the plain RecyclerView
// animations. setPosition keeps the row a move lands on.
package com.yalantis.beamazingtoday.ui.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class BatItemAnimator extends DefaultItemAnimator {
    private int position = -1;

    public void setPosition(int position) {
        this.position = position;
    }
}
