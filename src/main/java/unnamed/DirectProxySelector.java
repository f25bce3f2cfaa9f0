/*
 * Proxy selector, shared through INSTANCE, that gives every non-null URI a direct connection with
 * Proxy.NO_PROXY and passes a null URI to throwIllegalArgumentMessage.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class DirectProxySelector extends ProxySelector {
    public static final DirectProxySelector INSTANCE = new DirectProxySelector();

    @Override // java.net.ProxySelector
    public List<Proxy> select(URI uri) {
        if (uri != null) {
            return java.util.Collections.singletonList(Proxy.NO_PROXY);
        }
        AnimatorInsetsListener.throwIllegalArgumentMessage("uri must not be null");
        return null;
    }

    @Override // java.net.ProxySelector
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }
}
