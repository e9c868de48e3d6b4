package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Stand-in for the AWS SDK's TransferUtility: upload sends the file with an HTTP PUT to the
 * stand-in bucket of the backend stub server, at the base address of the system property
 * "bee.s3.url" (default below) plus the key, on a background thread. The listener hears, on the
 * main thread, IN_PROGRESS, the progress, then COMPLETED; or onError and FAILED.
 */
public class TransferUtility {

    public static final String DEFAULT_URL = "http://127.0.0.1:8089/s3/";
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());

    public TransferUtility(AmazonS3 s3, Context context) {
    }

    /**
     * The bucket is not part of the address: the stand-in server keeps one bucket.
     */
    public TransferObserver upload(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(IDS.incrementAndGet());
        new Thread(() -> send(observer, key, file), "TransferUtility-" + observer.getId()).start();
        return observer;
    }

    private void send(TransferObserver o, String key, File file) {
        int id = o.getId();
        long total = file.length();
        post(o, l -> l.onStateChanged(id, TransferState.IN_PROGRESS));
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("bee.s3.url", DEFAULT_URL) + key).openConnection();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            con.setRequestMethod("PUT");
            con.setDoOutput(true);
            con.setFixedLengthStreamingMode(total);
            con.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = con.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    long now = sent += n;
                    post(o, l -> l.onProgressChanged(id, now, total));
                }
            }
            int code = con.getResponseCode();
            con.disconnect();
            if (code / 100 != 2) {
                throw new IOException("Upload of " + key + " answered HTTP " + code);
            }
            post(o, l -> l.onStateChanged(id, TransferState.COMPLETED));
        } catch (Exception e) {
            post(o, l -> l.onError(id, e));
            post(o, l -> l.onStateChanged(id, TransferState.FAILED));
        }
    }

    /**
     * Runs the call on the main thread with the listener set at that time, if any.
     */
    private void post(TransferObserver o, Consumer<TransferListener> call) {
        main.post(() -> {
            TransferListener l = o.listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
