/*
 * Tests DBHandler's inserts against a live database. One test writes an alarm row, a video plan
 * row and a video file row under a fresh alarm id, then reads each back as its columns joined by
 * '|'. The other test points ty.db.url at a closed port and checks that DBHelper returns no
 * connection and that an insert then returns without an exception.
 */
package com.velmevo.xyaq.school_tongren.TY.commonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velmevo.xyaq.school_tongren.TY.bean.VideoInfoBean;

import org.junit.After;
import org.junit.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Needs the MariaDB that .ci/mariadb starts (setting ty.db.url / TY_DB_URL). */
public class DBHandlerTest {

    /**
     * Clears the property after each test so the closed-port URL does not carry over into the next
     * test.
     */
    @After
    public void tearDown() {
        System.clearProperty("ty.db.url");
    }

    /**
     * Appends every column of every matching row, each followed by '|'. The comparison therefore
     * depends on the table's column order, and a SQL null would appear as the text "null".
     */
    private static String read(String sql, String alarmId) throws Exception {
        Connection c = DBHelper.getConnection();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, alarmId);
            ResultSet rs = ps.executeQuery();
            StringBuilder row = new StringBuilder();
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.append(rs.getString(i)).append('|');
            }
            return row.toString();
        } finally {
            c.close();
        }
    }

    @Test
    public void writesAlarmPlanAndVideoRows() throws Exception {
        // nanoTime keeps the id unique, so rows left in the same database by earlier runs cannot
        // match the query.
        String id = "A-" + System.nanoTime();
        VideoInfoBean info = new VideoInfoBean();
        info.setRequstId("r1");
        info.setError("");
        info.setDeviceNo("TY-001");
        info.setAlarmId(id);
        info.setAlarmType(117);
        info.setChannelNo(2);
        info.setAlarmTime("2026-12-10 08:15:00");
        info.setRemark("门口");
        info.setAlarmImage("data:image/jpg;base64,AAAA");
        DBHandler.insertAlarmImage(info);
        DBHandler.insertVideoPlan(id, 2500, 1000, 3);
        DBHandler.insertVideoData(id, "/video/" + id + ".h264");

        // The empty error field shows up as the empty slot between the first two separators.
        assertEquals("r1||TY-001|" + id + "|117|2|2026-12-10 08:15:00|门口|data:image/jpg;base64,AAAA|",
                read("select * from ty_alarm_info where AlarmId=?", id));
        assertEquals(id + "|2500|1000|3|", read("select * from ty_video_plan where AlarmId=?", id));
        assertEquals(id + "|/video/" + id + ".h264|", read("select * from ty_video_data where AlarmId=?", id));
    }

    @Test
    public void withoutADatabaseItOnlyLogs() {
        // Nothing listens on port 1, so the connection attempt fails.
        System.setProperty("ty.db.url", "jdbc:mariadb://127.0.0.1:1/ty");
        assertNull(DBHelper.getConnection());
        DBHandler.insertVideoData("A-0", "/video/none");
    }
}
