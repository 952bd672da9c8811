// Part of the image editor engine stand-in (see IEManager): writes an AVI file of Motion-JPEG
// frames, with an MP3 file's data as its sound stream, interleaved frame by frame.
package com.createchance.imageeditor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AviWriter implements Closeable {

    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private final RandomAccessFile file;
    private final int width, height, fps;
    private ByteBuffer entries = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
    private int frames, maxChunk;

    private InputStream music;
    private int channels, sampleRate, byteRate, blockSize;
    private long audioBytes;

    AviWriter(File out, int width, int height, int fps, String musicPath, int musicStart) throws IOException {
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (musicPath != null && new File(musicPath).isFile()) {
            openMusic(musicPath, musicStart);
        }
        file = new RandomAccessFile(out, "rw");
        file.setLength(0);
        file.write(header());
    }

    /**
     * Finds the first MP3 frame header after any ID3 tag, reads the stream's format and skips to
     * the start position (ms).
     */
    private void openMusic(String path, int start) throws IOException {
        InputStream in = new FileInputStream(path);
        byte[] head = new byte[10];
        if (in.read(head) == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            in.skip(((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14) | ((head[8] & 0x7f) << 7) | (head[9] & 0x7f));
        } else {
            in.close();
            in = new FileInputStream(path);
        }
        int a = in.read(), b;
        while ((b = in.read()) >= 0 && !(a == 0xff && (b & 0xe0) == 0xe0)) {
            a = b;
        }
        int c = in.read(), d = in.read();
        int version = (b >> 3) & 3;
        int bitrate = (version == 3 ? MPEG1_BITRATES : MPEG2_BITRATES)[Math.min((c >> 4) & 15, 14)];
        sampleRate = SAMPLE_RATES[Math.min((c >> 2) & 3, 2)] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        if (b < 0 || ((b >> 1) & 3) != 1 || bitrate == 0) {
            in.close();
            return;
        }
        channels = ((d >> 6) & 3) == 3 ? 1 : 2;
        byteRate = bitrate * 125;
        blockSize = (version == 3 ? 144 : 72) * bitrate * 1000 / sampleRate;
        long skip = (long) start * byteRate / 1000;
        if (skip > 0) {
            in.skip(skip - 4);
            music = in;
        } else {
            music = new SequenceStart(new byte[]{(byte) a, (byte) b, (byte) c, (byte) d}, in);
        }
    }

    void writeFrame(byte[] jpeg) throws IOException {
        chunk("00dc", jpeg, jpeg.length);
        frames++;
        if (music != null) {
            int want = (int) ((long) frames * byteRate / fps - audioBytes);
            byte[] data = new byte[want];
            int got = 0, n;
            while (got < want && (n = music.read(data, got, want - got)) > 0) {
                got += n;
            }
            if (got > 0) {
                chunk("01wb", data, got);
                audioBytes += got;
            }
        }
    }

    private void chunk(String id, byte[] data, int size) throws IOException {
        if (entries.remaining() < 16) {
            entries = ByteBuffer.allocate(entries.capacity() * 2).order(ByteOrder.LITTLE_ENDIAN).put((ByteBuffer) entries.flip());
        }
        long offset = file.getFilePointer() - (headerSize() - 4);
        entries.put(id.getBytes()).putInt(0x10).putInt((int) offset).putInt(size);
        file.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(id.getBytes()).putInt(size).array());
        file.write(data, 0, size);
        if (size % 2 == 1) {
            file.write(0);
        }
        maxChunk = Math.max(maxChunk, size);
    }

    @Override
    public void close() throws IOException {
        if (music != null) {
            music.close();
        }
        long moviEnd = file.getFilePointer();
        file.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put("idx1".getBytes()).putInt(entries.position()).array());
        file.write(entries.array(), 0, entries.position());
        long end = file.getFilePointer();
        file.seek(0);
        file.write(header());
        file.seek(4);
        file.write(le((int) (end - 8)));
        file.seek(headerSize() - 8);
        file.write(le((int) (moviEnd - headerSize() + 4)));
        file.close();
    }

    private int headerSize() {
        return 12 + 12 + 64 + 124 + (music != null ? 12 + 64 + 38 : 0) + 12;
    }

    /** RIFF, hdrl with the main header and one stream list per stream, and the movi list's head. */
    private byte[] header() {
        ByteBuffer h = ByteBuffer.allocate(headerSize()).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(0).put("AVI ".getBytes());
        h.put("LIST".getBytes()).putInt(headerSize() - 32).put("hdrl".getBytes());
        h.put("avih".getBytes()).putInt(56).putInt(1000000 / fps).putInt(maxChunk * fps).putInt(0).putInt(0x10)
                .putInt(frames).putInt(0).putInt(music != null ? 2 : 1).putInt(maxChunk + 8).putInt(width).putInt(height)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        h.put("LIST".getBytes()).putInt(116).put("strl".getBytes());
        h.put("strh".getBytes()).putInt(56).put("vids".getBytes()).put("MJPG".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1).putInt(fps).putInt(0).putInt(frames).putInt(maxChunk).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
        h.put("strf".getBytes()).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .put("MJPG".getBytes()).putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        if (music != null) {
            h.put("LIST".getBytes()).putInt(106).put("strl".getBytes());
            h.put("strh".getBytes()).putInt(56).put("auds".getBytes()).putInt(0).putInt(0).putInt(0).putInt(0)
                    .putInt(1).putInt(byteRate).putInt(0).putInt((int) audioBytes).putInt(byteRate).putInt(-1).putInt(1)
                    .putLong(0);
            h.put("strf".getBytes()).putInt(30).putShort((short) 0x55).putShort((short) channels).putInt(sampleRate)
                    .putInt(byteRate).putShort((short) 1).putShort((short) 0).putShort((short) 12)
                    .putShort((short) 1).putInt(2).putShort((short) blockSize).putShort((short) 1).putShort((short) 0);
        }
        h.put("LIST".getBytes()).putInt(4).put("movi".getBytes());
        return h.array();
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** The frame header bytes already read, then the rest of the file. */
    private static class SequenceStart extends InputStream {
        private final byte[] start;
        private final InputStream rest;
        private int position;

        SequenceStart(byte[] start, InputStream rest) {
            this.start = start;
            this.rest = rest;
        }

        @Override
        public int read() throws IOException {
            return position < start.length ? start[position++] & 0xff : rest.read();
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (position < start.length) {
                b[off] = start[position++];
                return 1;
            }
            return rest.read(b, off, len);
        }

        @Override
        public void close() throws IOException {
            rest.close();
        }
    }
}
