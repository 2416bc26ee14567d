/*
 * Backend stand-in endpoints for what users publish and how others react (see StubServer and Api): places ("打点",
 * stored as resources that are their own tour record), road books, saved lines, the circle feeds, comments, likes,
 * reports and favourites.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.dbl;
import static stubserver.Api.intOf;
import static stubserver.Api.newestFirst;
import static stubserver.Api.now;
import static stubserver.Api.number;
import static stubserver.Api.obj;
import static stubserver.Api.page;
import static stubserver.Api.str;

class ApiContent {
    private final StubServer s;
    private final Api api;

    ApiContent(StubServer s, Api api) {
        this.s = s;
        this.api = api;
    }

    void register() {
        // 地点
        s.route("GET /v10/resource/search", call -> {
            double lat = number(call, "lat");
            double lon = number(call, "lon");
            double distance = number(call, "distance");
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject place : s.all("resource")) {
                if (visible(place, call.userId) && metres(lat, lon, place) <= distance) {
                    near.add(place);
                }
            }
            near.sort(Comparator.comparingDouble(place -> metres(lat, lon, place)));
            return views(near, call.userId);
        });
        s.route("GET /v10/resource/detail", call -> {
            JsonObject place = s.get("resource", call.param("resourceId"));
            return place == null || !visible(place, call.userId) ? null : resourceView(place, call.userId);
        });
        // 地点下的动态：该地点的打点、订单评价和经过它的路书
        s.route("GET /v10/resource/feel", call -> {
            String id = call.param("resourceId");
            JsonObject place = s.get("resource", id);
            List<JsonObject> posts = new ArrayList<>();
            if (place != null && place.get("record").getAsBoolean() && visible(place, call.userId)) {
                posts.add(place);
            }
            if (place != null) {
                posts.addAll(api.where("review", "resourceId", id));
                for (JsonObject book : s.all("roadBook")) {
                    if (visible(book, call.userId) && book.getAsJsonArray("addrIds").contains(place.get("id"))) {
                        posts.add(book);
                    }
                }
            }
            posts.sort(Comparator.comparingLong((JsonObject post) -> Long.parseLong(str(post, "id"))).reversed());
            return page(posts, call, "datas", post -> feedItem(post, call.userId));
        });
        // 图片列表：type 1 距离最近，2 评分最高，3 最新发布
        s.route("GET /v10/resource/filter", call -> {
            double lat = number(call, "lat");
            double lon = number(call, "lon");
            List<JsonObject> places = new ArrayList<>();
            for (JsonObject place : s.all("resource")) {
                if (visible(place, call.userId)) {
                    places.add(place);
                }
            }
            String sort = call.param("type", "1");
            if (sort.equals("2")) {
                places.sort(Comparator.comparingDouble((JsonObject place) -> score(place)).reversed());
            } else if (sort.equals("3")) {
                newestFirst(places);
            } else {
                places.sort(Comparator.comparingDouble(place -> metres(lat, lon, place)));
            }
            return page(places, call, "datas", place -> resourceView(place, call.userId));
        });
        s.route("GET /v10/resource/recommend", call -> recommend(number(call, "srcLat"), number(call, "srcLon"),
                number(call, "dstLat"), number(call, "dstLon"), call.userId));

        // 打点
        s.route("POST /v10/tourRecord", call -> {
            call.param("name");
            call.param("type");
            number(call, "lat");
            number(call, "lon");
            int star = (int) number(call, "star");
            if (star < 1 || star > 5) {
                throw new StubServer.ApiError(1, "请给地点评分");
            }
            return str(createPlace(call.me(), call.params), "id");
        });
        s.route("GET /v10/tourRecord/byUserId", call -> {
            List<JsonObject> places = new ArrayList<>();
            for (JsonObject place : api.where("resource", "userId", call.param("currUserId"))) {
                if (place.get("record").getAsBoolean() && visible(place, call.userId)) {
                    places.add(place);
                }
            }
            return Api.pageByNumber(newestFirst(places), call, place -> resourceView(place, call.userId));
        });
        s.route("DELETE /v10/tourRecord", call -> {
            JsonObject place = s.get("resource", call.param("id"));
            if (place == null || !place.get("record").getAsBoolean() || !call.me().equals(str(place, "userId"))) {
                throw new StubServer.ApiError(1, "只能删除自己发布的地点");
            }
            s.table("resource").remove(str(place, "id"));
            return null;
        });

        // 路书：data 是 JSON，每个地点建一个资源
        s.route("POST /v10/roadBook", call -> {
            String me = call.me();
            JsonObject data;
            try {
                data = s.json(call.param("data"));
            } catch (JsonParseException e) {
                data = null;
            }
            JsonArray addrs = data == null || !data.has("addrs") ? new JsonArray() : data.getAsJsonArray("addrs");
            if (addrs.size() == 0) {
                throw new StubServer.ApiError(1, "路书至少需要一个地点");
            }
            String priv = "1".equals(str(data, "priv")) ? "1" : "0";
            JsonArray addrIds = new JsonArray();
            JsonArray resourceIds = new JsonArray();
            List<JsonObject> stops = new ArrayList<>();
            for (JsonElement element : addrs) {
                JsonObject addr = element.getAsJsonObject();
                Map<String, String> params = new HashMap<>();
                for (String field : new String[]{"name", "type", "comment", "city", "area", "detail", "media"}) {
                    JsonElement value = addr.get(field);
                    params.put(field, value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                params.put("lat", String.valueOf(dbl(addr, "latitude")));
                params.put("lon", String.valueOf(dbl(addr, "longitude")));
                params.put("priv", priv);
                JsonObject stop = place(me, params, false);
                stops.add(stop);
                addrIds.add(str(stop, "id"));
                resourceIds.add(Integer.parseInt(str(stop, "id")));
            }
            JsonObject book = obj("userId", me, "name", str(data, "name") == null ? "" : str(data, "name"), "priv", priv,
                    "media", str(data, "media") == null ? "[]" : str(data, "media"),
                    "distance", Api.toInt(String.valueOf(str(data, "distance")), 0), "addrIds", addrIds, "createAt", now());
            s.put("roadBook", book, "id");
            for (JsonObject stop : stops) {
                stop.addProperty("roadBookId", str(book, "id"));
            }
            return obj("roadBookId", str(book, "id"), "resourceIds", resourceIds);
        });
        s.route("GET /v10/roadBook/byUserId", call -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject book : api.where("roadBook", "userId", call.param("curUserId"))) {
                if (visible(book, call.userId)) {
                    books.add(book);
                }
            }
            return page(newestFirst(books), call, "list", book -> bookView(book, call.userId));
        });
        s.route("GET /v10/roadBook/*", call -> {
            JsonObject book = s.get("roadBook", call.param("*"));
            if (book == null || !visible(book, call.userId)) {
                throw new StubServer.ApiError(1, "路书不存在");
            }
            return bookView(book, call.userId);
        });
        s.route("DELETE /v10/roadBook", call -> {
            JsonObject book = s.get("roadBook", call.param("roadId"));
            if (book == null || !call.me().equals(str(book, "userId"))) {
                throw new StubServer.ApiError(1, "只能删除自己的路书");
            }
            for (JsonElement id : book.getAsJsonArray("addrIds")) {
                s.table("resource").remove(id.getAsString());
            }
            s.table("roadBook").remove(str(book, "id"));
            return null;
        });

        // 车友圈：推荐（路书和地点）、同城（地点）、关注的人
        s.route("GET /v10/recommend/line", call ->
                page(publicPosts(true, null), call, "datas", post -> feedItem(post, call.userId)));
        s.route("GET /v10/recommend/site", call ->
                page(publicPosts(false, null), call, "datas", post -> feedItem(post, call.userId)));
        s.route("GET /v10/god/status", call -> {
            String me = call.me();
            return page(publicPosts(true, me), call, "datas", post -> feedItem(post, me));
        });

        // 我的线路
        s.route("GET /v10/line", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject line : newestFirst(api.where("line", "userId", call.me()))) {
                list.add(lineView(line, call.userId));
            }
            return list;
        });
        s.route("POST /v10/line", call -> {
            String me = call.me();
            JsonArray ids = new JsonArray();
            for (String id : call.param("resourceIds").split(",")) {
                if (s.get("resource", id.trim()) != null) {
                    ids.add(id.trim());
                }
            }
            if (ids.size() == 0) {
                throw new StubServer.ApiError(1, "线路上没有地点");
            }
            JsonObject line = obj("userId", me, "resourceIds", ids, "distance", Api.toInt(call.param("distance", "0"), 0),
                    "media", call.param("media", "[]"), "createAt", now());
            s.put("line", line, "id");
            return str(line, "id");
        });
        s.route("DELETE /v10/line", call -> {
            JsonObject line = s.get("line", call.param("lineId"));
            if (line == null || !call.me().equals(str(line, "userId"))) {
                throw new StubServer.ApiError(1, "只能删除自己的线路");
            }
            s.table("line").remove(str(line, "id"));
            return null;
        });
        // 线路（或路书）上的地点
        s.route("GET /v10/line/info", call -> {
            String id = call.param("lineId");
            JsonObject line = s.get("line", id);
            JsonObject book = s.get("roadBook", id);
            JsonArray ids = line != null ? line.getAsJsonArray("resourceIds") : book != null ? book.getAsJsonArray("addrIds") : null;
            if (ids == null) {
                throw new StubServer.ApiError(1, "线路不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement resourceId : ids) {
                JsonObject place = s.get("resource", resourceId.getAsString());
                if (place != null) {
                    JsonObject view = resourceView(place, call.userId);
                    list.add(obj("resourceId", str(place, "id"), "type", Integer.parseInt(str(place, "type")),
                            "icon", str(place, "icon"), "resource", view, "data", view));
                }
            }
            return list;
        });

        // 评论：type 0 是回复，contentId 为被回复的评论；回复挂在顶层评论下
        s.route("GET /v10/comments", call -> {
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject comment : api.where("comment", "contentId", call.param("contentId"))) {
                if (!comment.has("parentId")) {
                    top.add(comment);
                }
            }
            // 评论框从不翻页，一次给全
            JsonArray list = new JsonArray();
            for (JsonObject comment : newestFirst(top)) {
                list.add(commentView(comment));
            }
            return obj("next", "", "comments", list);
        });
        s.route("GET /v10/comment/byContentUserId", call -> {
            String userId = call.param("userId");
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject comment : s.all("comment")) {
                if (!comment.has("parentId") && userId.equals(str(content(str(comment, "contentId")), "userId"))) {
                    top.add(comment);
                }
            }
            return page(newestFirst(top), call, "comments", this::commentView);
        });
        s.route("POST /v10/comment", call -> {
            String me = call.me();
            String text = call.param("comment", "").trim();
            if (text.isEmpty()) {
                throw new StubServer.ApiError(1, "请输入评论内容");
            }
            String contentId = call.param("contentId");
            JsonObject comment;
            String notifyUser;
            if ("0".equals(call.param("type", ""))) {
                JsonObject parent = s.get("comment", contentId);
                if (parent == null) {
                    throw new StubServer.ApiError(1, "评论不存在");
                }
                String rootId = parent.has("parentId") ? str(parent, "parentId") : str(parent, "id");
                comment = obj("contentId", str(parent, "contentId"), "parentId", rootId, "userId", me, "content", text,
                        "originalUserName", str(api.person(str(parent, "userId")), "name"), "createAt", now());
                notifyUser = str(parent, "userId");
            } else {
                JsonObject target = content(contentId);
                if (target == null) {
                    throw new StubServer.ApiError(1, "内容不存在");
                }
                comment = obj("contentId", contentId, "type", call.param("type", ""), "userId", me, "content", text,
                        "createAt", now());
                notifyUser = str(target, "userId");
            }
            s.put("comment", comment, "id");
            if (notifyUser != null && !notifyUser.equals(me)) {
                api.notify(notifyUser, 3, 1, tip(str(comment, "contentId"), me, text));
            }
            return str(comment, "id");
        });
        s.route("DELETE /v10/comment", call -> {
            JsonObject comment = s.get("comment", call.param("commentId"));
            if (comment == null || !call.me().equals(str(comment, "userId"))) {
                throw new StubServer.ApiError(1, "只能删除自己的评论");
            }
            for (JsonObject reply : api.where("comment", "parentId", str(comment, "id"))) {
                s.table("comment").remove(str(reply, "id"));
            }
            s.table("comment").remove(str(comment, "id"));
            return null;
        });

        // 点赞
        s.route("POST /v10/praise", call -> {
            String me = call.me();
            String contentId = call.param("contentId");
            JsonObject target = content(contentId);
            if (target == null) {
                throw new StubServer.ApiError(1, "内容不存在");
            }
            if (praise(me, contentId) != null) {
                throw new StubServer.ApiError(1, "已经赞过了");
            }
            s.put("praise", obj("contentId", contentId, "type", call.param("type", ""), "userId", me, "createAt", now()), "id");
            String owner = str(target, "userId");
            if (owner != null && !owner.equals(me)) {
                api.notify(owner, 1, 1, tip(contentId, me, "赞了你"));
            }
            return null;
        });
        s.route("DELETE /v10/praise", call -> {
            JsonObject praise = praise(call.me(), call.param("contentId"));
            if (praise == null) {
                throw new StubServer.ApiError(1, "还没有赞过");
            }
            s.table("praise").remove(str(praise, "id"));
            return null;
        });
        s.route("POST /v10/report", call -> {
            s.put("report", obj("userId", call.me(), "type", call.param("type", ""), "contentId", call.param("contentId"),
                    "text", call.param("text", ""), "createAt", now()), "id");
            return null;
        });

        // 收藏：type 1 路书/线路，4 地点；删除用 contentId|type 的逗号列表
        s.route("GET /v10/favorite", call -> {
            String me = call.me();
            List<JsonObject> favorites = new ArrayList<>();
            for (JsonObject favorite : newestFirst(api.where("favorite", "userId", me))) {
                if (content(str(favorite, "contentId")) != null) {
                    favorites.add(favorite);
                }
            }
            return page(favorites, call, "datas", favorite -> favoriteView(favorite, me));
        });
        s.route("POST /v10/favorite", call -> {
            String me = call.me();
            String contentId = call.param("contentId");
            if (content(contentId) == null) {
                throw new StubServer.ApiError(1, "内容不存在");
            }
            if (isFavorite(me, contentId)) {
                throw new StubServer.ApiError(1, "已经收藏过了");
            }
            JsonObject favorite = obj("userId", me, "type", Api.toInt(call.param("type", "4"), 4), "contentId", contentId,
                    "createAt", now());
            s.put("favorite", favorite, "id");
            return str(favorite, "id");
        });
        s.route("DELETE /v10/favorite", call -> {
            String me = call.me();
            for (String pair : call.param("ids").split(",")) {
                String contentId = pair.split("\\|")[0].trim();
                for (JsonObject favorite : api.where("favorite", "userId", me)) {
                    if (contentId.equals(str(favorite, "contentId"))) {
                        s.table("favorite").remove(str(favorite, "id"));
                    }
                }
            }
            return null;
        });
    }

    // ---- creation ----

    /** A place "打点" (params as POST /v10/tourRecord sends them): a resource that is its own tour record. */
    JsonObject createPlace(String userId, Map<String, String> params) {
        JsonObject place = place(userId, params, true);
        place.addProperty("star", Api.toInt(params.get("star"), 0));
        return place;
    }

    JsonObject addPlace(String userId, String name, String type, double lat, double lon, int star) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lon));
        params.put("star", String.valueOf(star));
        return createPlace(userId, params);
    }

    private JsonObject place(String userId, Map<String, String> params, boolean record) {
        String type = Api.typeOf(params.get("type"));
        String comment = value(params, "comment");
        JsonObject place = obj("name", value(params, "name"), "type", type, "icon", api.typeIcon(type), "comment", comment,
                "description", comment, "media", params.get("media") == null || params.get("media").isEmpty() ? "[]" : params.get("media"),
                "latitude", Double.parseDouble(params.get("lat")), "longitude", Double.parseDouble(params.get("lon")),
                "city", value(params, "city"), "area", value(params, "area"), "detail", value(params, "detail"),
                "priv", "1".equals(params.get("priv")) ? "1" : "0", "recommend", 0, "isShop", 0, "consumption", 0,
                "userId", userId, "record", record, "createAt", now());
        s.put("resource", place, "id");
        place.addProperty("resourceId", str(place, "id"));
        return place;
    }

    private static String value(Map<String, String> params, String key) {
        return params.get(key) == null ? "" : params.get(key);
    }

    // ---- views ----

    JsonObject resourceView(JsonObject place, String me) {
        JsonObject view = place.deepCopy();
        String id = str(place, "id");
        view.addProperty("resourceId", id);
        view.addProperty("score", score(place));
        view.addProperty("isFavorite", isFavorite(me, id) ? 1 : 0);
        addCounts(view, id, me);
        List<JsonObject> praises = newestFirst(api.where("praise", "contentId", id));
        JsonArray who = new JsonArray();
        for (JsonObject praise : praises.subList(0, Math.min(8, praises.size()))) {
            who.add(obj("userId", str(praise, "userId"), "headImage", str(api.person(str(praise, "userId")), "icon")));
        }
        view.add("praises", obj("total", praises.size(), "praises", who));
        if (place.has("shopId")) {
            view.add("shop", api.shop.shopView(s.get("shop", str(place, "shopId"))));
        }
        return view;
    }

    private JsonArray views(List<JsonObject> places, String me) {
        JsonArray list = new JsonArray();
        for (JsonObject place : places) {
            list.add(resourceView(place, me));
        }
        return list;
    }

    /** A feed item (DynamicInfo): type 1 road book, 2 a place's tour record or an order review. */
    JsonObject feedItem(JsonObject post, String me) {
        boolean book = post.has("addrIds");
        String id = str(post, "id");
        String owner = str(post, "userId");
        return obj("id", id, "sourceId", id, "type", book ? 1 : 2, "isGod", api.follows(me, owner) ? 1 : 0,
                "isPraise", praise(me, id) != null ? 1 : 0, "isFavorite", isFavorite(me, id) ? 1 : 0,
                "user", api.person(owner), "data", book ? bookView(post, me) : postData(post, me));
    }

    private JsonObject postData(JsonObject post, String me) {
        JsonObject place = post.has("orderId") ? s.get("resource", str(post, "resourceId")) : post;
        if (place == null) {
            place = new JsonObject();
        }
        String id = str(post, "id");
        double star = dbl(post, "star");
        JsonObject data = obj("id", id, "resourceId", str(place, "id"), "name", str(place, "name"),
                "city", str(place, "city"), "icon", str(place, "icon"), "latitude", dbl(place, "latitude"),
                "longitude", dbl(place, "longitude"), "media", str(post, "media"), "star", star, "reliable", reliable(star),
                "comment", str(post, "comment"), "createAt", str(post, "createAt"));
        addCounts(data, id, me);
        return data;
    }

    JsonObject bookView(JsonObject book, String me) {
        JsonArray addrs = new JsonArray();
        double sum = 0;
        int rated = 0;
        for (JsonElement addrId : book.getAsJsonArray("addrIds")) {
            JsonObject place = s.get("resource", addrId.getAsString());
            if (place != null) {
                addrs.add(resourceView(place, me));
                if (score(place) > 0) {
                    sum += score(place);
                    rated++;
                }
            }
        }
        String id = str(book, "id");
        double star = rated == 0 ? 0 : Math.round(sum / rated * 10) / 10.0;
        JsonObject view = obj("id", id, "userId", str(book, "userId"), "name", str(book, "name"), "addrs", addrs,
                "media", str(book, "media"), "distance", intOf(book, "distance"), "star", star, "reliable", reliable(star),
                "comment", "", "createAt", str(book, "createAt"), "isFavorite", isFavorite(me, id) ? 1 : 0);
        addCounts(view, id, me);
        return view;
    }

    private JsonObject lineView(JsonObject line, String me) {
        int[] counts = new int[6];
        JsonArray resources = new JsonArray();
        for (JsonElement id : line.getAsJsonArray("resourceIds")) {
            JsonObject place = s.get("resource", id.getAsString());
            if (place != null) {
                resources.add(resourceView(place, me));
                counts[Integer.parseInt(str(place, "type"))]++;
            }
        }
        String begin = resources.size() == 0 ? "" : str(resources.get(0).getAsJsonObject(), "name");
        String end = resources.size() == 0 ? "" : str(resources.get(resources.size() - 1).getAsJsonObject(), "name");
        return obj("id", str(line, "id"), "userId", str(line, "userId"), "food", counts[1], "foodIcon", api.typeIcon("1"),
                "hotel", counts[2], "hotelIcon", api.typeIcon("2"), "repair", counts[3], "repairIcon", api.typeIcon("3"),
                "scenery", counts[4], "sceneryIcon", api.typeIcon("4"), "media", str(line, "media"),
                "distance", intOf(line, "distance"), "begin", begin, "end", end, "resourceIds", line.get("resourceIds"),
                "resources", resources, "createAt", str(line, "createAt"));
    }

    private JsonObject favoriteView(JsonObject favorite, String me) {
        String contentId = str(favorite, "contentId");
        JsonObject target = content(contentId);
        JsonObject data;
        if (target.has("addrIds")) {
            data = bookView(target, me);
        } else if (target.has("resourceIds")) {
            data = lineView(target, me);
            data.addProperty("name", str(data, "begin") + "-" + str(data, "end"));
            data.add("addrs", data.get("resources"));
            addCounts(data, contentId, me);
        } else {
            JsonObject place = target.has("orderId") ? s.get("resource", str(target, "resourceId")) : target;
            data = resourceView(place, me);
            data.addProperty("star", score(place));
            data.addProperty("reliable", reliable(score(place)));
        }
        String owner = str(target, "userId");
        data.addProperty("isGod", api.follows(me, owner) ? 1 : 0);
        return obj("id", str(favorite, "id"), "type", intOf(favorite, "type"), "contentId", contentId,
                "user", owner == null ? null : api.person(owner), "data", data);
    }

    private JsonObject commentView(JsonObject comment) {
        JsonArray replies = new JsonArray();
        for (JsonObject reply : api.where("comment", "parentId", str(comment, "id"))) {
            replies.add(commentView(reply));
        }
        JsonObject author = api.person(str(comment, "userId"));
        return obj("id", str(comment, "id"), "userId", str(comment, "userId"), "userName", str(author, "name"),
                "headImage", str(author, "icon"), "content", str(comment, "content"), "createAt", str(comment, "createAt"),
                "originalUserName", str(comment, "originalUserName"), "comments", replies);
    }

    /** The message body (TipMessageInfo) about someone acting on a content. */
    private JsonObject tip(String contentId, String actorId, String text) {
        JsonObject actor = api.person(actorId);
        JsonObject target = content(contentId);
        JsonObject tip = obj("userId", actorId, "userName", str(actor, "name"), "userIcon", str(actor, "icon"),
                "content", text, "image", api.firstImage(str(target, "media")));
        if (target.has("addrIds") || target.has("resourceIds")) {
            tip.addProperty("viewType", 1);
            tip.addProperty("resourceId", contentId);
            tip.addProperty("viewName", target.has("addrIds") ? str(target, "name") : "我的线路");
        } else {
            JsonObject place = target.has("orderId") ? s.get("resource", str(target, "resourceId")) : target;
            tip.addProperty("viewType", 2);
            tip.addProperty("resourceId", str(place, "id"));
            tip.addProperty("viewIcon", str(place, "icon"));
            tip.addProperty("viewName", str(place, "name"));
            tip.addProperty("viewArea", str(place, "city") + str(place, "area"));
        }
        return tip;
    }

    // ---- state reads ----

    /** What a like, comment or favourite may point at: a place, road book, line or order review. */
    JsonObject content(String id) {
        for (String table : new String[]{"resource", "roadBook", "line", "review"}) {
            JsonObject found = s.get(table, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void addCounts(JsonObject view, String id, String me) {
        view.addProperty("praiseCount", api.where("praise", "contentId", id).size());
        view.addProperty("commentCount", api.where("comment", "contentId", id).size());
        view.addProperty("relayCount", 0);
        view.addProperty("isPraise", praise(me, id) != null ? 1 : 0);
    }

    private JsonObject praise(String me, String contentId) {
        for (JsonObject praise : api.where("praise", "contentId", contentId)) {
            if (str(praise, "userId").equals(me)) {
                return praise;
            }
        }
        return null;
    }

    private boolean isFavorite(String me, String contentId) {
        for (JsonObject favorite : api.where("favorite", "contentId", contentId)) {
            if (str(favorite, "userId").equals(me)) {
                return true;
            }
        }
        return false;
    }

    /** The average star of the place's own record and its order reviews, 0 when unrated. */
    double score(JsonObject place) {
        double sum = 0;
        int count = 0;
        if (place.get("record").getAsBoolean()) {
            sum += dbl(place, "star");
            count++;
        }
        for (JsonObject review : api.where("review", "resourceId", str(place, "id"))) {
            sum += dbl(review, "star");
            count++;
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    private static String reliable(double star) {
        return String.format(Locale.US, "%.1f", star);
    }

    /** Private places and books are seen only by their author. */
    private static boolean visible(JsonObject post, String me) {
        return !"1".equals(str(post, "priv")) || me != null && me.equals(str(post, "userId"));
    }

    /** Public tour records (and road books), newest first; only those by users "fan" follows when fan is set. */
    private List<JsonObject> publicPosts(boolean books, String fan) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject place : s.all("resource")) {
            if (place.get("record").getAsBoolean() && visible(place, null)) {
                posts.add(place);
            }
        }
        if (books) {
            for (JsonObject book : s.all("roadBook")) {
                if (visible(book, null)) {
                    posts.add(book);
                }
            }
        }
        if (fan != null) {
            posts.removeIf(post -> !api.follows(fan, str(post, "userId")));
        }
        posts.sort(Comparator.comparingLong((JsonObject post) -> Long.parseLong(str(post, "id"))).reversed());
        return posts;
    }

    /**
     * Suggested routes from src to dst: the places in a corridor along the way (a fifth of the trip wide, at least
     * 5 km), in driving order; at most three groups: all of them, scenery and food, hotels and repair. "extra" holds
     * the places within 10 km of the destination.
     */
    private JsonObject recommend(double srcLat, double srcLon, double dstLat, double dstLon, String me) {
        double scale = Math.cos(Math.toRadians((srcLat + dstLat) / 2)) * 111320;
        double ax = srcLon * scale;
        double ay = srcLat * 110540;
        double bx = dstLon * scale - ax;
        double by = dstLat * 110540 - ay;
        double length2 = bx * bx + by * by;
        double width = Math.max(5000, Math.sqrt(length2) / 5);
        Map<JsonObject, Double> along = new IdentityHashMap<>();
        JsonArray extra = new JsonArray();
        for (JsonObject place : s.all("resource")) {
            if (!visible(place, me)) {
                continue;
            }
            double px = dbl(place, "longitude") * scale - ax;
            double py = dbl(place, "latitude") * 110540 - ay;
            double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / length2));
            if (Math.hypot(px - t * bx, py - t * by) <= width) {
                along.put(place, t);
            } else if (metres(dstLat, dstLon, place) <= 10000) {
                extra.add(resourceView(place, me));
            }
        }
        List<JsonObject> corridor = new ArrayList<>(along.keySet());
        corridor.sort(Comparator.comparingDouble(along::get));
        JsonArray groups = new JsonArray();
        for (String types : new String[]{"12345", "41", "23"}) {
            JsonArray group = new JsonArray();
            for (JsonObject place : corridor) {
                if (types.contains(str(place, "type")) && group.size() < 10) {
                    group.add(resourceView(place, me));
                }
            }
            if (group.size() > 0 && !groups.contains(group)) {
                groups.add(group);
            }
        }
        return obj("extra", extra, "recommend", groups);
    }

    private static double metres(double lat, double lon, JsonObject place) {
        double lat2 = dbl(place, "latitude");
        double lon2 = dbl(place, "longitude");
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
