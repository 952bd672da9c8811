// Stand-in for the waveform seek bar library (com.masoudss.lib, not served here): draws the sample
// heights it is given as bars, those before the progress (0..100) in the progress colour, and
// reports progress changes from touch (fromUser true) and from setProgress (false).
// setSampleFrom reads the heights of an MP3 file on a worker thread, decoded with JLayer: the
// loudest sample of each MP3 frame. Other formats give no bars.
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Takes no styling from attrs: the library reads bar width, gap, corner radius and colours from
 * XML attributes, while here bars are 3dp wide with 2dp gaps and the colours are fixed.
 */
public class WaveformSeekBar extends View {

    /**
     * Fixed here; the library lets the maximum progress be set.
     */
    private static final float MAX_PROGRESS = 100F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float waveWidth;
    private final float waveGap;
    private final int waveBackgroundColor = 0xFFBBBBBB;
    private final int waveProgressColor = 0xFF3D5AFE;
    private int[] sample;
    private String samplePath;
    private float progress;
    private SeekBarOnProgressChanged onProgressChanged;

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        waveWidth = 3 * density;
        waveGap = 2 * density;
    }

    public void setOnProgressChanged(SeekBarOnProgressChanged onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    private void setProgress(float progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
        if (onProgressChanged != null) {
            onProgressChanged.onProgressChanged(this, this.progress, fromUser);
        }
    }

    public int[] getSample() {
        return sample;
    }

    public void setSample(int[] sample) {
        this.sample = sample;
        invalidate();
    }

    /** Clears the bars and draws the heights of the file's samples once they are read. */
    public void setSampleFrom(final String path) {
        samplePath = path;
        setSample(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] heights = readHeights(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(samplePath)) {
                            setSample(heights);
                        }
                    }
                });
            }
        }).start();
    }

    private static int[] readHeights(String path) {
        List<Integer> peaks = new ArrayList<>();
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                int peak = 0;
                short[] samples = buffer.getBuffer();
                for (int i = 0; i < buffer.getBufferLength(); i++) {
                    peak = Math.max(peak, Math.abs(samples[i]));
                }
                peaks.add(peak);
                bitstream.closeFrame();
            }
        } catch (Exception e) {
            // Not an MP3 file, or its end is broken: the frames read so far stay.
        }
        int[] heights = new int[peaks.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = peaks.get(i);
        }
        return heights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sample == null || sample.length == 0) {
            return;
        }
        int max = 1;
        for (int height : sample) {
            max = Math.max(max, height);
        }
        int bars = (int) ((getWidth() + waveGap) / (waveWidth + waveGap));
        float centerY = getHeight() / 2F;
        float progressX = getWidth() * progress / MAX_PROGRESS;
        for (int i = 0; i < bars; i++) {
            // Each bar shows the highest sample of its share of the music.
            int from = i * sample.length / bars;
            int to = Math.max(from + 1, (i + 1) * sample.length / bars);
            int peak = 0;
            for (int j = from; j < to; j++) {
                peak = Math.max(peak, sample[j]);
            }
            float half = Math.max(waveWidth, getHeight() * (float) peak / max) / 2;
            float left = i * (waveWidth + waveGap);
            paint.setColor(left < progressX ? waveProgressColor : waveBackgroundColor);
            // Square bars; the library rounds their corners by its corner-radius setting.
            canvas.drawRect(left, centerY - half, left + waveWidth, centerY + half, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(event.getX() * MAX_PROGRESS / getWidth(), true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setProgress(event.getX() * MAX_PROGRESS / getWidth(), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
