/*
 * For each path on the command line, prints the ZIP-comment payload and free space from
 * ApkInspector.inspect, the signing-block payload from ApkSigningReader.readSigningInfo, and
 * whether ApkInspector.hasJarSignature finds a v1 signature, all on one line.
 */
import app.apk.info.core.model.CommentInfo;
import app.apk.info.core.model.SigningBlockInfo;
import app.apk.signing.ApkInspector;
import app.apk.signing.ApkSigningReader;

import java.io.File;

/** Prints what the APK reader finds in each APK named on the command line. */
public class ApkInfo {
    public static void main(String[] args) {
        for (String path : args) {
            File file = new File(path);
            CommentInfo comment = ApkInspector.inspect(file, path);
            SigningBlockInfo block = ApkSigningReader.readSigningInfo(file, path);
            // A signing-block failure appends its message in parentheses, and a missing pair
            // prints as null.
            System.out.println(path + ": comment payload " + comment.payload + ", free space " + comment.freeSpace
                    + "; signing-block payload " + block.payload + (block.error == null ? "" : " (" + block.error.getMessage() + ")")
                    + "; v1 signature " + ApkInspector.hasJarSignature(file));
        }
    }
}
