// Stand-in for the image editor engine (com.createchance.imageeditor, a GL renderer, not served).
// It decodes the photos on a worker thread and reports through the load events, shows the frame it
// is given on the attached preview, and saves frames as a Motion-JPEG AVI file, with the music's
// MP3 data as its sound when a music file is given. Effects are computed by the app, not here.
package com.createchance.imageeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.createchance.imageeditor.event.LoadImageByPositionFinishEvent;
import com.createchance.imageeditor.event.LoadImageByPositionStartEvent;
import com.createchance.imageeditor.event.LoadImageFinishEvent;
import com.createchance.imageeditor.event.LoadImageStartEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IEManager {

    private static final IEManager instance = new IEManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService worker;
    private IEPreviewView previewView;

    public interface FrameSource {
        /** The frame at the given index of the video. */
        Bitmap getFrame(int index);
    }

    public interface SaveListener {
        void onSaveProgress(int progress);

        void onSaveFinish(String path);

        void onSaveFailed();
    }

    public static IEManager getInstance() {
        return instance;
    }

    public synchronized void startEngine() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void stopEngine() {
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    public void attachPreview(IEPreviewView view) {
        previewView = view;
    }

    public void detachPreview(IEPreviewView view) {
        if (previewView == view) {
            previewView = null;
        }
    }

    /** Shows the frame on the attached preview. */
    public void render(Bitmap frame) {
        if (previewView != null) {
            previewView.setImageBitmap(frame);
        }
    }

    /** Decodes every photo, each no smaller than size where the file allows. */
    public void loadImages(final List<String> paths, final int size) {
        EventBus.getDefault().post(new LoadImageStartEvent());
        run(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> images = new ArrayList<>();
                for (String path : paths) {
                    images.add(decode(path, size));
                }
                EventBus.getDefault().post(new LoadImageFinishEvent(paths, images));
            }
        });
    }

    /** Decodes the photo of one position again. */
    public void loadImage(final int position, final String path, final int size) {
        EventBus.getDefault().post(new LoadImageByPositionStartEvent());
        run(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoadImageByPositionFinishEvent(position, path, decode(path, size)));
            }
        });
    }

    /**
     * Writes frameCount frames at fps to path, with the music from musicStart (ms) when a path is
     * given; the listener hears on the main thread. A frame
     * source that hands back the same bitmap again gets the same picture without a new encode.
     */
    public void saveVideo(final String path, final int size, final int fps, final int frameCount,
                          final FrameSource source, final String musicPath, final int musicStart,
                          final SaveListener listener) {
        run(new Runnable() {
            @Override
            public void run() {
                try (AviWriter writer = new AviWriter(new File(path), size, size, fps, musicPath, musicStart)) {
                    Bitmap last = null;
                    byte[] jpeg = null;
                    int progress = -1;
                    for (int i = 0; i < frameCount; i++) {
                        Bitmap frame = source.getFrame(i);
                        if (frame != last) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            Bitmap.createScaledBitmap(frame, size, size, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
                            jpeg = out.toByteArray();
                            last = frame;
                        }
                        writer.writeFrame(jpeg);
                        final int now = (i + 1) * 100 / frameCount;
                        if (now != progress) {
                            progress = now;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSaveProgress(now);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    new File(path).delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveFailed();
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaveFinish(path);
                    }
                });
            }
        });
    }

    private synchronized void run(Runnable task) {
        startEngine();
        worker.execute(task);
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
