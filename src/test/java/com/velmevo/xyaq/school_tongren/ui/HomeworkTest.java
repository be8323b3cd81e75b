package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.AppShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppShareData.clear();
        server = AppTestSupport.startServer();
        AppTestSupport.loginAs(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void pickInPopup(int position) {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pw.getContentView().findViewById(R.id.base_listview);
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void assignsHomeworkToAClass() throws Exception {
        AssignHomeworkActivity assign = Robolectric.buildActivity(AssignHomeworkActivity.class).setup().get();
        await(() -> assign.mWork != null && assign.mClass != null);
        click(assign.findViewById(R.id.btn_submit));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        click(assign.findViewById(R.id.tv_subject));
        pickInPopup(1);
        click(assign.findViewById(R.id.tv_arrangement_objects));
        pickInPopup(1);
        fill(assign, R.id.hidden_title, "这是一个超过十五个字的作业标题啊啊啊");
        fill(assign, R.id.hidden_content, "练习册第12页");
        click(assign.findViewById(R.id.btn_submit));
        assertEquals("作业标题不符合规则", ShadowToast.getTextOfLatestToast());

        fill(assign, R.id.hidden_title, "口算练习");
        click(assign.findViewById(R.id.btn_submit));
        await(assign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(assign).getResultCode());
        JSONObject added = server.rows("homework", "title", "口算练习").get(0);
        assertEquals("数学", added.getString("subjectName"));
        assertEquals("12", added.getString("deptId"));
        assertEquals("张三", added.getString("create_user"));
    }
}
