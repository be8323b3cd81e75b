package com.velmevo.xyaq.school_tongren.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.ui.SkipType;

import java.util.regex.Pattern;

public class Util {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Dims (alpha below 1) or restores (1) the activity's window behind a popup. */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The device id sent with a login, or "" when the phone-state permission is not granted. */
    public static String getDeviceId(TelephonyManager tm) {
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** Whether a login name is a phone number (the login then asks which account of that phone). */
    public static boolean isMatchered(String name) {
        return checkPhoneNumber(name);
    }

    /** The transition that goes with a screen change. */
    public static void skipAnimation(Activity activity, SkipType type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case RIGHT_IN:
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case RIGHT_OUT:
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case BOTTOM_IN:
                activity.overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case BOTTOM_OUT:
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a list's or grid's height to that of all its rows, so it shows whole inside a scroll
     * view or a popup. numColumns items share a row; spacing is added between rows.
     */
    public static void setListViewHeightBasedOnChildren(AbsListView listView, int numColumns, int spacing) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int total = 0;
        for (int i = 0; i < rows; i++) {
            View item = adapter.getView(i * numColumns, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + spacing * Math.max(rows - 1, 0);
        listView.setLayoutParams(params);
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
