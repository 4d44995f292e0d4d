// Stand-in for the app's own HTTP backend, which can't be had: door-to-door repair orders, repairmen and
// their companies, inspection reports, refunds, and parcels sent in for repair.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stub.api.ApiServer.on;

/**
 * RepairOrder.status: 1 taking applications, 2 paid (to set out), 3 on the way, 4 repairing, 5 done, 6 cancelled.
 * An application (RepairApplyInfo) is 1 applied, 2 chosen and paid, 3 closed. A report is 1 to pay, 2 paid,
 * 3 refused. A refund is 1 waiting, 2 agreed, 3 refused, 4 paid out. A parcel order is 1 new, 2 sent, 3 received,
 * 4 reported, 5 repairing, 6 sent back, 7 done, 8 cancelled.
 */
final class RepairRoutes {

    private RepairRoutes() {
    }

    static void collections(Store db) {
        Store.Coll orders = db.c("repairOrders");
        orders.author = true;
        orders.view = RepairRoutes::orderView;
        db.c("repairApplies").view = RepairRoutes::applyView;
        db.c("repairReports");
        db.c("repairRefunds");
        db.c("repairComments").author = true;
        Store.Coll men = db.c("repairmen");
        men.author = true;
        men.view = (m, r) -> {
            long uid = Store.l(m, "uid");
            m.addProperty("orderNum", r.db.c("repairApplies").where(a -> Store.eq(a, "uid", uid) && Store.l(a, "status") == 2).size());
            JsonObject corp = r.db.c("repairCorps").get(Store.l(m, "corpId"));
            if (corp != null) {
                m.addProperty("corpName", Store.s(corp, "realname"));
            }
            m.addProperty("incomeTotal", Store.d(walletOf(r.db, uid), "total"));
        };
        db.c("repairCorps");
        db.c("repairWallets");
        db.c("repairWalletBills");
        db.c("repairCashouts");
        db.c("percelOrders").author = true;
        // a list row's 反馈总费用: the fees of all the order's reports
        db.c("percelOrders").view = (o, r) -> o.add("reportPayAmount", Store.money(r.db.c("repairReports")
                .where(x -> Store.eq(x, "percelOrderId", Store.l(o, "id"))).stream().mapToDouble(x -> Store.d(x, "totalAmount")).sum()));
        db.c("percelShops");
        db.c("percelCategories");
        db.c("repairCategories");
        MoneyRoutes.onPaid("9", (d, bill) -> {
            JsonObject apply = d.c("repairApplies").get(Long.parseLong(Store.s(bill, "orderId")));
            JsonObject order = d.c("repairOrders").get(Store.l(apply, "orderId"));
            apply.addProperty("status", 2);
            apply.addProperty("paid", Store.d(bill, "amount"));
            order.addProperty("status", 2);
            order.addProperty("updateDt", Store.now());
            statusNotice(d, order, "维修订单已支付，等待维修员出发：");
        });
        MoneyRoutes.onPaid("10", (d, bill) -> {
            JsonObject report = d.c("repairReports").get(Long.parseLong(Store.s(bill, "orderId")));
            report.addProperty("status", 2);
            report.addProperty("payStatus", 1);
        });
        MoneyRoutes.onPaid("12", (d, bill) -> {
            for (long id : Ops.ids(Store.s(bill, "orderId"))) {
                JsonObject report = d.c("repairReports").get(id);
                report.addProperty("status", 2);
                report.addProperty("payStatus", 1);
                JsonObject parcel = d.c("percelOrders").get(Store.l(report, "percelOrderId"));
                if (parcel != null && Store.l(parcel, "status") != 5) { // one notice for the order
                    parcel.addProperty("status", 5);
                    parcelNotice(d, parcel, "配件费已支付，设备维修中");
                }
            }
        });
    }

    static void routes() {
        on("GET /maintain/category/list", Ops.seedList("repairCategories"));
        on("POST /maintain/order/add", r -> {
            JsonObject o = r.db.c("repairOrders").insert(r.data(), r.me());
            o.addProperty("status", 1);
            o.addProperty("commentStatus", 0);
            // the floor for the on-site fee a technician may ask (ApplyRepairOrderActivity checks it)
            o.addProperty("basePrice", Store.d(r.db.config, "repairBasePrice"));
            return String.valueOf(Store.l(o, "id"));
        });
        on("GET /maintain/order/detail", r -> r.db.c("repairOrders").out(r.db.c("repairOrders").need(r.id("orderId")), r));
        on("GET /maintain/order/list", r -> {
            JsonArray a = new JsonArray();
            double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
            long within = r.num("distance", 0);
            for (JsonObject o : Ops.find(r, "repairOrders", (x, q) -> Store.l(x, "status") == 1,
                    "keyword~item|content|clinic|addrName|addrDetail", "cityName~addrName|addrDetail")) {
                JsonObject out = r.db.c("repairOrders").out(o, r);
                if (r.has("lat") && r.has("lng")) {
                    long m = meters(lat, lng, Store.d(o, "lat"), Store.d(o, "lng"));
                    if (within > 0 && m > within) {
                        continue;
                    }
                    out.addProperty("distance", m);
                }
                a.add(out);
            }
            return Answer.page(a, r);
        });
        on("GET /maintain/order/mylist", Ops.list("repairOrders", "mine", "status@", "commentStatus",
                "keyword~item|content|clinic", "cityName~addrName|addrDetail"));
        on("POST /maintain/order/close", r -> {
            JsonObject o = Ops.owned(r, r.db.c("repairOrders"), r.id("id"));
            if (Store.l(o, "status") != 1) {
                throw new Refusal("订单已支付，请申请退款");
            }
            o.addProperty("status", 6);
            statusNotice(r.db, o, "维修订单已取消：");
            return Answer.msg("订单已取消");
        });
        on("POST /maintain/order/setout", r -> {
            JsonObject o = r.db.c("repairOrders").need(r.id("id"));
            chosen(r, o);
            if (Store.l(o, "status") != 2) {
                throw new Refusal("订单状态已变化");
            }
            o.addProperty("status", 3);
            statusNotice(r.db, o, "维修员已出发：");
            return Answer.msg("已出发");
        });
        on("POST /maintain/order/arrive", r -> {
            JsonObject o = r.db.c("repairOrders").need(r.id("id"));
            JsonObject apply = chosenApply(r.db, o);
            if (!r.isMe(o) && (apply == null || !r.isMe(apply))) {
                throw new Refusal("无权操作");
            }
            if (Store.l(o, "status") != 3) {
                throw new Refusal("订单状态已变化");
            }
            o.addProperty("status", 4);
            statusNotice(r.db, o, "维修员已到达：");
            return Answer.msg("已到达");
        });
        on("POST /maintain/order/finish", r -> {
            JsonObject o = Ops.owned(r, r.db.c("repairOrders"), r.id("id"));
            if (Store.l(o, "status") != 4) {
                throw new Refusal("订单状态已变化");
            }
            JsonObject apply = chosenApply(r.db, o);
            // a company member keeps what the company's cut leaves him: distRate % of the fee, accDistRate % of parts
            JsonObject man = apply == null ? null : r.db.c("repairmen").first(x -> Store.eq(x, "uid", Store.l(apply, "uid")));
            JsonObject corp = man == null ? null : r.db.c("repairCorps").get(Store.l(man, "corpId"));
            double paid = Store.d(apply, "paid");
            double fee = paid * (1 - Store.d(corp, "distRate") / 100.0);
            double income = fee;
            double cut = paid - fee;
            for (JsonObject report : reports(r, o)) {
                if (Store.l(report, "status") == 1) {
                    throw new Refusal("请先处理检修报告");
                }
                if (Store.l(report, "status") == 2) {
                    double share = Store.d(report, "totalAmount") * (1 - Store.d(corp, "accDistRate") / 100.0);
                    report.add("distStaff", Store.money(share));
                    income += share;
                    cut += Store.d(report, "totalAmount") - share;
                }
            }
            o.addProperty("status", 5);
            if (apply != null) {
                apply.add("distStaff", Store.money(fee));
                income(r, Store.l(apply, "uid"), income, "维修收入");
                if (corp != null && cut > 0) {
                    income(r, Store.l(corp, "uid"), cut, "公司抽成");
                }
                // what each side was paid, and the company then, kept for the company's orders (a member may leave)
                if (corp != null) {
                    o.addProperty("corpId", Store.l(corp, "id"));
                    o.add("staffMoney", Store.money(income));
                    o.add("corpMoney", Store.money(cut));
                }
            }
            statusNotice(r.db, o, "维修已完成：");
            return Answer.msg("订单已完成");
        });

        // applications
        on("POST /maintain/order/apply/add", r -> {
            long me = r.me();
            if (r.db.c("repairmen").first(x -> Store.eq(x, "uid", me)) == null) {
                throw new Refusal("请先注册成为维修员");
            }
            JsonObject o = r.db.c("repairOrders").need(r.id("orderId"));
            if (Store.l(o, "status") != 1) {
                throw new Refusal("该订单已不接受报名");
            }
            if (r.db.c("repairApplies").first(x -> Store.eq(x, "uid", me) && Store.eq(x, "orderId", Store.l(o, "id"))
                    && Store.l(x, "status") != 3) != null) {
                throw new Refusal("您已报名该订单");
            }
            double work = r.dbl("maintenanceCost", 0), freight = r.dbl("freight", 0);
            JsonObject apply = r.db.c("repairApplies").insert(Store.obj("orderId", Store.l(o, "id"), "distance", r.num("distance", 0),
                    "workTime", r.str("workTime"), "workPrice", work, "freightPrice", freight,
                    "withAccessories", r.num("materialCost", 0), "payPrice", work + freight, "status", 1), me);
            // what the clinic pays if it picks this applicant (pay type 9, MaintenanceManDetailActivity)
            MoneyRoutes.bill(owner(r, o), "9", Store.l(apply, "id"), work + freight, "上门维修服务费");
            // type 43: the clinic's notice opens the applicants while the order takes applications
            notice(r.db, Store.l(o, "uid"), "43", o, "有维修员报名了您的维修订单：");
            return Answer.msg("报名成功");
        });
        on("GET /maintain/order/apply/list", r -> {
            JsonObject o = Ops.owned(r, r.db.c("repairOrders"), r.id("orderId"));
            return Answer.page(r.db.c("repairApplies").out(Ops.find(r, "repairApplies",
                    (x, q) -> Store.eq(x, "orderId", Store.l(o, "id")), "status"), r), r);
        });
        on("GET /maintain/order/apply/mylist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : Ops.find(r, "repairApplies", null, "mine", "orderId", "applyStatus@status")) {
                JsonObject o = r.db.c("repairOrders").get(Store.l(x, "orderId"));
                if (o == null || r.has("orderStatus") && !Ops.set(r.str("orderStatus")).contains(String.valueOf(Store.l(o, "status")))
                        || r.has("keyword") && !o.toString().contains(r.str("keyword"))
                        // status 1: the technician's refund list, orders the client asked a refund for
                        || "1".equals(r.str("status")) && Store.l(o, "refundStatus") == 0) {
                    continue;
                }
                a.add(r.db.c("repairApplies").out(x, r));
            }
            return Answer.page(a, r);
        });
        on("POST /order/apply/close", r -> {
            JsonObject apply = Ops.owned(r, r.db.c("repairApplies"), r.id("id"));
            if (Store.l(apply, "status") == 2) {
                throw new Refusal("订单已支付，不能取消");
            }
            apply.addProperty("status", 3);
            return Answer.msg("已取消报名");
        });

        // reports
        on("POST /maintain/order/report/add", r -> {
            JsonObject o = r.db.c("repairOrders").need(r.id("orderId"));
            chosen(r, o);
            JsonArray accessories = new JsonArray();
            double total = 0;
            for (Map<String, String> item : r.list("accessoryList")) {
                JsonObject a = Store.fromFields(item);
                total += Store.d(a, "totalAmount");
                accessories.add(a);
            }
            JsonObject report = r.db.c("repairReports").insert(Store.obj("orderId", Store.l(o, "id"),
                    "applyId", r.num("applyId", 0), "content", r.str("content"), "accessoryList", accessories,
                    "totalAmount", total, "status", total > 0 ? 1 : 2, "payStatus", 0), r.me());
            if (total > 0) {
                MoneyRoutes.bill(owner(r, o), "10", Store.l(report, "id"), total, "维修配件费");
            }
            return Answer.msg("检修报告已提交");
        });
        on("POST /maintain/order/report/refuse", r -> {
            JsonObject report = r.db.c("repairReports").need(r.id("id"));
            Ops.owned(r, r.db.c("repairOrders"), Store.l(report, "orderId"));
            if (Store.l(report, "status") != 1) {
                throw new Refusal("报告状态已变化");
            }
            report.addProperty("status", 3);
            MoneyRoutes.closeBill(r.db, "10", Store.l(report, "id"));
            return Answer.msg("已拒绝更换配件");
        });

        // refunds
        on("GET /maintain/order/refund/available", r -> {
            JsonObject o = Ops.owned(r, r.db.c("repairOrders"), r.id("orderId"));
            JsonObject apply = chosenApply(r.db, o);
            return apply == null ? 0.0 : Store.d(apply, "paid");
        });
        on("POST /maintain/order/refund/add", r -> {
            JsonObject o = Ops.owned(r, r.db.c("repairOrders"), r.id("orderId"));
            JsonObject apply = chosenApply(r.db, o);
            if (Store.l(o, "status") != 2 || apply == null) {
                throw new Refusal("维修员出发后，订单不可申请退款");
            }
            double paid = Store.d(apply, "paid");
            // finalPrice is the amount asked back (退款金额)
            double refund = r.dbl("finalPrice", 0);
            if (refund <= 0 || refund > paid) {
                throw new Refusal("金额不正确");
            }
            r.db.c("repairRefunds").insert(Store.obj("orderId", Store.l(o, "id"), "applyId", Store.l(apply, "id"),
                    "payPrice", paid, "refundPrice", refund, "content", r.str("content"), "picUrls", r.str("pics"),
                    "repairUid", Store.l(apply, "uid"), "status", 1), r.me());
            o.addProperty("refundStatus", 1);
            notice(r.db, Store.l(apply, "uid"), "47", o, "诊所申请了维修订单退款：");
            return Answer.msg("退款申请已提交");
        });
        on("GET /maintain/order/refund/detail", r -> {
            // both callers name the refund by its order's id
            JsonObject refund = r.db.c("repairRefunds").first(x -> Store.eq(x, "orderId", r.str("id")));
            if (refund == null) {
                throw new Refusal("暂无退款");
            }
            return refund.deepCopy();
        });
        on("POST /maintain/order/refund/update", r -> {
            JsonObject refund = r.db.c("repairRefunds").need(r.id("id"));
            if (!Store.eq(refund, "repairUid", r.me())) {
                throw new Refusal("无权操作");
            }
            if (Store.l(refund, "status") != 1) {
                throw new Refusal("退款状态已变化");
            }
            long status = r.num("status", 0);
            JsonObject o = r.db.c("repairOrders").get(Store.l(refund, "orderId"));
            if (status == 2) {
                MoneyRoutes.addCommission(r.db, Store.l(o, "uid"), Store.d(refund, "refundPrice"), "维修退款");
                double kept = Store.d(refund, "payPrice") - Store.d(refund, "refundPrice");
                if (kept > 0) {
                    income(r, r.me(), kept, "维修订单取消");
                }
                refund.addProperty("status", 4);
                o.addProperty("status", 6);
                o.addProperty("refundStatus", 2);
                statusNotice(r.db, o, "退款已同意，维修订单已取消：");
            } else {
                refund.addProperty("status", 3);
                o.addProperty("refundStatus", 3);
                statusNotice(r.db, o, "退款申请未通过：");
            }
            return Answer.msg("操作成功");
        });
        on("POST /maintain/order/comment/add", r -> {
            JsonObject o = Ops.owned(r, r.db.c("repairOrders"), r.id("orderId"));
            JsonObject apply = chosenApply(r.db, o);
            if (Store.l(o, "status") != 5 || apply == null) {
                throw new Refusal("订单完成后才能评价");
            }
            if (Store.l(o, "commentStatus") == 1) {
                throw new Refusal("已评价");
            }
            long score = Math.max(1, Math.min(5, r.num("score", 5)));
            r.db.c("repairComments").insert(Store.obj("orderId", Store.l(o, "id"), "applyId", Store.l(apply, "id"),
                    "repairUid", Store.l(apply, "uid"), "score", score, "content", r.str("content")), r.me());
            o.addProperty("commentStatus", 1);
            notice(r.db, Store.l(apply, "uid"), "48", o, "诊所评价了您的维修订单：");
            JsonObject man = r.db.c("repairmen").first(x -> Store.eq(x, "uid", Store.l(apply, "uid")));
            if (man != null) {
                List<JsonObject> all = r.db.c("repairComments").where(x -> Store.eq(x, "repairUid", Store.l(apply, "uid")));
                double sum = 0;
                for (JsonObject c : all) {
                    sum += Store.l(c, "score");
                }
                man.add("score", Store.money(sum / all.size()));
            }
            return Answer.msg("评价成功");
        });
        on("GET /maintain/order/comment/list", Ops.list("repairComments", "uid=repairUid", "orderId"));

        // repairmen and companies
        on("GET /maintain/user/detail", r -> {
            JsonObject m = r.db.c("repairmen").first(x -> Store.eq(x, "uid", r.me()));
            if (m == null) {
                throw new Refusal("您还不是维修员");
            }
            return r.db.c("repairmen").out(m, r);
        });
        on("POST /maintain/user/update", r -> {
            JsonObject m = r.db.c("repairmen").first(x -> Store.eq(x, "uid", r.me()));
            if (m == null) {
                throw new Refusal("您还不是维修员");
            }
            // the app sends the skills as item and reads them back as range
            m.addProperty("range", r.str("item"));
            return Answer.msg("修改成功");
        });
        on("GET /maintain/staffs", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : r.db.c("repairmen").all()) {
                JsonObject out = r.db.c("repairmen").out(m, r);
                if (r.has("lat") && r.has("lng")) {
                    out.addProperty("distance", meters(r.dbl("lat", 0), r.dbl("lng", 0), Store.d(m, "lat"), Store.d(m, "lng")));
                }
                a.add(out);
            }
            return Answer.page(a, r);
        });
        on("POST /maintain/corp/staffreg", r -> {
            long me = r.me();
            // the company QR names the company by its owner's uid (RepairCompanyManagementActivity)
            long owner = r.id("cid");
            JsonObject corp = r.db.c("repairCorps").first(x -> Store.eq(x, "uid", owner));
            if (corp == null) {
                throw new Refusal("维修公司不存在");
            }
            JsonObject m = r.db.c("repairmen").first(x -> Store.eq(x, "uid", me));
            if (m == null) {
                m = r.db.c("repairmen").insert(Store.obj("isCorp", 0, "score", 5.0), me);
            }
            m.addProperty("corpId", Store.l(corp, "id"));
            return Answer.msg("已加入" + Store.s(corp, "realname"));
        });
        on("POST /maintain/corp/staff/unreg", r -> {
            long me = r.me();
            long uid = r.id("uid");
            JsonObject m = r.db.c("repairmen").first(x -> Store.eq(x, "uid", uid));
            JsonObject corp = m == null ? null : r.db.c("repairCorps").get(Store.l(m, "corpId"));
            if (m == null || uid != me && (corp == null || !Store.eq(corp, "uid", me))) {
                throw new Refusal("无权操作");
            }
            m.remove("corpId");
            return Answer.msg("已解除");
        });
        on("GET /maintain/corp/staffs", r -> {
            JsonObject corp = myCorp(r);
            return Answer.page(r.db.c("repairmen").out(r.db.c("repairmen")
                    .where(x -> Store.eq(x, "corpId", Store.l(corp, "id"))), r), r);
        });
        on("GET /maintain/corp/detail", r -> {
            JsonObject corp = r.db.c("repairCorps").first(x -> Store.eq(x, "uid", r.has("uid") ? r.str("uid") : String.valueOf(r.me())));
            if (corp == null) {
                throw new Refusal("维修公司不存在");
            }
            JsonObject out = corp.deepCopy();
            List<JsonObject> staff = r.db.c("repairmen").where(x -> Store.eq(x, "corpId", Store.l(corp, "id")));
            out.addProperty("staffNum", staff.size());
            out.addProperty("orderNum", r.db.c("repairOrders").where(x -> Store.eq(x, "corpId", Store.l(corp, "id"))).size());
            out.addProperty("notice", Store.s(r.db.config, "repairCorpNotice"));
            return out;
        });
        on("POST /maintain/corp/update", r -> {
            Store.merge(myCorp(r), r.data());
            return Answer.msg("修改成功");
        });
        on("GET /maintain/order/corplist", r -> {
            JsonObject corp = myCorp(r);
            JsonArray a = new JsonArray();
            for (JsonObject o : r.db.c("repairOrders").where(x -> Store.eq(x, "corpId", Store.l(corp, "id")))) {
                if (r.has("status") && !Store.eq(o, "status", r.str("status"))) {
                    continue;
                }
                JsonObject staff = r.db.user(Store.l(chosenApply(r.db, o), "uid"));
                a.add(Store.obj("nickName", Store.s(staff, "nickName"), "photo", Store.s(staff, "photo"),
                        "orderAddress", Store.s(o, "addrName"), "orderItem", Store.s(o, "item"),
                        "staffMoney", Store.d(o, "staffMoney"), "corpMoney", Store.d(o, "corpMoney"), "refundPrice", 0.0,
                        "updateDt", Store.s(o, "updateDt")));
            }
            return Answer.page(a, r);
        });

        // the repairman's wallet
        on("GET /maintain/wallet/detail", r -> {
            JsonObject w = walletOf(r.db, r.me());
            return Store.obj("balance", Store.d(w, "balance"), "available", Store.d(w, "balance"),
                    "cashouting", Store.d(w, "cashouting"), "account", Store.s(w, "account"), "realname", Store.s(w, "realname"));
        });
        on("GET /maintain/wallet/bills", r -> Answer.page(r.db.c("repairWalletBills").out(
                r.db.c("repairWalletBills").byOwner(r.me()), r), r));
        on("POST /maintain/wallet/cashout/add", r -> {
            long me = r.me();
            JsonObject w = walletOf(r.db, me);
            double amount = r.dbl("realCommision", 0);
            if (amount <= 0 || amount > Store.d(w, "balance")) {
                throw new Refusal("可提现余额不足");
            }
            w.add("balance", Store.money(Store.d(w, "balance") - amount));
            w.add("cashouting", Store.money(Store.d(w, "cashouting") + amount));
            w.addProperty("account", r.str("realAccount"));
            w.addProperty("realname", r.str("realname"));
            r.db.c("repairWalletBills").insert(Store.obj("typeText", "提现", "money", -amount), me);
            return Answer.msg("提现申请已提交");
        });

        // parcels sent in for repair
        on("GET /maintain/percel/category", Ops.seedList("percelCategories", "type"));
        on("GET /maintain/percel/shop", r -> {
            JsonObject shop = r.db.c("percelShops").first(x -> true);
            if (shop == null) {
                throw new Refusal("暂无收件门店");
            }
            JsonObject out = shop.deepCopy();
            // the couriers that come to pick a parcel up (SendRepairActivity's 快递上门)
            out.add("kdBookSpList", Ops.seedListArray(r, "couriers"));
            return out;
        });
        on("POST /maintain/percel/order/add", r -> {
            JsonArray accessories = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (Map<String, String> item : r.list("accessoryList")) {
                accessories.add(Store.fromFields(item));
                names.append(names.length() == 0 ? "" : ",").append(item.get("name"));
            }
            if (accessories.size() == 0) {
                throw new Refusal("请添加维修配件");
            }
            // SendRepairActivity names the shop by its uid
            long shopUid = r.num("shopId", 0);
            JsonObject shop = r.db.c("percelShops").first(x -> Store.eq(x, "uid", shopUid));
            JsonObject o = Store.fromFields(r.data());
            o.add("accessoryList", accessories);
            o.addProperty("accessoryNames", names.toString());
            o.addProperty("status", 1);
            if (shop != null) {
                o.addProperty("shopName", Store.s(shop, "shopName"));
                o.addProperty("receiverName", Store.s(shop, "receiverName"));
                o.addProperty("receiverPhone", Store.s(shop, "receiverPhone"));
                o.addProperty("receiverAddress", Store.s(shop, "receiverAddress"));
            }
            return String.valueOf(Store.l(r.db.c("percelOrders").insert(o, r.me()), "id"));
        });
        on("GET /maintain/percel/order/detail", r -> {
            JsonObject o = Ops.owned(r, r.db.c("percelOrders"), r.id("orderId"));
            JsonObject out = r.db.c("percelOrders").out(o, r);
            // nickName/photo are the shop user's (PercelOrder: 店铺用户名, the order's chat with the shop)
            JsonObject shopUser = r.db.user(Store.l(o, "shopId"));
            if (shopUser != null) {
                Store.copyIf(shopUser, "nickName", out, "nickName");
                Store.copyIf(shopUser, "photo", out, "photo");
            }
            JsonArray reports = new JsonArray();
            double pay = 0;
            for (JsonObject rep : r.db.c("repairReports").where(x -> Store.eq(x, "percelOrderId", Store.l(o, "id")))) {
                reports.add(rep.deepCopy());
                if (Store.l(rep, "status") == 1) {
                    pay += Store.d(rep, "totalAmount");
                }
            }
            out.add("reportList", reports);
            out.addProperty("reportPayAmount", pay);
            // the couriers a self-sent parcel can name (PercelOrderDetailActivity's picker)
            out.add("kdSpList", Ops.seedListArray(r, "couriers"));
            return out;
        });
        on("GET /maintain/percel/order/mylist", Ops.list("percelOrders", "mine", "statusArray@status"));
        on("POST /maintain/percel/order/cancel", r -> {
            JsonObject o = Ops.owned(r, r.db.c("percelOrders"), r.id("orderId"));
            if (Store.l(o, "status") > 2) { // the app offers 取消订单 at 1 and 2
                throw new Refusal("配件已寄出，不能取消");
            }
            o.addProperty("status", 8);
            parcelNotice(r.db, o, "寄件维修订单已取消");
            return Answer.msg("订单已取消");
        });
        on("POST /maintain/percel/order/logistic/add", r -> {
            JsonObject o = Ops.owned(r, r.db.c("percelOrders"), r.id("orderId"));
            o.add("logisticsToShop", Store.obj("spNo", r.str("logisticNo"), "spName", Store.s(r.db.c("couriers").get(r.num("courierId", 0)), "cn"),
                    "statusText", "已寄出", "nodeList", new JsonArray()));
            if (Store.l(o, "status") == 1) {
                o.addProperty("status", 2);
                parcelNotice(r.db, o, "快递已寄出，等待维修网点收货");
            }
            return Answer.msg("物流信息已提交");
        });
        on("POST /maintain/percel/order/stop", r -> {
            JsonObject o = Ops.owned(r, r.db.c("percelOrders"), r.id("orderId"));
            if (Store.l(o, "status") >= 5) {
                throw new Refusal("订单已结束");
            }
            o.addProperty("status", 6);
            parcelNotice(r.db, o, "已终止维修");
            return Answer.msg("已终止维修");
        });
        on("POST /maintain/percel/order/finish", r -> {
            JsonObject o = Ops.owned(r, r.db.c("percelOrders"), r.id("orderId"));
            if (Store.l(o, "status") != 6) {
                throw new Refusal("维修尚未完成");
            }
            o.addProperty("status", 7);
            o.addProperty("finished", 1);
            parcelNotice(r.db, o, "已确认收货，寄件维修完成");
            return Answer.msg("已确认收货");
        });
    }

    private static void orderView(JsonObject o, Req r) {
        long id = Store.l(o, "id");
        List<JsonObject> applies = r.db.c("repairApplies").where(a -> Store.eq(a, "orderId", id) && Store.l(a, "status") != 3);
        o.addProperty("applyNum", applies.size());
        JsonObject chosen = chosenApply(r.db, o);
        o.addProperty("applyStatus", chosen != null ? 2 : applies.isEmpty() ? 0 : 1);
        String[] desc = {"", "待接单", "待出发", "在途中", "维修中", "已完成", "已取消"};
        int status = (int) Store.l(o, "status");
        o.addProperty("statusDesc", status >= 0 && status < desc.length ? desc[status] : "");
        JsonArray bill = new JsonArray();
        if (chosen != null) {
            bill.add(Store.obj("name", "上门费", "val", Store.d(chosen, "freightPrice")));
            bill.add(Store.obj("name", "维修费", "val", Store.d(chosen, "workPrice")));
        }
        o.add("bill", bill);
        JsonArray reportBill = new JsonArray();
        JsonArray reportList = new JsonArray();
        for (JsonObject report : reports(r, o)) {
            reportList.add(report.deepCopy());
            if (Store.l(report, "status") == 2) {
                reportBill.add(Store.obj("name", "配件费", "val", Store.d(report, "totalAmount")));
            }
        }
        o.add("reportBill", reportBill);
        o.add("reportList", reportList);
        JsonObject owner = r.db.user(Store.l(o, "uid"));
        if (owner != null && (r.isMe(o) || chosen != null && r.isMe(chosen))) {
            o.addProperty("phone", Store.s(owner, "phone"));
        }
    }

    private static void applyView(JsonObject a, Req r) {
        JsonObject man = r.db.user(Store.l(a, "uid"));
        if (man != null) {
            Store.copyIf(man, "nickName", a, "nickName");
            Store.copyIf(man, "photo", a, "photo");
            Store.copyIf(man, "phone", a, "phone");
        }
        JsonObject m = r.db.c("repairmen").first(x -> Store.eq(x, "uid", Store.l(a, "uid")));
        if (m != null) {
            a.addProperty("score", Store.l(m, "score"));
            Store.copyIf(m, "range", a, "range");
            JsonObject corp = r.db.c("repairCorps").get(Store.l(m, "corpId"));
            if (corp != null) {
                a.addProperty("corpName", Store.s(corp, "realname"));
            }
        }
        JsonObject o = r.db.c("repairOrders").get(Store.l(a, "orderId"));
        if (o != null) {
            a.addProperty("orderStatus", Store.l(o, "status"));
            a.addProperty("orderItem", Store.s(o, "item"));
            a.addProperty("orderAddress", String.valueOf(Store.s(o, "addrName")) + String.valueOf(Store.s(o, "addrDetail")));
            a.addProperty("clinic", Store.s(o, "clinic"));
            a.addProperty("refundStatus", Store.l(o, "refundStatus"));
        }
        a.addProperty("orderNum", r.db.c("repairApplies").where(x -> Store.eq(x, "uid", Store.l(a, "uid"))
                && Store.l(x, "status") == 2).size());
    }

    private static List<JsonObject> reports(Req r, JsonObject order) {
        return r.db.c("repairReports").where(x -> Store.eq(x, "orderId", Store.l(order, "id")));
    }

    private static JsonObject chosenApply(Store db, JsonObject order) {
        return db.c("repairApplies").first(x -> Store.eq(x, "orderId", Store.l(order, "id")) && Store.l(x, "status") == 2);
    }

    /** Type 44 to the clinic and 46 to its chosen technician: the order's status changed (each tap opens the order). */
    private static void statusNotice(Store db, JsonObject order, String text) {
        notice(db, Store.l(order, "uid"), "44", order, text);
        JsonObject apply = chosenApply(db, order);
        if (apply != null) {
            notice(db, Store.l(apply, "uid"), "46", order, text);
        }
    }

    /** A repair order's notice from the server (JaxmppManager, ChattingActivity): id is the order's id. */
    private static void notice(Store db, long uid, String type, JsonObject order, String text) {
        ApiServer.notify(db, uid, Store.obj("type", type, "id", String.valueOf(Store.l(order, "id")), "title", "上门维修",
                "content", text + Store.s(order, "item"), "createDt", Store.now()));
    }

    /** The clinic's bill (type 12) for the parcel reports it ticked (ids joined) still to pay, made as it pays;
     *  an unpaid one for any of them is fitted to this pick. */
    static void reportBill(Req r, String ids) {
        List<Long> picked = Ops.ids(ids);
        double total = 0;
        for (long id : picked) {
            JsonObject report = r.db.c("repairReports").need(id);
            if (Store.l(report, "status") == 1) {
                total += Store.d(report, "totalAmount");
            }
        }
        JsonObject bill = r.db.c("bills").first(x -> Store.eq(x, "type", "12") && Store.l(x, "status") == 0
                && Ops.ids(Store.s(x, "orderId")).stream().anyMatch(picked::contains));
        if (bill != null) {
            bill.addProperty("orderId", ids);
            bill.add("amount", Store.money(total));
        } else if (total > 0) {
            MoneyRoutes.bill(r, "12", ids, total, "维修配件费");
        }
    }

    /** Type 50 to the sender: the parcel order's status changed (the tap opens the parcel order). */
    private static void parcelNotice(Store db, JsonObject parcel, String text) {
        ApiServer.notify(db, Store.l(parcel, "uid"), Store.obj("type", "50", "id", String.valueOf(Store.l(parcel, "id")),
                "title", "寄件维修", "content", text, "createDt", Store.now()));
    }

    /** Refuses unless the caller is the repairman chosen for the order. */
    private static void chosen(Req r, JsonObject order) {
        JsonObject apply = chosenApply(r.db, order);
        if (apply == null || !Store.eq(apply, "uid", r.me())) {
            throw new Refusal("无权操作");
        }
    }

    /** A request as the order's owner, for bills the owner pays. */
    private static Req owner(Req r, JsonObject order) {
        Req as = new Req(r.db, r.method, r.path, r.base);
        as.user = r.db.user(Store.l(order, "uid"));
        return as;
    }

    private static JsonObject myCorp(Req r) {
        long me = r.me();
        JsonObject corp = r.db.c("repairCorps").first(x -> Store.eq(x, "uid", me));
        if (corp == null) {
            throw new Refusal("您还没有维修公司");
        }
        return corp;
    }

    static JsonObject walletOf(Store db, long uid) {
        JsonObject w = db.c("repairWallets").first(x -> Store.eq(x, "uid", uid));
        if (w == null) {
            w = db.c("repairWallets").insert(Store.obj("balance", 0.0, "cashouting", 0.0, "total", 0.0), uid);
        }
        return w;
    }

    private static void income(Req r, long uid, double amount, String text) {
        JsonObject w = walletOf(r.db, uid);
        w.add("balance", Store.money(Store.d(w, "balance") + amount));
        w.add("total", Store.money(Store.d(w, "total") + amount));
        r.db.c("repairWalletBills").insert(Store.obj("typeText", text, "money", Store.money(amount)), uid);
    }

    /** Distance in meters between two points (haversine). */
    static long meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
