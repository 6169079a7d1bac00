// Stand-in for the app's backend: the in-memory state (loaded from the seed file, changed by the
// calls) and the helpers that turn stored records into the JSON objects the app's beans read.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Store {

    static final ObjectMapper M = new ObjectMapper();
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern REL = Pattern.compile("now(?:([+-]\\d+)([mhd]))?");
    /** Days a winner has to redeem a prize before the order turns to "expired" (status 9). */
    static final int REDEEM_DAYS = 7;

    /** A refused call: code "1", or "-2" when a login is needed. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String base;
    final ObjectNode db;
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, String> sms = new HashMap<>();
    /** Highest id ever given out per collection: a deleted record's id is never given again. */
    final Map<String, Long> lastIds = new HashMap<>();
    final Random rnd = new Random();
    private int uploadSeq;

    Store(String base, Path seed) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", base);
        db = (ObjectNode) M.readTree(text);
        resolveTimes(db);
        log("seed " + seed + " loaded: " + col("users").size() + " users, " + col("trends").size() + " trends, "
                + col("draws").size() + " draws");
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    static Refused no(String message) {
        return new Refused("1", message);
    }

    // ---- time ----

    static String now() {
        return LocalDateTime.now().format(TF);
    }

    static String shift(long minutes) {
        return LocalDateTime.now().plusMinutes(minutes).format(TF);
    }

    /** Seed strings "now", "now+2d", "now-90m", "now-3h" become times relative to the start. */
    private static void resolveTimes(JsonNode node) {
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = node.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                Matcher m = REL.matcher(e.getValue().asText());
                if (e.getValue().isTextual() && m.matches()) {
                    e.setValue(new TextNode(relative(m)));
                } else {
                    resolveTimes(e.getValue());
                }
            }
        } else if (node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                Matcher m = REL.matcher(node.get(i).asText());
                if (node.get(i).isTextual() && m.matches()) {
                    ((ArrayNode) node).set(i, new TextNode(relative(m)));
                } else {
                    resolveTimes(node.get(i));
                }
            }
        }
    }

    private static String relative(Matcher m) {
        if (m.group(1) == null) {
            return now();
        }
        long n = Long.parseLong(m.group(1));
        return shift("m".equals(m.group(2)) ? n : "h".equals(m.group(2)) ? n * 60 : n * 1440);
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前" for a stored time. */
    static String ago(String time) {
        try {
            long min = java.time.Duration.between(LocalDateTime.parse(time, TF), LocalDateTime.now()).toMinutes();
            return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- records ----

    static String s(JsonNode n, String key) {
        JsonNode v = n == null ? null : n.get(key);
        return v == null || v.isNull() ? "" : v.asText();
    }

    static int i(JsonNode n, String key) {
        JsonNode v = n == null ? null : n.get(key);
        return v == null ? 0 : v.asInt();
    }

    static ObjectNode obj(Object... kv) {
        ObjectNode o = M.createObjectNode();
        for (int k = 0; k < kv.length; k += 2) {
            o.set((String) kv[k], kv[k + 1] == null ? NullNode.instance : M.valueToTree(kv[k + 1]));
        }
        return o;
    }

    /** A copy without the internal keys (those starting with "_"). */
    static ObjectNode pub(ObjectNode n) {
        ObjectNode o = M.createObjectNode();
        n.fields().forEachRemaining(e -> {
            if (!e.getKey().startsWith("_")) {
                o.set(e.getKey(), e.getValue().deepCopy());
            }
        });
        return o;
    }

    /** Splits "1|2|3" or "1,2,3". */
    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String part : joined.split("[|,]")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    static boolean has(JsonNode array, String value) {
        for (JsonNode n : array) {
            if (value.equals(n.asText())) {
                return true;
            }
        }
        return false;
    }

    static void remove(ArrayNode array, String value) {
        for (int k = array.size() - 1; k >= 0; k--) {
            if (value.equals(array.get(k).asText())) {
                array.remove(k);
            }
        }
    }

    ArrayNode col(String name) {
        JsonNode c = db.get(name);
        return c instanceof ArrayNode ? (ArrayNode) c : db.putArray(name);
    }

    ObjectNode find(String col, String id) {
        for (JsonNode n : col(col)) {
            if (!id.isEmpty() && id.equals(s(n, "id"))) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    ObjectNode need(String col, String id) {
        ObjectNode n = find(col, id);
        if (n == null) {
            throw no("记录不存在: " + id);
        }
        return n;
    }

    /** A record of the caller's own; another user's is refused. */
    ObjectNode own(String col, String id, Req r) {
        ObjectNode n = need(col, id);
        if (!s(n, "user_id").equals(r.uid)) {
            throw no("无权操作该记录");
        }
        return n;
    }

    List<ObjectNode> list(String col, Predicate<ObjectNode> keep) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode n : col(col)) {
            if (keep.test((ObjectNode) n)) {
                out.add((ObjectNode) n);
            }
        }
        return out;
    }

    void delete(String col, Predicate<ObjectNode> drop) {
        ArrayNode c = col(col);
        for (int k = c.size() - 1; k >= 0; k--) {
            if (drop.test((ObjectNode) c.get(k))) {
                c.remove(k);
            }
        }
    }

    /** Adds a record with the next numeric id, above every id the collection had. */
    ObjectNode insert(String col, ObjectNode rec) {
        long max = 0;
        for (JsonNode n : col(col)) {
            try {
                max = Math.max(max, Long.parseLong(s(n, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part
            }
        }
        max = Math.max(max, lastIds.getOrDefault(col, 0L));
        lastIds.put(col, max + 1);
        ObjectNode o = M.createObjectNode();
        o.put("id", String.valueOf(max + 1));
        o.setAll(rec);
        col(col).add(o);
        return o;
    }

    /** Page `page` (1-based) of `limit` items; no limit = everything. */
    static ArrayNode page(List<ObjectNode> items, Req r, Function<ObjectNode, JsonNode> out) {
        ArrayNode a = M.createArrayNode();
        long from = (long) (r.page() - 1) * r.limit();
        for (long k = from; k < items.size() && k < from + r.limit(); k++) {
            a.add(out.apply(items.get((int) k)));
        }
        return a;
    }

    static Comparator<ObjectNode> desc(String key) {
        return Comparator.comparing((ObjectNode n) -> s(n, key)).reversed();
    }

    // ---- uploads ----

    /** Keeps the file and returns the URL this server serves it under. */
    String store(byte[] data) {
        String name = "u" + (++uploadSeq) + "-" + UUID.randomUUID().toString().substring(0, 8) + ".png";
        uploads.put(name, data);
        return base + "/upload/" + name;
    }

    /** Stores every file part: part name → URL, in part order. */
    Map<String, String> storeFiles(Req r) {
        Map<String, String> urls = new LinkedHashMap<>();
        r.files.forEach((k, v) -> urls.put(k, store(v)));
        return urls;
    }

    /**
     * "img1|img2" (part names) → "url1|url2"; segments that are not part names stay as they are.
     * A part name without a part (PrizeGoodSetActivity names its empty picture slot too) is dropped.
     */
    static String swapParts(String value, Map<String, String> urls) {
        List<String> out = new ArrayList<>();
        for (String seg : value.split("\\|")) {
            if (!seg.isEmpty() && (urls.containsKey(seg) || !seg.matches("img\\d+"))) {
                out.add(urls.getOrDefault(seg, seg));
            }
        }
        return String.join("|", out);
    }

    // ---- users ----

    ObjectNode user(String id) {
        return find("users", id == null ? "" : id);
    }

    ObjectNode me(Req r) {
        return need("users", r.uid);
    }

    ObjectNode byPhone(String phone) {
        for (ObjectNode u : list("users", u -> phone.equals(s(u, "phone")))) {
            return u;
        }
        return null;
    }

    ObjectNode newUser(String phone, String nickname) {
        String nick = nickname.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname;
        ObjectNode u = insert("users", obj("phone", phone, "nickname", nick, "head_img", base + "/img/head_new.png",
                "shop", 0, "sign", "", "wx", "", "qq", "", "tel", phone, "browse_num", 0, "create_time", now()));
        u.putArray("_attention");
        u.putObject("_remarks");
        u.putArray("_accounts");
        log("new user " + s(u, "id") + " for phone " + phone);
        return u;
    }

    String token(ObjectNode u) {
        if (s(u, "_token").isEmpty()) {
            u.put("_token", UUID.randomUUID().toString().replace("-", ""));
        }
        return s(u, "_token");
    }

    /** The id of the main account the user belongs to (itself when it is a main account). */
    String mainOf(ObjectNode u) {
        return s(u, "_main").isEmpty() ? s(u, "id") : s(u, "_main");
    }

    String remarkOf(String viewer, String target) {
        ObjectNode v = user(viewer);
        return v == null ? "" : s(v.path("_remarks"), target);
    }

    /** UserInfo: camelCase userId / nickName / headImg as the bean's getters name them, other keys snake_case. */
    ObjectNode userInfo(ObjectNode u, String viewer) {
        boolean self = s(u, "id").equals(viewer);
        ObjectNode o = obj("userId", s(u, "id"), "nickName", s(u, "nickname"), "headImg", s(u, "head_img"),
                "mobile", s(u, "phone"), "token", self ? token(u) : "");
        for (String k : new String[]{"sign", "wx", "qq", "tel", "merchant_nickname", "merchant_head_img", "img_url",
                "content", "color", "font_size", "end_time"}) {
            o.put(k, s(u, k));
        }
        o.put("is_member", i(u, "is_member"));
        o.put("is_vip", i(u, "is_vip"));
        o.put("dk_is_vip", 0);
        o.put("guarantee_status", s(u, "guarantee_status").isEmpty() ? "0" : s(u, "guarantee_status"));
        o.put("remark_name", remarkOf(viewer, s(u, "id")));
        o.put("is_attention", viewer != null && user(viewer) != null && has(user(viewer).path("_attention"), s(u, "id")) ? 1 : 0);
        return o;
    }

    int followers(String id) {
        return list("users", u -> has(u.path("_attention"), id)).size();
    }

    /** Counts a visit to a merchant's page (shop statistics: today / yesterday / total). */
    void visit(String merchantId, String viewer) {
        ObjectNode m = user(merchantId);
        if (m == null || merchantId.equals(viewer)) {
            return;
        }
        m.put("browse_num", i(m, "browse_num") + 1);
        ObjectNode days = m.has("_visits") ? (ObjectNode) m.get("_visits") : m.putObject("_visits");
        String today = now().substring(0, 10);
        days.put(today, i(days, today) + 1);
    }

    // ---- trends ----

    /** Trend: the stored record plus the author's contact and verification fields. */
    ObjectNode trend(ObjectNode t, String labelId) {
        ObjectNode o = pub(t);
        String refresh = s(t, "refresh_time");
        o.put("date", refresh.length() >= 10 ? refresh.substring(5, 10) : "");
        o.put("is_add", !labelId.isEmpty() && has(t.path("_labels"), labelId) ? 1 : 0);
        // The feed adapters render a row with an empty dynamic_number as an ad row, so every trend has one.
        o.put("dynamic_number", s(t, "dynamic_number").isEmpty() ? s(t, "id") : s(t, "dynamic_number"));
        if (s(t, "source_dynamic_id").isEmpty()) {
            o.put("source_dynamic_id", s(t, "id"));
        }
        ObjectNode u = user(s(t, "user_id"));
        for (String k : new String[]{"nickname", "head_img", "wx", "qq", "tel", "sign", "real_name", "license_name",
                "license_code", "license_address"}) {
            o.put(k, s(u, k));
        }
        o.put("type", i(u, "type"));
        return o;
    }

    /** On-shelf trends that pass the filter, newest refresh first. */
    List<ObjectNode> shelf(Predicate<ObjectNode> keep) {
        List<ObjectNode> l = list("trends", t -> i(t, "status") == 1 && keep.test(t));
        l.sort(desc("refresh_time"));
        return l;
    }

    /**
     * As {@link #shelf}, also searched by the request's "content": in the trend's text, or, when the
     * content is a Base64 PNG / JPEG (the photo search), among trends with an image of like colour.
     */
    List<ObjectNode> trends(Req r, Predicate<ObjectNode> keep) {
        String content = r.p("content").trim().toLowerCase();
        int[] photo = colourOf(photoBytes(r.p("content").trim()));
        return shelf(keep.and(t -> photo != null ? hasImageLike(t, photo)
                : content.isEmpty() || s(t, "dynamic_title").toLowerCase().contains(content)));
    }

    /** The bytes of a Base64 PNG or JPEG, else null. */
    static byte[] photoBytes(String content) {
        byte[] b;
        try {
            b = java.util.Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        return png || jpeg ? b : null;
    }

    /** Mean {r, g, b} of an image, or null when it can't be decoded. */
    static int[] colourOf(byte[] image) {
        if (image == null) {
            return null;
        }
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(image));
            if (img == null) {
                return null;
            }
            long[] sum = new long[3];
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    int rgb = img.getRGB(x, y);
                    sum[0] += (rgb >> 16) & 0xff;
                    sum[1] += (rgb >> 8) & 0xff;
                    sum[2] += rgb & 0xff;
                }
            }
            long n = (long) img.getWidth() * img.getHeight();
            return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether one of the trend's images (served under /img/ or /upload/) has about the photo's mean colour. */
    boolean hasImageLike(ObjectNode t, int[] photo) {
        for (String url : s(t, "dynamic_img").split("\\|")) {
            int[] c = null;
            if (url.contains("/img/")) {
                int rgb = StubServer.colour(url.substring(url.lastIndexOf("/img/") + 5));
                c = new int[]{(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff};
            } else if (url.contains("/upload/")) {
                c = colourOf(uploads.get(url.substring(url.lastIndexOf("/upload/") + 8)));
            }
            if (c != null && Math.abs(c[0] - photo[0]) <= 12 && Math.abs(c[1] - photo[1]) <= 12 && Math.abs(c[2] - photo[2]) <= 12) {
                return true;
            }
        }
        return false;
    }

    int monthCount(JsonNode times) {
        String month = now().substring(0, 7);
        int n = 0;
        for (JsonNode t : times) {
            n += t.asText().startsWith(month) ? 1 : 0;
        }
        return n;
    }

    /** Release / refresh allowance per month: a paid member gets the larger one. */
    int quota(ObjectNode u, String what) {
        JsonNode q = db.path("quota");
        return i(u, "is_member") == 1 ? i(q, "member_" + what) : i(q, what);
    }

    ArrayNode times(ObjectNode u, String key) {
        return u.has(key) ? (ArrayNode) u.get(key) : u.putArray(key);
    }

    // ---- draws ----

    /** Prize rows of a draw, first prize first. */
    static List<ObjectNode> prizes(ObjectNode d) {
        List<ObjectNode> l = new ArrayList<>();
        d.path("_prizes").forEach(p -> l.add((ObjectNode) p));
        l.sort(Comparator.comparingInt(p -> i(p, "prize_grade")));
        return l;
    }

    /** Users who joined, first joiner first. */
    static List<String> joiners(ObjectNode d) {
        Set<String> seen = new HashSet<>();
        List<String> l = new ArrayList<>();
        d.path("_codes").forEach(c -> {
            if (seen.add(s(c, "user_id"))) {
                l.add(s(c, "user_id"));
            }
        });
        return l;
    }

    /** Prize (a draw as a list row or detail): first prize's name/image, counts, the merchant. */
    ObjectNode draw(ObjectNode d, String viewer) {
        ObjectNode o = pub(d);
        List<ObjectNode> ps = prizes(d);
        ObjectNode first = ps.isEmpty() ? M.createObjectNode() : ps.get(0);
        for (String k : new String[]{"prize_name", "cover_img", "photo"}) {
            o.put(k, s(first, k));
        }
        o.put("prize_number", i(first, "prize_number"));
        o.put("prize_grade", i(first, "prize_grade"));
        o.put("join_count", joiners(d).size());
        o.put("merchant_id", s(d, "user_id"));
        ObjectNode m = user(s(d, "user_id"));
        o.put("nickname", s(m, "nickname"));
        o.put("head_img", s(m, "head_img"));
        o.put("time_tran", ago(s(d, "create_time")));
        ArrayNode list = o.putArray("prize_list");
        ps.forEach(p -> list.add(pub(p)));
        int mine = 0;
        for (JsonNode c : d.path("_codes")) {
            mine += s(c, "user_id").equals(viewer) ? 1 : 0;
        }
        o.put("is_join", mine > 0 ? 1 : 0);
        o.put("my_code_count", mine);
        return o;
    }

    /** Draws whose time or participant count is reached get their winners; stale unredeemed prizes expire. */
    void settle() {
        String now = now();
        for (JsonNode n : col("draws")) {
            ObjectNode d = (ObjectNode) n;
            if (i(d, "status") != 1) {
                continue;
            }
            boolean due = i(d, "draw_type") == 1
                    ? !s(d, "draw_time").isEmpty() && s(d, "draw_time").compareTo(now) <= 0
                    : i(d, "draw_count") > 0 && joiners(d).size() >= i(d, "draw_count");
            if (due) {
                drawWinners(d);
            }
        }
        String cutoff = shift(-REDEEM_DAYS * 1440L);
        for (ObjectNode o : list("orders", o -> i(o, "exchange_prize_status") == 0 && s(o, "draw_time").compareTo(cutoff) < 0)) {
            o.put("exchange_prize_status", 9);
        }
    }

    private void drawWinners(ObjectNode d) {
        List<JsonNode> tickets = new ArrayList<>();
        d.path("_codes").forEach(tickets::add);
        java.util.Collections.shuffle(tickets, rnd);
        Set<String> won = new HashSet<>();
        ArrayNode winners = d.putArray("_winners");
        if (i(d, "draw_type") != 1) {
            d.put("draw_time", now());
        }
        for (ObjectNode p : prizes(d)) {
            int left = i(p, "prize_number");
            for (JsonNode t : tickets) {
                if (left > 0 && won.add(s(t, "user_id"))) {
                    left--;
                    winners.add(obj("user_id", s(t, "user_id"), "code", s(t, "code"), "prize_grade", i(p, "prize_grade")));
                    insert("orders", obj("task_id", s(d, "id"), "user_id", s(t, "user_id"), "merchant_id", s(d, "user_id"),
                            "prize_grade", i(p, "prize_grade"), "prize_name", s(p, "prize_name"), "prize_number", 1,
                            "cover_img", s(p, "cover_img"), "code", s(t, "code"),
                            "order_number", "PZ" + System.currentTimeMillis() % 100000000 + s(t, "code").substring(Math.max(0, s(t, "code").length() - 4)),
                            "draw_time", s(d, "draw_time"), "exchange_prize_status", 0, "collar_prize", i(d, "collar_prize"),
                            "address", "", "remarks", "", "delivery_type", "", "delivery_no", "", "deliver_remarks", "", "ship_time", ""));
                }
            }
        }
        d.put("status", 2);
        log("draw " + s(d, "id") + " drawn: " + winners);
    }

    /** PrizeManager: an order with the merchant's and the winner's contact fields. */
    ObjectNode order(ObjectNode o) {
        ObjectNode out = pub(o);
        ObjectNode m = user(s(o, "merchant_id"));
        ObjectNode u = user(s(o, "user_id"));
        for (String k : new String[]{"nickname", "head_img", "wx", "qq", "tel"}) {
            out.put("merchant_" + k, s(m, k));
            out.put("user_" + k, s(u, k));
        }
        return out;
    }

    // ---- test hooks ----

    synchronized void setMember(String userId, boolean paid) {
        ObjectNode u = need("users", userId);
        u.put("is_member", paid ? 1 : 0);
        u.put("is_vip", paid ? 1 : 0);
        u.put("end_time", paid ? shift(365L * 1440).substring(0, 10) : "");
        log("test hook: user " + userId + " member=" + paid);
    }

    synchronized void setGuarantee(String userId, boolean paid) {
        need("users", userId).put("guarantee_status", paid ? "1" : "0");
        log("test hook: user " + userId + " guarantee=" + paid);
    }

    synchronized String smsCode(String phone) {
        return sms.get(phone);
    }
}
