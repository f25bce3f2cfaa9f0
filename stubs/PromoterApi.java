/*
 * STAND-IN promoter calls of the stub server, answered from the store (the audit is the stub's).
 * /api/promoter/info: the user's application {audit_status (-1 none, 0 pending, 1 passed,
 * 2 rejected), status, audit_remark, the form's fields, masked numbers, invitation_code, ...}.
 * /api/promoter/apply: the form (refusals as the app's messages); a rejected one is sent again.
 * The stub audits a pending application on the first read after its audit_due (applied + state
 * "promoter_audit_delay" seconds, 5 by default): a wrong ID check digit, an applicant under 18,
 * an account name other than the applicant's or a card number failing the Luhn check reject it
 * with that remark; otherwise it passes, is enabled and gets an invitation code.
 * /api/promoter/wallet, /member-stats, /members {page, pageSize}: members are the users who signed
 * in with the promoter's code (users.inviter_code, set by /api/auth/login); /withdraw-detail {id}.
 * Paths the app's code does not name, chosen here: /api/promoter/recharges and /settlements
 * {page, pageSize} (the commission lists), /withdraw-info and /withdraw {amount} (the withdraw
 * form), /withdraws {page, pageSize} (its list). The QR screen reads invitation_code from /info.
 * Commissions mature on any promoter call once available_at has passed (status 0 frozen -> 1 ready,
 * added to available); a withdrawal takes the amount from available and the ready commissions it
 * covers (status 2), and it is paid out (done) on the first promoter call "promoter_payout_delay"
 * seconds (state, 300 by default) after it was asked for. Tables: promoters {user_id,
 * audit_status, status, ..., available}, promoter_commissions {promoter_id, member_user_id,
 * source ("recharge"|"order"), biz, category_name, pay_amount, commission_amount, pay_time,
 * available_at, settled_at, status, withdraw_id}, promoter_withdrawals {promoter_id, order_no,
 * amount, fee_amount, actual_amount, state_type ("pending"|"done"|"reject"), type, time,
 * pay_time, audit_remark, fail_reason, remark, applied_ms}.
 */
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class PromoterApi {

    private static final String[] FORM = {"name", "cert_no", "cert_validity_type", "cert_begin_date", "cert_end_date",
        "bank_name", "bank_card_no", "account_name", "prov_id", "area_id", "apply_reason", "email"};
    private static final double FEE_RATE = 0.6, FEE_MIN = 1, FEE_MAX = 25, MIN_AMOUNT = 10, MAX_AMOUNT = 5000;

    private PromoterApi() {
    }

    static void register(StubServer s) {
        s.route("/api/promoter/info", PromoterApi::info);
        s.route("/api/promoter/apply", PromoterApi::apply);
        s.route("/api/promoter/wallet", PromoterApi::wallet);
        s.route("/api/promoter/member-stats", c -> {
            JSONObject stats = memberStats(c, promoter(c));
            return Store.obj("total_count", stats.optInt("total_count"), "total_recharge", stats.optString("total_recharge"));
        });
        s.route("/api/promoter/members", PromoterApi::members);
        s.route("/api/promoter/recharges", PromoterApi::recharges);
        s.route("/api/promoter/settlements", PromoterApi::settlements);
        s.route("/api/promoter/withdraw-info", PromoterApi::withdrawInfo);
        s.route("/api/promoter/withdraw", PromoterApi::withdraw);
        s.route("/api/promoter/withdraws", PromoterApi::withdraws);
        s.route("/api/promoter/withdraw-detail", PromoterApi::withdrawDetail);
    }

    private static Object info(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject p = c.store.first("promoters", r -> r.optInt("user_id") == uid);
        if (p == null) return Store.obj("audit_status", -1, "status", 0);
        audit(c.store, p);
        JSONObject out = Store.copy(p);
        String cert = p.optString("cert_no"), card = p.optString("bank_card_no");
        Store.set(out, "masked_cert_no", cert.length() < 8 ? cert : cert.substring(0, 4) + "**********" + cert.substring(cert.length() - 4));
        Store.set(out, "masked_bank_card_no", card.length() < 4 ? card : "**** **** **** " + card.substring(card.length() - 4));
        out.remove("available");
        return out;
    }

    private static Object apply(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject p = c.store.first("promoters", r -> r.optInt("user_id") == uid);
        if (p != null && p.optInt("audit_status") == 0) throw new ApiException(400, "您的申请正在审核中，请耐心等待");
        if (p != null && p.optInt("audit_status") == 1) throw new ApiException(400, "您已是推广员");
        c.require("name", "请输入真实姓名");
        if (!c.require("cert_no", "请输入身份证号").matches("\\d{17}[\\dXx]")) throw new ApiException(400, "身份证号格式不正确");
        if (!c.str("cert_validity_type").equals("1")) {
            if (!c.require("cert_begin_date", "请选择证件有效期开始日期").matches("\\d{8}")
                    || !c.require("cert_end_date", "请选择证件有效期结束日期").matches("\\d{8}")) {
                throw new ApiException(400, "证件有效期格式不正确");
            }
            if (c.str("cert_end_date").compareTo(today()) < 0) throw new ApiException(400, "证件已过期");
        }
        String front = photo(c, "id_card_front", "请上传身份证人像面");
        String back = photo(c, "id_card_back", "请上传身份证国徽面");
        c.require("bank_name", "请输入开户银行");
        if (!c.require("bank_card_no", "请输入银行卡号").matches("\\d{12,19}")) throw new ApiException(400, "银行卡号格式不正确");
        c.require("account_name", "请输入开户名");
        c.require("prov_id", "请选择开户地区");
        c.require("area_id", "请选择开户地区");
        if (!c.str("email").isEmpty() && !c.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(400, "邮箱格式不正确");
        }
        if (p == null) p = c.store.insert("promoters", Store.obj("user_id", uid, "available", "0.00", "invitation_code", ""));
        for (String k : FORM) Store.set(p, k, c.str(k));
        Store.set(p, "cert_no", c.str("cert_no").toUpperCase());
        Store.set(p, "id_card_front", front);
        Store.set(p, "id_card_back", back);
        Store.set(p, "audit_status", 0);
        Store.set(p, "status", 0);
        Store.set(p, "audit_remark", "");
        Store.set(p, "audit_time", "");
        Store.set(p, "created_at", Store.now());
        Object delay = c.store.state.getOrDefault("promoter_audit_delay", 5);
        Store.set(p, "audit_due", System.currentTimeMillis() / 1000 + ((Number) delay).longValue());
        return Store.obj("id", p.optInt("id"), "audit_status", 0);
    }

    /** The photo's viewpath (or its key) must name an object the object store keeps. */
    private static String photo(Call c, String field, String message) throws ApiException {
        String view = c.str(field + "[0][viewpath]"), key = c.str(field + "[0][file_key]");
        if (key.isEmpty()) key = view.replaceFirst("^https?://[^/]+/", "");
        String k = key;
        if (k.isEmpty() || c.store.first("objects", o -> k.equals(o.optString("key"))) == null) {
            throw new ApiException(400, message);
        }
        return view.isEmpty() ? key : view;
    }

    /** The stub's audit of a pending application whose audit_due has passed. */
    static void audit(Store store, JSONObject p) {
        if (p.optInt("audit_status") != 0 || p.optLong("audit_due") > System.currentTimeMillis() / 1000) return;
        String cert = p.optString("cert_no"), remark = "";
        if (!certCheckDigitOk(cert)) {
            remark = "身份证号码校验未通过，请核对后重新提交";
        } else if (Integer.parseInt(cert.substring(6, 14)) + 180000 > Integer.parseInt(today())) {
            remark = "申请人须年满18周岁";
        } else if (!p.optString("account_name").equals(p.optString("name"))) {
            remark = "开户名须与申请人姓名一致";
        } else if (!luhnOk(p.optString("bank_card_no"))) {
            remark = "银行卡号无效，请核对后重新提交";
        }
        Store.set(p, "audit_status", remark.isEmpty() ? 1 : 2);
        Store.set(p, "status", remark.isEmpty() ? 1 : 0);
        Store.set(p, "audit_remark", remark);
        Store.set(p, "audit_time", Store.now());
        if (remark.isEmpty() && p.optString("invitation_code").isEmpty()) {
            Store.set(p, "invitation_code", "HB" + (100000 + p.optInt("id")));
        }
    }

    static boolean certCheckDigitOk(String cert) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (cert.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(cert.charAt(17));
    }

    static boolean luhnOk(String card) {
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date());
    }

    /** The signed-in user's passed and enabled promoter row, its matured commissions booked. */
    private static JSONObject promoter(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject p = c.store.first("promoters", r -> r.optInt("user_id") == uid);
        if (p != null) audit(c.store, p);
        if (p == null || p.optInt("audit_status") != 1 || p.optInt("status") != 1) throw new ApiException(403, "您还不是推广员");
        String now = Store.now();
        for (JSONObject m : commissions(c, p, null)) {
            if (m.optInt("status") == 0 && !m.optString("available_at").isEmpty() && m.optString("available_at").compareTo(now) <= 0) {
                Store.set(m, "status", 1);
                Store.set(p, "available", Store.money(p.optDouble("available", 0) + m.optDouble("commission_amount", 0)));
            }
        }
        long payAfter = ((Number) c.store.state.getOrDefault("promoter_payout_delay", 300)).longValue() * 1000;
        for (JSONObject w : withdrawals(c, p)) {
            if ("pending".equals(w.optString("state_type")) && w.optLong("applied_ms") + payAfter <= System.currentTimeMillis()) {
                Store.set(w, "state_type", "done");
                Store.set(w, "pay_time", now);
            }
        }
        return p;
    }

    private static List<JSONObject> commissions(Call c, JSONObject p, String source) {
        List<JSONObject> rows = c.store.where("promoter_commissions", r -> r.optInt("promoter_id") == p.optInt("id")
                && (source == null || source.equals(r.optString("source"))));
        rows.sort(Comparator.comparing((JSONObject r) -> r.optString("pay_time")).reversed());
        return rows;
    }

    private static List<JSONObject> withdrawals(Call c, JSONObject p) {
        List<JSONObject> rows = c.store.where("promoter_withdrawals", r -> r.optInt("promoter_id") == p.optInt("id"));
        rows.sort(Comparator.comparing((JSONObject r) -> r.optString("time")).reversed());
        return rows;
    }

    private static double sum(List<JSONObject> rows, String field) {
        double s = 0;
        for (JSONObject r : rows) s += r.optDouble(field, 0);
        return s;
    }

    private static Object wallet(Call c) throws ApiException {
        JSONObject p = promoter(c);
        List<JSONObject> frozen = new ArrayList<>();
        for (JSONObject m : commissions(c, p, null)) if (m.optInt("status") == 0) frozen.add(m);
        List<JSONObject> paying = new ArrayList<>();
        for (JSONObject w : withdrawals(c, p)) if ("pending".equals(w.optString("state_type"))) paying.add(w);
        return Store.obj("available", Store.money(p.optDouble("available", 0)),
                "withdrawing", Store.money(sum(paying, "amount")), "unsettled", Store.money(sum(frozen, "commission_amount")));
    }

    private static List<JSONObject> members(Call c, JSONObject p) {
        String code = p.optString("invitation_code");
        List<JSONObject> rows = c.store.where("users", u -> !code.isEmpty() && code.equals(u.optString("inviter_code")));
        rows.sort(Comparator.comparing((JSONObject r) -> r.optString("created_at")).reversed());
        return rows;
    }

    private static JSONObject memberStats(Call c, JSONObject p) {
        List<JSONObject> members = members(c, p);
        String month = Store.now().substring(0, 7);
        int monthNew = 0;
        for (JSONObject u : members) if (u.optString("created_at").startsWith(month)) monthNew++;
        return Store.obj("total_count", members.size(), "month_new_count", monthNew,
                "total_recharge", Store.money(sum(commissions(c, p, "recharge"), "pay_amount")));
    }

    /** Rows page..pageSize of rows as {items, totalCount}. */
    private static JSONObject slice(Call c, List<JSONObject> rows, int defaultSize) {
        int page = Math.max(1, c.num("page", 1)), size = Math.max(1, c.num("pageSize", defaultSize));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) items.put(rows.get(i));
        return Store.obj("items", items, "totalCount", rows.size());
    }

    private static Object members(Call c) throws ApiException {
        JSONObject p = promoter(c);
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> recharges = commissions(c, p, "recharge");
        for (JSONObject u : members(c, p)) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject r : recharges) if (r.optInt("member_user_id") == u.optInt("id")) mine.add(r);
            items.add(Store.obj("avatar", u.optString("avatar"), "nickname", u.optString("nickname"),
                    "register_time", u.optString("created_at"), "recharge_total", Store.money(sum(mine, "pay_amount")),
                    "recharge_count", mine.size()));
        }
        return Store.set(slice(c, items, 20), "stats", memberStats(c, p));
    }

    private static String nickname(Call c, int userId) {
        JSONObject u = c.store.byId("users", userId);
        return u == null ? "" : u.optString("nickname");
    }

    private static Object recharges(Call c) throws ApiException {
        JSONObject p = promoter(c);
        List<JSONObject> rows = commissions(c, p, "recharge"), items = new ArrayList<>();
        for (JSONObject r : rows) {
            items.add(Store.obj("user", nickname(c, r.optInt("member_user_id")), "amount", r.optString("pay_amount"),
                    "biz", r.optString("biz"), "time", r.optString("pay_time"), "commission", r.optString("commission_amount")));
        }
        return Store.set(slice(c, items, 20), "summary", Store.obj("total_amount", Store.money(sum(rows, "pay_amount")),
                "total_commission", Store.money(sum(rows, "commission_amount")), "total_count", rows.size()));
    }

    private static final String[] SETTLE_TEXT = {"冻结中", "可提现", "已提现", "已退款"};

    private static Object settlements(Call c) throws ApiException {
        JSONObject p = promoter(c);
        List<JSONObject> rows = commissions(c, p, "order"), items = new ArrayList<>(), pending = new ArrayList<>();
        String last = "";
        for (JSONObject r : rows) {
            int st = r.optInt("status");
            if (st == 0) pending.add(r);
            if (r.optString("settled_at").compareTo(last) > 0) last = r.optString("settled_at");
            JSONObject item = Store.copy(r);
            Store.set(item, "buyer_nickname", nickname(c, r.optInt("member_user_id")));
            Store.set(item, "status_text", st >= 0 && st < 4 ? SETTLE_TEXT[st] : "已作废");
            items.add(item);
        }
        return Store.set(slice(c, items, 20), "summary", Store.obj("pending_amount", Store.money(sum(pending, "commission_amount")),
                "pending_count", pending.size(), "last_settled_at", last));
    }

    private static double fee(double amount) {
        return Math.round(Math.min(FEE_MAX, Math.max(FEE_MIN, amount * FEE_RATE / 100)) * 100) / 100.0;
    }

    private static boolean hasPending(Call c, JSONObject p) {
        for (JSONObject w : withdrawals(c, p)) if ("pending".equals(w.optString("state_type"))) return true;
        return false;
    }

    private static Object withdrawInfo(Call c) throws ApiException {
        JSONObject p = promoter(c);
        double available = p.optDouble("available", 0);
        String reason = hasPending(c, p) ? "您有一笔提现正在处理中" : available < MIN_AMOUNT ? "可提现金额不足" + Store.money(MIN_AMOUNT) + "元" : "";
        String card = p.optString("bank_card_no");
        return Store.obj("available", Store.money(available), "fee_type", "percent", "fee_value", Store.money(FEE_RATE),
                "fee_min", Store.money(FEE_MIN), "fee_max", Store.money(FEE_MAX), "min_amount", Store.money(MIN_AMOUNT),
                "max_amount", Store.money(MAX_AMOUNT), "can_withdraw", reason.isEmpty(), "reason", reason,
                "account", Store.obj("bank_name", p.optString("bank_name"), "account_name", p.optString("account_name"),
                        "bank_card_no", card.length() < 4 ? card : "**** **** **** " + card.substring(card.length() - 4)));
    }

    private static Object withdraw(Call c) throws ApiException {
        JSONObject p = promoter(c);
        double amount = c.dbl("amount", 0);
        if (amount <= 0) throw new ApiException(400, "请输入正确的提现金额");
        if (amount < MIN_AMOUNT) throw new ApiException(400, "单笔提现不能少于" + Store.money(MIN_AMOUNT) + "元");
        if (amount > MAX_AMOUNT) throw new ApiException(400, "单笔提现不能超过" + Store.money(MAX_AMOUNT) + "元");
        if (hasPending(c, p)) throw new ApiException(400, "您有一笔提现正在处理中");
        if (amount > p.optDouble("available", 0) + 1e-9) throw new ApiException(400, "可提现金额不足");
        double fee = fee(amount);
        JSONObject w = c.store.insert("promoter_withdrawals", Store.obj("promoter_id", p.optInt("id"),
                "order_no", "PW" + Store.now().replaceAll("\\D", "") + (1000 + c.store.table("promoter_withdrawals").size()),
                "amount", Store.money(amount), "fee_amount", Store.money(fee), "actual_amount", Store.money(amount - fee),
                "state_type", "pending", "type", "银行卡提现", "time", Store.now(), "pay_time", "",
                "audit_remark", "", "fail_reason", "", "remark", "", "applied_ms", System.currentTimeMillis()));
        Store.set(p, "available", Store.money(p.optDouble("available", 0) - amount));
        double covered = 0;
        List<JSONObject> ready = commissions(c, p, null);
        ready.sort(Comparator.comparing((JSONObject r) -> r.optString("pay_time")));
        for (JSONObject m : ready) {
            double a = m.optDouble("commission_amount", 0);
            if (m.optInt("status") != 1 || covered + a > amount + 1e-9) continue;
            covered += a;
            Store.set(m, "status", 2);
            Store.set(m, "settled_at", Store.now());
            Store.set(m, "withdraw_id", w.optInt("id"));
        }
        return Store.obj("id", w.optInt("id"), "order_no", w.optString("order_no"));
    }

    private static final String[][] WITHDRAW_TEXT = {{"pending", "处理中"}, {"done", "已到账"}, {"reject", "已驳回"}};

    private static String statusText(JSONObject w) {
        for (String[] t : WITHDRAW_TEXT) if (t[0].equals(w.optString("state_type"))) return t[1];
        return "";
    }

    private static Object withdraws(Call c) throws ApiException {
        JSONObject p = promoter(c);
        List<JSONObject> rows = withdrawals(c, p), items = new ArrayList<>(), done = new ArrayList<>(), paying = new ArrayList<>();
        for (JSONObject w : rows) {
            if ("done".equals(w.optString("state_type"))) done.add(w);
            if ("pending".equals(w.optString("state_type"))) paying.add(w);
            items.add(Store.obj("id", w.optInt("id"), "amount", w.optString("amount"), "state_type", w.optString("state_type"),
                    "type", w.optString("type"), "time", w.optString("time"), "order_no", w.optString("order_no"),
                    "status_text", statusText(w)));
        }
        return Store.set(slice(c, items, 20), "summary", Store.obj("total_amount", Store.money(sum(done, "amount")),
                "paying_amount", Store.money(sum(paying, "amount")), "count", rows.size()));
    }

    private static Object withdrawDetail(Call c) throws ApiException {
        JSONObject p = promoter(c);
        int id = c.num("id", 0);
        JSONObject w = c.store.first("promoter_withdrawals", r -> r.optInt("id") == id && r.optInt("promoter_id") == p.optInt("id"));
        if (w == null) throw new ApiException(404, "提现记录不存在");
        JSONObject item = Store.copy(w);
        Store.set(item, "status_text", statusText(w));
        JSONArray list = new JSONArray();
        for (JSONObject m : commissions(c, p, null)) {
            if (m.optInt("withdraw_id") == id) {
                list.put(Store.obj("category_name", m.optString("category_name"), "pay_amount", m.optString("pay_amount"),
                        "commission_amount", m.optString("commission_amount")));
            }
        }
        return Store.obj("item", item, "commissions", list);
    }
}
