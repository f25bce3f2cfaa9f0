/*
 * Receives the end of one object-store upload, on the main thread: the object key and its full
 * URL on success, or a message on failure.
 */
package unnamed;

public interface ResultCallback {

    void onUploaded(String key, String url);

    void onUploadFailed(String message);
}
