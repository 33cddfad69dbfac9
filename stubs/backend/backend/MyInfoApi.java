/*
 * Favourites toggle an "objectType:objectId" key in the b.favourites set of the user from b.user;
 * the list shows type 1 as goods rows and any other type as store rows, both built by HomeApi.
 * Shipping addresses live in an in-memory map, and each user's first address becomes the default.
 * A comment needs an order whose mobile equals the user and some non-empty text. Each uploaded
 * "attach" file is kept in b.uploads, where upload serves it, and the comment page renders
 * b.commentsOf as HTML.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in endpoints of the user's own data: favourites, shipping addresses, the region list, and
 * comments with their pictures and the goods' comment page.
 */
class MyInfoApi {

    static void register(Backend b) {
        Map<String, List<JSONObject>> consignees = new ConcurrentHashMap<>();
        b.routes.put("myInfoApi/addUserCollect", req -> {
            Set<String> favourites = b.favourites.computeIfAbsent(b.user(req), m -> ConcurrentHashMap.newKeySet());
            String key = req.get("objectType") + ":" + req.get("objectId");
            boolean added = favourites.add(key);
            if (!added) {
                favourites.remove(key);
            }
            return Backend.ok(new JSONObject().put("isCollect", added ? 1 : 0));
        });
        b.routes.put("myInfoApi/collectList", req -> {
            Set<String> favourites = b.favourites.getOrDefault(b.user(req), Collections.emptySet());
            boolean goods = "1".equals(req.get("objectType"));
            JSONArray rows = new JSONArray();
            for (JSONObject item : Backend.list(b.seed, goods ? "goods" : "stores")) {
                if (favourites.contains(req.get("objectType") + ":" + item.getString("id"))) {
                    rows.put(goods ? HomeApi.goodsRow(b, item) : HomeApi.storeRow(b, item, req));
                }
            }
            return Backend.ok(Backend.page(rows, req));
        });
        b.routes.put("myInfoApi/myConsigneeAjax", req ->
                Backend.ok(new JSONObject().put("list", new JSONArray(consignees.getOrDefault(b.user(req), Collections.emptyList())))));
        b.routes.put("myInfoApi/addConsigneeAjax", req -> {
            String user = b.user(req);
            if (req.get("linkName").isEmpty() || !req.get("mobile").matches("1\\d{10}") || req.get("areaId").isEmpty()) {
                return Backend.fail("请填写正确的收货信息");
            }
            List<JSONObject> list = consignees.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
            JSONObject address = new JSONObject().put("id", "c" + (b.counter.incrementAndGet())).put("linkName", req.get("linkName"))
                    .put("mobile", req.get("mobile")).put("address", req.get("address")).put("provinceId", req.get("provinceId"))
                    .put("cityId", req.get("cityId")).put("areaId", req.get("areaId")).put("isDefault", list.isEmpty() ? 1 : 0);
            list.add(address);
            return Backend.ok(address);
        });
        b.routes.put("myInfoApi/getAraeListAjax", req -> Backend.ok(new JSONObject().put("list", b.seed.getJSONArray("regions"))));
        b.routes.put("myInfoApi/saveCommentAjax", req -> {
            String user = b.user(req);
            JSONObject order = b.orders.get(req.get("orderNo"));
            if (order == null || !order.getString("mobile").equals(user)) {
                return Backend.fail("订单不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return Backend.fail("请输入评价内容");
            }
            JSONArray pictures = new JSONArray();
            for (byte[] picture : req.files.getOrDefault("attach", Collections.emptyList())) {
                String name = "upload/" + b.counter.incrementAndGet() + ".png";
                b.uploads.put(name, picture);
                pictures.put(b.url(name));
            }
            JSONObject comment = new JSONObject().put("goodsId", order.getString("goodsId")).put("content", req.get("content"))
                    .put("score", req.getInt("score", 5)).put("user", "1".equals(req.get("isAnonymous")) ? "匿名用户" : user)
                    .put("pictures", pictures);
            b.comments.add(comment);
            order.put("isComment", 1);
            return new JSONObject().put("result", 1).put("msg", "评价成功").put("data", comment);
        });
        b.routes.put("myInfoApi/commentPage", req -> {
            StringBuilder body = new StringBuilder();
            for (JSONObject c : b.commentsOf(req.get("goodsId"))) {
                body.append("<div class=\"comment\"><b>").append(c.getString("user")).append("</b> ").append(c.getInt("score"))
                        .append("星<p>").append(c.getString("content")).append("</p>");
                JSONArray pictures = c.getJSONArray("pictures");
                for (int i = 0; i < pictures.length(); i++) {
                    body.append("<img src=\"").append(pictures.getString(i)).append("\" width=\"80\"/>");
                }
                body.append("</div>");
            }
            return Backend.html("评论晒单", body.length() == 0 ? "<p>暂无评论</p>" : body.toString());
        });
    }

    static Backend.Reply upload(Backend b, String path) {
        byte[] data = b.uploads.get(path);
        return data == null ? new Backend.Reply("text/plain", "none".getBytes(StandardCharsets.UTF_8)) : new Backend.Reply("image/png", data);
    }
}
