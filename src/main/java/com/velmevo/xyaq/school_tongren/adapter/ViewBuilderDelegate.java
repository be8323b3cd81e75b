/*
 * Builds list rows for items of type E in three steps: create a row, fill it for a position,
 * release it.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewBuilderDelegate<E> {
   View newView(LayoutInflater inflater, ViewGroup parent, E data);
   void bindView(View view, int position, E data);
   void releaseView(View view, E data);
}
