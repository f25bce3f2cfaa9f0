/*
 * An upload receiver (a ResultCallback under the name some screens implement).
 */
package unnamed;

public interface UploadCallback extends ResultCallback {
}
