// Stand-in for the app's own HTTP backend, which can't be had: the knowledge contest (seeded question charters
// and questions; results, rankings, PK rooms, who is online).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static stub.api.ApiServer.on;

final class ContestRoutes {

    private ContestRoutes() {
    }

    static void collections(Store db) {
        db.c("questionCharters");
        db.c("questions");
        db.c("contestRules");
        db.c("contestAdverts");
        db.c("contestResults");
        db.c("contestExams");
        db.c("charterUnlocks");
        db.c("questionReports");
        db.c("pkRooms");
        db.c("onlineUsers");
        db.c("gameQueue");
        db.c("matches");
    }

    static void routes() {
        on("GET /contest/rules", Ops.seedList("contestRules"));
        on("GET /contest/advert", Ops.seedList("contestAdverts"));
        on("GET /contest/question/charter", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : r.db.c("questionCharters").records.values()) {
                JsonObject out = c.deepCopy();
                long id = Store.l(c, "id");
                out.addProperty("questionCount", String.valueOf(r.db.c("questions").where(q -> Store.eq(q, "charterid", id)).size()));
                out.addProperty("unlock", unlocked(r, c) ? 1 : 0);
                a.add(out);
            }
            return a;
        });
        on("GET /contest/question", r -> {
            JsonObject charter = r.db.c("questionCharters").need(r.id("charterId"));
            if (!unlocked(r, charter)) {
                throw new Refusal("请先解锁该章节");
            }
            return questions(r, q -> Store.eq(q, "charterid", Store.l(charter, "id")));
        });
        on("POST /contest/exam/unlock", r -> {
            JsonObject charter = r.db.c("questionCharters").need(r.id("charterId"));
            if (!unlocked(r, charter)) {
                MoneyRoutes.spendCoins(r, (long) Store.d(charter, "price"), "解锁题库" + Store.s(charter, "title"));
                r.db.c("charterUnlocks").insert(Store.obj("charterId", Store.l(charter, "id")), r.me());
            }
            return MoneyRoutes.wallet(r, r.me());
        });
        on("GET /contest/pkquestion", r -> {
            String vsid = r.need("vsid");
            List<JsonObject> all = new ArrayList<JsonObject>(r.db.c("questions").records.values());
            Collections.shuffle(all, new Random(vsid.hashCode()));
            JsonArray a = new JsonArray();
            long n = Store.l(r.db.config, "pkQuestionCount");
            for (int i = 0; i < all.size() && i < n; i++) {
                JsonObject q = all.get(i).deepCopy();
                q.addProperty("idx", i + 1);
                a.add(q);
            }
            return a;
        });
        on("POST /contest/add/report", r -> {
            r.db.c("questionReports").insert(r.data(), r.me());
            return Answer.msg("感谢您的反馈");
        });
        on("POST /contest/post/quest/exam", r -> {
            JsonObject exam = r.db.c("contestExams").insert(r.data(), r.me());
            return JobRoutes.share(r, "exam", Store.l(exam, "id"), "我在知识竞赛练习中答对了" + r.num("answerRightCount", 0) + "题",
                    Store.s(r.db.config, "contestShareDesc"));
        });
        on("POST /contest/post/quest/result", ContestRoutes::result);
        on("POST /contest/post/pk/quest/result", ContestRoutes::result);
        on("GET /contest/mycontest", r -> mine(r, r.me()));
        on("GET /contest/user/ranking", r -> {
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject u : r.db.users().all()) {
                if (!r.db.c("contestResults").byOwner(Store.l(u, "uid")).isEmpty()) {
                    all.add(mine(r, Store.l(u, "uid")));
                }
            }
            all.sort((a, b) -> Long.compare(Store.l(b, "score"), Store.l(a, "score")));
            Answer page = Answer.page(Store.arr(all), r);
            Answer a = Answer.of(Store.obj("data", page.data, "shareData", JobRoutes.share(r, "ranking", 0, "知识竞赛排行榜",
                    Store.s(r.db.config, "contestShareDesc"))), "操作成功");
            a.pageInfo = page.pageInfo;
            return a;
        });
        on("GET /contest/last", r -> {
            List<JsonObject> results = r.db.c("contestResults").where(x -> Store.l(x, "win") == 1);
            if (results.isEmpty()) {
                throw new Refusal("暂无");
            }
            JsonObject u = r.db.user(Store.l(results.get(0), "uid"));
            return String.valueOf(Store.s(u, "nickName")) + " 在知识竞赛中以" + Store.l(results.get(0), "score") + "分获胜";
        });
        on("POST /contest/season/update", r -> {
            long me = r.me();
            for (JsonObject x : r.db.c("contestResults").byOwner(me)) {
                x.addProperty("season", Store.l(x, "season") + 1);
            }
            return Answer.msg("新赛季已开始");
        });
        on("POST /contest/newpk", r -> {
            JsonObject room = r.db.c("pkRooms").insert(Store.obj("status", 0, "members", String.valueOf(r.me())), r.me());
            return Store.obj("roomId", Store.l(room, "id"), "sharePic", Store.s(r.db.config, "pkSharePic"));
        });
        on("POST /contest/joinpk", r -> {
            long me = r.me();
            JsonObject room = r.db.c("pkRooms").need(r.id("roomId"));
            if (Store.l(room, "status") != 0) {
                throw new Refusal("房间已关闭");
            }
            java.util.Set<String> members = Ops.set(Store.s(room, "members"));
            if (!members.contains(String.valueOf(me))) {
                if (members.size() >= 2) {
                    throw new Refusal("房间已满");
                }
                room.addProperty("members", Store.s(room, "members") + "," + me);
                // the friend is in: both sides get the match (system message 100), host first
                long host = Store.l(room, "uid");
                JsonObject match = r.db.c("matches").insert(Store.obj("uid1", host, "uid2", me, "roomId", Store.l(room, "id")), 0);
                String vsid = String.valueOf(Store.l(match, "id"));
                JsonObject u1 = r.db.user(host);
                JsonObject u2 = r.user;
                JsonObject matching = Store.obj("type", "100", "id", vsid, "vsid", vsid, "title", "好友PK",
                        "uid1", Store.s(u1, "uid"), "nickName1", Store.s(u1, "nickName"), "photo1", Store.s(u1, "photo"),
                        "cityName1", Store.s(u1, "cityName"), "score1", "0",
                        "uid2", Store.s(u2, "uid"), "nickName2", Store.s(u2, "nickName"), "photo2", Store.s(u2, "photo"),
                        "cityName2", Store.s(u2, "cityName"), "score2", "0");
                ApiServer.notify(r.db, host, matching);
                ApiServer.notify(r.db, me, matching);
            }
            return Answer.msg("已加入房间");
        });
        on("POST /contest/quit/pk/game", r -> {
            long me = r.me();
            for (JsonObject room : r.db.c("pkRooms").where(x -> Ops.set(Store.s(x, "members")).contains(String.valueOf(me))
                    && Store.l(x, "status") == 0)) {
                room.addProperty("status", 1);
            }
            return Answer.msg("已退出");
        });
        on("POST /contest/join/game", r -> {
            long me = r.me();
            JsonObject stats = mine(r, me);
            if (Store.l(stats, "unused") <= 0) {
                throw new Refusal("今日竞赛券已用完");
            }
            Store.Coll queue = r.db.c("gameQueue");
            JsonObject rival = queue.first(x -> !Store.eq(x, "uid", me));
            if (rival == null) {
                if (queue.first(x -> Store.eq(x, "uid", me)) == null) {
                    queue.insert(new JsonObject(), me);
                }
                return Answer.msg("正在匹配对手");
            }
            queue.remove(Store.l(rival, "id"));
            for (JsonObject x : queue.byOwner(me)) {
                queue.remove(Store.l(x, "id"));
            }
            JsonObject match = r.db.c("matches").insert(Store.obj("uid1", Store.l(rival, "uid"), "uid2", me), 0);
            String vsid = String.valueOf(Store.l(match, "id"));
            JsonObject u1 = r.db.user(Store.l(rival, "uid"));
            JsonObject u2 = r.user;
            JsonObject matching = Store.obj("type", "100", "id", vsid, "vsid", vsid, "title", "资格赛",
                    "uid1", Store.s(u1, "uid"), "nickName1", Store.s(u1, "nickName"), "photo1", Store.s(u1, "photo"),
                    "cityName1", Store.s(u1, "cityName"), "score1", "0",
                    "uid2", Store.s(u2, "uid"), "nickName2", Store.s(u2, "nickName"), "photo2", Store.s(u2, "photo"),
                    "cityName2", Store.s(u2, "cityName"), "score2", "0");
            ApiServer.notify(r.db, Store.l(u1, "uid"), matching);
            ApiServer.notify(r.db, me, matching);
            return Answer.msg("匹配成功");
        });
        on("POST /contest/quit/game", r -> {
            offline(r, r.me());
            for (JsonObject x : r.db.c("gameQueue").byOwner(r.me())) {
                r.db.c("gameQueue").remove(Store.l(x, "id"));
            }
            return Answer.msg("已退出");
        });
        on("POST /contest/user/online/on", r -> {
            long me = r.me();
            offline(r, me);
            r.db.c("onlineUsers").insert(Store.obj("until", System.currentTimeMillis() + r.num("expire", 3600) * 1000), me);
            return null;
        });
        on("POST /contest/user/online/off", r -> {
            offline(r, r.me());
            return null;
        });
        on("GET /contest/online/list", r -> {
            long me = r.me();
            JsonArray a = new JsonArray();
            for (JsonObject o : r.db.c("onlineUsers").all()) {
                if (Store.l(o, "uid") != me && Store.l(o, "until") > System.currentTimeMillis()) {
                    a.add(friend(r, Store.l(o, "uid")));
                }
            }
            return Answer.page(a, r);
        });
        on("GET /contest/friend/list", r -> {
            long me = r.me();
            JsonArray a = new JsonArray();
            for (JsonObject f : r.db.c("follows").byOwner(me)) {
                JsonObject item = friend(r, Store.l(f, "interestUid"));
                if (!r.has("keyword") || String.valueOf(Store.s(item, "nickName")).contains(r.str("keyword"))) {
                    a.add(item);
                }
            }
            return Answer.page(a, r);
        });
    }

    /** Free, unlocked with coins, or the caller's VIP card has not expired. */
    private static boolean unlocked(Req r, JsonObject charter) {
        return Store.d(charter, "price") <= 0 || r.user != null && (r.db.c("charterUnlocks").first(x -> r.isMe(x)
                && Store.eq(x, "charterId", Store.l(charter, "id"))) != null || r.db.c("vips").first(x -> r.isMe(x)
                && Store.l(x, "endMillis") > System.currentTimeMillis()) != null);
    }

    private static JsonArray questions(Req r, java.util.function.Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        for (JsonObject q : r.db.c("questions").records.values()) {
            if (p.test(q)) {
                a.add(q.deepCopy());
            }
        }
        return a;
    }

    /** Records the caller's side of a match: uid1/score1 against uid2/score2. */
    private static Object result(Req r) {
        long me = r.me();
        String vsid = r.need("vsid");
        boolean first = Store.eq(Store.obj("v", r.str("uid1")), "v", me);
        long mine = r.num(first ? "score1" : "score2", 0);
        long other = r.num(first ? "score2" : "score1", 0);
        Store.Coll results = r.db.c("contestResults");
        JsonObject old = results.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "vsid", vsid));
        if (old != null) {
            results.remove(Store.l(old, "id"));
        }
        results.insert(Store.obj("vsid", vsid, "score", mine, "otherScore", other,
                "otherUid", r.str(first ? "uid2" : "uid1"), "win", mine > other ? 1 : 0,
                "pk", r.path.contains("/pk/") ? 1 : 0, "detail", r.str("detail")), me);
        return JobRoutes.share(r, "contest", vsid, mine > other ? "我在知识竞赛中获胜了" : "来知识竞赛挑战我吧",
                Store.s(r.db.config, "contestShareDesc"));
    }

    private static JsonObject mine(Req r, long uid) {
        List<JsonObject> results = r.db.c("contestResults").byOwner(uid);
        long lost = Store.l(r.db.c("contestRules").first(x -> Store.eq(x, "key", "ROUNDSCORE")), "value");
        long win = 0, score = points(lost, results), total = 0, pk = 0, pkWin = 0;
        for (JsonObject x : results) {
            if (Store.l(x, "pk") == 1) {
                pk++;
                pkWin += Store.l(x, "win");
            } else {
                total++;
                win += Store.l(x, "win");
            }
        }
        JsonObject u = r.db.user(uid);
        JsonArray levels = r.db.config.has("contestLevels") ? r.db.config.getAsJsonArray("contestLevels") : new JsonArray();
        long level = 0, base = 0, next = 0;
        String title = null;
        for (int i = 0; i < levels.size(); i++) {
            JsonObject l = levels.get(i).getAsJsonObject();
            if (score >= Store.l(l, "score")) {
                level = i + 1;
                base = Store.l(l, "score");
                title = Store.s(l, "title");
                next = i + 1 < levels.size() ? Store.l(levels.get(i + 1).getAsJsonObject(), "score") : base;
            }
        }
        long maxMatch = Store.l(r.db.config, "contestMaxMatch");
        String today = Store.now().substring(0, 10);
        long usedToday = results.stream().filter(x -> Store.l(x, "pk") == 0
                && Store.s(x, "createDt").startsWith(today)).count();
        double award = 0;
        for (JsonObject p : r.db.c("redpackets").where(x -> Store.eq(x, "toUid", uid) && x.has("vsid"))) {
            award += Store.d(p, "total");
        }
        long ranking = 1;
        for (JsonObject other : r.db.users().all()) {
            if (points(lost, r.db.c("contestResults").byOwner(Store.l(other, "uid"))) > score) {
                ranking++;
            }
        }
        JsonElement charter = null;
        JsonObject unlock = r.db.c("charterUnlocks").first(x -> Store.eq(x, "uid", uid));
        if (unlock != null) {
            charter = Store.obj("v", Store.l(unlock, "charterId")).get("v");
        }
        return Store.obj("uid", uid, "nickName", Store.s(u, "nickName"), "photo", Store.s(u, "photo"),
                "cityName", Store.s(u, "cityName"), "total", total, "win", win, "score", score,
                "winRate", total == 0 ? 0.0 : win * 100.0 / total, "pkNum", pk, "pkWinRate", pk == 0 ? 0.0 : pkWin * 100.0 / pk,
                "level", level, "levelTitle", title, "baseScore", base, "nextScore", next, "ranking", ranking,
                "maxMatch", maxMatch, "usedMatch", usedToday, "used", usedToday, "unused", Math.max(0, maxMatch - usedToday),
                "redpacket", award, "charterid", charter, "status", 1,
                "shareData", JobRoutes.share(r, "mycontest", uid, "我的知识竞赛战绩", Store.s(r.db.config, "contestShareDesc")));
    }

    /** A player's points, ranked match by match from the first (results come newest first; a friend PK counts none):
     *  a won match adds its score, a draw nothing (the results screen's +0), a lost one takes lost (ROUNDSCORE) off,
     *  not below 0. */
    private static long points(long lost, List<JsonObject> results) {
        long score = 0;
        for (int i = results.size() - 1; i >= 0; i--) {
            JsonObject x = results.get(i);
            if (Store.l(x, "pk") == 1) {
                continue;
            }
            score = Store.l(x, "score") < Store.l(x, "otherScore") ? Math.max(0, score - lost)
                    : Store.l(x, "score") > Store.l(x, "otherScore") ? score + Store.l(x, "score") : score;
        }
        return score;
    }

    private static JsonObject friend(Req r, long uid) {
        JsonObject stats = mine(r, uid);
        JsonObject online = r.db.c("onlineUsers").first(x -> Store.eq(x, "uid", uid) && Store.l(x, "until") > System.currentTimeMillis());
        JsonObject room = r.db.c("pkRooms").first(x -> Store.eq(x, "uid", uid) && Store.l(x, "status") == 0);
        return Store.obj("uid", uid, "nickName", Store.s(stats, "nickName"), "photo", Store.s(stats, "photo"),
                "level", Store.l(stats, "level"), "pkWinRate", Store.d(stats, "pkWinRate"), "pkNum", Store.l(stats, "pkNum"),
                "online", online != null ? 1 : 0, "roomId", room == null ? 0 : Store.l(room, "id"), "invited", false);
    }

    private static void offline(Req r, long uid) {
        for (JsonObject o : r.db.c("onlineUsers").byOwner(uid)) {
            r.db.c("onlineUsers").remove(Store.l(o, "id"));
        }
    }
}
