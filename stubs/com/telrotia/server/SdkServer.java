/*
 * Stand-in for the SDK's game server, and for the WeChat and QQ user-info servers that sign-in
 * reads: a small HTTPS server on this machine (port 443) holding its state in memory. The hosts
 * file stubs/hosts points their host names at 127.0.0.1 and stubs/server.jks holds its
 * self-signed certificate (give both with -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore).
 * Every answer is the envelope the SDK parses, {status, msg, data, sdkLoginInfo}, computed from
 * the request and the accounts, codes, orders and records made so far. Payments are never made
 * here: an order stays unpaid. A login by a banned account (User.banned) answers 404 with a ban
 * notice and the account's uid.
 */
package com.telrotia.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServer {

    /** One account, whichever way it signed in. */
    public static class User {
        public int uid;
        public String account;
        public String password = "";
        public String phone;
        public String showName;
        public String token;
        public String realname;
        public String idNumber;
        public boolean banned;
        public final Map<String, Object> extra = new HashMap<>();
    }

    interface Api {
        Object answer(Map<String, String> p, User user) throws Exception;
    }

    /** An answer other than 200. */
    static class Failure extends Exception {
        final int status;

        Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The answer of a login: data, msg and sdkLoginInfo. */
    static class Login {
        final User user;
        final boolean created;

        Login(User user, boolean created) {
            this.user = user;
            this.created = created;
        }
    }

    /** Latest version of the game; the example's manifest has versionCode 1. */
    static final int LATEST_VERSION = 1;
    /** Seconds an anonymous player plays before being asked to bind a phone. */
    static final int ANONYMOUS_TIME = 300;

    private static HttpsServer server;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, Api> APIS = new HashMap<>();
    private static final Map<String, Api> OPEN_APIS = new HashMap<>();
    public static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> captchas = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    private static String lastCaptcha;
    private static int lastUid = 10000;
    /** Everything posted to the report endpoints, newest last. */
    public static final List<Map<String, String>> reports = new ArrayList<>();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            listen();
        } catch (Exception e) {
            throw new IllegalStateException("SDK server stand-in could not start", e);
        }
    }

    private static void listen() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/server.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SDK server stand-in on https://www.game-sdk.example (127.0.0.1:443)");
    }

    /** The code the last SMS to this phone carried, as the player reads it off the phone. */
    public static String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code drawn on the last captcha image, as the player reads it off the screen. */
    public static String lastCaptchaCode() {
        return lastCaptcha;
    }

    static {
        OPEN_APIS.put("/mobile/activation/getLoginBtn", (p, u) -> map("btns", map("wx", 1, "qq", 1, "mobile", 1, "any", 1)));
        OPEN_APIS.put("/mobile/appGame/getLatestVersion", (p, u) -> map("ver", LATEST_VERSION, "content", "发现新版本 " + LATEST_VERSION,
                "url", "https://www.game-sdk.example/download/" + p.get("appId") + "-" + LATEST_VERSION + ".apk"));
        OPEN_APIS.put("/mobile/login/anyLogin", (p, u) -> anyLogin(p));
        OPEN_APIS.put("/mobile/AppGame/getNowActivityInfo", (p, u) -> map("img", "https://www.game-sdk.example/activity/" + p.get("appId") + ".png"));
        OPEN_APIS.put("/mobile/?ct=captcha", (p, u) -> captcha());
        OPEN_APIS.put("/mobile/?ct=captcha&ac=checkCode", (p, u) -> {
            checkCaptcha(p.get("img_code_key"), p.get("img_code"));
            return "";
        });
        OPEN_APIS.put("/mobile/?ct=sendCode&ac=sendMobileCode", (p, u) -> {
            checkCaptcha(p.get("img_code_key"), p.get("img_code"));
            return sendSms(p.get("mobile"));
        });
        OPEN_APIS.put("/mobile/appGame/mobileReg", (p, u) -> mobileReg(p));
        OPEN_APIS.put("/mobile/appGame/mobileLogin", (p, u) -> {
            User user = users.get("phone:" + p.get("account"));
            if (user == null || !user.password.equals(p.get("password"))) {
                throw new Failure(400, "账号或密码错误");
            }
            return new Login(user, false);
        });
        OPEN_APIS.put("/?ct=azservice&ac=mobileEditPasswdSendCode", (p, u) -> {
            if (!users.containsKey("phone:" + p.get("mobile"))) {
                throw new Failure(400, "该手机号未注册");
            }
            return sendSms(p.get("mobile"));
        });
        OPEN_APIS.put("/?ct=azservice&ac=mobileEditPasswd", (p, u) -> {
            User user = users.get("phone:" + p.get("mobile"));
            checkSms(p.get("mobile"), p.get("code"));
            if (user == null || !p.get("new_pass").equals(p.get("again_pass"))) {
                throw new Failure(400, "两次输入的密码不一致");
            }
            user.password = p.get("new_pass");
            return "密码修改成功";
        });
        OPEN_APIS.put("/mobile/appGame/oneClickLogin", (p, u) -> {
            String phone = p.get("loginToken");
            return findOrCreate("phone:" + phone, phone, md5(phone + RANDOM.nextLong()).substring(0, 8), phone);
        });
        OPEN_APIS.put("/mobile/appGame/thirdLogin", (p, u) -> {
            Map<?, ?> account = GSON.fromJson(p.get("account"), Map.class);
            Object id = account.get("unionid") != null ? account.get("unionid") : account.get("openid");
            Login login = findOrCreate(p.get("regType") + ":" + id, String.valueOf(id), "", null);
            login.user.showName = String.valueOf(account.get("nickname"));
            return login;
        });
        // Any code is accepted, and appid and secret are not checked. The token is just "wx-" plus
        // the code. WeChat's own endpoint also returns expires_in, refresh_token and scope, and
        // answers an invalid code with errcode and errmsg.
        OPEN_APIS.put("/sns/oauth2/access_token", (p, u) -> map("access_token", "wx-" + p.get("code"), "openid", md5("wx" + p.get("code"))));
        // The access token is not checked, and the answer holds only openid, unionid, nickname and
        // an empty headimgurl, always with a unionid. WeChat's userinfo also carries fields such
        // as sex, city and country, and gives unionid only for apps bound to an open-platform
        // account.
        OPEN_APIS.put("/sns/userinfo", (p, u) -> map("openid", p.get("openid"), "unionid", "u" + p.get("openid"),
                "nickname", "微信" + p.get("openid").substring(0, 4), "headimgurl", ""));
        // No token or app key is checked, and only ret, nickname and figureurl_qq_2 come back.
        // QQ's get_user_info also returns msg and further fields such as gender and other figure
        // URLs.
        OPEN_APIS.put("/user/get_user_info", (p, u) -> map("ret", 0, "nickname", "QQ" + p.get("openid"), "figureurl_qq_2", ""));
        // The openid given back is the access token itself. QQ's oauth2.0/me answers with
        // client_id and openid in the same callback wrapper, and adds unionid only when it is
        // asked for with unionid=1.
        OPEN_APIS.put("/oauth2.0/me", (p, u) -> "callback( " + GSON.toJson(map("openid", p.get("access_token"), "unionid", md5("qq" + p.get("access_token")))) + " );\n");
        OPEN_APIS.put("/mobile/activation/index", (p, u) -> report(p));
        OPEN_APIS.put("/mobile/?ct=tracks&ac=sdkCallback", (p, u) -> report(p));

        APIS.put("/?ct=azmember&ac=getMemberInfo", (p, u) -> map("uid", u.uid, "bindPhone", u.phone == null ? 0 : 1, "phone", u.phone == null ? "" : u.phone));
        APIS.put("/mobile/index/getIdCardConfigByApp", (p, u) -> {
            boolean minor = u.idNumber != null && age(u) < 18;
            return map("open", 1, "isBind", u.idNumber == null ? 0 : 1, "force", 0,
                    "content", "根据国家规定，游戏用户需要进行实名认证", "tip", minor ? "您是未成年人，每日游戏时间受到限制" : "");
        });
        APIS.put("/mobile/index/getNoIdCardAlertTime", (p, u) -> "600");
        Api bindIdCard = (p, u) -> {
            String id = p.get("idNumber");
            if (p.get("realname").isEmpty() || id == null || !id.matches("\\d{17}[\\dXx]")) {
                throw new Failure(400, "身份证号不正确");
            }
            u.realname = p.get("realname");
            u.idNumber = id;
            return "实名认证成功";
        };
        APIS.put("/mobile/index/bindIdCard", bindIdCard);
        APIS.put("/?ct=azmember&ac=bindId", bindIdCard);
        APIS.put("/mobile/role/reportUserRoleInfo", (p, u) -> report(p));
        APIS.put("/mobile/appGame/getNewRegActIconTips", (p, u) -> u.extra.put("regActShown", true) == null ? "1" : "0");
        APIS.put("/mobile/appGame/getNewRegActPrizeTips", (p, u) -> map("desc", "新注册玩家达到等级即可领取奖励",
                "vlist", java.util.Arrays.asList(java.util.Arrays.asList("等级", "奖励"), java.util.Arrays.asList("10", "5元"), java.util.Arrays.asList("30", "20元"))));
        GameApis.register(APIS, OPEN_APIS);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        parse(query, p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String key = exchange.getRequestURI().getPath();
        if (p.containsKey("ct")) {
            key += "?ct=" + p.get("ct") + (p.containsKey("ac") ? "&ac=" + p.get("ac") : "");
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        String body;
        synchronized (SdkServer.class) {
            try {
                Api open = OPEN_APIS.get(key);
                Api api = APIS.get(key);
                User user = open != null ? null : loggedIn(p);
                Object answer = open != null ? open.answer(p, null) : api == null ? notFound() : api.answer(p, user);
                if ("GET".equals(exchange.getRequestMethod())) {
                    body = answer instanceof String ? (String) answer : GSON.toJson(answer);
                } else {
                    envelope.put("status", 200);
                    if (answer instanceof Login && ((Login) answer).user.banned) {
                        envelope.put("status", 404);
                        envelope.put("msg", "该账号已被封禁");
                        envelope.put("data", map("uid", String.valueOf(((Login) answer).user.uid)));
                    } else if (answer instanceof Login) {
                        Login login = (Login) answer;
                        envelope.put("msg", "登录成功");
                        envelope.put("data", loginData(login));
                        envelope.put("sdkLoginInfo", loginInfo(login.user));
                    } else if (answer instanceof String) {
                        envelope.put("msg", answer);
                        envelope.put("data", answer);
                    } else {
                        envelope.put("msg", "success");
                        envelope.put("data", answer);
                    }
                    body = GSON.toJson(envelope);
                }
            } catch (Failure e) {
                envelope.put("status", e.status);
                envelope.put("msg", e.getMessage());
                envelope.put("data", "");
                body = GSON.toJson(envelope);
            } catch (Exception e) {
                envelope.put("status", 500);
                envelope.put("msg", "服务器错误: " + e);
                envelope.put("data", "");
                body = GSON.toJson(envelope);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object notFound() throws Failure {
        throw new Failure(404, "接口不存在");
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The user whose uid and token the request carries; 201 (login expired) otherwise. */
    private static User loggedIn(Map<String, String> p) throws Failure {
        for (User user : users.values()) {
            if (String.valueOf(user.uid).equals(p.get("uid")) && user.token.equals(p.get("token"))) {
                return user;
            }
        }
        throw new Failure(201, "登录已过期");
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static Object report(Map<String, String> p) {
        reports.add(p);
        return "";
    }

    private static Login anyLogin(Map<String, String> p) throws Exception {
        if (p.get("account").isEmpty()) {
            throw new Failure(400, "无法识别设备");
        }
        Login login = findOrCreate("any:" + p.get("account"), p.get("account"), p.get("password"), null);
        if (!login.user.password.equals(p.get("password"))) {
            throw new Failure(400, "账号或密码错误");
        }
        return login;
    }

    private static Login mobileReg(Map<String, String> p) throws Exception {
        String phone = p.get("account");
        if (users.containsKey("phone:" + phone)) {
            throw new Failure(400, "该手机号已注册");
        }
        checkSms(phone, p.get("vcode"));
        if (p.get("password").length() < 6) {
            throw new Failure(400, "密码至少6位");
        }
        return findOrCreate("phone:" + phone, phone, p.get("password"), phone);
    }

    private static Login findOrCreate(String key, String account, String password, String phone) throws Exception {
        User user = users.get(key);
        boolean created = user == null;
        if (created) {
            user = new User();
            user.uid = ++lastUid;
            user.account = account;
            user.password = password;
            user.phone = phone;
            user.showName = phone != null ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : "玩家" + user.uid;
            users.put(key, user);
        }
        user.token = md5(user.uid + ":" + RANDOM.nextLong());
        return new Login(user, created);
    }

    private static Map<String, Object> loginData(Login login) {
        User user = login.user;
        return map("uid", String.valueOf(user.uid), "showName", user.showName, "userName", user.account, "token", user.token,
                "headPic", "", "password", login.created ? user.password : "", "reg", login.created ? "1" : "0",
                "time", String.valueOf(ANONYMOUS_TIME));
    }

    private static Map<String, Object> loginInfo(User user) throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return map("uid", user.uid, "time", time, "u_token", user.token, "sign", md5(user.uid + time + user.token), "age", age(user));
    }

    private static int age(User user) {
        if (user.idNumber == null) {
            return 0;
        }
        int born = Integer.parseInt(user.idNumber.substring(6, 10));
        return java.time.LocalDate.now().getYear() - born;
    }

    private static Map<String, Object> captcha() throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        String key = md5(code + RANDOM.nextLong());
        captchas.put(key, code);
        lastCaptcha = code;
        return map("imgkey", key, "img", Base64.getEncoder().encodeToString(png(code)));
    }

    static void checkCaptcha(String key, String code) throws Failure {
        if (code == null || !code.equals(captchas.get(key))) {
            throw new Failure(400, "图形验证码错误");
        }
    }

    static String sendSms(String phone) throws Failure {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Failure(400, "请输入正确的手机号");
        }
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return "验证码已发送";
    }

    static void checkSms(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(400, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** Digits 0-9 as 3x5 dot rows, drawn 4 pixels to a dot. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static byte[] png(String code) throws IOException {
        BufferedImage image = new BufferedImage(code.length() * 16 + 4, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String dots = DIGITS[code.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    for (int px = 0; px < 16; px++) {
                        image.setRGB(4 + i * 16 + (d % 3) * 4 + px % 4, 4 + (d / 3) * 4 + px / 4, 0x203080);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
