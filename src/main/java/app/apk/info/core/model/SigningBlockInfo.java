/*
 * Result of reading the signing block: the source name, where the EOCD keeps the central-directory
 * offset, the payload and any failure.
 */
package app.apk.info.core.model;

public class SigningBlockInfo {
    public String name;
    public long centralDirOffsetPosition;
    /** The found ID-value pair's value as UTF-8 text; null where no pair has the ID. */
    public String payload;
    public Exception error;
}
