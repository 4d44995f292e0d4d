// Stand-in for the app's own HTTP backend, which can't be had: the envelope {ret,msg,data,pageInfo}.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One answer: data, msg and, for a page of a list, pageInfo. */
final class Answer {

    JsonElement data;
    String msg = "操作成功";
    JsonObject pageInfo;

    static Answer msg(String msg) {
        Answer a = new Answer();
        a.msg = msg;
        return a;
    }

    static Answer of(JsonElement data, String msg) {
        Answer a = new Answer();
        a.data = data;
        a.msg = msg;
        return a;
    }

    /** A page of items: items are the whole filtered list; curpage is 1-based. */
    static Answer page(JsonArray all, long curpage, long pageSize) {
        if (pageSize <= 0) {
            pageSize = 20;
        }
        if (curpage <= 0) {
            curpage = 1;
        }
        JsonArray items = new JsonArray();
        long start = (curpage - 1) * pageSize;
        for (long i = start; i < all.size() && i < start + pageSize; i++) {
            items.add(all.get((int) i));
        }
        Answer a = new Answer();
        a.data = items;
        a.pageInfo = new JsonObject();
        a.pageInfo.addProperty("pageSize", pageSize);
        a.pageInfo.addProperty("start", start);
        a.pageInfo.addProperty("totalCount", all.size());
        a.pageInfo.addProperty("currentPage", curpage);
        a.pageInfo.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        return a;
    }

    static Answer page(JsonArray all, Req r) {
        return page(all, r.num("curpage", 1), r.num("pageSize", 20));
    }
}
