/*
 * Base class for fragments that inflate a fixed layout passed to the constructor, bind their @Bind
 * fields, and then call initView once the view exists. It gives subclasses several skip overloads
 * that start an activity by class or by action, each with optional extras, request code and
 * transition animation. It also provides a loading dialog made on first use and shown and hidden
 * by show and dismiss, plus short and long toasts. The activity context and the FinalBitmap loader
 * are static, so all fragments of this type share them.
 */
package com.velmevo.xyaq.school_tongren.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.Util;

import net.tsz.afinal.FinalBitmap;

/**
 * 基类fragment
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected static final int SEQ_RISE = 0; // 升序排列标识
    protected static final int SEQ_DROP = 1; // 降序排列标识
    protected DefaultDailog mProgressDialog;
    /**
     * Static: each onCreateView overwrites it with that fragment's activity, so all subclasses see
     * the activity of whichever fragment created its view last.
     */
    protected static Activity mContext;
    /**
     * Created once, from the first activity that reaches onCreateView, and then reused by every
     * fragment.
     */
    protected static FinalBitmap mBitmap = null;
    private int layoutRes;// 布局id

    public BaseFragment(int layoutRes) {
        super();
        this.layoutRes = layoutRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(layoutRes, container, false);
        // Binding here, before onViewCreated, means the @Bind fields are already set when initView
        // runs.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        if (mBitmap == null) {
            mBitmap = FinalBitmap.create(mContext);
        }
        return view;
    }

    /**
     * 传递视图
     *
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView receives the same view that onCreateView returned, after binding.
        initView(view);
    }

    /**
     * 页面跳转传输
     *
     * @param cls       目标页面的Class
     * @param animation 返回上一页时的动画
     */
    protected void skip(Class<?> cls, SkipType animation) {
        // The null argument selects the Class, Bundle, SkipType overload, because null cannot be
        // an int.
        skip(cls, null, animation);
    }

    /**
     * 页面跳转传输
     *
     * @param cls
     * @param tag
     * @param animation
     */
    protected void skip(Class<?> cls,
                        int tag, SkipType animation) {
        // Delegates to the request-code overload with no extras.
        skip(cls, tag, null, animation);
    }

    /**
     * 页面跳转传数据
     *
     * @param cls       目标页面的Class
     * @param bundle    参数
     * @param animation 返回上一页时的动画
     */
    protected void skip(Class<?> cls, int tag, Bundle bundle, SkipType animation) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // tag serves as the request code, so the result comes back to this fragment's
        // onActivityResult with that code.
        startActivityForResult(intent, tag);
        // The animation is applied only when one is given; the other overloads pass it to
        // Util.skipAnimation without checking.
        if (animation != null)
            Util.skipAnimation(getActivity(), animation);
    }

    /**
     * 跳转页面传递数据
     *
     * @param cls
     * @param bundle
     * @param animation
     */
    protected void skip(Class<?> cls, Bundle bundle, SkipType animation) {
        Intent intent = new Intent();
        // Uses the static mContext rather than getActivity, so the intent is built from the
        // activity last stored there.
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        Util.skipAnimation(getActivity(), animation);
    }

    /**
     * 根据字符串打开一个新的activity
     *
     * @param action    字符串
     * @param animation 关闭后动画
     */
    protected void skip(String action, SkipType animation) {
        skip(action, null, animation);
    }

    /**
     * 根据字符串打开一个Activity
     *
     * @param action    字符串
     * @param bundle    包含参数
     * @param animation 关闭后动画
     */
    protected void skip(String action, Bundle bundle, SkipType animation) {
        // The target is resolved from the action string. If no activity matches it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        Util.skipAnimation(getActivity(), animation);
    }

    /**
     * dismiss progress dialog.
     */
    public void dismiss() {
        // Does nothing when show was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            DefaultDailog.AniDraw.stop();
        }
    }

    /**
     * show process dialog.
     *
     */
    public void show() {
        // The dialog is created, and its animation started, only on the first call; later calls
        // show the same dialog again.
        if (mProgressDialog == null) {
            mProgressDialog = DefaultDailog.show(
                    getActivity(),
                    "正在加载数据...",
                    R.drawable.anim_loading, true, null);
            DefaultDailog.AniDraw.start();
        }
        mProgressDialog.show();
    }

    /**
     * Despite the parameter name, the argument is the text itself and is shown as given.
     */
    protected void toastLong(String resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up the string resource with this id before showing it.
     */
    protected void toastLong(int resId) {
        Toast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void toast(String resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    protected void toast(int resId) {
        Toast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * title
     *
     */
    protected abstract int getTitleName();

    /**
     * 初始化组件
     */
    protected abstract void initView(View view);

}
