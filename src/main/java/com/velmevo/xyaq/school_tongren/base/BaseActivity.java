package com.velmevo.xyaq.school_tongren.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.core.IActivity;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;

import net.tsz.afinal.FinalBitmap;

/**
 * Base of the app's screens: sets the layout given to the constructor, binds its views, then calls
 * initView and initData. Subclasses pass themselves as the click listener of their views.
 */
public abstract class BaseActivity extends AppCompatActivity implements IActivity, View.OnClickListener {

    /** Lets screens write BaseActivity.SkipType.RIGHT_OUT; the values are ui.SkipType's. */
    public interface SkipType {
        com.velmevo.xyaq.school_tongren.ui.SkipType RIGHT_IN = com.velmevo.xyaq.school_tongren.ui.SkipType.RIGHT_IN;
        com.velmevo.xyaq.school_tongren.ui.SkipType RIGHT_OUT = com.velmevo.xyaq.school_tongren.ui.SkipType.RIGHT_OUT;
        com.velmevo.xyaq.school_tongren.ui.SkipType BOTTOM_IN = com.velmevo.xyaq.school_tongren.ui.SkipType.BOTTOM_IN;
        com.velmevo.xyaq.school_tongren.ui.SkipType BOTTOM_OUT = com.velmevo.xyaq.school_tongren.ui.SkipType.BOTTOM_OUT;
        com.velmevo.xyaq.school_tongren.ui.SkipType OTHER = com.velmevo.xyaq.school_tongren.ui.SkipType.OTHER;
    }

    protected Context mContext;
    protected FinalBitmap mBitmap;
    protected String TAG;
    protected PopupWindow pw;
    private final int layoutRes;

    public BaseActivity(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The simple class name, used as the log tag.
        TAG = getClass().getSimpleName();
        // Registered before the layout is set; onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        // Called only for its effect on ScreenUtil; the returned object is not kept.
        ScreenUtil.getInstance(this);
        mBitmap = FinalBitmap.create(this);
        // The layout must be set before ButterKnife.bind, and binding must come before initView
        // and initData, which may use the bound fields.
        setContentView(layoutRes);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so AppManager no longer lists a screen that is being
        // destroyed.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** May be called from a worker thread (AlertCenterActivity does): the toast then shows on the main thread. */
    public static void toast(final String msg) {
        // A Toast needs the main Looper. On any other thread the call is posted to the main thread
        // and runs again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toast(msg);
                }
            });
            return;
        }
        // Uses the application context, so the toast does not depend on the calling screen.
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * No thread check here, unlike toast(String): call this only on the main thread.
     */
    public static void toast(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    protected void skip(Class<?> cls, com.velmevo.xyaq.school_tongren.ui.SkipType animation) {
        skip(cls, null, animation);
    }

    protected void skip(Class<?> cls, Bundle bundle, com.velmevo.xyaq.school_tongren.ui.SkipType animation) {
        startActivity(intent(cls, bundle));
        Util.skipAnimation(this, animation);
    }

    protected void skip(Class<?> cls, int requestCode, com.velmevo.xyaq.school_tongren.ui.SkipType animation) {
        skip(cls, requestCode, null, animation);
    }

    /** Starts cls for a result that comes back to onActivityResult with requestCode. */
    protected void skip(Class<?> cls, int requestCode, Bundle bundle, com.velmevo.xyaq.school_tongren.ui.SkipType animation) {
        startActivityForResult(intent(cls, bundle), requestCode);
        Util.skipAnimation(this, animation);
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /** Closes the screen with the given transition (none for null). */
    public void defaultFinish(com.velmevo.xyaq.school_tongren.ui.SkipType animation) {
        finish();
        Util.skipAnimation(this, animation);
    }

    /** Stretches the loading and empty views to the screen size, so they cover the list area. */
    protected void setLayoutParams(LoadingView loadingView, EmptyView emptyView) {
        fillScreen(loadingView);
        fillScreen(emptyView);
    }

    private static void fillScreen(View view) {
        // The view must already have layout params, as views inflated into a layout do. Otherwise
        // this throws NullPointerException.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the whole-screen size from ScreenUtil, not the parent's size.
        params.width = ScreenUtil.width;
        params.height = ScreenUtil.height;
        view.setLayoutParams(params);
    }
}
