package com.velmevo.xyaq.school_tongren.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;

/**
 * The app's progress dialog: a loading animation with a message. hidden() dismisses the one shown
 * last; AniDraw is its animation.
 */
public class DefaultDailog extends Dialog {
    public static AnimationDrawable AniDraw;
    private static DefaultDailog current;

    private DefaultDailog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    public static DefaultDailog show(Context context, String msg, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        return show(context, msg, R.drawable.anim_loading, cancelable, cancelListener);
    }

    public static DefaultDailog show(Context context, String msg, int animRes, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        DefaultDailog dialog = new DefaultDailog(context);
        dialog.setContentView(R.layout.dialog_default);
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        ImageView image = (ImageView) dialog.findViewById(R.id.iv_dialog_loading);
        image.setImageResource(animRes);
        AniDraw = (AnimationDrawable) image.getDrawable();
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        current = dialog;
        return dialog;
    }

    public static void hidden() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
