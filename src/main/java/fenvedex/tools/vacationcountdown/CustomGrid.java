/*
 * Adapts the parallel names and images arrays into grid cells, one per theme index, and overlays a
 * lock on each premium cell whose index the shared owned list does not hold.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

/**
 * The theme grid: a picture and a name per theme. A premium theme (one with a SKU) shows a lock
 * until its index is among the owned ones.
 */
public class CustomGrid extends BaseAdapter {
    private final Activity activity;
    private final String[] names;
    private final int[] images;
    /**
     * The caller's list is kept by reference, so indices it adds or removes show up the next time
     * a cell is bound.
     */
    private final Vector<Integer> owned;

    public CustomGrid(Activity activity, String[] names, int[] images, Vector<Integer> owned) {
        this.activity = activity;
        this.names = names;
        this.images = images;
        this.owned = owned;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.grid_theme, parent, false);
        }
        ((ImageView) cell.findViewById(R.id.gridimage)).setImageResource(images[position]);
        ((TextView) cell.findViewById(R.id.gridname)).setText(names[position]);
        // Example: position 14 has a non-empty SKU, so its lock shows unless 14 is in owned;
        // positions 0-13 have empty SKUs and never lock.
        boolean locked = !Misc.getSkus()[position].isEmpty() && !owned.contains(position);
        cell.findViewById(R.id.gridlock).setVisibility(locked ? View.VISIBLE : View.GONE);
        return cell;
    }
}
