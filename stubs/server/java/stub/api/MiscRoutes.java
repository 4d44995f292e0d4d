// Stand-in for the app's own HTTP backend, which can't be had: certification, notes (credentials), the dating
// corner, topic circles, a manager's mass messages, uploads, ads and settings.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stub.api.ApiServer.on;

/**
 * A certification (Attestation) is 0 under review, 1 passed, 2 failed; type 1 business, 2 personal (doctor),
 * 3 institution (clinic), 4 doctor and clinic. Review is the operator's, so the app's own calls never pass one.
 * Notes (credentials) and dating photos are reviewed the same way (0 under review).
 */
final class MiscRoutes {

    private MiscRoutes() {
    }

    static void collections(Store db) {
        db.c("certs");
        db.c("doctors");
        db.c("clinics");
        db.c("shopApplies");
        Store.Coll credentials = db.c("credentials");
        credentials.author = true;
        credentials.view = MiscRoutes::credentialsView;
        db.c("credentialsOrders");
        db.c("loveProfiles").view = MiscRoutes::loveView;
        db.c("loveLikes");
        db.c("loveTags");
        db.c("groupTopics").view = MiscRoutes::topicView;
        db.c("topicMembers").view = (m, r) -> {
            JsonObject u = r.db.user(Store.l(m, "uid"));
            if (u != null) {
                Store.copyIf(u, "nickName", m, "nickName");
                Store.copyIf(u, "photo", m, "userPhoto");
                Store.copyIf(u, "keywords", m, "userKeywords");
            }
            m.addProperty("loveReg", r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", Store.l(m, "uid"))) != null ? 1 : 0);
        };
        db.c("topicReplies").author = true;
        db.c("topicJoinApplies");
        db.c("massMessages");
        db.c("msgTypes");
        db.c("homeAdvs");
        db.c("appModules");
        db.c("webLinks");
        db.c("pushCommends");
        db.c("keywords");
        db.c("moduleVisits");
        db.c("complaints");
        db.c("uploads");
    }

    static void routes() {
        // uploads
        on("POST /upload", r -> {
            Req.Upload file = r.files.get("file");
            if (file == null) {
                throw new Refusal("请选择文件");
            }
            String path = ApiServer.saveFile(r, file);
            r.db.c("uploads").insert(Store.obj("url", path, "fileName", file.fileName, "size", file.bytes.length),
                    r.user == null ? 0 : r.me());
            return Store.obj("filePath", path);
        });

        // certification
        on("POST /apply/business", r -> applyCert(r, 1));
        on("POST /apply/doctor", r -> applyCert(r, 2));
        on("POST /apply/clinic", r -> applyCert(r, 3));
        on("POST /apply/dctor/clinic", r -> applyCert(r, 4));
        on("GET /cert/last", r -> {
            JsonObject cert = lastCert(r.db, r.me(), null);
            return cert == null ? null : attestation(r, cert);
        });
        on("GET /cert/last/by/uid", r -> {
            JsonObject cert = lastCert(r.db, r.id("uid"), null);
            if (cert == null) {
                return null;
            }
            JsonObject a = attestation(r, cert);
            JsonObject data = a.getAsJsonObject("data");
            for (String secret : new String[]{"idCard", "cardFrontPhoto", "cardBackPhoto", "account", "mobile"}) {
                data.remove(secret);
            }
            return a;
        });
        on("GET /cert/check", r -> {
            long me = r.me();
            for (JsonObject c : r.db.c("certs").all()) {
                if (Store.l(c, "uid") != me && Store.l(c, "status") != 2
                        && (r.has("idCard") && Store.eq(c, "idCard", r.str("idCard"))
                        || r.has("clinicName") && Store.eq(c, "clinicName", r.str("clinicName")))) {
                    throw new Refusal(r.has("idCard") && Store.eq(c, "idCard", r.str("idCard"))
                            ? "该身份证已被认证" : "该机构已被认证");
                }
            }
            return Answer.msg("可以认证");
        });
        application("doctor", "doctors");
        application("clinic", "clinics");
        application("shop", "shopApplies");
        on("GET /shop/detail", r -> {
            JsonObject rec = r.db.c("shopApplies").first(x -> Store.eq(x, "uid", r.has("uid") ? r.str("uid") : String.valueOf(r.me())));
            if (rec == null) {
                return null;
            }
            JsonObject out = rec.deepCopy();
            out.addProperty("uid", Store.s(rec, "uid"));
            return out;
        });

        // notes (credentials)
        on("POST /credentials/add", r -> {
            JsonObject c = r.db.c("credentials").insert(r.data("id"), r.me());
            c.addProperty("status", 0);
            c.addProperty("price", Store.l(r.db.config, "credentialsPrice"));
            return Answer.msg("发布成功，请等待审核");
        });
        on("GET /credentials/list", r -> {
            long me = r.user == null ? 0 : r.me();
            return Answer.page(r.db.c("credentials").out(Ops.find(r, "credentials",
                    (c, q) -> Store.l(c, "status") == 1 || Store.l(c, "uid") == me && q.has("uid"),
                    "uid", "keyword~title|intro|cityName"), r), r);
        });
        on("GET /credentials/detail", r -> r.db.c("credentials").out(Ops.one(r, "credentials", "credentialsId",
                "credentialsOutid=outid"), r));
        on("POST /credentials/del", Ops.delete("credentials", "id"));
        on("POST /credentials/flush", r -> {
            JsonObject c = Ops.owned(r, r.db.c("credentials"), r.id("id"));
            c.addProperty("updateDt", Store.now());
            return Answer.msg("刷新成功");
        });
        on("POST /credentials/buy", r -> {
            long me = r.me();
            JsonObject c = r.db.c("credentials").need(r.id("credentialsId"));
            if (Store.l(c, "status") != 1 && !r.isMe(c)) {
                throw new Refusal("该信息未通过审核");
            }
            if (!r.isMe(c) && !paid(r, me, Store.l(c, "id"))) {
                MoneyRoutes.spendCoins(r, Store.l(c, "price"), "查看合作信息");
                r.db.c("credentialsOrders").insert(Store.obj("credentialsId", Store.l(c, "id")), me);
            }
            JsonObject w = MoneyRoutes.wallet(r, me);
            return Store.obj("status", 1, "mbi", Store.l(w, "mbi"), "account", Store.l(w, "account"), "msg", "购买成功");
        });
        on("GET /credentials/order/uid", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : r.db.c("credentialsOrders").byOwner(r.me())) {
                JsonObject c = r.db.c("credentials").get(Store.l(o, "credentialsId"));
                if (c != null) {
                    a.add(r.db.c("credentials").out(c, r));
                }
            }
            return Answer.page(a, r);
        });
        on("GET /credentials/advs", r -> advs(r, "CREDENTIALS", null));

        // dating
        on("POST /add/my/love/profile", r -> {
            long me = r.me();
            if (r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", me)) != null) {
                throw new Refusal("您已创建过资料");
            }
            JsonObject p = r.db.c("loveProfiles").insert(r.data("uid", "id"), me);
            p.addProperty("photoStatus", 0);
            return Answer.msg("保存成功");
        });
        on("POST /update/my/love/profile", r -> {
            JsonObject p = myLove(r);
            Map<String, String> fields = r.data("uid", "id");
            Store.merge(p, fields);
            if (fields.keySet().stream().anyMatch(k -> k.startsWith("headimg"))) {
                p.addProperty("photoStatus", 0);
            }
            return Answer.msg("保存成功");
        });
        on("GET /love/person/data", r -> {
            String uid = r.has("uid") ? r.str("uid") : String.valueOf(r.me());
            JsonObject p = r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", uid));
            if (p == null) {
                throw new Refusal("暂无资料");
            }
            return r.db.c("loveProfiles").out(p, r);
        });
        on("GET /love/list", r -> {
            long me = r.me();
            JsonObject mine = r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", me));
            return Answer.page(r.db.c("loveProfiles").out(r.db.c("loveProfiles").where(x -> !Store.eq(x, "uid", me)
                    && (mine == null || !mine.has("sex") || !Store.eq(x, "sex", Store.s(mine, "sex")))), r), r);
        });
        on("GET /love/config", Ops.config("loveConfig"));
        on("GET /love/tag/list", Ops.seedList("loveTags"));
        on("POST /love/like", r -> {
            long me = r.me();
            long uid = r.id("uid");
            if (uid == me) {
                throw new Refusal("不能喜欢自己");
            }
            myLove(r);
            if (r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", uid)) == null) {
                throw new Refusal("对方资料不存在");
            }
            if (r.db.c("loveLikes").first(x -> Store.eq(x, "uid", me) && Store.eq(x, "likeUid", uid)) == null) {
                r.db.c("loveLikes").insert(Store.obj("likeUid", uid, "state", 1), me);
            }
            return Answer.msg("已喜欢");
        });
        on("POST /replylove/like", r -> {
            long me = r.me();
            long uid = r.id("uid");
            if (r.db.c("loveLikes").first(x -> Store.eq(x, "uid", uid) && Store.eq(x, "likeUid", me)) == null) {
                throw new Refusal("对方没有喜欢你");
            }
            Store.Coll likes = r.db.c("loveLikes");
            JsonObject mine = likes.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "likeUid", uid));
            if (mine == null) {
                mine = likes.insert(Store.obj("likeUid", uid), me);
            }
            mine.addProperty("state", r.num("state", 1));
            return Answer.msg("操作成功");
        });
        on("POST /dellike", r -> {
            long me = r.me();
            long id = r.id("likeId");
            JsonObject profile = r.db.c("loveProfiles").get(id);
            for (JsonObject like : r.db.c("loveLikes").where(x -> Store.eq(x, "uid", me) && (Store.eq(x, "id", id)
                    || profile != null && Store.eq(x, "likeUid", Store.l(profile, "uid"))))) {
                r.db.c("loveLikes").remove(Store.l(like, "id"));
            }
            return Answer.msg("删除成功");
        });
        on("GET /my/like/list", r -> {
            long me = r.me();
            return Answer.page(loveProfiles(r, r.db.c("loveLikes").where(x -> Store.eq(x, "uid", me)
                    && Store.l(x, "state") == 1), "likeUid"), r);
        });
        on("GET /mybelike/list", r -> {
            long me = r.me();
            return Answer.page(loveProfiles(r, r.db.c("loveLikes").where(x -> Store.eq(x, "likeUid", me)
                    && Store.l(x, "state") == 1), "uid"), r);
        });

        // topic circles
        on("GET /group/topic/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : r.db.c("groupTopics").records.values()) {
                if ((!r.has("keyword") || String.valueOf(Store.s(t, "title")).contains(r.str("keyword")))
                        && (!r.has("type") || "0".equals(r.str("type")) || Store.eq(t, "type", r.str("type")))) {
                    a.add(r.db.c("groupTopics").out(t, r));
                }
            }
            return Answer.page(a, r);
        });
        on("GET /group/topic/member/list", r -> members(r, r.id("topicId"), false));
        on("GET /group/topic/manager/list", r -> members(r, r.id("topicId"), true));
        on("GET /group/topic/member/detail", r -> {
            JsonObject m = member(r, r.id("topicId"), r.id("uid"));
            if (m == null) {
                throw new Refusal("该用户不是成员");
            }
            return r.db.c("topicMembers").out(m, r);
        });
        on("POST /group/topic/member/role", r -> {
            long topicId = r.id("topicId");
            requireRole(r, topicId, 2);
            JsonObject m = member(r, topicId, r.id("opUid"));
            if (m == null) {
                throw new Refusal("该用户不是成员");
            }
            m.addProperty("role", r.num("role", 0));
            return Answer.msg("设置成功");
        });
        on("POST /group/topic/member/status", r -> {
            long topicId = r.id("topicId");
            requireRole(r, topicId, 1);
            JsonObject m = member(r, topicId, r.id("opUid"));
            if (m == null) {
                throw new Refusal("该用户不是成员");
            }
            m.addProperty("status", r.num("status", 1));
            return Answer.msg("设置成功");
        });
        on("POST /group/topic/reply/add", r -> {
            long me = r.me();
            long topicId = r.id("topicId");
            r.db.c("groupTopics").need(topicId);
            JsonObject m = member(r, topicId, me);
            if (m == null) {
                m = r.db.c("topicMembers").insert(Store.obj("topicId", topicId, "role", 0, "status", 1), me);
            }
            if (Store.l(m, "status") == 2) {
                throw new Refusal("您已被禁言");
            }
            JsonObject reply = r.db.c("topicReplies").insert(Store.obj("topicId", topicId, "content", r.need("content"),
                    "replyId", r.has("replyId") ? r.num("replyId", 0) : null, "status", 1), me);
            // The other members learn of the new reply (system notice 38).
            for (JsonObject other : r.db.c("topicMembers").where(x -> Store.eq(x, "topicId", topicId) && !Store.eq(x, "uid", me))) {
                ApiServer.notify(r.db, Store.l(other, "uid"), Store.obj("type", "38", "id", String.valueOf(topicId)));
            }
            return Store.l(reply, "id");
        });
        on("GET /group/topic/reply/list", r -> {
            long topicId = r.id("topicId");
            List<JsonObject> found = Ops.find(r, "topicReplies", (x, q) -> Store.eq(x, "topicId", topicId)
                    && Store.l(x, "status") == 1, "keyword~content", "creater=uid");
            if (r.has("replyId")) {
                long anchor = r.num("replyId", 0);
                // sort 1: older than replyId, 2: newer; withIdMsg 1 keeps replyId's own row
                boolean up = "2".equals(r.str("sort"));
                boolean with = "1".equals(r.str("withIdMsg"));
                found.removeIf(x -> Store.l(x, "id") == anchor ? !with : up ? Store.l(x, "id") < anchor : Store.l(x, "id") > anchor);
            }
            if ("2".equals(r.str("sort"))) {
                java.util.Collections.reverse(found);
            }
            JsonArray a = r.db.c("topicReplies").out(found, r);
            return Answer.page(a, 1, r.num("pageSize", 20));
        });
        on("POST /group/topic/reply/remove", r -> {
            long topicId = r.id("topicId");
            JsonObject reply = r.db.c("topicReplies").need(r.id("otherId"));
            if (!r.isMe(reply)) {
                requireRole(r, topicId, 1);
            }
            reply.addProperty("status", r.num("status", 0));
            return Answer.msg("操作成功");
        });
        on("GET /group/topic/joinapply/list", r -> {
            long topicId = r.id("topicId");
            requireRole(r, topicId, 1);
            return Answer.page(r.db.c("topicMembers").out(Ops.find(r, "topicJoinApplies",
                    (x, q) -> Store.eq(x, "topicId", topicId), "status"), r), r);
        });
        on("POST /group/topic/joinapply/audit", r -> {
            long topicId = r.id("topicId");
            requireRole(r, topicId, 1);
            JsonObject apply = r.db.c("topicJoinApplies").need(r.id("applyId"));
            apply.addProperty("status", r.num("status", 1));
            if (r.num("status", 1) == 1 && member(r, topicId, Store.l(apply, "uid")) == null) {
                r.db.c("topicMembers").insert(Store.obj("topicId", topicId, "role", 0, "status", 1), Store.l(apply, "uid"));
            }
            return Answer.msg("审核完成");
        });

        // a manager's mass messages
        on("GET /manager/group/msg/type", Ops.seedList("msgTypes"));
        on("GET /manager/group/msg/user/list", r -> {
            long me = manager(r);
            JsonArray a = new JsonArray();
            for (JsonObject u : r.db.users().all()) {
                if (Store.l(u, "uid") != me && !Store.eq(u, "kefu", 1) && customerOf(r, me, u, r.str("type"))) {
                    a.add(Store.obj("uid", Store.s(u, "uid"), "nickName", Store.s(u, "nickName"), "photo", Store.s(u, "photo"),
                            "phone", Store.s(u, "phone")));
                }
            }
            return Answer.page(a, r);
        });
        on("POST /manager/group/msg/send", r -> {
            manager(r);
            List<Map<String, String>> receivers = r.list("receiverList");
            if (receivers.isEmpty()) {
                throw new Refusal("请选择接收人");
            }
            JsonArray list = new JsonArray();
            for (Map<String, String> x : receivers) {
                list.add(Store.fromFields(x));
            }
            r.db.c("massMessages").insert(Store.obj("content", r.need("content"), "msgType", r.str("msgType"),
                    "receiverList", list), r.me());
            // each receiver gets the message in a chat with the manager
            for (Map<String, String> x : receivers) {
                ApiServer.chatMessage(r.db, r.me(), Long.parseLong(x.get("uid")), r.need("content"));
            }
            return Answer.msg("发送成功");
        });
        on("GET /manager/group/msg/list", r -> {
            manager(r);
            JsonArray a = new JsonArray();
            for (JsonObject m : r.db.c("massMessages").byOwner(r.me())) {
                JsonObject out = m.deepCopy();
                out.addProperty("id", String.valueOf(Store.l(m, "id")));
                a.add(out);
            }
            return Answer.page(a, r);
        });

        // ads, settings and small things
        on("GET /home/adv", r -> advs(r, r.str("position"), r.str("type")));
        on("GET /adv/doctor/tools", r -> advs(r, "DOCTOR_TOOLS", null));
        on("GET /jobs/advs", r -> advs(r, "JOBS", r.str("type")));
        on("GET /app/module", Ops.seedList("appModules"));
        on("GET /app/weblink", Ops.seedList("webLinks"));
        on("GET /push/commendlist", Ops.seedList("pushCommends"));
        on("GET /app/share", r -> JobRoutes.share(r, String.valueOf(r.str("contentType")).toLowerCase(),
                r.str("contentId"), Store.s(r.db.config, "appName"), Store.s(r.db.config, "appIntro")));
        on("GET /last/news", r -> {
            List<JsonObject> news = r.db.c("news").all();
            if (news.isEmpty()) {
                throw new Refusal("暂无");
            }
            return Store.obj("id", Store.s(news.get(0), "themeId"), "title", Store.s(news.get(0), "content"));
        });
        on("GET /parse/url", r -> {
            String url = r.need("url");
            String host;
            try {
                host = URI.create(url).getHost();
            } catch (IllegalArgumentException e) {
                throw new Refusal("链接不正确");
            }
            return Store.obj("url", url, "title", host == null ? url : host, "desc", url,
                    "logo", Store.s(r.db.config, "shareLogo"));
        });
        on("POST /plain", r -> {
            r.db.c("complaints").insert(r.data(), r.user == null ? 0 : r.me());
            return Answer.msg("举报已提交");
        });
        on("POST /broadcast/module", r -> {
            r.db.c("moduleVisits").insert(Store.obj("module", r.need("module")), r.me());
            return null;
        });
        on("GET /broadcast/service", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject v : r.db.c("moduleVisits").where(x -> Store.eq(x, "module", r.need("serviceType")))) {
                JsonObject u = r.db.user(Store.l(v, "uid"));
                if (u != null && a.size() < 10) {
                    a.add(String.valueOf(Store.s(u, "nickName")) + " " + Store.s(v, "createDt").substring(11, 16) + " 来过");
                }
            }
            if (a.size() == 0) {
                throw new Refusal("暂无");
            }
            return a;
        });
    }

    // ---- certification

    private static Object applyCert(Req r, int type) {
        long me = r.me();
        JsonObject pending = r.db.c("certs").first(x -> Store.eq(x, "uid", me) && Store.l(x, "status") == 0);
        if (pending != null) {
            throw new Refusal("您有认证正在审核中");
        }
        JsonObject cert = r.db.c("certs").insert(r.data("uid"), me);
        cert.addProperty("type", type);
        cert.addProperty("status", 0);
        return Store.l(cert, "id");
    }

    static boolean certified(Store db, long uid) {
        return db.c("certs").first(x -> Store.eq(x, "uid", uid) && Store.l(x, "status") == 1) != null;
    }

    /** The user's latest certification (kind "business" = type 1), or null. */
    static JsonObject lastCert(Store db, long uid, String kind) {
        List<JsonObject> certs = db.c("certs").where(x -> Store.eq(x, "uid", uid)
                && (kind == null || Store.l(x, "type") == 1));
        return certs.isEmpty() ? null : certs.get(0);
    }

    static JsonObject attestation(Req r, JsonObject cert) {
        JsonObject data = cert.deepCopy();
        data.remove("type");
        JsonObject clinic = Store.obj("uid", Store.s(cert, "uid"), "status", Store.l(cert, "status"));
        for (String k : new String[]{"clinicName", "name", "intro", "account", "idCard", "realname", "address", "mobile",
                "cityName", "bzLicenceFrontPhoto", "medicalBusinessLicensePhoto", "otherCertPhoto", "inviterPhone",
                "clientUid"}) {
            Store.copyIf(cert, k, clinic, k);
        }
        data.add("clinic", clinic);
        data.addProperty("titleLevel", Store.l(cert, "titleLevel"));
        return Store.obj("type", Store.l(cert, "type"), "status", Store.l(cert, "status"), "reason", Store.s(cert, "reason"),
                "needDown", false, "data", data);
    }

    /** The older direct applications (doctor, clinic, shop): one record a user, made or changed, and read back. */
    private static void application(String path, String coll) {
        Route save = r -> {
            long me = r.me();
            if (r.has("uid") && r.num("uid", 0) != me) {
                throw new Refusal("无权操作");
            }
            JsonObject rec = r.db.c(coll).first(x -> Store.eq(x, "uid", me));
            if (rec == null) {
                rec = r.db.c(coll).insert(r.data("uid", "status"), me);
            } else {
                Store.merge(rec, r.data("uid", "status"));
            }
            rec.addProperty("status", 0);
            return Answer.msg("提交成功，请等待审核");
        };
        on("POST /" + path, save);
        on("POST /" + path + ("doctor".equals(path) ? "/uid" : "/modify"), save);
        if (!"shop".equals(path)) {
            on("GET /" + path + "/detail", r -> {
                JsonObject rec = r.db.c(coll).first(x -> Store.eq(x, "uid", r.has("uid") ? r.str("uid") : String.valueOf(r.me())));
                return rec == null ? null : rec.deepCopy();
            });
        }
    }

    // ---- credentials

    private static boolean paid(Req r, long uid, long credentialsId) {
        return r.db.c("credentialsOrders").first(x -> Store.eq(x, "uid", uid) && Store.eq(x, "credentialsId", credentialsId)) != null;
    }

    private static void credentialsView(JsonObject c, Req r) {
        boolean open = r.isMe(c) || r.user != null && paid(r, r.me(), Store.l(c, "id"));
        c.addProperty("paid", open ? 1 : 0);
        if (!open) {
            // the phone stays: the app dials it right after buying, without reloading
            c.remove("credentials");
        }
        c.add("shareObject", JobRoutes.share(r, "credentials", Store.l(c, "id"), Store.s(c, "title"), Store.s(c, "intro")));
    }

    // ---- dating

    private static JsonObject myLove(Req r) {
        long me = r.me();
        JsonObject p = r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", me));
        if (p == null) {
            throw new Refusal("请先完善资料");
        }
        return p;
    }

    private static void loveView(JsonObject p, Req r) {
        long uid = Store.l(p, "uid");
        p.addProperty("belikeNum", r.db.c("loveLikes").where(x -> Store.eq(x, "likeUid", uid) && Store.l(x, "state") == 1).size());
        p.addProperty("likeNum", r.db.c("loveLikes").where(x -> Store.eq(x, "uid", uid) && Store.l(x, "state") == 1).size());
        p.addProperty("canModified", r.isMe(p));
        p.addProperty("islike", r.user != null && r.db.c("loveLikes").first(x -> r.isMe(x) && Store.eq(x, "likeUid", uid)
                && Store.l(x, "state") == 1) != null ? 1 : 0);
        String birthday = Store.s(p, "birthday");
        if (birthday != null && birthday.matches("\\d{4}.*")) {
            p.addProperty("age", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
        }
        JsonObject u = r.db.user(uid);
        if (u != null) {
            Store.copyIf(u, "photo", p, "photo");
        }
        JsonArray tags = new JsonArray();
        String tagText = Store.s(p, "tags");
        if (tagText != null) {
            for (String t : tagText.split(",")) {
                // the app sends each tag as name#colour#isOn
                String[] parts = t.trim().split("#");
                JsonObject tag = r.db.c("loveTags").first(x -> Store.eq(x, "id", t.trim()) || Store.eq(x, "tagName", t.trim()));
                if (parts.length == 3) {
                    tags.add(Store.obj("tagName", parts[0], "color", parts[1], "isOn", Long.parseLong(parts[2])));
                } else if (tag != null) {
                    tags.add(tag.deepCopy());
                } else if (!t.trim().isEmpty()) {
                    tags.add(Store.obj("tagName", t.trim()));
                }
            }
        }
        p.add("tagList", tags);
    }

    private static JsonArray loveProfiles(Req r, List<JsonObject> likes, String uidField) {
        JsonArray a = new JsonArray();
        for (JsonObject like : likes) {
            JsonObject p = r.db.c("loveProfiles").first(x -> Store.eq(x, "uid", Store.l(like, uidField)));
            if (p != null) {
                a.add(r.db.c("loveProfiles").out(p, r));
            }
        }
        return a;
    }

    // ---- topics

    private static void topicView(JsonObject t, Req r) {
        long id = Store.l(t, "id");
        if (r.user != null) {
            JsonObject m = member(r, id, r.me());
            if (m != null) {
                t.add("meRole", r.db.c("topicMembers").out(m, r));
            }
        }
        t.add("shareObject", JobRoutes.share(r, "topic", id, Store.s(t, "title"), Store.s(t, "content")));
    }

    /** A group red packet paid in a topic circle: posted there as its sender's reply (body type 7), the members told. */
    static void topicPacket(Store db, JsonObject packet) {
        long topicId = Store.l(packet, "toGroupId");
        long uid = Store.l(packet, "uid");
        JsonObject sender = db.user(uid);
        if (db.c("groupTopics").get(topicId) == null || sender == null) {
            return;
        }
        String packetJson = ApiServer.GSON.toJson(Store.obj("packetId", String.valueOf(Store.l(packet, "id")),
                "packetMemo", Store.s(packet, "memo")));
        JsonObject body = Store.obj("type", "7", "content", packetJson, "uid", String.valueOf(uid),
                "myName", Store.s(sender, "nickName"), "myAvatar", Store.s(sender, "photo"));
        if (db.c("topicMembers").first(x -> Store.eq(x, "topicId", topicId) && Store.eq(x, "uid", uid)) == null) {
            db.c("topicMembers").insert(Store.obj("topicId", topicId, "role", 0, "status", 1), uid);
        }
        db.c("topicReplies").insert(Store.obj("topicId", topicId, "content", ApiServer.GSON.toJson(body), "status", 1), uid);
        // every member, the sender too: nobody's screen has the packet's row yet
        for (JsonObject m : db.c("topicMembers").where(x -> Store.eq(x, "topicId", topicId))) {
            ApiServer.notify(db, Store.l(m, "uid"), Store.obj("type", "38", "id", String.valueOf(topicId)));
        }
    }

    private static JsonObject member(Req r, long topicId, long uid) {
        JsonObject topic = r.db.c("groupTopics").get(topicId);
        JsonObject m = r.db.c("topicMembers").first(x -> Store.eq(x, "topicId", topicId) && Store.eq(x, "uid", uid));
        if (m == null && topic != null && Store.eq(topic, "uid", uid)) {
            m = r.db.c("topicMembers").insert(Store.obj("topicId", topicId, "role", 2, "status", 1), uid);
        }
        return m;
    }

    private static void requireRole(Req r, long topicId, int role) {
        JsonObject m = member(r, topicId, r.me());
        if (m == null || Store.l(m, "role") < role) {
            throw new Refusal("无权操作");
        }
    }

    private static Object members(Req r, long topicId, boolean managers) {
        JsonObject topic = r.db.c("groupTopics").need(topicId);
        member(r, topicId, Store.l(topic, "uid"));
        return r.db.c("topicMembers").out(r.db.c("topicMembers").where(x -> Store.eq(x, "topicId", topicId)
                && (!managers || Store.l(x, "role") >= 1)), r);
    }

    // ---- mass messages

    private static long manager(Req r) {
        long me = r.me();
        if (Store.l(r.user, "manager") != 1) {
            throw new Refusal("您暂无该功能的使用权限");
        }
        return me;
    }

    /** Customers of a manager by type: "follow" those who follow them, "chat" those they consulted with, else all. */
    private static boolean customerOf(Req r, long manager, JsonObject u, String type) {
        long uid = Store.l(u, "uid");
        if ("follow".equals(type)) {
            return r.db.c("follows").first(x -> Store.eq(x, "uid", uid) && Store.eq(x, "interestUid", manager)) != null;
        }
        if ("chat".equals(type)) {
            return r.db.c("mallSessions").first(x -> Store.eq(x, "uid", uid) && Store.eq(x, "otherUid", manager)) != null;
        }
        return true;
    }

    // ---- ads

    private static Object advs(Req r, String position, String type) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : r.db.c("homeAdvs").records.values()) {
            if ((position == null || Store.eq(ad, "position", position)) && (type == null || Store.eq(ad, "category", type))) {
                a.add(ad.deepCopy());
            }
        }
        return a;
    }
}
