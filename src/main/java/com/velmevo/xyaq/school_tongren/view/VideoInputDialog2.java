/*
 * Shows a dialog whose record button takes the newest file in videoDir and posts it with xUtils as
 * a multipart upload with the account id. On a success status it passes the local path and the
 * returned url to the host activity's onActivityResult with request code REQUEST. Each finished
 * request dismisses the dialog.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lamemp3.StorageUtil;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Records a short video and uploads it; the opening activity then gets onActivityResult
 * (1003, RESULT_OK) with "path" (the local file) and "url" (where the server keeps it).
 * The camera cannot be had here: a recording is the newest file in the app's video folder
 * (SD card xiaoge/video), where a run or a test puts it.
 */
public class VideoInputDialog2 extends DialogFragment {
    public static final int REQUEST = 1003;

    public static void show(FragmentManager fm) {
        new VideoInputDialog2().show(fm, "VideoInputDialog2");
    }

    /** The folder a recording is written to. */
    public static File videoDir() {
        // No separator is added after getSDPath's result, so the folder path is right only if that
        // result ends in one.
        return new File(StorageUtil.getSDPath() + "xiaoge" + "/" + "video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_video_input, container, false);
        final TextView record = (TextView) v.findViewById(R.id.btn_record);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File video = newest(videoDir());
                if (video == null) {
                    Toast.makeText(getActivity(), "录制失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled so a second tap cannot start another upload while this one runs;
                    // when no file is found the button stays usable.
                    record.setEnabled(false);
                    upload(video);
                }
            }
        });
        return v;
    }

    /**
     * Returns null when listFiles gives null, as for a missing folder; subfolders are skipped, and
     * a tie in modification time keeps the file listed first.
     */
    private static File newest(File dir) {
        File found = null;
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            if (f.isFile() && (found == null || f.lastModified() > found.lastModified())) found = f;
        }
        return found;
    }

    private void upload(final File video) {
        // Taken before the request starts because getActivity returns null once the fragment is
        // detached, which can happen before the callback runs.
        final Activity activity = getActivity();
        RequestParams params = new RequestParams(AppShareData.getHost() + "/index.php/api/file/upload_video.html");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("file", video);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseVO res = HttpUtils.getRes(result);
                if ("1".equals(res.getStatus())) {
                    Intent data = new Intent().putExtra("path", video.getAbsolutePath()).putExtra("url", res.getHost());
                    // the opening activity takes the recording as an activity result
                    try {
                        // onActivityResult is protected, so it is looked up on Activity and made
                        // accessible; invoke still dispatches to the host activity's override.
                        // Failures are only printed.
                        Method deliver = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        deliver.setAccessible(true);
                        deliver.invoke(activity, REQUEST, Activity.RESULT_OK, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog closes in
                // each case; the state-loss variant lets it close even after the host has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
    }
}
