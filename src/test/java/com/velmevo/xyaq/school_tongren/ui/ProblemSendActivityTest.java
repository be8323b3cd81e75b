/*
 * Drives ProblemSendActivity for one patrol point through the submit button. The content check
 * comes first, the picture check second, and with both satisfied the submit stores a row in the
 * inspection_feedback table of the Login rule's server and closes the screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProblemSendActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Test
    public void storesTheFeedbackOfAPatrolPointWithItsPhoto() throws Exception {
        // The point's id and name are passed in. They return as insp_id and insp_name on the
        // stored row.
        final ProblemSendActivity activity = Robolectric.buildActivity(ProblemSendActivity.class,
                new Intent().putExtra("mAddressID", "5").putExtra("address", "实验楼")).setup().get();
        // With an empty form only the content toast appears, because content is validated before
        // pictures.
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
        EditText content = (EditText) activity.findViewById(R.id.feedback_content);
        content.setText("消防栓被遮挡");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());

        // Adds one picture from the gallery to the grid, the last thing missing before a submit
        // can succeed.
        DangerTestSupport.addGalleryPhoto(activity, (GridView) activity.findViewById(R.id.gv_img), content);
        click(activity.findViewById(R.id.btn_submit));
        // Finishing marks the end of the upload, so the toast and the row are checked only after
        // it.
        await(() -> activity.isFinishing());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = login.server.table("inspection_feedback").getJSONObject(0);
        assertEquals("5", row.getString("insp_id"));
        assertEquals("实验楼", row.getString("insp_name"));
        assertEquals("消防栓被遮挡", row.getString("content"));
        // pid is the signed-in user's id, 1 under the Login rule, the same PID the users lookups
        // in the other tests use.
        assertEquals("1", row.getString("pid"));
        // The stored image name ends in _img1.jpg, the first picture slot.
        assertTrue(row.getString("img1").endsWith("_img1.jpg"));
    }
}
