/*
 * Adds a clear button as the field's right compound drawable. The constructor loads and sizes it,
 * registers the view as its own TextWatcher and starts with it hidden. Focus changes and text
 * changes then show it only while the field both has focus and holds text, and a release over it
 * empties the field. Left, top and bottom drawables are kept each time the button is shown or
 * hidden.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velmevo.xyaq.school_tongren.R;

/**
 * An EditText with a clear button at its right end: shown while the field has focus and text; a
 * tap on it empties the field.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clear = ContextCompat.getDrawable(context, R.mipmap.edit_clear);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already
        // set; without them the drawable would have empty bounds.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(this);
        showClear(false);
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Indices 0 to 3 are left, top, right and bottom; only the right slot is replaced.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        showClear(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a release over the button (between the text's end and the right padding) clears
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // setText("") fires onTextChanged, which hides the button because the length is now 0;
            // returning true keeps this release from the superclass.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // hasFocus() is checked so that text set while the field is unfocused does not reveal the
        // button.
        showClear(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
