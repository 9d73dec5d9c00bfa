// Device stand-in: the phone's download service, which Robolectric's DownloadManager only records.
package com.dradario.device;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * An enqueued download is carried out: the request's URL is fetched into its destination file in the
 * background, then, on the main thread, the query reports it successful or failed (by the HTTP status)
 * and ACTION_DOWNLOAD_COMPLETE goes out with its id.
 */
@Implements(DownloadManager.class)
public class ShadowDeviceDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status = fetch(download.getUri(), download.getDestination())
                    ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED;
            main.post(() -> {
                download.setStatus(status);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            });
        }).start();
        return id;
    }

    private static boolean fetch(Uri from, Uri to) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(from.toString()).openConnection();
            // Any status but 200 fails the download at once, and errors are never retried, whereas
            // the platform's DownloadManager retries and can hold a download waiting for the
            // network.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, new File(to.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
