/*
 * Locates a block in an APK in four steps: find the ZIP end-of-central-directory record, reject
 * ZIP64 archives, compute the central directory offset, and pass that offset with a block ID to
 * ApkParser.readBlock. Errors are recorded on the returned SigningBlockInfo rather than thrown.
 */
package app.apk.signing;

import app.apk.info.core.Pair;
import app.apk.info.core.model.SigningBlockInfo;
import app.apk.info.core.zip.ApkParser;
import app.apk.info.core.zip.ApkParser.ApkFormatException;
import app.apk.info.core.zip.ZipHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ApkSigningReader {
    public static SigningBlockInfo readSigningInfo(File file, String name) {
        // Fixes the block ID for this entry point; other IDs go through readSigningBlock.
        return readSigningBlock(file, -2012129793, name);
    }

    static SigningBlockInfo readSigningBlock(File file, int blockId, String name) {
        SigningBlockInfo info = new SigningBlockInfo();
        info.name = name;
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "r");
            Pair<ByteBuffer, Long> endRecord = ApkParser.findEndOfCentralDirectory(raf);
            ByteBuffer eocd = endRecord.getFirst();
            long eocdOffset = endRecord.getSecond();
            if (ZipHelper.hasZip64Locator(raf, eocdOffset)) {
                throw new ApkFormatException("ZIP64 APK not supported");
            }

            long centralDirectoryOffset = ApkParser.getCentralDirectoryOffset(eocd, eocdOffset);
            // readBlock returns a new object that replaces the one made above, so the name is set
            // again. If readBlock fails, the earlier object carries the name and the error.
            info = ApkParser.readBlock(raf, centralDirectoryOffset, blockId);
            info.name = name;
            // Offset 16 of the end-of-central-directory record holds the central directory's start
            // offset, so this records where that field lies in the file.
            info.centralDirOffsetPosition = eocdOffset + 16L;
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
}
