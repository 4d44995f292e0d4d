// Stand-in for the app's own HTTP backend, which can't be had: the social feed, its comments and likes.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stub.api.ApiServer.on;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void collections(Store db) {
        Store.Coll news = db.define("news", "themeId");
        news.author = true;
        news.view = SocialRoutes::newsView;
        Store.Coll comments = db.c("comments");
        comments.author = true;
        comments.view = (c, r) -> {
            JsonObject reply = Store.l(c, "replyUid") > 0 ? r.db.user(Store.l(c, "replyUid")) : null;
            if (reply != null) {
                Store.copyIf(reply, "nickName", c, "replyNickName");
            }
        };
        db.c("likes").author = true;
    }

    static void routes() {
        on("POST /friend", r -> {
            if (Store.l(r.user, "stoppub") == 1) {
                throw new Refusal("您已被禁言");
            }
            r.db.c("news").insert(r.data("uid", "themeId", "nickName"), r.me());
            return Answer.msg("发布成功");
        });
        on("GET /friend/list", r -> feed(r));
        on("GET /friend/u/list", r -> feed(r));
        on("GET /friend/detail", Ops.detail("news", "themeId"));
        on("POST /friend/delete", Ops.delete("news", "themeId"));
        on("POST /friend/like", r -> {
            long me = r.me();
            long themeId = r.id("themeId");
            JsonObject post = r.db.c("news").need(themeId);
            Store.Coll likes = r.db.c("likes");
            if (likes.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "themeId", themeId)) == null) {
                likes.insert(Store.obj("themeId", themeId), me);
                tellAuthor(r, post, "6", null);
            }
            return Answer.msg("点赞成功");
        });
        on("POST /friend/unlike", r -> {
            long me = r.me();
            long themeId = r.id("themeId");
            Store.Coll likes = r.db.c("likes");
            JsonObject like = likes.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "themeId", themeId));
            if (like != null) {
                likes.remove(Store.l(like, "id"));
            }
            return Answer.msg("已取消点赞");
        });
        on("POST /friend/comment", r -> {
            long me = r.me();
            long themeId = r.id("themeId");
            JsonObject post = r.db.c("news").need(themeId);
            JsonObject c = Store.obj("themeId", themeId, "content", r.need("content"),
                    "replyUid", r.has("replyUid") ? r.num("replyUid", 0) : null);
            long id = r.db.c("comments").id(r.db.c("comments").insert(c, me));
            tellAuthor(r, post, "5", r.str("content"));
            return String.valueOf(id);
        });
        on("GET /friend/comment/list", Ops.list("comments", "themeId", "id^"));
        on("POST /friend/comment/delete", r -> {
            long me = r.me();
            Store.Coll comments = r.db.c("comments");
            JsonObject c = comments.need(r.id("id"));
            JsonObject post = r.db.c("news").get(Store.l(c, "themeId"));
            if (!Store.eq(c, "uid", me) && (post == null || !Store.eq(post, "uid", me))) {
                throw new Refusal("无权操作");
            }
            comments.remove(Store.l(c, "id"));
            return Answer.msg("删除成功");
        });
        on("GET /friend/notice", r -> {
            String notice = Store.s(r.db.config, "friendNotice");
            return Answer.msg(notice == null ? "" : notice);
        });
        on("POST /system/comment/del", r -> {
            if (r.user == null || Store.l(r.user, "manager") != 1) {
                throw new Refusal("无权操作");
            }
            long uid = r.id("uid");
            Store.Coll comments = r.db.c("comments");
            for (JsonObject c : comments.byOwner(uid)) {
                comments.remove(Store.l(c, "id"));
            }
            return Answer.msg("操作成功");
        });
    }

    /** A comment (type 5) or like (type 6) notice to the post's author, unless it is the author's own. */
    private static void tellAuthor(Req r, JsonObject post, String type, String content) {
        long author = Store.l(post, "uid");
        if (author != r.me()) {
            ApiServer.notify(r.db, author, Store.obj("type", type, "id", Store.s(post, "themeId"),
                    "uid", Store.s(r.user, "uid"), "nickName", Store.s(r.user, "nickName"),
                    "userPhoto", Store.s(r.user, "photo"), "content", content, "createDt", Store.now()));
        }
    }

    /** Posts, newest first: by keyword, the author's city, one author (uid); without blacklisted authors. */
    private static Object feed(Req r) {
        long me = r.user == null ? 0 : r.me();
        List<JsonObject> found = Ops.find(r, "news", (n, q) -> me == 0 || Store.eq(n, "uid", me)
                        || !AccountRoutes.related(q, "blacklist", me, Store.l(n, "uid")),
                "keyword~content|nickName|linkTitle", "cityName", "uid", "themeId^");
        return Answer.page(r.db.c("news").out(found, r), r);
    }

    private static void newsView(JsonObject n, Req r) {
        long themeId = Store.l(n, "themeId");
        List<JsonObject> likes = r.db.c("likes").where(x -> Store.eq(x, "themeId", themeId));
        List<JsonObject> comments = r.db.c("comments").where(x -> Store.eq(x, "themeId", themeId));
        JsonArray likers = new JsonArray();
        boolean liked = false;
        for (JsonObject like : likes) {
            JsonObject out = r.db.c("likes").out(like, r);
            likers.add(out);
            liked |= r.isMe(like);
        }
        JsonArray commentsOut = r.db.c("comments").out(comments, r);
        n.add("likes", likers);
        n.add("comments", commentsOut);
        n.addProperty("likeCount", likes.size());
        n.addProperty("commentCount", comments.size());
        n.addProperty("isLike", liked ? 1 : 0);
        if (r.user != null) {
            long me = r.me();
            long author = Store.l(n, "uid");
            n.addProperty("interest", r.db.c("follows").first(x -> Store.eq(x, "uid", me)
                    && Store.eq(x, "interestUid", author)) != null ? 1 : 0);
        }
    }
}
