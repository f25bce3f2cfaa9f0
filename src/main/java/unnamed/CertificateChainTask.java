/*
 * Produces a certificate chain for a validator, with tag choosing the input types. Tag 0 takes a
 * certificate list and an auth-type string. The other tag takes a Reader for the chain and an
 * Address2 whose host name is passed to the merge.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public final class CertificateChainTask extends LambdaBase implements Initializer2 {

    public final CertificateValidator host;

    public CertificateChainTask(CertificateValidator certificateValidator, Object chain, Object authType, byte tag) {
        super(0);
        this.tag = tag;
        this.host = certificateValidator;
        this.chain = chain;
        this.authType = authType;
    }

    @Override
    public final Object compute() {
        switch (this.tag) {
            case 0:
                {
                    List list = (List) this.chain;
                    Lister lister = this.host.lister;
                    // The merge is skipped when lister is null. Every resulting entry must be an
                    // X509Certificate, or the cast throws ClassCastException.
                    if (lister != null) {
                        list = lister.mergeValues((String) this.authType, list);
                    }
                    ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOf(list));
                    for (Certificate certificate : (List<Certificate>) list) {
                        arrayList.add((X509Certificate) certificate);
                    }
                    return arrayList;
                }
            default:
                {
                    Lister lister2 = this.host.lister;
                    // getClass() throws NullPointerException here when lister is null, rather than
                    // skipping the merge as tag 0 does.
                    lister2.getClass();
                    List list = ((Reader) this.chain).getChain();
                    return lister2.mergeValues(((Address2) this.authType).details.hostName, list);
                }
        }
    }

    public final byte tag;
    public final Object chain;
    public final Object authType;
}
