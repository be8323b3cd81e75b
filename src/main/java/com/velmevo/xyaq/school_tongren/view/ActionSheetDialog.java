/*
 * Builds and shows a bottom-anchored dialog from an inflated layout. builder() creates the Dialog
 * and looks up the title and content views, and every later setter writes into those fields, so
 * builder() must run before any of them. Choices and text blocks are appended as TextViews to one
 * LinearLayout in call order. Each choice gets a number from a counter kept on the instance, and a
 * tap dismisses the dialog before calling that choice's listener. show() then displays what was
 * built.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.Util;

/**
 * Bottom sheet with an optional title, a column of choices (or a text) and a cancel button:
 * new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..).show().
 */
public class ActionSheetDialog {
    /** Text colour of a choice. */
    public enum SheetItemColor {
        /**
         * Each constant holds a colour resource id, which addSheetItem resolves through
         * ContextCompat.getColor when the choice is added.
         */
        BG(R.color.sheet_item_bg), BLACK(R.color.sheet_item_black);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        /** which: the choice's number, counted from 1 in the order they were added. */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout layoutContent;
    /**
     * Count of choices added so far. It is never reset, so a second builder() call on the same
     * instance continues the numbering where the earlier choices stopped.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /** Builds the dialog; call it first. */
    public ActionSheetDialog builder() {
        // Inflated with no parent because the view is handed to the dialog as its content below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is read only when the button is tapped, by which time the assignment
                // below has run.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity plus a full-width, wrap-height layout makes the window span the screen's
        // width and sit at its foot, as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        // Only setTitle changes the title's visibility; without it the title keeps the visibility
        // the layout declares.
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Adds one choice per text, all with the same listener. */
    public ActionSheetDialog addSheetItem(String[] texts, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null array throws here; an empty one adds nothing.
        for (String text : texts) {
            addSheetItem(text, color, listener);
        }
        return this;
    }

    /** Adds a choice; a tap closes the sheet and then calls the listener. */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Pre-increment makes numbering start at 1: the first choice gets which = 1 and the third
        // gets 3, counting across several array calls too.
        final int which = ++itemCount;
        TextView item = addText(text, Gravity.CENTER);
        item.setTextColor(ContextCompat.getColor(context, color.colorRes));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, and a choice with a null
                // listener still closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        return this;
    }

    /** Adds a block of text to read (no action). */
    public ActionSheetDialog addSheetContent(String text) {
        addText(text, Gravity.START);
        return this;
    }

    private TextView addText(String text, int gravity) {
        TextView tv = new TextView(context);
        // setTextSize with one argument takes scaled pixels (sp), so 16 follows the user's font
        // size setting; all four sides share the padding from Util.dip2px.
        int pad = Util.dip2px(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(gravity);
        tv.setTextSize(16);
        tv.setText(text);
        // Children are appended, so choices and text blocks appear top to bottom in the order
        // addSheetItem and addSheetContent were called, mixed freely.
        layoutContent.addView(tv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void show() {
        dialog.show();
    }
}
