// Stand-in endpoints of the goods area (mall purchases, goods and door order lists, goods order detail/receipt/delete,
// goods exchange, property complaints, evaluations) for the backend stand-in.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class GoodsEndpoints {

    private final BackendStub stub;
    private int nextOrder = 100;

    GoodsEndpoints(BackendStub stub) {
        this.stub = stub;
        // the mall page (GoodsFragment's WebView): no page is rendered here, so it answers the goods it shows
        stub.on("Goods/index", r -> BackendStub.ok("", stub.table("mall_goods")));
        stub.on("GoodsPayment/buy", this::buyGoods);
        stub.on("GoodsAlipay/buy", this::paid);
        stub.on("MerchantOrder/splist", r -> page(r, orders("goods_orders", r, "type_id", "status")));
        stub.on("MerchantOrder/fwlist", r -> page(r, orders(orders("door_orders", r, "type_id", "status"), r, "goods_type_id", "type")));
        stub.on("MerchantOrder/spxq", this::goodsOrderDetail);
        stub.on("MerchantOrder/spqrsh", this::confirmReceipt);
        stub.on("MerchantOrder/delsp", this::deleteGoodsOrder);
        stub.on("MerchantOrder/sppj", r -> evaluate(r, "evaluation"));
        stub.on("MerchantOrder/tspj", r -> evaluate(r, "complaint_evaluation"));
        stub.on("Shpzh/lists", r -> page(r, open(stub.table("commodity_exchanges"))));
        stub.on("Shpzh/types", r -> BackendStub.ok("", stub.table("commodity_kinds")));
        stub.on("Shpzh/detail", r -> {
            JSONObject item = stub.find("commodity_exchanges", "image_id", r.param("id"));
            return item == null ? BackendStub.fail("物品不存在") : BackendStub.ok("", item);
        });
        stub.on("Shpzh/add", this::publishExchange);
        stub.on("Complaint/typeLists", r -> BackendStub.ok("", stub.table("complaint_types")));
        stub.on("Complaint/add", this::complain);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A mall good bought now: the price is the stored one, stock and purchase limit are checked. */
    private JSONObject buyGoods(BackendStub.Request r) throws Exception {
        JSONObject goods = stub.find("mall_goods", "id", r.param("goods_id"));
        if (goods == null) {
            return BackendStub.fail("商品不存在");
        }
        int num = BackendStub.toInt(r.param("num"), 0);
        if (num < 1 || num > goods.optInt("surplus_num")) {
            return BackendStub.fail("库存不足");
        }
        int limit = goods.optInt("purchase_limit");
        if (limit > 0) {
            int bought = 0;
            for (JSONObject row : stub.findAll("goods_orders", "user_id", r.param("user_id"))) {
                bought += goods.getString("id").equals(row.optString("goods_id")) ? row.optInt("num") : 0;
            }
            if (bought + num > limit) {
                return BackendStub.fail("亲，您购买的数量已达到限购数量了");
            }
        }
        if (!"1".equals(r.param("pay_type")) && !"2".equals(r.param("pay_type"))) {
            return BackendStub.fail("请选择支付方式");
        }
        JSONObject address = null;
        for (JSONObject row : stub.findAll("shipping_addresses", "user_uid", r.param("user_id"))) {
            String id = r.param("shipping_address_id");
            if (id.equals(row.optString("id")) || ("0".equals(id) && "1".equals(row.optString("type")))) {
                address = row;
            }
        }
        if (address == null) {
            return BackendStub.fail("请添加收货地址");
        }
        goods.put("surplus_num", goods.optInt("surplus_num") - num);
        String total = new java.math.BigDecimal(goods.getString("price")).multiply(new java.math.BigDecimal(num)).toPlainString();
        JSONObject order = new JSONObject().put("order_number", "S" + (++nextOrder)).put("user_id", r.param("user_id"))
                .put("goods_id", goods.getString("id")).put("goods_name", goods.getString("name"))
                .put("price", goods.getString("price")).put("num", String.valueOf(num)).put("total_fee", total)
                .put("pay_type", r.param("pay_type")).put("status", "1").put("create_time", now())
                .put("shipping_name", address.optString("shipping_name")).put("shipping_tel", address.optString("shipping_tel"))
                .put("address", address.optString("province_name") + address.optString("city_name")
                        + address.optString("area_name") + address.optString("xxdz"));
        stub.table("goods_orders").put(order);
        return BackendStub.ok("下单成功", new JSONObject().put("order_number", order.getString("order_number")));
    }

    /** Alipay's server-to-server notify: the unpaid order is paid and waits for shipping. */
    private JSONObject paid(BackendStub.Request r) throws Exception {
        JSONObject order = stub.find("goods_orders", "order_number", r.path.get("order_number"));
        if (order == null || !"1".equals(order.optString("status"))
                || !order.optString("user_id").equals(r.path.get("user_id"))) {
            return BackendStub.fail("订单不存在");
        }
        order.put("status", "2").put("pay_time", now());
        return BackendStub.ok("付款成功", "");
    }

    /** The user's rows of the table, newest first, kept when the filter param is empty or equals the field. */
    private List<JSONObject> orders(String table, BackendStub.Request r, String param, String field) {
        List<JSONObject> all = stub.findAll(table, "user_id", r.param("user_id"));
        java.util.Collections.reverse(all);
        return orders(all, r, param, field);
    }

    private static List<JSONObject> orders(List<JSONObject> rows, BackendStub.Request r, String param, String field) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if (r.param(param).isEmpty() || r.param(param).equals(row.optString(field))) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** Exchange items that are not deleted, newest first. */
    private static List<JSONObject> open(JSONArray rows) {
        List<JSONObject> kept = new ArrayList<>();
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (!"-1".equals(rows.optJSONObject(i).optString("commodities_exchange_status"))) {
                kept.add(rows.optJSONObject(i));
            }
        }
        return kept;
    }

    /** A published exchange item, open for exchange; its photos are stored with it. */
    private JSONObject publishExchange(BackendStub.Request r) throws Exception {
        JSONObject kind = stub.find("commodity_kinds", "id", r.param("goods_code"));
        JSONObject user = stub.find("users", "user_id", r.param("user_id"));
        if (kind == null || user == null) {
            return BackendStub.fail("请选择物品种类");
        }
        if (r.param("commodities_exchange_title").isEmpty() || r.param("commodities_extchange_price").isEmpty()) {
            return BackendStub.fail("请填写标题和置换价格");
        }
        JSONArray rows = stub.table("commodity_exchanges");
        String id = String.valueOf(rows.length() + 1);
        JSONArray images = new JSONArray();
        for (byte[] file : r.files) {
            images.put(stub.keep("http://api.example/app/Uploads/exchange/", file));
        }
        JSONObject item = new JSONObject().put("commodities_exchange_id", id).put("image_id", "img" + id)
                .put("image_url", images.optString(0)).put("images", images).put("user_id", r.param("user_id"))
                .put("goods_code", kind.getString("id")).put("commodities_name", kind.getString("name"))
                .put("commodities_exchange_title", r.param("commodities_exchange_title"))
                .put("commodities_exchange_summary", r.param("commodities_exchange_summary"))
                .put("commodities_extchange_price", r.param("commodities_extchange_price"))
                .put("normal_price", r.param("normal_price")).put("publish_name", user.optString("user_real_name"))
                .put("some_new", "").put("commodities_exchange_status", "1")
                .put("commodities_exchange_create_time", now());
        rows.put(item);
        return BackendStub.ok("发布成功", "");
    }

    /** A property complaint of a known type, kept for the user's village. */
    private JSONObject complain(BackendStub.Request r) throws Exception {
        if (stub.find("complaint_types", "id", r.param("type_id")) == null) {
            return BackendStub.fail("请选择投诉类型");
        }
        if (r.param("content").trim().isEmpty()) {
            return BackendStub.fail("投诉内容不可为空");
        }
        stub.table("property_complaints").put(new JSONObject().put("user_id", r.param("user_id"))
                .put("village_id", r.param("village_id")).put("type_id", r.param("type_id"))
                .put("content", r.param("content")).put("create_time", now()));
        return BackendStub.ok("投诉已提交", "");
    }

    /** Page `page` (from 1) of ten rows. */
    static JSONObject page(BackendStub.Request r, List<JSONObject> rows) throws Exception {
        int page = Math.max(1, BackendStub.toInt(r.param("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            data.put(new JSONObject(rows.get(i).toString()));
        }
        return BackendStub.ok("", data);
    }

    private JSONObject ownOrder(BackendStub.Request r) {
        JSONObject order = stub.find("goods_orders", "order_number", r.param("order_number"));
        return order != null && order.optString("user_id").equals(r.param("user_id")) ? order : null;
    }

    private JSONObject goodsOrderDetail(BackendStub.Request r) throws Exception {
        JSONObject order = ownOrder(r);
        return order == null ? BackendStub.fail("订单不存在") : BackendStub.ok("", order);
    }

    /** Receipt can be confirmed once the goods are sent (status 3); the order is then done (4). */
    private JSONObject confirmReceipt(BackendStub.Request r) throws Exception {
        JSONObject order = ownOrder(r);
        if (order == null) {
            return BackendStub.fail("订单不存在");
        }
        if (!"3".equals(order.optString("status"))) {
            return BackendStub.fail("订单尚未发货");
        }
        order.put("status", "4").put("receive_time", now());
        return BackendStub.ok("确认收货成功", "");
    }

    /**
     * An evaluation kept on the order once: of the order when it is done (field "evaluation"),
     * or of the complaint's handling once one was filed ("complaint_evaluation").
     */
    private JSONObject evaluate(BackendStub.Request r, String field) throws Exception {
        JSONObject order = ownOrder(r);
        if (order == null) {
            return BackendStub.fail("订单不存在");
        }
        if (field.equals("evaluation") ? !"4".equals(order.optString("status")) : !order.has("complaint")) {
            return BackendStub.fail("该订单还不能评价");
        }
        if (order.has(field)) {
            return BackendStub.fail("已评价过了");
        }
        if (r.param("content").trim().isEmpty()) {
            return BackendStub.fail("评价内容不可为空");
        }
        order.put(field, ("1".equals(r.param("is_satisfied")) ? "满意 " : "不满意 ") + r.param("content"));
        return BackendStub.ok("评价成功", "");
    }

    /** Unpaid or finished orders can be deleted. */
    private JSONObject deleteGoodsOrder(BackendStub.Request r) throws Exception {
        JSONObject order = ownOrder(r);
        if (order == null) {
            return BackendStub.fail("订单不存在");
        }
        String status = order.optString("status");
        if (!"1".equals(status) && !"4".equals(status)) {
            return BackendStub.fail("订单进行中，不能删除");
        }
        JSONArray orders = stub.table("goods_orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i) == order) {
                orders.remove(i);
                break;
            }
        }
        return BackendStub.ok("订单已删除", "");
    }
}
