/*
 * Attaches four views from a DangerAddressFragment layout to the fragment's package-private fields
 * by resource id, and clears them again on unbind. findRequiredView fails, naming the quoted
 * field, when an id is missing, and castView casts the view to the field's declared type.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.SlideBar;

public class DangerAddressFragment$$ViewBinder<T extends DangerAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'base_listview'");
    target.base_listview = finder.castView(view, R.id.base_listview, "field 'base_listview'");
    view = finder.findRequiredView(source, R.id.slideBar, "field 'slideBar'");
    target.slideBar = finder.castView(view, R.id.slideBar, "field 'slideBar'");
    view = finder.findRequiredView(source, R.id.float_letter, "field 'float_letter'");
    target.float_letter = finder.castView(view, R.id.float_letter, "field 'float_letter'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old views.
    target.listView = null;
    target.base_listview = null;
    target.slideBar = null;
    target.float_letter = null;
  }
}
