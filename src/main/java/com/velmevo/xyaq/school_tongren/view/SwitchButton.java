package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch; a tap toggles it and isChecked() reads it.
 */
public class SwitchButton extends CheckBox {

    /**
     * Plain CheckBox behaviour; the checked state is the switch state.
     */
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
