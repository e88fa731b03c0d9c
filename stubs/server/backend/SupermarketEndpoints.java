// Backend stand-in, property supermarket: categories and goods with prices and stock, a cart per user,
// checkout priced from the stored goods, orders with their status changes and tracking entries.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SupermarketEndpoints {

    private final BackendStub stub;

    SupermarketEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("PropertyGoodType/lists", r -> BackendStub.ok("", stub.table("property_good_types")));
        stub.on("PropertyGood/lists", r -> BackendStub.ok("",
                new JSONArray(stub.findAll("property_goods", "type_id", r.path.get("type_id")))));
        stub.on("PropertyGoodCart/add", this::cartAdd);
        stub.on("PropertyGoodCart/lists", this::cartLists);
        stub.on("PropertyGoodCart/del", this::cartDel);
        stub.on("PropertyGoodCart/showCheckout", this::showCheckout);
        stub.on("PropertyGoodOrder/createOrder", r -> createOrder(r, r.param("pay_method")));
        stub.on("PropertyGoodOrder/atStoreBuy", r -> createOrder(r, "3"));
        stub.on("PropertyGoodAlipay/buy", r -> change(r.path.get("user_id"), r.path.get("order_number"), "1", "2", "付款成功"));
        stub.on("MyPropertyGoodOrder/lists", this::orderLists);
        stub.on("MyPropertyGoodOrder/detail", this::orderDetail);
        stub.on("MyPropertyGoodOrder/cancleOrder", r -> change(r.param("user_id"), r.param("order_number"), "1", "-1", "订单已取消"));
        stub.on("MyPropertyGoodOrder/confirmOrder", r -> change(r.param("user_id"), r.param("order_number"), "4", "6", "已确认收货"));
        stub.on("MyPropertyGoodOrder/comment", this::comment);
        stub.on("MyPropertyGoodOrder/refund", this::refund);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JSONObject cartRow(String userId, String goodId) {
        for (JSONObject row : stub.findAll("property_good_carts", "user_id", userId)) {
            if (goodId.equals(row.optString("good_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The goods page's "add to cart": adds num (default 1) of the good, within its stock. */
    private JSONObject cartAdd(BackendStub.Request r) throws Exception {
        JSONObject good = stub.find("property_goods", "id", r.param("good_id"));
        if (good == null) {
            return BackendStub.fail("商品不存在");
        }
        JSONObject row = cartRow(r.param("user_id"), r.param("good_id"));
        int num = (row == null ? 0 : row.getInt("buy_num")) + Math.max(1, BackendStub.toInt(r.param("num"), 1));
        if (num > good.getInt("left_num")) {
            return BackendStub.fail("库存不足");
        }
        if (row == null) {
            row = new JSONObject().put("user_id", r.param("user_id")).put("good_id", r.param("good_id"));
            stub.table("property_good_carts").put(row);
        }
        row.put("buy_num", num);
        return BackendStub.ok("已加入购物车", "");
    }

    private JSONObject cartLists(BackendStub.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : stub.findAll("property_good_carts", "user_id", r.param("user_id"))) {
            JSONObject good = stub.find("property_goods", "id", row.getString("good_id"));
            data.put(new JSONObject().put("id", good.getString("id")).put("image", good.getString("image"))
                    .put("name", good.getString("name")).put("summary", good.getString("summary"))
                    .put("normal_price", good.getString("normal_price")).put("discount_price", good.getString("discount_price"))
                    .put("left_num", good.getString("left_num")).put("buy_num", row.getString("buy_num")));
        }
        return BackendStub.ok("", data);
    }

    private JSONObject cartDel(BackendStub.Request r) throws Exception {
        JSONObject row = cartRow(r.param("user_id"), r.param("good_id"));
        if (row == null) {
            return BackendStub.fail("购物车里没有这个商品");
        }
        remove(stub.table("property_good_carts"), row);
        return BackendStub.ok("删除成功", "");
    }

    private static void remove(JSONArray rows, JSONObject row) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    /** Prices "3-8" / "1-2" from the stored goods; null reply text when something is wrong. */
    private JSONObject checkout(BackendStub.Request r) throws Exception {
        String[] ids = r.param("good_ids").split("-");
        String[] nums = r.param("good_num").split("-");
        JSONObject user = stub.find("users", "user_id", r.param("user_id"));
        if (user == null || ids.length != nums.length || r.param("good_ids").isEmpty()) {
            return null;
        }
        JSONArray goods = new JSONArray();
        BigDecimal fee = BigDecimal.ZERO;
        int total = 0;
        for (int i = 0; i < ids.length; i++) {
            JSONObject good = stub.find("property_goods", "id", ids[i]);
            int num = BackendStub.toInt(nums[i], 0);
            if (good == null || num < 1 || num > good.getInt("left_num")) {
                return new JSONObject().put("error", good == null ? "商品不存在" : "库存不足");
            }
            total += num;
            fee = fee.add(new BigDecimal(good.getString("discount_price")).multiply(new BigDecimal(num)));
            goods.put(new JSONObject().put("id", ids[i]).put("name", good.getString("name")).put("buy_num", String.valueOf(num))
                    .put("image", good.getString("image")).put("final_price", good.getString("discount_price")));
        }
        return new JSONObject().put("position_info", user.optString("village_name") + user.optString("building_name")
                + user.optString("unit_name") + user.optString("room_name")).put("user_tel", user.optString("user_tel"))
                .put("total_num", String.valueOf(total)).put("total_fee", fee.setScale(2).toPlainString())
                .put("good_lists", goods);
    }

    private JSONObject showCheckout(BackendStub.Request r) throws Exception {
        JSONObject data = checkout(r);
        if (data == null || data.has("error")) {
            return BackendStub.fail(data == null ? "参数错误" : data.getString("error"));
        }
        return BackendStub.ok("", data);
    }

    /** A new order (status 1): the goods leave the stock and the user's cart. */
    private JSONObject createOrder(BackendStub.Request r, String payMethod) throws Exception {
        JSONObject data = checkout(r);
        if (data == null || data.has("error") || !payMethod.matches("[123]")) {
            return BackendStub.fail(data != null && data.has("error") ? data.getString("error") : "参数错误");
        }
        JSONArray goods = data.getJSONArray("good_lists");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            JSONObject good = stub.find("property_goods", "id", item.getString("id"));
            good.put("left_num", String.valueOf(good.getInt("left_num") - item.getInt("buy_num")));
            JSONObject cart = cartRow(r.param("user_id"), item.getString("id"));
            if (cart != null) {
                remove(stub.table("property_good_carts"), cart);
            }
        }
        String number = "PG" + (10001 + stub.table("property_good_orders").length());
        String[] empty = {"comment_content", "comment_time", "is_satisfied", "refund_reason", "refund_time",
                "handle_refund_result", "handle_refund_reason", "close_trade_time"};
        for (String key : empty) {
            data.put(key, "");
        }
        data.put("order_number", number).put("user_id", r.param("user_id")).put("pay_method", payMethod)
                .put("status", "1").put("track_list", new JSONArray());
        track(data, "1", "订单已提交");
        stub.table("property_good_orders").put(data);
        return BackendStub.ok("下单成功", new JSONObject().put("order_number", number));
    }

    private static void track(JSONObject order, String status, String text) throws Exception {
        order.getJSONArray("track_list").put(new JSONObject().put("status", status).put("status_text", text)
                .put("create_time", now()).put("operator", "用户"));
    }

    private JSONObject order(String userId, String number) {
        JSONObject order = stub.find("property_good_orders", "order_number", number);
        return order != null && order.optString("user_id").equals(userId) ? order : null;
    }

    private JSONObject orderLists(BackendStub.Request r) throws Exception {
        List<JSONObject> orders = stub.findAll("property_good_orders", "user_id", r.param("user_id"));
        JSONArray data = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            StringBuilder names = new StringBuilder();
            JSONArray goods = order.getJSONArray("good_lists");
            for (int g = 0; g < goods.length(); g++) {
                names.append(g == 0 ? "" : "、").append(goods.getJSONObject(g).getString("name"));
            }
            data.put(new JSONObject().put("order_number", order.getString("order_number")).put("status", order.getString("status"))
                    .put("total_fee", order.getString("total_fee")).put("total_num", order.getString("total_num"))
                    .put("good_names", names.toString()));
        }
        return BackendStub.ok("", data);
    }

    private JSONObject orderDetail(BackendStub.Request r) throws Exception {
        JSONObject order = order(r.param("user_id"), r.param("order_number"));
        return order == null ? BackendStub.fail("订单不存在") : BackendStub.ok("", new JSONObject(order.toString()));
    }

    /** Moves the order from one status to the next, as the user's action or the payment notice does. */
    private JSONObject change(String userId, String number, String from, String to, String text) throws Exception {
        JSONObject order = order(userId, number);
        if (order == null || !from.equals(order.getString("status"))) {
            return BackendStub.fail(order == null ? "订单不存在" : "订单状态已改变");
        }
        order.put("status", to);
        track(order, to, text);
        if ("-1".equals(to)) {
            JSONArray goods = order.getJSONArray("good_lists");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject good = stub.find("property_goods", "id", goods.getJSONObject(i).getString("id"));
                good.put("left_num", String.valueOf(good.getInt("left_num") + goods.getJSONObject(i).getInt("buy_num")));
            }
        }
        return BackendStub.ok(text, "");
    }

    private JSONObject comment(BackendStub.Request r) throws Exception {
        JSONObject reply = change(r.param("user_id"), r.param("order_number"), "6", "7", "已评价");
        if ("1".equals(reply.getString("status"))) {
            order(r.param("user_id"), r.param("order_number")).put("is_satisfied", r.param("is_satisfied"))
                    .put("comment_content", r.param("comment_content")).put("comment_time", now());
        }
        return reply;
    }

    /** Refund request of a paid order (status 2 or 4); a pay-at-store order not yet handed over is cancelled. */
    private JSONObject refund(BackendStub.Request r) throws Exception {
        JSONObject order = order(r.param("user_id"), r.param("order_number"));
        if (order != null && "3".equals(order.getString("pay_method")) && "2".equals(order.getString("status"))) {
            return change(r.param("user_id"), r.param("order_number"), "2", "-1", "订单已取消");
        }
        String from = order == null ? "2" : order.getString("status");
        JSONObject reply = "4".equals(from) || "2".equals(from)
                ? change(r.param("user_id"), r.param("order_number"), from, "5", "申请退款")
                : BackendStub.fail(order == null ? "订单不存在" : "订单状态已改变");
        if ("1".equals(reply.getString("status"))) {
            order.put("refund_reason", (r.param("refund_reason") + " " + r.param("content")).trim()).put("refund_time", now())
                    .put("handle_refund_result", "0");
        }
        return reply;
    }
}
