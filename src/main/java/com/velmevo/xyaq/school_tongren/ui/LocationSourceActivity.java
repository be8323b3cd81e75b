/*
 * Takes AMap location fixes from the client started in initData. Each successful fix overwrites
 * lat, lon, the coordinate text and the address field, so the latest fix wins and replaces any
 * address the user typed before it. The confirm button puts the stored coordinates and the edited
 * address into the result and closes the screen. The client is released in onDestroy.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * Picks the place of an alarm: shows the current fix and its address, which the user may correct;
 * the right title button returns lat, lon (double) and address as RESULT_OK.
 */
public class LocationSourceActivity extends BaseActivity implements AMapLocationListener {
    private AMapLocationClient client;
    private EditText etAddress;
    private TextView tvCoord;
    /**
     * Hold the last successful fix; until one arrives they are still 0.0, and the confirm button
     * returns those values.
     */
    private double lat;
    private double lon;

    public LocationSourceActivity() {
        super(R.layout.activity_location_source);
    }

    @Override
    public int getTitleName() {
        return R.string.title_location_source;
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnRight(R.string.tv_sure);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        titleBarView.setBtnRightOnclickListener(this);
        etAddress = (EditText) findViewById(R.id.et_address);
        tvCoord = (TextView) findViewById(R.id.tv_coord);
    }

    @Override
    public void initData() {
        client = new AMapLocationClient(this);
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code keeps the previous coordinates and text and only shows the SDK's
        // error message.
        if (location.getErrorCode() != 0) {
            toast(location.getErrorInfo());
            return;
        }
        lat = location.getLatitude();
        lon = location.getLongitude();
        tvCoord.setText(lat + ", " + lon);
        etAddress.setText(location.getAddress());
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("lat", lat);
        data.putExtra("lon", lon);
        // The address is read from the field at confirm time, so the caller receives the user's
        // edits.
        data.putExtra("address", etAddress.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client before the activity itself is torn down.
        client.onDestroy();
        super.onDestroy();
    }
}
