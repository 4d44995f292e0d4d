// Stand-in for the app's own HTTP backend, which can't be had: the mall (seeded products and shops, cart,
// orders, after-sale, comments, collections, coupons, consult sessions).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.api.ApiServer.on;

final class MallRoutes {

    /** MallOrder.orderStatus: 0 unpaid, 1 paid (to ship), 2 shipped, 3 completed, 4 closed. */
    static final int UNPAID = 0, PAID = 1, SHIPPED = 2, DONE = 3, CLOSED = 4;
    static final String TYPE_MALL = "2";
    /** The hours a shop has to answer an after-sale request (AfterSale.expired). */
    static final int SERVICE_HOURS = 48;

    private MallRoutes() {
    }

    static void collections(Store db) {
        db.c("mallProducts").view = MallRoutes::productView;
        db.c("mallShops").view = MallRoutes::shopView;
        db.c("mallCategories");
        db.c("brands");
        db.c("productCategories");
        db.c("coupons");
        db.c("cart");
        db.c("mallOrders");
        db.c("addresses");
        db.c("invoices");
        db.c("afterSales");
        db.c("mallComments").author = true;
        db.c("productCollections");
        db.c("shopCollections");
        db.c("footprints");
        db.c("couponReceipts");
        db.c("stockNotices");
        db.c("mallSessions");
        db.c("mallMessages");
        db.c("unions");
        db.c("ious");
        db.c("mails");
        MoneyRoutes.onPaid(TYPE_MALL, (d, bill) -> {
            for (long id : Ops.ids(Store.s(bill, "orderId"))) {
                JsonObject order = d.c("mallOrders").get(id);
                if (order != null && Store.l(order, "orderStatus") == UNPAID) {
                    order.addProperty("orderStatus", PAID);
                    order.addProperty("payStatus", 1);
                    order.addProperty("payType", Store.l(bill, "payType"));
                    order.addProperty("payDt", Store.now());
                    order.addProperty("updateDt", Store.now());
                    for (JsonElement p : order.getAsJsonArray("productList")) {
                        JsonObject product = d.c("mallProducts").get(Store.l(p.getAsJsonObject(), "productId"));
                        if (product != null) {
                            product.addProperty("sells", Store.l(product, "sells") + Store.l(p.getAsJsonObject(), "num"));
                        }
                    }
                    // a group its paid pieces fill closes, as the single buy's: none waits, none joins
                    JsonObject union = d.c("unions").get(Store.l(order, "unionId"));
                    if (union != null && paidMembers(d, union) >= Store.l(union, "unionSize")) {
                        union.addProperty("status", 1);
                    }
                }
            }
        });
    }

    static void routes() {
        // products and shops (seeded)
        on("GET /mall/home", MallRoutes::home);
        on("GET /mall/product/list", MallRoutes::productList);
        on("GET /es/mall/product/list", MallRoutes::productList);
        on("GET /mall/shop/product", MallRoutes::productList);
        on("GET /mall/activity/product", r -> Answer.page(products(r, x -> Store.eq(x, "type", r.need("type")))
                , r));
        on("GET /mall/product/detail", r -> {
            JsonObject p = r.db.c("mallProducts").need(r.id("productId"));
            if (r.user != null) {
                long me = r.me();
                Store.Coll foots = r.db.c("footprints");
                JsonObject old = foots.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "productId", Store.l(p, "id")));
                if (old != null) {
                    foots.remove(Store.l(old, "id"));
                }
                foots.insert(Store.obj("productId", Store.l(p, "id")), me);
            }
            JsonObject out = r.db.c("mallProducts").out(p, r);
            out.addProperty("kw", r.str("kw"));
            return out;
        });
        on("GET /mall/shop/info", r -> {
            JsonObject shop = r.has("shopId") ? r.db.c("mallShops").need(r.id("shopId"))
                    : r.db.c("mallShops").first(x -> Store.eq(x, "uid", r.need("uid")));
            if (shop == null) {
                throw new Refusal("店铺不存在");
            }
            return r.db.c("mallShops").out(shop, r);
        });
        on("GET /mall/shop/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject shop : r.db.c("mallShops").records.values()) {
                a.add(Store.obj("uid", Store.l(shop, "uid"), "name", Store.s(shop, "name"),
                        "banner", Store.s(shop, "banner"), "letters", Store.s(shop, "letters"),
                        "namePinyin", Store.s(shop, "namePinyin")));
            }
            return a;
        });
        on("GET /mall/shop/category", r -> {
            JsonObject shop = r.db.c("mallShops").need(r.id("shopId"));
            return shop.has("categories") ? shop.get("categories").deepCopy() : new JsonArray();
        });
        on("GET /mall/category/list", r -> {
            String parent = r.has("parentId") ? r.str("parentId") : "0";
            JsonArray a = new JsonArray();
            for (JsonObject c : r.db.c("mallCategories").records.values()) {
                if (Store.eq(c, "pid", parent) || parent.equals("0") && !c.has("pid")) {
                    JsonObject out = c.deepCopy();
                    JsonArray children = new JsonArray();
                    for (JsonObject child : r.db.c("mallCategories").records.values()) {
                        if (Store.eq(child, "pid", Store.l(c, "id"))) {
                            children.add(child.deepCopy());
                        }
                    }
                    out.add("childList", children);
                    a.add(out);
                }
            }
            return Answer.page(a, r);
        });
        on("GET /mall/brand/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : r.db.c("brands").records.values()) {
                JsonObject out = b.deepCopy();
                out.addProperty("productNum", r.db.c("mallProducts").where(p -> Store.eq(p, "brandId", Store.l(b, "id"))).size());
                a.add(out);
            }
            return Answer.page(a, r);
        });
        on("GET /product/categorylist", r -> {
            String parent = r.has("parentId") ? r.str("parentId") : "0";
            JsonArray a = new JsonArray();
            for (JsonObject c : r.db.c("productCategories").records.values()) {
                if (Store.eq(c, "pid", parent) && (!r.has("type") || !c.has("type") || Store.eq(c, "type", r.str("type")))) {
                    JsonObject out = c.deepCopy();
                    JsonArray children = new JsonArray();
                    for (JsonObject child : r.db.c("productCategories").records.values()) {
                        if (Store.eq(child, "pid", Store.l(c, "id"))) {
                            children.add(child.deepCopy());
                        }
                    }
                    out.add("childs", children);
                    out.add("sublist", children.deepCopy());
                    a.add(out);
                }
            }
            return a;
        });
        on("GET /mall/product/keyword", Ops.seedList("productKeywords"));
        on("GET /mall/product/showkeyword", r -> {
            String kw = r.need("keyword");
            JsonArray a = new JsonArray();
            for (JsonObject p : r.db.c("mallProducts").records.values()) {
                if (String.valueOf(Store.s(p, "title")).contains(kw)) {
                    a.add(Store.obj("keyword", Store.s(p, "title")));
                }
            }
            return a;
        });
        on("GET /mall/share", r -> Store.obj("shareObject", JobRoutes.share(r, "mall", 0,
                Store.s(r.db.config, "mallName"), Store.s(r.db.config, "mallIntro")),
                "sharePoster", Store.obj("preview", Store.s(r.db.config, "shareLogo"), "detail",
                        Store.s(r.db.config, "shareLogo"))));
        on("POST /mall/product/rush", r -> {
            for (long[] line : lines(r.need("items"))) {
                JsonObject p = r.db.c("mallProducts").need(line[0]);
                JsonObject spec = spec(p, line[1]);
                if (Store.l(p, "type") != 1) {
                    throw new Refusal("该商品不是抢购商品");
                }
                if (Store.l(spec, "stock") < line[2]) {
                    throw new Refusal("手慢了，已抢光");
                }
                if (Store.l(p, "limitBuyNum") > 0 && line[2] > Store.l(p, "limitBuyNum")) {
                    throw new Refusal("该商品最多只能购买" + Store.l(p, "limitBuyNum") + "件");
                }
            }
            return Answer.msg("抢购成功");
        });
        on("POST /mall/product/emailcert", r -> mail(r, "mallProducts", r.id("id")));
        on("POST /mall/ordere/mailcert", r -> {
            JsonObject order = Ops.owned(r, r.db.c("mallOrders"), r.id("id"));
            return mail(r, "mallOrders", Store.l(order, "id"));
        });
        on("POST /stock/notice/add", r -> {
            r.db.c("mallProducts").need(r.id("productId"));
            r.db.c("stockNotices").insert(r.data(), r.me());
            return Answer.msg("到货后将通知您");
        });

        // cart
        on("POST /mall/cart/batch/add", r -> {
            long me = r.me();
            for (long[] line : lines(r.need("items"))) {
                JsonObject p = r.db.c("mallProducts").need(line[0]);
                spec(p, line[1]);
                Store.Coll cart = r.db.c("cart");
                JsonObject old = cart.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "productId", line[0])
                        && Store.eq(x, "specId", line[1]));
                if (old != null) {
                    old.addProperty("num", Store.l(old, "num") + line[2]);
                } else {
                    cart.insert(Store.obj("productId", line[0], "specId", line[1], "num", line[2]), me);
                }
            }
            return Answer.msg("添加成功");
        });
        on("POST /mall/cart/del", r -> {
            removeFromCart(r, r.need("cartItemIds"));
            return Answer.msg("删除成功");
        });
        on("GET /cart/list", r -> {
            Map<Long, JsonObject> byShop = new LinkedHashMap<Long, JsonObject>();
            for (JsonObject line : r.db.c("cart").byOwner(r.me())) {
                JsonObject item = lineItem(r, Store.l(line, "productId"), Store.l(line, "specId"), Store.l(line, "num"));
                if (item == null) {
                    continue;
                }
                long shopId = Store.l(item, "shopId");
                JsonObject group = byShop.get(shopId);
                if (group == null) {
                    group = Store.obj("shopId", shopId, "shopName", Store.s(item, "shopName"), "productList", new JsonArray());
                    byShop.put(shopId, group);
                }
                group.getAsJsonArray("productList").add(item);
            }
            return Store.arr(new ArrayList<JsonObject>(byShop.values()));
        });

        // orders
        on("POST /place/order", r -> Store.arr(quote(r, false)));
        on("POST /settle/order", MallRoutes::settle);
        on("GET /my/orderlist", r -> Answer.page(orders(r, (o, q) -> {
            String status = q.str("orderStatus");
            return (status == null || status.equals("-1") || Store.eq(o, "orderStatus", status))
                    && (!q.has("payStatus") || Store.eq(o, "payStatus", q.str("payStatus")))
                    && (!q.has("commentStatus") || Store.eq(o, "commentStatus", q.str("commentStatus")))
                    && (!q.has("keyword") || o.toString().contains(q.str("keyword")));
        }), r));
        on("GET /mall/order/union/list", r -> Answer.page(orders(r, (o, q) -> Store.l(o, "unionId") > 0
                && (!q.has("orderStatus") || q.str("orderStatus").equals("-1") || Store.eq(o, "orderStatus", q.str("orderStatus")))
                && (!q.has("unionStatus") || Store.eq(unionOf(q, o), "status", q.str("unionStatus")))), r));
        // not only the buyer's: a friend opens it from a help-pay link (AskForHelpPayDetailActivity)
        on("GET /mall/order/detail", r -> {
            r.me();
            return orderOut(r, r.db.c("mallOrders").need(r.id("orderId")));
        });
        on("GET /mall/order/delivery", r -> {
            JsonObject o = Ops.owned(r, r.db.c("mallOrders"), r.id("orderId"));
            long status = Store.l(o, "orderStatus");
            JsonArray nodes = new JsonArray();
            if (o.has("payDt")) {
                nodes.add(Store.obj("createDt", Store.s(o, "payDt"), "activity", "订单已支付，等待卖家发货"));
            }
            nodes.add(Store.obj("createDt", Store.s(o, "createDt"), "activity", "订单已提交"));
            return Store.obj("id", Store.l(o, "id"), "statusText", status >= SHIPPED && status != CLOSED ? "已发货"
                    : status == CLOSED ? "已关闭" : "待发货", "createDt", Store.s(o, "createDt"),
                    // the carrier and tracking number the shop entered on shipping (its back office)
                    "companyCn", o.has("companyCn") ? Store.s(o, "companyCn") : "", "no", o.has("no") ? Store.s(o, "no") : "",
                    "updateDt", Store.s(o, "updateDt"), "nodeList", nodes);
        });
        on("POST /mall/order/cancle", r -> {
            JsonObject o = Ops.owned(r, r.db.c("mallOrders"), r.id("id"));
            if (Store.l(o, "orderStatus") != UNPAID) {
                throw new Refusal("订单已支付，不能取消");
            }
            o.addProperty("orderStatus", CLOSED);
            o.addProperty("updateDt", Store.now());
            for (JsonElement p : o.getAsJsonArray("productList")) {
                JsonObject line = p.getAsJsonObject();
                JsonObject product = r.db.c("mallProducts").get(Store.l(line, "productId"));
                if (product != null) {
                    moveStock(product, o, line, 1);
                }
            }
            MoneyRoutes.closeBill(r.db, TYPE_MALL, Store.l(o, "id"));
            return Answer.msg("订单已取消");
        });
        on("POST /mall/orderdelete", r -> {
            JsonObject o = Ops.owned(r, r.db.c("mallOrders"), r.id("id"));
            if (Store.l(o, "orderStatus") != DONE && Store.l(o, "orderStatus") != CLOSED) {
                throw new Refusal("只能删除已完成或已关闭的订单");
            }
            r.db.c("mallOrders").remove(Store.l(o, "id"));
            return Answer.msg("删除成功");
        });
        on("POST /mall/order/finish", r -> {
            JsonObject o = Ops.owned(r, r.db.c("mallOrders"), r.id("id"));
            if (Store.l(o, "orderStatus") != SHIPPED) {
                throw new Refusal("订单尚未发货");
            }
            o.addProperty("orderStatus", DONE);
            o.addProperty("updateDt", Store.now());
            return Answer.msg("已确认收货");
        });
        on("GET /mall/order/stat", r -> {
            long me = r.me();
            List<JsonObject> mine = r.db.c("mallOrders").byOwner(me);
            return Store.obj("unpaidNum", count(mine, UNPAID), "unsendNum", count(mine, PAID),
                    "unreceiveNum", count(mine, SHIPPED),
                    "uncommentNum", (int) mine.stream().filter(o -> Store.l(o, "orderStatus") == DONE
                            && Store.l(o, "commentStatus") == 0).count(),
                    "meProductCollects", r.db.c("productCollections").byOwner(me).size(),
                    "meShopCollects", r.db.c("shopCollections").byOwner(me).size(),
                    "meFoots", r.db.c("footprints").byOwner(me).size(),
                    "unionOnNum", (int) mine.stream().filter(o -> Store.l(o, "unionId") > 0
                            && Store.l(o, "orderStatus") == PAID && Store.l(unionOf(r, o), "status") == 0).count());
        });
        on("GET /mall/order/union", r -> {
            JsonObject u = r.db.c("unions").need(r.id("unionId"));
            return unionInfo(r, u);
        });
        on("GET /mall/union/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : r.db.c("unions").where(x -> Store.eq(x, "productId", r.need("productId"))
                    && Store.l(x, "status") == 0)) {
                JsonObject owner = r.db.user(Store.l(u, "uid"));
                a.add(Store.obj("unionId", Store.l(u, "id"), "specId", Store.l(u, "specId"),
                        "userNickName", Store.s(owner, "nickName"), "userPhoto", Store.s(owner, "photo"),
                        "unionLastDt", Store.s(u, "unionLastDt"),
                        "unionLeft", Store.l(u, "unionSize") - paidMembers(r.db, u)));
            }
            return Answer.page(a, r);
        });

        // addresses and invoices
        on("GET /address/list", r -> {
            List<JsonObject> mine = r.db.c("addresses").byOwner(r.me());
            mine.sort(Comparator.comparingLong(a -> -Store.l(a, "isDef")));
            return r.db.c("addresses").out(mine, r);
        });
        on("POST /address/add", r -> {
            JsonObject a = r.db.c("addresses").insert(r.data("addressId", "id"), r.me());
            oneDefault(r, a);
            return Answer.msg("保存成功");
        });
        on("POST /address/update", r -> {
            JsonObject a = Ops.owned(r, r.db.c("addresses"), r.id("addressId"));
            Store.merge(a, r.data("addressId", "id"));
            oneDefault(r, a);
            return Answer.msg("保存成功");
        });
        on("POST /delete/addr", Ops.delete("addresses", "addressId"));
        on("GET /invoice/list", r -> r.db.c("invoices").out(r.db.c("invoices").byOwner(r.me()), r));
        on("POST /user/invoice/add", r -> {
            JsonObject invoice = r.db.c("invoices").insert(r.data("id"), r.me());
            invoice.addProperty("kindName", Store.l(invoice, "kind") == 2 ? "增值税专用发票" : "普通发票");
            return Answer.msg("保存成功");
        });
        on("POST /user/invoice/update", Ops.update("invoices", "id", false));
        on("POST /user/invoice/del", Ops.delete("invoices", "id"));

        // after-sale
        on("POST /mall/order/srvice/add", r -> {
            long me = r.me();
            JsonObject o = Ops.owned(r, r.db.c("mallOrders"), r.id("orderId"));
            if (Store.l(o, "payStatus") != 1) {
                throw new Refusal("订单未支付");
            }
            JsonObject line = null;
            for (JsonElement p : o.getAsJsonArray("productList")) {
                if (Store.eq(p.getAsJsonObject(), "productId", r.need("productId"))
                        && (!r.has("specId") || Store.eq(p.getAsJsonObject(), "specId", r.str("specId")))) {
                    line = p.getAsJsonObject();
                }
            }
            if (line == null) {
                throw new Refusal("订单中没有该商品");
            }
            double money = r.has("price") ? r.dbl("price", 0) : Store.d(line, "price") * Store.l(line, "num");
            JsonObject sale = r.db.c("afterSales").insert(Store.obj("orderId", Store.l(o, "id"),
                    "shopId", Store.l(o, "shopId"), "type", r.num("refundType", 1), "status", 0,
                    "money", String.format(Locale.US, "%.2f", money), "reason", r.str("reason"),
                    "content", r.str("content"), "picurls", r.str("pics"), "product", line.deepCopy(),
                    "payTypeText", payTypeText(Store.l(o, "payType")), "expired", SERVICE_HOURS), me);
            return Store.l(sale, "id");
        });
        on("GET /mall/order/service/list", Ops.list("afterSales", "mine", "status"));
        on("GET /mall/order/service/detail", r -> Ops.owned(r, r.db.c("afterSales"), r.id("serviceId")).deepCopy());
        on("POST /mall/order/service/cancel", r -> {
            JsonObject sale = Ops.owned(r, r.db.c("afterSales"), r.id("afterSaleId"));
            sale.addProperty("status", 4);
            sale.addProperty("updateDt", Store.now());
            return Answer.msg("已撤销申请");
        });

        // comments
        on("POST /mall/product/comment/add", r -> {
            long me = r.me();
            JsonObject o = Ops.owned(r, r.db.c("mallOrders"), r.id("orderId"));
            if (Store.l(o, "orderStatus") != DONE) {
                throw new Refusal("订单未完成，不能评价");
            }
            if (Store.l(o, "commentStatus") == 1) {
                throw new Refusal("已评价");
            }
            JsonArray items = JsonParser.parseString(r.need("jsonArray")).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                r.db.c("mallComments").insert(Store.obj("productId", Store.l(item, "productId"),
                        "specId", Store.l(item, "specId"), "orderId", Store.l(o, "id"),
                        "content", Store.s(item, "content"), "score", Store.l(item, "score"),
                        "picurls", Store.s(item, "picurls"), "shopScore", r.str("shopScore"),
                        "deliveryScore", r.str("deliveryScore")), me);
            }
            o.addProperty("commentStatus", 1);
            return Answer.msg("评价成功");
        });
        on("GET /product/comment", r -> Answer.page(comments(r, r.id("productId"), r.str("tag")), r));
        on("GET /product/comment/tag", r -> commentTags(r, r.id("productId")));

        // collections and footprints
        on("POST /add/collection", r -> {
            long me = r.me();
            for (long id : Ops.ids(r.need("productIds"))) {
                r.db.c("mallProducts").need(id);
                if (r.db.c("productCollections").first(x -> Store.eq(x, "uid", me) && Store.eq(x, "productId", id)) == null) {
                    r.db.c("productCollections").insert(Store.obj("productId", id), me);
                }
            }
            return Answer.msg("收藏成功");
        });
        on("POST /remove/collection", r -> uncollect(r, r.need("productId")));
        on("POST /product/collection/remove", r -> uncollect(r, r.need("productId")));
        on("GET /product/collections", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : r.db.c("productCollections").byOwner(r.me())) {
                JsonObject p = r.db.c("mallProducts").get(Store.l(c, "productId"));
                if (p != null && (!r.has("keyword") || String.valueOf(Store.s(p, "title")).contains(r.str("keyword")))) {
                    a.add(Store.obj("productId", Store.l(p, "id"), "productName", Store.s(p, "title"),
                            "productPrice", Store.d(p, "price"), "productRawprice", Store.d(p, "rawprice"),
                            "productPhoto", firstPicture(p), "collects", r.db.c("productCollections")
                                    .where(x -> Store.eq(x, "productId", Store.l(p, "id"))).size()));
                }
            }
            return Answer.page(a, r);
        });
        on("POST /mall/shop/collection/add", r -> {
            long me = r.me();
            long shopId = r.id("shopId");
            r.db.c("mallShops").need(shopId);
            if (r.db.c("shopCollections").first(x -> Store.eq(x, "uid", me) && Store.eq(x, "shopId", shopId)) == null) {
                r.db.c("shopCollections").insert(Store.obj("shopId", shopId), me);
            }
            return Answer.msg("关注成功");
        });
        on("POST /mall/shop/collection/remove", r -> {
            long me = r.me();
            for (long shopId : Ops.ids(r.need("startCollectionIds"))) {
                for (JsonObject c : r.db.c("shopCollections").where(x -> Store.eq(x, "uid", me)
                        && Store.eq(x, "shopId", shopId))) {
                    r.db.c("shopCollections").remove(Store.l(c, "id"));
                }
            }
            return Answer.msg("已取消关注");
        });
        on("GET /mall/shop/collections", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : r.db.c("shopCollections").byOwner(r.me())) {
                JsonObject shop = r.db.c("mallShops").get(Store.l(c, "shopId"));
                if (shop != null) {
                    a.add(Store.obj("shopId", Store.l(shop, "id"), "shopName", Store.s(shop, "name"),
                            "logo", Store.s(shop, "logo"), "productOnsellNum", onSale(r, Store.l(shop, "id"))));
                }
            }
            return Answer.page(a, r);
        });
        on("GET /mall/product/userfoot", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : r.db.c("footprints").byOwner(r.me())) {
                JsonObject p = r.db.c("mallProducts").get(Store.l(f, "productId"));
                if (p != null) {
                    a.add(Store.obj("id", Store.l(f, "id"), "productId", Store.l(p, "id"),
                            "productName", Store.s(p, "title"), "productPhoto", firstPicture(p)));
                }
            }
            return Answer.page(a, r);
        });
        on("POST /mall/product/userfoot/remove", Ops.delete("footprints", "footIds"));

        // coupons and IOUs
        on("GET /mall/couponlist", r -> {
            long me = r.me();
            JsonArray a = new JsonArray();
            String key = r.str("searchkey");
            // a product's coupons are its shop's and the platform's (shopId 0)
            JsonObject product = "productId".equals(key) ? r.db.c("mallProducts").need(r.id("searchval")) : null;
            for (JsonObject c : r.db.c("coupons").records.values()) {
                if (product != null ? !forShop(c, Store.l(product, "shopId"))
                        : key != null && r.has("searchval") && !Store.eq(c, key, r.str("searchval"))) {
                    continue;
                }
                JsonObject out = c.deepCopy();
                JsonObject got = receipt(r, me, Store.l(c, "id"));
                out.addProperty("useStatus", got == null ? 0 : Store.l(got, "used") == 1 ? 2 : 1);
                a.add(out);
            }
            return Answer.page(a, r);
        });
        on("POST /mall/coupon/receive", r -> {
            long me = r.me();
            long id = r.id("id");
            r.db.c("coupons").need(id);
            if (receipt(r, me, id) != null) {
                throw new Refusal("您已领取过该优惠券");
            }
            r.db.c("couponReceipts").insert(Store.obj("couponId", id, "used", 0), me);
            return Answer.msg("领取成功");
        });
        on("GET /mall/ious/detail", r -> {
            JsonObject ious = ious(r.db, r.me());
            if (Store.d(ious, "total") <= 0) {
                return null; // no credit line
            }
            if (!ious.has("repayLastDt")) {
                ious.addProperty("repayLastDt", Store.date(System.currentTimeMillis() + 30 * 86400000L, "yyyy-MM-dd"));
            }
            return Store.obj("total", Store.d(ious, "total"), "free", Store.d(ious, "total") - Store.d(ious, "unpaid"),
                    "unpaid", Store.d(ious, "unpaid"), "repayTotal", Store.d(ious, "unpaid"),
                    "repayLastDt", Store.s(ious, "repayLastDt"), "linkUrl", Store.s(r.db.config, "iousLinkUrl"));
        });
        on("GET /cert/last2", r -> {
            JsonObject out = r.db.conf("shopEnter");
            JsonObject cert = MiscRoutes.lastCert(r.db, r.me(), "business");
            if (cert != null) {
                out.add("history", MiscRoutes.attestation(r, cert));
            }
            return out;
        });

        // consult sessions with shops
        on("POST /mall/consult/sess/create", r -> {
            long me = r.me();
            long shopId = r.has("shopId") ? r.num("shopId", 0) : 0;
            long other = r.has("cuid") ? r.num("cuid", 0) : 0;
            if (other == 0 && shopId > 0) {
                other = Store.l(r.db.c("mallShops").need(shopId), "serviceUid");
            }
            long otherUid = other;
            Store.Coll sessions = r.db.c("mallSessions");
            JsonObject sess = sessions.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "otherUid", otherUid)
                    && Store.l(x, "shopId") == shopId);
            if (sess == null) {
                sess = sessions.insert(Store.obj("otherUid", otherUid, "shopId", shopId), me);
            }
            if (r.has("relObject")) {
                sess.addProperty("relObject", r.str("relObject"));
            }
            return sessionOut(r, sess);
        });
        on("GET /mall/consult/sess/next/uid", r -> {
            long me = r.me();
            long start = r.num("startSessId", Long.MAX_VALUE);
            JsonArray a = new JsonArray();
            for (JsonObject s : r.db.c("mallSessions").where(x -> (Store.eq(x, "uid", me) || Store.eq(x, "otherUid", me))
                    && Store.l(x, "id") < start)) {
                if (a.size() < r.num("pageSize", 20)) {
                    a.add(sessionOut(r, s));
                }
            }
            return a;
        });
        on("GET /mall/consult/msg/num/unread", r -> {
            long me = r.me();
            long sum = 0;
            for (JsonObject s : r.db.c("mallSessions").where(x -> Store.eq(x, "uid", me) || Store.eq(x, "otherUid", me))) {
                if (!r.has("sessId") || Store.eq(s, "id", r.str("sessId"))) {
                    sum += Store.l(s, "unread" + me);
                }
            }
            return sum;
        });
        on("POST /mall/consult/msg/read", r -> {
            JsonObject s = party(r, r.id("sessId"));
            s.addProperty("unread" + r.me(), 0);
            return Answer.msg("操作成功");
        });
        on("GET /mall/consult/msg/list", r -> {
            JsonObject s = party(r, r.id("sessId"));
            long start = r.num("startId", 0);
            JsonArray a = new JsonArray();
            for (JsonObject m : r.db.c("mallMessages").where(x -> Store.eq(x, "sessId", Store.l(s, "id"))
                    && (start <= 0 || Store.l(x, "id") < start))) {
                if (a.size() < r.num("pageSize", 20)) {
                    a.add(messageOut(r, m));
                }
            }
            return a;
        });
        on("POST /mall/consult/msg/add", r -> {
            long me = r.me();
            JsonObject s = party(r, r.id("sessId"));
            JsonObject m = r.db.c("mallMessages").insert(Store.obj("sessId", Store.l(s, "id"), "shopId", Store.l(s, "shopId"),
                    "uid1", me, "content", r.need("content")), me);
            long other = Store.l(s, "uid") == me ? Store.l(s, "otherUid") : Store.l(s, "uid");
            s.addProperty("unread" + other, Store.l(s, "unread" + other) + 1);
            s.addProperty("updateDt", Store.now());
            JsonObject pushed = messageOut(r, m);
            pushed.addProperty("isMy", false);
            ApiServer.notify(r.db, other, Store.obj("type", "21", "id", String.valueOf(Store.l(m, "id")),
                    "uid", String.valueOf(me), "nickName", Store.s(r.user, "nickName"), "userPhoto", Store.s(r.user, "photo"),
                    "createDt", Store.s(m, "createDt"), "content", ApiServer.GSON.toJson(pushed)));
            return messageOut(r, m);
        });
        on("POST /mall/consult/sess/del", Ops.delete("mallSessions", "id"));
        on("POST /mall/shop/service/connect", r -> {
            JsonObject shop = r.db.c("mallShops").first(x -> Store.eq(x, "uid", r.need("uid")) || Store.eq(x, "id", r.str("uid")));
            if (shop == null) {
                throw new Refusal("店铺不存在");
            }
            JsonObject kefu = r.db.user(Store.l(shop, "serviceUid"));
            return Store.obj("serviceUid", Store.l(shop, "serviceUid"), "shopId", Store.l(shop, "id"),
                    "nickName", kefu == null ? Store.s(shop, "name") : Store.s(kefu, "nickName"),
                    "photo", kefu == null ? Store.s(shop, "logo") : Store.s(kefu, "photo"));
        });
        on("GET /mall/shop/words", Ops.seedList("mallShopWords"));
    }

    // ---- products

    private static Object home(Req r) {
        JsonObject home = new JsonObject();
        home.add("advList", Ops.seedListArray(r, "mallAdvs"));
        JsonArray shops = new JsonArray();
        for (JsonObject shop : r.db.c("mallShops").records.values()) {
            shops.add(r.db.c("mallShops").out(shop, r));
        }
        home.add("shopList", shops);
        home.add("limitList", products(r, p -> Store.l(p, "type") == 1));
        home.add("seckillList", products(r, p -> Store.l(p, "type") == 1));
        home.add("spellList", products(r, p -> Store.l(p, "unionSize") > 0));
        home.add("homeProductTypes", Ops.seedListArray(r, "homeProductTypes"));
        home.add("kingList", Ops.seedListArray(r, "homeKingList"));
        home.add("typeList", Ops.seedListArray(r, "mallActivityTypes"));
        return home;
    }

    private static JsonArray products(Req r, java.util.function.Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        for (JsonObject x : r.db.c("mallProducts").records.values()) {
            if (Store.l(x, "status") == 1 && p.test(x)) {
                a.add(listItem(r, x));
            }
        }
        return a;
    }

    /** Products: by shop, category (either level), brand, tag (0: any), keyword, any field (searchKey = searchVal); sorted. */
    private static Object productList(Req r) {
        String brand = r.str("brand");
        if (brand != null && brand.startsWith("{")) {
            brand = Store.s(JsonParser.parseString(brand).getAsJsonObject(), "id");
        }
        String brandId = brand;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : r.db.c("mallProducts").records.values()) {
            if (Store.l(p, "status") != 1
                    || r.has("shopId") && !Store.eq(p, "shopId", r.str("shopId"))
                    || r.has("category") && !Store.eq(p, "category", r.str("category")) && !Store.eq(p, "category2", r.str("category"))
                    && !Store.eq(p, "shopCategory", r.str("category"))
                    || brandId != null && !Store.eq(p, "brandId", brandId) && !Store.eq(p, "brand", brandId)
                    || r.has("tag") && !"0".equals(r.str("tag")) && !String.valueOf(Store.s(p, "tag")).contains(r.str("tag"))
                    || r.has("keyword") && !(String.valueOf(Store.s(p, "title")) + Store.s(p, "subtitle")
                    + Store.s(p, "kw")).contains(r.str("keyword"))
                    || r.has("searchKey") && r.has("searchVal") && !Store.eq(p, r.str("searchKey"), r.str("searchVal"))) {
                continue;
            }
            found.add(p);
        }
        String key = r.str("sortKey");
        Comparator<JsonObject> order = Comparator.comparingLong(p -> -Store.l(p, "id"));
        if ("price".equals(key)) {
            order = Comparator.comparingDouble(p -> Store.d(p, "price"));
        } else if ("sells".equals(key) || "sales".equals(key)) {
            order = Comparator.comparingLong(p -> Store.l(p, "sells"));
        }
        if (key != null && "DESC".equalsIgnoreCase(r.str("sortType"))) {
            order = order.reversed();
        }
        found.sort(order);
        JsonArray a = new JsonArray();
        for (JsonObject p : found) {
            a.add(listItem(r, p));
        }
        return Answer.page(a, r);
    }

    private static JsonObject listItem(Req r, JsonObject p) {
        JsonObject out = p.deepCopy();
        out.remove("specList");
        JsonObject shop = r.db.c("mallShops").get(Store.l(p, "shopId"));
        if (shop != null) {
            out.addProperty("shopName", Store.s(shop, "name"));
        }
        out.addProperty("stock", totalStock(p));
        return out;
    }

    private static void productView(JsonObject p, Req r) {
        long id = Store.l(p, "id");
        JsonObject shop = r.db.c("mallShops").get(Store.l(p, "shopId"));
        if (shop != null) {
            p.add("shop", r.db.c("mallShops").out(shop, r));
            p.addProperty("shopName", Store.s(shop, "name"));
            // the freight checkout picks by default: the shop's first
            JsonArray freights = shop.has("freights") ? shop.getAsJsonArray("freights") : new JsonArray();
            if (freights.size() > 0) {
                p.addProperty("freight", Store.d(freights.get(0).getAsJsonObject(), "price"));
            }
        }
        p.addProperty("stock", totalStock(p));
        // the params the page heads with (参数): the product's own
        p.add("mainParamList", p.has("paramList") ? p.getAsJsonArray("paramList").deepCopy() : new JsonArray());
        // a group buy's plans (specList) and its variants, the packages (stockList)
        for (String list : new String[]{"specList", "stockList"}) {
            for (JsonElement s : p.has(list) ? p.getAsJsonArray(list) : new JsonArray()) {
                s.getAsJsonObject().addProperty("productId", id);
            }
        }
        p.addProperty("isCollect", r.user != null && r.db.c("productCollections").first(x -> r.isMe(x)
                && Store.eq(x, "productId", id)) != null ? 1 : 0);
        JsonObject commentList = new JsonObject();
        Answer first = Answer.page(comments(r, id, null), 1, 2);
        commentList.add("list", first.data);
        commentList.add("pageInfo", first.pageInfo);
        commentList.add("extras", commentTags(r, id));
        p.add("commentList", commentList);
        JsonArray coupons = new JsonArray();
        for (JsonObject c : r.db.c("coupons").records.values()) {
            if (forShop(c, Store.l(p, "shopId"))) {
                coupons.add(c.deepCopy());
            }
        }
        p.add("couponList", coupons);
        JsonArray recommended = new JsonArray();
        for (JsonObject other : r.db.c("mallProducts").records.values()) {
            if (Store.l(other, "id") != id && Store.eq(other, "category", Store.s(p, "category")) && recommended.size() < 6) {
                recommended.add(listItem(r, other));
            }
        }
        p.add("recommendedList", recommended);
        JsonArray unions = new JsonArray();
        for (JsonObject u : r.db.c("unions").where(x -> Store.eq(x, "productId", id) && Store.l(x, "status") == 0)) {
            JsonObject owner = r.db.user(Store.l(u, "uid"));
            unions.add(Store.obj("unionId", Store.l(u, "id"), "specId", Store.l(u, "specId"),
                    "userNickName", Store.s(owner, "nickName"), "userPhoto", Store.s(owner, "photo"),
                    "unionLastDt", Store.s(u, "unionLastDt"), "unionLeft", Store.l(u, "unionSize") - paidMembers(r.db, u)));
        }
        p.add("unionList", unions);
        JsonObject brand = r.db.c("brands").get(Store.l(p, "brandId"));
        if (brand != null) {
            JsonObject brandData = brand.deepCopy();
            brandData.addProperty("productNum", r.db.c("mallProducts").where(x -> Store.eq(x, "brandId", Store.l(brand, "id"))).size());
            p.add("brandData", brandData);
        }
        p.add("sharePoster", Store.obj("preview", firstPicture(p), "detail", firstPicture(p)));
    }

    private static void shopView(JsonObject shop, Req r) {
        long id = Store.l(shop, "id");
        shop.remove("categories");
        shop.remove("freights");
        shop.addProperty("productNum", r.db.c("mallProducts").where(p -> Store.eq(p, "shopId", id)).size());
        shop.addProperty("productOnsellNum", onSale(r, id));
        long sales = 0;
        for (JsonObject o : r.db.c("mallOrders").where(o -> Store.eq(o, "shopId", id) && Store.l(o, "payStatus") == 1)) {
            sales++;
        }
        shop.addProperty("orderSales", sales);
        shop.addProperty("collectStatus", r.user != null && r.db.c("shopCollections").first(x -> r.isMe(x)
                && Store.eq(x, "shopId", id)) != null ? 1 : 0);
    }

    private static int onSale(Req r, long shopId) {
        return r.db.c("mallProducts").where(p -> Store.eq(p, "shopId", shopId) && Store.l(p, "status") == 1).size();
    }

    static JsonObject spec(JsonObject product, long specId) {
        return entry(product, "specList", specId);
    }

    /** Gives back (sign 1) or takes (sign -1) an order line's stock: its spec's and a group buy's chosen packages'. */
    private static void moveStock(JsonObject product, JsonObject order, JsonObject line, int sign) {
        JsonObject spec = spec(product, Store.l(line, "specId"));
        spec.addProperty("stock", Store.l(spec, "stock") + sign * Store.l(line, "num"));
        for (JsonElement pk : order.has("packageList") ? order.getAsJsonArray("packageList") : new JsonArray()) {
            JsonObject stock = entry(product, "stockList", Store.l(pk.getAsJsonObject(), "packageId"));
            stock.addProperty("stock", Store.l(stock, "stock") + sign * Store.l(pk.getAsJsonObject(), "num"));
        }
    }

    /** A spec (specList) or a group buy's package (stockList) of the product. */
    private static JsonObject entry(JsonObject product, String list, long id) {
        if (product.has(list)) {
            for (JsonElement s : product.getAsJsonArray(list)) {
                if (Store.eq(s.getAsJsonObject(), "id", id)) {
                    return s.getAsJsonObject();
                }
            }
        }
        throw new Refusal("商品规格不存在");
    }

    /** The stock of the product's packages when it has them, else of its specs. */
    private static long totalStock(JsonObject p) {
        long sum = 0;
        String list = p.has("stockList") ? "stockList" : "specList";
        if (p.has(list)) {
            for (JsonElement s : p.getAsJsonArray(list)) {
                sum += Store.l(s.getAsJsonObject(), "stock");
            }
        }
        return sum;
    }

    static String firstPicture(JsonObject p) {
        String pictures = Store.s(p, "pictures");
        return pictures == null ? null : pictures.split(",")[0];
    }

    /** "productId:specId:num;..." */
    static List<long[]> lines(String items) {
        List<long[]> out = new ArrayList<long[]>();
        for (String part : items.split(";")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            String[] f = part.trim().split(":");
            try {
                out.add(new long[]{Long.parseLong(f[0]), Long.parseLong(f[1]), f.length > 2 ? Long.parseLong(f[2]) : 1});
            } catch (RuntimeException e) {
                throw new Refusal("商品参数不正确");
            }
        }
        if (out.isEmpty()) {
            throw new Refusal("请选择商品");
        }
        return out;
    }

    /** "key:value;..." to a map. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (text != null) {
            for (String part : text.split(";")) {
                int at = part.indexOf(':');
                if (at > 0) {
                    out.put(part.substring(0, at).trim(), part.substring(at + 1));
                }
            }
        }
        return out;
    }

    /** One product line as the app's MallProduct, or null when the product is gone. */
    private static JsonObject lineItem(Req r, long productId, long specId, long num) {
        JsonObject p = r.db.c("mallProducts").get(productId);
        if (p == null) {
            return null;
        }
        JsonObject spec;
        try {
            spec = spec(p, specId);
        } catch (Refusal e) {
            spec = new JsonObject();
        }
        JsonObject shop = r.db.c("mallShops").get(Store.l(p, "shopId"));
        double price = spec.has("price") ? Store.d(spec, "price") : Store.d(p, "price");
        return Store.obj("productId", productId, "specId", specId, "num", num, "specName", Store.s(spec, "sname"),
                "price", String.format(Locale.US, "%.2f", price), "rawprice", Store.d(p, "rawprice"),
                "productName", Store.s(p, "title"), "productPhoto", spec.has("picurl") ? Store.s(spec, "picurl")
                        : firstPicture(p), "stock", Store.l(spec, "stock"), "stockSum", totalStock(p),
                "status", Store.l(p, "status"), "type", Store.l(p, "type"), "shopId", Store.l(p, "shopId"),
                "shopName", shop == null ? null : Store.s(shop, "name"), "regpic", Store.s(p, "regpic"));
    }

    private static void removeFromCart(Req r, String items) {
        long me = r.me();
        for (long[] line : lines(items)) {
            for (JsonObject c : r.db.c("cart").where(x -> Store.eq(x, "uid", me) && Store.eq(x, "productId", line[0])
                    && Store.eq(x, "specId", line[1]))) {
                r.db.c("cart").remove(Store.l(c, "id"));
            }
        }
    }

    // ---- orders

    /**
     * The orders the items make, one a shop, priced: products, the chosen freight (freightIds "shopId:freightId"),
     * and the chosen coupons (shopIdCountIds "shopId:couponId", shop 0 = the platform's).
     */
    private static List<JsonObject> quote(Req r, boolean checkStock) {
        long me = r.me();
        Map<String, String> coupons = pairs(r.str("shopIdCountIds"));
        Map<String, String> freights = pairs(r.str("freightIds"));
        Map<String, String> remarks = pairs(r.str("remarkIds"));
        Map<Long, JsonObject> byShop = new LinkedHashMap<Long, JsonObject>();
        // a group buy's packages ("stockId:num;" as placed, sent back as packageIds to settle): the line is their sum
        String packages = r.has("unionPackages") ? r.str("unionPackages") : r.str("packageIds");
        for (long[] line : lines(r.need("items"))) {
            JsonObject p = r.db.c("mallProducts").need(line[0]);
            JsonObject spec = spec(p, line[1]);
            if (Store.l(p, "status") != 1) {
                throw new Refusal("商品已下架");
            }
            if (packages != null) {
                line[2] = 0;
                for (Map.Entry<String, String> pk : pairs(packages).entrySet()) {
                    long num = Long.parseLong(pk.getValue().trim());
                    if (checkStock && Store.l(entry(p, "stockList", Long.parseLong(pk.getKey())), "stock") < num) {
                        throw new Refusal(Store.s(p, "title") + " 库存不足");
                    }
                    line[2] += num;
                }
            }
            if (checkStock && Store.l(spec, "stock") < line[2]) {
                throw new Refusal(Store.s(p, "title") + " 库存不足");
            }
            // a group plan's min is the group's size, not the least a buyer takes
            if (packages == null && line[2] < Math.max(1, Store.l(spec, "min"))) {
                throw new Refusal("购买数量不正确");
            }
            JsonObject item = lineItem(r, line[0], line[1], line[2]);
            long shopId = Store.l(p, "shopId");
            JsonObject order = byShop.get(shopId);
            if (order == null) {
                order = Store.obj("shopId", shopId, "shopName", Store.s(item, "shopName"), "productList", new JsonArray(),
                        "withCert", 0);
                byShop.put(shopId, order);
            }
            order.getAsJsonArray("productList").add(item);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject order : byShop.values()) {
            long shopId = Store.l(order, "shopId");
            double products = 0;
            long num = 0;
            for (JsonElement e : order.getAsJsonArray("productList")) {
                products += Store.d(e.getAsJsonObject(), "price") * Store.l(e.getAsJsonObject(), "num");
                num += Store.l(e.getAsJsonObject(), "num");
            }
            JsonObject shop = r.db.c("mallShops").get(shopId);
            JsonArray freightList = new JsonArray();
            double freight = 0;
            String chosen = freights.get(String.valueOf(shopId));
            if (shop != null && shop.has("freights")) {
                JsonArray all = shop.getAsJsonArray("freights");
                for (int i = 0; i < all.size(); i++) {
                    JsonObject f = all.get(i).getAsJsonObject();
                    boolean selected = chosen == null ? i == 0 : Store.eq(f, "freightId", chosen);
                    if (selected) {
                        freight = products >= Store.d(f, "freeAbove") && Store.d(f, "freeAbove") > 0 ? 0 : Store.d(f, "price");
                    }
                    freightList.add(Store.obj("freightId", Store.l(f, "freightId"), "type", Store.s(f, "type"),
                            "title", Store.s(f, "title"), "selected", selected ? 1 : 0));
                }
            }
            JsonArray couponList = new JsonArray();
            double shopCoupon = 0;
            double platformCoupon = 0;
            long shopCouponId = 0;
            long couponId = 0;
            for (JsonObject receipt : r.db.c("couponReceipts").where(x -> Store.eq(x, "uid", me) && Store.l(x, "used") == 0)) {
                JsonObject c = r.db.c("coupons").get(Store.l(receipt, "couponId"));
                if (c == null || Store.l(c, "shopId") != 0 && Store.l(c, "shopId") != shopId
                        || Store.d(c, "forPrice") > products) {
                    continue;
                }
                JsonObject item = c.deepCopy();
                item.addProperty("available", 1);
                couponList.add(item);
                long cid = Store.l(c, "id");
                if (Store.l(c, "shopId") == shopId && Store.eq(Store.obj("v", coupons.get(String.valueOf(shopId))), "v", cid)) {
                    shopCoupon = Store.d(c, "val");
                    shopCouponId = cid;
                }
                if (Store.l(c, "shopId") == 0 && Store.eq(Store.obj("v", coupons.get("0")), "v", cid)) {
                    platformCoupon = Store.d(c, "val");
                    couponId = cid;
                }
            }
            double pay = Math.max(0, products + freight - shopCoupon - platformCoupon);
            for (JsonElement e : order.getAsJsonArray("productList")) {
                // what the buyer pays for the line: its share of the coupons taken off
                JsonObject line = e.getAsJsonObject();
                double amount = Store.d(line, "price") * Store.l(line, "num");
                line.addProperty("payAmount", String.format(Locale.US, "%.2f",
                        amount - (products > 0 ? (shopCoupon + platformCoupon) * amount / products : 0)));
            }
            if (packages != null) {
                JsonObject product = r.db.c("mallProducts").get(Store.l(order.getAsJsonArray("productList").get(0)
                        .getAsJsonObject(), "productId"));
                JsonArray packageList = new JsonArray();
                for (Map.Entry<String, String> pk : pairs(packages).entrySet()) {
                    packageList.add(Store.obj("packageId", pk.getKey(), "pname", Store.s(entry(product, "stockList",
                            Long.parseLong(pk.getKey())), "pname"), "num", Long.parseLong(pk.getValue().trim())));
                }
                order.add("packageList", packageList);
            }
            order.addProperty("productNum", num);
            order.addProperty("productPrice", String.format(Locale.US, "%.2f", products));
            order.addProperty("freight", freight);
            order.addProperty("payPrice", String.format(Locale.US, "%.2f", pay));
            order.add("freightList", freightList);
            order.add("couponList", couponList);
            order.addProperty("shopCouponId", shopCouponId);
            order.addProperty("shopCouponAmount", shopCoupon);
            order.addProperty("couponId", couponId);
            order.addProperty("couponAmount", platformCoupon);
            order.addProperty("iousPay", 1);
            if (remarks.containsKey(String.valueOf(shopId))) {
                order.addProperty("buyerRemark", remarks.get(String.valueOf(shopId)));
            }
            out.add(order);
        }
        return out;
    }

    /** Makes the orders (one a shop), takes the stock, uses the coupons, empties those cart lines; answers the ids. */
    private static Object settle(Req r) {
        long me = r.me();
        if (!r.has("name") || !r.has("phone") || !r.has("address")) {
            throw new Refusal("请填写收货地址");
        }
        List<JsonObject> quoted = quote(r, true);
        Store.Coll addresses = r.db.c("addresses");
        JsonObject address = addresses.first(x -> Store.eq(x, "uid", me) && Store.eq(x, "name", r.str("name"))
                && Store.eq(x, "phone", r.str("phone")) && Store.eq(x, "address", r.str("address")));
        if (address == null) {
            addresses.insert(Store.obj("name", r.str("name"), "phone", r.str("phone"), "area", r.str("area"),
                    "address", r.str("address"), "isDef", r.num("isDef", 0)), me);
        }
        JsonObject union = null;
        if (r.has("unionId")) {
            union = r.db.c("unions").need(r.id("unionId"));
        }
        List<String> ids = new ArrayList<String>();
        double total = 0;
        for (JsonObject q : quoted) {
            for (JsonElement e : q.getAsJsonArray("productList")) {
                JsonObject line = e.getAsJsonObject();
                moveStock(r.db.c("mallProducts").get(Store.l(line, "productId")), q, line, -1);
            }
            for (String key : new String[]{"shopCouponId", "couponId"}) {
                long cid = Store.l(q, key);
                JsonObject receipt = cid > 0 ? receipt(r, me, cid) : null;
                if (receipt != null) {
                    receipt.addProperty("used", 1);
                }
            }
            q.remove("couponList");
            q.addProperty("orderStatus", UNPAID);
            q.addProperty("payStatus", 0);
            q.addProperty("commentStatus", 0);
            q.addProperty("receiver", r.str("name"));
            q.addProperty("receiverPhone", r.str("phone"));
            q.addProperty("receiverArea", r.str("area"));
            q.addProperty("receiverAddress", r.str("address"));
            q.addProperty("orderExpired", Store.l(r.db.config, "orderExpireMinutes"));
            q.addProperty("payExpired", Store.l(r.db.config, "payExpireHours"));
            JsonObject invoice = invoiceFor(r, q);
            if (invoice != null) {
                q.add("invoice", invoice);
            }
            q.addProperty("withCert", Store.eq(Store.obj("v", pairs(r.str("withCertIds")).get(Store.s(q, "shopId"))), "v", 1) ? 1 : 0);
            JsonObject order = r.db.c("mallOrders").insert(q, me);
            long id = Store.l(order, "id");
            order.addProperty("orderCode", Store.date(System.currentTimeMillis(), "yyyyMMddHHmmss") + id);
            for (JsonElement e : order.getAsJsonArray("productList")) {
                e.getAsJsonObject().addProperty("orderId", id);
            }
            if (r.has("packageIds") || union != null) {
                if (union == null) {
                    JsonObject first = order.getAsJsonArray("productList").get(0).getAsJsonObject();
                    JsonObject product = r.db.c("mallProducts").get(Store.l(first, "productId"));
                    // the single buy (the isDef 1 plan) is a free group (size 0) of its own, closed: none waits, none joins
                    boolean single = Store.l(spec(product, Store.l(first, "specId")), "isDef") == 1;
                    union = r.db.c("unions").insert(Store.obj("productId", Store.l(first, "productId"),
                            "specId", Store.l(first, "specId"), "unionSize", single ? 0 : Math.max(2, Store.l(product, "unionSize")),
                            "status", single ? 1 : 0, "unionLastDt", single ? null : Store.date(System.currentTimeMillis() + 86400000L,
                                    "yyyy-MM-dd HH:mm:ss")), me);
                }
                order.addProperty("unionId", Store.l(union, "id"));
            }
            ids.add(String.valueOf(id));
            total += Store.d(order, "payPrice");
        }
        String orderIds = String.join(",", ids);
        MoneyRoutes.bill(r, TYPE_MALL, orderIds, total, "商城订单");
        StringBuilder cartItems = new StringBuilder();
        for (long[] line : lines(r.need("items"))) {
            cartItems.append(line[0]).append(':').append(line[1]).append(':').append(line[2]).append(';');
        }
        removeFromCart(r, cartItems.toString());
        return orderIds;
    }

    private static JsonObject invoiceFor(Req r, JsonObject q) {
        String id = pairs(r.str("invoiceId")).get(Store.s(q, "shopId"));
        if (id == null) {
            return null;
        }
        JsonObject invoice = r.db.c("invoices").get(Long.parseLong(id.trim()));
        return invoice == null || !r.isMe(invoice) ? null : invoice.deepCopy();
    }

    private static JsonArray orders(Req r, java.util.function.BiPredicate<JsonObject, Req> p) {
        JsonArray a = new JsonArray();
        for (JsonObject o : r.db.c("mallOrders").byOwner(r.me())) {
            if (p.test(o, r)) {
                a.add(orderOut(r, o));
            }
        }
        return a;
    }

    private static JsonObject orderOut(Req r, JsonObject o) {
        JsonObject out = o.deepCopy();
        JsonObject u = r.db.user(Store.l(o, "uid"));
        out.addProperty("nickname", Store.s(u, "nickName"));
        out.addProperty("photo", Store.s(u, "photo"));
        for (JsonElement f : o.getAsJsonArray("freightList")) {
            if (Store.l(f.getAsJsonObject(), "selected") == 1) {
                out.addProperty("deliveryTypeText", Store.s(f.getAsJsonObject(), "title"));
            }
        }
        // the pay-for-me card a buyer sends a friend: the app's own link to this order's help-pay page
        JsonObject first = o.getAsJsonArray("productList").get(0).getAsJsonObject();
        out.add("behalfPayShareObject", Store.obj("shareTitle", "请帮我付款", "shareDesc", Store.s(first, "productName")
                + " ¥" + Store.s(o, "payPrice"), "shareLogo", Store.s(first, "productPhoto"),
                "shareUrl", "http://m.apphost.example/helppay.html?mtgoto=helppay&orderId=" + Store.l(o, "id")));
        if (Store.l(o, "unionId") > 0) {
            JsonObject union = r.db.c("unions").get(Store.l(o, "unionId"));
            if (union != null) {
                out.addProperty("unionSize", Store.l(union, "unionSize"));
                out.addProperty("unionNum", paidMembers(r.db, union));
                out.addProperty("unionLastDt", Store.s(union, "unionLastDt"));
                out.add("sharePoster", poster(r, union));
            }
        }
        return out;
    }

    private static JsonObject unionOf(Req r, JsonObject order) {
        JsonObject u = r.db.c("unions").get(Store.l(order, "unionId"));
        return u == null ? new JsonObject() : u;
    }

    /** The pieces the group's paid orders hold: their packages, or their products when they have none. */
    private static long paidMembers(Store d, JsonObject union) {
        long id = Store.l(union, "id");
        long pieces = 0;
        for (JsonObject o : d.c("mallOrders").where(o -> Store.eq(o, "unionId", id) && Store.l(o, "payStatus") == 1)) {
            pieces += o.has("packageList") ? sumNum(o.getAsJsonArray("packageList")) : Store.l(o, "productNum");
        }
        return pieces;
    }

    private static long sumNum(JsonArray lines) {
        long sum = 0;
        for (JsonElement e : lines) {
            sum += Store.l(e.getAsJsonObject(), "num");
        }
        return sum;
    }

    private static JsonObject unionInfo(Req r, JsonObject u) {
        return Store.obj("unionId", Store.l(u, "id"), "unionSize", Store.l(u, "unionSize"),
                "unionNum", paidMembers(r.db, u), "unionLastDt", Store.s(u, "unionLastDt"),
                "sharePoster", poster(r, u));
    }

    /** A group's invitation poster (previewed and shared as a picture): the stand-in makes none, so its product's picture. */
    private static JsonObject poster(Req r, JsonObject union) {
        String picture = firstPicture(r.db.c("mallProducts").need(Store.l(union, "productId")));
        return Store.obj("preview", picture, "detail", picture);
    }

    private static int count(List<JsonObject> orders, int status) {
        return (int) orders.stream().filter(o -> Store.l(o, "orderStatus") == status).count();
    }

    static String payTypeText(long payType) {
        return payType == 1 ? "微信" : payType == 2 ? "支付宝" : payType == 3 ? "钱包" : payType == 4 ? "白条" : "";
    }

    // ---- comments, coupons, mail, sessions

    private static JsonArray comments(Req r, long productId, String tag) {
        JsonArray a = new JsonArray();
        for (JsonObject c : r.db.c("mallComments").where(x -> Store.eq(x, "productId", productId))) {
            if (tagMatches(c, tag)) {
                JsonObject out = r.db.c("mallComments").out(c, r);
                out.add("replyList", new JsonArray());
                a.add(out);
            }
        }
        return a;
    }

    private static final String[] TAGS = {"全部", "有图", "好评", "中评", "差评"};

    private static boolean tagMatches(JsonObject c, String tag) {
        long score = Store.l(c, "score");
        switch (tag == null || tag.isEmpty() ? "0" : tag) {
            case "1":
                return Store.s(c, "picurls") != null && !Store.s(c, "picurls").isEmpty();
            case "2":
                return score >= 4;
            case "3":
                return score == 3;
            case "4":
                return score <= 2;
            default:
                return true;
        }
    }

    private static JsonArray commentTags(Req r, long productId) {
        List<JsonObject> all = r.db.c("mallComments").where(x -> Store.eq(x, "productId", productId));
        JsonArray a = new JsonArray();
        for (int i = 0; i < TAGS.length; i++) {
            String tag = String.valueOf(i);
            a.add(Store.obj("id", i, "productId", productId, "title", TAGS[i],
                    "num", (int) all.stream().filter(c -> tagMatches(c, tag)).count()));
        }
        return a;
    }

    private static Object uncollect(Req r, String productIds) {
        long me = r.me();
        for (long id : Ops.ids(productIds)) {
            for (JsonObject c : r.db.c("productCollections").where(x -> Store.eq(x, "uid", me) && Store.eq(x, "productId", id))) {
                r.db.c("productCollections").remove(Store.l(c, "id"));
            }
        }
        return Answer.msg("已取消收藏");
    }

    private static boolean forShop(JsonObject coupon, long shopId) {
        return Store.l(coupon, "shopId") == 0 || Store.l(coupon, "shopId") == shopId;
    }

    private static JsonObject receipt(Req r, long me, long couponId) {
        return r.db.c("couponReceipts").first(x -> Store.eq(x, "uid", me) && Store.eq(x, "couponId", couponId));
    }

    static JsonObject ious(Store db, long uid) {
        JsonObject ious = db.c("ious").first(x -> Store.eq(x, "uid", uid));
        if (ious == null) {
            ious = db.c("ious").insert(Store.obj("total", Store.d(db.config, "iousLimit"), "unpaid", 0), uid);
        }
        return ious;
    }

    /** The stand-in's mail gateway: prints what would be mailed. */
    private static Object mail(Req r, String coll, long id) {
        String to = r.need("toEmail");
        if (!to.contains("@")) {
            throw new Refusal("邮箱格式不正确");
        }
        JsonObject rec = r.db.c(coll).need(id);
        System.out.println("MAIL to " + to + ": 注册证 " + coll + " " + id + " " + Store.s(rec, "regpic"));
        r.db.c("mails").insert(Store.obj("toEmail", to, "what", coll + ":" + id), r.me());
        return Answer.msg("已发送至邮箱");
    }

    private static JsonObject party(Req r, long sessId) {
        long me = r.me();
        JsonObject s = r.db.c("mallSessions").need(sessId);
        if (!Store.eq(s, "uid", me) && !Store.eq(s, "otherUid", me)) {
            throw new Refusal("无权操作");
        }
        return s;
    }

    private static JsonObject messageOut(Req r, JsonObject m) {
        JsonObject out = m.deepCopy();
        JsonObject sender = r.db.user(Store.l(m, "uid1"));
        if (sender != null) {
            Store.copyIf(sender, "nickName", out, "nickName");
            Store.copyIf(sender, "nickName", out, "senderNickName");
            Store.copyIf(sender, "photo", out, "senderPhoto");
            Store.copyIf(sender, "photo", out, "userPhoto");
        }
        out.addProperty("isMy", r.isMe(m));
        return out;
    }

    /** Makes the address the caller's only default when it is marked default. */
    private static void oneDefault(Req r, JsonObject address) {
        if (Store.l(address, "isDef") == 1) {
            for (JsonObject other : r.db.c("addresses").byOwner(r.me())) {
                if (other != address) {
                    other.addProperty("isDef", 0);
                }
            }
        }
    }

    private static JsonObject sessionOut(Req r, JsonObject s) {
        JsonObject out = s.deepCopy();
        long me = r.me();
        out.addProperty("numUnread", Store.l(s, "unread" + me));
        for (String k : new java.util.ArrayList<String>(out.keySet())) {
            if (k.startsWith("unread")) {
                out.remove(k);
            }
        }
        List<JsonObject> messages = r.db.c("mallMessages").where(x -> Store.eq(x, "sessId", Store.l(s, "id")));
        if (!messages.isEmpty()) {
            out.add("lastMessage", messageOut(r, messages.get(0)));
        }
        JsonObject u1 = r.db.user(Store.l(s, "uid"));
        JsonObject u2 = r.db.user(Store.l(s, "otherUid"));
        if (u1 != null) {
            out.add("user1", AccountRoutes.publicUser(r, u1));
        }
        if (u2 != null) {
            out.add("user2", AccountRoutes.publicUser(r, u2));
        }
        String rel = Store.s(s, "relObject");
        out.remove("relObject");
        if (rel != null && rel.startsWith("{")) {
            out.add("relObject", JsonParser.parseString(rel));
        }
        return out;
    }
}
