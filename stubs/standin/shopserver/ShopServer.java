// A stand-in for the shop's own backend server (not the real one): answers every ConstantData URL from in-memory state seeded by seed.json.
package standin.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {
    private static final String SIGN_SEPARATOR = "&cxd&", SESSION_EXPIRED = "登录超时，请重新登录";
    private static final long DAY = 86400000L;

    interface Handler { Object run(User u, Map<String, String> p) throws Exception; }

    private static class Endpoint {
        final String[] keys; final Handler handler;
        Endpoint(String keys, Handler handler) { this.keys = keys.split(" "); this.handler = handler; }
    }

    /** 用户及其全部数据；列表里的元素即各接口 bean 的形状，新的在前 */
    private static class User {
        int id, grade, empower, signDoc, capital, allCapital, integral;
        String phone, token, rongToken, nickname, recName, recPhone, jpushId, alipay;
        Map<String, Object> gift;
        final List<Map<String, Object>> addresses = new ArrayList<>(), orders = new ArrayList<>(), messages = new ArrayList<>(),
                bills = new ArrayList<>(), withdraws = new ArrayList<>(), team = new ArrayList<>(), shares = new ArrayList<>(),
                promos = new ArrayList<>(), commissions = new ArrayList<>(), integralLog = new ArrayList<>();
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>(), lastSms = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastQuery = new ConcurrentHashMap<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new HashMap<>(), byPhone = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<Integer, Integer> stock = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Random rnd = new Random();
    private int userSeq, orderSeq = 100000, addrSeq, msgSeq;

    private ShopServer(int port) throws IOException {
        String path = System.getProperty("shopserver.seed", "stubs/standin/shopserver/seed.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        userSeq = i(seed, "firstUserId") - 1;
        for (JsonElement g : seed.getAsJsonArray("goods")) stock.put(i(g, "id"), i(g, "stock"));
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start(int port) throws IOException { return new ShopServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** 最近一次"发"到该号码的短信验证码，没有则 null */
    public String lastSmsCode(String phone) { return lastSms.get(phone); }

    /** 该号码的用户最近报来的推送注册 id（登录或上报），没有该用户则 null */
    public synchronized String jpushIdOf(String phone) { User u = byPhone.get(phone); return u == null ? null : u.jpushId; }

    /** 最近一次对该接口（如 "promotion/award"）的请求参数，没有则 null */
    public Map<String, String> lastQuery(String path) { return lastQuery.get(path); }

    /** 有人经邀请加入该号码用户的团队（不经本应用）：团队多一名成员 */
    public synchronized void teamJoined(String phone, String nickName, String grade, String capital, int number) {
        byPhone.get(phone).team.add(m("grade", grade, "nickName", nickName, "capital", capital, "number", number));
    }

    /** 该接口（如 "message/list"）此后回答这个 HTTP 状态（如网关故障 502），0 则恢复正常 */
    public void fail(String path, int status) {
        if (status == 0) failing.remove(path);
        else failing.put(path, status);
    }

    /** 后台调整会员等级（晋级或降级） */
    public synchronized void setGrade(String phone, int grade) { byPhone.get(phone).grade = grade; }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[shop stand-in] listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- routes (paths = ConstantData)

    private void on(String path, String signKeys, Handler handler) { endpoints.put(path, new Endpoint(signKeys, handler)); }

    private void routes() {
        on("sms/sendCode", "mobile type", (u, p) -> {
            String ph = p.get("mobile"), ty = p.get("type");
            if (!ph.matches("1\\d{10}")) return err("300", "请输入正确的手机号码");
            if (!ty.equals("1") && !ty.equals("2")) return err("300", "参数错误");
            if (ty.equals("2") && byPhone.containsKey(ph)) return err("300", "该手机号已被绑定");
            String code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(ty + ":" + ph, code);
            lastSms.put(ph, code);
            // No SMS leaves this server: the code is only stored under its type and phone number
            // and printed here, and tests read it back through lastSmsCode.
            System.out.println("[shop stand-in] SMS code for " + ph + ": " + code);
            return done("验证码已发送");
        });
        on("user/login", "username varification jpushId clientType", (u, p) -> {
            String ph = p.get("username"), code = p.get("varification");
            if (code.isEmpty() || !code.equals(sms.get("1:" + ph))) return err("300", "验证码错误");
            sms.remove("1:" + ph);
            User x = byPhone.get(ph);
            if (x == null) x = newUser(ph);
            else byToken.remove(x.token);
            x.token = hex(16);
            x.jpushId = p.get("jpushId");
            byToken.put(x.token, x);
            return ok(m("token", x.token, "userId", x.id));
        });
        on("user/changePhone", "varification userId mobile phone token", (u, p) -> {
            String mob = p.get("mobile");
            if (!p.get("varification").equals(sms.get("2:" + mob))) return err("300", "验证码错误");
            if (!u.phone.equals(p.get("phone"))) return err("300", "原手机号不正确");
            if (byPhone.containsKey(mob)) return err("300", "该手机号已被绑定");
            sms.remove("2:" + mob);
            byPhone.remove(u.phone);
            u.phone = mob;
            byPhone.put(mob, u);
            return done("手机号修改成功");
        });
        on("user/my", "userId token", (u, p) -> ok(m("grade", u.grade, "empower", u.empower, "signDoc", u.signDoc,
                "nickname", u.nickname, "capital", u.capital, "allCapital", u.allCapital, "img", avatar(u),
                "recommendperson", u.recName, "recommendpersonPhone", u.recPhone, "phone", u.phone)));
        on("user/sign", "userId token", (u, p) -> {
            if (u.grade < 2) return err("300", "你暂时不够提现等级");
            u.signDoc = 1;
            return done("签约成功");
        });
        on("user/uploadJpushId", "userId token", (u, p) -> {
            u.jpushId = p.get("jpushId");
            return done("成功");
        });
        on("rong/info", "userId token", (u, p) -> ok(m("tokenId", u.rongToken, "customerId", s(seed, "customerServiceId"))));

        // 商品
        on("home", "userId token", (u, p) -> {
            List<Object> cf = new ArrayList<>(), gl = new ArrayList<>();
            for (JsonElement b : seed.getAsJsonArray("banners"))
                cf.add(m("addressurl", s(b, "link"), "createtime", System.currentTimeMillis(), "id", i(b, "id"), "imgurl", img(s(b, "img")), "position", cf.size()));
            int n = 0;
            for (JsonElement c : seed.getAsJsonArray("categories"))
                if (c.getAsJsonObject().get("home").getAsBoolean())
                    gl.add(m("goodscapital", 0, "id", ++n, "img", img(s(c, "img")), "goodsadvertising", s(c, "advert"), "goodsname", s(c, "name"),
                            "goodsdesc", "", "goodsstock", 0, "isdel", 0, "commodityType", s(c, "type"), "singleType", 0, "jumpType", 1,
                            "updatetime", 0, "ismailing", 0, "isadded", 1, "singlePurchaseType", 0, "isDiscount", 0, "isAffiliated", 0, "goodsinfo", ""));
            for (JsonElement g : seed.getAsJsonArray("goods"))
                if (g.getAsJsonObject().get("home").getAsBoolean())
                    gl.add(m("goodscapital", i(g, "capital"), "id", i(g, "id"), "img", img(s(g, "img")), "goodsadvertising", s(g, "advert"),
                            "goodsname", s(g, "name"), "goodsdesc", img(s(g, "desc")), "goodsstock", stock.get(i(g, "id")), "isdel", 0,
                            "commodityType", s(g, "type"), "singleType", 0, "jumpType", 0, "updatetime", 0, "ismailing", i(g, "mailing"), "isadded", 1,
                            "singlePurchaseType", i(g, "single"), "isDiscount", i(g, "newPrice") < i(g, "capital") ? 1 : 0, "isAffiliated", 0, "goodsinfo", s(g, "advert")));
            return ok(m("cfList", cf, "goodsList", gl));
        });
        on("goods/byType", "userId commodityType token", (u, p) -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement g : seed.getAsJsonArray("goods"))
                if (s(g, "type").equals(p.get("commodityType")))
                    l.add(m("commodityType", s(g, "type"), "createtime", 0, "goodsId", i(g, "id"), "goodsImg", img(s(g, "img")), "goodsNum", s(g, "num"),
                            "goodsadvertising", s(g, "advert"), "goodscapital", i(g, "capital"), "goodsdesc", img(s(g, "desc")), "goodsname", s(g, "name"),
                            "goodsstock", stock.get(i(g, "id")), "singlePurchaseType", i(g, "single"), "singleType", 0, "jumpType", 0));
            return ok(l);
        });
        on("goods/detail", "id userId token", (u, p) -> {
            JsonObject g = goods(Integer.parseInt(p.get("id")));
            if (g == null) return err("300", "商品不存在");
            List<Object> imgs = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("imgs")) imgs.add(m("img", img(e.getAsString())));
            return ok(m("goodsadvertising", s(g, "advert"), "newPrice", i(g, "newPrice"), "goodscapital", i(g, "capital"),
                    "goodsoriginalcapital", i(g, "original"), "ismailing", i(g, "mailing"), "imgList", imgs, "goodsdesc", img(s(g, "desc")),
                    "goodsImg", img(s(g, "img")), "goodsId", i(g, "id"), "goodsname", s(g, "name")));
        });

        // 订单
        on("order/insert", "orderprice userId goodsId goodsidprice goodsnum clientType token", (u, p) -> {
            int id = Integer.parseInt(p.get("goodsId")), num = Integer.parseInt(p.get("goodsnum"));
            JsonObject g = goods(id);
            if (g == null) return err("300", "商品不存在");
            int cap = i(g, "capital");
            if (num < 1) return err("300", "请添加数量");
            if (Integer.parseInt(p.get("goodsidprice")) != cap || Integer.parseInt(p.get("orderprice")) != cap * num)
                return err("300", "商品价格已变动，请重新下单");
            if (i(g, "single") == 1 && num > 1) return err("300", "该商品限购一件");
            if (stock.get(id) < num) return err("300", "库存不足");
            stock.put(id, stock.get(id) - num);
            Map<String, Object> o = newOrder(u, g, num, System.currentTimeMillis());
            msg(u, 2, 1, "您的订单" + o.get("orderCode") + "已提交，请尽快完成支付。");
            return ok(m("orderId", Integer.parseInt((String) o.get("orderId"))));
        });
        on("order/freight", "userId addressId orderId token", (u, p) -> {
            Map<String, Object> o = order(u, p.get("orderId")), a = address(u, p.get("addressId"));
            if (o == null) return err("300", "订单不存在");
            if (a == null) return err("300", "地址不存在");
            int price = freight(o, a);
            return ok(m("price", price, "pricea", price == 0 ? 0 : provinceFee((String) a.get("province")),
                    "productFreightShift", i(seed.getAsJsonObject("freight"), "perExtra")));
        });
        on("pay/app", "orderId userId addressId clientType token remarks", (u, p) -> {
            Map<String, Object> o = order(u, p.get("orderId")), a = address(u, p.get("addressId"));
            if (o == null) return err("300", "订单不存在");
            if ((Boolean) o.get("paid")) return err("300", "订单已支付");
            if (a == null) return err("300", "请选择收货地址");
            String ct = p.get("clientType");
            if (!ct.equals("2") && !ct.equals("3")) return err("300", "不支持的支付方式");
            int postage = freight(o, a);
            o.put("postage", String.valueOf(postage));
            o.put("remarks", p.get("remarks"));
            o.put("orderPenson", a.get("name"));
            o.put("orderPhone", a.get("moblie"));
            o.put("orderAddress", "" + a.get("province") + a.get("city") + a.get("county") + " " + a.get("detail"));
            int total = Integer.parseInt((String) o.get("orderPrice")) + postage;
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            if (ct.equals("2")) {
                JsonObject w = seed.getAsJsonObject("wechat");
                // The prepay id and nonce are made up on the spot, so no WeChat Pay order is
                // placed behind them. The sign below follows WeChat's MD5 app-pay form (sorted
                // fields plus the key, uppercase hex), but it refers to an order WeChat never saw.
                String prepay = "wx" + ts + hex(8), nonce = hex(16);
                String sign = md5("appid=" + s(w, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(w, "partnerid")
                        + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + s(w, "key"));
                return ok(m("appid", s(w, "appid"), "partnerid", s(w, "partnerid"), "prepayid", prepay, "packages", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", ts, "sign", sign));
            }
            String biz = "{\"out_trade_no\":\"" + o.get("orderCode") + "\",\"total_amount\":\"" + yuan(total) + "\",\"subject\":\"" + o.get("goodsName") + "\"}";
            String info = "app_id=" + s(seed.getAsJsonObject("alipay"), "appid") + "&biz_content=" + enc(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(time(System.currentTimeMillis())) + "&version=1.0";
            // The order string says sign_type=RSA2, yet its sign is only the uppercase MD5 hex of
            // the string. Alipay's RSA2 needs an RSA signature made with the app's private key.
            // The PayTask used in the tests never reads this sign; it only echoes the order string
            // back.
            return ok(info + "&sign=" + md5(info));
        });
        on("order/list", "userId startRowNum endRowNum token", (u, p) -> ok(orders(page(u.orders, p))));
        on("order/look", "orderId userId token", (u, p) -> {
            Map<String, Object> o = order(u, p.get("orderId"));
            return o == null ? err("300", "订单不存在") : ok(orders(Collections.singletonList(o)));
        });
        on("order/detail", "orderId userId token", (u, p) -> {
            Map<String, Object> o = order(u, p.get("orderId"));
            if (o == null) return err("300", "订单不存在");
            List<?> log = (List<?>) o.get("log");
            Map<String, Object> d = pick(o, "orderPenson", "orderPhone", "orderAddress", "createTime", "goodsName", "goodsidPrice", "goodsNum",
                    "orderPrice", "orderCode", "postage", "img", "remarks", "companyName", "companyCode");
            d.put("orderLog", log.isEmpty() ? m("content", "暂无物流信息!", "createtime", o.get("createTime")) : log.get(0));
            return ok(Collections.singletonList(d));
        });
        on("order/logistics", "orderId kd100Id userId token", (u, p) -> {
            Map<String, Object> o = order(u, p.get("orderId"));
            if (o == null) return err("300", "订单不存在");
            if (!o.get("kd100Id").equals(p.get("kd100Id"))) return err("300", "快递单号不符");
            return ok(m("orderLogInfo", o.get("log"), "companyName", o.get("companyName"), "companyCode", o.get("companyCode")));
        });

        // 地址
        on("address/list", "userId token", (u, p) -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : u.addresses) if (a.get("status").equals(0)) l.add(a);
            for (Map<String, Object> a : u.addresses) if (!a.get("status").equals(0)) l.add(a);
            return ok(l);
        });
        on("address/default", "userId token", (u, p) -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : u.addresses)
                if (a.get("status").equals(0)) l.add(pick(a, "name", "province", "city", "county", "detail", "moblie", "addressId"));
            return ok(l);
        });
        on("address/insert", "userId name province city county detail moblie status token", (u, p) -> {
            String bad = badAddress(p);
            if (bad != null) return err("300", bad);
            Map<String, Object> a = m("status", 1, "addressId", ++addrSeq);
            fill(a, p);
            u.addresses.add(a);
            if (p.get("status").equals("0") || u.addresses.size() == 1) setDefault(u, a);
            return done("添加成功");
        });
        on("address/update", "userId id name province city county detail moblie status token", (u, p) -> {
            Map<String, Object> a = address(u, p.get("id"));
            if (a == null) return err("300", "地址不存在");
            String bad = badAddress(p);
            if (bad != null) return err("300", bad);
            fill(a, p);
            if (p.get("status").equals("0")) setDefault(u, a);
            else if (a.get("status").equals(0)) keepOneDefault(u, a);
            return done("修改成功");
        });
        on("address/delete", "userId addressId token", (u, p) -> {
            Map<String, Object> a = address(u, p.get("addressId"));
            if (a == null) return err("300", "地址不存在");
            u.addresses.remove(a);
            if (a.get("status").equals(0) && !u.addresses.isEmpty()) setDefault(u, u.addresses.get(0));
            return done("删除成功");
        });
        on("address/setDefault", "userId addressId token", (u, p) -> {
            Map<String, Object> a = address(u, p.get("addressId"));
            if (a == null) return err("300", "地址不存在");
            setDefault(u, a);
            return done("设置成功");
        });

        // 消息
        on("message/list", "userId startRowNum endRowNum token", (u, p) -> ok(page(u.messages, p)));
        on("message/read", "id userId token", (u, p) -> {
            for (Map<String, Object> x : u.messages)
                if (x.get("id").toString().equals(p.get("id"))) {
                    x.put("isread", 0);
                    return done("成功");
                }
            return err("300", "消息不存在");
        });

        // 收益与提现
        on("bill/list", "userId startRowNum endRowNum token", (u, p) -> ok(page(u.bills, p)));
        on("withdraw/records", "userId startRowNum endRowNum token", (u, p) -> ok(page(u.withdraws, p)));
        on("withdraw/info", "userId token", (u, p) -> ok(m("capital", u.capital, "number", withdrawsToday(u), "alipay_userid", u.alipay == null ? 0 : 1)));
        on("withdraw/sendRed", "userId capital token", (u, p) -> {
            int c = Integer.parseInt(p.get("capital"));
            String ct = p.getOrDefault("clientType", "");
            if (!ct.equals("1") && !ct.equals("2")) return err("300", "不支持的提现方式");
            if (u.grade < 2) return err("300", "你暂时不够提现等级");
            if (u.grade > 2 && u.signDoc != 1) return err("300", "请先签约");
            if (c < 100) return err("300", "提现金额最少为1元");
            if (c > 200000) return err("300", "单笔提现金额最高为2000元");
            if (c > u.capital) return err("300", "输入金额不能超过提现金额");
            if (withdrawsToday(u) >= 1) return err("300", "今日提现次数不足");
            if (ct.equals("2") && u.empower == 0) return err("335", "请先授权微信");
            if (ct.equals("1") && u.alipay == null) return err("300", "请先授权支付宝");
            String way = ct.equals("1") ? "支付宝" : "微信", now = time(System.currentTimeMillis());
            // Only the balance, the withdrawal and bill records and a message change here; no
            // money goes out through Alipay or WeChat.
            u.capital -= c;
            u.withdraws.add(0, m("capital", String.valueOf(c), "createTime", now, "remark", way + "提现"));
            u.bills.add(0, bill(u.nickname, "3", now, avatar(u), way + "提现", c, null));
            msg(u, 3, 2, "您申请的" + yuan(c) + "元已提现到" + way + "。");
            return done("提现成功");
        });
        on("alipay/sign", "userId", (u, p) -> {
            User x = byId.get(Integer.parseInt(p.get("userId")));
            if (x == null) return err("300", "用户不存在");
            JsonObject a = seed.getAsJsonObject("alipay");
            String info = "apiname=com.alipay.account.auth&app_id=" + s(a, "appid") + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice"
                    + "&method=alipay.open.auth.sdk.code.get&pid=" + s(a, "pid") + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                    + "&target_id=" + x.id + "_" + System.currentTimeMillis();
            // As in pay/app, the auth string claims RSA2 but carries an MD5 sign. The AuthTask
            // used in the tests ignores authInfo and answers from its test hook alone.
            return ok(m("sign", info + "&sign=" + md5(info)));
        });
        on("alipay/bind", "userId alipay_userid token", (u, p) -> {
            String id = p.get("alipay_userid");
            if (id.isEmpty() || id.equals("null")) return err("300", "支付宝授权失败");
            u.alipay = id;
            return done("成功");
        });

        // 团队与推广
        on("team/list", "userId startRowNum endRowNum token", (u, p) -> ok(page(u.team, p)));
        on("team/gradeNum", "userId token", (u, p) -> {
            List<Object> l = new ArrayList<>();
            for (int g = 2; g <= 7; g++) {
                int c = 0;
                for (Map<String, Object> t : u.team) if (t.get("grade").equals(String.valueOf(g))) c++;
                l.add(m("people", String.valueOf(c)));
            }
            return ok(m("count", u.team.size(), "gradedto", l));
        });
        on("team/share", "userId startRowNum endRowNum token", (u, p) -> {
            int sum = 0;
            for (Map<String, Object> x : u.shares) sum += Integer.parseInt((String) x.get("capital"));
            return ok(m("capitalNum", sum, "teamShareDto", page(u.shares, p)));
        });
        on("promotion/award", "userId startRowNum endRowNum token", (u, p) -> ok(page(u.promos, p)));
        on("commission/orders", "userId startRowNum endRowNum token", (u, p) -> ok(page(u.commissions, p)));
        on("promotion/offline", "userId startRowNum endRowNum token", (u, p) -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("offline")) l.add(m("addressUrl", img(e.getAsString()) + "?inviter=" + u.id));
            return ok(page(l, p));
        });
        on("gift/address", "userId token", (u, p) -> ok(u.gift));
        on("gift/saveAddress", "userId name province city county detail moblie goodsType token", (u, p) -> {
            String bad = badAddress(p);
            if (bad != null) return err("300", bad);
            int t = Integer.parseInt(p.get("goodsType"));
            if (t != 0 && t != 1) return err("300", "请选择赠品类型");
            u.gift = m("goodsType", t);
            fill(u.gift, p);
            return done("保存成功");
        });
        on("gift/integral", "userId startRowNum endRowNum token", (u, p) -> {
            int a = Integer.parseInt(p.get("startRowNum")), b = Integer.parseInt(p.get("endRowNum"));
            JsonObject g = seed.getAsJsonObject("gift");
            return ok(m("activityImg", img(s(g, "img")), "activityContent", s(g, "content"), "personNum", u.team.size(),
                    "integral", u.integral, "integralNum", u.integral / 5, "integralInfoList", slice(u.integralLog, a, b - a)));
        });
        on("gift/claim", "userId integralNum addressId token", (u, p) -> {
            int n = Integer.parseInt(p.get("integralNum"));
            Map<String, Object> a = address(u, p.get("addressId"));
            if (n <= 0 || n % 5 != 0) return err("300", "领取数量有误");
            if (n > u.integral) return err("300", "可领取数量不足");
            if (a == null) return err("300", "地址不存在");
            u.integral -= n;
            u.integralLog.add(0, m("createTime", time(System.currentTimeMillis()), "integralNum", n / 5,
                    "integralInfo", "领取赠品，寄往" + a.get("name") + " " + a.get("province") + a.get("city") + a.get("county") + a.get("detail")));
            return done("提交成功，48小时内为您发货");
        });

        // 内容
        on("recommend", "userId token", (u, p) -> {
            if (u.grade < 1) return err("300", "等级不足，暂无推荐内容");
            String[] keys = {"photoPromotion", "textPromotion", "videoPromotion", "aboutMe", "audioFrequency"};
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : keys) d.put(k, new ArrayList<>());
            for (JsonElement c : seed.getAsJsonArray("contents"))
                ((List<Object>) d.get(keys[i(c, "state") - 1])).add(m("photo", img(s(c, "img")), "text", s(c, "title"),
                        "linkUrl", img(s(c, "link")), "shareUrl", share(c, u)));
            return ok(d);
        });
        on("recommend/more", "userId state token", (u, p) -> {
            String st = p.get("state");
            if (!st.matches("[1235]")) return err("300", "类型错误");
            List<Object> l = new ArrayList<>();
            for (JsonElement c : seed.getAsJsonArray("contents")) {
                if (!s(c, "state").equals(st)) continue;
                long at = System.currentTimeMillis() - i(c, "daysAgo") * DAY;
                Map<String, Object> x = st.equals("1") ? m("qrCode", img(s(c, "img") + "_" + u.id))
                        : m("imgurl", img(s(c, "img")), "title", s(c, "title"), "createtime", at, "linkUrl", img(s(c, "link")), "shareUrl", share(c, u));
                if (st.matches("[35]")) x.put("content", s(c, "content"));
                l.add(x);
            }
            return ok(l);
        });
        on("rank/list", "userId date state token", (u, p) -> {
            String month = p.get("date");
            if (!month.matches("\\d{4}-\\d{2}")) return err("300", "日期格式错误");
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement r : seed.getAsJsonArray("rankings")) {
                Calendar c = Calendar.getInstance();
                boolean fixed = r.getAsJsonObject().has("month");
                if (!fixed) c.add(Calendar.MONTH, -i(r, "monthsAgo"));
                String at = fixed ? s(r, "month") : new SimpleDateFormat("yyyy-MM").format(c.getTime());
                if (s(r, "type").equals(p.get("state")) && at.equals(month))
                    l.add(m("nickName", s(r, "nickName"), "img", img(s(r, "img")), "lowPersion", i(r, "lowPersion")));
            }
            l.sort((a, b) -> (Integer) b.get("lowPersion") - (Integer) a.get("lowPersion"));
            return ok(l);
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = "application/json;charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            synchronized (this) {
                Endpoint endpoint = endpoints.get(path);
                Integer failed = failing.get(path);
                if (failed != null) {
                    status = failed;
                    body = "gateway error".getBytes(StandardCharsets.UTF_8);
                } else if (endpoint != null) {
                    lastQuery.put(path, query(ex.getRequestURI().getRawQuery()));
                    body = gson.toJson(call(endpoint, query(ex.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("version.xml")) {
                    JsonObject v = seed.getAsJsonObject("version");
                    type = "text/xml;charset=utf-8";
                    body = ("<update><version>" + i(v, "code") + "</version><name>" + s(v, "name") + "</name><url>" + baseUrl() + s(v, "apk")
                            + "</url></update>").getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("img/") && path.endsWith(".png")) {
                    type = "image/png";
                    body = png(path.substring(4, path.length() - 4));
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        return p;
    }

    /** 验签（sign = 大写 MD5(v1&cxd&v2...)），带 token 的接口再验 token 与 userId */
    private Object call(Endpoint endpoint, Map<String, String> p) throws Exception {
        List<String> v = new ArrayList<>(), vn = new ArrayList<>();
        for (String k : endpoint.keys) {
            vn.add(p.getOrDefault(k, "null")); // 客户端把 null 值拼成 "null" 签名，参数本身可能没发
            p.putIfAbsent(k, "");
            v.add(p.get(k));
        }
        String sign = p.get("sign");
        if (!md5(String.join(SIGN_SEPARATOR, v)).equals(sign) && !md5(String.join(SIGN_SEPARATOR, vn)).equals(sign)) return err("300", "签名错误");
        User u = null;
        if (p.containsKey("token")) {
            u = byToken.get(p.get("token"));
            if (u == null || !String.valueOf(u.id).equals(p.get("userId"))) return err("306", SESSION_EXPIRED);
        }
        try {
            return endpoint.handler.run(u, p);
        } catch (NumberFormatException e) {
            return err("300", "参数错误");
        }
    }

    private static Map<String, Object> ok(Object data) { return m("code", "200", "msg", "成功", "data", data); }

    private static Map<String, Object> done(String msg) { return m("code", "200", "msg", msg); }

    private static Map<String, Object> err(String code, String msg) { return m("code", code, "msg", msg); }

    // ---------------------------------------------------------------- state

    private User newUser(String phone) {
        User u = new User();
        JsonObject t = seed.getAsJsonObject("userTemplate");
        u.id = ++userSeq;
        u.phone = phone;
        u.rongToken = hex(24);
        u.nickname = s(t, "nickname").replace("{tail}", phone.substring(phone.length() - 4));
        u.grade = i(t, "grade");
        u.empower = i(t, "empower");
        u.signDoc = i(t, "signDoc");
        u.recName = s(t, "recommendperson");
        u.recPhone = s(t, "recommendpersonPhone");
        long now = System.currentTimeMillis();
        int rate = i(seed, "commissionRate"), shareRate = i(seed, "shareRate");
        for (JsonElement e : seed.getAsJsonArray("team")) {
            JsonObject g = goods(i(e, "goods"));
            String who = s(e, "nickName"), when = time(now - i(e, "daysAgo") * DAY), gi = img(s(g, "img")), gn = s(g, "name");
            int price = i(g, "capital") * i(e, "num"), share = price * shareRate / 100;
            u.team.add(m("grade", s(e, "grade"), "nickName", who, "capital", s(e, "capital"), "number", i(e, "number")));
            u.commissions.add(m("person", who, "createTime", when, "goodsName", gn, "img", gi,
                    "goodsidPrice", String.valueOf(i(g, "capital")), "orderPrice", String.valueOf(price)));
            u.shares.add(m("nickName", who, "createTime", when, "goodsName", gn, "img", gi, "capital", String.valueOf(share), "goodsCapital", String.valueOf(price)));
            u.bills.add(bill(who, "0", when, gi, gn, price * rate / 100, price));
            u.bills.add(bill(who, "1", when, gi, gn, share, price));
            u.messages.add(m("id", ++msgSeq, "type", 3, "state", 4, "isread", 1, "content", "好友" + who + "购买" + gn + "，创客绩效" + yuan(price * rate / 100) + "元已到账。", "createtime", when));
            u.messages.add(m("id", ++msgSeq, "type", 3, "state", 5, "isread", 1, "content", "好友" + who + "购买" + gn + "，分享奖励" + yuan(share) + "元已到账。", "createtime", when));
            u.integral++;
            u.integralLog.add(m("createTime", when, "integralNum", 1, "integralInfo", "好友" + who + "购买" + gn + "，获得1积分"));
        }
        for (int g = u.grade; g >= 3; g--) {
            String when = time(now - (u.grade - g + 1) * 7 * DAY), gi = img("grade_v" + (g - 2));
            int award = i(seed.getAsJsonObject("gradeAwards"), String.valueOf(g));
            u.promos.add(m("img", gi, "state", String.valueOf(g), "capital", String.valueOf(award), "createTime", when));
            u.bills.add(bill(u.nickname, "2", when, gi, "晋级V" + (g - 2) + "奖励", award, null));
            u.messages.add(m("id", ++msgSeq, "type", 1, "state", 3, "isread", 1, "content", "恭喜晋级V" + (g - 2) + "，奖励" + yuan(award) + "元。", "createtime", when));
        }
        u.messages.sort((a, b) -> ((String) b.get("createtime")).compareTo((String) a.get("createtime")));
        u.bills.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
        for (Map<String, Object> b : u.bills) u.allCapital += Integer.parseInt((String) b.get("capital"));
        u.capital = u.allCapital;
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            long at = now - i(e, "daysAgo") * DAY;
            Map<String, Object> o = newOrder(u, goods(i(e, "goods")), i(e, "num"), at);
            JsonObject to = e.getAsJsonObject().getAsJsonObject("to");
            String kd = "SF" + (1000000000L + rnd.nextInt(900000000));
            o.putAll(m("paid", true, "orderStatus", "4", "kd100Id", kd, "companyName", s(e, "company"), "companyCode", kd,
                    "orderPenson", s(to, "name"), "orderPhone", s(to, "phone"), "orderAddress", s(to, "address")));
            List<Object> log = (List<Object>) o.get("log");
            int n = e.getAsJsonObject().getAsJsonArray("log").size();
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("log"))
                log.add(m("createtime", time(at + (n - log.size()) * DAY / 2), "content", l.getAsString()));
        }
        msg(u, 1, 0, "欢迎加入！您的账号" + phone + "已注册成功。");
        byPhone.put(phone, u);
        byId.put(u.id, u);
        return u;
    }

    private Map<String, Object> newOrder(User u, JsonObject g, int num, long at) {
        int id = ++orderSeq;
        Map<String, Object> o = m("orderId", String.valueOf(id), "kd100Id", "", "createTime", time(at), "orderStatus", "2", "img", img(s(g, "img")),
                "goodsName", s(g, "name"), "goodsNum", String.valueOf(num), "goodsidPrice", String.valueOf(i(g, "capital")),
                "orderPrice", String.valueOf(i(g, "newPrice") * num), "goodsId", i(g, "id"), "paid", false, "postage", "0", "remarks", "",
                "orderCode", new SimpleDateFormat("yyyyMMddHHmm").format(new Date(at)) + id, "orderPenson", "", "orderPhone", "",
                "orderAddress", "", "companyName", "", "companyCode", "", "log", new ArrayList<>());
        u.orders.add(0, o);
        return o;
    }

    private static List<Object> orders(List<Map<String, Object>> l) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> o : l)
            r.add(pick(o, "orderId", "kd100Id", "createTime", "orderStatus", "img", "goodsName", "goodsNum", "goodsidPrice", "orderPrice"));
        return r;
    }

    private static Map<String, Object> order(User u, String id) {
        for (Map<String, Object> o : u.orders) if (o.get("orderId").equals(id)) return o;
        return null;
    }

    /** 包邮商品 0；否则按收货省份的首件运费加每多一件的续件费（分） */
    private int freight(Map<String, Object> o, Map<String, Object> a) {
        if (i(goods((Integer) o.get("goodsId")), "mailing") == 1) return 0;
        return provinceFee((String) a.get("province")) + (Integer.parseInt((String) o.get("goodsNum")) - 1) * i(seed.getAsJsonObject("freight"), "perExtra");
    }

    private int provinceFee(String province) {
        JsonObject f = seed.getAsJsonObject("freight"), ps = f.getAsJsonObject("provinces");
        return ps.has(province) ? ps.get(province).getAsInt() : i(f, "default");
    }

    private static Map<String, Object> address(User u, String id) {
        for (Map<String, Object> a : u.addresses) if (a.get("addressId").toString().equals(id)) return a;
        return null;
    }

    private static String badAddress(Map<String, String> p) {
        if (p.get("name").trim().isEmpty()) return "请填写姓名";
        if (!p.get("moblie").matches("1\\d{10}")) return "请填写正确手机号码";
        if (p.get("province").isEmpty() || p.get("city").isEmpty()) return "请选择省市";
        return p.get("detail").trim().isEmpty() ? "请填写详细地址" : null;
    }

    private static void fill(Map<String, Object> a, Map<String, String> p) {
        for (String k : new String[]{"name", "province", "city", "county", "detail", "moblie"}) a.put(k, p.get(k));
    }

    private static void setDefault(User u, Map<String, Object> a) {
        for (Map<String, Object> x : u.addresses) x.put("status", x == a ? 0 : 1);
    }

    /** a 不再默认：默认移到另一条地址；只有它一条时仍由它默认 */
    private static void keepOneDefault(User u, Map<String, Object> a) {
        for (Map<String, Object> x : u.addresses)
            if (x != a) {
                setDefault(u, x);
                return;
            }
    }

    private void msg(User u, int type, int state, String content) {
        u.messages.add(0, m("id", ++msgSeq, "type", type, "state", state, "isread", 1, "content", content, "createtime", time(System.currentTimeMillis())));
    }

    /** state 是 R.array.run_bill_type 的下标：0 分享奖励、1 创客绩效、2 晋级奖励、3 提现 */
    private static Map<String, Object> bill(String who, String state, String when, String img, String goods, int capital, Integer goodsCapital) {
        return m("nickName", who, "state", state, "createTime", when, "img", img, "goodsName", goods,
                "capital", String.valueOf(capital), "goodsCapital", goodsCapital == null ? "" : String.valueOf(goodsCapital));
    }

    private static int withdrawsToday(User u) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        for (Map<String, Object> w : u.withdraws) if (((String) w.get("createTime")).startsWith(today)) n++;
        return n;
    }

    /** startRowNum 为起始行，endRowNum 为条数 */
    private static List<Map<String, Object>> page(List<Map<String, Object>> l, Map<String, String> p) {
        return slice(l, Integer.parseInt(p.get("startRowNum")), Integer.parseInt(p.get("endRowNum")));
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> l, int start, int size) {
        int a = Math.max(0, Math.min(start, l.size()));
        return new ArrayList<>(l.subList(a, Math.max(a, Math.min(l.size(), a + Math.max(0, size)))));
    }

    private JsonObject goods(int id) {
        for (JsonElement g : seed.getAsJsonArray("goods")) if (i(g, "id") == id) return g.getAsJsonObject();
        return null;
    }

    private String img(String name) { return baseUrl() + "img/" + name + ".png"; }

    private String avatar(User u) { return img("avatar_" + u.id); }

    private String share(JsonElement c, User u) { return img(s(c, "link")) + "?from=" + u.id; }

    /** 占位图：颜色由名字算出；banner 横幅、desc 长图，其余方图 */
    private byte[] png(String name) throws IOException {
        byte[] b = pngs.get(name);
        if (b != null) return b;
        int w = name.startsWith("banner") || name.startsWith("desc") ? 750 : 300, h = name.startsWith("banner") ? 320 : name.startsWith("desc") ? 1500 : 300;
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        pngs.put(name, b = out.toByteArray());
        return b;
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, src.get(k));
        return r;
    }

    private static String s(JsonElement o, String k) { return o.getAsJsonObject().get(k).getAsString(); }

    private static int i(JsonElement o, String k) { return o.getAsJsonObject().get(k).getAsInt(); }

    private static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    private static String yuan(int fen) { return String.format("%d.%02d", fen / 100, fen % 100); }

    private static String enc(String s) throws IOException { return URLEncoder.encode(s, "UTF-8"); }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bytes; k++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
