// Stand-in for Umeng agoo push's CallBack (org.android.agoo.common): named by a field of
// view.MyMarkerViews that nothing calls.
package org.android.agoo.common;

public interface CallBack {
}
