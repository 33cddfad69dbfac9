/*
 * Serves coupon routes from in-memory JSON: each coupon sits in b.tickets under its number,
 * belongs to the mobile that added it, and starts at status 0. The detail, location and
 * storeVerification routes go through own, so another user's number reads as missing, while the
 * verification route looks the number up whoever asks. Verifying sets status 1, the time and the
 * store name, and sets statusStr on every order row with that number. overdue compares the expiry
 * date, with dots turned to dashes, against the first ten characters of now.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints of the user's coupons: the coupon pack, adding a seeded coupon number (each
 * once), a coupon's detail and QR code, the store to use it at, checking it at a store (refused
 * when used or overdue), the store-side scan of its QR code, and its use rule.
 */
class TicketApi {

    static void newTicket(Backend b, String user, String ticketNum, int cardType, String goodsId, String value) throws Exception {
        JSONObject g = HomeApi.findById(b, "goods", goodsId);
        JSONObject ticket = new JSONObject().put("ticketNum", ticketNum).put("mobile", user).put("cardType", cardType)
                .put("goodsId", goodsId).put("ticketValue", value).put("status", 0).put("addTime", OrderApi.now())
                .put("expireDate", g.getString("endDate")).put("verTime", "").put("storesName", "").put("verifyType", g.getInt("verifyType"));
        b.tickets.put(ticketNum, ticket);
    }

    static void register(Backend b) {
        b.routes.put("myTicketApi/indexAjax", req -> {
            String user = b.user(req);
            JSONArray exchange = new JSONArray(), voucher = new JSONArray();
            for (JSONObject t : b.tickets.values()) {
                if (t.getString("mobile").equals(user)) {
                    (t.getInt("cardType") == 3 ? exchange : voucher).put(t);
                }
            }
            return Backend.ok(new JSONObject().put("exchangeTicketList", exchange).put("voucherTicketList", voucher)
                    .put("ddzBalance", (int) b.users.get(user).getDouble("balance")).put("addRecordUrl", "info?k=DDZFAQ"));
        });
        b.routes.put("myTicketApi/addTicket", req -> {
            String user = b.user(req);
            String number = req.get("ticketOrd").trim();
            JSONObject seeded = HomeApi.findById(b, "coupons", number);
            if (seeded == null) {
                return Backend.fail("券号不存在");
            }
            if (b.tickets.containsKey(number)) {
                return Backend.fail("该券已被添加");
            }
            newTicket(b, user, number, seeded.getInt("cardType"), seeded.getString("goodsId"), seeded.getString("ticketValue"));
            return Backend.ok(new JSONObject().put("cardType", seeded.getInt("cardType")));
        });
        b.routes.put("platformTicketApi/getPlatformCodeAjax", req -> {
            JSONObject t = own(b, req);
            if (t == null) {
                return Backend.fail("券不存在");
            }
            JSONObject g = HomeApi.findById(b, "goods", t.getString("goodsId"));
            String[] range = {g.getString("startDate"), g.getString("endDate")};
            return Backend.ok(new JSONObject(t.toString()).put("ticketCode", t.get("ticketNum")).put("goodsName", g.get("name"))
                    .put("imgUrl", b.url(g.getString("imgUrl"))).put("startDate", range[0]).put("endDate", range[1])
                    .put("storesCount", g.getJSONArray("storeIds").length()).put("useRule", g.get("useRule"))
                    .put("codeImg", b.url("platformTicketApi/qr?ticketNum=" + t.get("ticketNum"))).put("isOverdue", overdue(t) ? 1 : 0));
        });
        b.routes.put("platformTicketApi/qr", req -> {
            BitMatrix matrix = new QRCodeWriter().encode(req.get("ticketNum"), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Backend.Reply("image/png", out.toByteArray());
        });
        b.routes.put("platformTicketApi/getPlatformCodeLocation", req -> {
            JSONObject t = own(b, req);
            if (t == null) {
                return Backend.fail("券不存在");
            }
            JSONArray stores = HomeApi.findById(b, "goods", t.getString("goodsId")).getJSONArray("storeIds");
            JSONObject store = HomeApi.findById(b, "stores", stores.getString(0));
            return Backend.ok(new JSONObject().put("storesBean", new JSONObject().put("id", store.get("id"))
                    .put("name", store.get("name")).put("address", store.get("address"))));
        });
        b.routes.put("platformTicketApi/storeVerification", req -> verify(b, own(b, req), req.get("storeId")));
        b.routes.put("platformTicketApi/verification", req -> verify(b, b.tickets.get(req.get("ticketNum")), req.get("storeId")));
        b.routes.put("platformTicketApi/useRule", req -> {
            JSONObject g = HomeApi.findById(b, "goods", req.get("goodsId"));
            return g == null ? null : Backend.html("使用规则", g.getString("useRule"));
        });
    }

    private static boolean overdue(JSONObject t) throws Exception {
        return t.getString("expireDate").replace(".", "-").compareTo(OrderApi.now().substring(0, 10)) < 0;
    }

    private static JSONObject own(Backend b, Backend.Req req) throws Exception {
        String user = b.user(req);
        JSONObject t = b.tickets.get(req.get("ticketNum"));
        return t != null && t.getString("mobile").equals(user) ? t : null;
    }

    /** Marks the coupon used at the store; a used, overdue or unknown one is refused. */
    private static JSONObject verify(Backend b, JSONObject t, String storeId) throws Exception {
        if (t == null) {
            return Backend.fail("券不存在");
        }
        if (t.getInt("status") == 1) {
            return Backend.fail("该券已核销");
        }
        if (overdue(t)) {
            return Backend.fail("该券已过期");
        }
        JSONObject store = HomeApi.findById(b, "stores", storeId);
        if (store == null || !Backend.contains(HomeApi.findById(b, "goods", t.getString("goodsId")).getJSONArray("storeIds"), storeId)) {
            return Backend.fail("该门店不支持此券");
        }
        t.put("status", 1).put("verTime", OrderApi.now()).put("storesName", store.get("name"));
        for (JSONObject order : b.orders.values()) {
            JSONArray tickets = order.getJSONArray("tickets");
            for (int i = 0; i < tickets.length(); i++) {
                if (tickets.getJSONObject(i).getString("ticketNum").equals(t.getString("ticketNum"))) {
                    tickets.getJSONObject(i).put("statusStr", "已使用");
                }
            }
        }
        return Backend.ok(new JSONObject().put("storeName", store.get("name")).put("verTime", t.get("verTime")));
    }
}
