/*
 * Fetches a URL with HttpURLConnection into the file at path. start spawns a thread that runs
 * download, then posts the result to the main looper, where the callback gets the path or a
 * failure. cancel sets a volatile flag that two places read: the copy loop, which then stops, and
 * the posted result, which is then dropped.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a file on a worker thread. The callback runs on the main thread, and not at
 * all after cancel.
 */
public class DownloadTask {

    public interface DownloadCallback {
        void onFailed();

        void onSuccess(String path);
    }

    private final String url;
    private final String path;
    private final DownloadCallback callback;
    /**
     * Bound to the main looper, so callbacks reach the UI thread whatever thread start was called
     * from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public DownloadTask(String url, String path, DownloadCallback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = download();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again here because cancel may come after the download ended but
                        // before this posted runnable runs.
                        if (cancelled || callback == null) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess(path);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private boolean download() {
        File file = new File(path);
        // Creates any missing parent folders so the FileOutputStream below can open the file.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any final status other than 200 counts as a failure before the file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (IOException e) {
            // An IO error at any step removes the partly written file.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
