// Stand-in for the app's own HTTP backend, which can't be had: recruiting, resumes, transfers, second-hand
// goods, cases for reception and shared-dentist posts.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stub.api.ApiServer.on;

final class JobRoutes {

    /** Recruit.status: 0 online, 2 offline. */
    private static final int OFFLINE = 2;

    private JobRoutes() {
    }

    static void collections(Store db) {
        Store.Coll recruits = db.c("recruits");
        recruits.author = true;
        recruits.view = JobRoutes::recruitView;
        Store.Coll resumes = db.c("resumes");
        resumes.author = true;
        resumes.view = JobRoutes::resumeView;
        db.c("deliveries").view = (d, r) -> {
            JsonObject resume = r.db.c("resumes").get(Store.l(d, "resumeId"));
            JsonObject recruit = r.db.c("recruits").get(Store.l(d, "recruitId"));
            if (resume != null) {
                d.add("resume", r.db.c("resumes").out(resume, r));
            }
            if (recruit != null) {
                d.add("recruit", r.db.c("recruits").out(recruit, r));
            }
        };
        db.c("resumeOrders");
        db.c("resumeEdu");
        db.c("resumeWork");
        Store.Coll transfers = db.define("transfers", "productId");
        transfers.author = true;
        transfers.view = (s, r) -> s.addProperty("isZhuanRang", 1);
        db.define("products", "productId").author = true;
        Store.Coll illness = db.define("illness", "illnessId");
        illness.author = true;
        illness.view = JobRoutes::illnessView;
        db.c("illnessApplies").view = (a, r) -> {
            JsonObject doctor = r.db.user(Store.l(a, "receiveUid"));
            if (doctor != null) {
                Store.copyIf(doctor, "nickName", a, "doctorName");
                Store.copyIf(doctor, "photo", a, "userPhoto");
                Store.copyIf(doctor, "phone", a, "phone");
                Store.copyIf(doctor, "doctorLevel", a, "doctorLevel");
                a.addProperty("isCert", MiscRoutes.certified(r.db, Store.l(doctor, "uid")) ? 1 : 0);
            }
        };
        db.define("shareDoctors", "shareId").author = true;
        db.define("shareDentals", "shareSid").author = true;
    }

    static void routes() {
        // recruits
        on("POST /jobs/recruit", r -> {
            JsonObject rec = r.db.c("recruits").insert(r.data("id", "uid", "status"), r.me());
            rec.addProperty("status", 0);
            rec.addProperty("outid", AccountRoutes.randomText(16));
            return r.db.c("recruits").out(rec, r);
        });
        on("POST /jobs/recruit/modify", Ops.update("recruits", "id", true));
        on("GET /jobs/recruit/detail", Ops.detail("recruits", "id", "outid=outid"));
        on("GET /jobs/recruit/flush", r -> flush(r, "recruits", "recruitId"));
        on("GET /jobs/recruit/list", r -> Answer.page(r.db.c("recruits").out(refreshed(
                Ops.find(r, "recruits", (x, q) -> Store.l(x, "status") != OFFLINE,
                        "keyword~title|corFullName|positionDesc|doctorTitle|cityName", "cityName~cityName", "type",
                        "workYear")), r), r));
        on("GET /jobs/recruit/uid", r -> byAuthor(r, "recruits", "status", OFFLINE));
        on("GET /recruit/last", r -> {
            List<JsonObject> mine = r.db.c("recruits").byOwner(r.me());
            if (mine.isEmpty()) {
                throw new Refusal("暂无招聘");
            }
            return r.db.c("recruits").out(mine.get(0), r);
        });
        on("GET /jobs/num", r -> Store.obj(
                "recruitNum", r.db.c("recruits").where(x -> Store.l(x, "status") != OFFLINE).size(),
                "resumeNum", r.db.c("resumes").where(x -> Store.l(x, "offline") != 1).size()));
        on("GET /jobs/home", JobRoutes::jobsHome);

        // resumes
        on("POST /jobs/resume", r -> {
            JsonObject rec = r.db.c("resumes").insert(r.data("id", "uid"), r.me());
            rec.addProperty("outid", AccountRoutes.randomText(16));
            return r.db.c("resumes").out(rec, r);
        });
        on("POST /jobs/resume/modify", Ops.update("resumes", "id", true));
        on("GET /jobs/resume/detail", Ops.detail("resumes", "id", "outid=outid"));
        on("GET /jobs/resume/flush", r -> flush(r, "resumes", "resumeId"));
        on("GET /jobs/resume/list", r -> Answer.page(r.db.c("resumes").out(refreshed(
                Ops.find(r, "resumes", (x, q) -> Store.l(x, "offline") != 1,
                        "keyword~title|goodat|position|familyName|workPlace", "cityName~workPlace|area", "type",
                        "workYear")), r), r));
        on("GET /jobs/resume/uid", r -> byAuthor(r, "resumes", "offline", 1));
        on("POST /jobs/resume/setoffline", r -> {
            long me = r.me();
            for (JsonObject rec : r.db.c("resumes").byOwner(me)) {
                rec.addProperty("offline", r.num("offline", 0));
                rec.addProperty("updateDt", Store.now());
            }
            return Answer.msg(r.num("offline", 0) == 1 ? "简历已下线" : "简历已上线");
        });
        on("GET /jobs/resume/edu/list", r -> r.db.c("resumeEdu").out(
                r.db.c("resumeEdu").byOwner(r.has("uid") ? r.num("uid", 0) : r.me()), r));
        on("GET /jobs/resume/work/list", r -> r.db.c("resumeWork").out(
                r.db.c("resumeWork").byOwner(r.has("uid") ? r.num("uid", 0) : r.me()), r));

        // applications (Delivery) and bought resumes
        on("POST /jobs/post", r -> {
            long me = r.me();
            long recruitId = r.id("recruitId");
            long resumeId = r.id("resumeId");
            JsonObject recruit = r.db.c("recruits").need(recruitId);
            Ops.owned(r, r.db.c("resumes"), resumeId);
            if (Store.eq(recruit, "uid", me)) {
                throw new Refusal("不能投递自己的招聘");
            }
            Store.Coll deliveries = r.db.c("deliveries");
            if (deliveries.first(x -> Store.eq(x, "recruitId", recruitId) && Store.eq(x, "uid", me)) != null) {
                throw new Refusal("已经投递，7天之内不能重复投递");
            }
            deliveries.insert(Store.obj("recruitId", recruitId, "resumeId", resumeId, "invited", 0), me);
            return Answer.msg("投递成功");
        });
        on("GET /delivery/list", r -> deliveries(r, 0));
        on("GET /be/invite/list", r -> deliveries(r, 1));
        on("POST /jobs/invite", r -> {
            long recruitId = r.id("recruitId");
            long resumeId = r.id("resumeId");
            Ops.owned(r, r.db.c("recruits"), recruitId);
            JsonObject resume = r.db.c("resumes").need(resumeId);
            Store.Coll deliveries = r.db.c("deliveries");
            JsonObject d = deliveries.first(x -> Store.eq(x, "recruitId", recruitId) && Store.eq(x, "resumeId", resumeId));
            if (d == null) {
                d = deliveries.insert(Store.obj("recruitId", recruitId, "resumeId", resumeId), Store.l(resume, "uid"));
            }
            Store.merge(d, r.data("recruitId", "resumeId"));
            d.addProperty("invited", 1);
            return Answer.msg("邀请已发送");
        });
        experience("edu", "resumeEdu");
        experience("work", "resumeWork");
        on("POST /buy/resume", r -> {
            long me = r.me();
            long resumeId = r.id("resumeId");
            JsonObject resume = r.db.c("resumes").need(resumeId);
            Store.Coll orders = r.db.c("resumeOrders");
            if (!Store.eq(resume, "uid", me)
                    && orders.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "resumeId", resumeId)) == null) {
                long price = Store.l(resume, "price") > 0 ? Store.l(resume, "price")
                        : Store.l(r.db.config, "resumePrice");
                MoneyRoutes.spendCoins(r, price, "购买简历");
                orders.insert(Store.obj("resumeId", resumeId, "price", price), me);
            }
            JsonObject wallet = MoneyRoutes.wallet(r, me);
            return Store.obj("status", 1, "mbi", Store.l(wallet, "mbi"), "account", Store.l(wallet, "account"),
                    "msg", "购买成功");
        });
        on("GET /resume/order/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject order : r.db.c("resumeOrders").byOwner(r.me())) {
                JsonObject resume = r.db.c("resumes").get(Store.l(order, "resumeId"));
                if (resume != null) {
                    JsonObject out = r.db.c("resumes").out(resume, r);
                    out.addProperty("resumeId", Store.l(resume, "id"));
                    out.addProperty("id", Store.l(order, "id"));
                    a.add(out);
                }
            }
            return Answer.page(a, r);
        });
        on("POST /jobs/resume/order/del", Ops.delete("resumeOrders", "orderId"));

        // transfers and second-hand goods (Shop)
        shopRoutes("transfer", "transfers");
        shopRoutes("product", "products");
        on("GET /product/list", r -> shopList(r, "products"));
        on("GET /last/product", r -> {
            List<JsonObject> all = r.db.c("products").all();
            all.addAll(r.db.c("transfers").all());
            all.sort((a, b) -> String.valueOf(Store.s(b, "createDt")).compareTo(String.valueOf(Store.s(a, "createDt"))));
            if (all.isEmpty()) {
                throw new Refusal("暂无");
            }
            return Store.obj("id", Store.s(all.get(0), "productId"), "title", Store.s(all.get(0), "title"));
        });

        // cases for reception (Illness) and applications to receive them
        on("POST /illness", r -> {
            JsonObject rec = r.db.c("illness").insert(r.data("uid", "illnessId"), r.me());
            rec.addProperty("status", 0);
            rec.addProperty("outid", AccountRoutes.randomText(16));
            return share(r, "illness", Store.l(rec, "illnessId"), "病例：" + String.valueOf(Store.s(rec, "projectName")),
                    Store.s(rec, "remark"));
        });
        on("GET /illness", r -> Answer.page(r.db.c("illness").out(Ops.find(r, "illness", null,
                "uid", "keyword~projectName|name|remark|position", "cityName", "illnessId^"), r), r));
        // id is the case's number, or the outid of a shared link
        on("GET /illness/detail", r -> r.db.c("illness").out(Ops.one(r, "illness",
                r.has("id") && !r.str("id").trim().matches("\\d+") ? "id=outid" : "id", "illnessId"), r));
        on("POST /illness/delete", Ops.delete("illness", "illnessId"));
        on("POST /illness/apply", r -> {
            long me = r.me();
            long illnessId = r.id("illnessId");
            JsonObject illness = r.db.c("illness").need(illnessId);
            if (Store.eq(illness, "uid", me)) {
                throw new Refusal("不能申请自己发布的病例");
            }
            Store.Coll applies = r.db.c("illnessApplies");
            if (applies.first(x -> Store.eq(x, "receiveUid", me) && Store.eq(x, "illnessId", illnessId)) != null) {
                throw new Refusal("您已申请过");
            }
            applies.insert(Store.obj("receiveUid", me, "illnessId", illnessId, "publishUid", Store.l(illness, "uid"),
                    "isAgree", 0), me);
            // type 3: the publisher's notice opens their published cases (HistoryPublishActivity)
            ApiServer.notify(r.db, Store.l(illness, "uid"), Store.obj("type", "3", "id", String.valueOf(illnessId),
                    "title", "接诊申请", "content", "有医生申请接诊您发布的病例："
                            + Store.s(illness, "projectName"), "createDt", Store.now()));
            return Answer.msg("申请成功");
        });
        on("POST /illness/apply/delete", Ops.delete("illnessApplies", "id"));
        on("GET /illness/apply/list", r -> {
            long illnessId = r.id("illnessId");
            Ops.owned(r, r.db.c("illness"), illnessId);
            return Answer.page(r.db.c("illnessApplies").out(
                    r.db.c("illnessApplies").where(x -> Store.eq(x, "illnessId", illnessId)), r), r);
        });
        on("POST /illness/confirmReceiver", r -> {
            long illnessId = r.id("illnessId");
            long receiveUid = r.id("receiveUid");
            JsonObject illness = Ops.owned(r, r.db.c("illness"), illnessId);
            JsonObject apply = r.db.c("illnessApplies").first(x -> Store.eq(x, "illnessId", illnessId)
                    && Store.eq(x, "receiveUid", receiveUid));
            if (apply == null) {
                throw new Refusal("该医生未申请");
            }
            if (Store.l(illness, "status") == 2) {
                throw new Refusal("该病例已确认接诊医生，不可修改");
            }
            for (JsonObject other : r.db.c("illnessApplies").where(x -> Store.eq(x, "illnessId", illnessId))) {
                other.addProperty("isAgree", other == apply ? 1 : 2);
            }
            illness.addProperty("receiveUid", receiveUid);
            // 2: received (the app's lists read 2 as 接诊成功)
            illness.addProperty("status", 2);
            illness.addProperty("updateDt", Store.now());
            // type 4: the doctor's notice opens his applications (ReceivedOrderActivity)
            ApiServer.notify(r.db, receiveUid, Store.obj("type", "4", "id", String.valueOf(illnessId),
                    "title", "接诊确认", "content", "对方已同意由您接诊病例："
                            + Store.s(illness, "projectName"), "createDt", Store.now()));
            return Answer.msg("已确认接诊医生");
        });
        on("GET /illness/doctorApply/list", r -> {
            long uid = r.has("uid") ? r.num("uid", 0) : r.me();
            JsonArray a = new JsonArray();
            for (JsonObject apply : r.db.c("illnessApplies").where(x -> Store.eq(x, "receiveUid", uid))) {
                JsonObject illness = r.db.c("illness").get(Store.l(apply, "illnessId"));
                a.add(Store.obj("id", Store.l(apply, "id"), "isAgree", Store.l(apply, "isAgree"),
                        "order", illness == null ? null : r.db.c("illness").out(illness, r)));
            }
            return Answer.page(a, r);
        });
        on("GET /relief/illness", r -> Answer.msg(String.valueOf(Store.s(r.db.config, "illnessRelief"))));

        // shared dentists and shared dental posts
        on("POST /shareDoctor", Ops.create("shareDoctors"));
        on("GET /shareDoctor/list", Ops.list("shareDoctors", "keyword~good|familyName|intro|titleLevel", "cityName",
                "shareId^"));
        on("GET /shareDoctor/uid", Ops.list("shareDoctors", "uid", "shareId^"));
        on("POST /shareDoctor/delete", Ops.delete("shareDoctors", "shareId"));
        on("POST /shareDental", Ops.create("shareDentals"));
    }

    /** A resume's education or work entries: made and changed by the resume's owner. */
    private static void experience(String path, String coll) {
        on("POST /jobs/resume/" + path, r -> {
            r.db.c(coll).insert(r.data("uid", "id"), r.me());
            return Answer.msg("保存成功");
        });
        on("POST /jobs/resume/" + path + "/modify", Ops.update(coll, "id", false));
    }

    private static void shopRoutes(String path, String coll) {
        on("POST /" + path, r -> {
            JsonObject rec = r.db.c(coll).insert(r.data("uid", "productId", "nickName", "userPhoto"), r.me());
            rec.addProperty("auditStatus", 1);
            rec.addProperty("isDelete", 0);
            // what a shared link (mtshare=transfer&outid=) names the listing by
            rec.addProperty("outid", AccountRoutes.randomText(16));
            return r.db.c(coll).out(rec, r);
        });
        on("POST /" + path + "/modify", Ops.update(coll, "productId", true, "nickName", "userPhoto"));
        on("POST /" + path + "/delete", Ops.delete(coll, "productId"));
        on("GET /" + path + "/detail", Ops.detail(coll, "productId", "outid=outid"));
        on("GET /" + path + "/uid", Ops.list(coll, "uid", "productId^"));
        if (path.equals("transfer")) {
            on("GET /transfer/list", r -> shopList(r, coll));
        }
    }

    private static Object shopList(Req r, String coll) {
        return Answer.page(r.db.c(coll).out(Ops.find(r, coll, null, "cityName", "title~title|detail",
                "keyword~title|detail", "category", "productId^"), r), r);
    }

    /** A list of one author's records; others see only those not hidden (field = hidden value). */
    private static Object byAuthor(Req r, String coll, String field, long hidden) {
        long uid = r.has("uid") ? r.num("uid", 0) : r.me();
        boolean mine = r.user != null && r.me() == uid;
        return Answer.page(r.db.c(coll).out(r.db.c(coll).where(x -> Store.eq(x, "uid", uid)
                && (mine || Store.l(x, field) != hidden)), r), r);
    }

    /** A list newest-refreshed first: 刷新 (flush) and an edit set updateDt. */
    private static List<JsonObject> refreshed(List<JsonObject> recs) {
        recs.sort((a, b) -> String.valueOf(Store.s(b, "updateDt")).compareTo(String.valueOf(Store.s(a, "updateDt"))));
        return recs;
    }

    private static Object flush(Req r, String coll, String idParam) {
        JsonObject rec = Ops.owned(r, r.db.c(coll), r.id(idParam));
        rec.addProperty("updateDt", Store.now());
        return Answer.msg("刷新成功");
    }

    private static Object deliveries(Req r, int invited) {
        long me = r.me();
        JsonArray a = new JsonArray();
        for (JsonObject d : Ops.find(r, "deliveries", (x, q) -> Store.l(x, "invited") == invited, "recruitId",
                "resumeId")) {
            JsonObject recruit = r.db.c("recruits").get(Store.l(d, "recruitId"));
            if (recruit != null && Store.eq(recruit, "uid", me) || Store.eq(d, "uid", me)) {
                a.add(r.db.c("deliveries").out(d, r));
            }
        }
        return Answer.page(a, r);
    }

    private static Object jobsHome(Req r) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject x : r.db.c("recruits").where(x -> Store.l(x, "status") != OFFLINE)) {
            JsonObject o = r.db.c("recruits").out(x, r);
            o.addProperty("job", 1);
            o.addProperty("photo", Store.s(o, "userPhoto"));
            items.add(o);
        }
        for (JsonObject x : r.db.c("resumes").where(x -> Store.l(x, "offline") != 1)) {
            JsonObject o = r.db.c("resumes").out(x, r);
            o.addProperty("job", 0);
            Store.copyIf(o, "maxEducation", o, "education");
            Store.copyIf(o, "workPlace", o, "cityName");
            items.add(o);
        }
        items.sort((a, b) -> String.valueOf(Store.s(b, "updateDt")).compareTo(String.valueOf(Store.s(a, "updateDt"))));
        return Answer.page(Store.arr(items), r);
    }

    private static void recruitView(JsonObject x, Req r) {
        long id = Store.l(x, "id");
        List<JsonObject> posts = r.db.c("deliveries").where(d -> Store.eq(d, "recruitId", id));
        x.addProperty("posts", posts.size());
        x.addProperty("invites", (int) posts.stream().filter(d -> Store.l(d, "invited") == 1).count());
        x.addProperty("isPost", r.user != null && posts.stream().anyMatch(r::isMe) ? 1 : 0);
        x.addProperty("canEdit", r.isMe(x));
        x.addProperty("picHost", r.base);
        x.addProperty("isCert", MiscRoutes.certified(r.db, Store.l(x, "uid")) ? 1 : 0);
        // the same recruiter's other posts on show, as the list gives them
        JsonArray others = new JsonArray();
        for (JsonObject other : refreshed(r.db.c("recruits").where(y -> Store.l(y, "id") != id
                && Store.eq(y, "uid", Store.l(x, "uid")) && Store.l(y, "status") != OFFLINE))) {
            JsonObject o = other.deepCopy();
            o.addProperty("canEdit", r.isMe(other));
            others.add(o);
        }
        x.add("otherList", others);
        share(r, x, "recruit", Store.s(x, "outid"), "招聘：" + String.valueOf(Store.s(x, "title")),
                Store.s(x, "corFullName"));
    }

    private static void resumeView(JsonObject x, Req r) {
        long id = Store.l(x, "id");
        boolean mine = r.isMe(x);
        boolean bought = r.user != null && r.db.c("resumeOrders").first(o -> Store.eq(o, "resumeId", id)
                && r.isMe(o)) != null;
        x.addProperty("isBought", bought ? 1 : 0);
        x.addProperty("canEdit", mine);
        // members see contacts without buying (vipExtras: 会员可免费查看简历)
        boolean member = r.user != null && r.db.c("vips").first(v -> r.isMe(v)
                && Store.l(v, "endMillis") > System.currentTimeMillis()) != null;
        if (!mine && !bought && !member) {
            // the phone stays: the app dials it at once for an applicant, and right after buying, without reloading
            x.remove("qq");
        }
        x.addProperty("posts", r.db.c("deliveries").where(d -> Store.eq(d, "resumeId", id)).size());
        x.addProperty("isInvite", r.user != null && r.db.c("deliveries").first(d -> Store.eq(d, "resumeId", id)
                && Store.l(d, "invited") == 1 && r.isMe(r.db.c("recruits").get(Store.l(d, "recruitId")))) != null ? 1 : 0);
        x.addProperty("invites", r.db.c("deliveries").where(d -> Store.eq(d, "resumeId", id) && Store.l(d, "invited") == 1).size());
        x.addProperty("resumeId", id);
        String birthday = Store.s(x, "birthday");
        if (birthday != null && birthday.matches("\\d{4}.*")) {
            x.addProperty("age", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
        }
        long uid = Store.l(x, "uid");
        x.add("resumeWorkList", r.db.c("resumeWork").out(r.db.c("resumeWork").byOwner(uid), r));
        x.add("resumeEduList", r.db.c("resumeEdu").out(r.db.c("resumeEdu").byOwner(uid), r));
        if (!x.has("price")) {
            x.addProperty("price", Store.l(r.db.config, "resumePrice"));
        }
        share(r, x, "resume", Store.s(x, "outid"), "简历：" + String.valueOf(Store.s(x, "familyName")),
                Store.s(x, "position"));
    }

    private static void illnessView(JsonObject x, Req r) {
        long id = Store.l(x, "illnessId");
        x.addProperty("applyCount", r.db.c("illnessApplies").where(a -> Store.eq(a, "illnessId", id)).size());
        JsonObject receiver = Store.l(x, "receiveUid") > 0 ? r.db.user(Store.l(x, "receiveUid")) : null;
        if (receiver != null) {
            x.add("receiver", Store.obj("uid", Store.l(receiver, "uid"), "nickName", Store.s(receiver, "nickName"),
                    "photo", Store.s(receiver, "photo"), "phone", Store.s(receiver, "phone"),
                    "doctorLevel", Store.l(receiver, "doctorLevel"),
                    "isCert", MiscRoutes.certified(r.db, Store.l(receiver, "uid")) ? 1 : 0));
        }
        JsonObject s = share(r, "illness", id, "病例：" + String.valueOf(Store.s(x, "projectName")), Store.s(x, "remark"));
        x.addProperty("shareUrl", Store.s(s, "shareUrl"));
        x.addProperty("shareTitle", Store.s(s, "shareTitle"));
        x.addProperty("shareLogo", Store.s(s, "shareLogo"));
    }

    /** A share object (Share) for a page of this server. */
    static JsonObject share(Req r, String type, Object id, String title, String desc) {
        return Store.obj("shareTitle", title, "shareDesc", desc == null ? title : desc,
                "shareLogo", Store.s(r.db.config, "shareLogo"), "shareUrl", r.base + "/share/" + type + "?id=" + id,
                "shareType", type);
    }

    /** The share* fields the beans carry flat (shareTitle, shareUrl, ...). */
    private static void share(Req r, JsonObject x, String type, Object id, String title, String desc) {
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : share(r, type, id, title, desc).entrySet()) {
            if (!x.has(e.getKey())) {
                x.add(e.getKey(), e.getValue());
            }
        }
    }
}
