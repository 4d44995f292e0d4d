// Stand-in for the app's own HTTP backend, which can't be had: online experts (services, schedules, consult
// orders, ratings) and paid cases.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stub.api.ApiServer.on;

/**
 * Experts.status: 0 under review, 1 approved (review is the operator's). ExpertsOrder.status: 0 unpaid, 1 paid,
 * 2 finished, 3 ended, 4 refunded (returnDt); only paid or running orders (1, 2) hold a slot. ExpertCase.status:
 * 0 unpublished, 1 under review, 2 published, 3 not passed.
 */
final class ExpertRoutes {

    private ExpertRoutes() {
    }

    static void collections(Store db) {
        db.c("experts").view = ExpertRoutes::expertView;
        db.c("expertServiceTypes");
        db.c("expertPrices");
        db.c("expertSchedules");
        db.c("expertOrders").view = (o, r) -> {
            JsonObject e = r.db.c("experts").get(Store.l(o, "expertId"));
            if (e != null) {
                o.addProperty("expertName", Store.s(e, "cname"));
                o.addProperty("expertPhoto", Store.s(e, "photo"));
                o.addProperty("expertUid", Store.l(e, "uid"));
                o.addProperty("cityName", Store.s(e, "cityName"));
                o.add("expert", r.db.c("experts").out(e, r));
            }
            JsonObject u = r.db.user(Store.l(o, "uid"));
            if (u != null) {
                Store.copyIf(u, "nickName", o, "nickName");
                Store.copyIf(u, "photo", o, "userPhoto");
            }
        };
        db.c("expertRatings").view = (x, r) -> {
            JsonObject u = r.db.user(Store.l(x, "uid"));
            if (u != null) {
                Store.copyIf(u, "nickName", x, "nickName");
                Store.copyIf(u, "photo", x, "userPhoto");
            }
        };
        Store.Coll cases = db.c("cases");
        cases.author = true;
        cases.view = ExpertRoutes::caseView;
        db.c("caseOrders");
        db.c("goodats");
        db.c("doctorTitles");
        db.c("expertWords");
        MoneyRoutes.onPaid("3", (d, bill) -> {
            JsonObject order = d.c("expertOrders").get(Long.parseLong(Store.s(bill, "orderId")));
            order.addProperty("status", 1);
            order.addProperty("paid", Store.d(bill, "amount"));
            // type 36: the expert is told of a paid consultation (the app shows it in the status bar when in the background)
            ApiServer.notify(d, Store.l(d.c("experts").get(Store.l(order, "expertId")), "uid"), Store.obj("type", "36",
                    "id", String.valueOf(Store.l(order, "id")), "title", "新的咨询订单",
                    "content", "您有一个新的咨询订单，请及时接诊", "createDt", Store.now()));
        });
        // an open order whose slot another has since booked and paid can't be paid
        MoneyRoutes.onPay("3", (d, bill) -> {
            JsonObject order = d.c("expertOrders").get(Long.parseLong(Store.s(bill, "orderId")));
            if (Store.s(order, "appointmentDate") != null && booked(d, Store.l(order, "expertId"),
                    Store.s(order, "appointmentDate"), Store.l(order, "appointmentTime"))) {
                throw new Refusal("该时段不可预约");
            }
        });
        MoneyRoutes.onPaid("4", (d, bill) -> {
            JsonObject order = d.c("caseOrders").get(Long.parseLong(Store.s(bill, "orderId")));
            order.addProperty("status", 1);
            JsonObject c = d.c("cases").get(Store.l(order, "caseId"));
            c.addProperty("sells", Store.l(c, "sells") + 1);
            c.addProperty("hits", Store.l(c, "hits") + 1);
            MoneyRoutes.addEarning(d, Store.l(c, "uid"), Store.d(bill, "amount"), "病例销售");
        });
    }

    static void routes() {
        on("POST /expert/save", r -> {
            long me = r.me();
            Store.Coll experts = r.db.c("experts");
            JsonObject e = experts.first(x -> Store.eq(x, "uid", me));
            JsonObject fields = Store.obj("cname", r.str("uname"), "contract", r.str("phone"),
                    "doctorTitle", r.str("title"), "goodat", r.str("goodatitle"));
            if (e == null) {
                fields.addProperty("status", 0);
                fields.addProperty("isConsult", 0);
                fields.addProperty("isVisit", 0);
                fields.addProperty("photo", Store.s(r.user, "photo"));
                fields.addProperty("cityName", Store.s(r.user, "cityName"));
                experts.insert(fields, me);
            } else {
                for (String k : fields.keySet()) {
                    e.add(k, fields.get(k));
                }
            }
            return Answer.msg("提交成功，请等待审核");
        });
        on("GET /expert/detail", r -> {
            // no data for a user who has not applied: the app then opens the application form
            JsonObject e = r.db.c("experts").first(x -> Store.eq(x, "uid", r.me()));
            return e == null ? null : r.db.c("experts").out(e, r);
        });
        on("POST /expert/update", r -> {
            Store.merge(myExpert(r), r.data());
            return Answer.msg("设置成功");
        });
        on("POST /expert/price/update", r -> {
            JsonObject e = myExpert(r);
            long sid = r.id("sid");
            r.db.c("expertServiceTypes").need(sid);
            JsonObject price = r.db.c("expertPrices").first(x -> Store.eq(x, "expertId", Store.l(e, "id"))
                    && Store.eq(x, "serviceId", sid));
            if (price == null) {
                price = r.db.c("expertPrices").insert(Store.obj("expertId", Store.l(e, "id"), "serviceId", sid), r.me());
            }
            price.addProperty("price", r.dbl("price", 0));
            return Answer.msg("设置成功");
        });
        on("POST /expertschedule/set", r -> {
            JsonObject e = myExpert(r);
            String date = r.need("dateStr");
            long code = r.num("timeCode", 0);
            // one working time a day (1 morning, 2 afternoon, 3 all day); 0 takes the day off
            Store.Coll schedules = r.db.c("expertSchedules");
            JsonObject slot = schedules.first(x -> Store.eq(x, "expertId", Store.l(e, "id")) && Store.eq(x, "theDate", date));
            if (code == 0) {
                if (slot != null) {
                    schedules.remove(Store.l(slot, "id"));
                }
                return Answer.msg("已关闭预约");
            }
            if (slot == null) {
                slot = schedules.insert(Store.obj("expertId", Store.l(e, "id"), "theDate", date), r.me());
            }
            slot.addProperty("theTime", code);
            return Answer.msg("已开放预约");
        });
        on("GET /consult/service/schedule", r -> {
            long expertId = r.id("doctorId");
            long days = r.num("daySum", 7);
            long start = parseDay(r.has("timeStr") ? r.str("timeStr") : Store.now().substring(0, 10));
            JsonArray a = new JsonArray();
            // the days the expert works, each free (1) or booked (2)
            for (int d = 0; d < days; d++) {
                String day = Store.date(start + d * 86400000L, "yyyy-MM-dd");
                JsonObject slot = r.db.c("expertSchedules").first(x -> Store.eq(x, "expertId", expertId)
                        && Store.eq(x, "theDate", day) && Store.l(x, "theTime") != 0);
                if (slot == null) {
                    continue;
                }
                boolean booked = r.db.c("expertOrders").first(o -> Store.eq(o, "expertId", expertId)
                        && Store.eq(o, "appointmentDate", day) && holdsSlot(o)) != null;
                a.add(Store.obj("id", String.valueOf(Store.l(slot, "id")), "theDate", day,
                        "theTime", Store.l(slot, "theTime"), "status", booked ? 2 : 1));
            }
            return a;
        });
        on("GET /consult/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : Ops.find(r, "experts", (x, q) -> Store.l(x, "status") == 1, "cityName",
                    "title~doctorTitle", "goodat~goodat")) {
                JsonObject out = r.db.c("experts").out(e, r);
                if (r.has("latitude") && r.has("longitude") && e.has("lat")) {
                    out.addProperty("distance", RepairRoutes.meters(r.dbl("latitude", 0), r.dbl("longitude", 0),
                            Store.d(e, "lat"), Store.d(e, "lng")) / 1000f);
                }
                list.add(out);
            }
            Answer page = Answer.page(list, r);
            JsonObject data = Store.obj("list", page.data, "extras1", extras(r, "doctorTitles"), "extras2", extras(r, "goodats"));
            Answer a = Answer.of(data, "操作成功");
            a.pageInfo = page.pageInfo;
            return a;
        });
        on("GET /consult/detail", r -> r.db.c("experts").out(r.db.c("experts").need(r.id("exportId")), r));
        on("POST /consult/order/add", r -> {
            long me = r.me();
            JsonObject e = r.db.c("experts").need(r.id("expertId"));
            if (Store.l(e, "status") != 1 || Store.l(e, "isConsult") != 1 && Store.l(e, "isVisit") != 1) {
                throw new Refusal("该专家暂不接受预约");
            }
            if (Store.eq(e, "uid", me)) {
                throw new Refusal("不能预约自己");
            }
            long sid = r.id("serviceId");
            JsonObject type = r.db.c("expertServiceTypes").need(sid);
            JsonObject price = r.db.c("expertPrices").first(x -> Store.eq(x, "expertId", Store.l(e, "id"))
                    && Store.eq(x, "serviceId", sid));
            double unit = price != null ? Store.d(price, "price") : Store.d(type, "price");
            long count = Math.max(1, r.num("count", 1));
            String day = r.str("theDate");
            long time = r.num("theTime", 0);
            if (day != null) {
                JsonObject slot = r.db.c("expertSchedules").first(x -> Store.eq(x, "expertId", Store.l(e, "id"))
                        && Store.eq(x, "theDate", day) && Store.eq(x, "theTime", time));
                if (slot == null || booked(r.db, Store.l(e, "id"), day, time)) {
                    throw new Refusal("该时段不可预约");
                }
            }
            JsonObject order = r.db.c("expertOrders").insert(Store.obj("expertId", Store.l(e, "id"), "serviceId", sid,
                    "implantNum", count, "appointmentDate", day, "appointmentTime", day == null ? null : time,
                    "price", unit, "status", 0, "content", Store.s(type, "title")), me);
            MoneyRoutes.bill(r, "3", Store.l(order, "id"), unit, "专家咨询");
            return String.valueOf(Store.l(order, "id"));
        });
        on("GET /consult/order/detail", r -> {
            JsonObject o = r.db.c("expertOrders").need(r.id("oid"));
            checkParty(r, o);
            return r.db.c("expertOrders").out(o, r);
        });
        on("GET /consult/order/list", Ops.list("expertOrders", "mine"));
        on("GET /expert/order/list", r -> {
            JsonObject e = myExpert(r);
            return Answer.page(r.db.c("expertOrders").out(Ops.find(r, "expertOrders",
                    (o, q) -> Store.eq(o, "expertId", Store.l(e, "id")) && Store.l(o, "status") != 0, "status"), r), r);
        });
        on("GET /expert/order/history", r -> {
            JsonObject e = myExpert(r);
            return Answer.page(r.db.c("expertOrders").out(r.db.c("expertOrders").where(o -> Store.eq(o, "expertId",
                    Store.l(e, "id")) && Store.l(o, "status") >= 2), r), r);
        });
        on("POST /expert/orde/finish", r -> {
            JsonObject o = r.db.c("expertOrders").need(r.id("oid"));
            JsonObject e = checkParty(r, o);
            if (Store.l(o, "status") != 1) {
                throw new Refusal("订单状态已变化");
            }
            o.addProperty("status", 2);
            o.addProperty("finishDt", Store.now());
            MoneyRoutes.addEarning(r.db, Store.l(e, "uid"), Store.d(o, "paid"), "专家咨询");
            return Answer.msg("服务已完成");
        });
        on("POST /expert/orde/refund", r -> {
            JsonObject o = r.db.c("expertOrders").need(r.id("oid"));
            checkParty(r, o);
            if (Store.l(o, "status") != 1) {
                throw new Refusal("订单状态已变化");
            }
            o.addProperty("status", 4);
            o.addProperty("returnDt", Store.now());
            MoneyRoutes.addCommission(r.db, Store.l(o, "uid"), Store.d(o, "paid"), "专家咨询退款");
            return Answer.msg("已退款");
        });
        on("POST /consult/comment/add", r -> {
            JsonObject o = Ops.owned(r, r.db.c("expertOrders"), r.id("orderId"));
            if (Store.l(o, "status") != 2) {
                throw new Refusal("服务完成后才能评价");
            }
            if (Store.l(o, "commentStatus") == 1) {
                throw new Refusal("已评价");
            }
            r.db.c("expertRatings").insert(Store.obj("expertId", Store.l(o, "expertId"), "orderId", Store.l(o, "id"),
                    "content", r.str("commentForExpert"), "score", r.num("score", 5)), r.me());
            o.addProperty("commentStatus", 1);
            return Answer.msg("评价成功");
        });
        on("GET /consult/comment/list", Ops.list("expertRatings", "exportId=expertId"));
        on("GET /expert/goodat/list", Ops.seedList("goodats"));
        on("GET /doctor/good/at", Ops.seedList("goodats"));
        on("GET /expert/title/list", Ops.seedList("doctorTitles"));
        on("GET /doctor/title", Ops.seedList("doctorTitles"));
        on("GET /expert/words", Ops.seedList("expertWords"));

        // cases
        on("GET /doctorcase/basedata", r -> Store.obj("departmentList", extras(r, "caseDepartments"),
                "priceList", extras(r, "casePrices")));
        on("POST /doctorcase/add", r -> {
            JsonObject c = r.db.c("cases").insert(r.data("caseId"), r.me());
            c.addProperty("status", 0);
            c.addProperty("price", priceOf(r));
            return String.valueOf(Store.l(c, "id"));
        });
        on("POST /doctorcase/update", r -> {
            JsonObject c = Ops.owned(r, r.db.c("cases"), r.id("caseId"));
            if (Store.l(c, "status") == 1 || Store.l(c, "status") == 2) {
                throw new Refusal("请先下架再修改");
            }
            Store.merge(c, r.data("caseId"));
            c.addProperty("price", priceOf(r));
            return Answer.msg("修改成功");
        });
        on("POST /doctorcase/publish", r -> {
            JsonObject c = Ops.owned(r, r.db.c("cases"), r.id("caseId"));
            c.addProperty("status", "pub".equals(r.need("busOper")) ? 1 : 0);
            c.addProperty("updateDt", Store.now());
            return Answer.msg("pub".equals(r.str("busOper")) ? "已提交审核" : "已下架");
        });
        on("POST /doctorcase/delete", Ops.delete("cases", "caseId"));
        on("GET /doctorcase/detail", r -> {
            JsonObject c = r.db.c("cases").need(r.id("caseId"));
            if (Store.l(c, "status") != 2 && !r.isMe(c)) {
                throw new Refusal("病例未发布");
            }
            return r.db.c("cases").out(c, r);
        });
        on("GET /doctorcase/list", r -> caseResponse(r, Ops.find(r, "cases", (c, q) -> Store.l(c, "status") == 2,
                "uid", "searchKeyword~mainDesc|department|summary|keywords|nickName", "department",
                "etitle~doctorLevel")));
        on("GET /doctorcase/uid", r -> {
            long me = r.me();
            if ("4".equals(r.str("status"))) {
                return caseResponse(r, bought(r, me));
            }
            return caseResponse(r, Ops.find(r, "cases", (c, q) -> Store.eq(c, "uid", me), "status"));
        });
        on("GET /doctorcase/order/uid", r -> caseResponse(r, bought(r, r.me())));
        on("POST /doctorcase/buy", r -> {
            long me = r.me();
            JsonObject c = r.db.c("cases").need(r.id("caseId"));
            if (Store.l(c, "status") != 2) {
                throw new Refusal("病例未发布");
            }
            if (r.isMe(c) || isBought(r, me, Store.l(c, "id"))) {
                return "FREE";
            }
            double price = Store.d(c, "price");
            JsonObject order = r.db.c("caseOrders").insert(Store.obj("caseId", Store.l(c, "id"), "price", price,
                    "status", price > 0 ? 0 : 1), me);
            if (price <= 0) {
                return "FREE";
            }
            MoneyRoutes.bill(r, "4", Store.l(order, "id"), price, "购买病例");
            return String.valueOf(Store.l(order, "id"));
        });
    }

    private static JsonObject myExpert(Req r) {
        long me = r.me();
        JsonObject e = r.db.c("experts").first(x -> Store.eq(x, "uid", me));
        if (e == null) {
            throw new Refusal("您还不是专家");
        }
        return e;
    }

    private static boolean holdsSlot(JsonObject order) {
        return Store.l(order, "status") == 1 || Store.l(order, "status") == 2;
    }

    /** Whether a paid or running order of the expert holds the slot. */
    private static boolean booked(Store d, long expertId, String day, long time) {
        return d.c("expertOrders").first(o -> Store.eq(o, "expertId", expertId) && Store.eq(o, "appointmentDate", day)
                && Store.eq(o, "appointmentTime", time) && holdsSlot(o)) != null;
    }

    /** The order's expert; refuses unless the caller is the client or the expert. */
    private static JsonObject checkParty(Req r, JsonObject order) {
        JsonObject e = r.db.c("experts").get(Store.l(order, "expertId"));
        if (!r.isMe(order) && (e == null || !r.isMe(e))) {
            throw new Refusal("无权操作");
        }
        return e;
    }

    private static void expertView(JsonObject e, Req r) {
        long id = Store.l(e, "id");
        JsonObject u = r.db.user(Store.l(e, "uid"));
        if (u != null && !e.has("photo")) {
            Store.copyIf(u, "photo", e, "photo");
        }
        e.addProperty("orderCount", r.db.c("expertOrders").where(o -> Store.eq(o, "expertId", id) && Store.l(o, "status") >= 1
                && Store.l(o, "status") <= 2).size());
        List<JsonObject> ratings = r.db.c("expertRatings").where(x -> Store.eq(x, "expertId", id));
        long good = ratings.stream().filter(x -> Store.l(x, "score") >= 4).count();
        e.addProperty("goodCommentRate", ratings.isEmpty() ? "100%" : Math.round(good * 100.0 / ratings.size()) + "%");
        JsonArray services = new JsonArray();
        for (JsonObject type : r.db.c("expertServiceTypes").records.values()) {
            JsonObject price = r.db.c("expertPrices").first(x -> Store.eq(x, "expertId", id)
                    && Store.eq(x, "serviceId", Store.l(type, "id")));
            JsonObject s = Store.obj("expertId", id, "serviceId", Store.l(type, "id"), "title", Store.s(type, "title"),
                    "unit", Store.s(type, "unit"), "area", Store.s(type, "area"),
                    "price", price != null ? Store.d(price, "price") : Store.d(type, "price"), "status", 1,
                    "uid", Store.l(e, "uid"), "photo", Store.s(e, "photo"), "cname", Store.s(e, "cname"));
            services.add(s);
        }
        e.add("serviceList", services);
        JsonArray goodats = new JsonArray();
        String goodat = Store.s(e, "goodat");
        if (goodat != null) {
            for (String g : goodat.split("[,，]")) {
                if (!g.trim().isEmpty()) {
                    goodats.add(Store.obj("goodat", g.trim()));
                }
            }
        }
        e.add("goodatList", goodats);
        JsonArray cases = new JsonArray();
        for (JsonObject c : r.db.c("cases").where(x -> Store.eq(x, "uid", Store.l(e, "uid")) && Store.l(x, "status") == 2)) {
            cases.add(r.db.c("cases").out(c, r));
        }
        e.add("caseList", cases);
        e.add("shareObject", JobRoutes.share(r, "expert", id, Store.s(e, "cname"), Store.s(e, "intro")));
    }

    private static void caseView(JsonObject c, Req r) {
        long id = Store.l(c, "id");
        boolean open = r.isMe(c) || Store.d(c, "price") <= 0 || r.user != null && isBought(r, r.me(), id);
        c.addProperty("isBought", open ? 1 : 0);
        if (!open) {
            for (String hidden : new String[]{"planDesc", "operationDesc", "operationPictures", "summary"}) {
                c.remove(hidden);
            }
        }
        JsonObject u = r.db.user(Store.l(c, "uid"));
        if (u != null) {
            c.addProperty("doctorLevel", Store.l(u, "doctorLevel"));
        }
        c.add("shareObject", JobRoutes.share(r, "case", id, Store.s(c, "mainDesc"), Store.s(c, "department")));
        // the rows' "发布于：" date: when the case was last published (publish sets updateDt)
        if (!c.has("finishDt")) {
            Store.copyIf(c, "updateDt", c, "finishDt");
        }
    }

    private static boolean isBought(Req r, long uid, long caseId) {
        return r.db.c("caseOrders").first(o -> Store.eq(o, "uid", uid) && Store.eq(o, "caseId", caseId)
                && Store.l(o, "status") == 1) != null;
    }

    private static List<JsonObject> bought(Req r, long uid) {
        List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        for (JsonObject o : r.db.c("caseOrders").where(x -> Store.eq(x, "uid", uid) && Store.l(x, "status") == 1)) {
            JsonObject c = r.db.c("cases").get(Store.l(o, "caseId"));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    private static Object caseResponse(Req r, List<JsonObject> cases) {
        Answer page = Answer.page(r.db.c("cases").out(cases, r), r);
        JsonObject data = Store.obj("list", page.data, "extras1", extras(r, "doctorTitles"),
                "extras2", extras(r, "caseDepartments"));
        Answer a = Answer.of(data, "操作成功");
        a.pageInfo = page.pageInfo;
        return a;
    }

    /** A seeded list as key/value pairs (Extras). */
    private static JsonArray extras(Req r, String coll) {
        JsonArray a = new JsonArray();
        for (JsonObject x : r.db.c(coll).records.values()) {
            a.add(Store.obj("key", Store.s(x, "key"), "value", Store.s(x, "value")));
        }
        return a;
    }

    private static double priceOf(Req r) {
        String type = r.str("priceType");
        if (type == null) {
            return 0;
        }
        JsonObject p = r.db.c("casePrices").first(x -> Store.eq(x, "key", type));
        if (p == null) {
            throw new Refusal("价格类型不正确");
        }
        try {
            return Double.parseDouble(Store.s(p, "value").replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day.substring(0, Math.min(10, day.length())))
                    .getTime();
        } catch (ParseException | RuntimeException e) {
            return new Date().getTime();
        }
    }
}
