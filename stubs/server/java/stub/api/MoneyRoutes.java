// Stand-in for the app's own HTTP backend, which can't be had: payments, the doctor's wallet (commission),
// the coin wallet, IOUs, VIP cards and red packets.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiConsumer;

import static stub.api.ApiServer.on;

/**
 * Everything the app pays for is a bill (type as the app sends it: 1 coins, 2 mall order, 3 consult, 4 case,
 * 7 VIP card, 8 red packet or wallet deposit, 9 repair, 10 repair report, 12 parcel report, 14 live serial) for
 * one order id. The wallet and IOUs settle at once when the balance allows. WeChat and Alipay answer a prepay
 * and leave a pending payment: the SDKs can't finish here, so it stays unpaid until a test's own call
 * (ApiServer.confirmPayment) confirms it.
 */
final class MoneyRoutes {

    /** The order's payType as the app shows it (OrderDetailActivity): 1 WeChat, 2 Alipay, 3 wallet, 4 IOUs. */
    static final int PAY_WECHAT = 1, PAY_ALIPAY = 2, PAY_WALLET = 3, PAY_IOUS = 4;
    private static final Map<String, BiConsumer<Store, JsonObject>> ON_PAID =
            new HashMap<String, BiConsumer<Store, JsonObject>>();
    private static final Map<String, BiConsumer<Store, JsonObject>> ON_PAY =
            new HashMap<String, BiConsumer<Store, JsonObject>>();
    private static final Random RANDOM = new Random();

    private MoneyRoutes() {
    }

    static void onPaid(String type, BiConsumer<Store, JsonObject> hook) {
        ON_PAID.put(type, hook);
    }

    /** A check of the bill's order as a payment of this type starts: it refuses one that can no longer be paid. */
    static void onPay(String type, BiConsumer<Store, JsonObject> check) {
        ON_PAY.put(type, check);
    }

    static void collections(Store db) {
        db.c("bills");
        db.c("payments");
        db.c("commissions");
        db.c("commissionLog");
        db.c("cashouts");
        db.c("deposits");
        db.c("wallets");
        db.c("coinLog");
        db.c("coinOrders");
        db.c("vipOrders");
        db.c("vips");
        Store.Coll packets = db.c("redpackets");
        packets.view = MoneyRoutes::packetView;
        db.c("grabs").view = (g, r) -> {
            JsonObject u = r.db.user(Store.l(g, "uid"));
            if (u != null) {
                Store.copyIf(u, "nickName", g, "nickName");
                Store.copyIf(u, "photo", g, "photo");
            }
        };
        onPaid("1", (d, bill) -> {
            JsonObject order = d.c("coinOrders").get(Long.parseLong(Store.s(bill, "orderId")));
            addCoins(d, Store.l(bill, "uid"), Store.l(order, "value"), "充值");
        });
        onPaid("7", (d, bill) -> {
            JsonObject order = d.c("vipOrders").get(Long.parseLong(Store.s(bill, "orderId")));
            long uid = Store.l(bill, "uid");
            JsonObject vip = d.c("vips").first(x -> Store.eq(x, "uid", uid));
            long now = System.currentTimeMillis();
            long from = vip == null ? now : Math.max(now, Store.l(vip, "endMillis"));
            long end = from + Store.l(order, "days") * 86400000L;
            if (vip == null) {
                vip = d.c("vips").insert(Store.obj("startDt", Store.date(now, "yyyy-MM-dd HH:mm:ss")), uid);
            }
            vip.addProperty("endMillis", end);
            vip.addProperty("endDt", Store.date(end, "yyyy-MM-dd HH:mm:ss"));
            order.addProperty("status", 1);
        });
        onPaid("8", (d, bill) -> {
            long id = Long.parseLong(Store.s(bill, "orderId"));
            JsonObject deposit = d.c("deposits").get(id);
            if (deposit != null) {
                addCommission(d, Store.l(bill, "uid"), Store.d(deposit, "amount"), "充值");
                return;
            }
            JsonObject packet = d.c("redpackets").get(id);
            if (packet != null) {
                packet.addProperty("status", 1);
                if (Store.s(packet, "toGroupId") != null) {
                    MiscRoutes.topicPacket(d, packet);
                }
            }
        });
    }

    static void routes() {
        on("POST /wxpay/prepay", r -> {
            JsonObject bill = findBill(r, r.need("type"), r.need("orderId"));
            JsonObject pay = pending(r, bill, PAY_WECHAT);
            String appid = Store.s(r.db.config, "wxAppId");
            String partner = Store.s(r.db.config, "wxPartnerId");
            String nonce = AccountRoutes.randomText(16);
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + Store.l(pay, "id") + AccountRoutes.randomText(10);
            pay.addProperty("prepayid", prepay);
            // The sign is the upper-case MD5 of the fields in name order, in WeChat Pay's
            // app-payment layout. WeChat Pay appends "&key=" and the merchant's API key before
            // hashing, but this stub hashes without any key, so its sign does not match one WeChat
            // Pay computes.
            return Store.obj("appid", appid, "partnerid", partner, "prepayid", prepay, "noncestr", nonce,
                    "timestamp", stamp, "sign", md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay"
                            + "&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + stamp));
        });
        on("POST /alipay/orderinfo", r -> {
            JsonObject bill = findBill(r, r.need("type"), r.need("orderId"));
            JsonObject pay = pending(r, bill, PAY_ALIPAY);
            String content = "{\"out_trade_no\":\"" + Store.l(pay, "id") + "\",\"total_amount\":\""
                    + String.format(java.util.Locale.US, "%.2f", Store.d(bill, "amount")) + "\",\"subject\":\""
                    + Store.s(bill, "title") + "\"}";
            String data = "app_id=" + Store.s(r.db.config, "alipayAppId") + "&biz_content=" + content
                    + "&method=alipay.trade.app.pay&timestamp=" + Store.now();
            // Alipay signs an app order string with the app's RSA private key, names the scheme in
            // a sign_type field and URL-encodes the values. This stub has no key and no sign_type,
            // and takes an MD5 of the raw, unencoded string instead.
            return Store.obj("data", data + "&sign=" + md5(data));
        });
        on("POST /commision/pay", r -> walletPay(r, r.need("orderType"), r.need("orderId")));
        on("GET /mtwallet/pay", r -> walletPay(r, r.need("type"), r.need("orderId")));
        on("POST /credit/pay", r -> {
            JsonObject bill = findBill(r, r.need("type"), r.need("orderId"));
            JsonObject ious = MallRoutes.ious(r.db, r.me());
            double free = Store.d(ious, "total") - Store.d(ious, "unpaid");
            if (free < Store.d(bill, "amount")) {
                throw new Refusal("白条额度不足");
            }
            ious.addProperty("unpaid", Store.d(ious, "unpaid") + Store.d(bill, "amount"));
            ious.addProperty("repayLastDt", Store.date(System.currentTimeMillis() + 30 * 86400000L, "yyyy-MM-dd"));
            settle(r.db, bill, PAY_IOUS);
            return Answer.msg("支付成功");
        });
        on("GET /mtwallet/check", r -> {
            JsonObject check = r.db.conf("walletCheck");
            return check.has(r.need("type")) ? check.get(r.str("type")).getAsInt() : 0;
        });

        // the doctor's wallet (commission)
        on("GET /commision/uid", r -> commission(r));
        on("GET /commision/detail", r -> commission(r));
        on("GET /commision/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject e : r.db.c("commissionLog").byOwner(r.me())) {
                a.add(Store.obj("srcTitle", Store.s(e, "srcTitle"), "commision", Store.d(e, "commision"),
                        "createDt", Store.s(e, "createDt")));
            }
            return Answer.page(a, r);
        });
        on("POST /commision/deposit/add", r -> {
            double amount = r.dbl("amount", 0);
            if (amount <= 0) {
                throw new Refusal("金额不正确");
            }
            // deposits and red packets are both paid as type 8: one id space
            long id = r.db.c("redpackets").nextId++;
            r.db.c("deposits").insert(Store.obj("id", id, "amount", amount), r.me());
            bill(r, "8", id, amount, "钱包充值");
            return id;
        });
        on("POST /commision/cashout", r -> {
            long me = r.me();
            double amount = r.dbl("realCommision", 0);
            JsonObject c = commissionRecord(r.db, me);
            if (amount <= 0 || amount > Store.d(c, "forCashout")) {
                throw new Refusal("可提现余额不足");
            }
            c.add("commision", Store.money(Store.d(c, "commision") - amount));
            c.add("forCashout", Store.money(Store.d(c, "forCashout") - amount));
            c.add("cashout", Store.money(Store.d(c, "cashout") + amount));
            c.addProperty("account", r.str("realAccount"));
            c.addProperty("realname", r.str("realname"));
            r.db.c("cashouts").insert(Store.obj("amount", amount, "account", r.str("realAccount"),
                    "realname", r.str("realname"), "status", 0), me);
            r.db.c("commissionLog").insert(Store.obj("srcTitle", "提现", "commision", -amount), me);
            return Answer.msg("提现申请已提交");
        });
        on("GET /commision/transfer/list", Ops.seedList("transferProducts"));
        on("POST /commision/transfer", r -> {
            long me = r.me();
            JsonObject product = r.db.c("transferProducts").first(x -> Store.eq(x, "srcType", r.need("srcType")));
            if (product == null) {
                throw new Refusal("兑换项目不存在");
            }
            spendCommission(r.db, me, Store.d(product, "price"), "兑换" + Store.s(product, "title"));
            addCoins(r.db, me, Store.l(product, "value"), "钱包兑换");
            return Answer.msg("兑换成功");
        });

        // coins
        on("GET /mbi/bill", r -> coinLog(r));
        on("GET /mtb/detail/list", r -> coinLog(r));
        on("GET /mtb/task", r -> Answer.page(tasks(r), r));
        on("POST /task/call/back", r -> {
            long me = r.me();
            JsonObject task = r.db.c("mtbTasks").need(r.id("taskId"));
            if (taskDone(r, me, task)) {
                throw new Refusal("任务已完成");
            }
            addCoins(r.db, me, Store.l(task, "mb"), Store.s(task, "title")).addProperty("taskId", Store.l(task, "id"));
            return Answer.msg("任务完成，获得" + Store.l(task, "mb") + "脉推币");
        });
        on("GET /checkin/list", r -> {
            long me = r.me();
            LocalDate to = LocalDate.parse(r.need("endDate").substring(0, 10));
            // what each day's sign-in (a daily task) gave
            Map<String, Long> rewards = new HashMap<String, Long>();
            for (JsonObject e : r.db.c("coinLog").byOwner(me)) {
                JsonObject task = r.db.c("mtbTasks").get(Store.l(e, "taskId"));
                if (task != null && Store.l(task, "type") == 1) {
                    rewards.merge(Store.s(e, "createDt").substring(0, 10), Store.l(e, "mb"), Long::sum);
                }
            }
            // every day of the range, as the sign-in calendar lays them out; 0 on a day without a sign-in
            JsonArray a = new JsonArray();
            for (LocalDate d = LocalDate.parse(r.need("startDate").substring(0, 10)); !d.isAfter(to); d = d.plusDays(1)) {
                a.add(Store.obj("rewardDt", d.toString(), "reward", rewards.getOrDefault(d.toString(), 0L)));
            }
            return a;
        });
        on("GET /wallet/mmbi/product/list", Ops.seedList("coinProducts"));
        on("POST /wallet/mbi/order/add", r -> {
            JsonObject product = r.db.c("coinProducts").need(r.id("moneyId"));
            JsonObject order = r.db.c("coinOrders").insert(Store.obj("moneyId", Store.l(product, "id"),
                    "value", Store.l(product, "value"), "price", Store.d(product, "price")), r.me());
            bill(r, "1", Store.l(order, "id"), Store.d(product, "price"), "充值" + Store.s(product, "title"));
            return String.valueOf(Store.l(order, "id"));
        });
        on("POST /contest/mtb/given", r -> {
            long me = r.me();
            long to = r.id("fuid");
            long count = r.num("count", 0);
            if (count <= 0) {
                throw new Refusal("数量不正确");
            }
            if (r.db.user(to) == null) {
                throw new Refusal("用户不存在");
            }
            spendCoins(r, count, "赠送好友");
            addCoins(r.db, to, count, "好友赠送");
            return Answer.msg("赠送成功");
        });

        // VIP
        on("GET /vip/card/list", r -> Store.obj("list", Ops.seedListArray(r, "vipCards"),
                "extras", r.db.conf("vipExtras"), "extras1", r.db.conf("vipExtras1")));
        on("POST /vip/order/settle", r -> {
            JsonObject card = r.db.c("vipCards").need(r.id("vipCardId"));
            JsonObject order = r.db.c("vipOrders").insert(Store.obj("vipCardId", Store.l(card, "id"),
                    "days", Store.l(card, "days"), "price", Store.d(card, "price"), "status", 0), r.me());
            bill(r, "7", Store.l(order, "id"), Store.d(card, "price"), Store.s(card, "cname"));
            return Store.l(order, "id");
        });
        on("POST /vip/order/update", Ops.update("vipOrders", "orderId", false));
        on("GET /vip/uid", r -> {
            long me = r.me();
            JsonObject vip = r.db.c("vips").first(x -> Store.eq(x, "uid", me));
            if (vip == null) {
                return Store.obj("status", 0);
            }
            return Store.obj("startDt", Store.s(vip, "startDt"), "endDt", Store.s(vip, "endDt"),
                    "status", Store.l(vip, "endMillis") > System.currentTimeMillis() ? 1 : 0);
        });

        // red packets
        on("POST /redpacket/send", r -> {
            double total = r.dbl("total", 0);
            long size = r.num("size", 0);
            if (total <= 0 || size <= 0 || total < size * 0.01) {
                throw new Refusal("红包金额或个数不正确");
            }
            JsonObject packet = r.db.c("redpackets").insert(Store.obj("type", r.num("type", 1), "total", total,
                    "size", size, "memo", r.str("memo"), "target", r.num("target", 0), "toGroupId", r.str("toGroupId"),
                    "toUid", r.str("toUid"), "status", 0, "used", 0, "num", 0), r.me());
            packet.addProperty("outid", Store.l(packet, "id") * 7919 + 100000);
            bill(r, "8", Store.l(packet, "id"), total, "红包");
            return Store.l(packet, "id");
        });
        on("GET /redpacket/detail", r -> r.db.c("redpackets").out(r.db.c("redpackets").need(r.id("packetId")), r));
        on("GET /redpacket/detail2", r -> r.db.c("redpackets").out(r.db.c("redpackets").need(r.id("packetId")), r));
        on("POST /redpacket/open", MoneyRoutes::open);
        on("POST /redpacket/close", r -> {
            JsonObject packet = Ops.owned(r, r.db.c("redpackets"), r.id("packetId"));
            if (Store.l(packet, "status") == 1) {
                double left = Store.d(packet, "total") - Store.d(packet, "used");
                if (left > 0) {
                    addCommission(r.db, r.me(), left, "红包退回");
                }
            }
            packet.addProperty("status", 2);
            return Answer.msg("红包已关闭");
        });
        on("GET /redpacket/history", r -> Answer.page(r.db.c("grabs").out(
                r.db.c("grabs").where(g -> Store.eq(g, "packetId", r.need("packetId"))), r), r));
        on("GET /redpacket/history/recv", r -> {
            // each row is about the packet's sender (a packet the system gave, such as a match award, by its memo)
            JsonArray a = new JsonArray();
            for (JsonObject g : r.db.c("grabs").byOwner(r.me())) {
                JsonObject p = r.db.c("redpackets").get(Store.l(g, "packetId"));
                JsonObject sender = r.db.user(Store.l(p, "uid"));
                a.add(Store.obj("nickName", sender != null ? Store.s(sender, "nickName") : Store.s(p, "memo"),
                        "photo", sender != null ? Store.s(sender, "photo") : null, "money", Store.d(g, "money"),
                        "createDt", Store.s(g, "createDt")));
            }
            return Answer.page(a, r);
        });
        on("GET /redpacket/list/uid", Ops.list("redpackets", "mine", "target"));
        on("GET /redpacket/settings", Ops.config("redpacketSettings"));
        on("GET /redpacket/raiseshare", Ops.config("redpacketRaiseshare"));
        on("GET /system/raiseshare", Ops.config("systemRaiseshare"));
        on("GET /redpacket/reward/list", r -> {
            long me = r.me();
            JsonArray a = new JsonArray();
            for (JsonObject p : r.db.c("redpackets").where(x -> Store.eq(x, "toUid", me) && Store.l(x, "reward") == 1
                    && Store.l(x, "status") == 1)) {
                if (grab(r, me, Store.l(p, "id")) == null) {
                    a.add(Store.l(p, "id"));
                }
            }
            return a;
        });
        on("POST /redpacket/reward/new", r -> {
            long me = r.me();
            long friend = r.id("friendUid");
            if (r.db.user(friend) == null || friend == me) {
                throw new Refusal("不能奖赏该用户");
            }
            double amount = Store.d(r.db.config, "rewardAmount");
            spendCommission(r.db, me, amount, "奖赏好友");
            JsonObject p = r.db.c("redpackets").insert(Store.obj("type", r.num("type", 1), "total", amount, "size", 1,
                    "toUid", friend, "target", 0, "reward", 1, "status", 1, "used", 0, "num", 0,
                    "memo", "奖赏"), me);
            p.addProperty("outid", Store.l(p, "id") * 7919 + 100000);
            return Answer.msg("奖赏成功");
        });
        on("POST /redpacket/contest/award", r -> {
            long me = r.me();
            String vsid = r.need("vsid");
            JsonObject result = r.db.c("contestResults").first(x -> Store.eq(x, "vsid", vsid) && Store.eq(x, "uid", me));
            if (result == null || Store.l(result, "win") != 1) {
                throw new Refusal("未获得红包资格");
            }
            JsonObject p = r.db.c("redpackets").first(x -> Store.eq(x, "vsid", vsid) && Store.eq(x, "toUid", me));
            if (p == null) {
                double amount = Store.d(r.db.config, "contestAwardAmount");
                p = r.db.c("redpackets").insert(Store.obj("type", 3, "total", amount, "size", 1, "toUid", me,
                        "vsid", vsid, "target", 0, "status", 1, "used", 0, "num", 0, "memo", "对战奖励"), 0);
                p.addProperty("outid", Store.l(p, "id") * 7919 + 100000);
            }
            return String.valueOf(Store.l(p, "id"));
        });
    }

    // ---- bills and payments

    static JsonObject bill(Req r, String type, Object orderId, double amount, String title) {
        return r.db.c("bills").insert(Store.obj("type", type, "orderId", String.valueOf(orderId),
                "amount", Math.round(amount * 100) / 100.0, "title", title, "status", 0), r.me());
    }

    static void closeBill(Store db, String type, long orderId) {
        for (JsonObject b : db.c("bills").where(x -> Store.eq(x, "type", type) && Store.l(x, "status") == 0
                && Ops.ids(Store.s(x, "orderId")).contains(orderId))) {
            b.addProperty("status", 2);
        }
    }

    /** The caller's unpaid bill of this type for the order (an order id may be one of a joined bill's). */
    private static JsonObject findBill(Req r, String type, String orderId) {
        r.me();
        if ("12".equals(type)) { // a parcel order's reports: the bill is made for those the clinic ticked
            RepairRoutes.reportBill(r, orderId);
        }
        // anyone may pay it: a friend pays a help-pay order
        JsonObject bill = r.db.c("bills").first(x -> Store.eq(x, "type", type)
                && (Store.eq(x, "orderId", orderId) || orderId.matches("\\d+")
                && Ops.ids(Store.s(x, "orderId")).contains(Long.parseLong(orderId))));
        if (bill == null) {
            throw new Refusal("订单不存在");
        }
        if (Store.l(bill, "status") == 1) {
            throw new Refusal("订单已支付");
        }
        if (Store.l(bill, "status") == 2) {
            throw new Refusal("订单已关闭");
        }
        ON_PAY.getOrDefault(type, (d, b) -> { }).accept(r.db, bill);
        return bill;
    }

    private static JsonObject pending(Req r, JsonObject bill, int channel) {
        return r.db.c("payments").insert(Store.obj("billId", Store.l(bill, "id"), "type", Store.s(bill, "type"),
                "orderId", Store.s(bill, "orderId"), "amount", Store.d(bill, "amount"), "channel", channel,
                "status", "pending"), r.me());
    }

    private static Object walletPay(Req r, String type, String orderId) {
        JsonObject bill = findBill(r, type, orderId);
        if (!MiscRoutes.certified(r.db, r.me())) {
            throw new Refusal("医生钱包需完成认证后使用");
        }
        spendCommission(r.db, r.me(), Store.d(bill, "amount"), Store.s(bill, "title"));
        settle(r.db, bill, PAY_WALLET);
        return Answer.msg("支付成功");
    }

    private static void settle(Store db, JsonObject bill, int payType) {
        bill.addProperty("status", 1);
        bill.addProperty("payType", payType);
        bill.addProperty("payDt", Store.now());
        BiConsumer<Store, JsonObject> hook = ON_PAID.get(Store.s(bill, "type"));
        if (hook != null) {
            hook.accept(db, bill);
        }
    }

    /** A test's own confirmation of a pending WeChat/Alipay payment. */
    static boolean confirm(Store db, String orderId, String type) {
        JsonObject pay = db.c("payments").first(x -> Store.eq(x, "orderId", orderId) && Store.eq(x, "type", type)
                && "pending".equals(Store.s(x, "status")));
        if (pay == null) {
            return false;
        }
        JsonObject bill = db.c("bills").get(Store.l(pay, "billId"));
        if (bill == null || Store.l(bill, "status") != 0) {
            return false;
        }
        pay.addProperty("status", "paid");
        settle(db, bill, (int) Store.l(pay, "channel"));
        return true;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the doctor's wallet

    static JsonObject commissionRecord(Store db, long uid) {
        JsonObject c = db.c("commissions").first(x -> Store.eq(x, "uid", uid));
        if (c == null) {
            c = db.c("commissions").insert(Store.obj("commision", 0.0, "total", 0.0, "cashout", 0.0, "forCashout", 0.0),
                    uid);
        }
        return c;
    }

    private static Object commission(Req r) {
        JsonObject c = commissionRecord(r.db, r.me()).deepCopy();
        c.addProperty("notice", Store.s(r.db.config, "commissionNotice"));
        c.addProperty("certNotice", Store.s(r.db.config, "commissionCertNotice"));
        return c;
    }

    static void addCommission(Store db, long uid, double amount, String title) {
        JsonObject c = commissionRecord(db, uid);
        c.add("commision", Store.money(Store.d(c, "commision") + amount));
        c.add("total", Store.money(Store.d(c, "total") + amount));
        db.c("commissionLog").insert(Store.obj("srcTitle", title, "commision", amount), uid);
    }

    /** Money earned from others (sales, consultations, red packets taken): it may also be withdrawn. */
    static void addEarning(Store db, long uid, double amount, String title) {
        addCommission(db, uid, amount, title);
        JsonObject c = commissionRecord(db, uid);
        c.add("forCashout", Store.money(Store.d(c, "forCashout") + amount));
    }

    static void spendCommission(Store db, long uid, double amount, String title) {
        JsonObject c = commissionRecord(db, uid);
        if (Store.d(c, "commision") < amount) {
            throw new Refusal("钱包余额不足");
        }
        c.add("commision", Store.money(Store.d(c, "commision") - amount));
        // what was paid in is spent first; the withdrawable part never exceeds the balance
        c.add("forCashout", Store.money(Math.min(Store.d(c, "forCashout"), Store.d(c, "commision"))));
        db.c("commissionLog").insert(Store.obj("srcTitle", title, "commision", -amount), uid);
    }

    // ---- coins

    static JsonObject wallet(Req r, long uid) {
        JsonObject w = walletRecord(r.db, uid).deepCopy();
        w.addProperty("account", Store.l(w, "mbi"));
        w.addProperty("mbiExplain", Store.s(r.db.config, "mbiExplain"));
        w.add("mbTasks", tasks(r));
        return w;
    }

    private static JsonObject walletRecord(Store db, long uid) {
        JsonObject w = db.c("wallets").first(x -> Store.eq(x, "uid", uid));
        if (w == null) {
            w = db.c("wallets").insert(Store.obj("mbi", 0), uid);
        }
        return w;
    }

    static JsonObject addCoins(Store db, long uid, long coins, String title) {
        JsonObject w = walletRecord(db, uid);
        w.addProperty("mbi", Store.l(w, "mbi") + coins);
        w.addProperty("updateDt", Store.now());
        return db.c("coinLog").insert(Store.obj("mb", coins, "srcTitle", title), uid);
    }

    static void spendCoins(Req r, long coins, String title) {
        JsonObject w = walletRecord(r.db, r.me());
        if (Store.l(w, "mbi") < coins) {
            throw new Refusal("脉推币不足");
        }
        w.addProperty("mbi", Store.l(w, "mbi") - coins);
        w.addProperty("updateDt", Store.now());
        r.db.c("coinLog").insert(Store.obj("mb", -coins, "srcTitle", title), r.me());
    }

    private static Object coinLog(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject e : r.db.c("coinLog").byOwner(r.me())) {
            a.add(Store.obj("mb", Store.l(e, "mb"), "srcTitle", Store.s(e, "srcTitle"), "createDt", Store.s(e, "createDt")));
        }
        return Answer.page(a, r);
    }

    private static JsonArray tasks(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : r.db.c("mtbTasks").records.values()) {
            JsonObject out = t.deepCopy();
            out.addProperty("used", r.user != null && taskDone(r, r.me(), t) ? 1 : 0);
            a.add(out);
        }
        return a;
    }

    /** A task of type 1 is daily; others are done once. */
    private static boolean taskDone(Req r, long uid, JsonObject task) {
        String today = Store.now().substring(0, 10);
        long taskId = Store.l(task, "id");
        for (JsonObject e : r.db.c("coinLog").byOwner(uid)) {
            if (Store.eq(e, "taskId", taskId) && (Store.l(task, "type") != 1 || Store.s(e, "createDt").startsWith(today))) {
                return true;
            }
        }
        return false;
    }

    // ---- red packets

    private static void packetView(JsonObject p, Req r) {
        long id = Store.l(p, "id");
        List<JsonObject> grabs = r.db.c("grabs").where(g -> Store.eq(g, "packetId", id));
        p.addProperty("num", grabs.size());
        double used = 0;
        for (JsonObject g : grabs) {
            used += Store.d(g, "money");
        }
        p.add("used", Store.money(used));
        if (r.user != null) {
            JsonObject mine = grab(r, r.me(), id);
            if (mine != null) {
                p.add("got", r.db.c("grabs").out(mine, r));
            }
        }
    }

    private static JsonObject grab(Req r, long uid, long packetId) {
        return r.db.c("grabs").first(g -> Store.eq(g, "uid", uid) && Store.eq(g, "packetId", packetId));
    }

    /** Takes a random share (the last one takes what is left) and puts it in the opener's wallet. */
    private static Object open(Req r) {
        long me = r.me();
        JsonObject p = r.db.c("redpackets").need(r.id("packetId"));
        long id = Store.l(p, "id");
        if (Store.l(p, "status") == 0) {
            throw new Refusal("红包未支付");
        }
        if (Store.l(p, "status") == 2) {
            throw new Refusal("红包已关闭");
        }
        if (Store.l(p, "toUid") > 0 && Store.l(p, "toUid") != me) {
            throw new Refusal("这不是给你的红包");
        }
        if (grab(r, me, id) != null) {
            throw new Refusal("您已经领取过该红包");
        }
        List<JsonObject> grabs = r.db.c("grabs").where(g -> Store.eq(g, "packetId", id));
        long left = Store.l(p, "size") - grabs.size();
        double used = 0;
        for (JsonObject g : grabs) {
            used += Store.d(g, "money");
        }
        double rest = Math.round((Store.d(p, "total") - used) * 100) / 100.0;
        if (left <= 0 || rest < 0.01) {
            throw new Refusal("手慢了，红包派完了");
        }
        double money = rest;
        if (left > 1) {
            double max = rest / left * 2;
            money = Math.max(0.01, Math.floor(RANDOM.nextDouble() * max * 100) / 100.0);
            money = Math.min(money, Math.round((rest - 0.01 * (left - 1)) * 100) / 100.0);
        }
        r.db.c("grabs").insert(Store.obj("packetId", id, "money", money), me);
        addEarning(r.db, me, money, "领取红包");
        return money;
    }
}
