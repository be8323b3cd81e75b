/*
 * A chart marker for a highlighted entry: it shows the x-axis label taken from the BarData given
 * to it, followed by a record count, and sits centred above the selected point. The chart calls
 * refreshContent with each highlighted entry and uses the offsets to position the marker.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {
    private BarData barData;
    /**
     * Field initializers run after the super constructor has inflated layoutResource, so this
     * lookup finds tvContent in that layout.
     */
    private TextView tvContent = (TextView) findViewById(R.id.tvContent);
    public MyMarkerView(Context context, int layoutResource,BarData barData) {
        super(context, layoutResource);
        this.barData=barData;
    }
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high value and all other entries show getVal; both are
        // formatted with no decimals and with thousands separators.
        if(e instanceof CandleEntry){
            CandleEntry ce = (CandleEntry) e;
            // The entry's x index has to be a valid position in the BarData x labels, or get
            // throws.
            tvContent.setText(barData.getXVals().get(e.getXIndex())+"\n共有 "+ Utils.formatNumber(ce.getHigh(), 0, true) +" 条记录");

        }else{

            tvContent.setText(barData.getXVals().get(e.getXIndex())+"\n共有 "+Utils.formatNumber(e.getVal(), 0, true)+" 条记录");
        }
        LogUtils.i("chart",barData.getXVals().get(e.getXIndex()));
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
