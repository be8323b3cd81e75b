/*
 * Shows a list of SortModel entries as a grid inside a full-screen popup; tapping a cell passes
 * that entry to the SelectCategory callback and closes the popup. The context passed in must be an
 * Activity, because it is cast to one both here and in the dismiss listener. When the popup
 * closes, Util.backgroundAlpha sets the host activity's background alpha back to 1.0.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.SortParentAdapter;
import com.velmevo.xyaq.school_tongren.model.SortModel;
import com.velmevo.xyaq.school_tongren.util.Util;

import java.util.List;

public class EducationPop extends PopupWindow {
    private GridView lvParentCategory = null;
    private SortParentAdapter parentCategoryAdapter = null;
    private Context context;
    private SelectCategory select;
    private List<SortModel> parent;

    public EducationPop(final List<SortModel> parentStrings, Context activity , final SelectCategory selectCategory) {
        this.context=activity;
        this.select=selectCategory;
        this.parent=parentStrings;
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_menu_item, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        setOutsideTouchable(true);
        setContentView(contentView);
        //设置弹出窗体的宽和高
        setWidth( ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景图片
        setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.share_textview_bg_w));
        setTouchable(true);
        setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        lvParentCategory= (GridView) contentView.findViewById(R.id.grid_top);
        parentCategoryAdapter=new SortParentAdapter(activity, parentStrings);
        lvParentCategory.setAdapter(parentCategoryAdapter);
        lvParentCategory.setSelection(0);
        lvParentCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from this same list, so the clicked position indexes the
                // entry shown in that cell.
                selectCategory.selectCategory(parentStrings.get(position));
                dismiss();
            }
        });
        //为弹出窗体设置动画效果
        setAnimationStyle(R.style.pulldown_in_out);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the host activity back to fully opaque on every dismissal, whether it came
                // from a cell tap, an outside tap or the back key.
                Util.backgroundAlpha((Activity)context,1.0f);
            }
        });
    }

    /**
     * Receives the entry the user tapped, just before the popup dismisses itself.
     */
    public interface SelectCategory {
        public void selectCategory(SortModel model);
    }
}
