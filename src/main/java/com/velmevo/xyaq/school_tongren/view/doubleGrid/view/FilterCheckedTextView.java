package com.velmevo.xyaq.school_tongren.view.doubleGrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A filter menu item: a text that is checked or not (shown through its selected state).
 */
public class FilterCheckedTextView extends TextView implements Checkable {
    private boolean checked;

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The checked state is drawn through the selected state, so a selector styles it with
        // state_selected; isChecked reads the field, not isSelected.
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
