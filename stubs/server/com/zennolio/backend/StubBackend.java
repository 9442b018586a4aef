// Stand-in for the game's sign-in and billing backend, which is not part of this project: a plain
// HTTPS server that answers the SDK's requests from in-memory accounts, sessions, phone codes,
// gifts, coupons and orders. Orders stay unpaid; only a test's call to markPaid makes one paid.
package com.zennolio.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubBackend {
    /**
     * Operator settings that the answers read, 0 = off; a test may change them. gamenotice 1: the
     * agreement dialog on first run; newsShow 1: the notice pop-up; updateType 1, 2 or 3: an update.
     * platform: the login and pay path that lyZt.php answers, "1" the official one, "0" the channel's.
     */
    public volatile int gamenotice, newsShow, updateType;
    public volatile String platform = "1";

    private final HttpsServer server;
    private final Random rnd = new Random();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), codePhones = new HashMap<>(), giftCodes = new HashMap<>();
    private final Map<String, LinkedList<String>> devices = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, Integer> qr = new HashMap<>();
    private final Set<String> generated = new HashSet<>(), paid = new HashSet<>();
    private final Gift[] gifts = {new Gift("1", "新手礼包", "金币x100", false), new Gift("2", "绑定手机礼包", "钻石x10", true)};
    private static final String[][] ARTICLES = {{"1", "101", "版本更新公告", "<p>新版本已上线。</p>"},
            {"2", "201", "停服维护公告", "<p>本周三停服维护两小时。</p>"}, {"3", "301", "新手攻略", "<p>每日签到可领金币。</p>"}};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private int seq = 10000;

    /** One request as received: the path with its query, and the form parameters of its body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private static final class Account {
        String uid, uname, pwd, phone = "", idcard = "", truename = "";
        int adult, wechat;
        boolean quick, fresh = true;
        final List<Map<String, Object>> active = new ArrayList<>(), inactive = new ArrayList<>();
    }

    private static final class Gift {
        final String hd, name, content;
        final boolean needPhone;
        int left = 100;

        Gift(String hd, String name, String content, boolean needPhone) {
            this.hd = hd;
            this.name = name;
            this.content = content;
            this.needPhone = needPhone;
        }
    }

    private StubBackend(HttpsServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1:httpsPort with the key "server" of a PKCS12 keystore. */
    public static StubBackend start(int httpsPort, File keystore, char[] password) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(keystore, password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        StubBackend backend = new StubBackend(server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to this phone and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Marks an order paid, so that pay queries for it answer paid; false if unknown or already paid. */
    public synchronized boolean markPaid(String orderId) {
        return orders.containsKey(orderId) && paid.add(orderId);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Parameters of the last request whose do or op is action, or whose path ends with it. */
    public synchronized Map<String, String> lastRequest(String action) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request request = requests.get(i);
            if (action.equals(request.params.get("do")) || action.equals(request.params.get("op")) || request.path.endsWith(action)) {
                return request.params;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String kv : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                params.put(kv.substring(0, i), decode(kv.substring(i + 1)));
            }
        }
        // face.<domain> -> <domain>, the port kept
        String domain = exchange.getRequestHeaders().getFirst("Host").replaceFirst("^[^.]*\\.", "");
        Object answer;
        int status = 200;
        synchronized (this) {
            requests.add(new Request(exchange.getRequestURI().toString(), params));
            try {
                answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().toString(), params, domain);
            } catch (RuntimeException e) {
                answer = err(0, e.toString());
                status = 500;
            }
        }
        if (answer == null) {
            answer = err(0, "not found");
            status = 404;
        }
        byte[] out = GSON.toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String path, String uri, Map<String, String> params, String domain) {
        Account user = sessions.get(params.get("phpsessid"));
        if (user == null && params.containsKey("user_name") && !"1".equals(params.get("mtype")) && !"67".equals(params.get("mtype"))) {
            // another channel's user: the check of its session with the channel's server is not
            // rebuilt, so the user that the channel signed in is taken as signed in here
            user = newAccount(params.get("user_name"), "", "");
            user.uid = params.get("user_id");
            sessions.put(params.get("phpsessid"), user);
        }
        String act = params.containsKey("do") ? params.get("do") : params.getOrDefault("op", "");
        switch (path) {
            case "/mpsw/index.php":
                return account(act, params, user, domain);
            case "/mpsw/pm.php":
                return pay(act, params, user, domain);
            case "/mpsw/lyZt.php":
                return ok("platform", platform);
            case "/mpsw/p_change.php":
                return ok("pay_do", "alipay_aop", "hb_pay_do", "ym_hb_aop");
            case "/sdk/heart":
                return ok("info", sm(byUid(params.get("user_id")), map("use_heart", 1)));
            case "/mvc/web/index.php":
                if (!uri.endsWith("report-rule")) {
                    return ok();
                }
                Map<String, Object> data = map("report", 1, "is_report_reg", 0);
                if ("5".equals(params.get("type"))) {
                    data.put("ext", map("money", "" + Math.round(JsonParser.parseString(params.get("ext")).getAsJsonObject().get("money").getAsDouble())));
                }
                return ok("data", data);
            case "/api/index.php":
                if (user == null) {
                    return err(0, "请先登录");
                }
                user.wechat = 1;
                return ok();
            case "/face/andUserInfo.php": case "/face/tj.php": case "/sdk/up_log": case "/sdk/event_trace":
            case "/mpsw/sdkErrorLog.php": case "/mpsw/tou_tiao_activation.php": case "/mpsw/payCloseLog.php": case "/mpsw/log.php":
                return ok();
            default:
                return null;
        }
    }

    private Object account(String act, Map<String, String> params, Account user, String domain) {
        String phone = params.get("phone"), code = params.get("code"), sid = params.get("phpsessid");
        Account named = accounts.get(params.get("uname"));
        switch (act) {
            case "update":
                return ok("domain_status", 1, "domain_list", List.of(domain), "gamenotice", gamenotice,
                        "gamedict", map("gametitle", "用户协议", "gametext", "请阅读并同意用户协议。", "gameage", "适龄提示：16+",
                                "gamepriv", "隐私政策", "gametextment", "《用户协议》", "gametextpriv", "《隐私政策》"),
                        "mixed_sdk_url", "https://face." + domain + "/mixed/", "agreement_checked", 1, "agreement_url", "", "use_heart", 1, "heart_time", 60, "show_buoy", 1);
            case "news":
                return ok("show", newsShow, "url", "https://face." + domain + "/notice.html");
            case "forcedUpdate":
                return ok("data", map("update", updateType > 0 ? 1 : 0, "type", updateType, "url", "https://image." + domain + "/game.apk",
                        "text", "发现新版本", "down_type", "0"));
            case "loginInitConfig":
                return ok("data", map("float_window", 1, "internal_imeis", List.of(), "ym_hb", 1, "coupon_open", 1, "club_state", 0,
                        "club_url", "", "eventInfo", map("status", false, "icon", "", "address", ""), "red_tip", redTip(user), "coupon_dot", 1,
                        "switch_official", 0, "scan_switch", 1, "official_url", ""));
            case "kf":
                return ok("data", map("kft", "400-000-0000", "kfq", "10000", "kfq_url", "mqqwpa://im/chat?chat_type=wpa&uin=10000",
                        "pyq_url", "mqqapi://card/show_pslcard?uin=20000&card_type=group", "pyq_key", "20000", "gamePlayer", "游戏服务号",
                        "contactURL", "https://face." + domain + "/kf.html"));
            case "pmd":
                return ok("data", List.of(map("title", "充值即时到账")));
            case "getArticleList": {
                List<Object> list = new ArrayList<>();
                for (String[] article : ARTICLES) {
                    if (article[0].equals(params.get("type"))) {
                        list.add(map("id", article[1], "title", article[2], "create_time", "2024-01-01", "image", ""));
                    }
                }
                int total = list.size(), page = Integer.parseInt(params.getOrDefault("page", "1"));
                return ok("data", map("list", list.subList(Math.min((page - 1) * 20, total), Math.min(page * 20, total)), "num", total));
            }
            case "getArticleDetail":
                for (String[] article : ARTICLES) {
                    if (article[1].equals(params.get("id"))) {
                        return ok("data", map("title", article[2], "creator", "运营团队", "create_time", "2024-01-01", "content", article[3]));
                    }
                }
                return err(0, "文章不存在");
            case "get_reg_user": {
                String name;
                do {
                    name = "xx" + (100000 + rnd.nextInt(900000));
                } while (accounts.containsKey(name));
                generated.add(name);
                return ok("uname", name, "pwd", "" + (10000000 + rnd.nextInt(90000000)));
            }
            case "reg":
                if (isBlank(params.get("uname")) || isBlank(params.get("pwd"))) {
                    return err(0, "账号和密码不能为空");
                }
                if (named != null) {
                    return err(0, "账号已存在");
                }
                return signedIn(newAccount(params.get("uname"), params.get("pwd"), ""));
            case "login":
                if (named == null) {
                    return err(0, "账号不存在");
                }
                return pwdOk(named, params.get("pwd")) ? login(named, params.get("uuid")) : err(0, "密码错误");
            case "getuuid": {
                List<Object> list = new ArrayList<>();
                for (String name : devices.getOrDefault(params.get("uuid"), new LinkedList<>())) {
                    if (accounts.containsKey(name)) {
                        list.add(map("u", name, "p", md5(accounts.get(name).pwd), "s", true, "is_yyb", 0));
                    }
                }
                return ok("data", list);
            }
            case "get_login_phone_code":
                return isPhone(phone) ? ok("sessionid", send(phone), "msg", "验证码已发送") : err(0, "手机号格式错误");
            case "check_login_phone_code": {
                String codePhone = codePhones.get(sid);
                if (!codeOk(codePhone, code)) {
                    return err(0, "验证码错误");
                }
                Account existing = byPhone(codePhone);
                return login(existing != null ? existing : newAccount(codePhone, "" + (10000000 + rnd.nextInt(90000000)), codePhone), params.get("uuid"));
            }
            case "reg_phone": {
                String codePhone = codePhones.get(sid);
                if (!codeOk(codePhone, code)) {
                    return err(0, "验证码错误");
                }
                if (byPhone(codePhone) != null || accounts.containsKey(codePhone) || isBlank(params.get("pwd"))) {
                    return err(0, "手机号已注册或密码为空");
                }
                return signedIn(newAccount(codePhone, params.get("pwd"), codePhone));
            }
            case "getpwd_mobile_code":
                if (named == null || !named.phone.equals(phone)) {
                    return err(0, "账号与手机号不匹配");
                }
                return ok("sessionid", send(phone), "msg", "验证码已发送");
            case "getpwd_mobile_check": case "getpwd_mobile_reset_with_code":
                if (named == null || !named.phone.equals(phone) || !codeOk(phone, code)) {
                    return err(0, "验证码错误");
                }
                if (act.equals("getpwd_mobile_check")) {
                    sessions.put(sid, named);
                } else {
                    named.pwd = params.get("newpwd");
                }
                return ok();
            default:
                break;
        }
        if (user == null) {
            return err(0, "请先登录");
        }
        switch (act) {
            case "unlogin":
                sessions.remove(sid);
                return ok();
            case "getpwd_mobile_reset":
                if (!user.uname.equals(params.get("uname"))) {
                    return err(0, "账号不匹配");
                }
                user.pwd = params.get("newpwd");
                return ok("msg", "密码重置成功");
            case "password": case "changePasswordWithCode":
                if (!pwdOk(user, params.get("pwd"))) {
                    return err(0, "原密码错误");
                }
                if (act.equals("changePasswordWithCode") && !codeOk(user.phone, code)) {
                    return err(0, "验证码错误");
                }
                user.pwd = params.get("newpwd");
                return ok("msg", "密码修改成功");
            case "bind_phone_code":
                if (!isPhone(phone)) {
                    return err(0, "手机号格式错误");
                }
                send(phone, sid);
                return ok("msg", "验证码已发送");
            case "bind_phone":
                if (!codeOk(codePhones.get(sid), code)) {
                    return err(0, "验证码错误");
                }
                user.phone = codePhones.get(sid);
                return ok("msg", "绑定成功");
            case "get_self_phone_code":
                if (user.phone.isEmpty()) {
                    return err(-16, "未绑定手机");
                }
                send(user.phone);
                return ok("msg", "验证码已发送");
            case "checkChangeBindPhoneCode":
                return codeOk(user.phone, code) ? ok() : err(0, "验证码错误");
            case "checkBindPhones":
                return ok("code", user.phone.isEmpty() ? -16 : 1);
            case "setFcm": {
                String id = params.getOrDefault("idcard", "");
                int adult;
                try {
                    adult = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(LocalDate.now()) ? 2 : 1;
                } catch (RuntimeException e) {
                    adult = 0;
                }
                if (adult == 0 || id.length() != 18 || isBlank(params.get("truename"))) {
                    return err(0, "身份证号或姓名有误");
                }
                user.idcard = id;
                user.truename = params.get("truename");
                user.adult = adult;
                return ok("msg", "认证成功", "data", map("adult", adult));
            }
            case "accountUp":
                if (!"2".equals(params.get("type"))) {
                    return ok("state", user.quick ? 1 : 0);
                }
                if (!codeOk(user.phone, params.get("phone_code"))) {
                    return err(0, "验证码错误");
                }
                if (named != null || isBlank(params.get("uname")) || isBlank(params.get("pwd"))) {
                    return err(0, "账号已存在或密码为空");
                }
                accounts.remove(user.uname);
                user.uname = params.get("uname");
                user.pwd = params.get("pwd");
                user.quick = false;
                accounts.put(user.uname, user);
                return ok("msg", "升级成功");
            case "accountUpCode":
                if (user.phone.isEmpty()) {
                    return err(-16, "请先绑定手机");
                }
                if (named != null) {
                    return err(0, "账号已存在");
                }
                send(user.phone);
                return ok("msg", "验证码已发送");
            case "gamecode": {
                List<Object> list = new ArrayList<>();
                for (Gift gift : gifts) {
                    String giftCode = giftCodes.get(user.uid + "/" + gift.hd);
                    list.add(map("hd", gift.hd, "name", gift.name, "content", gift.content, "usage", "游戏内邮件领取", "img", "", "num", "" + gift.left,
                            "remain_per", gift.left, "had", giftCode == null ? 0 : 1, "code", giftCode == null ? "" : giftCode, "s_date", "2024-01-01", "e_date", "2099-12-31"));
                }
                return ok("data", list);
            }
            case "get_gamecode": {
                Gift gift = null;
                for (Gift each : gifts) {
                    if (each.hd.equals(params.get("hd"))) {
                        gift = each;
                    }
                }
                if (gift == null || gift.left == 0 || giftCodes.containsKey(user.uid + "/" + gift.hd)) {
                    return err(0, "礼包不存在、已领完或已领取");
                }
                if (gift.needPhone && user.phone.isEmpty()) {
                    return map("ret", 0, "msg", "请先绑定手机", "data", map("needPayMore", false, "needBindPhone", true, "needBindIdCard", false));
                }
                gift.left--;
                String giftCode = "GC" + (10000000 + rnd.nextInt(90000000));
                giftCodes.put(user.uid + "/" + gift.hd, giftCode);
                return ok("msg", "领取成功", "code", giftCode);
            }
            case "couponList":
                return ok("data", map("list", map("active", user.active, "inactive", user.inactive)));
            case "receiveCoupon":
                for (Map<String, Object> coupon : user.inactive) {
                    if (coupon.get("coupon_id").equals(params.get("coupon_id")) && coupon.get("one_more").equals(1)) {
                        coupon.put("one_more", 0);
                        user.active.add(coupon(coupon.get("title"), coupon.get("description"), coupon.get("coupon_money"), coupon.get("min_order_money"), "2099-12-31"));
                        return ok("msg", "领取成功");
                    }
                }
                return err(0, "该优惠券不能再领取");
            case "scanQrOpt": {
                String token = params.getOrDefault("token", ""), step = params.get("step");
                if ("init".equals(step)) {
                    qr.put(token, 101);
                }
                Integer status = qr.get(token);
                if (status == null || token.isEmpty()) {
                    return err(0, "二维码已失效");
                }
                // 101 scanned, 102 confirmed here, 100 signed in on the other device
                status = "affirm".equals(step) ? 102 : "poll".equals(step) && status == 102 ? 100 : status;
                qr.put(token, status);
                return ok("data", map("scanStatus", status));
            }
            default:
                return err(0, "unknown do");
        }
    }

    private Object pay(String act, Map<String, String> params, Account user, String domain) {
        if (act.equals("order")) {
            if (user == null) {
                return err(0, "请先登录");
            }
            String oi = "XO" + ++seq;
            orders.put(oi, params);
            return ok("data", sm(user, map("oi", oi, "extension", params.getOrDefault("ext", ""), "ntfUrl", "")));
        }
        String oi = params.get("oi");
        Map<String, String> order = orders.get(oi);
        if (order == null) {
            return err(0, "订单不存在");
        }
        switch (act) {
            case "Payquery":
                return paid.contains(oi) ? ok("msg", "支付成功", "is_report", 0, "bps", 0) : err(0, "订单未支付");
            case "alipay_aop": case "hb_aop_ym":
                return ok("data", "oi=" + oi + "&money=" + order.get("oiM"));
            case "w_htm": case "w_ym": case "hb_w_ym": case "qr_htm": case "qr_ym":
                return ok("data", "https://face." + domain + "/mpsw/pay.html?op=" + act + "&oi=" + oi);
            default:
                return err(0, "unknown op");
        }
    }

    private Account newAccount(String uname, String pwd, String phone) {
        Account account = new Account();
        account.uid = "" + ++seq;
        account.uname = uname;
        account.pwd = pwd;
        account.phone = phone;
        account.quick = generated.remove(uname);
        account.active.add(coupon("新人券", "满30元可用", 6, 30, "2099-12-31"));
        Map<String, Object> old = coupon("回归券", "满10元可用", 3, 10, "2024-01-01");
        old.put("one_more", 1);
        account.inactive.add(old);
        accounts.put(uname, account);
        return account;
    }

    private Map<String, Object> coupon(Object title, Object description, Object money, Object min, String expire) {
        return map("coupon_id", "" + ++seq, "coupon_code", "CP" + (10000000 + rnd.nextInt(90000000)), "title", title,
                "description", description, "coupon_money", money, "min_order_money", min, "expire_date", expire,
                "expire_date_text", expire + "到期", "dot", 1);
    }

    /** A new session for the account, answered with the fields of LoginReturn. */
    private Map<String, Object> signedIn(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        Map<String, Object> result = sm(account, ok("msg", "登录成功", "uid", account.uid, "uname", account.uname, "sessionid", sid, "p", md5(account.pwd),
                "bindPhone", account.phone.isEmpty() ? "0" : "1", "phone", account.phone, "mobile", account.phone.replaceFirst("^(\\d{3})\\d{4}", "$1****"),
                "bps", 0, "adult", account.adult, "fcm", account.adult == 0 ? "0" : "1", "id_card", account.idcard, "true_name", account.truename,
                "bind_wechat", account.wechat, "isNew", account.fresh ? 1 : 0, "next_step", ""));
        result.put("sm_s", map("login", result.get("is_sm_pop")));
        return result;
    }

    private Map<String, Object> login(Account account, String uuid) {
        Map<String, Object> result = signedIn(account);
        account.fresh = false;
        LinkedList<String> names = devices.computeIfAbsent(uuid, k -> new LinkedList<>());
        names.remove(account.uname);
        names.addFirst(account.uname);
        return result;
    }

    /** Anti-addiction fields: minors get the tip. */
    private static Map<String, Object> sm(Account account, Map<String, Object> into) {
        boolean minor = account != null && account.adult == 2;
        into.put("is_sm_pop", minor ? 1 : 0);
        into.put("sm_message", minor ? "未成年人每日游戏时长受限，请合理安排游戏时间。" : "");
        into.put("sm_buttons", minor ? List.of("btn_submit_close_dialog") : List.of());
        return into;
    }

    /** Sends a new code to the phone and returns the session id that ties a later check to it. */
    private String send(String phone) {
        return send(phone, UUID.randomUUID().toString().replace("-", ""));
    }

    private String send(String phone, String sid) {
        codes.put(phone, String.format("%06d", rnd.nextInt(1000000)));
        codePhones.put(sid, phone);
        return sid;
    }

    /** A code is good once: the right one is used up. */
    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && codes.remove(phone, code);
    }

    /** 1 while a gift is left that the account has not claimed: the red dot of the float button. */
    private int redTip(Account account) {
        for (Gift gift : gifts) {
            if (account != null && gift.left > 0 && !giftCodes.containsKey(account.uid + "/" + gift.hd)) {
                return 1;
            }
        }
        return 0;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /** The plain password, or its MD5 as the SDK sends a saved one. */
    private static boolean pwdOk(Account account, String pwd) {
        return account.pwd.equals(pwd) || md5(account.pwd).equals(pwd);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Form values are read as a form decoder does; a value that is not valid percent-encoding stays as sent. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            result.put((String) kv[i], kv[i + 1]);
        }
        return result;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> result = map("ret", 1, "msg", "");
        result.putAll(map(kv));
        return result;
    }

    private static Map<String, Object> err(int ret, String msg) {
        return map("ret", ret, "msg", msg);
    }
}
