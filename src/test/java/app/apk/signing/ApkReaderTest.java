/*
 * Checks ApkInspector and ApkSigningReader against files written byte by byte in a temporary
 * folder. zip places the given bytes before an empty central directory and ends the file with an
 * EOCD and its comment; comment builds a payload comment, and signingBlock builds a one-pair
 * signing block. The tests cover the payloads found, the recorded offsets and free space, and
 * markers that are absent. They also check failures that land in the error field, while
 * readEndRecord gives null for a missing file and throws on ZIP64.
 */
package app.apk.signing;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.apk.info.core.Constants;
import app.apk.info.core.model.CommentInfo;
import app.apk.info.core.model.SigningBlockInfo;
import app.apk.info.core.zip.ApkParser.ApkFormatException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ZIP files are built here from bytes: an empty central directory, what precedes it, the EOCD, the comment. */
public class ApkReaderTest {
    /**
     * readSigningInfo returns the value of the pair with this ID; a block whose pair has another
     * ID gives null.
     */
    private static final int PAIR_ID = -2012129793;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File zip(byte[] beforeCentralDir, byte[] comment) throws IOException {
        // After the signature come eight zero bytes for disk numbers and entry counts, a directory
        // size of 0, and a directory offset equal to the bytes before it, so the empty directory
        // starts where the EOCD does; e.g. 30 bytes before put the EOCD at offset 30.
        ByteBuffer bytes = ByteBuffer.allocate(beforeCentralDir.length + 22 + comment.length).order(ByteOrder.LITTLE_ENDIAN);
        bytes.put(beforeCentralDir).putInt(0x06054b50).putLong(0).putInt(0).putInt(beforeCentralDir.length)
                .putShort((short) comment.length).put(comment);
        File file = folder.newFile();
        Files.write(file.toPath(), bytes.array());
        return file;
    }

    /** Free room, then the payload, its 2-byte little-endian length and the magic. */
    private static byte[] comment(int room, String payload) {
        byte[] text = payload.getBytes(UTF_8);
        // comment(10, "channel") gives 10 zero bytes, 7 payload bytes, the length 7 and the 8
        // magic bytes: 27 in all.
        return ByteBuffer.allocate(room + text.length + 2 + Constants.MAGIC.length).order(ByteOrder.LITTLE_ENDIAN)
                .position(room).put(text).putShort((short) text.length).put(Constants.MAGIC).array();
    }

    private static byte[] signingBlock(int id, String value) {
        byte[] text = value.getBytes(UTF_8);
        // The 44 fixed bytes are the leading size 8, pair length 8, ID 4, trailing size 8 and the
        // 16-byte magic.
        ByteBuffer block = ByteBuffer.allocate(44 + text.length).order(ByteOrder.LITTLE_ENDIAN);
        // The size leaves out the leading size field; for "channel-7" the block is 53 bytes and
        // the size 45.
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + text.length).putInt(id).put(text).putLong(size).put("APK Sig Block 42".getBytes(UTF_8));
        return block.array();
    }

    @Test
    public void inspectReadsThePayloadAtTheEndOfTheComment() throws IOException {
        File file = zip(new byte[0], comment(10, "channel"));
        CommentInfo info = ApkInspector.inspect(file, "a");
        assertEquals("channel", info.payload);
        // The 10 zero bytes ahead of the payload are the free space.
        assertEquals(10, info.freeSpace);
        // The EOCD is at 0, and its comment-length field is 20 bytes in.
        assertEquals(20, info.commentLengthOffset);
        assertNull(info.error);
    }

    @Test
    public void freeSpaceCountsBytesOfNonAsciiPayload() throws IOException {
        // The payload is two characters but six UTF-8 bytes; with no room in front, the expected
        // free space is 0.
        assertEquals(0, ApkInspector.inspect(zip(new byte[0], comment(0, "渠道")), "a").freeSpace);
    }

    @Test
    public void commentWithoutMagicOrNoZipGivesNoPayload() throws IOException {
        // A comment without the magic at its end yields no payload.
        assertNull(ApkInspector.inspect(zip(new byte[0], "plain comment".getBytes(UTF_8)), "a").payload);
        File notZip = folder.newFile();
        // 100 zero bytes hold no EOCD signature, so the failure is recorded in error rather than
        // thrown.
        Files.write(notZip.toPath(), new byte[100]);
        assertTrue(ApkInspector.inspect(notZip, "a").error instanceof ApkFormatException);
    }

    @Test
    public void jarSignatureNeedsManifestAndSignatureFile() throws IOException {
        File signed = folder.newFile();
        File unsigned = folder.newFile();
        // Both archives get a manifest; only the signed one also gets a signature file, and all
        // entries are empty.
        for (File file : new File[] {signed, unsigned}) {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
                out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                if (file == signed) {
                    out.putNextEntry(new ZipEntry("META-INF/CERT.SF"));
                }
            }
        }
        assertTrue(ApkInspector.hasJarSignature(signed));
        assertFalse(ApkInspector.hasJarSignature(unsigned));
        // On Linux each entry links to a file this process has open; resolving them checks that
        // hasJarSignature closed both archives.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String open = fd.getCanonicalPath();
            assertFalse(open, open.equals(signed.getCanonicalPath()) || open.equals(unsigned.getCanonicalPath()));
        }
    }

    @Test
    public void readEndRecordFindsTheEocdAndRefusesZip64() throws Exception {
        // With 30 bytes before the directory, the EOCD is at offset 30.
        assertEquals(Long.valueOf(30), ApkInspector.readEndRecord(zip(new byte[30], comment(5, "x"))).getSecond());
        // A missing file gives null rather than an exception.
        assertNull(ApkInspector.readEndRecord(new File(folder.getRoot(), "missing.apk")));
        byte[] locator = new byte[20];
        // Puts the ZIP64 locator signature 20 bytes before the EOCD, the spot that
        // ZipHelper.hasZip64Locator reads.
        ByteBuffer.wrap(locator).order(ByteOrder.LITTLE_ENDIAN).putInt(0x07064b50);
        File zip64 = zip(locator, new byte[0]);
        assertThrows(ApkFormatException.class, () -> ApkInspector.readEndRecord(zip64));
    }

    @Test
    public void readSigningInfoReadsThePairBeforeTheCentralDirectory() throws IOException {
        byte[] block = signingBlock(PAIR_ID, "channel-7");
        SigningBlockInfo info = ApkSigningReader.readSigningInfo(zip(block, new byte[0]), "a");
        assertEquals("channel-7", info.payload);
        // The EOCD starts right after the block, and its central-directory offset field is 16
        // bytes in.
        assertEquals(block.length + 16, info.centralDirOffsetPosition);
        assertNull(info.error);
    }

    @Test
    public void signingBlockWithoutThePairOrMissingBlock() throws IOException {
        // A well-formed block whose only pair has another ID gives no payload and no error.
        SigningBlockInfo otherId = ApkSigningReader.readSigningInfo(zip(signingBlock(0x7109871a, "v2"), new byte[0]), "a");
        assertNull(otherId.payload);
        assertNull(otherId.error);
        // 40 zero bytes hold no signing-block magic; the failure is recorded with the name passed
        // in.
        SigningBlockInfo noBlock = ApkSigningReader.readSigningInfo(zip(new byte[40], new byte[0]), "a");
        assertTrue(noBlock.error instanceof ApkFormatException);
        assertEquals("a", noBlock.name);
    }
}
