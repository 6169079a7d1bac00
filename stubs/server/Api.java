// Stand-in for the app's backend: the endpoint table. Each path under /api/method/ maps to a handler
// that reads the request's wire keys, works on the in-memory state and returns the reply's data.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api extends Store {

    interface Handler {
        JsonNode run(Req r) throws Exception;
    }

    private record Endpoint(boolean login, Handler handler) {
    }

    private final Map<String, Endpoint> table = new LinkedHashMap<>();

    Api(String base, Path seed) throws IOException {
        super(base, seed);
        accounts();
        settings();
        shops();
        trendsAndLabels();
        favouritesAndAddresses();
        draws();
        prizeOrders();
        settle();
        log(table.size() + " endpoints");
    }

    private final Map<String, String> failures = new java.util.concurrent.ConcurrentHashMap<>();

    /** Test only: the next call of the endpoint is refused with code "1" and the message. */
    void failNext(String path, String message) {
        failures.put(path, message);
    }

    /** Public: works without a login (the caller is still recognised when its headers are valid). */
    private void open(String path, Handler h) {
        table.put(path, new Endpoint(false, h));
    }

    /** Needs a valid http-user-id / http-token pair, else code "-2". */
    private void auth(String path, Handler h) {
        table.put(path, new Endpoint(true, h));
    }

    /** Runs one call and wraps it: {"code":"0","message":…,"data":…}, code/message always first. */
    synchronized ObjectNode call(String path, Req r) {
        ObjectNode env = M.createObjectNode();
        try {
            Endpoint ep = table.get(path);
            if (ep == null) {
                throw no("未知接口: " + path);
            }
            String failure = failures.remove(path);
            if (failure != null) {
                throw new Refused("1", failure);
            }
            r.uid = caller(r);
            if (ep.login() && r.uid == null) {
                throw new Refused("-2", "登录已失效，请重新登录");
            }
            settle();
            JsonNode data = ep.handler().run(r);
            env.put("code", "0");
            env.put("message", data != null && data.has("_message") ? data.get("_message").asText() : "ok");
            // Never null: the app maps data through RxJava, which refuses a null value.
            env.set("data", data == null || data.has("_message") ? M.createObjectNode() : data);
        } catch (Refused e) {
            env.put("code", e.code);
            env.put("message", e.getMessage());
            env.putNull("data");
        } catch (Exception e) {
            e.printStackTrace();
            env.put("code", "1");
            env.put("message", "服务器错误: " + e);
            env.putNull("data");
        }
        return env;
    }

    /** A success with no data but a message of its own. */
    private static ObjectNode said(String message) {
        return obj("_message", message);
    }

    private String caller(Req r) {
        String id = r.header("http-user-id");
        String token = r.header("http-token");
        ObjectNode u = user(id);
        return u != null && !token.isEmpty() && token.equals(s(u, "_token")) ? id : null;
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) {
            throw no("验证码错误");
        }
        sms.remove(phone);
    }

    // ---------------------------------------------------------------- accounts

    private void accounts() {
        open("getCode", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw no("手机号格式不正确");
            }
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            sms.put(phone, code);
            log("SMS (stand-in, not sent) to " + phone + " type " + r.p("type") + ": 验证码 " + code);
            return said("验证码已发送");
        });
        open("login", r -> {
            if (!r.p("phone").isEmpty()) {
                String phone = r.p("phone").trim();
                ObjectNode u = byPhone(phone);
                if ("2".equals(r.p("type"))) {
                    if (u == null || s(u, "_pwd").isEmpty() || !s(u, "_pwd").equals(r.p("password"))) {
                        throw no("手机号或密码错误");
                    }
                } else {
                    checkCode(phone, r.p("code"));
                }
                u = u == null ? newUser(phone, "") : u;
                token(u);
                return userInfo(u, s(u, "id"));
            }
            r.uid = caller(r);
            if (r.uid == null) {
                throw new Refused("-2", "登录已失效，请重新登录");
            }
            if (r.p("user_id").isEmpty() || r.p("user_id").equals(r.uid)) {
                return userInfo(me(r), r.uid);
            }
            ObjectNode target = need("users", r.p("user_id"));
            if (!mainOf(target).equals(mainOf(me(r)))) {
                throw no("该账号未关联到当前账号");
            }
            return userInfo(target, s(target, "id"));
        });
        open("bindPhone", r -> {
            String phone = r.need("phone");
            checkCode(phone, r.p("code"));
            ObjectNode u = byPhone(phone);
            u = u == null ? newUser(phone, r.any("nickname", "wx_nickname")) : u;
            u.put("_openid", r.p("openid"));
            u.put("wx_nickname", r.p("wx_nickname"));
            return userInfo(u, s(u, "id"));
        });
        auth("changePassword", r -> {
            ObjectNode u = me(r);
            if (!s(u, "_pwd").isEmpty() && !s(u, "_pwd").equals(r.any("old_password", "oldpassword"))) {
                throw no("原密码错误");
            }
            u.put("_pwd", r.need("password"));
            return said("密码已修改");
        });
        auth("editUserData", r -> {
            ObjectNode u = me(r);
            copy(r, u, "nickname", "sign", "wx", "qq", "tel", "head_img");
            if (!r.p("nickName").isEmpty()) {
                u.put("nickname", r.p("nickName"));
            }
            return userInfo(u, r.uid);
        });
        auth("replacePhone", r -> {
            String phone = r.need("phone");
            checkCode(phone, r.p("code"));
            if (byPhone(phone) != null) {
                throw no("该手机号已被使用");
            }
            me(r).put("phone", phone);
            return said("手机号已更换");
        });
        auth("logout", r -> {
            me(r).remove("_token");
            return said("已退出登录");
        });
        auth("logoutUser", r -> {
            String id = r.uid;
            delete("users", u -> id.equals(s(u, "id")));
            for (String c : new String[]{"trends", "labels", "folders", "addresses", "links", "library", "sponsors", "explains", "drafts"}) {
                delete(c, x -> id.equals(s(x, "user_id")));
            }
            for (JsonNode u : col("users")) {
                remove((ArrayNode) u.path("_attention"), id);
                remove((ArrayNode) u.path("_accounts"), id);
            }
            log("account " + id + " removed");
            return said("账号已注销");
        });
        userDetails();
        for (String kind : new String[]{"", "Merchant"}) {
            auth("add" + kind + "LoginAccount", r -> {
                String phone = r.need("phone");
                checkCode(phone, r.p("code"));
                ObjectNode main = need("users", mainOf(me(r)));
                ObjectNode u = byPhone(phone);
                u = u == null ? newUser(phone, "") : u;
                if (s(u, "id").equals(s(main, "id")) || has(main.path("_accounts"), s(u, "id"))) {
                    throw no("该账号已关联");
                }
                main.withArray("_accounts").add(s(u, "id"));
                u.put("_main", s(main, "id"));
                return said("账号已添加");
            });
            auth("del" + kind + "LoginAccount", r -> {
                ObjectNode main = need("users", mainOf(me(r)));
                String id = r.need("user_id");
                if (!has(main.path("_accounts"), id)) {
                    throw no("该账号未关联");
                }
                remove((ArrayNode) main.path("_accounts"), id);
                need("users", id).remove("_main");
                return said("已解除关联");
            });
            auth("get" + kind + "LoginAccountList", r -> {
                ObjectNode main = need("users", mainOf(me(r)));
                List<ObjectNode> l = new ArrayList<>();
                l.add(main);
                main.path("_accounts").forEach(a -> {
                    if (user(a.asText()) != null) {
                        l.add(user(a.asText()));
                    }
                });
                return page(l, r, u -> userInfo(u, r.uid));
            });
        }
    }

    private void userDetails() {
        auth("userDetails", r -> userInfo(need("users", r.p("user_id").isEmpty() ? r.uid : r.p("user_id")), r.uid));
        auth("editMerchantData", r -> {
            ObjectNode u = me(r);
            copy(r, u, "nickname", "merchant_nickname", "content", "sign", "wx", "qq", "tel", "class_id", "color", "font_size");
            u.put("shop", 1);
            if (s(u, "merchant_nickname").isEmpty()) {
                u.put("merchant_nickname", s(u, "nickname"));
            }
            return userInfo(u, r.uid);
        });
        String[][] uploads = {{"uploadHeadImg", "head_img"}, {"uploadMerchantHeadImg", "merchant_head_img"}, {"uploadCoverHeadImg", "img_url"}};
        for (String[] up : uploads) {
            auth(up[0], r -> {
                byte[] file = r.files.get("headimg");
                if (file == null) {
                    throw no("请选择图片");
                }
                String url = store(file);
                me(r).put(up[1], url);
                return obj("url", url, up[1], url);
            });
        }
    }

    /** Copies the sent keys among `keys` into the record. */
    private static void copy(Req r, ObjectNode into, String... keys) {
        for (String k : keys) {
            if (r.params.containsKey(k)) {
                into.put(k, r.p(k));
            }
        }
    }

    // ---------------------------------------------------------------- settings, articles, auth

    private void settings() {
        String[][] objects = {{"getAppBgSet", "app_bg_set"}, {"getAppShareSet", "share_set"}, {"getAppletsConfig", "applets"},
                {"showMerchantOpenScreen", "open_screen"}};
        for (String[] o : objects) {
            open(o[0], r -> db.get(o[1]));
        }
        String[][] lists = {{"getAdMediaId", "ad_media"}, {"getDeliveryList", "delivery"}, {"getAuthorityList", "vip_authority"},
                {"getGuaranteeAuthorityList", "guarantee_authority"}, {"getServiceList", "services"}, {"getBrandList", "brands"},
                {"getBrandQualificationTypeList", "zizhi_types"}, {"getClassList", "goods_classes"},
                {"getMerchantAdvertSet", "banner_settings"}, {"getLotteryRuleExplainList", "lottery_rules"},
                {"getNoticeList", "notices"}, {"getMarketList", "markets"}, {"getSellServiceList", "sell_services"}};
        for (String[] l : lists) {
            open(l[0], r -> page(list(l[1], x -> true), r, Store::pub));
        }
        open("clickOpenScreen", r -> {
            ObjectNode screen = (ObjectNode) db.get("open_screen");
            screen.put("click_num", i(screen, "click_num") + 1);
            return null;
        });
        open("versionUpdate", r -> {
            ObjectNode v = pub((ObjectNode) db.get("version"));
            v.put("is_update", compareVersions(r.p("cur_version"), s(v, "version")) < 0 ? 1 : 0);
            return v;
        });
        open("getSystemConfig", r -> config(r, "system_config"));
        open("getStartPage", r -> config(r, "start_page"));
        open("getAgreement", r -> pub(need("agreements", r.need("id"))));
        open("noticeDetailed", r -> pub(need("notices", r.need("id"))));
        // ArticleDetailsRequest sends its arguments the other way round, so either key may hold the id.
        open("articleDetails", r -> {
            for (String c : new String[]{"articles", "agreements", "notices"}) {
                for (String id : new String[]{r.p("id"), r.p("type")}) {
                    if (find(c, id) != null) {
                        return pub(find(c, id));
                    }
                }
            }
            throw no("文章不存在");
        });
        open("getCatalogList", r -> page(list("catalogs", c -> r.p("type").isEmpty() || r.p("type").equals(s(c, "type"))), r, Store::pub));
        open("getArticleList", r -> page(list("articles", a -> (r.p("type").isEmpty() || r.p("type").equals(s(a, "type")))
                && (r.p("catalog_id").isEmpty() || r.p("catalog_id").equals(s(a, "catalog_id")))), r, Store::pub));
        open("getCarouselMap", r -> page(list("banners", b -> r.p("position").equals(s(b, "position"))
                && (s(b, "class_id").isEmpty() || s(b, "class_id").equals(r.p("class_id")))), r, Store::pub));
        open("getLotteryShareBackgroundImg", r -> {
            ObjectNode bg = pub((ObjectNode) db.get("share_bg"));
            ObjectNode d = find("draws", r.p("id"));
            if (d != null) {
                bg.setAll(draw(d, r.uid));
            }
            return bg;
        });
        auth("feedbackPost", r -> {
            ObjectNode f = insert("feedback", obj("user_id", r.uid, "create_time", now()));
            // The reporter stays user_id; the reported merchant's user_id goes under user_id_to.
            r.params.forEach((k, v) -> f.put(k.equals("user_id") ? "user_id_to" : k, v));
            f.put("images", String.join("|", storeFiles(r).values()));
            return said("提交成功");
        });
        auth("applySupply", r -> {
            insert("applies", obj("user_id", r.uid, "wx", r.p("wx"), "phone", r.p("phone"), "create_time", now()));
            return said("申请已提交");
        });
        auth("sendCollectionUrl", r -> {
            insert("shares", obj("user_id", r.uid, "url", r.need("url"), "create_time", now()));
            return said("链接已提交");
        });
        auth("sendSubjectAuthBody", r -> {
            ObjectNode a = insert("auths", obj("user_id", r.uid, "pass_status", 0, "create_time", now()));
            r.params.forEach(a::put);
            storeFiles(r).forEach(a::put);
            ObjectNode u = me(r);
            u.put("subject_auth", 0);
            u.put("type", Req.num(r.p("type"), i(u, "type")));
            copy(r, u, "real_name", "license_name", "license_code", "license_address");
            return said("已提交审核");
        });
        auth("showSubjectAuthDetails", r -> {
            List<ObjectNode> l = list("auths", a -> r.uid.equals(s(a, "user_id")));
            return l.isEmpty() ? M.createObjectNode() : pub(l.get(l.size() - 1));
        });
        auth("sendQualificationAuthBody", r -> {
            ObjectNode brand = find("brands", r.p("brand_id"));
            ObjectNode type = find("zizhi_types", r.p("brand_qualification_type_id"));
            ObjectNode q = insert("qualifications", obj("user_id", r.uid, "brand_id", r.p("brand_id"), "brand_name", s(brand, "brand_name"),
                    "brand_qualification_type_id", r.p("brand_qualification_type_id"), "title", s(type, "title"),
                    "qualification_img", String.join("|", storeFiles(r).values()), "pass_status", 0, "channel", r.header("http-channel"),
                    "reg_source", "android", "remarks", r.p("remarks"), "create_time", now()));
            q.put("qualification_auth_id", s(q, "id"));
            return said("已提交审核");
        });
        auth("showQualificationAuthDetails", r -> {
            ObjectNode q = find("qualifications", r.p("id"));
            for (ObjectNode x : list("qualifications", x -> r.uid.equals(s(x, "user_id")) && r.p("id").equals(s(x, "brand_id")))) {
                q = q == null ? x : q;
            }
            if (q == null || !r.uid.equals(s(q, "user_id"))) {
                throw no("认证记录不存在");
            }
            return pub(q);
        });
        auth("getBrandAuthList", r -> page(list("brands", b -> true), r, b -> {
            ObjectNode o = pub(b);
            int status = 0;
            for (ObjectNode q : list("qualifications", q -> r.uid.equals(s(q, "user_id")) && s(b, "id").equals(s(q, "brand_id")))) {
                status = Math.max(status, 1 + i(q, "pass_status"));
            }
            // -1 when this merchant never sent the brand (BrandAdapter shows no badge), else 0 / 1 / 2 from its record
            o.put("pass_status", status - 1);
            o.put("is_apply", status == 0 ? 0 : 1);
            return o;
        }));
    }

    /** IndexImg: the stored settings plus the caller's (unpaid unless a test marked it) flags and prices. */
    private ObjectNode config(Req r, String key) {
        ObjectNode c = pub((ObjectNode) db.get("system_config"));
        c.setAll(pub((ObjectNode) db.get(key)));
        ObjectNode u = user(r.uid);
        c.put("is_vip", i(u, "is_vip"));
        c.put("dk_is_vip", 0);
        c.put("member_price", s(db.get("prices"), "vip"));
        c.put("source_member_price", s(db.get("prices"), "vip_original"));
        return c;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = Req.num(k < x.length ? x[k] : "0", 0) - Req.num(k < y.length ? y[k] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- merchants, follows, pay

    private void shops() {
        open("index", r -> {
            List<ObjectNode> l = list("users", u -> i(u, "shop") == 1
                    && (r.p("class_id").isEmpty() || "0".equals(r.p("class_id")) || r.p("class_id").equals(s(u, "class_id"))));
            l.sort(Comparator.comparingInt((ObjectNode u) -> i(u, "browse_num")).reversed());
            return page(l, r, u -> userInfo(u, r.uid));
        });
        auth("getUserAttentionList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            me(r).path("_attention").forEach(id -> {
                if (user(id.asText()) != null) {
                    l.add(0, user(id.asText()));
                }
            });
            return page(l, r, u -> userInfo(u, r.uid));
        });
        auth("userAttention", r -> {
            String to = r.need("user_id_to");
            need("users", to);
            if (to.equals(r.uid)) {
                throw no("不能关注自己");
            }
            ArrayNode a = me(r).withArray("_attention");
            if (has(a, to)) {
                remove(a, to);
                return said("已取消关注");
            }
            a.add(to);
            return said("关注成功");
        });
        auth("userSetNicknameRemark", r -> {
            need("users", r.need("user_id_to"));
            me(r).with("_remarks").put(r.p("user_id_to"), r.p("remark_name").trim());
            return said("备注已保存");
        });
        auth("copyContact", r -> {
            ObjectNode to = need("users", r.need("user_id_to"));
            to.put("contact_num", i(to, "contact_num") + 1);
            return null;
        });
        open("getMerchantHome", r -> {
            ObjectNode u = need("users", r.need("user_id"));
            visit(s(u, "id"), r.uid);
            ObjectNode o = obj("user_id", s(u, "id"), "nickname", s(u, "nickname"), "head_img", s(u, "head_img"),
                    "remark_name", remarkOf(r.uid, s(u, "id")), "is_attention", userInfo(u, r.uid).get("is_attention").asInt(),
                    "guarantee_status", s(u, "guarantee_status").isEmpty() ? "0" : s(u, "guarantee_status"),
                    "pass_status", i(u, "pass_status"), "type", i(u, "type"),
                    "start_browse_num", i(u, "browse_num"), "start_total_attention_num", followers(s(u, "id")));
            for (String k : new String[]{"content", "img_url", "sign", "wx", "real_name", "license_name", "license_code", "license_address"}) {
                o.put(k, s(u, k));
            }
            o.put("start_new_dynamic_num", shelf(t -> s(u, "id").equals(s(t, "user_id")) && isNew(t)).size());
            return o;
        });
        auth("getMessageList", r -> {
            ObjectNode u = me(r);
            List<ObjectNode> q = list("qualifications", x -> r.uid.equals(s(x, "user_id")));
            // Reminders go to paid merchants only. A review reads as the console does: 0 in review, 1 refused,
            // 2 passed; -1 when nothing was sent.
            boolean paid = i(u, "is_member") == 1;
            return obj("subject_auth", u.has("subject_auth") ? i(u, "subject_auth") : -1, "type", i(u, "type") == 0 ? 1 : i(u, "type"),
                    "qualification_auth", q.isEmpty() ? -1 : i(q.get(q.size() - 1), "pass_status"),
                    "brand_auth_id", q.isEmpty() ? "" : s(q.get(q.size() - 1), "brand_id"),
                    "remind_data_edit", paid && s(u, "content").isEmpty() ? 1 : 0,
                    "remind_guarantee", paid && !"1".equals(s(u, "guarantee_status")) ? 1 : 0,
                    "remind_service", paid && s(u, "sell_service_id").isEmpty() ? 1 : 0,
                    "remind_subject_auth", paid && !u.has("subject_auth") ? 1 : 0, "remind_qualification_auth", 0);
        });
        auth("shopSetingShow", r -> {
            ObjectNode u = me(r);
            return obj("content", s(find("sell_services", s(u, "sell_service_id")), "content"), "market_name",
                    s(find("markets", s(u, "market_id")), "name"), "market_id", s(u, "market_id"), "sell_service_id", s(u, "sell_service_id"));
        });
        auth("shopSeting", r -> {
            ObjectNode u = me(r);
            if (r.params.containsKey("market_id")) {
                u.put("market_id", s(need("markets", r.p("market_id")), "id"));
            }
            if (r.params.containsKey("sell_service_id")) {
                u.put("sell_service_id", s(need("sell_services", r.p("sell_service_id")), "id"));
            }
            return said("设置成功");
        });
        auth("shopManagementShow", r -> {
            ObjectNode u = me(r);
            JsonNode days = u.path("_visits");
            return obj("today_count", i(days, now().substring(0, 10)), "yesterday_count", i(days, shift(-1440).substring(0, 10)),
                    "total_count", i(u, "browse_num"));
        });
        auth("getMerchantReleaseOrRefreshNumber", r -> {
            ObjectNode u = me(r);
            int rel = monthCount(times(u, "_releases"));
            int ref = monthCount(times(u, "_refreshes"));
            return obj("release_number", rel, "release_total", quota(u, "release"), "release_surplus", Math.max(0, quota(u, "release") - rel),
                    "refresh_number", ref, "refresh_total", quota(u, "refresh"), "refresh_surplus", Math.max(0, quota(u, "refresh") - ref));
        });
        auth("payVipOrder", r -> payOrder(r, "vip"));
        auth("payGuaranteeOrder", r -> payOrder(r, "guarantee"));
    }

    /** 上新: a trend of the last seven days, as getMerchantHome counts them and getNewToTopDynamicList (type "1") lists them. */
    private static boolean isNew(ObjectNode t) {
        return s(t, "create_time").compareTo(shift(-7 * 1440)) >= 0;
    }

    /** Creates an unpaid order and hands back what the pay SDK would get. Nothing here ever marks it paid. */
    private ObjectNode payOrder(Req r, String kind) {
        String payType = r.need("pay_type");
        if (!payType.equals("1") && !payType.equals("2")) {
            throw no("不支持的支付方式");
        }
        String amount = s(db.get("prices"), kind);
        String sn = kind.toUpperCase() + System.currentTimeMillis();
        insert("pay_orders", obj("order_sn", sn, "user_id", r.uid, "kind", kind, "amount", amount, "pay_type", payType,
                "status", 0, "create_time", now()));
        // The Alipay and WeChat Pay SDKs expect pay info signed for an app id registered with
        // them. The fixed "stub" app id, partner id and sign here carry no such signature. The app
        // therefore gets pay info in the shape it parses, but no payment can complete with it.
        String info = payType.equals("1")
                ? "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + amount + "&subject=" + kind
                : obj("appid", "stub", "partnerid", "stub", "prepayid", sn, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub").toString();
        log("pay order " + sn + " (" + kind + ", " + amount + ") created unpaid; the stand-in never completes it");
        return obj("pay_info", info, "order_sn", sn, "amount", amount);
    }

    // ---------------------------------------------------------------- trends and labels

    private void trendsAndLabels() {
        open("getDynamicHomeList", r -> page(trends(r, t -> r.p("class_id").isEmpty() || "0".equals(r.p("class_id"))
                || r.p("class_id").equals(s(t, "class_id"))), r, t -> trend(t, "")));
        open("getUserDynamicList", r -> {
            List<ObjectNode> l = trends(r, t -> r.p("user_id").isEmpty() || r.p("user_id").equals(s(t, "user_id")));
            l.sort(Comparator.comparingInt((ObjectNode t) -> i(t, "sort")).reversed().thenComparing(desc("refresh_time")));
            return page(l, r, t -> trend(t, ""));
        });
        auth("getAttentionDynamicList", r -> page(trends(r, t -> has(me(r).path("_attention"), s(t, "user_id"))), r, t -> trend(t, "")));
        // With user_id: all of that user's trends, is_add marking those already in the category (to add more).
        open("getDynamicClassList", r -> page(trends(r, t -> r.p("user_id").isEmpty()
                ? has(t.path("_labels"), r.p("dynamic_class_label_id")) : r.p("user_id").equals(s(t, "user_id"))), r,
                t -> trend(t, r.p("dynamic_class_label_id"))));
        open("getNewToTopDynamicList", r -> {
            List<ObjectNode> l = trends(r, t -> (r.p("user_id").isEmpty() || r.p("user_id").equals(s(t, "user_id")))
                    && (!"2".equals(r.p("type")) || i(t, "sort") > 0)
                    && (!"1".equals(r.p("type")) || isNew(t)));
            l.sort(desc("2".equals(r.p("type")) ? "refresh_time" : "create_time"));
            return page(l, r, t -> trend(t, ""));
        });
        auth("getDynamicUpperDownList", r -> {
            int status = Req.num(r.p("status"), 1);
            String content = r.p("content").trim();
            List<ObjectNode> l = list("trends", t -> r.uid.equals(s(t, "user_id")) && i(t, "status") == status
                    && s(t, "dynamic_title").contains(content));
            l.sort(desc("refresh_time"));
            return page(l, r, t -> trend(t, ""));
        });
        auth("getMydynamicList", r -> {
            List<ObjectNode> l = trends(r, t -> r.uid.equals(s(t, "user_id")));
            l.sort(Comparator.comparingInt((ObjectNode t) -> i(t, "sort")).reversed().thenComparing(desc("refresh_time")));
            return page(l, r, t -> trend(t, r.p("dynamic_class_label_id")));
        });
        open("dynamicDetails", r -> {
            ObjectNode t = need("trends", r.need("dynamic_id"));
            t.put("browse_num", i(t, "browse_num") + 1);
            visit(s(t, "user_id"), r.uid);
            if (r.uid != null) {
                ArrayNode seen = times(me(r), "_seen");
                remove(seen, s(t, "id"));
                seen.insert(0, s(t, "id"));
            }
            return trend(t, "");
        });
        auth("getDynamicBrowseList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            times(me(r), "_seen").forEach(id -> {
                if (find("trends", id.asText()) != null) {
                    l.add(find("trends", id.asText()));
                }
            });
            return page(l, r, t -> trend(t, ""));
        });
        auth("getDynamicForwardList", r -> {
            String src = r.p("dynamic_id");
            List<ObjectNode> l = list("trends", t -> !s(t, "source_dynamic_id").isEmpty() && !s(t, "source_dynamic_id").equals(s(t, "id"))
                    && (src.isEmpty() ? r.uid.equals(s(t, "user_id")) : src.equals(s(t, "source_dynamic_id"))));
            l.sort(desc("create_time"));
            return page(l, r, t -> trend(t, ""));
        });
        auth("dynamicBatchUpperDown", r -> {
            for (String id : ids(r.need("dynamic_id_str"))) {
                ObjectNode t = own("trends", id, r);
                t.put("status", i(t, "status") == 1 ? 2 : 1);
                if (i(t, "status") == 1) {
                    t.put("refresh_time", now());
                }
            }
            return said("操作成功");
        });
        auth("dynamicBatchDel", r -> {
            List<String> l = ids(r.need("dynamic_id_str"));
            l.forEach(id -> own("trends", id, r));
            delete("trends", t -> l.contains(s(t, "id")));
            return said("删除成功");
        });
        auth("deleteDynamic", r -> {
            own("trends", r.need("dynamic_id"), r);
            delete("trends", t -> r.p("dynamic_id").equals(s(t, "id")));
            return said("删除成功");
        });
        auth("dynamicDown", r -> {
            own("trends", r.need("dynamic_id"), r).put("status", 2);
            return said("已下架");
        });
        auth("dynamicTop", r -> {
            ObjectNode t = own("trends", r.need("dynamic_id"), r);
            t.put("sort", i(t, "sort") == 0 ? 1 : 0);
            return said(i(t, "sort") == 1 ? "已置顶" : "已取消置顶");
        });
        auth("dynamicRefresh", r -> {
            ObjectNode t = own("trends", r.need("dynamic_id"), r);
            ObjectNode u = me(r);
            if (monthCount(times(u, "_refreshes")) >= quota(u, "refresh")) {
                throw no("本月刷新次数已用完");
            }
            times(u, "_refreshes").add(now());
            t.put("refresh_time", now());
            return said("刷新成功");
        });
        auth("releaseDynamic", r -> {
            Map<String, String> urls = storeFiles(r);
            List<String> imgs = new ArrayList<>(ids(r.p("dynamic_img")));
            imgs.addAll(urls.values());
            String title = r.any("dynamic_title", "content", "title");
            if (title.isEmpty() && imgs.isEmpty()) {
                throw no("请填写描述或上传图片");
            }
            ObjectNode t = addTrend(r, title, String.join("|", imgs), "");
            if (!r.p("dynamic_class_label_id").isEmpty()) {
                own("labels", r.p("dynamic_class_label_id"), r);
                t.withArray("_labels").add(r.p("dynamic_class_label_id"));
            }
            return said("发布成功");
        });
        auth("dynamicForward", r -> {
            ObjectNode src = need("trends", r.need("dynamic_id"));
            List<String> imgs = new ArrayList<>(storeFiles(r).values());
            String title = r.any("dynamic_title", "content", "title");
            ObjectNode t = addTrend(r, title.isEmpty() ? s(src, "dynamic_title") : title,
                    imgs.isEmpty() ? s(src, "dynamic_img") : String.join("|", imgs), s(src, "id"));
            t.put("class_id", s(src, "class_id"));
            t.put("share_time", now().substring(5, 16));
            return said("转发成功");
        });
        auth("dynamicMove", r -> {
            int count = 0;
            JsonNode goods = r.p("data").isEmpty() ? M.createArrayNode() : M.readTree(r.p("data"));
            for (JsonNode g : goods) {
                String photos = g.path("photo").isArray() ? String.join("|", M.convertValue(g.get("photo"), String[].class)) : s(g, "photo");
                addTrend(r, g.has("content") ? s(g, "content") : s(g, "title"), photos.isEmpty() ? s(g, "cover_img") : photos, "");
                count++;
            }
            if (!r.any("dynamic_title", "dynamic_img").isEmpty()) {
                addTrend(r, r.p("dynamic_title"), r.p("dynamic_img"), "");
                count++;
            }
            if (count == 0) {
                throw no("没有可搬家的商品");
            }
            return obj("count", count, "success_count", count);
        });
        labels();
    }

    /** A new on-shelf trend of the caller; counts towards the monthly release allowance. */
    private ObjectNode addTrend(Req r, String title, String imgs, String source) {
        ObjectNode u = me(r);
        if (monthCount(times(u, "_releases")) >= quota(u, "release")) {
            throw no("本月发布次数已用完");
        }
        times(u, "_releases").add(now());
        ObjectNode t = insert("trends", obj("user_id", r.uid, "class_id", r.p("class_id").isEmpty() ? s(u, "class_id") : r.p("class_id"),
                "dynamic_title", title, "dynamic_img", imgs, "create_time", now(), "refresh_time", now(), "status", 1, "sort", 0,
                "browse_num", 0));
        t.put("source_dynamic_id", source.isEmpty() ? s(t, "id") : source);
        t.putArray("_labels");
        return t;
    }

    private void labels() {
        open("getDynamicClassLabelList", r -> {
            String owner = r.p("user_id").isEmpty() ? String.valueOf(r.uid) : r.p("user_id");
            List<ObjectNode> l = list("labels", x -> owner.equals(s(x, "user_id")));
            l.sort(Comparator.comparingInt(x -> i(x, "sort")));
            return page(l, r, x -> {
                ObjectNode o = pub(x);
                o.put("dynamic_count", String.valueOf(shelf(t -> has(t.path("_labels"), s(x, "id"))).size()));
                return o;
            });
        });
        auth("setingDynamicClassLabel", r -> {
            String name = r.any("class_name", "name").trim();
            if (name.isEmpty()) {
                throw no("请填写分类名称");
            }
            int sort = list("labels", x -> r.uid.equals(s(x, "user_id"))).size() + 1;
            byte[] img = r.files.get("image");
            ObjectNode x = insert("labels", obj("user_id", r.uid, "class_name", name, "sort", sort,
                    "cover_img", img == null ? base + "/img/label_new.png" : store(img)));
            return obj("id", s(x, "id"), "dynamic_class_label_id", s(x, "id"), "class_name", name);
        });
        auth("editDynamicClassLabel", r -> {
            ObjectNode x = own("labels", r.any("dynamic_class_label_id", "id"), r);
            if (!r.any("class_name", "name").trim().isEmpty()) {
                x.put("class_name", r.any("class_name", "name").trim());
            }
            if (r.files.get("image") != null && r.files.get("image").length > 0) {
                x.put("cover_img", store(r.files.get("image")));
            }
            return said("修改成功");
        });
        auth("delDynamicClassLabel", r -> {
            String id = s(own("labels", r.need("dynamic_class_label_id"), r), "id");
            delete("labels", x -> id.equals(s(x, "id")));
            col("trends").forEach(t -> remove((ArrayNode) t.path("_labels"), id));
            return said("删除成功");
        });
        auth("dynamicClassLabelSort", r -> {
            int sort = 1;
            for (JsonNode n : M.readTree(r.need("dynamic_class_label_id_json"))) {
                own("labels", n.isObject() ? s(n, "id") : n.asText(), r).put("sort", sort++);
            }
            return said("排序已保存");
        });
        auth("addDynamicClass", r -> {
            String label = s(own("labels", r.need("dynamic_class_label_id"), r), "id");
            for (String id : ids(r.need("dynamic_id_str"))) {
                ArrayNode l = own("trends", id, r).withArray("_labels");
                if (!has(l, label)) {
                    l.add(label);
                }
            }
            return said("已加入分类");
        });
        auth("delDynamicClass", r -> {
            String label = s(own("labels", r.need("dynamic_class_label_id"), r), "id");
            for (String id : ids(r.need("dynamic_id_str"))) {
                remove(own("trends", id, r).withArray("_labels"), label);
            }
            return said("已移出分类");
        });
        auth("operateMoveLink", r -> {
            ObjectNode l = r.p("id").isEmpty() ? insert("links", obj("user_id", r.uid)) : own("links", r.p("id"), r);
            l.put("url", r.need("url"));
            l.put("link_name", r.any("link_name", "name"));
            return said("保存成功");
        });
        auth("getMoveLinkRecord", r -> {
            List<ObjectNode> l = list("links", x -> r.uid.equals(s(x, "user_id")));
            java.util.Collections.reverse(l);
            return page(l, r, Store::pub);
        });
        auth("delMoveLink", r -> {
            own("links", r.need("id"), r);
            delete("links", x -> r.p("id").equals(s(x, "id")));
            return said("删除成功");
        });
    }

    // ---------------------------------------------------------------- favourites, addresses

    private void favouritesAndAddresses() {
        auth("getFavoritesFolderList", r -> page(list("folders", f -> r.uid.equals(s(f, "user_id"))), r, f -> {
            ObjectNode o = pub(f);
            o.put("favorites_count", String.valueOf(f.path("_items").size()));
            return o;
        }));
        auth("createFavoritesFolder", r -> {
            insert("folders", obj("user_id", r.uid, "name", r.need("name"), "is_private", Req.num(r.p("is_private"), 0))).putArray("_items");
            return said("创建成功");
        });
        auth("editFavoritesFolder", r -> {
            ObjectNode f = own("folders", r.any("folder_id", "id"), r);
            f.put("name", r.need("name"));
            f.put("is_private", Req.num(r.p("is_private"), i(f, "is_private")));
            return said("修改成功");
        });
        auth("delFavoritesFolder", r -> {
            String id = s(own("folders", r.any("folder_id", "id"), r), "id");
            delete("folders", f -> id.equals(s(f, "id")));
            return said("删除成功");
        });
        auth("dynamicFavorites", r -> {
            String tid = s(need("trends", r.need("dynamic_id")), "id");
            List<ObjectNode> mine = list("folders", f -> r.uid.equals(s(f, "user_id")));
            for (ObjectNode f : mine) {
                if ((r.p("folder_id").isEmpty() || r.p("folder_id").equals(s(f, "id"))) && has(f.path("_items"), tid)) {
                    remove(f.withArray("_items"), tid);
                    return said("已取消收藏");
                }
            }
            ObjectNode f = r.p("folder_id").isEmpty() ? (mine.isEmpty() ? null : mine.get(0)) : own("folders", r.p("folder_id"), r);
            if (f == null) {
                f = insert("folders", obj("user_id", r.uid, "name", "默认收藏夹", "is_private", 0));
            }
            f.withArray("_items").add(tid);
            return said("收藏成功");
        });
        auth("getFavoritesDynamicList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            for (ObjectNode f : list("folders", f -> r.uid.equals(s(f, "user_id")) && (r.p("folder_id").isEmpty() || r.p("folder_id").equals(s(f, "id"))))) {
                f.path("_items").forEach(id -> {
                    ObjectNode t = find("trends", id.asText());
                    if (t != null && !l.contains(t)) {
                        l.add(0, t);
                    }
                });
            }
            return page(l, r, t -> trend(t, ""));
        });
        auth("favoritesBrowseDynamicCount", r -> {
            int views = 0;
            int count = 0;
            for (ObjectNode f : list("folders", f -> r.uid.equals(s(f, "user_id")))) {
                for (JsonNode id : f.path("_items")) {
                    views += i(find("trends", id.asText()), "browse_num");
                    count++;
                }
            }
            return obj("browse_count", views, "count", count);
        });
        auth("operateUserAddress", r -> {
            for (String k : new String[]{"name", "phone", "address"}) {
                r.need(k); // checked first, so a refused save leaves no entry behind
            }
            ObjectNode a = r.p("id").isEmpty() ? insert("addresses", obj("user_id", r.uid)) : own("addresses", r.p("id"), r);
            for (String k : new String[]{"name", "phone", "address"}) {
                a.put(k, r.need(k));
            }
            a.put("area", r.p("area"));
            defaultAddress(r, a, "1".equals(r.p("is_default")) || list("addresses", x -> r.uid.equals(s(x, "user_id"))).size() == 1);
            return said("保存成功");
        });
        auth("getUserAddressList", r -> {
            List<ObjectNode> l = list("addresses", a -> r.uid.equals(s(a, "user_id")));
            l.sort(desc("is_default"));
            return page(l, r, Store::pub);
        });
        auth("delUserAddress", r -> {
            own("addresses", r.need("id"), r);
            delete("addresses", a -> r.p("id").equals(s(a, "id")));
            return said("删除成功");
        });
        auth("setDefaultAddress", r -> {
            defaultAddress(r, own("addresses", r.need("id"), r), !"0".equals(r.p("is_default")));
            return said("设置成功");
        });
    }

    private void defaultAddress(Req r, ObjectNode a, boolean isDefault) {
        if (isDefault) {
            list("addresses", x -> r.uid.equals(s(x, "user_id"))).forEach(x -> x.put("is_default", "0"));
        }
        a.put("is_default", isDefault ? "1" : "0");
    }

    // ---------------------------------------------------------------- draws (lottery)

    private void draws() {
        open("getLotteryHomeList", r -> {
            List<ObjectNode> l;
            if (r.params.containsKey("status")) {
                if (r.uid == null) {
                    throw new Refused("-2", "登录已失效，请重新登录");
                }
                int status = Req.num(r.p("status"), 1);
                l = list("draws", d -> r.uid.equals(s(d, "user_id")) && i(d, "status") == status);
            } else {
                boolean ended = "2".equals(r.p("type"));
                l = list("draws", d -> ended ? i(d, "status") == 2 : i(d, "status") == 1);
            }
            l.sort(desc("create_time"));
            return page(l, r, d -> draw(d, r.uid));
        });
        open("lotteryTaskDetails", r -> {
            ObjectNode d = need("draws", r.need("id"));
            if (r.uid != null && !r.uid.equals(s(d, "user_id"))) {
                ArrayNode b = d.withArray("_browse");
                dropUser(b, r.uid);
                b.add(obj("user_id", r.uid, "time", now()));
            }
            ObjectNode o = draw(d, r.uid);
            ObjectNode sp = find("sponsors", s(d, "sponsor_id"));
            o.put("sponsor_type", i(sp, "type"));
            o.put("sponsor_account", s(sp, "account"));
            o.put("copywriting", s(sp, "copywriting"));
            ArrayNode tpl = o.putArray("template");
            ObjectNode ex = find("explains", s(d, "explain_id"));
            if (ex != null) {
                ex.path("_items").forEach(tpl::add);
            }
            o.put("code_num", i(o, "my_code_count"));
            return o;
        });
        open("getLotterTaskJoinList", r -> {
            ObjectNode d = need("draws", r.need("task_id"));
            List<ObjectNode> l = new ArrayList<>();
            for (String uid : joiners(d)) {
                JsonNode c = firstCode(d, uid);
                l.add(0, person(uid, s(c, "time")).put("code", s(c, "code")));
            }
            return page(l, r, x -> x);
        });
        open("getLotterTaskBrowseList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            need("draws", r.need("task_id")).path("_browse").forEach(b -> l.add(0, person(s(b, "user_id"), s(b, "time"))));
            return page(l, r, x -> x);
        });
        open("getLotterRankingList", r -> {
            ObjectNode d = need("draws", r.need("task_id"));
            Map<String, Integer> counts = new HashMap<>();
            d.path("_codes").forEach(c -> counts.merge(s(c, "user_id"), 1, Integer::sum));
            List<ObjectNode> rows = new ArrayList<>();
            ObjectNode mine = null;
            for (String uid : joiners(d)) {
                ObjectNode row = person(uid, "").put("count", String.valueOf(counts.get(uid)));
                rows.add(row);
                mine = uid.equals(r.uid) ? row : mine;
            }
            rows.sort(Comparator.comparingInt((ObjectNode x) -> Integer.parseInt(s(x, "count"))).reversed());
            for (int k = 0; k < rows.size(); k++) {
                rows.get(k).put("rank", k + 1);
            }
            ObjectNode out = M.createObjectNode();
            out.set("data", page(rows, r, x -> x));
            out.set("my_data", mine == null ? NullNode.instance : mine);
            return out;
        });
        auth("clickLottery", r -> {
            ObjectNode d = need("draws", r.need("task_id"));
            if (i(d, "status") != 1) {
                throw no("抽奖已结束");
            }
            if (r.uid.equals(s(d, "user_id"))) {
                throw no("不能参与自己发起的抽奖");
            }
            if (!r.p("wx").isEmpty()) {
                me(r).put("wx", r.p("wx"));
            }
            boolean first = firstCode(d, r.uid) == null;
            String code;
            do {
                code = s(d, "id").substring(Math.max(0, s(d, "id").length() - 4)) + String.format("%04d", rnd.nextInt(10000));
            } while (hasCode(d, code));
            d.withArray("_codes").add(obj("user_id", r.uid, "code", code, "type", first ? 1 : 2, "time", now()));
            int mine = 0;
            for (JsonNode c : d.path("_codes")) {
                mine += r.uid.equals(s(c, "user_id")) ? 1 : 0;
            }
            settle();
            // No "join_num" here: the app reads any join_num in a reply as its participant limit.
            return obj("code", code, "type", first ? 1 : 2, "code_num", mine, "status", i(d, "status"));
        });
        auth("getLotteryUserCodeList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            for (JsonNode c : need("draws", r.need("task_id")).path("_codes")) {
                if (r.uid.equals(s(c, "user_id"))) {
                    l.add(obj("code", s(c, "code"), "type", i(c, "type"), "create_time", s(c, "time")));
                }
            }
            return page(l, r, x -> x);
        });
        // Same path for two beans: with paging it is the winners list (PrizeHit), without it the HitPrizeBean.
        open("getHitPrizeList", r -> {
            ObjectNode d = need("draws", r.need("task_id"));
            List<ObjectNode> winners = winners(d);
            if (r.params.containsKey("page")) {
                return page(winners, r, x -> x);
            }
            ArrayNode mine = M.createArrayNode();
            for (ObjectNode w : winners) {
                if (s(w, "user_id").equals(r.uid)) {
                    mine.add(obj("code", s(w, "code"), "prize_grade", s(w, "prize_grade"), "prize_name", s(w, "prize_name"),
                            "cover_img", s(w, "cover_img")));
                }
            }
            ObjectNode out = obj("status", i(d, "status"), "is_hit", mine.size() > 0 ? 1 : 0);
            out.set("is_prize", mine);
            out.set("list", M.valueToTree(winners));
            return out;
        });
        open("getPrizeUserList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            for (ObjectNode d : list("draws", d -> r.p("task_id").isEmpty() || r.p("task_id").equals(s(d, "id")))) {
                l.addAll(winners(d));
            }
            l.sort(desc("draw_time"));
            return page(l, r, x -> x);
        });
        auth("getUserDrawLotterList", r -> {
            List<ObjectNode> l = new ArrayList<>();
            for (ObjectNode d : list("draws", d -> true)) {
                for (ObjectNode w : winners(d)) {
                    if (s(w, "user_id").equals(r.uid)) {
                        ObjectNode o = draw(d, r.uid);
                        o.setAll(obj("code", s(w, "code"), "prize_grade", i(w, "prize_grade"), "prize_name", s(w, "prize_name"),
                                "cover_img", s(w, "cover_img")));
                        l.add(o);
                    }
                }
            }
            l.sort(desc("draw_time"));
            return page(l, r, x -> x);
        });
        auth("getUserJoinLotterList", r -> {
            List<ObjectNode> l = list("draws", d -> joiners(d).contains(r.uid));
            l.sort(desc("create_time"));
            return page(l, r, d -> draw(d, r.uid));
        });
        auth("lotteryClose", r -> {
            ObjectNode d = own("draws", r.need("id"), r);
            if (!joiners(d).isEmpty()) {
                throw no("已有用户参与，不能关闭");
            }
            if (i(d, "status") != 1) {
                throw no("该抽奖不在进行中");
            }
            d.put("status", 0);
            return said("已关闭");
        });
        releaseAndAwards();
    }

    private static void dropUser(ArrayNode a, String userId) {
        for (int k = a.size() - 1; k >= 0; k--) {
            if (userId.equals(s(a.get(k), "user_id"))) {
                a.remove(k);
            }
        }
    }

    private static JsonNode firstCode(ObjectNode d, String uid) {
        for (JsonNode c : d.path("_codes")) {
            if (s(c, "user_id").equals(uid)) {
                return c;
            }
        }
        return null;
    }

    private static boolean hasCode(ObjectNode d, String code) {
        for (JsonNode c : d.path("_codes")) {
            if (s(c, "code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** A participant / viewer row (Prize): who and when. */
    private ObjectNode person(String uid, String time) {
        ObjectNode u = user(uid);
        return obj("user_id", uid, "nickname", s(u, "nickname"), "head_img", s(u, "head_img"), "create_time", time, "time_tran", ago(time));
    }

    /** Winner rows (PrizeHit / Prize): user, prize and code. */
    private List<ObjectNode> winners(ObjectNode d) {
        List<ObjectNode> l = new ArrayList<>();
        for (JsonNode w : d.path("_winners")) {
            ObjectNode p = M.createObjectNode();
            for (ObjectNode x : prizes(d)) {
                p = i(x, "prize_grade") == i(w, "prize_grade") ? x : p;
            }
            ObjectNode u = user(s(w, "user_id"));
            l.add(obj("user_id", s(w, "user_id"), "nickname", s(u, "nickname"), "head_img", s(u, "head_img"), "wx", s(u, "wx"),
                    "code", s(w, "code"), "prize_grade", i(w, "prize_grade"), "prize_name", s(p, "prize_name"),
                    "cover_img", s(p, "cover_img"), "task_id", s(d, "id"), "draw_time", s(d, "draw_time")));
        }
        return l;
    }

    private void releaseAndAwards() {
        // PrizeGoodSetActivity: field "data" = JSON list of Prize, "img" = names of the file parts of each prize.
        auth("operateLotteryAwards", r -> {
            Map<String, String> urls = storeFiles(r);
            ArrayNode out = M.createArrayNode();
            for (JsonNode p : M.readTree(r.need("data"))) {
                // Uploaded pictures are the prize's pictures (the first is the cover); else those it came with.
                List<String> photos = ids(swapParts(s(p, "img"), urls));
                photos = photos.isEmpty() ? ids(s(p, "photo")) : photos;
                if (s(p, "prize_name").trim().isEmpty() || i(p, "prize_number") <= 0 || photos.isEmpty()) {
                    throw no("请填写奖品名称、数量并上传图片");
                }
                ObjectNode a = find("awards", s(p, "id"));
                a = a != null && r.uid.equals(s(a, "user_id")) ? a : insert("awards", obj("user_id", r.uid));
                a.setAll(obj("prize_grade", Math.max(1, i(p, "prize_grade")), "prize_name", s(p, "prize_name").trim(),
                        "prize_number", i(p, "prize_number"), "collar_prize", i(p, "collar_prize") == 0 ? 1 : i(p, "collar_prize"),
                        "photo", String.join("|", photos), "cover_img", photos.get(0)));
                out.add(pub(a));
            }
            return out;
        });
        open("showLotteryAwards", r -> {
            ArrayNode out = M.createArrayNode();
            ids(r.p("ids")).forEach(id -> {
                if (find("awards", id) != null) {
                    out.add(pub(find("awards", id)));
                }
            });
            return out;
        });
        auth("releaseLottery", r -> {
            List<ObjectNode> awards = new ArrayList<>();
            for (String id : ids(r.any("ids", "awards_ids", "lottery_awards_ids", "prize_ids"))) {
                awards.add(own("awards", id, r));
            }
            int type = Req.num(r.p("draw_type"), 1);
            String time = r.p("draw_time").trim();
            if (time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
                time += ":00";
            }
            if (awards.isEmpty()) {
                throw no("请先设置奖品");
            }
            ObjectNode rec = obj("user_id", r.uid, "draw_type", type, "draw_time", type == 1 ? time : "",
                    "draw_count", Req.num(r.p("draw_count"), 0), "collar_prize", i(awards.get(0), "collar_prize"),
                    "sponsor_id", r.p("sponsor_id"), "explain_id", r.p("explain_id"), "create_time", now());
            ArrayNode ps = rec.putArray("_prizes");
            awards.forEach(a -> ps.add(obj("id", s(a, "id"), "prize_grade", i(a, "prize_grade"), "prize_name", s(a, "prize_name"),
                    "prize_number", i(a, "prize_number"), "cover_img", s(a, "cover_img"), "photo", s(a, "photo"))));
            if ("1".equals(r.p("is_draft"))) {
                rec.setAll(obj("prize_name", s(awards.get(0), "prize_name"), "cover_img", s(awards.get(0), "cover_img"),
                        "prize_number", i(awards.get(0), "prize_number")));
                ObjectNode draft = insert("drafts", rec);
                return obj("id", s(draft, "id"), "is_draft", 1);
            }
            if (type == 1 && (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") || time.compareTo(now()) <= 0)) {
                throw no("开奖时间须晚于当前时间");
            }
            if (type != 1 && i(rec, "draw_count") <= 0) {
                throw no("请设置开奖人数");
            }
            rec.put("status", 1);
            rec.putArray("_codes");
            rec.putArray("_browse");
            rec.putArray("_winners");
            ObjectNode d = insert("draws", rec);
            d.put("number", s(d, "id"));
            if (!r.p("draft_id").isEmpty()) {
                delete("drafts", x -> r.p("draft_id").equals(s(x, "id")) && r.uid.equals(s(x, "user_id")));
            }
            log("draw " + s(d, "id") + " released by " + r.uid);
            return obj("id", s(d, "id"), "task_id", s(d, "id"), "number", s(d, "number"));
        });
        auth("getImportDraftTaskList", r -> {
            List<ObjectNode> l = list("drafts", x -> r.uid.equals(s(x, "user_id")));
            l.sort(desc("create_time"));
            return page(l, r, x -> {
                ObjectNode o = pub(x);
                o.set("prize_list", M.valueToTree(x.path("_prizes")));
                return o;
            });
        });
        auth("delDraftTask", r -> {
            own("drafts", r.need("id"), r);
            delete("drafts", x -> r.p("id").equals(s(x, "id")));
            return said("删除成功");
        });
        auth("getLotteryAwardsLibraryList", r -> {
            String content = r.p("content").trim();
            List<ObjectNode> l = list("library", x -> r.uid.equals(s(x, "user_id")) && s(x, "prize_name").contains(content));
            l.sort(desc("create_time"));
            return page(l, r, Store::pub);
        });
        auth("operateLotteryAwardsLibrary", r -> {
            if (!r.p("trend_id").isEmpty()) {
                ObjectNode t = need("trends", r.p("trend_id"));
                List<String> imgs = ids(s(t, "dynamic_img"));
                // The imported entry is the reply: AddPrizeGoodAutoActivity hands it on as a prize.
                return pub(insert("library", obj("user_id", r.uid, "prize_name", s(t, "dynamic_title"), "photo", s(t, "dynamic_img"),
                        "cover_img", imgs.isEmpty() ? "" : imgs.get(0), "create_time", now())));
            }
            List<String> photos = new ArrayList<>(ids(r.p("photo")));
            photos.addAll(storeFiles(r).values());
            r.need("prize_name");
            if (photos.isEmpty()) {
                throw no("请上传奖品图片");
            }
            // Checked first, so a refused save leaves no entry behind.
            ObjectNode x = r.p("id").isEmpty() ? insert("library", obj("user_id", r.uid, "create_time", now())) : own("library", r.p("id"), r);
            x.put("prize_name", r.p("prize_name").trim());
            x.put("photo", String.join("|", photos));
            x.put("cover_img", photos.get(0));
            return said("保存成功");
        });
        auth("delLotteryAwardsLibrary", r -> {
            own("library", r.need("id"), r);
            delete("library", x -> r.p("id").equals(s(x, "id")));
            return said("删除成功");
        });
        auth("getSponsorList", r -> page(list("sponsors", x -> r.uid.equals(s(x, "user_id"))), r, Store::pub));
        auth("operateSponsor", r -> {
            r.need("account"); // checked first, so a refused save leaves no entry behind
            ObjectNode x = r.p("id").isEmpty() ? insert("sponsors", obj("user_id", r.uid)) : own("sponsors", r.p("id"), r);
            x.put("type", Req.num(r.p("type"), 1));
            x.put("account", r.need("account"));
            x.put("copywriting", r.p("copywriting"));
            return said("保存成功");
        });
        auth("delSponsor", r -> {
            own("sponsors", r.need("id"), r);
            delete("sponsors", x -> r.p("id").equals(s(x, "id")));
            return said("删除成功");
        });
        auth("getLotteryExplainList", r -> page(list("explains", x -> r.uid.equals(s(x, "user_id"))), r, x -> {
            ObjectNode o = pub(x);
            JsonNode first = x.path("_items").path(0);
            o.put("type", i(first, "type"));
            o.put("data", s(first, "data"));
            return o;
        }));
        open("showLotteryExplain", r -> {
            ArrayNode out = M.createArrayNode();
            ObjectNode x = need("explains", r.need("id"));
            x.path("_items").forEach(it -> out.add(((ObjectNode) it.deepCopy()).put("title", s(x, "title"))));
            return out;
        });
        auth("operateLotteryExplain", r -> {
            r.need("title"); // checked first, so a refused save leaves no entry behind
            ObjectNode x = r.p("id").isEmpty() ? insert("explains", obj("user_id", r.uid)) : own("explains", r.p("id"), r);
            Map<String, String> urls = storeFiles(r);
            ArrayNode items = M.createArrayNode();
            for (JsonNode it : r.p("data").isEmpty() ? M.createArrayNode() : M.readTree(r.p("data"))) {
                items.add(obj("type", i(it, "type"), "data", swapParts(s(it, "data"), urls)));
            }
            x.put("title", r.need("title"));
            x.set("_items", items);
            return said("保存成功");
        });
        auth("delLotteryExplain", r -> {
            own("explains", r.need("id"), r);
            delete("explains", x -> r.p("id").equals(s(x, "id")));
            return said("删除成功");
        });
    }

    // ---------------------------------------------------------------- prize orders (redeem, ship, receive)

    private void prizeOrders() {
        auth("getPrizeList", r -> {
            boolean shipping = "2".equals(r.p("type"));
            String st = r.p("status");
            Set<String> all = Set.of("", "1", "-1");
            String content = r.p("content").trim();
            List<ObjectNode> l = list("orders", o -> r.uid.equals(s(o, shipping ? "merchant_id" : "user_id"))
                    && (all.contains(st) || st.equals(s(o, "exchange_prize_status")))
                    && (content.isEmpty() || (s(o, "prize_name") + s(o, "order_number") + s(o, "code")
                    + s(user(s(o, "user_id")), "nickname")).contains(content)));
            l.sort(desc("draw_time"));
            return page(l, r, this::order);
        });
        auth("userExchangePrizeDetails", r -> {
            ObjectNode o = need("orders", r.need("id"));
            if (!r.uid.equals(s(o, "user_id")) && !r.uid.equals(s(o, "merchant_id"))) {
                throw no("无权查看该订单");
            }
            return order(o);
        });
        auth("setExchangePrize", r -> {
            ObjectNode o = mine(r, "user_id");
            if (i(o, "exchange_prize_status") != 0) {
                throw no(i(o, "exchange_prize_status") == 9 ? "奖品已失效" : "该奖品已兑换");
            }
            ObjectNode a = find("addresses", r.p("address"));
            String address = a != null && r.uid.equals(s(a, "user_id"))
                    ? s(a, "name") + " " + s(a, "phone") + " " + s(a, "area") + " " + s(a, "address") : r.need("address");
            o.put("address", address);
            o.put("remarks", r.p("remarks"));
            o.put("exchange_prize_status", 2);
            return said("兑奖成功");
        });
        auth("addLogistics", r -> {
            ObjectNode o = mine(r, "merchant_id");
            if (i(o, "exchange_prize_status") != 2 && i(o, "exchange_prize_status") != 3) {
                throw no("该订单不在待发货状态");
            }
            String type = r.need("delivery_type");
            List<ObjectNode> company = list("delivery", d -> type.equals(s(d, "id")) || type.equals(s(d, "code")) || type.equals(s(d, "name")));
            if (company.isEmpty()) {
                throw no("未知的快递公司: " + type);
            }
            o.put("delivery_type", s(company.get(0), "id"));
            o.put("delivery_no", r.need("delivery_no"));
            o.put("deliver_remarks", r.p("deliver_remarks"));
            if (i(o, "exchange_prize_status") == 2) {
                o.put("ship_time", now());
                o.put("exchange_prize_status", 3);
            }
            return said("发货成功");
        });
        auth("showLogistics", r -> {
            ObjectNode o = need("orders", r.need("id"));
            if (!r.uid.equals(s(o, "user_id")) && !r.uid.equals(s(o, "merchant_id"))) {
                throw no("无权查看该订单");
            }
            ArrayNode out = M.createArrayNode();
            if (s(o, "ship_time").isEmpty()) {
                return out;
            }
            String company = s(find("delivery", s(o, "delivery_type")), "name");
            java.time.LocalDateTime ship = java.time.LocalDateTime.parse(s(o, "ship_time"), TF);
            String[] steps = {"【" + company + "】已揽收，运单号 " + s(o, "delivery_no"), "快件运输中", "快件已到达派送网点", "快件派送中"};
            int[] hours = {0, 6, 24, 30};
            for (int k = 0; k < steps.length; k++) {
                String t = ship.plusHours(hours[k]).format(TF);
                if (t.compareTo(now()) <= 0) {
                    out.insert(0, obj("time", t, "context", steps[k]));
                }
            }
            if (i(o, "exchange_prize_status") == 10) {
                out.insert(0, obj("time", s(o, "receive_time"), "context", "快件已签收"));
            }
            return out;
        });
        auth("setReceiving", r -> {
            ObjectNode o = mine(r, "user_id");
            if (i(o, "exchange_prize_status") != 3) {
                throw no("该奖品尚未发货");
            }
            o.put("exchange_prize_status", 10);
            o.put("receive_time", now());
            return said("已确认收货");
        });
    }

    /** The order named by "id" where the caller is the winner ("user_id") or the merchant ("merchant_id"). */
    private ObjectNode mine(Req r, String role) {
        ObjectNode o = need("orders", r.need("id"));
        if (!r.uid.equals(s(o, role))) {
            throw no("无权操作该订单");
        }
        return o;
    }
}
