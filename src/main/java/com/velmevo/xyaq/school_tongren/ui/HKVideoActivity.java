package com.velmevo.xyaq.school_tongren.ui;

import com.velmevo.xyaq.school_tongren.ez.ui.realplay.EZRealPlayActivity;
import com.velmevo.xyaq.school_tongren.model.MonitorChildModel;

/**
 * 海康监控: plays one HK channel (extra HKVideo) live. HK devices are reached through the EZVIZ
 * cloud by their serial and channel number.
 */
public class HKVideoActivity extends EZRealPlayActivity {

    @Override
    public void initData() {
        MonitorChildModel model = (MonitorChildModel) getIntent().getSerializableExtra("HKVideo");
        // Integer.valueOf throws NumberFormatException if the channel number is not numeric.
        play(model.getChannelName(), model.getDeviceSerial(), Integer.valueOf(model.getChannelNo()));
    }
}
