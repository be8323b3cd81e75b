/*
 * Shows the picture of one alarm, passed in as the serialized alarmMonitorModel extra, with the
 * alarm's time and source below it, and lets the user save the shown image. initView reads the
 * model, loads the image from its URL, sizes the image view, enables its drawing cache and
 * registers this activity as the click listener. onClick then either closes the screen or saves
 * the cached bitmap.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.AlarmMonitorModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.TouchImageView;

public class AlarmPictureActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    TouchImageView iv_head;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.tv_alarm_detail)
    TextView tv_alarm_detail;
    private AlarmMonitorModel monitorModel;

    public AlarmPictureActivity() {
        super(R.layout.activity_alarm_picture);
    }


    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {

        Bundle bundle = getIntent().getExtras();
        monitorModel = (AlarmMonitorModel) bundle.getSerializable("alarmMonitorModel");
        String url = monitorModel.getAlarmPicUrl();
        iv_head.setImageUrl(url,false);
        // The new params copy the current ones and set the top and bottom margins to a quarter of
        // ScreenUtil.height. For example, a height of 1600 gives margins of 400, while the view
        // itself takes that full height and ScreenUtil.width.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(iv_head.getLayoutParams());
        int width = ScreenUtil.width;
        int height = ScreenUtil.height;
        margin.setMargins(0, height/4, 0, height/4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        layoutParams.height = height;
        layoutParams.width = width;
        iv_head.setLayoutParams(layoutParams);
        // 设置iv_head可缓存
        iv_head.setDrawingCacheEnabled(true);
        save.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        // The text always begins with the fixed word for "today" before the time of day, whatever
        // the alarm's actual date.
        tv_alarm_detail.setText("今天"+ DateUtils.format(Long.valueOf(monitorModel.getAlarmTime()), DateFormatEnum.hms.getType())+"\n"+"来自"+monitorModel.getAlarmName());
    }


    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the picture itself closes the screen, the same as the back case.
            case R.id.iv_head:
                defaultFinish(SkipType.RIGHT_OUT);
                break;

            case R.id.save:
                // Saves whatever getDrawingCache returns for the image, which relies on the
                // drawing cache enabled in initView. The file name is the current user id followed
                // by _head.jpg.
                Bimp.saveHeadImage(this, (iv_head.getDrawingCache()), AppShareData.getUserId() + "_head.jpg");
                break;
            case R.id.back:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            default:
                break;

        }
    }

}
