/*
 * Backend stand-in endpoints for trade (see StubServer and Api): shops and their goods, reservations (orders) and
 * their statuses, payment (wallet with the pay password; WeChat/Alipay only hand out their order data, the gateway's
 * notice is StubServer.confirmPayment), the wallet in fen with its history, bank cards, and certification.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.dbl;
import static stubserver.Api.intOf;
import static stubserver.Api.newestFirst;
import static stubserver.Api.now;
import static stubserver.Api.obj;
import static stubserver.Api.page;
import static stubserver.Api.str;

class ApiShop {
    /** An unpaid order times out (status 9) after this long; a paid one shows the shop this long to answer. */
    static final long PAY_MILLIS = 30 * 60 * 1000L;
    static final long ACCEPT_MILLIS = 30 * 60 * 1000L;
    private static final String[] SHOP_FIELDS = {"types", "name", "phone", "shopImage", "shopLicence", "discount",
            "city", "area", "detail", "legalPersonCardImg"};

    private final StubServer s;
    private final Api api;

    ApiShop(StubServer s, Api api) {
        this.s = s;
        this.api = api;
    }

    void register() {
        certification("name", "nameCer", "name", "idCardNO", "phone", "photo1");
        certification("job", "jobCer", "company", "job", "photo");

        // 商铺：发布（/v10/shop）和认证（/v10/certification/shop）都建一个归自己的商铺和它的地点
        s.route("GET /v10/certification/shop", call -> {
            JsonObject shop = myShop(call.me());
            return shop == null ? null : shopView(shop);
        });
        StubServer.Handler publish = call -> {
            for (String field : new String[]{"types", "name", "phone", "shopImage", "shopLicence", "discount"}) {
                call.param(field);
            }
            Api.number(call, "lat");
            Api.number(call, "lon");
            boolean cert = call.path.startsWith("/v10/certification/");
            if (cert) {
                call.param("legalPersonCardImg");
            }
            JsonObject shop = createShop(call.me(), call.params, cert);
            return obj("shopId", str(shop, "id"), "resourceId", str(shop, "resourceId"));
        };
        s.route("POST /v10/shop", publish);
        s.route("POST /v10/certification/shop", publish);
        s.route("PUT /v10/certification/shop", call -> {
            JsonObject user = api.user(call.me());
            if (intOf(user, "shopCer") == 1) {
                throw new StubServer.ApiError(1, "已通过认证，不能修改");
            }
            JsonObject shop = requireShop(call.me());
            update(shop, call.params);
            if (call.params.containsKey("legalPersonCardImg")) {
                user.addProperty("shopCer", 0);
            }
            return null;
        });
        s.route("PUT /v10/shop", call -> {
            JsonObject shop = requireShop(call.me());
            if (call.param("name", "").trim().isEmpty()) {
                throw new StubServer.ApiError(1, "请输入商铺名字");
            }
            Map<String, String> params = new HashMap<>();
            params.put("name", call.param("name").trim());
            for (String field : new String[]{"shopImage", "shopComment"}) {
                if (call.params.containsKey(field)) {
                    params.put(field, call.params.get(field));
                }
            }
            update(shop, params);
            return null;
        });
        s.route("PUT /v10/shop/pause", call -> {
            JsonObject shop = requireShop(call.me());
            int pause = "1".equals(call.param("pause")) ? 1 : 0;
            shop.addProperty("pause", pause);
            shop.addProperty("status", pause);
            return null;
        });

        // 商品
        s.route("GET /v10/shop/goods", call -> goodsOf(str(requireShop(call.me()), "id")));
        s.route("GET /v10/shop/goods/byShopId", call -> goodsOf(call.param("shopId")));
        s.route("GET /v10/shop/goods/VIPPrice", call -> {
            JsonObject shop = call.userId == null ? null : myShop(call.userId);
            return prices(Api.number(call, "normalPrice"), shop == null ? 8 : dbl(shop, "discount"));
        });
        s.route("POST /v10/shop/goods", call -> {
            JsonObject shop = requireShop(call.me());
            checkGoods(call);
            return str(createGoods(shop, call.params), "id");
        });
        s.route("PUT /v10/shop/goods", call -> {
            JsonObject goods = myGoods(call.me(), call.param("id"));
            checkGoods(call);
            if (!sells(s.get("shop", str(goods, "shopId")), call.param("goodsType"))) {
                throw new StubServer.ApiError(1, "该商铺不能添加这类商品");
            }
            for (String field : new String[]{"goodsType", "name", "desc", "normalPrice", "photo", "extra"}) {
                goods.addProperty(field, call.param(field, ""));
            }
            price(goods, s.get("shop", str(goods, "shopId")));
            return null;
        });
        s.route("DELETE /v10/shop/goods", call -> {
            for (String id : call.param("ids").split(",")) {
                s.table("goods").remove(str(myGoods(call.me(), id.trim()), "id"));
            }
            return null;
        });
        s.route("PUT /v10/shop/goods/status", call -> {
            int status = "1".equals(call.param("status")) ? 1 : 0;
            for (String id : call.param("id").split(",")) {
                myGoods(call.me(), id.trim()).addProperty("status", status);
            }
            return null;
        });

        // 预定：goodsInfo 为 "商品id|数量" 的逗号列表，同一家店；价格按注册价（会员按会员价），单位分
        s.route("POST /v10/order", call -> {
            JsonObject user = api.user(call.me());
            date(call.param("arrivalBegin"));
            String arrivalEnd = call.param("arrivalEnd", call.param("arrivalBegin"));
            date(arrivalEnd);
            JsonArray items = new JsonArray();
            JsonObject shop = null;
            BigDecimal total = BigDecimal.ZERO;
            for (String part : call.param("goodsInfo").split(",")) {
                String[] idCount = part.split("\\|");
                JsonObject goods = s.get("goods", idCount[0].trim());
                if (goods == null) {
                    throw new StubServer.ApiError(1, "商品不存在");
                }
                if (intOf(goods, "status") != 1) {
                    throw new StubServer.ApiError(1, "商品已售完：" + str(goods, "name"));
                }
                if (shop != null && !str(shop, "id").equals(str(goods, "shopId"))) {
                    throw new StubServer.ApiError(1, "一次只能预定同一家店的商品");
                }
                shop = s.get("shop", str(goods, "shopId"));
                int count = idCount.length > 1 ? Api.toInt(idCount[1], 0) : 1;
                if (count < 1) {
                    throw new StubServer.ApiError(1, "商品数量错误");
                }
                String price = intOf(user, "vip") == 1 ? str(goods, "vipPrice") : str(goods, "registerPrice");
                total = total.add(new BigDecimal(price).multiply(BigDecimal.valueOf(count)));
                items.add(obj("goodsId", str(goods, "id"), "goodsType", Integer.parseInt(str(goods, "goodsType")),
                        "goodsName", str(goods, "name"), "count", count));
            }
            if (intOf(shop, "pause") == 1) {
                throw new StubServer.ApiError(1, "商家暂停预定");
            }
            JsonObject order = obj("userId", str(user, "id"), "kind", "shop", "shopId", str(shop, "id"), "status", 0,
                    "totalPrice", total.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue(), "refund", "",
                    "name", call.param("name"), "phone", call.param("phone"), "people", Api.toInt(call.param("people", "1"), 1),
                    "arrivalBegin", call.param("arrivalBegin"), "arrivalEnd", arrivalEnd, "extraId", call.param("extraId", ""),
                    "goods", items, "createAt", now(), "createdMillis", System.currentTimeMillis());
            s.put("order", order, "orderId");
            return str(order, "orderId");
        });
        s.route("GET /v10/order/vip/goods", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject plan : s.all("vipGoods")) {
                list.add(obj("id", str(plan, "id"), "name", str(plan, "name"), "price", dbl(plan, "price")));
            }
            return list;
        });
        s.route("POST /v10/order/vip", call -> {
            JsonObject plan = s.get("vipGoods", call.param("goodsId"));
            if (plan == null) {
                throw new StubServer.ApiError(1, "会员套餐不存在");
            }
            JsonObject order = obj("userId", call.me(), "kind", "vip", "vipGoodsId", str(plan, "id"), "status", 0,
                    "totalPrice", (int) Math.round(dbl(plan, "price") * 100), "name", str(plan, "name"),
                    "createAt", now(), "createdMillis", System.currentTimeMillis());
            s.put("order", order, "orderId");
            return str(order, "orderId");
        });
        // 支付：1 钱包（支付密码），2 微信（预支付参数），3 支付宝（订单串）
        s.route("POST /v10/pay", call -> {
            String me = call.me();
            JsonObject order = order(call.param("orderId"));
            if (!me.equals(str(order, "userId"))) {
                throw new StubServer.ApiError(1, "订单不存在");
            }
            expire(order);
            if (intOf(order, "status") != 0) {
                throw new StubServer.ApiError(1, intOf(order, "status") == 9 ? "订单已超时" : "订单已支付");
            }
            int total = intOf(order, "totalPrice");
            switch (call.param("payType")) {
                case "1":
                    checkPassword(me, call.param("password", ""));
                    if (intOf(wallet(me), "num") < total) {
                        throw new StubServer.ApiError(1, "余额不足");
                    }
                    moveMoney(me, -total, "vip".equals(str(order, "kind")) ? "购买" + str(order, "name")
                            : "预定" + str(s.get("shop", str(order, "shopId")), "name"));
                    paid(order, "wallet");
                    return "支付成功";
                case "2":
                    order.addProperty("payType", "wechat");
                    // The answer is not a real WeChat Pay prepay: prepayid, noncestr and sign are
                    // fresh random tokens and appid and partnerid are fixed text. In WeChat Pay,
                    // the prepay id comes from WeChat's order API and the sign is computed over
                    // these fields with the merchant key. Nothing here is signed that way.
                    return obj("appid", "WX_APP_ID", "partnerid", "stub", "prepayid", "wx" + api.token(),
                            "packagex", "Sign=WXPay", "noncestr", api.token(),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", api.token(), "key", "");
                case "3":
                    order.addProperty("payType", "alipay");
                    try {
                        // The order string carries only out_trade_no, total_amount in yuan, and
                        // the URL-encoded subject. A real Alipay app-pay order string also holds
                        // app_id, method, charset, timestamp and biz_content, and is signed with
                        // the merchant's key before the Alipay SDK takes it.
                        return "out_trade_no=" + str(order, "orderId") + "&total_amount=" + yuan(total)
                                + "&subject=" + URLEncoder.encode(subject(order), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                default:
                    throw new StubServer.ApiError(1, "不支持的支付方式");
            }
        });
        s.route("GET /v10/order", call -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : api.where("order", "userId", call.me())) {
                if ("shop".equals(str(order, "kind")) && !order.has("hidden")) {
                    expire(order);
                    orders.add(order);
                }
            }
            return page(newestFirst(orders), call, "datas", this::orderView);
        });
        s.route("DELETE /v10/order", call -> {
            List<JsonObject> orders = new ArrayList<>();
            for (String id : call.param("orderIds").split(",")) {
                JsonObject order = order(id.trim());
                int status = intOf(order, "status");
                if (!call.me().equals(str(order, "userId"))) {
                    throw new StubServer.ApiError(1, "订单不存在");
                }
                if (status == 1 || status == 2 || status == 7 || status == 8) {
                    throw new StubServer.ApiError(1, "进行中的订单不能删除");
                }
                orders.add(order);
            }
            for (JsonObject order : orders) {
                order.addProperty("hidden", true);
            }
            return null;
        });
        // 用户改状态：6 确认完成（钱给商家），3/7 退订（商家未确认时直接全额退款为 3，否则等商家处理为 7），8 投诉
        s.route("POST /v10/order/status", call -> {
            JsonObject order = order(call.param("orderId"));
            if (!call.me().equals(str(order, "userId"))) {
                throw new StubServer.ApiError(1, "订单不存在");
            }
            int from = intOf(order, "status");
            int to = Api.toInt(call.param("status"), -1);
            if (to == 6 && (from == 2 || from == 8)) {
                moveMoney(str(s.get("shop", str(order, "shopId")), "ownerId"), intOf(order, "totalPrice"), "订单收入");
            } else if ((to == 3 || to == 7) && from == 1) {
                to = 3;
                refund(order, intOf(order, "totalPrice"));
            } else if ((to == 3 || to == 7) && (from == 2 || from == 8)) {
                to = 7;
            } else if (!(to == 8 && from == 2)) {
                throw new StubServer.ApiError(1, "订单当前状态不能这样操作");
            }
            order.addProperty("status", to);
            return null;
        });
        s.route("POST /v10/feel", call -> {
            JsonObject order = order(call.param("orderId"));
            if (!call.me().equals(str(order, "userId")) || intOf(order, "status") != 6) {
                throw new StubServer.ApiError(1, "订单完成后才能评价");
            }
            if (api.find("review", "orderId", str(order, "orderId")) != null) {
                throw new StubServer.ApiError(1, "该订单已评价");
            }
            int star = (int) Math.round(Api.number(call, "star"));
            if (star < 1 || star > 5) {
                throw new StubServer.ApiError(1, "请给订单评分");
            }
            s.put("review", obj("orderId", str(order, "orderId"), "userId", call.me(),
                    "resourceId", str(s.get("shop", str(order, "shopId")), "resourceId"), "comment", call.param("comment", ""),
                    "media", call.param("media", "[]"), "star", star, "createAt", now()), "id");
            return null;
        });
        // 商家的订单：status 1 新预定，7 退订申请
        s.route("GET /v10/order/shop", call -> {
            String status = call.param("status");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : shopOrders(call.me())) {
                expire(order);
                if (status.equals(str(order, "status"))) {
                    orders.add(order);
                }
            }
            return page(newestFirst(orders), call, "datas", this::orderView);
        });
        // 商家改状态：2 接单，4 同意退订并退 money 元（其余归商家），5 拒单（全额退款）
        s.route("POST /v10/order/shop/status", call -> {
            JsonObject order = order(call.param("orderId"));
            JsonObject shop = s.get("shop", str(order, "shopId"));
            if (shop == null || !call.me().equals(str(shop, "ownerId"))) {
                throw new StubServer.ApiError(1, "订单不存在");
            }
            int from = intOf(order, "status");
            int to = Api.toInt(call.param("status"), -1);
            int total = intOf(order, "totalPrice");
            String message;
            if (to == 2 && from == 1) {
                message = "商家已确认您在" + str(shop, "name") + "的预定";
            } else if (to == 4 && from == 7) {
                int money = fen(call.param("money"));
                if (money > total) {
                    throw new StubServer.ApiError(1, "退款金额不能大于订单金额");
                }
                refund(order, money);
                if (total > money) {
                    moveMoney(str(shop, "ownerId"), total - money, "订单收入");
                }
                message = str(shop, "name") + "已同意您的退订，退款" + yuan(money) + "元";
            } else if (to == 5 && (from == 1 || from == 7)) {
                refund(order, total);
                order.addProperty("reason", call.param("reason", ""));
                message = str(shop, "name") + "取消了您的预定：" + call.param("reason", "");
            } else {
                throw new StubServer.ApiError(1, "订单当前状态不能这样操作");
            }
            order.addProperty("status", to);
            api.notify(str(order, "userId"), 5, 0, obj("content", message, "image", api.firstImage(str(
                    s.get("resource", str(shop, "resourceId")), "media"))));
            return null;
        });

        // 钱包（分）
        s.route("GET /v10/wallet", call -> obj("num", intOf(wallet(call.me()), "num")));
        s.route("GET /v10/wallet/history", call -> page(newestFirst(api.where("history", "userId", call.me())), call,
                "history", row -> obj("reason", str(row, "reason"), "createAt", str(row, "createAt"),
                        "type", intOf(row, "type"), "num", intOf(row, "num"))));
        s.route("POST /v10/wallet/password", call -> {
            String password = call.param("password");
            if (!password.matches("\\d{6}")) {
                throw new StubServer.ApiError(1, "支付密码为6位数字");
            }
            wallet(call.me()).addProperty("password", password);
            api.user(call.me()).addProperty("isSetWalletPassword", 1);
            return null;
        });
        s.route("POST /v10/cash", call -> {
            String me = call.me();
            JsonObject card = null;
            for (JsonObject c : api.where("bankCard", "userId", me)) {
                if (c.get("cardNo").getAsString().equals(call.param("bankCard", ""))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new StubServer.ApiError(1, "请选择银行卡");
            }
            checkPassword(me, call.param("password", ""));
            int money = fen(call.param("money"));
            if (money <= 0) {
                throw new StubServer.ApiError(1, "请输入提现金额");
            }
            if (money > intOf(wallet(me), "num")) {
                throw new StubServer.ApiError(1, "余额不足");
            }
            String cardNo = str(card, "cardNo");
            moveMoney(me, -money, "提现到" + str(card, "name") + "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")");
            return null;
        });
        s.route("GET /v10/bankCard", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject card : api.where("bankCard", "userId", call.me())) {
                list.add(obj("name", str(card, "name"), "cardNo", str(card, "cardNo"), "cardIcon", str(card, "cardIcon")));
            }
            return list;
        });
        s.route("GET /v10/bankCard/name", call -> {
            // the issuing bank from the card's first six digits (its BIN), for the banks this stand-in knows
            String cardNo = call.param("cardNo").replace(" ", "");
            String[][] bins = {{"622202", "中国工商银行"}, {"621700", "中国建设银行"}, {"622848", "中国农业银行"},
                    {"621661", "中国银行"}, {"621483", "招商银行"}, {"622262", "交通银行"}};
            for (String[] bin : bins) {
                if (cardNo.startsWith(bin[0])) {
                    return bin[1];
                }
            }
            throw new StubServer.ApiError(1, "无法识别的银行卡号");
        });
        s.route("POST /v10/bankCard", call -> {
            String cardNo = call.param("cardNo").replace(" ", "");
            if (!cardNo.matches("\\d{12,19}")) {
                throw new StubServer.ApiError(1, "银行卡号错误");
            }
            JsonObject card = obj("userId", call.me(), "name", call.param("name"), "cardNo", cardNo,
                    "cardIcon", call.param("cardIcon", ""));
            s.put("bankCard", card, "id");
            return str(card, "id");
        });
    }

    // ---- certification: stored per user, the flag goes to 0 (pending) on each submission ----

    private void certification(String kind, String flag, String... required) {
        String table = "cert_" + kind;
        s.route("GET /v10/certification/" + kind, call -> s.get(table, call.me()));
        StubServer.Handler submit = call -> {
            JsonObject user = api.user(call.me());
            if (intOf(user, flag) == 1) {
                throw new StubServer.ApiError(1, "已通过认证，不能修改");
            }
            for (String field : required) {
                call.param(field);
            }
            JsonObject cert = obj("userId", call.me());
            for (String field : call.params.keySet()) {
                if (!field.equals("rand") && !field.equals("token") && !field.equals("timestamp") && !field.equals("opaque")) {
                    cert.addProperty(field, call.params.get(field));
                }
            }
            s.put(table, cert, "userId");
            user.addProperty(flag, 0);
            return null;
        };
        s.route("POST /v10/certification/" + kind, submit);
        s.route("PUT /v10/certification/" + kind, submit);
    }

    // ---- shops and goods ----

    JsonObject createShop(String ownerId, Map<String, String> params, boolean cert) {
        String types = params.get("types").replaceAll("\\D", "");
        String type = Api.typeOf(types.isEmpty() ? "" : types.substring(0, 1));
        JsonObject place = obj("type", type, "icon", api.typeIcon(type), "isShop", 1, "recommend", 0, "consumption", 0,
                "comment", "", "description", "", "userId", ownerId, "priv", "0", "record", false, "createAt", now());
        s.put("resource", place, "id");
        place.addProperty("resourceId", str(place, "id"));
        JsonObject shop = obj("ownerId", ownerId, "resourceId", str(place, "id"), "type", type, "icon", api.typeIcon(type),
                "shopComment", "", "pause", 0, "status", 0, "createAt", now());
        s.put("shop", shop, "id");
        place.addProperty("shopId", str(shop, "id"));
        update(shop, params);
        if (cert) {
            api.user(ownerId).addProperty("shopCer", 0);
        }
        return shop;
    }

    JsonObject addShop(String ownerId, String name, String types, double lat, double lon) {
        Map<String, String> params = new HashMap<>();
        params.put("types", types);
        params.put("name", name);
        params.put("phone", str(api.user(ownerId), "phone"));
        params.put("discount", "8");
        for (String field : new String[]{"city", "area", "detail", "shopImage", "shopLicence"}) {
            params.put(field, "");
        }
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lon));
        return createShop(ownerId, params, false);
    }

    /** Copies the given shop fields onto the shop and its place. */
    private void update(JsonObject shop, Map<String, String> params) {
        if (params.containsKey("discount")) {
            double discount;
            try {
                discount = Double.parseDouble(params.get("discount").trim());
            } catch (NumberFormatException e) {
                discount = -1;
            }
            if (discount <= 0 || discount > 8) {
                throw new StubServer.ApiError(1, "协议折扣应大于0且不能大于8");
            }
        }
        for (String field : SHOP_FIELDS) {
            if (params.containsKey(field)) {
                shop.addProperty(field, params.get(field));
            }
        }
        if (params.containsKey("shopComment")) {
            shop.addProperty("shopComment", params.get("shopComment"));
        }
        if (params.containsKey("lat") && params.containsKey("lon")) {
            shop.addProperty("latitude", Double.parseDouble(params.get("lat")));
            shop.addProperty("longitude", Double.parseDouble(params.get("lon")));
        }
        if (params.containsKey("types")) {
            String types = params.get("types").replaceAll("\\D", "");
            shop.addProperty("types", types);
            shop.addProperty("type", Api.typeOf(types.isEmpty() ? "" : types.substring(0, 1)));
            shop.addProperty("icon", api.typeIcon(str(shop, "type")));
        }
        JsonObject place = s.get("resource", str(shop, "resourceId"));
        String image = str(shop, "shopImage") == null ? "" : str(shop, "shopImage");
        for (String field : new String[]{"name", "city", "area", "detail", "type", "icon", "latitude", "longitude"}) {
            if (shop.has(field)) {
                place.add(field, shop.get(field));
            }
        }
        place.addProperty("shopImage", image.startsWith("[") ? api.firstImage(image) : image);
        place.addProperty("media", image.startsWith("[") ? image : Api.mediaOf(image));
        place.addProperty("description", str(shop, "shopComment"));
    }

    /** The shop with the goods types its resource types allow (food "1", hotel "2", tickets "4"). */
    JsonObject shopView(JsonObject shop) {
        JsonObject view = shop.deepCopy();
        JsonArray goodsTypes = new JsonArray();
        for (String[] goodsType : Api.GOODS_TYPES) {
            if (str(shop, "types").contains(goodsType[0])) {
                goodsTypes.add(obj("id", goodsType[0], "name", goodsType[1], "icon", api.typeIcon(goodsType[0])));
            }
        }
        view.add("validGoodsType", goodsTypes);
        return view;
    }

    private static boolean sells(JsonObject shop, String goodsType) {
        for (String[] type : Api.GOODS_TYPES) {
            if (type[0].equals(goodsType) && str(shop, "types").contains(goodsType)) {
                return true;
            }
        }
        return false;
    }

    /** The user's shop: the latest one published or certified. */
    private JsonObject myShop(String userId) {
        List<JsonObject> shops = api.where("shop", "ownerId", userId);
        return shops.isEmpty() ? null : shops.get(shops.size() - 1);
    }

    private JsonObject requireShop(String userId) {
        JsonObject shop = myShop(userId);
        if (shop == null) {
            throw new StubServer.ApiError(1, "没有查询到该店铺的数据");
        }
        return shop;
    }

    private List<JsonObject> shopOrders(String ownerId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : s.all("order")) {
            JsonObject shop = s.get("shop", str(order, "shopId"));
            if (shop != null && ownerId.equals(str(shop, "ownerId"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Paid reservations waiting for the shop owner's answer (the "order" badge). */
    int newOrderCount(String ownerId) {
        int count = 0;
        for (JsonObject order : shopOrders(ownerId)) {
            if (intOf(order, "status") == 1) {
                count++;
            }
        }
        return count;
    }

    private void checkGoods(StubServer.Call call) {
        for (String field : new String[]{"goodsType", "name", "desc", "photo"}) {
            call.param(field);
        }
        if (Api.number(call, "normalPrice") <= 0) {
            throw new StubServer.ApiError(1, "商品价格应大于0");
        }
    }

    JsonObject createGoods(JsonObject shop, Map<String, String> params) {
        if (!sells(shop, params.get("goodsType"))) {
            throw new StubServer.ApiError(1, "该商铺不能添加这类商品");
        }
        JsonObject goods = obj("shopId", str(shop, "id"), "goodsType", params.get("goodsType"), "name", params.get("name"),
                "desc", params.get("desc") == null ? "" : params.get("desc"), "normalPrice", params.get("normalPrice"),
                "photo", params.get("photo") == null ? "" : params.get("photo"), "extra", params.get("extra") == null ? "" : params.get("extra"),
                "status", 1);
        price(goods, shop);
        s.put("goods", goods, "id");
        return goods;
    }

    JsonObject addGoods(String shopId, String goodsType, String name, String normalPrice) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsType", goodsType);
        params.put("name", name);
        params.put("normalPrice", normalPrice);
        return createGoods(s.get("shop", shopId), params);
    }

    private void price(JsonObject goods, JsonObject shop) {
        JsonObject prices = prices(Double.parseDouble(str(goods, "normalPrice")), dbl(shop, "discount"));
        goods.addProperty("normalPrice", str(prices, "normalPrice"));
        goods.addProperty("registerPrice", str(prices, "registerPrice"));
        goods.addProperty("vipPrice", str(prices, "vipRegisterPrice"));
    }

    /** Prices in yuan: VIPs pay the shop's agreed discount (X折), registered users half way between. */
    private static JsonObject prices(double normal, double discount) {
        double vip = normal * discount / 10;
        return obj("normalPrice", String.format(Locale.US, "%.2f", normal),
                "registerPrice", String.format(Locale.US, "%.2f", (normal + vip) / 2),
                "vipRegisterPrice", String.format(Locale.US, "%.2f", vip));
    }

    private JsonArray goodsOf(String shopId) {
        JsonArray list = new JsonArray();
        for (JsonObject goods : api.where("goods", "shopId", shopId)) {
            list.add(goods);
        }
        return list;
    }

    private JsonObject myGoods(String userId, String id) {
        JsonObject goods = s.get("goods", id);
        JsonObject shop = goods == null ? null : s.get("shop", str(goods, "shopId"));
        if (shop == null || !userId.equals(str(shop, "ownerId"))) {
            throw new StubServer.ApiError(1, "商品不存在");
        }
        return goods;
    }

    // ---- orders ----

    JsonObject order(String orderId) {
        JsonObject order = s.get("order", orderId);
        if (order == null) {
            throw new StubServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    /** Marks an unpaid order paid: a reservation waits for the shop (1), a VIP plan makes the user a VIP (6). */
    void paid(JsonObject order, String via) {
        if (intOf(order, "status") != 0) {
            throw new StubServer.ApiError(1, "订单已支付");
        }
        order.addProperty("payType", via);
        if ("vip".equals(str(order, "kind"))) {
            api.user(str(order, "userId")).addProperty("vip", 1);
            order.addProperty("status", 6);
        } else {
            order.addProperty("status", 1);
            order.addProperty("paidMillis", System.currentTimeMillis());
        }
    }

    private void expire(JsonObject order) {
        if (intOf(order, "status") == 0 && System.currentTimeMillis() - order.get("createdMillis").getAsLong() > PAY_MILLIS) {
            order.addProperty("status", 9);
        }
    }

    private void refund(JsonObject order, int fen) {
        if (fen > 0) {
            moveMoney(str(order, "userId"), fen, "预定退款");
        }
        order.addProperty("refund", yuan(fen));
    }

    private String subject(JsonObject order) {
        return "vip".equals(str(order, "kind")) ? str(order, "name") : str(s.get("shop", str(order, "shopId")), "name");
    }

    private JsonObject orderView(JsonObject order) {
        JsonObject shop = s.get("shop", str(order, "shopId"));
        JsonArray goods = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("goods")) {
            JsonObject g = item.getAsJsonObject();
            goods.add(obj("goodsType", intOf(g, "goodsType"), "goodsName", str(g, "goodsName"), "count", intOf(g, "count")));
        }
        long ttl = intOf(order, "status") != 1 ? 0
                : Math.max(0, order.get("paidMillis").getAsLong() + ACCEPT_MILLIS - System.currentTimeMillis());
        return obj("orderId", str(order, "orderId"), "status", intOf(order, "status"), "totalPrice", intOf(order, "totalPrice"),
                "refund", str(order, "refund"), "name", str(order, "name"), "phone", str(order, "phone"),
                "people", intOf(order, "people"), "arrivalBegin", str(order, "arrivalBegin"),
                "arrivalEnd", str(order, "arrivalEnd"), "createAt", str(order, "createAt"), "cityName", str(shop, "city"),
                "shopName", str(shop, "name"), "icon", str(shop, "icon"), "ttl", ttl,
                "shopInfo", obj("city", str(shop, "city"), "name", str(shop, "name"), "icon", str(shop, "icon"),
                        "phone", str(shop, "phone")), "goodsInfo", goods);
    }

    private static void date(String text) {
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new StubServer.ApiError(1, "时间格式错误");
        }
    }

    // ---- wallet ----

    private JsonObject wallet(String userId) {
        JsonObject wallet = s.get("wallet", userId);
        if (wallet == null) {
            wallet = s.put("wallet", obj("userId", userId, "num", 0, "password", ""), "userId");
        }
        return wallet;
    }

    /** Adds (or takes) fen and writes the history row: type 1 out, 2 in. */
    void moveMoney(String userId, int fen, String reason) {
        JsonObject wallet = wallet(userId);
        if (intOf(wallet, "num") + fen < 0) {
            throw new StubServer.ApiError(1, "余额不足");
        }
        wallet.addProperty("num", intOf(wallet, "num") + fen);
        s.put("history", obj("userId", userId, "type", fen < 0 ? 1 : 2, "num", Math.abs(fen), "reason", reason,
                "createAt", now()), "id");
    }

    private void checkPassword(String userId, String password) {
        String stored = str(wallet(userId), "password");
        if (stored.isEmpty()) {
            throw new StubServer.ApiError(1, "请先设置支付密码");
        }
        if (!stored.equals(password)) {
            throw new StubServer.ApiError(1, "支付密码错误");
        }
    }

    /** Yuan text ("12.34", at most two decimals) to fen. */
    private static int fen(String yuan) {
        try {
            BigDecimal amount = new BigDecimal(yuan.trim());
            if (amount.scale() > 2 || amount.signum() < 0) {
                throw new NumberFormatException();
            }
            return amount.movePointRight(2).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new StubServer.ApiError(1, "金额格式错误");
        }
    }

    private static String yuan(int fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
