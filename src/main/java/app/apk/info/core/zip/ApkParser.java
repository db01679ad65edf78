/*
 * Finds a ZIP's end-of-central-directory (EOCD) record and reads the APK Signing Block that ends
 * where the central directory begins. The methods form a chain: findEndOfCentralDirectory returns
 * the record and its offset, getCentralDirectoryOffset turns those into the directory's start, and
 * readBlock reads backwards from that start to get one ID-value pair's value. All fields are
 * little-endian, and every malformed layout raises ApkFormatException.
 */
package app.apk.info.core.zip;

import app.apk.info.core.Pair;
import app.apk.info.core.model.SigningBlockInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ApkParser {
    /**
     * Length of the EOCD record without its comment; the comment-length field is its last two
     * bytes.
     */
    private static final int EOCD_SIZE = 22;

    public static class ApkFormatException extends Exception {
        public ApkFormatException(String message) {
            super(message);
        }
    }

    /**
     * Searches back from the end for the EOCD record, whose comment runs to the end of the file.
     * Returns the record (little-endian, from its signature on) paired with its file offset.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile raf) throws IOException, ApkFormatException {
        long fileLength = raf.length();
        // A comment is at most 0xFFFF bytes, so the record must start within the last 22 + 65535
        // bytes; a shorter file is read whole, e.g. a 100-byte file gives a tail of 100.
        int tailSize = (int) Math.min(fileLength, EOCD_SIZE + 0xFFFF);
        byte[] tail = new byte[tailSize];
        raf.seek(fileLength - tailSize);
        raf.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        // Walks back from the last place a record could start and accepts a signature only if its
        // comment length runs exactly to the end of the file, which rejects the signature bytes
        // appearing inside a comment; e.g. in a 40-byte tail, a hit at 10 needs a comment length
        // of 8.
        for (int i = tailSize - EOCD_SIZE; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50 && (buffer.getShort(i + 20) & 0xFFFF) == tailSize - i - EOCD_SIZE) {
                // slice puts the signature at index 0, so fields are read at record offsets such
                // as 12 and 16; slice also resets the byte order to big-endian, hence order again.
                ByteBuffer eocd = ByteBuffer.wrap(tail, i, tailSize - i).slice().order(ByteOrder.LITTLE_ENDIAN);
                return new Pair<>(eocd, fileLength - tailSize + i);
            }
        }
        throw new ApkFormatException("No ZIP end of central directory record");
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd, long eocdOffset) throws ApkFormatException {
        // Both fields are unsigned 32-bit, so they are masked into a long; a directory overlapping
        // the EOCD is rejected, while one ending exactly at it (offset 30, size 0, EOCD at 30)
        // passes.
        long offset = eocd.getInt(16) & 0xFFFFFFFFL;
        long size = eocd.getInt(12) & 0xFFFFFFFFL;
        if (offset + size > eocdOffset) {
            throw new ApkFormatException("Central directory reaches past the EOCD");
        }
        return offset;
    }

    /**
     * Reads the APK Signing Block that ends right before the central directory and returns the
     * value of the ID-value pair whose ID is blockId.
     */
    public static SigningBlockInfo readBlock(RandomAccessFile raf, long centralDirOffset, int blockId)
            throws IOException, ApkFormatException {
        // The block needs its 8-byte leading size plus the 24-byte footer, so less than 32 bytes
        // cannot hold one.
        if (centralDirOffset < 32) {
            throw new ApkFormatException("No APK Signing Block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(centralDirOffset - 24);
        raf.readFully(footer.array());
        if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
            throw new ApkFormatException("No APK Signing Block");
        }
        long size = footer.getLong(0);
        // The size counts everything after the leading size field, footer included, so it is at
        // least 24, and the block cannot start before the file's first byte.
        if (size < 24 || size > centralDirOffset - 8) {
            throw new ApkFormatException("APK Signing Block size out of range: " + size);
        }
        // Reads the whole block including the leading size field, hence size + 8.
        ByteBuffer block = ByteBuffer.allocate((int) (size + 8)).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(centralDirOffset - size - 8);
        raf.readFully(block.array());
        if (block.getLong(0) != size) {
            throw new ApkFormatException("APK Signing Block sizes disagree");
        }
        SigningBlockInfo info = new SigningBlockInfo();
        // Narrows the buffer to the pairs between the leading size and the footer; for a 53-byte
        // block that is positions 8 to 29.
        block.position(8).limit(block.capacity() - 24);
        // A pair needs at least its 8-byte length and 4-byte ID; fewer trailing bytes end the
        // loop.
        while (block.remaining() >= 12) {
            long length = block.getLong();
            // The length covers the ID and the value, so it is at least 4 and must fit in what
            // remains after the length itself.
            if (length < 4 || length > block.remaining()) {
                throw new ApkFormatException("Bad ID-value pair length: " + length);
            }
            // Taken before the ID is read, so the skip lands on the next pair whatever the ID is.
            int next = block.position() + (int) length;
            // The first pair with the ID wins; if none matches, payload stays null and no error is
            // set.
            if (block.getInt() == blockId) {
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                info.payload = new String(value, StandardCharsets.UTF_8);
                break;
            }
            block.position(next);
        }
        return info;
    }
}
