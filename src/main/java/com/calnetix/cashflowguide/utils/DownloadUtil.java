/*
 * Fetches a URL with OkHttp and writes the body to a named file in the app's storage folder,
 * telling a listener about progress, success or failure. get() hands out one shared instance that
 * owns a single client and a handler on the main looper. download() enqueues the request, and the
 * OkHttp callback streams the body to disk in 8 KB chunks. It posts a percentage only when that
 * percentage changes, then posts success after the file is closed. An IO error while writing
 * deletes the partial file and posts failure.
 */
package com.calnetix.cashflowguide.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's storage directory. Every listener callback runs on the main
 * thread.
 */
public class DownloadUtil {

    /**
     * Created on the first get() call; get() is synchronized, so two threads cannot each build an
     * instance.
     */
    private static DownloadUtil instance;

    private final OkHttpClient client;
    private final Handler mainHandler;

    private DownloadUtil() {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Saves url to new File(FileUtils.getInstance(context).getStorageDirectory(), fileName).
     * Progress is 0-100, computed from the Content-Length; without one no progress is reported.
     */
    public void download(Context context, String url, String fileName, final OnDownloadListener listener) {
        // The path is fixed before the request is sent. FileOutputStream below overwrites any
        // existing file of the same name.
        final File file = new File(FileUtils.getInstance(context).getStorageDirectory(), fileName);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts end here. No file has been opened yet, so there
                // is nothing to delete.
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An HTTP error status such as 404 counts as a failure. The response is closed so
                // its connection is released.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailed(listener);
                    return;
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    // contentLength() is -1 when the server sends no length. Then the total > 0
                    // test is false and no progress is posted.
                    long total = body.contentLength();
                    long done = 0;
                    // Starting at -1 makes the first computed value, even 0, differ and get
                    // posted.
                    int lastProgress = -1;
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // The multiplication is done in long before the division. For example,
                            // total 2,000,000 and done 8,192 give 819,200 / 2,000,000, which is 0
                            // after integer division. The value reaches 100 only when done equals
                            // total.
                            int progress = (int) (done * 100 / total);
                            // Posting only on change caps progress posts at 101 per download
                            // rather than one post per chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                postProgress(listener, progress);
                            }
                        }
                    }
                    out.flush();
                    // The file is closed before success is posted, so the listener sees a complete
                    // file. Setting out to null stops the finally block from closing it a second
                    // time.
                    out.close();
                    out = null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (IOException e) {
                    // A truncated file is removed, so no partial download stays under the target
                    // name.
                    file.delete();
                    postFailed(listener);
                } finally {
                    // The finally block releases both streams and the response on every path,
                    // including success.
                    closeQuietly(out);
                    closeQuietly(in);
                    response.close();
                }
            }
        });
    }

    private void postProgress(final OnDownloadListener listener, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(progress);
            }
        });
    }

    private void postFailed(final OnDownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * Close errors are swallowed because the listener has already been told the outcome.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress percentage, 0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
