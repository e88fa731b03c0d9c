// Stand-in endpoints of the mine tab's own lists (property currency, collections, my complaints, my visitors,
// my exchange posts) for the backend stand-in: real state kept in the BackendStub's tables.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class MineEndpoints {

    private final BackendStub stub;

    MineEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("User/getOwnerPropertyFee", this::propertyMoney);
        stub.on("UtilitiesPayment/detail", this::payment);
        stub.on("Collection/lists", r -> BackendStub.ok("", newestFirst(stub.findAll("collections", "user_id", r.param("user_id")), "type", r.param("type"))));
        stub.on("Collection/del", this::deleteCollection);
        stub.on("Complaint/lists", r -> BackendStub.ok("", complaints(r.param("user_id"), r.param("type_id"), null)));
        stub.on("Complaint/detail", this::complaintDetail);
        stub.on("Visitor/lists", r -> BackendStub.ok("", newestFirst(stub.findAll("visitors", "user_id", r.param("user_id")), null, "")));
        stub.on("Shpzh/myLists", r -> BackendStub.ok("", newestFirst(stub.findAll("commodity_exchanges", "user_id", r.param("user_id")),
                "commodities_exchange_status", "!-1")));
    }

    /** The owner's property currency (the coins the property-fee payment uses). */
    private JSONObject propertyMoney(BackendStub.Request r) throws Exception {
        if (stub.find("users", "user_id", r.param("user_id")) == null) {
            return BackendStub.fail("用户不存在");
        }
        JSONObject coins = stub.find("property_coins", "user_id", r.param("user_id"));
        return BackendStub.ok("", new JSONObject().put("property_money", coins == null ? "0.00" : coins.optString("user_cash_fee")));
    }

    /** One of the user's utility payments (the payment-list row the user tapped). */
    private JSONObject payment(BackendStub.Request r) throws Exception {
        for (JSONObject row : stub.findAll("utility_payments", "id", r.param("id"))) {
            if (row.optString("user_id").equals(r.param("user_id"))) {
                return BackendStub.ok("", row);
            }
        }
        return BackendStub.fail("缴费记录不存在");
    }

    private JSONObject deleteCollection(BackendStub.Request r) throws Exception {
        JSONArray rows = stub.table("collections");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("id").equals(r.param("id")) && row.optString("user_id").equals(r.param("user_id"))) {
                rows.remove(i);
                return BackendStub.ok("已取消收藏", "");
            }
        }
        return BackendStub.fail("收藏不存在");
    }

    /** The user's property complaints, newest first, of one type when typeId is given; id is the row's number. */
    private JSONArray complaints(String userId, String typeId, String id) throws Exception {
        JSONArray rows = stub.table("property_complaints");
        JSONArray data = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            String number = String.valueOf(i + 1);
            if (row.optString("user_id").equals(userId) && (typeId.isEmpty() || typeId.equals(row.optString("type_id")))
                    && (id == null || id.equals(number))) {
                JSONObject type = stub.find("complaint_types", "id", row.optString("type_id"));
                data.put(new JSONObject(row.toString()).put("id", number).put("status", row.optString("status", "0"))
                        .put("type_name", type == null ? "" : type.optString("name")));
            }
        }
        return data;
    }

    private JSONObject complaintDetail(BackendStub.Request r) throws Exception {
        JSONArray found = complaints(r.param("user_id"), "", r.param("id"));
        return found.length() == 0 ? BackendStub.fail("投诉不存在") : BackendStub.ok("", found.get(0));
    }

    /** Copies of the rows, later ones first, keeping those whose field equals value ("!v": differs from v; null field: all). */
    private static JSONArray newestFirst(List<JSONObject> rows, String field, String value) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            String own = field == null ? null : rows.get(i).optString(field);
            if (field == null || (value.startsWith("!") ? !value.substring(1).equals(own) : value.equals(own))) {
                data.put(new JSONObject(rows.get(i).toString()));
            }
        }
        return data;
    }
}
