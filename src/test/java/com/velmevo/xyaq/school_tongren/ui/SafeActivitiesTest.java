package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.row;
import static com.velmevo.xyaq.school_tongren.ui.SchoolOpsTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SafeActivitiesTest {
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

    @Test
    public void showsWhoJoinedAnActivity() throws Exception {
        Intent who = new Intent(RuntimeEnvironment.getApplication(), SafePersonActivity.class).putExtra("id", "1");
        SafePersonActivity people = Robolectric.buildActivity(SafePersonActivity.class, who).setup().get();
        ListView list = (ListView) people.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("李四", text(row(list, 0, R.id.tv_item_title)));
        assertEquals("已参与活动", text(row(list, 0, R.id.tv_count)));
        assertEquals("未参与活动", text(row(list, 1, R.id.tv_count)));
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_title).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.tv_title).getVisibility());
    }
}
