// Backend stand-in, door-to-door services and repairs: service types, door orders (bought service items and
// call-out requests) with their states and complaints, repair types and submitted repairs with their pictures.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class DoorEndpoints {

    /** Door order states: 1 unpaid (online payment pending), 2 waiting for a merchant to accept. */
    static final String UNPAID = "1";
    static final String WAITING = "2";

    private final BackendStub stub;
    private int nextOrder = 1000;

    DoorEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("ShangmenType/lists", r -> BackendStub.ok("", stub.table("shangmen_types")));
        stub.on("VisitServicePayment/buy", r -> buyService(r, r.param("pay_type"), UNPAID));
        stub.on("VisitServicePayment/atStoreBuy", r -> buyService(r, "3", WAITING));
        stub.on("MerchantOrder/addfwOrder", this::addCallOrder);
        stub.on("MerchantOrder/fwDetail", this::orderDetail);
        stub.on("MerchantOrder/delfw", this::deleteOrder);
        stub.on("MerchantOrder/ts", r -> complain(r, "door_orders"));
        stub.on("MyCommodityOrder/submitComplain", r -> complain(r, "goods_orders"));
        stub.on("Repair/typeLists", r -> BackendStub.ok("", stub.table("repair_types")));
        stub.on("Repair/createRepairInfo", this::createRepair);
        stub.on("Repair/lists", this::repairList);
        stub.on("Repair/detail", this::repairDetail);
    }

    private JSONObject newOrder(BackendStub.Request r, String payType, String state) throws Exception {
        JSONObject order = new JSONObject().put("order_number", "D" + (++nextOrder)).put("id", String.valueOf(nextOrder))
                .put("user_id", r.param("user_id")).put("pay_type", payType).put("status", state)
                .put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        stub.table("door_orders").put(order);
        return order;
    }

    /** A service item bought from a service page; the price is the stored one, the address the user's. */
    private JSONObject buyService(BackendStub.Request r, String payType, String state) throws Exception {
        JSONObject goods = stub.find("visit_services", "id", r.param("goods_id"));
        if (goods == null) {
            return BackendStub.fail("服务不存在");
        }
        JSONObject address = address(r.param("user_id"), r.param("shipping_address_id"));
        if (address == null) {
            return BackendStub.fail("请添加收货地址");
        }
        if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) {
            return BackendStub.fail("请选择支付方式");
        }
        JSONObject order = newOrder(r, payType, "3".equals(payType) ? WAITING : state)
                .put("goods_id", goods.getString("id")).put("goods_name", goods.getString("name"))
                .put("type", goods.optString("type_id")).put("total_fee", goods.getString("price"))
                .put("shipping_address_id", address.getString("id")).put("shipping_name", address.optString("shipping_name"))
                .put("shipping_tel", address.optString("shipping_tel"))
                .put("address", address.optString("province_name") + address.optString("city_name")
                        + address.optString("area_name") + address.optString("xxdz"));
        return BackendStub.ok("下单成功", new JSONObject().put("order_number", order.getString("order_number")));
    }

    /** A call-out request: the user names the service type, the description and the price. */
    private JSONObject addCallOrder(BackendStub.Request r) throws Exception {
        JSONObject type = stub.find("shangmen_types", "id", r.param("type"));
        if (type == null) {
            return BackendStub.fail("服务类型不存在");
        }
        JSONObject address = address(r.param("user_id"), r.param("shipping_address_id"));
        if (address == null) {
            return BackendStub.fail("请添加服务地址");
        }
        String payType = r.param("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) {
            return BackendStub.fail("请选择支付方式");
        }
        JSONObject order = newOrder(r, payType, "3".equals(payType) ? WAITING : UNPAID)
                .put("type", type.getString("id")).put("goods_name", type.getString("name"))
                .put("total_fee", r.param("total_fee")).put("description", r.param("description"))
                .put("shipping_address_id", address.getString("id")).put("shipping_name", r.param("user_name"))
                .put("shipping_tel", r.param("user_tel")).put("address", r.param("address"));
        // the call-out order's id is what the app then uses as its order number
        order.put("order_number", order.getString("id"));
        return BackendStub.ok("下单成功", new JSONObject().put("id", order.getString("id")));
    }

    private JSONObject address(String userId, String id) {
        for (JSONObject row : stub.findAll("shipping_addresses", "user_uid", userId)) {
            if (id.equals(row.optString("id")) || ("0".equals(id) && "1".equals(row.optString("type")))) {
                return row;
            }
        }
        return null;
    }

    private JSONObject orderDetail(BackendStub.Request r) throws Exception {
        JSONObject order = stub.find("door_orders", "order_number", r.param("order_number"));
        return order == null ? BackendStub.fail("订单不存在") : BackendStub.ok("", order);
    }

    private JSONObject deleteOrder(BackendStub.Request r) throws Exception {
        JSONArray orders = stub.table("door_orders");
        for (int i = 0; i < orders.length(); i++) {
            if (r.param("order_number").equals(orders.getJSONObject(i).optString("order_number"))) {
                orders.remove(i);
                return BackendStub.ok("订单已删除", "");
            }
        }
        return BackendStub.fail("订单不存在");
    }

    /** A complaint kept on the order it names (door orders here; goods orders where that table holds them). */
    private JSONObject complain(BackendStub.Request r, String orders) throws Exception {
        String content = r.param("content");
        if (content.trim().isEmpty()) {
            return BackendStub.fail("投诉内容不可为空");
        }
        JSONObject order = stub.find(orders, "order_number", r.param("order_number"));
        if (order == null) {
            return BackendStub.fail("订单不存在");
        }
        stub.table("complaints").put(new JSONObject().put("order_number", r.param("order_number"))
                .put("user_id", r.param("user_id")).put("content", content));
        order.put("complaint", content);
        return BackendStub.ok("投诉已提交", "");
    }

    private JSONObject createRepair(BackendStub.Request r) throws Exception {
        List<JSONObject> types = stub.findAll("repair_types", "repair_type_id", r.param("repair_type_id"));
        if (types.isEmpty()) {
            return BackendStub.fail("报修类型不存在");
        }
        if (r.param("repair_summary").trim().isEmpty() || r.files.isEmpty()) {
            return BackendStub.fail("请填写报修内容并添加图片");
        }
        JSONArray pictures = new JSONArray();
        for (byte[] file : r.files) {
            pictures.put(stub.keep("http://api.example/app/Uploads/repair/", file));
        }
        JSONArray repairs = stub.table("repairs");
        repairs.put(new JSONObject().put("repair_id", String.valueOf(repairs.length() + 1))
                .put("user_id", r.param("user_id")).put("repair_type_id", r.param("repair_type_id"))
                .put("repair_type_name", types.get(0).getString("repair_type_name"))
                .put("repair_summary", r.param("repair_summary")).put("repair_appo_time", r.param("repair_appo_time"))
                .put("repair_status", "1").put("pictures", pictures));
        return BackendStub.ok("报修成功", "");
    }

    /** The user's repairs, newest first, of one type when repair_type_id is given (the first picture as image). */
    private JSONObject repairList(BackendStub.Request r) throws Exception {
        JSONArray data = new JSONArray();
        List<JSONObject> rows = stub.findAll("repairs", "user_id", r.param("user_id"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject row = rows.get(i);
            if (r.param("repair_type_id").isEmpty() || r.param("repair_type_id").equals(row.optString("repair_type_id"))) {
                JSONObject item = new JSONObject(row.toString());
                data.put(item.put("image", ((JSONArray) item.remove("pictures")).optString(0)));
            }
        }
        return BackendStub.ok("", data);
    }

    private JSONObject repairDetail(BackendStub.Request r) throws Exception {
        JSONObject repair = stub.find("repairs", "repair_id", r.param("repair_id"));
        if (repair == null || !repair.optString("user_id").equals(r.param("user_id"))) {
            return BackendStub.fail("报修不存在");
        }
        return BackendStub.ok("", repair);
    }
}
