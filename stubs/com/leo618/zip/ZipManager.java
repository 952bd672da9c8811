// Stand-in for the zip library (not served here): unzips with java.util.zip on a worker thread and
// reports on the main thread.
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {

    public static void unzip(final String zipPath, final String targetDir, final IZipCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = unzip(zipPath, targetDir);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Progress is reported once, as 100 after success; the library reports
                            // percentages while the unzip runs.
                            callback.onProgress(100);
                        }
                        callback.onFinish(success);
                    }
                });
            }
        }).start();
    }

    private static boolean unzip(String zipPath, String targetDir) {
        File target = new File(targetDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
