/*
 * Abstract link between a HorizontalScrollMenu and its pages: subclasses supply menu titles and
 * content views and handle page and menu changes.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import com.velmevo.xyaq.school_tongren.view.HorizontalScrollMenu;

import java.util.List;

public abstract class MyViewPageAdapter {

	private HorizontalScrollMenu mHorizontalScrollMenu;
	
	public void setHorizontalScrollMenu(HorizontalScrollMenu v) {
		mHorizontalScrollMenu = v;
	}
	
	public HorizontalScrollMenu getHorizontalScrollMenu() {
		return mHorizontalScrollMenu;
	}
	
	public abstract List<String> getMenuItems();
	public abstract List<View> getContentViews();
	
	public abstract void onPageChanged(View pageView, int position, boolean smoothScroll);
	public abstract void onMenuChanged(View menuView);
	
	/**
	 * Needs setHorizontalScrollMenu first; it hands this adapter back to the stored menu so the
	 * menu can reload.
	 */
	public void notifyDataSetChanged() {
		mHorizontalScrollMenu.notifyDataSetChanged(this);
	}
	
}
