/*
 * Registers the catalogue routes on the shared Backend route map. Each handler reads lists from
 * the seed JSON, copies items, turns picture names into addresses through b.url, and wraps the
 * result with Backend.ok, often after Backend.page. storeRows picks stores in several ways: by the
 * goods item, or by the goods behind a coupon's ticketNum; by the merchant of a given store; and
 * by type and area filters, where an empty or "0" filter lets every store through. It then sorts
 * them by sales for intelId 75, or by great-circle distance for 76 when a lat is given. index sets
 * the request's pageSize to 20 before it pages the stores. Store detail looks up the token header
 * in b.tokens and b.favourites to set isCollect. The detail pages return null when no item has the
 * id. picture draws a 120x90 PNG in a single hue taken from the name's hash.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints of the public catalogue: home feed, cities, search, stores, goods, discover
 * and life lists, their detail pages, and the placeholder pictures the seed names (img/...).
 */
class HomeApi {

    static void register(Backend b) {
        b.routes.put("indexApi/indexAjax", req -> index(b, req));
        b.routes.put("indexApi/cityAjax", req -> cities(b));
        b.routes.put("indexApi/searchAjax", req -> search(b, req));
        b.routes.put("storeApi/listAjax", req -> Backend.ok(Backend.page(storeRows(b, req), req)));
        b.routes.put("storeApi/storeDetailAjax", req -> storeDetail(b, req));
        b.routes.put("goodsApi/goodsListAjax", req -> goodsList(b, req));
        b.routes.put("lifeApi/lifeListAjax", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject item : Backend.list(b.seed, "life")) {
                JSONObject copy = new JSONObject(item.toString()).put("logo", b.url(item.getString("logo")));
                if (!item.getString("url").isEmpty()) {
                    copy.put("url", b.url(item.getString("url")));
                }
                list.put(copy);
            }
            return Backend.ok(new JSONObject().put("list", list));
        });
        b.routes.put("activeApi/activeListAjax", req -> {
            JSONObject page = Backend.page(withPictures(b, "activities"), req);
            if (req.getInt("pageNo", 1) == 1) {
                JSONArray banners = new JSONArray();
                for (JSONObject banner : Backend.list(b.seed, "banners")) {
                    banners.put(new JSONObject(banner.toString()).put("imgUrl", b.url(banner.getString("imgUrl"))));
                }
                page.put("bannerList", banners);
            }
            return Backend.ok(page);
        });
        b.routes.put("informationApi/informationListAjax", req -> Backend.ok(Backend.page(withPictures(b, "articles"), req)));
        b.routes.put("activeApi/activeDetail", req -> detailPage(b, "activities", req.get("id")));
        b.routes.put("informationApi/informationDetail", req -> detailPage(b, "articles", req.get("id")));
    }

    /** A picture for a seed name under img/: one solid colour, from its name. */
    static Backend.Reply picture(String name) throws Exception {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Backend.Reply("image/png", out.toByteArray());
    }

    private static JSONObject index(Backend b, Backend.Req req) throws Exception {
        JSONObject data = new JSONObject();
        JSONArray banners = new JSONArray();
        for (JSONObject banner : Backend.list(b.seed, "banners")) {
            banners.put(new JSONObject(banner.toString()).put("imgUrl", b.url(banner.getString("imgUrl"))));
        }
        data.put("bannerList", banners);
        JSONArray types = new JSONArray();
        for (JSONObject c : Backend.list(b.seed, "categories")) {
            types.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("imgUrl", b.url(c.getString("imgUrl"))));
        }
        data.put("merTypeList", new JSONArray().put(types));
        data.put("ddNewsList", b.seed.getJSONArray("news"));
        data.put("ddLetterImg", b.url(b.seed.getString("ddLetterImg")));
        JSONArray hot = new JSONArray();
        for (JSONObject a : Backend.list(b.seed, "activities")) {
            hot.put(new JSONObject().put("id", a.get("id")).put("imgUrl", b.url(a.getString("logo"))).put("link", a.get("link")).put("type", a.get("type")));
        }
        data.put("hotActiveList", hot);
        JSONArray recommend = new JSONArray();
        for (JSONObject goods : Backend.list(b.seed, "goods")) {
            if (goods.optBoolean("recommend")) {
                recommend.put(goodsRow(b, goods));
            }
        }
        data.put("recommendGoods", recommend);
        data.put("merTypeFilterList", b.seed.getJSONArray("categories"));
        data.put("areaList", b.seed.getJSONArray("areas"));
        data.put("sortList", b.seed.getJSONArray("sortList"));
        req.form.put("pageSize", "20");
        data.put("storeData", Backend.page(storeRows(b, req), req));
        return Backend.ok(data);
    }

    private static JSONObject cities(Backend b) throws Exception {
        JSONArray hot = new JSONArray();
        JSONObject all = new JSONObject();
        for (JSONObject c : Backend.list(b.seed, "cities")) {
            JSONObject city = new JSONObject().put("cityName", c.get("cityName")).put("cityCode", c.get("cityCode")).put("initial", c.get("initial"));
            if (c.optBoolean("hot")) {
                hot.put(city);
            }
            if (!all.has(c.getString("initial"))) {
                all.put(c.getString("initial"), new JSONArray());
            }
            all.getJSONArray(c.getString("initial")).put(city);
        }
        return Backend.ok(new JSONObject().put("hotCityMap", new JSONObject().put("hot", hot)).put("allCityMap", all));
    }

    private static JSONObject search(Backend b, Backend.Req req) throws Exception {
        String keyword = req.get("keyword").trim();
        JSONArray rows = new JSONArray();
        if (!keyword.isEmpty()) {
            for (JSONObject goods : Backend.list(b.seed, "goods")) {
                if (goods.getString("name").contains(keyword)) {
                    rows.put(new JSONObject().put("type", 1).put("id", goods.get("id")).put("name", goods.get("name"))
                            .put("desc", "¥" + goods.getString("salePrice")).put("imgUrl", b.url(goods.getString("imgUrl"))));
                }
            }
            for (JSONObject store : Backend.list(b.seed, "stores")) {
                if (store.getString("name").contains(keyword) || store.getString("labels").contains(keyword)) {
                    rows.put(new JSONObject().put("type", 2).put("id", store.get("id")).put("name", store.get("name"))
                            .put("desc", store.get("address")).put("imgUrl", b.url(store.getString("imgUrl"))));
                }
            }
        }
        return Backend.ok(Backend.page(rows, req));
    }

    static JSONObject findById(Backend b, String key, String id) throws JSONException {
        for (JSONObject item : Backend.list(b.seed, key)) {
            if (item.getString(item.has("id") ? "id" : "ticketNum").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
    }

    /** The stores a list asks for: of a goods item, a coupon's goods, a store's merchant, a category or area. */
    static JSONArray storeRows(Backend b, Backend.Req req) throws Exception {
        String goodsId = req.get("goodsId");
        if (!req.get("ticketNum").isEmpty()) {
            JSONObject coupon = findById(b, "coupons", req.get("ticketNum"));
            goodsId = coupon == null ? "-" : coupon.getString("goodsId");
        }
        JSONObject goods = goodsId.isEmpty() ? null : findById(b, "goods", goodsId);
        JSONObject sameMerchant = req.get("storeId").isEmpty() ? null : findById(b, "stores", req.get("storeId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : Backend.list(b.seed, "stores")) {
            if (!goodsId.isEmpty() && (goods == null || !Backend.contains(goods.getJSONArray("storeIds"), s.getString("id")))) {
                continue;
            }
            if (sameMerchant != null && !sameMerchant.getString("merchantId").equals(s.getString("merchantId"))) {
                continue;
            }
            if (matches(req.get("parentType"), s.getString("parentType")) && matches(req.get("subType"), s.getString("subType"))
                    && matches(req.get("areaId"), s.getString("areaId")) && matches(req.get("nearId"), s.getString("nearId"))) {
                found.add(s);
            }
        }
        String sort = req.get("intelId");
        if ("75".equals(sort)) {
            found.sort(Comparator.comparingInt((JSONObject s) -> -s.optInt("sales")));
        } else if ("76".equals(sort) && !req.get("lat").isEmpty()) {
            found.sort(Comparator.comparingDouble(s -> meters(req, s)));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject s : found) {
            rows.put(storeRow(b, s, req));
        }
        return rows;
    }

    private static double meters(Backend.Req req, JSONObject s) {
        double lat1 = Math.toRadians(Double.parseDouble(req.get("lat"))), lng1 = Math.toRadians(Double.parseDouble(req.get("lng")));
        double lat2 = Math.toRadians(s.optDouble("latitude")), lng2 = Math.toRadians(s.optDouble("longitude"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static JSONObject storeRow(Backend b, JSONObject s, Backend.Req req) throws Exception {
        JSONObject row = new JSONObject().put("id", s.get("id")).put("name", s.get("name")).put("imgUrl", b.url(s.getString("imgUrl")))
                .put("linkPhone", s.get("linkPhone")).put("address", s.get("address")).put("latitude", s.get("latitude"))
                .put("longitude", s.get("longitude")).put("parentType", s.get("parentType")).put("subType", s.get("subType"))
                .put("areaId", s.get("areaId")).put("nearId", s.get("nearId"));
        String area = "";
        for (JSONObject a : Backend.list(b.seed, "areas")) {
            if (a.getString("id").equals(s.getString("areaId"))) {
                area = a.getString("name");
            }
        }
        row.put("areas", new JSONArray().put(s.getString("labels")).put(area));
        if (!req.get("lat").isEmpty()) {
            double m = meters(req, s);
            row.put("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
        }
        JSONArray goods = new JSONArray();
        for (JSONObject g : Backend.list(b.seed, "goods")) {
            if (Backend.contains(g.getJSONArray("storeIds"), s.getString("id"))) {
                goods.put(new JSONObject().put("name", g.get("name")).put("label", b.url(g.getString("imgUrl"))));
            }
        }
        return row.put("goods", goods);
    }

    private static JSONObject storeDetail(Backend b, Backend.Req req) throws Exception {
        JSONObject s = findById(b, "stores", req.get("id"));
        if (s == null) {
            return Backend.fail("商家不存在");
        }
        int count = 0;
        for (JSONObject other : Backend.list(b.seed, "stores")) {
            if (other.getString("merchantId").equals(s.getString("merchantId"))) {
                count++;
            }
        }
        JSONObject store = new JSONObject(s.toString()).put("imgUrl", b.url(s.getString("imgUrl"))).put("storeCount", count);
        if (!s.getString("qualificationUrl").isEmpty()) {
            store.put("qualificationUrl", b.url(s.getString("qualificationUrl")));
        }
        JSONArray photos = new JSONArray();
        for (int i = 0; i < s.getJSONArray("photos").length(); i++) {
            photos.put(b.url(s.getJSONArray("photos").getString(i)));
        }
        JSONArray goods = new JSONArray();
        for (JSONObject g : Backend.list(b.seed, "goods")) {
            if (Backend.contains(g.getJSONArray("storeIds"), s.getString("id"))) {
                goods.put(goodsRow(b, g));
            }
        }
        String user = b.tokens.get(req.headers.getOrDefault("token", ""));
        boolean collected = user != null && b.favourites.getOrDefault(user, java.util.Collections.emptySet()).contains("2:" + s.get("id"));
        return Backend.ok(new JSONObject().put("store", store).put("goods", goods).put("photos", photos).put("isCollect", collected ? 1 : 0));
    }

    static JSONObject goodsRow(Backend b, JSONObject g) throws JSONException {
        return new JSONObject().put("id", g.get("id")).put("name", g.get("name")).put("imgUrl", b.url(g.getString("imgUrl")))
                .put("salePrice", g.get("salePrice")).put("origiPrice", g.get("origiPrice")).put("saleCount", g.get("saleCount"))
                .put("goodsType", g.get("goodsType")).put("startDate", g.get("startDate")).put("endDate", g.get("endDate"))
                .put("subTitle", g.get("subTitle"));
    }

    /** Goods by name, category and link (recommend), sorted by sales or price (1 up, 2 down). */
    private static JSONObject goodsList(Backend b, Backend.Req req) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : Backend.list(b.seed, "goods")) {
            if (!g.getString("name").contains(req.get("goodsName").trim())) {
                continue;
            }
            if ("recommend".equals(req.get("linkData")) && !g.optBoolean("recommend")) {
                continue;
            }
            if (matches(req.get("parentType"), g.getString("parentType")) && matches(req.get("subType"), g.getString("subType"))) {
                found.add(g);
            }
        }
        Comparator<JSONObject> order = null;
        if (!req.get("priceOrder").isEmpty()) {
            order = Comparator.comparingDouble(g -> g.optDouble("salePrice"));
            order = "2".equals(req.get("priceOrder")) ? order.reversed() : order;
        } else if (!req.get("saleOrder").isEmpty()) {
            order = Comparator.comparingInt(g -> g.optInt("saleCount"));
            order = "2".equals(req.get("saleOrder")) ? order.reversed() : order;
        }
        if (order != null) {
            found.sort(order);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject g : found) {
            rows.put(goodsRow(b, g));
        }
        JSONObject page = Backend.page(rows, req);
        if (!found.isEmpty()) {
            page.put("parentType", req.get("parentType").isEmpty() ? found.get(0).getString("parentType") : req.get("parentType"));
            page.put("subType", req.get("subType").isEmpty() ? found.get(0).getString("subType") : req.get("subType"));
        }
        return Backend.ok(page);
    }

    private static JSONArray withPictures(Backend b, String key) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject item : Backend.list(b.seed, key)) {
            rows.put(new JSONObject(item.toString()).put("logo", b.url(item.getString("logo"))));
        }
        return rows;
    }

    private static Backend.Reply detailPage(Backend b, String key, String id) throws JSONException {
        JSONObject item = findById(b, key, id);
        return item == null ? null : Backend.html(item.getString("title"), item.getString("body"));
    }
}
