/*
 * Inflates a shared title layout into itself, keeps its four child views and offers setters for
 * their visibility, text, icons, colours and click listeners. The right-hand button and image
 * setters make them visible; the left button and title setters leave visibility alone.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;

/**
 * The screens' title bar: a left button (title_btn_left), the title (title_txt), a right text
 * button (title_btn_right) and a right image button (title_img_right).
 */
public class TitleBarView extends RelativeLayout {
    /** Side of the button's text on which its icon is drawn. */
    public enum Orientation {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private Button btnLeft;
    private Button btnRight;
    private ImageButton imgRight;
    private TextView tvTitle;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the findViewById calls below search the inflated children;
        // the layout must hold these ids with these view types, or the casts fail or later calls
        // hit null.
        LayoutInflater.from(context).inflate(R.layout.common_title, this);
        btnLeft = (Button) findViewById(R.id.title_btn_left);
        btnRight = (Button) findViewById(R.id.title_btn_right);
        imgRight = (ImageButton) findViewById(R.id.title_img_right);
        tvTitle = (TextView) findViewById(R.id.title_txt);
    }

    /** Visibility of the left button, the title and the right button. */
    public void setCommonTitle(int leftVisibility, int centerVisibility, int rightVisibility) {
        // Takes View visibility constants such as VISIBLE, INVISIBLE or GONE.
        btnLeft.setVisibility(leftVisibility);
        tvTitle.setVisibility(centerVisibility);
        btnRight.setVisibility(rightVisibility);
    }

    /** As above, and of the right image button. */
    public void setCommonTitle(int leftVisibility, int centerVisibility, int rightVisibility, int imgVisibility) {
        setCommonTitle(leftVisibility, centerVisibility, rightVisibility);
        imgRight.setVisibility(imgVisibility);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * Takes a colour resource id, resolved through the context, unlike setBackgroundColor2, which
     * takes the colour value itself.
     */
    public void setTitleTextColor(int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBtnLeft(int iconRes, Orientation orientation) {
        setIcon(btnLeft, iconRes, orientation);
    }

    public void setBtnLeft(String text) {
        btnLeft.setText(text);
    }

    public void setBtnRight(String text) {
        // Each right-button setter makes the button visible, even after setCommonTitle has hidden
        // it.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
    }

    public void setBtnRight(int textRes) {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(textRes);
    }

    public void setBtnRight(int iconRes, Orientation orientation) {
        btnRight.setVisibility(View.VISIBLE);
        setIcon(btnRight, iconRes, orientation);
    }

    /** The right button as an icon alone. */
    public void setBtnRight2(int iconRes, Orientation orientation) {
        // Clearing the text first leaves the icon alone on the button; setBtnRight then shows the
        // button and sets the icon.
        btnRight.setText("");
        setBtnRight(iconRes, orientation);
    }

    public void setImageBtnRight(int iconRes) {
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(iconRes);
    }

    public void setBtnLeftOnclickListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setBtnRightOnclickListener(OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    public void setImageBtnRightOnclickListener(OnClickListener listener) {
        imgRight.setOnClickListener(listener);
    }

    /** Clicks on the title text. */
    public void setTextOnclickListener(OnClickListener listener) {
        tvTitle.setOnClickListener(listener);
    }

    /** The bar's colour as a colour value. */
    public void setBackgroundColor2(int color) {
        setBackgroundColor(color);
    }

    /** The app's title colour. */
    public void setBgColor() {
        setBackgroundResource(R.color.title_bg);
    }

    /**
     * Uses the drawable's intrinsic size and replaces all four compound drawables, so an icon on
     * one side removes any earlier icon on another; RIGHT and a null orientation both place it on
     * the right.
     */
    private void setIcon(TextView button, int iconRes, Orientation orientation) {
        // An unknown resource id makes ContextCompat throw instead of returning null.
        Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
        if (orientation == Orientation.LEFT) {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else if (orientation == Orientation.TOP) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else if (orientation == Orientation.BOTTOM) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }
}
