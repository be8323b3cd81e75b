/*
 * Shows the current avatar in a zoomable image view that spans the screen width, with a quarter of
 * the screen height left free above and below. Tapping the image closes the screen. Tapping save
 * hands the view's drawing cache to Bimp.saveHeadImage under the name userId_head.jpg.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.TouchImageView;

/**
 * 查看大头像
 */
public class MyHeadActivity extends BaseActivity {
    @Bind(R.id.iv_head)
    TouchImageView iv_head;

    @Bind(R.id.save)
    TextView save;

    private String url = null;//图片地址
    private boolean isHeader = true;//是否加载为头像

    public MyHeadActivity() {
        super(R.layout.activity_head);
    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
        // isHeader stays true in this class and is passed as setImageUrl's second argument.
        iv_head.setImageUrl(AppShareData.getAvatarUrl(), isHeader);

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                iv_head.getLayoutParams());
        int width = ScreenUtil.width;
        int height = ScreenUtil.height;
        // Integer division: on a 1920-pixel-high screen each margin is 480 and the view is 960
        // high. On a 1921-pixel screen the margins stay 480 and the height becomes 961, so the
        // three parts always add up to the full height.
        margin.setMargins(0, height / 4, 0, height / 4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        // Height is then set to the screen height left over after the margins above.
        layoutParams.height = height - 2 * (height / 4);
        layoutParams.width = width;
        iv_head.setLayoutParams(layoutParams);
        // The drawing cache must be on for getDrawingCache in onClick to return the rendered image
        // that save writes out.
        iv_head.setDrawingCacheEnabled(true);
        save.setOnClickListener(this);
        iv_head.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // Tapping the image leaves the screen with the right-out transition.
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.save:
                // The file name is fixed per user, so each save writes the same name; for example,
                // user 42 saves as 42_head.jpg.
                Bimp.saveHeadImage(this, iv_head.getDrawingCache(), AppShareData.getUserId() + "_head.jpg");
                break;
        }
    }

}
