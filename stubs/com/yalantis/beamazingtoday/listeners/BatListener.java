// Stand-in for the to-do list widget library: told when an item is added (add field), deleted
// (swipe) or moved (drag).
package com.yalantis.beamazingtoday.listeners;

public interface BatListener {
    void add(String text);

    void delete(int position);

    void move(int from, int to);
}
