package com.velmevo.xyaq.school_tongren.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.core.IActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;

import net.tsz.afinal.FinalHttp;

/**
 * Base of the screens that hold fragments; the same start order as BaseActivity.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IActivity, View.OnClickListener {
    protected FragmentActivity mContext;
    /**
     * One FinalHttp per screen, created with the activity.
     */
    protected FinalHttp fh = new FinalHttp();
    private final int layoutRes;

    public BaseFragmentActivity(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        ScreenUtil.getInstance(this);
        // Same order as BaseActivity: the layout first, then ButterKnife.bind, then initView and
        // initData, which may use the bound fields.
        setContentView(layoutRes);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Returns View, as on the SDK the app was written for (like AppCompatActivity), so calls such as
     * pw.showAtLocation(findViewById(R.id.main), ...) are not ambiguous.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static void toast(String msg) {
        // No thread check, unlike BaseActivity.toast(String): call this only on the main thread.
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** Starts cls for a result that comes back to onActivityResult with requestCode. */
    protected void skip(Class<?> cls, int requestCode) {
        // No transition is set here, unlike BaseActivity.skip.
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void defaultFinish(SkipType animation) {
        finish();
        Util.skipAnimation(this, animation);
    }
}
