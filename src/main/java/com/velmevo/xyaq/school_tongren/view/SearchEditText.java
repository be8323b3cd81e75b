package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A search field: the keyboard's search (or enter) key calls the search listener.
 */
public class SearchEditText extends EditText {
    private OnSearchClickListener listener;

    public interface OnSearchClickListener {
        void onSearchClick(android.view.View view);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Single line makes the keyboard show a search action instead of a new-line key.
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener == null) {
                    // False lets the default editor action run.
                    return false;
                }
                // Enter gives a down and an up event; only the down one searches.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // A null event comes from the keyboard's action key itself and searches once.
                listener.onSearchClick(SearchEditText.this);
                return true;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }
}
