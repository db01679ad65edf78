/*
 * Result of reading a ZIP-comment payload; a failure is recorded in error.
 */
package app.apk.info.core.model;

public class CommentInfo {
    public String name;
    public long commentLengthOffset;
    public String payload;
    public short freeSpace;
    public Exception error;
}
