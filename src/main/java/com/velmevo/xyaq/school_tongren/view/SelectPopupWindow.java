/*
 * Shows a full-width popup for picking a category from up to three grids stacked top to bottom:
 * parents, children and levels. With the first constructor, tapping a parent fills the child grid.
 * Tapping a child then fills the level grid, and tapping a level reports all three positions and
 * closes. Each tap also reports its partial choice through SelectCategory. The second constructor
 * wires only the parent grid, and a single tap reports through SelectBigCategory and closes. The
 * listeners share the selected parent index and the two adapters' selected positions.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.SortChildAdapter;
import com.velmevo.xyaq.school_tongren.adapter.SortLevelAdapter;
import com.velmevo.xyaq.school_tongren.adapter.SortParentAdapter;
import com.velmevo.xyaq.school_tongren.model.SortModel;
import com.velmevo.xyaq.school_tongren.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow {

    private Context context;
    private List<SortModel> parentStrings;
    private List<SortModel> gradeStrings;
    private SelectCategory selectCategory;
    private SelectBigCategory selectBigCategory;
    private View line1, line2;
    /**
     * parentIndex is set by each parent tap. childId and childName are filled only by a child tap
     * made while the parent at position 0 is selected.
     */
    int parentIndex = 0, childId;
    String childName;

    // 放置大类别的栏
    private GridView lvParentCategory = null;
    // 放置子类别的栏
    private GridView lvChildrenCategory = null;
    // 放置级别的栏
    private GridView lvLevelCategory = null;
    // 选择大类别适配器
    private SortParentAdapter parentCategoryAdapter = null;
    // 选择小类别的适配器
    private SortChildAdapter childrenCategoryAdapter = null;
    // 选择级别适配器
    private SortLevelAdapter levelCategoryAdapter = null;
    /**
     * Lists the children of every parent under one leading entry with id 0. Parent 0 is shown as
     * that entry by the parent listener.
     */
    private List<SortModel> allSort;

    public SelectPopupWindow(List<SortModel> parentStrings, List<SortModel> gradeStrings,
                             Context activity, SelectCategory selectCategory) {
        this.context = activity;
        this.selectCategory = selectCategory;
        this.parentStrings = parentStrings;
        this.gradeStrings = gradeStrings;
        allSort = new ArrayList<>();
        SortModel sb = new SortModel();
        sb.setName("全部");
        sb.setId(0);
        allSort.add(sb);
        // Both loops start at 1, so parent 0 and the first child of each parent are left out. For
        // example, parents [A, B, C] where B has children [b0, b1, b2] add b1 and b2 but not b0.
        for (int i = 1; i < parentStrings.size(); i++) {
            for (int k = 1; k < parentStrings.get(i).getChildSort().size(); k++) {
                SortModel bean = parentStrings.get(i).getChildSort().get(k);
                allSort.add(bean);
            }
        }
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_sort_layout, null);
        // The screen width read here becomes the popup width, so the popup spans the display. The
        // cast requires the context passed in to be an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        this.setOutsideTouchable(true);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(dm.widthPixels);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.actionsheet_top_normal));
        this.setTouchable(true);
        this.setFocusable(true);

        contentView.setFocusableInTouchMode(true);
        line1 = contentView.findViewById(R.id.line1);
        line2 = contentView.findViewById(R.id.line2);
        // 获取列表控件
        lvParentCategory = (GridView) contentView.findViewById(R.id.grid_top);
        parentCategoryAdapter = new SortParentAdapter(activity,
                parentStrings);
        lvParentCategory.setAdapter(parentCategoryAdapter);
        lvChildrenCategory = (GridView) contentView.findViewById(R.id.grid_center);
        // The child and level adapters start without data. They are filled only by the parent and
        // child click listeners.
        childrenCategoryAdapter = new SortChildAdapter(activity);
        lvChildrenCategory.setAdapter(childrenCategoryAdapter);
        Util.setListViewHeightBasedOnChildren(lvChildrenCategory, 4, 0);
        lvLevelCategory = (GridView) contentView.findViewById(R.id.grid_bottom);
        levelCategoryAdapter = new SortLevelAdapter(
                activity);
        lvLevelCategory.setAdapter(levelCategoryAdapter);

        // 绑定事件
        lvParentCategory.setOnItemClickListener(parentItemClickListener);
        lvChildrenCategory.setOnItemClickListener(childrenItemClickListener);
        lvLevelCategory.setOnItemClickListener(levelItemClickListener);

    }

    /**
     * Used for a parent-only picker. The child and level grids, the line views and gradeStrings
     * are never set up here. setSelection only scrolls to selectIndex and does not highlight it.
     */
    public SelectPopupWindow(List<SortModel> parentStrings, Context activity, SelectBigCategory selectCategory,
                             int selectIndex) {
        this.context = activity;
        this.selectBigCategory = selectCategory;
        this.parentStrings = parentStrings;
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_sort_layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        this.setOutsideTouchable(true);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(dm.widthPixels);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.actionsheet_top_normal));
        this.setTouchable(true);
        this.setFocusable(true);

        contentView.setFocusableInTouchMode(true);
        // 获取列表控件
        lvParentCategory = (GridView) contentView.findViewById(R.id.grid_top);
        parentCategoryAdapter = new SortParentAdapter(activity,
                parentStrings);
        lvParentCategory.setAdapter(parentCategoryAdapter);
        lvParentCategory.setSelection(selectIndex);
        // 绑定事件
        lvParentCategory.setOnItemClickListener(parentItem);
    }

    /**
     * Joins the recorded child as "id/name". Before any child is recorded, this gives "0/null".
     */
    public String child() {
        return childId + "/" + childName;
    }

    // 大类别单独选择监听
    private OnItemClickListener parentItem = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The popup closes even without a callback.
            if (selectBigCategory != null)
                selectBigCategory.selectBigCategory(position);
            dismiss();
        }
    };

    // 一级页面监听
    private OnItemClickListener parentItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The callback runs before the child grid changes. Its child and level arguments are 0
            // because neither has been chosen yet.
            if (selectCategory != null) {
                selectCategory.selectCategory(position, 0, 0);
            }
            parentIndex = position;

            // Position 0 shows the combined allSort list. Any other position shows that parent's
            // own child list, so tapping parent 2 shows parentStrings.get(2).getChildSort().
            if (position == 0) {
                childrenCategoryAdapter.setDatas(allSort);
            } else {
                childrenCategoryAdapter.setDatas(parentStrings.get(parentIndex).getChildSort());
            }
            // Clears the child highlight, since the child list has just been replaced.
            childrenCategoryAdapter.setSelectedPosition(-1);
            childrenCategoryAdapter.notifyDataSetChanged();
            parentCategoryAdapter.setSelectedPosition(parentIndex);
            parentCategoryAdapter.notifyDataSetChanged();
            // Reveals the divider above the child grid.
            line1.setVisibility(View.VISIBLE);
        }
    };

    // 二级页面监听
    private OnItemClickListener childrenItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (selectCategory != null) {
                // Child positions index allSort only while parent 0 is shown. Otherwise childId
                // and childName keep their earlier values.
                if (parentCategoryAdapter.getPos() == 0) {
                    childId = allSort.get(position).getId();
                    childName = allSort.get(position).getName();
                }
                // The parent position comes from the parent adapter rather than from parentIndex.
                selectCategory.selectCategory(
                        parentCategoryAdapter.getPos(), position, 0);
            }
            // Reloads the same grade list on every child tap, whichever child was picked.
            levelCategoryAdapter.setDatas(gradeStrings);
            levelCategoryAdapter.notifyDataSetChanged();
            childrenCategoryAdapter.setSelectedPosition(position);
            childrenCategoryAdapter.notifyDataSetChanged();
            line2.setVisibility(View.VISIBLE);
        }
    };

    // 级别选择监听
    private OnItemClickListener levelItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectCategory != null) {
                // Reports the full path: the parent and child positions held by their adapters,
                // and the tapped level position.
                selectCategory.selectCategory(
                        parentCategoryAdapter.getPos(), childrenCategoryAdapter.getPos(), position);

            }
            dismiss();
        }
    };

    /**
     * Receives the choice as it is built up. A 0 in smallPos or position can mean "not chosen yet"
     * as well as the first item.
     */
    public interface SelectCategory {
        void selectCategory(int bigPos, int smallPos, int position);
    }

    /**
     * Receives the single parent position chosen in the parent-only picker.
     */
    public interface SelectBigCategory {
        void selectBigCategory(int bigPos);
    }
}
