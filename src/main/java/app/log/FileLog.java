/*
 * Appends timestamped one-line messages to a QueueFile and removes the oldest entries while the
 * used size is over 64 KiB. The queue opens lazily on the first append or read and stays in writer
 * until close. If opening fails, append does nothing and readBytes returns null. readBytes copies
 * all entries into one array, and readString decodes that array as UTF-8.
 */
package app.log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Objects;

import util.CloseUtils;

/**
 * Size-bounded local log backed by a QueueFile.
 */
public final class FileLog implements LogSink {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public FileLog(File file) {
        this.file = file;
        // The limit is 65536 bytes of used queue space.
        maxSize = 64 * 1024;
    }

    public final File file;
    public final int maxSize;

    public QueueFile writer;

    // Write one line into the log queue, dropping the oldest entries while it exceeds maxSize
    @Override
    public final void append(long timestampUtc, String messageLine) {
        if (writer == null) {
            try { writer = new QueueFile(file); } catch (IOException e) {
                Objects.toString(file);
            }
        }
        if (writer == null) return;

        try {
            var msg = messageLine != null ? messageLine : "null";
            // Messages are capped at a quarter of the limit, 16384 characters. A 20000-character
            // message keeps its last 16384 characters with "..." in front.
            var max = maxSize / 4;
            if (msg.length() > max) msg = "..." + msg.substring(msg.length() - max);
            // Line breaks become spaces, so each entry stays on one line.
            msg = msg.replaceAll("\r", " ").replaceAll("\n", " ");

            // Each entry reads "<timestamp> <message>" plus the line separator. Locale.US keeps
            // the digits ASCII.
            byte[] lineBytes = String.format(Locale.US, "%d %s%n", timestampUtc, msg).getBytes(UTF8);
            writer.add(lineBytes);

            // Oldest entries are removed until the used size is within maxSize; the isEmpty check
            // stops the loop once nothing is left to remove.
            while (!writer.isEmpty() && writer.usedBytes() > maxSize) {
                writer.remove();
            }
        } catch (IOException ignored) {}
    }

    /**
     * Pairs the copy buffer with the number of bytes actually filled.
     */
    public static final class Snapshot {
        public Snapshot(byte[] data, int len) {
            this.data = data;
            this.length = len;
        }

        public final byte[] data;
        public final int length;
    }

    public final byte[] readBytes() {
        Snapshot snapshot = null;
        if (file.exists()) {
            if (writer == null) {
                try {
                    writer = new QueueFile(file);
                } catch (IOException e) {
                    Objects.toString(file);
                }
            }

            if (writer != null) {
                // len is a one-element array so ElementCopier can advance a shared count. Only the
                // first len[0] bytes are kept at the end.
                int[] len = { 0 };
                byte[] data = new byte[writer.usedBytes()];

                try {
                    // If iteration throws, the bytes copied so far are still returned.
                    writer.forEach(new ElementCopier(data, len));
                } catch (IOException ignored) {
                }

                snapshot = new Snapshot(data, len[0]);
            }
        }

        if (snapshot == null) return null;

        byte[] copy = new byte[snapshot.length];
        System.arraycopy(snapshot.data, 0, copy, 0, copy.length);
        return copy;
    }

    // Read the whole log as text
    @Override
    public final String readString() {
        var bytes = readBytes();
        if (bytes != null) {
            return new String(bytes, UTF8);
        } else {
            return null;
        }
    }

    // Close the queue file
    @Override
    public final void close() {
        // writer is reset to null so that the next append or read reopens the file.
        CloseUtils.close(writer);
        writer = null;
    }
}
