// Stand-in for the to-do list widget library: a text field with an add button above a
// RecyclerView, built in code. The add button, or the keyboard's done key, hands the typed text
// (if any) to the add listener and clears the field.
package com.yalantis.beamazingtoday.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.listeners.BatListener;

public class BatRecyclerView extends LinearLayout {
    private final EditText field;
    private final Button addButton;
    private final RecyclerView recyclerView;
    private BatListener addItemListener;

    public BatRecyclerView(Context context) {
        this(context, null);
    }

    public BatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addButton = new Button(context);
        addButton.setText("Add");
        bar.addView(field, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(addButton);
        recyclerView = new RecyclerView(context);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        addButton.setOnClickListener(v -> addItem());
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addItem();
                return true;
            }
            return false;
        });
    }

    private void addItem() {
        String text = field.getText().toString().trim();
        if (addItemListener != null && !text.isEmpty()) {
            addItemListener.add(text);
            field.setText("");
        }
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    public void setAddButtonColor(int color) {
        addButton.setBackgroundColor(color);
        addButton.setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
    }

    public void setAddItemListener(BatListener listener) {
        addItemListener = listener;
    }

    /** Ends editing: the field loses focus and the keyboard is hidden. */
    public void revertAnimation() {
        // The library's version also plays back the animation of its add field; this stub has no
        // such animation, so it only ends editing.
        field.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }
}
