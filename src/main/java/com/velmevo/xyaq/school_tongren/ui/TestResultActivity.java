/*
 * Shows a safety-test result from intent extras: the score, how many answers were right and wrong,
 * and a tier-dependent icon and message. initView does all the work: it reads the "right" and
 * "error" string lists and the "grades" int, picks a tier from the score and fills the views.
 * initData and onClick are empty, and the back button is the only control it handles.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.Random;

public class TestResultActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.tv_number)
    RiseNumberTextView tv_number;
    @Bind(R.id.result_tv)
    TextView result_tv;
    @Bind(R.id.icongood)
    ImageView icongood;
    @Bind(R.id.tvgood)
    TextView tvgood;

    public TestResultActivity() {
        super(R.layout.activity_testreult);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_test;
    }

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setTitleText(getTitleName());
        ArrayList<String> right = getIntent().getStringArrayListExtra("right");
        ArrayList<String> error = getIntent().getStringArrayListExtra("error");
        // A missing "grades" extra defaults to 0, which lands in the lowest tier.
        int grades = getIntent().getIntExtra("grades", 0);
        tv_number.setText("" + grades);
        int all = right.size();
        String successTM = "";
        Random random = new Random();
        // Tiers are up to 60, 61 to 85, and above 85. The percentage is random within the tier
        // rather than computed: with grades 72, nextInt(10) gives 0 to 9, so the text says 80 to
        // 89 percent, and it can change each time initView runs.
        if (grades <= 60) {
            int percent = 60 + random.nextInt(10);
            successTM = "击败了全国" + percent + "%的用户" + " 请继续努力";
            icongood.setImageResource(R.mipmap.iconnotok);
            tvgood.setText("评测结果普通\n请加油努力");
        } else if (grades <= 85) {
            int percent = 80 + random.nextInt(10);
            successTM = "击败了全国" + percent + "%的用户 请继续保持!";
            icongood.setImageResource(R.mipmap.iconusual);
            tvgood.setText("评测结果一般\n请继续努力");
        } else if (grades > 85) {
            int percent = 90 + random.nextInt(10);
            successTM = "太棒了!击败了全国" + percent + "%的用户";
            icongood.setImageResource(R.mipmap.iconok);
            tvgood.setText("评测结果良好\n请继续保持");
        }
        // Both counts are list sizes, so the "right" and "error" extras must be present, because
        // size() is called on each of them.
        result_tv.setText("做对" + right.size() + "题 做错" + error.size() + "题" + "\n" + successTM);
    }

    @Override
    public void initData() {


    }


    @Override
    public void onClick(View view) {


    }
}
