/*
 * The raw GET of ApiRequest under a second name.
 */
package unnamed;

public final class RequestTask extends ApiRequest {

    public RequestTask(String path, LoadListener2 listener) {
        super(path, listener);
    }
}
