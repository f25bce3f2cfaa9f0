/*
 * Picks, for each SSL socket, the first supported SocketAdapter that claims it, and lets that
 * adapter set TLS extensions and report the negotiated protocol. The adapter list is fixed in the
 * constructor, so its order decides precedence. Certificate chain cleaning prefers the platform
 * X509TrustManagerExtensions and otherwise falls back to a trust-root index. Cleartext permission
 * is delegated, host by host, to the platform NetworkSecurityPolicy.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * Android平台的TLS支持：为每个套接字选择可用的套接字适配器，构建证书链清理器，并查询明文流量策略。
 */
public final class PlatformTrustManager extends ProtocolNegotiator {
    public static final Companion companion = new Companion(null);
    public static final boolean isDalvikAndroid29Plus;
    public final ArrayList providers;

    public static final class Companion {
        public Companion(ConstructorMarker constructorMarker) {
        }
    }

    static {
        // Reading the companion field makes sure the referenced class is initialised before it is
        // used.
        ProtocolNegotiator.companion.getClass();

        // This is the same test the constructor applies to the Android adapter: a Dalvik VM at API
        // level 29 or above.
        isDalvikAndroid29Plus = "Dalvik".equals(System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29;
    }

    public PlatformTrustManager() {
        SocketAdapter androidSocketAdapter;
        ConscryptSocketFactory conscryptSocketFactory;
        AndroidSocketAdapter.companion.getClass();
        ProtocolNegotiator.companion.getClass();
        // 仅在Dalvik且API 29及以上时可用
        androidSocketAdapter = "Dalvik".equals(System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29 ? new AndroidSocketAdapter() : null;

        ConscryptSocketAdapter.companion.getClass();
        conscryptSocketFactory = ConscryptSocketAdapter.factory;
        SocketAdapter[] socketAdapterArr = new SocketAdapter[4];
        socketAdapterArr[0] = androidSocketAdapter;
        socketAdapterArr[1] = new LazySocketAdapter(conscryptSocketFactory);
        ProviderSocketAdapter.companion.getClass();
        ProviderSocketFactory providerSocketFactory = ProviderSocketAdapter.factory;
        socketAdapterArr[2] = new LazySocketAdapter(providerSocketFactory);
        BcAlpnSupport.helper.getClass();
        socketAdapterArr[3] = new LazySocketAdapter(BcAlpnSupport.alpnHelper);
        ArrayList providers = CollectionHelper.listOfNotNull(socketAdapterArr);
        // 只保留当前平台支持的适配器
        ArrayList arrayList = new ArrayList();
        // Order is kept, so the Android adapter, when present, takes precedence over the three
        // lazy adapters in the lookups below.
        for (Object obj : providers) {
            if (((SocketAdapter) obj).isSupported()) {
                arrayList.add(obj);
            }
        }
        this.providers = arrayList;
    }

    @Override
    public final Lister buildCertificateChainCleaner(X509TrustManager x509TrustManager) {
        ExtensionsChainCleaner.companion.getClass();
        ExtensionsChainCleaner cleaner = null;
        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        try {
            x509TrustManagerExtensions = new X509TrustManagerExtensions(x509TrustManager);
        } catch (IllegalArgumentException unused) {
        }
        if (x509TrustManagerExtensions != null) {
            cleaner = new ExtensionsChainCleaner(x509TrustManager, x509TrustManagerExtensions);
        }
        if (cleaner != null) {
            return cleaner;
        }
        // Fallback used when no extensions object could be made.
        return new BasicChainCleaner(buildTrustRootIndex(x509TrustManager));
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) throws IOException, NoSuchMethodException {
        // Throws NullPointerException at once if the protocol list is null.
        list.getClass();
        SocketAdapter socketAdapter = null;
        for (Object provider : this.providers) {
            if (((SocketAdapter) provider).matchesSocket(sSLSocket)) {
                socketAdapter = (SocketAdapter) provider;
                break;
            }
        }
        // With no matching adapter the socket is left unconfigured and no error is raised.
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sSLSocket, str, list);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) throws NoSuchMethodException {
        SocketAdapter socketAdapter = null;
        for (Object provider : this.providers) {
            if (((SocketAdapter) provider).matchesSocket(sSLSocket)) {
                socketAdapter = (SocketAdapter) provider;
                break;
            }
        }
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sSLSocket);
        }
        // null means no adapter matched this socket.
        return null;
    }

    @Override
    public final boolean isCleartextTrafficPermitted(String str) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(str);
    }
}
