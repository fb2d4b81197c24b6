/*
 * Stand-in server, continued: the endpoints of the game dialog (bag, wallet, AliPay binding,
 * gifts, news, customer service, phone binding, pay), each computed from the signed-in user's own
 * records. A new account starts with a sign-up bonus in its wallet, a gift card in its bag and a
 * sign-up ticket. Orders are made by the cashier page and stay unpaid: no payment happens here.
 */
package com.telrotia.server;

import com.telrotia.server.SdkServer.Failure;
import com.telrotia.server.SdkServer.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telrotia.server.SdkServer.map;
import static com.telrotia.server.SdkServer.md5;

public class GameApis {

    /** Orders by order number: uid, money, pay_status ("0" until paid). */
    public static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Customer-service group ids ("tid" for the FAQ, "ordinary_id", "newVipId"), set per game. */
    public static final Map<String, Object> serviceGroups = map("tid", "1", "ordinary_id", "1", "newVipId", "2");
    private static final String[] GIFTS = {"新手礼包", "每日礼包", "等级礼包"};

    static void register(Map<String, SdkServer.Api> apis, Map<String, SdkServer.Api> openApis) {
        apis.put("/?ct=azmember&ac=getMoney", (p, u) -> balance(u).stripTrailingZeros().toPlainString());
        apis.put("/?ct=azmember&ac=getWalletDetailList", (p, u) -> map("list", details(u)));
        apis.put("/?ct=azmember&ac=getWalletList", (p, u) -> map("list", withdrawals(u)));
        apis.put("/?ct=azmember&ac=exchange", (p, u) -> {
            BigDecimal money = balance(u);
            if (money.signum() == 0) {
                throw new Failure(400, "余额不足");
            }
            change(u, "兑换平台币", money.negate());
            return "兑换成功";
        });
        apis.put("/?ct=azmember&ac=withdraw", (p, u) -> {
            BigDecimal money = balance(u);
            if (!u.extra.containsKey("alipay")) {
                throw new Failure(400, "请先绑定支付宝");
            }
            if (money.signum() == 0) {
                throw new Failure(400, "余额不足");
            }
            withdrawals(u).add(map("id", String.valueOf(withdrawals(u).size() + 1), "money", money.toPlainString(), "time", now(), "status", 0));
            change(u, "提现", money.negate());
            return "提现申请已提交";
        });
        apis.put("/?ct=azmember&ac=withdrawToCancel", (p, u) -> {
            Map<String, Object> record = withdrawal(u, p.get("wallet_to_cash_record_id"));
            withdrawals(u).remove(record);
            change(u, "取消提现", new BigDecimal((String) record.get("money")));
            return "已取消提现";
        });
        apis.put("/?ct=azmember&ac=withdrawToCoin", (p, u) -> {
            withdrawals(u).remove(withdrawal(u, p.get("wallet_to_cash_record_id")));
            return "已转为平台币";
        });
        apis.put("/?ct=azmember&ac=bindAlipaySendCode", (p, u) -> {
            if (u.phone == null) {
                throw new Failure(400, "请先绑定手机号");
            }
            return SdkServer.sendSms(u.phone);
        });
        SdkServer.Api bindAlipay = (p, u) -> {
            SdkServer.checkSms(u.phone, p.get("code"));
            if (p.get("account").isEmpty() || p.get("name").isEmpty()) {
                throw new Failure(400, "请填写支付宝账号和姓名");
            }
            u.extra.put("alipay", map("account", p.get("account"), "real_name", p.get("name"), "idcard", p.get("idcard")));
            if (p.containsKey("wallet_to_cash_record_id")) {
                withdrawal(u, p.get("wallet_to_cash_record_id")).put("status", 0);
            }
            return "绑定成功";
        };
        apis.put("/?ct=azmember&ac=bindAlipay", bindAlipay);
        apis.put("/?ct=azmember&ac=editBindAlipay", bindAlipay);
        apis.put("/?ct=azmember&ac=getUserBindAlipayInfo", (p, u) -> {
            if (!u.extra.containsKey("alipay")) {
                throw new Failure(400, "未绑定支付宝");
            }
            return u.extra.get("alipay");
        });

        apis.put("/?ct=azmember&ac=myIntegralGoodsList", (p, u) -> map("list", goods(u)));
        apis.put("/?ct=azmember&ac=receiveCDKCards", (p, u) -> {
            for (Map<String, Object> item : goods(u)) {
                if (String.valueOf(item.get("id")).equals(p.get("id"))) {
                    item.put("card", md5(u.uid + ":" + p.get("id")).substring(0, 12).toUpperCase());
                    return map("card", item.get("card"));
                }
            }
            throw new Failure(400, "物品不存在");
        });
        apis.put("/?ct=azmember&ac=myActivityTicketList", (p, u) -> map("list", list(u, "tickets",
                map("name", "注册奖励券", "content", "UID " + u.uid + " 注册获得", "time", now()))));

        apis.put("/mobile/AppGame/getLbList", (p, u) -> {
            List<Object> gifts = new ArrayList<>();
            for (int i = 0; i < GIFTS.length; i++) {
                Object card = u.extra.get("gift" + (i + 1));
                gifts.add(map("id", i + 1, "cardname", GIFTS[i], "content", GIFTS[i] + "内容", "actual_amount", String.valueOf(10 * (i + 1)),
                        "cate", "1", "is_get", card == null ? 0 : 1));
            }
            List<Object> groups = new ArrayList<>();
            groups.add(map("gid", Integer.parseInt(p.get("appId")), "game", "游戏" + p.get("appId"), "icon", "", "list", gifts));
            return groups;
        });
        apis.put("/?ct=azlb&ac=receiveLb", (p, u) -> {
            String key = "gift" + p.get("lbId");
            if (u.extra.containsKey(key)) {
                throw new Failure(400, "您已领取过该礼包");
            }
            u.extra.put(key, md5(u.uid + key).substring(0, 10).toUpperCase());
            return map("card", u.extra.get(key));
        });
        openApis.put("/mobile/appGame/getNewsPageList", (p, u) -> {
            List<Object> news = new ArrayList<>();
            news.add(map("title", "游戏" + p.get("appId") + "开服公告", "time", now(), "url", "https://www.game-sdk.example/news/" + p.get("appId") + ".html"));
            return news;
        });

        openApis.put("/?ct=azgame&ac=getCustomerService", (p, u) -> {
            List<Object> servers = new ArrayList<>();
            servers.add(map("headPic", "", "name", "在线客服", "type", 1, "text", ""));
            servers.add(map("headPic", "", "name", "客服电话", "type", 2, "text", "4000000000"));
            servers.add(map("headPic", "", "name", "VIP客服", "type", 3, "text", ""));
            return servers;
        });
        openApis.put("/?ct=azservice&ac=getOnlineServiceConfigMobile", (p, u) -> {
            Map<String, Object> config = map("uid", p.get("uid"), "list", new ArrayList<>());
            config.putAll(serviceGroups);
            return config;
        });
        apis.put("/?ct=azmember&ac=getVipStatus", (p, u) -> {
            BigDecimal paid = BigDecimal.ZERO;
            for (Map<String, Object> order : orders.values()) {
                if (order.get("uid").equals(String.valueOf(u.uid)) && "1".equals(order.get("pay_status"))) {
                    paid = paid.add(new BigDecimal((String) order.get("money")));
                }
            }
            return map("status", paid.compareTo(new BigDecimal(1000)) >= 0 ? 1 : 0);
        });

        apis.put("/?ct=azmember&ac=bindPhoneSendCode", (p, u) -> sendFreeSms(p.get("phone")));
        openApis.put("/mobile/?ct=sendCode&ac=bindPhoneSendCode", (p, u) -> {
            SdkServer.checkCaptcha(p.get("img_code_key"), p.get("img_code"));
            return sendFreeSms(p.get("mobile"));
        });
        apis.put("/?ct=azmember&ac=bindPhone", (p, u) -> bindPhone(u, p.get("phone"), p.get("code")));
        apis.put("/mobile/any/bindPhoneAccount", (p, u) -> {
            bindPhone(u, p.get("mobile"), p.get("vcode"));
            u.password = p.get("pwd");
            return "绑定成功";
        });

        openApis.put("/mobile/appGame/getPaymentList", (p, u) -> {
            orders.put(p.get("order_no"), map("uid", p.get("uid"), "money", p.get("money"), "pay_status", "0"));
            String order = "order_no=" + p.get("order_no") + "&money=" + p.get("money");
            return "<html><body><h3>" + p.get("product_name") + " ￥" + p.get("money") + "</h3>"
                    + "<a href=\"alipays://platformapi/startApp?" + order + "\">支付宝</a> "
                    + "<a href=\"weixin://wap/pay?" + order + "\">微信</a></body></html>";
        });
        openApis.put("/mobile/Tracks/youkuOrder", (p, u) -> {
            Map<String, Object> order = orders.get(p.get("oid"));
            if (order == null) {
                throw new Failure(400, "订单不存在");
            }
            return map("pay_status", order.get("pay_status"), "money", order.get("money"));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(User u, String name, Map<String, Object> first) {
        if (!u.extra.containsKey(name)) {
            List<Map<String, Object>> list = new ArrayList<>();
            if (first != null) {
                list.add(first);
            }
            u.extra.put(name, list);
        }
        return (List<Map<String, Object>>) u.extra.get(name);
    }

    private static List<Map<String, Object>> details(User u) {
        return list(u, "details", map("title", "注册奖励", "time", now(), "money", "+5.00"));
    }

    private static List<Map<String, Object>> withdrawals(User u) {
        return list(u, "withdrawals", null);
    }

    private static List<Map<String, Object>> goods(User u) {
        return list(u, "goods", map("id", 1, "name", "新手礼品卡", "time", now(), "card", ""));
    }

    /** The balance is the sum of the wallet's details. */
    private static BigDecimal balance(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> detail : details(u)) {
            sum = sum.add(new BigDecimal(((String) detail.get("money")).replace("+", "")));
        }
        return sum;
    }

    private static void change(User u, String title, BigDecimal money) {
        details(u).add(map("title", title, "time", now(), "money", (money.signum() > 0 ? "+" : "") + money.toPlainString()));
    }

    private static Map<String, Object> withdrawal(User u, String id) throws Failure {
        for (Map<String, Object> record : withdrawals(u)) {
            if (record.get("id").equals(id)) {
                return record;
            }
        }
        throw new Failure(400, "提现记录不存在");
    }

    private static String sendFreeSms(String phone) throws Failure {
        if (SdkServer.users.containsKey("phone:" + phone)) {
            throw new Failure(400, "该手机号已绑定其他账号");
        }
        return SdkServer.sendSms(phone);
    }

    private static String bindPhone(User u, String phone, String code) throws Failure {
        SdkServer.checkSms(phone, code);
        u.phone = phone;
        SdkServer.users.put("phone:" + phone, u);
        return "绑定成功";
    }
}
