package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in endpoints of goods detail, freight, orders and paying: an order's amount is price ×
 * count + freight; balance and the user's vouchers pay it here, while Alipay, WeChat and UnionPay
 * only get an order string (those services answer elsewhere).
 */
class OrderApi {

    static final int UNPAID = 1, PAID = 2, USED = 3;
    private static final String[] STATUS = {"", "待支付", "已支付", "已使用"};

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void register(Backend b) {
        b.routes.put("goodsApi/goodsDetail", req -> {
            JSONObject g = HomeApi.findById(b, "goods", req.get("goodsId"));
            if (g == null) {
                return Backend.fail("商品不存在");
            }
            JSONObject form = new JSONObject().put("goodsName", g.get("name")).put("imgUrlStr", b.url(g.getString("imgUrl")))
                    .put("startDate", g.get("startDate")).put("endDate", g.get("endDate")).put("salePrice", g.get("salePrice"))
                    .put("marketPrice", g.get("origiPrice")).put("saleCount", g.get("saleCount")).put("maxNum", g.get("maxNum"))
                    .put("goodsType", g.get("goodsType")).put("useRule", g.get("useRule")).put("goodsDetail", g.get("goodsDetail"));
            JSONObject data = new JSONObject().put("goodsForm", form).put("storesCount", g.getJSONArray("storeIds").length())
                    .put("commentCount", b.commentsOf(g.getString("id")).size())
                    .put("share", new JSONObject().put("title", g.get("name")).put("desc", g.get("name"))
                            .put("shareUrl", b.url("goodsApi/goodsDetail?goodsId=" + g.get("id"))).put("shareImgUrl", b.url(g.getString("imgUrl"))));
            String storeId = req.get("storesId").isEmpty() ? g.getJSONArray("storeIds").getString(0) : req.get("storesId");
            JSONObject store = HomeApi.findById(b, "stores", storeId);
            if (store != null) {
                data.put("storesForm", HomeApi.storeRow(b, store, req));
            }
            String user = b.tokens.get(req.headers.getOrDefault("token", ""));
            boolean collected = user != null && b.favourites.getOrDefault(user, java.util.Collections.emptySet()).contains("1:" + g.get("id"));
            return Backend.ok(data.put("isCollect", collected ? 1 : 0));
        });
        b.routes.put("goodsApi/getFreightAjax", req -> {
            b.user(req);
            JSONObject g = HomeApi.findById(b, "goods", req.get("goodsId"));
            return g == null ? Backend.fail("商品不存在") : Backend.ok(new JSONObject().put("freightStr", freight(g)));
        });
        b.routes.put("orderApi/saveOrder", req -> {
            String user = b.user(req);
            JSONObject g = HomeApi.findById(b, "goods", req.get("goodsId"));
            int count = req.getInt("buyNum", 0);
            if (g == null || count < 1 || (g.getInt("maxNum") > 0 && count > g.getInt("maxNum"))) {
                return Backend.fail("购买数量不正确");
            }
            if (g.getInt("goodsType") == 3 && req.get("consigneeId").isEmpty()) {
                return Backend.fail("请选择收货地址");
            }
            BigDecimal fee = new BigDecimal(freight(g));
            BigDecimal pay = new BigDecimal(g.getString("salePrice")).multiply(BigDecimal.valueOf(count)).add(fee);
            String orderNum = "O" + System.currentTimeMillis() + b.counter.incrementAndGet();
            JSONObject order = new JSONObject().put("id", orderNum).put("orderNum", orderNum).put("mobile", user)
                    .put("goodsId", g.get("id")).put("orderName", g.get("name")).put("orderCount", count)
                    .put("price", g.get("salePrice")).put("freight", fee.toPlainString()).put("payMoney", pay.setScale(2).toPlainString())
                    .put("imageJson", b.url(g.getString("imgUrl"))).put("orderType", 0).put("isComment", 0)
                    .put("startDate", g.get("startDate")).put("endDate", g.get("endDate")).put("virtual", g.getInt("goodsType") == 3 ? 0 : 1)
                    .put("storesId", req.get("storesId")).put("consigneeId", req.get("consigneeId"))
                    .put("createTime", now()).put("payTime", "").put("tickets", new JSONArray());
            setStatus(order, UNPAID);
            b.orders.put(orderNum, order);
            return Backend.ok(new JSONObject().put("orderNum", orderNum));
        });
        b.routes.put("orderApi/myOrderAjax", req -> {
            String user = b.user(req);
            int status = req.getInt("orderStatus", 0);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : b.orders.values()) {
                if (o.getString("mobile").equals(user) && (status == 0 || o.getInt("orderStatus") == status)
                        && (o.getString("orderName").contains(req.get("keyword")) || o.getString("orderNum").contains(req.get("keyword")))) {
                    mine.add(o);
                }
            }
            mine.sort((x, y) -> y.optString("orderNum").compareTo(x.optString("orderNum")));
            return Backend.ok(Backend.page(new JSONArray(mine), req));
        });
        b.routes.put("orderApi/orderDetailAjax", req -> {
            JSONObject order = own(b, req, req.get("orderNo"));
            return order == null ? Backend.fail("订单不存在") : Backend.ok(order);
        });
        b.routes.put("orderApi/payOrder", req -> {
            JSONObject order = own(b, req, req.get("orderNum"));
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            return Backend.ok(new JSONObject(order.toString()).put("balance", b.users.get(order.getString("mobile")).getDouble("balance")));
        });
        b.routes.put("cardPayApi/payCardList", req -> {
            String user = b.user(req);
            JSONArray rows = new JSONArray();
            for (JSONObject t : b.tickets.values()) {
                if (t.getString("mobile").equals(user) && t.getInt("cardType") == 2 && t.getInt("status") == 0) {
                    rows.put(new JSONObject().put("cardNum", t.get("ticketNum")).put("cardName", "抵现券 " + t.get("ticketNum"))
                            .put("balance", t.get("ticketValue")));
                }
            }
            return Backend.ok(new JSONObject().put("rows", rows));
        });
        b.routes.put("cardPayApi/cardPay", req -> {
            JSONObject order = own(b, req, req.get("orderNum"));
            JSONObject card = b.tickets.get(req.get("cardNum"));
            if (order == null || order.getInt("orderStatus") != UNPAID) {
                return Backend.fail("订单不可支付");
            }
            if (card == null || !card.getString("mobile").equals(order.getString("mobile")) || card.getInt("status") != 0
                    || card.getInt("cardType") != 2) {
                return Backend.fail("券不可用");
            }
            if (new BigDecimal(card.getString("ticketValue")).compareTo(new BigDecimal(order.getString("payMoney"))) < 0) {
                return Backend.fail("券面额不足以支付该订单");
            }
            card.put("status", 1).put("verTime", now());
            return paid(b, order);
        });
        b.routes.put("payApi/payGoodsCard", req -> {
            JSONObject order = own(b, req, req.get("orderNum"));
            if (order == null || order.getInt("orderStatus") != UNPAID) {
                return Backend.fail("订单不可支付");
            }
            JSONObject user = b.users.get(order.getString("mobile"));
            BigDecimal balance = BigDecimal.valueOf(user.getDouble("balance"));
            BigDecimal pay = new BigDecimal(order.getString("payMoney"));
            if (balance.compareTo(pay) < 0) {
                return Backend.fail("余额不足");
            }
            user.put("balance", balance.subtract(pay).doubleValue());
            return paid(b, order);
        });
        for (String service : new String[]{"aliPayApi/payApp", "weiXinPayApi/payApp", "unionPayApi/payApp"}) {
            b.routes.put(service, req -> {
                JSONObject order = own(b, req, req.get("orderNum"));
                if (order == null) {
                    return Backend.fail("订单不存在");
                }
                // The sign, prepayid and tnCode are all this same readable text of service, order
                // number and amount, and appid and partnerid are fixed strings. Real Alipay,
                // WeChat Pay and UnionPay answers instead carry a key-signed order string, a
                // server-issued prepay id and a transaction number.
                String sign = service.substring(0, service.indexOf('/')) + ":" + order.getString("orderNum") + ":" + order.getString("payMoney");
                return Backend.ok(new JSONObject().put("signUrl", sign).put("appid", "wx-app").put("partnerid", "partner")
                        .put("prepayid", sign).put("noncestr", "n" + b.counter.incrementAndGet()).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("packageValue", "Sign=WXPay").put("sign", sign)).put("tnCode", sign);
            });
        }
    }

    private static String freight(JSONObject g) {
        return g.optString("freight", "0.00");
    }

    private static void setStatus(JSONObject order, int status) throws Exception {
        order.put("orderStatus", status).put("orderStatusStr", STATUS[status]);
    }

    /** The user's own order by number, null for another's or none. */
    private static JSONObject own(Backend b, Backend.Req req, String orderNum) throws Exception {
        String user = b.user(req);
        JSONObject order = b.orders.get(orderNum);
        return order != null && order.getString("mobile").equals(user) ? order : null;
    }

    /** Marks the order paid and gives the user its coupons, one a piece bought. */
    private static JSONObject paid(Backend b, JSONObject order) throws Exception {
        setStatus(order, PAID);
        order.put("payTime", now());
        JSONObject g = HomeApi.findById(b, "goods", order.getString("goodsId"));
        for (int i = 0; i < order.getInt("orderCount"); i++) {
            String ticketNum = "T" + b.counter.incrementAndGet() + System.currentTimeMillis() % 100000;
            TicketApi.newTicket(b, order.getString("mobile"), ticketNum, g.getInt("cardType"), g.getString("id"), g.getString("cardValue"));
            order.getJSONArray("tickets").put(new JSONObject().put("ticketNum", ticketNum).put("statusStr", "未使用"));
        }
        return new JSONObject().put("result", 1).put("msg", "支付成功").put("data", new JSONObject().put("orderNum", order.getString("orderNum")));
    }
}
