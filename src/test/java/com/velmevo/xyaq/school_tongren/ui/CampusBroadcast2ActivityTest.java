package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import broadcast.BroadcastServer;
import broadcast.PaController;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CampusBroadcast2ActivityTest {
    StandInServer server;
    BroadcastServer bc;
    PaController pa;
    CampusBroadcast2Activity activity;

    @Before
    public void setUp() throws Exception {
        AppShareData.clear();
        server = AppTestSupport.startServer();
        AppTestSupport.loginAs(server);
        bc = new BroadcastServer("admin", "admin", 10);
        for (int i = 0; i < server.table("broadcast_terms").size(); i++) {
            JSONObject t = server.table("broadcast_terms").getJSONObject(i);
            bc.term(t.getIntValue("id"), t.getString("name"));
        }
        for (int i = 0; i < server.table("broadcast_voices").size(); i++) {
            JSONObject v = server.table("broadcast_voices").getJSONObject(i);
            bc.program(v.getIntValue("file_id"), v.getString("voice_title"), v.getIntValue("duration"));
        }
        bc.start(8000, 15001);
        pa = new PaController("admin", "YOUR_PASSWORD");
        Constants.PA_URL = pa.url();
        Constants.quyu = "";
        CampusBroadcast2Activity.termPlayLs.clear();
        CampusBroadcast2Activity.isv2 = true;
    }

    @After
    public void tearDown() {
        bc.stop();
        pa.stop();
        server.stop();
    }

    /** Opens the screen as the app grid does and waits for the chosen area's terminal. */
    CampusBroadcast2Activity open() throws Exception {
        activity = Robolectric.buildActivity(CampusBroadcast2Activity.class).setup().get();
        await(() -> CampusBroadcast2Activity.termPlayLs.size() == 1);
        return activity;
    }

    static BroadcastServer.Session only(BroadcastServer bc) {
        assertEquals(1, bc.sessions.size());
        return bc.sessions.values().iterator().next();
    }

    @Test
    public void opensWithTheFirstAreaAndPicksAnother() throws Exception {
        open();
        assertEquals("1", Constants.quyu);
        assertEquals(1, CampusBroadcast2Activity.termPlayLs.get(0).getId());
        assertEquals("5", CampusBroadcast2Activity.box_id);
        assertTrue(bc.commands.contains("term list"));

        // a v2 box: the area button opens the zone picker
        click(activity.findViewById(R.id.title_btn_right));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BroadcastControllerActivity.class.getName(), next.getComponent().getClassName());

        // an old box (box_id -1): the area button opens the popup list
        server.rows("broadcast_boxes", "box_num", "2").get(0).put("box_id", "-1");
        open();
        click(activity.findViewById(R.id.title_btn_right));
        ListView list = (ListView) activity.pw.getContentView().findViewById(R.id.base_listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("2", Constants.quyu);
        assertEquals(2, CampusBroadcast2Activity.termPlayLs.get(0).getId());
    }

    @Test
    public void liveTalkOpensASessionAndStreamsMp3() throws Exception {
        open();
        click(activity.findViewById(R.id.call_do));
        await(() -> "开始喊话".equals(ShadowToast.getTextOfLatestToast()));
        BroadcastServer.Session s = only(bc);
        assertEquals("手机播放实时采播", s.name);
        assertEquals("[1]", s.terms.toString());
        assertEquals(55, s.vol);
        assertEquals("1", s.get("STAT"));
        await(() -> s.seqs.size() >= 3);

        click(activity.findViewById(R.id.call_do));
        await(() -> bc.sessions.isEmpty());
        Thread.sleep(300);
        List<Integer> seqs = s.seqs;
        for (int i = 1; i < seqs.size(); i++) {
            assertTrue(seqs.toString(), seqs.get(i) > seqs.get(i - 1));
        }
        // MPEG audio frames: sync word 0xFFE
        byte[] mp3 = s.audio.toByteArray();
        assertTrue((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
        assertEquals("1", server.rows("broadcast_records", "type", "1").get(0).getString("user_id"));
    }

    @Test
    public void anUnreachableServerShowsTheFailure() throws Exception {
        bc.stop();
        activity = Robolectric.buildActivity(CampusBroadcast2Activity.class).setup().get();
        await(() -> "初始化失败，请重新进入".equals(ShadowToast.getTextOfLatestToast()));
    }
}
