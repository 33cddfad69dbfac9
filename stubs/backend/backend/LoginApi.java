/*
 * Picture codes are kept per deviceId, and the first SMS request removes the code whatever the
 * result. That request then checks the mobile and stores a six-digit code for it, which it prints
 * to standard output rather than sending. Login uses up that code, links any openId to the mobile,
 * and returns a token from b.login. The WeChat grant logs in only openIds linked this way, and
 * those links are held in memory only.
 */
package backend;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Stand-in endpoints: picture code, SMS code, login, WeChat grant, logout, and the info pages. */
class LoginApi {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        Map<String, String> wechatBound = new ConcurrentHashMap<>();
        b.routes.put("loginApi/createCode", req -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            b.pictureCodes.put(req.get("deviceId"), code);
            return new Backend.Reply("image/png", picture(code));
        });
        b.routes.put("loginApi/getSmsCode", req -> {
            String expected = b.pictureCodes.remove(req.get("deviceId"));
            if (expected == null || !expected.equalsIgnoreCase(req.get("imgCode"))) {
                return Backend.fail("图片验证码错误");
            }
            if (!req.get("mobile").matches("1\\d{10}")) {
                return Backend.fail("手机号格式不正确");
            }
            String sms = String.valueOf(100000 + RANDOM.nextInt(900000));
            b.smsCodes.put(req.get("mobile"), sms);
            System.out.println("backend stand-in: SMS code for " + req.get("mobile") + " is " + sms);
            return Backend.ok(null);
        });
        b.routes.put("loginApi/loginAjax", req -> {
            String mobile = req.get("mobile");
            String sms = b.smsCodes.get(mobile);
            if (sms == null || !sms.equals(req.get("smsCode"))) {
                return Backend.fail("短信验证码错误");
            }
            b.smsCodes.remove(mobile);
            if (!req.get("openId").isEmpty()) {
                wechatBound.put(req.get("openId"), mobile);
            }
            return loggedIn(b, mobile);
        });
        b.routes.put("loginApi/grantAuthWx", req -> {
            String openId = "wx-" + req.get("code");
            String mobile = wechatBound.get(openId);
            if (mobile == null) {
                return Backend.ok(new JSONObject().put("isBind", 0).put("openId", openId).put("unionId", "union-" + req.get("code")));
            }
            JSONObject answer = loggedIn(b, mobile);
            answer.getJSONObject("data").put("isBind", 1);
            return answer;
        });
        b.routes.put("loginApi/logoutAjax", req -> {
            b.tokens.remove(req.headers.getOrDefault("token", ""));
            return Backend.ok(null);
        });
        b.routes.put("info", req -> {
            JSONObject page = b.seed.getJSONObject("infoPages").optJSONObject(req.get("k"));
            return page == null ? null : Backend.html(page.getString("title"), page.getString("body"));
        });
    }

    private static JSONObject loggedIn(Backend b, String mobile) throws Exception {
        String token = b.login(mobile);
        return Backend.ok(new JSONObject().put("token", token).put("user", b.users.get(mobile)));
    }

    private static byte[] picture(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 18, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
