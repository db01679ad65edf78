/*
 * Reads a payload appended to the tail of an APK's ZIP comment and reports how much comment space
 * is left, with helpers that check for a JAR-style signature and for the trailing magic. inspect
 * gets the end-of-central-directory record and its offset from readEndRecord and takes the comment
 * length from it. It then reads backward from the end of the file: first the magic, then a
 * little-endian length, then the payload. Failures are stored in the returned CommentInfo, not
 * thrown.
 */
package app.apk.signing;

import app.apk.info.core.Constants;
import app.apk.info.core.Pair;
import app.apk.info.core.model.CommentInfo;
import app.apk.info.core.zip.ApkParser;
import app.apk.info.core.zip.ApkParser.ApkFormatException;
import app.apk.info.core.zip.ZipHelper;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkInspector {
    /**
     * For a null, absent or non-regular file, readEndRecord returns null, so only the name is set.
     * payload and freeSpace are set only when the magic matches and the stored length is positive.
     */
    public static CommentInfo inspect(File file, String name) {
        CommentInfo info = new CommentInfo();
        info.name = name;
        RandomAccessFile raf = null;

        try {
            Pair<ByteBuffer, Long> endRecord = readEndRecord(file);
            if (endRecord != null) {
                // The comment-length field sits 20 bytes into the end-of-central-directory record,
                // so this is that field's absolute file offset.
                info.commentLengthOffset = endRecord.getSecond() + 20L;
                ByteBuffer eocd = endRecord.getFirst();
                eocd.position(20);
                short commentLength = eocd.getShort();
                raf = new RandomAccessFile(file, "r");
                long position = raf.length();
                byte[] buffer = new byte[Constants.MAGIC.length];
                position -= buffer.length;
                raf.seek(position);
                raf.readFully(buffer);
                // The file ends with: payload, 2-byte little-endian payload length, magic
                if (matchesMagic(buffer)) {
                    // The length occupies the two bytes just before the magic.
                    raf.seek(position - 2L);
                    short payloadLength = readShortLittleEndian(raf);
                    // A stored length of zero skips the payload read, and so does a length of
                    // 32768 or more, which reads as a negative short.
                    if (payloadLength > 0) {
                        raf.seek(position - 2L - payloadLength);
                        buffer = new byte[payloadLength];
                        raf.readFully(buffer);
                        info.payload = new String(buffer, "UTF-8");
                        // Example: comment length 100 and a 10-byte payload leave 88 minus the
                        // magic length.
                        info.freeSpace = (short) (commentLength - payloadLength - 2 - Constants.MAGIC.length);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            info.error = e;
        } catch (ApkFormatException e) {
            e.printStackTrace();
            info.error = e;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }

    /**
     * True when META-INF/MANIFEST.MF exists and any entry in any directory ends in the
     * case-sensitive ".SF". No signature is verified, and an archive that cannot be opened yields
     * false.
     */
    public static boolean hasJarSignature(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            JarEntry manifest = jarFile.getJarEntry("META-INF/MANIFEST.MF");
            JarEntry signatureFile = null;
            Enumeration<JarEntry> entries = jarFile.entries();

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".SF")) {
                    signatureFile = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }

            return manifest != null && signatureFile != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only for an array of exactly the magic's length whose bytes match it in order.
     */
    public static boolean matchesMagic(byte[] bytes) {
        if (bytes.length != Constants.MAGIC.length) {
            return false;
        } else {
            for (int i = 0; i < Constants.MAGIC.length; ++i) {
                if (bytes[i] != Constants.MAGIC[i]) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * The first byte is the low one, so 0x0A 0x00 gives 10 and 0x00 0x80 gives -32768.
     */
    private static short readShortLittleEndian(DataInput input) throws IOException {
        byte[] bytes = new byte[2];
        input.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Uses its own read-only handle, closed before returning, so inspect opens the file again.
     * Returns null for a null, absent or non-regular file and throws ApkFormatException when a
     * ZIP64 locator is found. Otherwise it returns the record buffer paired with its file offset.
     * Close failures are only printed.
     */
    public static Pair<ByteBuffer, Long> readEndRecord(File file) throws IOException, ApkFormatException {
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = null;

            try {
                raf = new RandomAccessFile(file, "r");
                Pair<ByteBuffer, Long> endRecord = ApkParser.findEndOfCentralDirectory(raf);
                if (ZipHelper.hasZip64Locator(raf, endRecord.getSecond())) {
                    throw new ApkFormatException("ZIP64 APK not supported");
                }

                return endRecord;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            return null;
        }
    }
}
