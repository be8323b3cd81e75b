/*
 * Robolectric tests for the hazard report form under the login fixture. The first test fills the
 * form, adds a gallery photo through DangerTestSupport and a recorded video through
 * VideoInputDialog2, and submits. It then follows the report into DangerManageActivity and
 * DangerDetailActivity to see the uploaded photo. The second test adds a leader to the danger_team
 * table to reach the picker and the form's checks, and the third checks that the back key asks
 * before closing a typed report. Reports are looked up in the server's dangers table by
 * description.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.VideoInputDialog2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DangerUploadActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private DangerUploadActivity activity;

    /**
     * Builds and resumes a fresh form; tests that change server tables do so before calling it, so
     * the form loads the changed data.
     */
    private void open() {
        activity = Robolectric.buildActivity(DangerUploadActivity.class).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportsAHazardWithAPhotoAndAVideo() throws Exception {
        open();
        // one safety leader: filled in
        await(() -> text(R.id.tv_people).equals("张三"));
        fill(R.id.hidden_content, "窗户玻璃破裂");
        fill(R.id.hidden_address, "三楼走廊");
        // The address field is passed as focus because the screen hides the keyboard of the
        // focused field before the picker opens.
        DangerTestSupport.addGalleryPhoto(activity, (GridView) activity.findViewById(R.id.gv_img), activity.findViewById(R.id.hidden_address));
        // Two grid cells: the added photo and the add cell, which stays last.
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_img)).getAdapter().getCount());

        // the video: the recording is the newest file of the video folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Named v1 and written into the video folder so it is the newest file there, the one the
        // dialog takes as the recording.
        File video = new File(VideoInputDialog2.videoDir(), "v1.mp4");
        // These bytes only make the file exist and be non-empty; its size, duration and frame come
        // from the metadata registered below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // what the media decoder would read from the recording: its size and a frame
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 microseconds, 1 s into the 2000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, frame);
        click(activity.findViewById(R.id.addaudio));
        // The dialog is a fragment found by its tag, so its record button is reached through the
        // fragment's view.
        VideoInputDialog2 dialog = (VideoInputDialog2) activity.getSupportFragmentManager().findFragmentByTag("VideoInputDialog2");
        click(dialog.getView().findViewById(R.id.btn_record));
        // Waits for the upload toast, since the video is sent before the form is submitted.
        await(() -> "上传小视频成功".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.btn_submit));
        await(() -> activity.isFinishing());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> rows = login.server.rows("dangers", "description", "窗户玻璃破裂");
        // A new report is stored with status "0" and the typed address as its position.
        assertEquals("0", rows.get(0).getString("status"));
        assertEquals("三楼走廊", rows.get(0).getString("position"));
        // Photo, video and video frame are stored under names ending in _img.jpg, v1.mp4 and
        // _video_img.jpg.
        assertTrue(rows.get(0).getString("img").endsWith("_img.jpg"));
        assertTrue(rows.get(0).getString("video_url").endsWith("v1.mp4"));
        assertTrue(rows.get(0).getString("video_img").endsWith("_video_img.jpg"));
        // it is the newest under 新上报; its detail shows the uploaded photo (20x20), not the placeholder
        DangerManageActivity manage = Robolectric.buildActivity(DangerManageActivity.class).setup().get();
        ListView list = (ListView) manage.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is the newest report, which is the one just submitted.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("窗户玻璃破裂", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        click(row.findViewById(R.id.homepage_layout));
        DangerDetailActivity detail = Robolectric.buildActivity(DangerDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ImageView photo = (ImageView) detail.findViewById(R.id.hidden_img1);
        // The detail sets the photo later, so the wait ends once a 20-pixel-wide bitmap is shown
        // instead of the placeholder.
        await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 20);
        assertEquals(20, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void checksTheFormAndOffersAPickerForSeveralLeaders() throws Exception {
        // A second leader for account 1 gives two leaders, so the field is left empty and opens a
        // picker.
        login.server.table("danger_team").add(new JSONObject().fluentPut("account_id", "1")
                .fluentPut("leader_id", "2").fluentPut("leader_name", "李四"));
        open();
        // The click listener appears once the leaders are loaded, so it is the signal to go on.
        await(() -> activity.findViewById(R.id.tv_people).hasOnClickListeners());
        assertEquals("", text(R.id.tv_people));
        fill(R.id.hidden_content, "地面湿滑");
        fill(R.id.hidden_address, "食堂");
        click(activity.findViewById(R.id.btn_submit));
        // Submitting without a leader is refused with a toast.
        assertEquals("请选择隐患负责人", ShadowToast.getTextOfLatestToast());

        // several leaders: a picker
        click(activity.findViewById(R.id.tv_people));
        ListView leaders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.eme_deatil_list);
        assertEquals(2, leaders.getAdapter().getCount());
        // Index 1 of the picker is 李四, the leader added above; the click goes to the item's
        // pop_item_rl view.
        click(leaders.getAdapter().getView(1, null, leaders).findViewById(R.id.pop_item_rl));
        assertEquals("李四", text(R.id.tv_people));
        click(activity.findViewById(R.id.btn_submit));
        // With a leader but no photo or video, the form still refuses, stays open and saves no
        // row.
        assertEquals("请至少上传一张图片或视频！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(login.server.rows("dangers", "description", "地面湿滑").isEmpty());
    }

    @Test
    public void theBackKeyAsksBeforeDroppingATypedReport() throws Exception {
        open();
        fill(R.id.hidden_content, "消防通道堵塞");
        // Both key down and key up are sent, as a real press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // The dialog's 确定 button is found by its text and confirms dropping the report.
        assertTrue(DangerTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(activity.isFinishing());
    }
}
