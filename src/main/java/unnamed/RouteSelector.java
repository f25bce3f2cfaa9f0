/*
 * Holds the state for stepping through the routes of an address: a proxy list fixed at
 * construction, the index of the next proxy, and routes set aside for later. The constructor
 * settles the proxy list once.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
    public static final Companion2 Companion = new Companion2(null);
    public final okhttp3.Address address;
    public final LinkedSetHolder routeDatabase;
    public List proxies;
    public List inetSocketAddresses;
    public final ArrayList postponedRoutes;
    public int nextProxyIndex;

    public RouteSelector(okhttp3.Address address2, LinkedSetHolder linkedSetHolder, okhttp3.Call mbVar, okhttp3.EventListener cnVar) {
        this.address = address2;
        this.routeDatabase = linkedSetHolder;
        // Both lists start as the same shared empty list until they are replaced.
        this.inetSocketAddresses = this.proxies = kotlin.collections.CollectionsKt.emptyList();
        this.postponedRoutes = new ArrayList();
        okhttp3.HttpUrl url = address2.url();
        Proxy proxy = address2.proxy();
        // An explicit proxy wins. A URI without a host, or a selector that returns null or
        // nothing, falls back to a single NO_PROXY entry, so the list is never empty.
        if (proxy != null) {
            this.proxies = kotlin.collections.CollectionsKt.listOf(proxy);
        } else {
            URI uri = url.uri();
            if (uri.getHost() == null) {
                this.proxies = okhttp3.internal.Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> selectOne = address2.proxySelector().select(uri);
                if (selectOne == null || selectOne.isEmpty()) {
                    this.proxies = okhttp3.internal.Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
                } else {
                    this.proxies = okhttp3.internal.Util.toImmutableList(selectOne);
                }
            }
        }
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        // With 2 proxies, index 2 and no postponed routes, this returns false. A single postponed
        // route makes it true.
        if (this.nextProxyIndex < this.proxies.size() || (!this.postponedRoutes.isEmpty())) {
            return true;
        }
        return false;
    }

    public static final class Companion2 {
        public Companion2(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public static final class Selection2 {
        /**
         * Index of the next route; hasNext turns false once it reaches the size of routes.
         */
        public int nextRouteIndex;
        public final List routes;

        public Selection2(List<Route> list) {
            this.routes = list;
        }

        public final boolean hasNext() {
            return this.nextRouteIndex < this.routes.size();
        }
    }
}
