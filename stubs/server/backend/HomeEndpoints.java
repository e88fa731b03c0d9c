// Stand-in endpoints of the home and door area (ads, news, activity count, doors and entry records, lift,
// members, visitor passes) for the backend stand-in: real state kept in the BackendStub's tables.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

class HomeEndpoints {

    private final BackendStub stub;
    private final Random random = new Random();

    HomeEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("Adv/lists", this::adverts);
        stub.on("Activity/count", this::activityCount);
        stub.on("User/getNewsInfo", this::newsInfo);
        stub.on("Equipment/lists", this::doors);
        stub.on("Equipment/getEquipment", this::doorType);
        stub.on("Equipment/record", this::entryRecord);
        // the same action answers the wallet (ProfileEndpoints, registered before) when no lift is asked for
        BackendStub.Handler wallet = stub.handler("Balance/lists");
        stub.on("Balance/lists", r -> r.param("enter_type_id").isEmpty() && wallet != null ? wallet.handle(r) : lift(r));
        stub.on("Member/add", this::addMember);
        stub.on("Visitor/typeLists", r -> BackendStub.ok("", copy(stub.table("visit_types"))));
        stub.on("Visitor/add", this::addVisitor);
    }

    private static JSONArray copy(JSONArray rows) throws Exception {
        return new JSONArray(rows.toString());
    }

    private static JSONArray copy(List<JSONObject> rows) throws Exception {
        return new JSONArray(rows.toString());
    }

    private JSONObject user(BackendStub.Request r, String key) {
        return stub.find("users", "user_id", r.param(key));
    }

    /** Ads of one kind: "1" banner, "0" flipper. */
    private JSONObject adverts(BackendStub.Request r) throws Exception {
        return BackendStub.ok("", copy(stub.findAll("adverts", "type", r.param("type"))));
    }

    private JSONObject activityCount(BackendStub.Request r) throws Exception {
        int count = stub.findAll("activities", "status", r.param("status")).size();
        return BackendStub.ok("", new JSONObject().put("num", count).put("num1", stub.table("activities").length() - count));
    }

    private JSONObject newsInfo(BackendStub.Request r) throws Exception {
        JSONObject info = stub.table("news_info").optJSONObject(0);
        return BackendStub.ok("", info == null ? new JSONObject() : new JSONObject(info.toString()));
    }

    /** The doors of the user's village; a village without door service answers why. */
    private JSONObject doors(BackendStub.Request r) throws Exception {
        JSONObject user = user(r, "user_uid");
        List<JSONObject> doors = stub.findAll("doors", "village_id", user == null ? null : user.optString("village_id"));
        if (doors.isEmpty()) {
            return BackendStub.fail("您所在的小区尚未开通门禁服务，缴费后即可使用");
        }
        return BackendStub.ok("", copy(doors));
    }

    private JSONObject doorType(BackendStub.Request r) throws Exception {
        JSONObject user = user(r, "user_uid");
        JSONObject equipment = stub.find("door_equipment", "village_id", user == null ? null : user.optString("village_id"));
        if (equipment == null) {
            return BackendStub.fail("没有门禁设备");
        }
        return BackendStub.ok("", new JSONObject().put("equipment_mark", equipment.getString("equipment_mark")));
    }

    private JSONObject entryRecord(BackendStub.Request r) throws Exception {
        if (user(r, "user_uid") == null) {
            return BackendStub.fail("用户不存在");
        }
        stub.table("entry_records").put(new JSONObject().put("user_uid", r.param("user_uid"))
                .put("equipment_num", r.param("equipment_num")).put("time", System.currentTimeMillis() / 1000));
        return BackendStub.ok("", "");
    }

    /** 电梯: the owner's reserved phone must be the house owner's. */
    private JSONObject lift(BackendStub.Request r) throws Exception {
        JSONObject user = user(r, "user_id");
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        if (!user.optString("owner_tel").equals(r.param("owner_tel"))) {
            return BackendStub.fail("业主预留电话不正确");
        }
        stub.table("lift_requests").put(new JSONObject().put("user_id", r.param("user_id"))
                .put("owner_tel", r.param("owner_tel")).put("enter_type_id", r.param("enter_type_id")));
        return BackendStub.ok("电梯已开通", "");
    }

    /** A family member (2) or tenant (3) of the user's house. */
    private JSONObject addMember(BackendStub.Request r) throws Exception {
        if (user(r, "user_id") == null) {
            return BackendStub.fail("用户不存在");
        }
        for (JSONObject member : stub.findAll("members", "user_id", r.param("user_id"))) {
            if (member.optString("tel").equals(r.param("tel"))) {
                return BackendStub.fail("该成员已添加");
            }
        }
        stub.table("members").put(new JSONObject().put("user_id", r.param("user_id")).put("tel", r.param("tel"))
                .put("user_relation", r.param("user_relation")));
        return BackendStub.ok("添加成功", "");
    }

    /** A visitor's pass: stored with a code that the door checks. */
    private JSONObject addVisitor(BackendStub.Request r) throws Exception {
        if (user(r, "user_id") == null) {
            return BackendStub.fail("用户不存在");
        }
        if (stub.find("visit_types", "id", r.param("visit_type_id")) == null) {
            return BackendStub.fail("来访类型不存在");
        }
        JSONArray visitors = stub.table("visitors");
        String id = String.valueOf(visitors.length() + 1);
        String code = "V" + id + String.format("%06d", random.nextInt(1000000));
        visitors.put(new JSONObject().put("id", id).put("user_id", r.param("user_id")).put("name", r.param("visitor_name"))
                .put("phone", r.param("visitor_tel")).put("sex", "").put("status", "1")
                .put("visit_type_id", r.param("visit_type_id")).put("time", r.param("visit_time")).put("code", code));
        return BackendStub.ok("", new JSONObject().put("visitor_id", id).put("code", code));
    }
}
