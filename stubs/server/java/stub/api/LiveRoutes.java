// Stand-in for the app's own HTTP backend, which can't be had: live lessons (applications, tickets, serials,
// comments, likes, watch history) and live rooms.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stub.api.ApiServer.on;

/**
 * Live.status: 1 applied (under review), 2 refused, 3 approved and to pay, 4 approved (to start), 5 live,
 * 6 ended, 7 cancelled. Review happens on the operator's side, which the app has no part of. A live room
 * (LiveRoom) is 0 under review, 1 approved.
 */
final class LiveRoutes {

    private LiveRoutes() {
    }

    static void collections(Store db) {
        Store.Coll lives = db.c("lives");
        lives.author = true;
        lives.view = LiveRoutes::liveView;
        db.c("liveComments").author = true;
        db.c("liveTickets");
        db.c("liveZans");
        db.c("liveHistory");
        db.c("liveSerialOrders");
        db.c("liveCategories");
        db.c("liveKeywords");
        Store.Coll rooms = db.define("liveRooms", "roomId");
        rooms.author = true;
        MoneyRoutes.onPaid("14", (d, bill) -> {
            JsonObject order = d.c("liveSerialOrders").get(Long.parseLong(Store.s(bill, "orderId")));
            long serialId = Store.l(order, "serialId");
            for (JsonObject live : d.c("lives").where(x -> serialId > 0 ? Store.eq(x, "serialId", serialId)
                    : Store.eq(x, "id", Store.l(order, "liveId")))) {
                d.c("liveTickets").insert(Store.obj("liveId", Store.l(live, "id"), "ticket", AccountRoutes.randomText(8)),
                        Store.l(bill, "uid"));
            }
        });
    }

    static void routes() {
        on("POST /apply/live", r -> {
            JsonObject live = r.db.c("lives").insert(r.data("uid", "id"), r.me());
            live.addProperty("status", 1);
            live.addProperty("isreplay", 0);
            live.addProperty("outid", AccountRoutes.randomText(16));
            return Answer.msg("申请已提交，请等待审核");
        });
        on("POST /cancle/live", r -> {
            JsonObject live = Ops.owned(r, r.db.c("lives"), r.id("id"));
            if (Store.l(live, "status") == 5 || Store.l(live, "status") == 6) {
                throw new Refusal("直播已开始，不能取消");
            }
            live.addProperty("status", 7);
            return Answer.msg("已取消");
        });
        on("POST /start/live", r -> {
            JsonObject live = Ops.owned(r, r.db.c("lives"), r.id("id"));
            if (Store.l(live, "status") != 4 && Store.l(live, "status") != 5) {
                throw new Refusal("直播尚未通过审核");
            }
            live.addProperty("status", 5);
            return Answer.msg("直播已开始");
        });
        on("POST /stop/live", r -> {
            JsonObject live = Ops.owned(r, r.db.c("lives"), r.id("id"));
            if (Store.l(live, "status") != 5) {
                throw new Refusal("直播未开始");
            }
            live.addProperty("status", 6);
            return Answer.msg("直播已结束");
        });
        on("POST /upload/back/live", r -> {
            JsonObject live = Ops.owned(r, r.db.c("lives"), r.id("id"));
            if (Store.l(live, "status") != 6) {
                throw new Refusal("直播结束后才能发布回播");
            }
            live.addProperty("isreplay", r.num("isupload", 0));
            return Answer.msg(r.num("isupload", 0) == 1 ? "回播已发布" : "回播已下架");
        });
        on("GET /live/detail", r -> {
            JsonObject live = Ops.one(r, "lives", "id", "outid=outid");
            live.addProperty("hit", Store.l(live, "hit") + 1);
            if (r.user != null) {
                long me = r.me();
                Store.Coll history = r.db.c("liveHistory");
                JsonObject old = history.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "liveId", Store.l(live, "id")));
                if (old != null) {
                    history.remove(Store.l(old, "id"));
                }
                history.insert(Store.obj("liveId", Store.l(live, "id")), me);
            }
            return r.db.c("lives").out(live, r);
        });
        on("GET /home/live/list", r -> lives(r, (x, q) -> Store.l(x, "status") == 4 || Store.l(x, "status") == 5));
        on("GET /home/replay/live/list", r -> lives(r, (x, q) -> Store.l(x, "status") == 6 && Store.l(x, "isreplay") == 1
                && (!q.has("categoryId") || q.str("categoryId").equals("0") || Store.eq(x, "categoryid", q.str("categoryId")))));
        on("GET /search/live/list", r -> lives(r, (x, q) -> Store.l(x, "status") >= 4 && Store.l(x, "status") <= 6
                && (!q.has("keyWord") || (Store.s(x, "title") + Store.s(x, "teacher") + Store.s(x, "intro")).contains(q.str("keyWord")))));
        on("GET /my/live/list", r -> lives(r, (x, q) -> q.isMe(x)));
        on("GET /buyed/live/list", r -> {
            long me = r.me();
            return lives(r, (x, q) -> q.db.c("liveTickets").first(t -> Store.eq(t, "uid", me)
                    && Store.eq(t, "liveId", Store.l(x, "id"))) != null);
        });
        on("GET /live/category/list", Ops.seedList("liveCategories"));
        on("GET /key/word/list", Ops.seedList("liveKeywords"));
        on("POST /buyticket", r -> {
            long me = r.me();
            JsonObject live = r.db.c("lives").need(r.id("id"));
            JsonObject ticket = ticketOf(r, me, Store.l(live, "id"));
            if (ticket == null) {
                long fee = (long) Math.ceil(Store.d(live, "servicefee"));
                if (fee > 0 && !r.isMe(live)) {
                    MoneyRoutes.spendCoins(r, fee, "购买直播门票");
                }
                ticket = r.db.c("liveTickets").insert(Store.obj("liveId", Store.l(live, "id"),
                        "ticket", AccountRoutes.randomText(8)), me);
            }
            return Store.obj("ticket", Store.s(ticket, "ticket"));
        });
        on("POST /livev2/serial/buy", r -> {
            JsonObject live = r.db.c("lives").need(r.id("id"));
            double price = Store.d(live, "serialPrice");
            if (price <= 0) {
                throw new Refusal("该直播无需购买");
            }
            JsonObject order = r.db.c("liveSerialOrders").insert(Store.obj("liveId", Store.l(live, "id"),
                    "serialId", r.num("serialId", 0), "price", price), r.me());
            MoneyRoutes.bill(r, "14", Store.l(order, "id"), price, "购买系列直播");
            return String.valueOf(Store.l(order, "id"));
        });
        on("POST /livev2/zan", r -> {
            long me = r.me();
            long id = r.id("id");
            r.db.c("lives").need(id);
            Store.Coll zans = r.db.c("liveZans");
            JsonObject zan = zans.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "liveId", id));
            if (zan == null) {
                zans.insert(Store.obj("liveId", id), me);
                return Answer.msg("点赞成功");
            }
            zans.remove(Store.l(zan, "id"));
            return Answer.msg("已取消点赞");
        });
        on("POST /publish/live/comment", r -> {
            long id = r.id("id");
            r.db.c("lives").need(id);
            r.db.c("liveComments").insert(Store.obj("liveId", id, "themeId", id, "content", r.need("content")), r.me());
            return Answer.msg("评论成功");
        });
        on("GET /livev2/history/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject h : r.db.c("liveHistory").byOwner(r.me())) {
                JsonObject live = r.db.c("lives").get(Store.l(h, "liveId"));
                if (live != null) {
                    JsonObject out = r.db.c("lives").out(live, r);
                    out.addProperty("historyId", Store.l(h, "id"));
                    a.add(out);
                }
            }
            return Answer.page(a, r);
        });
        on("POST /livev2/history/del", r -> {
            long me = r.me();
            for (long id : Ops.ids(r.need("id"))) {
                for (JsonObject h : r.db.c("liveHistory").where(x -> Store.eq(x, "uid", me)
                        && (Store.eq(x, "liveId", id) || Store.eq(x, "id", id)))) {
                    r.db.c("liveHistory").remove(Store.l(h, "id"));
                }
            }
            return Answer.msg("删除成功");
        });

        // live rooms
        on("POST /livev2/add", r -> {
            long me = r.me();
            if (r.db.c("liveRooms").first(x -> Store.eq(x, "uid", me)) != null) {
                throw new Refusal("您已申请过直播间");
            }
            JsonObject room = r.db.c("liveRooms").insert(r.data("uid"), me);
            room.addProperty("status", 0);
            return Answer.msg("申请已提交，请等待审核");
        });
        on("GET /live/room/list", Ops.list("liveRooms", (x, q) -> Store.l(x, "status") == 1, "themeId^"));
        on("GET /live/room/uid", r -> {
            JsonObject room = r.db.c("liveRooms").first(x -> Store.eq(x, "uid", r.has("uid") ? r.str("uid") : String.valueOf(r.me())));
            if (room == null) {
                throw new Refusal("暂无直播间");
            }
            return r.db.c("liveRooms").out(room, r);
        });
        on("POST /live/modify", Ops.update("liveRooms", "roomId", false));
        on("GET /live/room/pushurl", r -> {
            JsonObject room = Ops.owned(r, r.db.c("liveRooms"), r.id("roomId"));
            if (Store.l(room, "status") != 1) {
                throw new Refusal("直播间审核中");
            }
            return "rtmp://" + r.base.substring("http://".length()).split(":")[0] + "/live/room" + Store.l(room, "roomId");
        });
    }

    private static Object lives(Req r, java.util.function.BiPredicate<JsonObject, Req> p) {
        return Answer.page(r.db.c("lives").out(Ops.find(r, "lives", p), r), r);
    }

    private static JsonObject ticketOf(Req r, long uid, long liveId) {
        return r.db.c("liveTickets").first(t -> Store.eq(t, "uid", uid) && Store.eq(t, "liveId", liveId));
    }

    private static void liveView(JsonObject live, Req r) {
        long id = Store.l(live, "id");
        int status = (int) Store.l(live, "status");
        String[] text = {"", "审核中", "未通过", "待支付", "预告", "直播中", "已结束", "已取消"};
        live.addProperty("statusText", status == 6 && Store.l(live, "isreplay") == 1 ? "回放"
                : status >= 0 && status < text.length ? text[status] : "");
        boolean mine = r.isMe(live);
        live.addProperty("isMy", mine);
        JsonObject ticket = r.user == null ? null : ticketOf(r, r.me(), id);
        live.addProperty("bought", ticket != null || mine ? 1 : 0);
        if (ticket != null) {
            live.addProperty("ticket", Store.s(ticket, "ticket"));
        }
        List<JsonObject> zans = r.db.c("liveZans").where(x -> Store.eq(x, "liveId", id));
        live.addProperty("zanCount", zans.size());
        live.addProperty("zan", r.user != null && zans.stream().anyMatch(r::isMe) ? 1 : 0);
        live.addProperty("visitorNum", r.db.c("liveHistory").where(x -> Store.eq(x, "liveId", id)).size());
        live.add("commentList", r.db.c("liveComments").out(r.db.c("liveComments").where(x -> Store.eq(x, "liveId", id)), r));
        JsonArray others = new JsonArray();
        for (JsonObject other : r.db.c("lives").where(x -> Store.l(x, "id") != id && Store.eq(x, "uid", Store.l(live, "uid"))
                && Store.l(x, "status") >= 4 && Store.l(x, "status") <= 6)) {
            JsonObject o = other.deepCopy();
            o.addProperty("statusText", text[(int) Store.l(other, "status")]);
            others.add(o);
        }
        live.add("otherList", others);
        String host = r.base.substring("http://".length()).split(":")[0];
        if (status == 5) {
            live.addProperty("rtmpUrl", "rtmp://" + host + "/live/" + Store.s(live, "outid"));
            live.addProperty("flvUrl", "http://" + host + "/live/" + Store.s(live, "outid") + ".flv");
        }
        if (mine && (status == 4 || status == 5)) {
            live.addProperty("pushUrl", "rtmp://" + host + "/live/" + Store.s(live, "outid"));
            live.addProperty("code", Store.s(live, "outid"));
        }
        JsonObject share = JobRoutes.share(r, "live", Store.s(live, "outid"), Store.s(live, "title"), Store.s(live, "intro"));
        live.addProperty("shareTitle", Store.s(share, "shareTitle"));
        live.addProperty("shareUrl", Store.s(share, "shareUrl"));
        live.addProperty("shareLogo", Store.s(live, "coverurl"));
        live.addProperty("shareDesc", Store.s(share, "shareDesc"));
        live.addProperty("servicefeeNotice", Store.s(r.db.config, "liveServicefeeNotice"));
    }
}
