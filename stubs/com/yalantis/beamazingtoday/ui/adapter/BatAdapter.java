// Stand-in for the to-do list widget library: the list's adapter. A row, built in code, shows the
// item's text and a check box holding its checked state; ticking the box (or tapping the row)
// sets the state on the item and tells the item click listener. A tap on the list outside any row
// tells the outside click listener. notify(type, ...) plays 0 add, 1 delete, 2 move.
package com.yalantis.beamazingtoday.ui.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;

import java.util.List;

public class BatAdapter extends RecyclerView.Adapter<BatAdapter.ViewHolder> {
    private final List<BatModel> items;
    private OnItemClickListener itemClickListener;
    private OnOutsideClickedListener outsideClickListener;

    /**
     * The library's adapter makes use of the BatListener and BatItemAnimator it is given; this
     * stub ignores both, so rows never call the listener and the animator's setPosition is never
     * called from here.
     */
    public BatAdapter(List<BatModel> items, BatListener listener, BatItemAnimator animator) {
        this.items = items;
    }

    public BatAdapter setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public BatAdapter setOnOutsideClickListener(OnOutsideClickedListener listener) {
        outsideClickListener = listener;
        return this;
    }

    public void notify(int type, int position) {
        if (type == 0) {
            notifyItemInserted(position);
        } else if (type == 1) {
            notifyItemRemoved(position);
        }
    }

    public void notify(int type, int from, int to) {
        if (type == 2) {
            notifyItemMoved(from, to);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox box = new CheckBox(parent.getContext());
        TextView text = new TextView(parent.getContext());
        row.addView(box);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new ViewHolder(row, box, text);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BatModel item = items.get(position);
        holder.text.setText(item.getText());
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setChecked(item.isChecked());
        holder.box.setOnCheckedChangeListener((button, checked) -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            BatModel model = items.get(pos);
            model.setChecked(checked);
            if (itemClickListener != null) {
                itemClickListener.onClick(model, pos);
            }
        });
        holder.itemView.setOnClickListener(v -> holder.box.toggle());
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        final GestureDetector taps = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (outsideClickListener != null
                                && recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                            outsideClickListener.onOutsideClicked();
                        }
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                taps.onTouchEvent(e);
                return false;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox box;
        final TextView text;

        ViewHolder(LinearLayout row, CheckBox box, TextView text) {
            super(row);
            this.box = box;
            this.text = text;
        }
    }
}
