// Stand-in for the to-do list widget library: told when a row's check box is ticked or cleared.
package com.yalantis.beamazingtoday.listeners;

import com.yalantis.beamazingtoday.interfaces.BatModel;

public interface OnItemClickListener {
    void onClick(BatModel item, int position);
}
