/*
 * The endpoints of the backend stand-in (see StubServer): each answers from and stores into the in-memory tables.
 * This file holds the shared helpers and the passport, user, follow, message, upload (STS), share and type endpoints;
 * ApiContent holds places, road books, lines, feeds, comments, likes and favourites; ApiShop shops, goods, orders,
 * payments, the wallet and certification.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;

class Api {
    static final int PAGE = 10;
    /** Resource types: id, name, icon colour. Goods types ("1" food, "2" hotel, "4" tickets) follow the same ids. */
    static final String[][] TYPES = {{"1", "餐饮", "E67E22"}, {"2", "住宿", "2980B9"}, {"3", "汽车维修/美容", "7F8C8D"},
            {"4", "景区", "27AE60"}, {"5", "其他", "8E44AD"}};
    static final String[][] GOODS_TYPES = {{"1", "美食"}, {"2", "住宿"}, {"4", "门票"}};

    final StubServer s;
    final ApiContent content;
    final ApiShop shop;
    private final SecureRandom random = new SecureRandom();

    Api(StubServer s) {
        this.s = s;
        content = new ApiContent(s, this);
        shop = new ApiShop(s, this);
    }

    /** Fixed data every run starts with: the type icons and the VIP plans. */
    void seed() {
        for (String[] type : TYPES) {
            s.putFile("/icon/type" + type[0] + ".png", "image/png", circle(Integer.parseInt(type[2], 16)));
        }
        s.put("vipGoods", obj("id", "vip1", "name", "月度会员", "price", 30.0, "days", 30), "id");
        s.put("vipGoods", obj("id", "vip2", "name", "年度会员", "price", 298.0, "days", 365), "id");
    }

    void register() {
        // 短信验证码：随机 6 位，按手机号保存，测试用 StubServer.smsCode 读取
        s.route("GET /v10/message/smsCode", call -> {
            String phone = call.param("phone", "");
            if (phone.isEmpty()) {
                throw new StubServer.ApiError(1, "请输入手机号");
            }
            s.put("sms", obj("phone", phone, "code", String.format(Locale.US, "%06d", random.nextInt(1000000))), "phone");
            return null;
        });
        s.route("GET /v10/smsCode/valid", call -> {
            checkCode(call.param("phone"), call.param("code"));
            return null;
        });
        // 手机号登录：第一次登录即注册
        s.route("POST /v10/passport/phone/login", call -> {
            String phone = call.param("phone");
            checkCode(phone, call.param("code"));
            JsonObject user = find("user", "phone", phone);
            if (user == null) {
                user = newUser(phone, null);
            }
            s.login(call, str(user, "id"));
            return str(user, "id");
        });
        s.route("POST /v10/passport/wechat/login", call -> {
            String openId = call.param("openId");
            JsonObject user = find("user", "openId", openId);
            if (user == null) {
                user = newUser("", call.param("nickName", null));
                user.addProperty("openId", openId);
                user.addProperty("unionId", call.param("unionId", ""));
                user.addProperty("headImage", call.param("headImage", ""));
            }
            s.login(call, str(user, "id"));
            return obj("userId", str(user, "id"), "isBindPhone", str(user, "phone").isEmpty() ? 0 : 1);
        });
        s.route("POST /v10/passport/wechat/bind/phone", call -> {
            JsonObject user = user(call.me());
            String phone = call.param("phone");
            checkCode(phone, call.param("code"));
            JsonObject owner = find("user", "phone", phone);
            if (owner != null && owner != user) {
                throw new StubServer.ApiError(1, "该手机号已绑定其他账号");
            }
            user.addProperty("phone", phone);
            return null;
        });

        // 用户信息：不带 userId（或 -1）是自己，需要登录
        s.route("GET /v10/user/info", call -> {
            String userId = call.param("userId", "");
            if (userId.isEmpty() || userId.equals("-1") || userId.equals("null")) {
                userId = call.me();
            }
            return userView(user(userId), call.userId);
        });
        s.route("POST /v10/user/info", call -> {
            JsonObject user = user(call.me());
            for (String field : new String[]{"phone", "nickName", "headImage", "comment"}) {
                if (call.params.containsKey(field)) {
                    user.addProperty(field, call.params.get(field));
                }
            }
            return null;
        });

        // 关注
        s.route("GET /v10/god", call -> {
            String me = call.me();
            JsonArray list = new JsonArray();
            for (JsonObject follow : newestFirst(where("follow", "fansId", me))) {
                list.add(followView(follow, me));
            }
            return list;
        });
        s.route("GET /v10/fans", call -> {
            String me = call.me();
            return pageByNumber(newestFirst(where("follow", "godId", me)), call, follow -> followView(follow, me));
        });
        s.route("POST /v10/god", call -> {
            String me = call.me();
            String godId = str(user(call.param("godId")), "id");
            if (godId.equals(me)) {
                throw new StubServer.ApiError(1, "不能关注自己");
            }
            if (follows(me, godId)) {
                throw new StubServer.ApiError(1, "已经关注过了");
            }
            s.put("follow", obj("fansId", me, "godId", godId, "createAt", now()), "id");
            return null;
        });
        s.route("DELETE /v10/god", call -> {
            String me = call.me();
            JsonObject follow = null;
            for (JsonObject f : where("follow", "fansId", me)) {
                if (call.param("godId").equals(str(f, "godId"))) {
                    follow = f;
                }
            }
            if (follow == null) {
                throw new StubServer.ApiError(1, "还没有关注");
            }
            s.table("follow").remove(str(follow, "id"));
            return null;
        });

        // 消息：点赞、评论、订单变化时生成
        s.route("GET /v10/message/push", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject message : newestFirst(where("message", "userId", call.me()))) {
                message.addProperty("seen", true);
                list.add(obj("msgId", str(message, "msgId"), "createAt", str(message, "createAt"),
                        "content", message.get("content")));
            }
            return list;
        });
        s.route("PUT /v10/message/push", call -> {
            String me = call.me();
            JsonObject message = s.get("message", call.param("msgId"));
            if (message != null && me.equals(str(message, "userId"))) {
                s.table("message").remove(str(message, "msgId"));
            }
            // 客户端用同一个列表回调处理这个回复：答剩下的消息
            JsonArray list = new JsonArray();
            for (JsonObject m : newestFirst(where("message", "userId", me))) {
                list.add(obj("msgId", str(m, "msgId"), "createAt", str(m, "createAt"), "content", m.get("content")));
            }
            return list;
        });
        s.route("GET /v10/message/count", call -> {
            String me = call.me();
            int system = 0;
            int dynamic = 0;
            for (JsonObject message : where("message", "userId", me)) {
                if (!message.get("seen").getAsBoolean()) {
                    int type = message.getAsJsonObject("content").get("type").getAsInt();
                    if (type == 5 || type == 6) {
                        system++;
                    } else if (type != 8) {
                        dynamic++;
                    }
                }
            }
            JsonArray counts = new JsonArray();
            counts.add(obj("type", "system", "count", system));
            counts.add(obj("type", "dynamic", "count", dynamic));
            counts.add(obj("type", "order", "count", shop.newOrderCount(me)));
            return counts;
        });
        // 推送配置（别名按用户）
        s.route("POST /v10/message/push", call -> {
            String me = call.me();
            return obj("alias", "user_" + me, "tag1", "platform_" + call.param("platform", "1"), "tag2", "", "tag3", "",
                    "platform", call.param("platform", "1"), "userId", me, "appKey", "");
        });
        s.route("GET /v10/im/info", call -> {
            JsonObject user = user(call.me());
            return obj("sdkappid", 0, "Identifier", str(user, "imUserId"), "usersig", token());
        });

        // 上传凭证：endpoint 就是本服务器，文件 PUT 到 /bucket/key
        s.route("GET /v10/sts", call -> obj("accessKeyId", "STS." + token(), "accessKeySecret", token(),
                "securityToken", token(), "endpoint", s.url(), "bucket", "prisato"));

        // 分享链接：客户端对 type 1/4/5 自己在后面接 id；qr=1 要分享链接（id 在 param1）的二维码图片地址
        s.route("GET /v10/share", call -> {
            boolean qr = "1".equals(call.param("qr", ""));
            String link = s.url() + "/share?type=" + call.param("type", "") + "&id=" + call.param(qr ? "param1" : "params", "");
            if (!qr) {
                return link;
            }
            String path = "/qr/" + token() + ".png";
            s.putFile(path, "image/png", qrCode(link));
            return s.url() + path;
        });

        s.route("GET /v10/resource/type", call -> {
            JsonArray list = new JsonArray();
            for (String[] type : TYPES) {
                list.add(obj("id", type[0], "name", type[1], "icon", typeIcon(type[0]), "type", Integer.parseInt(type[0]),
                        "status", 1, "createAt", "2019-01-01 00:00:00"));
            }
            return list;
        });
        s.route("GET /v10/resource/filterType", call -> {
            JsonArray list = new JsonArray();
            list.add(obj("name", "距离最近", "value", 1));
            list.add(obj("name", "评分最高", "value", 2));
            list.add(obj("name", "最新发布", "value", 3));
            return list;
        });

        content.register();
        shop.register();
    }

    // ---- users ----

    JsonObject newUser(String phone, String nickName) {
        if (nickName == null || nickName.isEmpty()) {
            nickName = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
        }
        JsonObject user = obj("phone", phone, "nickName", nickName, "headImage", "", "comment", "", "nameCer", -1,
                "jobCer", -1, "shopCer", -1, "isSetWalletPassword", 0, "vip", 0, "createAt", now());
        s.put("user", user, "id");
        user.addProperty("userId", str(user, "id"));
        user.addProperty("imUserId", "im" + str(user, "id"));
        return user;
    }

    JsonObject user(String id) {
        JsonObject user = s.get("user", id);
        if (user == null) {
            throw new StubServer.ApiError(1, "用户不存在");
        }
        return user;
    }

    /** The profile with the follow counts and whether "me" follows the user. */
    JsonObject userView(JsonObject user, String me) {
        JsonObject view = user.deepCopy();
        String id = str(user, "id");
        view.addProperty("isGod", follows(me, id) ? 1 : 0);
        view.addProperty("godsCount", where("follow", "fansId", id).size());
        view.addProperty("fansCount", where("follow", "godId", id).size());
        return view;
    }

    JsonObject person(String userId) {
        JsonObject user = userId == null ? null : s.get("user", userId);
        if (user == null) {
            return obj("userId", userId == null ? "" : userId, "name", "", "icon", "", "comment", "");
        }
        return obj("userId", userId, "name", str(user, "nickName"), "icon", str(user, "headImage"),
                "comment", str(user, "comment"));
    }

    boolean follows(String fansId, String godId) {
        if (fansId == null) {
            return false;
        }
        for (JsonObject follow : where("follow", "fansId", fansId)) {
            if (godId.equals(str(follow, "godId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject followView(JsonObject follow, String me) {
        String fansId = str(follow, "fansId");
        String godId = str(follow, "godId");
        String other = me.equals(fansId) ? godId : fansId;
        return obj("id", str(follow, "id"), "fansId", fansId, "godId", godId, "createAt", str(follow, "createAt"),
                "fansUserInfo", person(fansId), "godUserInfo", person(godId), "isGod", follows(me, other) ? 1 : 0);
    }

    private void checkCode(String phone, String code) {
        JsonObject sms = s.get("sms", phone);
        if (sms == null || !str(sms, "code").equals(code)) {
            throw new StubServer.ApiError(1, "验证码错误");
        }
        s.table("sms").remove(phone);
    }

    /** An interaction (1 like, 3 comment) or system (5) message for the user. */
    void notify(String userId, int type, int struct, JsonObject tip) {
        JsonObject message = obj("userId", userId, "createAt", now(), "seen", false);
        s.put("message", message, "msgId");
        message.add("content", obj("msgId", str(message, "msgId"), "type", type, "struct", struct, "content", tip));
    }

    // ---- shared helpers ----

    String typeIcon(String type) {
        return s.url() + "/icon/type" + type + ".png";
    }

    /** A known resource type id; anything else is "5" (其他), because the app parses it as a number. */
    static String typeOf(String type) {
        for (String[] t : TYPES) {
            if (t[0].equals(type)) {
                return type;
            }
        }
        return "5";
    }

    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : s.all(table)) {
            if (value != null && value.equals(str(record, field))) {
                found.add(record);
            }
        }
        return found;
    }

    JsonObject find(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Records are stored in creation order; lists show the newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> records) {
        Collections.reverse(records);
        return records;
    }

    /** One page of a cursor list: "next" is the offset of the following page, "" after the last. */
    static JsonObject page(List<JsonObject> items, StubServer.Call call, String key, Function<JsonObject, JsonElement> view) {
        int from = Math.max(0, toInt(call.param("next", "0"), 0));
        int to = Math.min(items.size(), from + PAGE);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(view.apply(items.get(i)));
        }
        return obj("next", to < items.size() ? String.valueOf(to) : "", key, list);
    }

    /** One page of a page/count list (page from 1): a short page is the last. */
    static JsonArray pageByNumber(List<JsonObject> items, StubServer.Call call, Function<JsonObject, JsonElement> view) {
        int count = Math.max(1, toInt(call.param("count", String.valueOf(PAGE)), PAGE));
        int from = (Math.max(1, toInt(call.param("page", "1"), 1)) - 1) * count;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + count); i++) {
            list.add(view.apply(items.get(i)));
        }
        return list;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            JsonElement element;
            if (value == null) {
                element = JsonNull.INSTANCE;
            } else if (value instanceof JsonElement) {
                element = (JsonElement) value;
            } else if (value instanceof Number) {
                element = new JsonPrimitive((Number) value);
            } else if (value instanceof Boolean) {
                element = new JsonPrimitive((Boolean) value);
            } else {
                element = new JsonPrimitive(value.toString());
            }
            o.add((String) pairs[i], element);
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int toInt(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A number the app sent; a malformed one is the caller's mistake. */
    static double number(StubServer.Call call, String name) {
        try {
            return Double.parseDouble(call.param(name).trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(1, "参数格式错误" + name);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The media string (a JSON array of {url, media}) of one image, or "[]". */
    static String mediaOf(String url) {
        JsonArray media = new JsonArray();
        if (url != null && !url.isEmpty()) {
            media.add(obj("url", url, "media", "image"));
        }
        return media.toString();
    }

    /** The first image url of a media string, or "". */
    String firstImage(String media) {
        try {
            JsonArray list = s.gson.fromJson(media, JsonArray.class);
            return list == null || list.size() == 0 ? "" : str(list.get(0).getAsJsonObject(), "url");
        } catch (RuntimeException e) {
            return "";
        }
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A 48x48 PNG of a filled circle, the type icons. */
    private static byte[] circle(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                int dx = x - 24;
                int dy = y - 24;
                image.setRGB(x, y, dx * dx + dy * dy <= 23 * 23 ? 0xFF000000 | rgb : 0);
            }
        }
        return png(image);
    }

    /** A PNG of the text's QR code, 4 pixels a module, black on white. */
    private static byte[] qrCode(String text) {
        BitMatrix modules;
        try {
            modules = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(modules.getWidth() * 4, modules.getHeight() * 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, modules.get(x / 4, y / 4) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
