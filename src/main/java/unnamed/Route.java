/*
 * A value object that pairs an address, a proxy and a socket address, with equality and hashing
 * over all three and a string form that shows only the socket address.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {
    public final okhttp3.Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(okhttp3.Address address2, Proxy proxy, InetSocketAddress inetSocketAddress) {
        this.address = address2;
        this.proxy = proxy;
        this.socketAddress = inetSocketAddress;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof Route) && ((Route) obj).address.equals(this.address) && ((Route) obj).proxy.equals(this.proxy) && ((Route) obj).socketAddress.equals(this.socketAddress);
    }

    public final int hashCode() {
        // Uses the usual multiply-by-31 combination with seed 17, which folds to 17 * 31 = 527 for
        // the first term.
        return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.socketAddress.hashCode();
    }

    public final String toString() {
        return "Route{" + this.socketAddress + "}";
    }
}
