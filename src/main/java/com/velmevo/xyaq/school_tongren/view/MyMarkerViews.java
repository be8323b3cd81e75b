/*
 * A chart marker that shows the entry's x index, a detail suffix and its count followed by 次,
 * placed centred above the selected point. The suffix defaults to 日 unless the three-argument
 * constructor supplies another one.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import org.android.agoo.common.CallBack;

public class MyMarkerViews extends MarkerView {
    /**
     * The two-argument constructor keeps this default suffix.
     */
    private String detail="日";

    /**
     * The super constructor has already inflated layoutResource by the time this initializer runs,
     * so the lookup finds tvContent.
     */
    private TextView tvContent = (TextView) findViewById(R.id.tvContent);
    private CallBack mCallBack;
    public MyMarkerViews(Context context, int layoutResource) {
        super(context, layoutResource);
    }
    public MyMarkerViews(Context context, int layoutResource,String detail) {
        super(context, layoutResource);
        this.detail=detail;
    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if(e instanceof CandleEntry){
            CandleEntry ce = (CandleEntry) e;
            LogUtils.i("chart1",ce.getVal()+"="+ce.getHigh()+"="+ce.getXIndex());
            // Uses the high value, with no decimals; for example, x index 5, detail 日 and high 12
            // give "5日12次".
            tvContent.setText(ce.getXIndex()+detail+Utils.formatNumber(ce.getHigh(), 0, true)+"次");

        }else{
            // For entries that are not candles the value comes from getVal, formatted the same
            // way.
            tvContent.setText(e.getXIndex()+detail+Utils.formatNumber(e.getVal(), 0, true)+"次");
        }
    }
    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
