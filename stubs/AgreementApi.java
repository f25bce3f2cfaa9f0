/*
 * STAND-IN proxy-agreement list of the stub server, answered from the store:
 * /api/proxy-agreement/list: the signed-in user's signed agreements, newest first, as
 * data.items[]{category, category_name, agreed_at}.
 * Table "proxy_agreements" {id, user_id, category, category_name, signed_at} (the living-fee area's
 * /api/proxy-agreement/agree writes it).
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class AgreementApi {

    private AgreementApi() {
    }

    static void register(StubServer s) {
        s.route("/api/proxy-agreement/list", AgreementApi::list);
    }

    private static Object list(Call c) throws ApiException {
        int uid = c.userId();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : c.store.where("proxy_agreements", r -> r.optInt("user_id") == uid)) {
            items.add(0, Store.obj("category", a.optString("category"), "category_name", a.optString("category_name"),
                    "agreed_at", a.optString("signed_at")));
        }
        return Store.obj("items", Store.array(items));
    }
}
