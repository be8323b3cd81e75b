package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velmevo.xyaq.school_tongren.model.LoadInfo;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a URL into a local file with several threads, each fetching its own byte range (HTTP
 * Range). Progress goes to the handler as what=1 with arg1 = bytes just written and the data
 * "url"/"path". pause() stops the threads where they are; download() again goes on from there.
 */
public class Downloader {
    private final String urlstr;
    private final String localfile;
    private final int threadcount;
    private final Handler mHandler;
    private int fileSize = -1;
    /** per thread: first byte, last byte and bytes fetched; null until the size is known */
    private long[] start, end, done;
    private volatile boolean downloading;
    private volatile boolean resumeWanted;
    private final AtomicInteger running = new AtomicInteger();

    public Downloader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.threadcount = threadcount;
        this.mHandler = mHandler;
    }

    public boolean isdownloading() {
        return downloading;
    }

    /**
     * The file's size and the bytes fetched so far. The first call asks the server for the size,
     * creates the local file at full length and splits it among the threads. Call it off the
     * main thread.
     */
    public LoadInfo getDownloaderInfors() {
        if (start == null) {
            init();
        }
        return new LoadInfo(fileSize, (int) fetched());
    }

    private void init() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
            fileSize = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
            conn.disconnect();
            if (fileSize <= 0) {
                fileSize = -1;
                return;
            }
            RandomAccessFile file = new RandomAccessFile(localfile, "rwd");
            file.setLength(fileSize);
            file.close();
            int n = Math.min(threadcount, fileSize);
            start = new long[n];
            end = new long[n];
            done = new long[n];
            for (int i = 0; i < n; i++) {
                start[i] = (long) fileSize * i / n;
                end[i] = (long) fileSize * (i + 1) / n - 1;
            }
        } catch (Exception e) {
            LogUtils.i("Downloader", String.valueOf(e));
            fileSize = -1;
        }
    }

    private long fetched() {
        long sum = 0;
        for (int i = 0; done != null && i < done.length; i++) {
            sum += done[i];
        }
        return sum;
    }

    /** Starts (or resumes) the threads whose ranges are not complete. */
    public synchronized void download() {
        if (start == null || downloading) {
            return;
        }
        if (running.get() > 0) {
            resumeWanted = true;
            return;
        }
        downloading = true;
        for (int i = 0; i < start.length; i++) {
            if (start[i] + done[i] <= end[i]) {
                running.incrementAndGet();
                final int t = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetch(t);
                        synchronized (Downloader.this) {
                            if (running.decrementAndGet() == 0) {
                                downloading = false;
                                if (resumeWanted) {
                                    resumeWanted = false;
                                    download();
                                }
                            }
                        }
                    }
                }).start();
            }
        }
        if (running.get() == 0) {
            downloading = false;
        }
    }

    private void fetch(int t) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
            conn.setRequestProperty("Range", "bytes=" + (start[t] + done[t]) + "-" + end[t]);
            InputStream in = conn.getInputStream();
            RandomAccessFile file = new RandomAccessFile(localfile, "rwd");
            file.seek(start[t] + done[t]);
            byte[] buf = new byte[4096];
            int n;
            while (downloading && (n = in.read(buf)) != -1) {
                file.write(buf, 0, n);
                done[t] += n;
                Message msg = Message.obtain(mHandler, 1, n, 0);
                Bundle b = new Bundle();
                b.putString("url", urlstr);
                b.putString("path", localfile);
                msg.setData(b);
                msg.sendToTarget();
            }
            file.close();
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            LogUtils.i("Downloader", String.valueOf(e));
        }
    }

    public void pause() {
        resumeWanted = false;
        downloading = false;
    }

    /** Forgets the progress, so a later download starts over. */
    public void reset() {
        resumeWanted = false;
        downloading = false;
        start = end = done = null;
    }
}
