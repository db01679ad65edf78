/*
 * Detects ZIP64 by looking for its locator signature just before the EOCD.
 */
package app.apk.info.core.zip;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ZipHelper {
    /** True when a ZIP64 end-of-central-directory locator starts 20 bytes before the EOCD. */
    public static boolean hasZip64Locator(RandomAccessFile raf, long eocdOffset) throws IOException {
        if (eocdOffset < 20) {
            return false;
        }
        raf.seek(eocdOffset - 20);
        // readInt reads big-endian, so the bytes are reversed to compare against the little-endian
        // signature.
        return Integer.reverseBytes(raf.readInt()) == 0x07064b50;
    }
}
