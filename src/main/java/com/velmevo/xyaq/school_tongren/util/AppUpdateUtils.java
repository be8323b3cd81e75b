/*
 * Checks a server-supplied version against the installed app and, after user confirmation,
 * downloads the APK and hands it to the installer. init must run first: it fills the static fields
 * (context, notification manager, installed version name and code, local target path) that
 * update(), the dialogs and the download task all read. update() compares versions and either
 * shows the "new version" dialog or, for manual checks only, a "no update" message. The download
 * runs in an AsyncTask that reports percent progress to either a ProgressDialog or a custom
 * notification. The APK is verified against an expected SHA-1 before installing, and deleted on
 * any error or mismatch.
 */
package com.velmevo.xyaq.school_tongren.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.VersionModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class AppUpdateUtils {

    /**
     * All notify and cancel calls use this one id, so each progress update replaces the same
     * notification instead of adding a new one.
     */
    private static final int NOTIFY_ID = 20000;
    private static Context mContext;
    private static VersionModel mAppVersion;
    private static NotificationManager mNotificationManager;
    private static Notification mNotification;

    private static String mVersionName;
    private static int mVersionCode;

    private static NotificationCompat.Builder builder;
    private static String mLocalFilepath;
    private static DownloadFileAsyncTask mDownloadFileAsyncTask;

    private static ProgressDialog mProgressDialog;
    // 用户是否主动取消下载
    private static boolean hasCancel = false;
    private static boolean mIsAuto = false;

    private static boolean mShowProgressDialog = false;

    /**
     * 初始化更新
     *
     * @param context
     * @param newAv              最新版本
     * @param isAuto             是否是自动更新 true是自动更新 不提示 false是手动更新 自动提示新版提本
     * @param showProgressDialog 是否显示默认的进度条
     */
    public static void init(Context context, VersionModel newAv, boolean isAuto, boolean showProgressDialog) {
        // Every field set here is static, so a later init call replaces the state for any dialog
        // or download that follows. update() and cancelUpDate() depend on these values.
        mIsAuto = isAuto;
        mShowProgressDialog = showProgressDialog;
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mVersionCode = getVerCode(mContext);
        mVersionName = getVerName(mContext);
        mAppVersion = newAv;
        String dirPath = AppCacheUtils.getPathByFolderType(AppCacheUtils.FolderType.files);
        mAppVersion.getUpgrade_url();
        String mFileName = "/new_xg_school.apk";
        // The file name is fixed, so each download overwrites the same path. updateFile also looks
        // at that path for an earlier copy it can reuse.
        mLocalFilepath = dirPath + mFileName;
    }

    /**
     * Returns -1 if the package lookup fails, because the exception is swallowed.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verCode;
    }

    // 获得版本号名字
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verName;
    }


    /**
     * Only a strictly newer server version (comparison > 0) offers an update; equal or older
     * versions go to the "already latest" path.
     */
    public static void update() {
        // 比较版本号
        /** 服务器版本号大于apk版本号 */
        if (compareVersion(mAppVersion.getVersion(), mVersionName) > 0) {
            doNewVersionUpdate();
        } else {
            notNewVersionShow();
        }

    }

    /**
     * Compares dot-separated parts one by one, padding the shorter version with "0" and returning
     * the first non-zero result. Only the sign of the result matters. Examples: "1.10" vs "1.9"
     * gives 10 vs 9, which is positive; "1.2" vs "1.2.0" gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(sa.trim()), Integer.parseInt(sb.trim()));
            } catch (NumberFormatException e) {
                // A part that is not an integer, such as "2b", falls back to string comparison for
                // that position only, so "1.2b" vs "1.2a" is positive.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static void notNewVersionShow() {
        // Automatic checks stay silent when no update exists; only a manual check tells the user.
        if (!mIsAuto) {
            StringBuffer sb = new StringBuffer();
            sb.append("当前版本:");
            sb.append(mVersionName);
            sb.append(",\n已是最新版,无需更新。");
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(sb.toString())// 设置内容
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();// 创建

            // 显示对话框
            dialog.show();
        }
    }

    private static void doNewVersionUpdate() {


        // With is_force equal to 0 the dialog can be dismissed with back, and Confirm also closes
        // it. With any other value back does nothing and Confirm leaves the dialog open; only the
        // negative button dismisses it.
        boolean isForce = mAppVersion.getIs_force() == 0;

        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        sb.append(mVersionName);
        sb.append(", 发现新版本:");
        sb.append(mAppVersion.getVersion()).append("\n");
        sb.append("更新内容：\n\n");
        // "<br>" becomes a newline, and ';' separates items, each shown on its own line. For
        // example, "修复;优化" gives two lines. Trailing empty items after a final ';' are dropped by
        // split.
        String content = mAppVersion.getTips().replace("<br>", "\n");
        if (content.contains(";")) {
            String[] up = content.split(";");
            for (String s : up)
                sb.append(s).append("\n");
        } else {
            sb.append(content).append("\n");
        }
        sb.append("\n是否更新?");
        final AlertDialog ad = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(sb.toString())
                .setPositiveButton("确认", null)
                .setCancelable(isForce)
                .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        // show() must come before getButton, because the dialog's buttons do not exist until the
        // dialog has been created.
        ad.show();
        Button theButton = ad.getButton(AlertDialog.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateFile(mAppVersion.getUpgrade_url());
                if (isForce)
                    ad.dismiss();
            }
        });

    }

    /**
     * With no expected SHA-1, a fresh download always starts. With one, an existing file at
     * mLocalFilepath whose hash string matches exactly is installed straight away, skipping the
     * download.
     */
    private static void updateFile(String path) {
        File file = new File(mLocalFilepath);
        String sha1 = mAppVersion.getSha1();
        if (TextUtils.isEmpty(sha1)) {
            try {
                mDownloadFileAsyncTask = new DownloadFileAsyncTask();
                mDownloadFileAsyncTask.execute(path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This is a plain string match against getFileSHA1's lowercase output with no leading
            // zeros, so an expected hash in uppercase or with leading zeros leads to a new
            // download rather than reuse. A missing file hashes to "" and also triggers a
            // download.
            if (getFileSHA1(file).equals(sha1)) {
                APKUtils.install(mContext, file);
            } else {
                try {
                    mDownloadFileAsyncTask = new DownloadFileAsyncTask();
                    mDownloadFileAsyncTask.execute(path);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a task that exists and is not already cancelled is cancelled. With cancel(true) the
     * worker thread is interrupted, and AsyncTask then skips onPostExecute, so the failure cleanup
     * there does not run for a cancelled download.
     */
    public static void cancelUpDate() {
        if (mDownloadFileAsyncTask != null && !mDownloadFileAsyncTask.isCancelled()) {
            mDownloadFileAsyncTask.cancel(true);
        }
    }

    private static class DownloadFileAsyncTask extends
            AsyncTask<String, Integer, String> {

        /**
         * The last percent pushed to the notification, used to skip redundant updates.
         */
        private int tempv;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (mShowProgressDialog) {
                // tempv is not updated in the dialog branch, so here only repeated 0 values are
                // skipped.
                if (values[0] != tempv) {
                    mProgressDialog.setProgress(values[0]);
                }
            } else {
                // Re-posting the notification only when the percent changes avoids one notify per
                // 1 KB chunk. For a 2 MB file that is at most about 100 updates instead of about
                // 2000.
                if (values[0] != tempv) {
                    RemoteViews contentView = mNotification.contentView;
                    contentView.setTextViewText(R.id.rate, values[0] + "%");
                    contentView.setProgressBar(R.id.progress, 100, values[0], false);
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    tempv = values[0];
                }
            }
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                connection.setRequestProperty("Accept-Encoding", "identity");
                // 获取返回信息
                connection.connect();
                // Asking for "identity" encoding keeps the reported length equal to the bytes
                // actually read. The length is -1 when the server does not send it, and then no
                // progress is published.
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(
                        connection.getInputStream());
                FileOutputStream output = new FileOutputStream(
                        mLocalFilepath);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Checked before each chunk is counted or written; when set, the loop stops
                    // and the chunk just read is not saved.
                    if (hasCancel) {
                        // 终止正在运行的线程
                        cancel(true);
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // total is a long so total * 100 cannot overflow for large files. Example:
                        // 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // A non-null result tells onPostExecute the download failed; null means success.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the stop flag left over from any earlier download before this one starts.
            hasCancel = false;
            if (mShowProgressDialog) {
                showProgressDialog();
            } else {
                tempv = 0;
                CharSequence tickerText = "开始下载";
                long when = System.currentTimeMillis();
                builder = new NotificationCompat.Builder(mContext);
                builder.setSmallIcon(mContext.getApplicationInfo().icon);
                builder.setTicker(tickerText);
                builder.setWhen(when);
                mNotification = builder.build();
                // The notification uses a custom RemoteViews layout whose rate text and progress
                // bar are updated in onProgressUpdate.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;

                RemoteViews contentView = new RemoteViews(
                        mContext.getPackageName(), R.layout.notification_update);
                contentView.setTextViewText(R.id.fileName, "更新文件下载中……");
                mNotification.contentView = contentView;

                Intent intent = new Intent();
                PendingIntent contentIntent = PendingIntent.getActivity(
                        mContext, 0, intent, 0X8000000);
                mNotification.contentIntent = contentIntent;
                mNotificationManager.notify(NOTIFY_ID, mNotification);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            File apkFile = new File(mLocalFilepath);
            // A download error, or a file whose hash does not match the expected SHA-1, deletes
            // the file and removes the progress UI without installing anything.
            if (result != null || !hasExpectedSha1(apkFile)) {
                apkFile.delete();
                if (mShowProgressDialog) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mNotificationManager.cancel(NOTIFY_ID);
                }
                return;
            }
            if (mShowProgressDialog) {
                // The dialog flow installs immediately. The notification flow instead turns the
                // notification into a tap-to-install prompt that carries an ACTION_VIEW intent for
                // the APK.
                APKUtils.install(mContext, new File(mLocalFilepath));
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = "application/vnd.android.package-archive";
                intent.setDataAndType(Uri.fromFile(new File(mLocalFilepath)), type);

                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotification.contentView = null;

                PendingIntent contentIntent = PendingIntent.getActivity(
                        mContext, 0, intent, 0X8000000);

                // Reuses the builder created in onPreExecute, so the icon, ticker and time set
                // there carry over into the completion notification.
                builder.setContentTitle("下载完成");
                builder.setContentText("文件已下载完毕，点击进行安装。");
                builder.setContentIntent(contentIntent);
                mNotification = builder.build();
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(NOTIFY_ID, mNotification);
            }
        }

    }

    /**
     * An empty expected hash accepts any file. An empty actual hash (file missing or unreadable)
     * rejects it.
     */
    private static boolean hasExpectedSha1(File file) {
        String sha1 = mAppVersion.getSha1();
        if (TextUtils.isEmpty(sha1)) {
            return true;
        }
        String actual = getFileSHA1(file);
        if (TextUtils.isEmpty(actual)) {
            return false;
        }
        try {
            // The hashes are compared as hex numbers, so case and leading zeros do not matter. For
            // example, "0a1f…" and "A1F…" are equal. If either side is not valid hex, the code
            // falls back to an exact string match with no trimming.
            return new BigInteger(actual, 16).equals(new BigInteger(sha1.trim(), 16));
        } catch (NumberFormatException e) {
            return actual.equals(sha1);
        }
    }

    /**
     * Hashes the file in 1024-byte reads and returns "" if the file does not exist or reading
     * fails.
     */
    private static String getFileSHA1(File file) {
        if (file.exists()) {
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-1");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            // Signum 1 makes the digest a positive number. toString(16) then gives lowercase hex
            // with no leading zeros, so the result can be shorter than 40 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return (bigInt.toString(16));
        } else {
            return "";
        }
    }

    /**
     * 显示默认progress dialog
     */
    private static void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Max 100 matches the percent values sent by publishProgress.
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // The positive button is used to cancel: it stops the running download task through
        // cancelUpDate.
        mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消更新",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelUpDate();
                    }
                });
        mProgressDialog.show();
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }
}
