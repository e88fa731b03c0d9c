// Part of the backend stand-in: carpools (CarShare), house rent and sale posts (HouseRent, HouseSale) and skills (Skill).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ReleaseEndpoints {

    private final BackendStub stub;

    ReleaseEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("CarShare/lists", r -> page(r, carpools(stub.findAll("carpools", "status", "1"), r)));
        stub.on("CarShare/myPublish", r -> BackendStub.ok("", carpools(stub.findAll("carpools", "user_id", r.param("user_id")), r)));
        stub.on("CarShare/myJoin", this::myJoin);
        stub.on("CarShare/detail", this::carpoolDetail);
        stub.on("CarShare/create", this::createCarpool);
        stub.on("CarShare/join", this::joinCarpool);
        stub.on("CarShare/showRegisterInfo", this::registerInfo);
        stub.on("CarShare/comment", this::comment);
        stub.on("CarShare/commentLists", r -> page(r, rows(stub.findAll("carpool_comments", "car_share_id", r.param("id")))));
        stub.on("CarShare/cancleCarShare", this::cancelJoin);
        stub.on("CarShare/cancleMyPublish", this::cancelPublish);
        for (String kind : new String[] {"HouseRent", "HouseSale"}) {
            String table = kind.equals("HouseRent") ? "house_rents" : "house_sales";
            String types = kind.equals("HouseRent") ? "house_rent_types" : "house_sale_types";
            stub.on(kind + "/typeLists", r -> houseTypes(types));
            stub.on(kind + "/create", r -> saveHouse(table, r, null));
            stub.on(kind + "/update", r -> saveHouse(table, r, stub.find(table, "id", r.param("id"))));
            stub.on(kind + "/detail", r -> houseDetail(types, stub.find(table, "id", r.param("id"))));
            stub.on(kind + "/myLists", r -> BackendStub.ok("", rows(stub.findAll(table, "user_id", r.param("user_id")))));
        }
        stub.on("Skill/getUserSkillListv2", this::userSkills);
        stub.on("Skill/lists", this::allSkills);
        stub.on("Skill/saveUserSkill", this::saveUserSkills);
        stub.on("Skill/square", this::skillSquare);
    }

    private String nextId(String table) {
        int id = 0;
        JSONArray rows = stub.table(table);
        for (int i = 0; i < rows.length(); i++) {
            id = Math.max(id, BackendStub.toInt(rows.optJSONObject(i).optString("id"), 0));
        }
        return String.valueOf(id + 1);
    }

    private void remove(String table, JSONObject row) {
        JSONArray rows = stub.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    /** The choices of the house forms, grouped: category, type, region, facility. */
    private JSONObject houseTypes(String table) throws Exception {
        JSONObject groups = new JSONObject();
        for (String group : new String[] {"category", "type", "region", "facility"}) {
            groups.put(group, rows(stub.findAll(table, "group", group)));
        }
        return BackendStub.ok("", groups);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JSONArray rows(List<JSONObject> list) {
        return new JSONArray(list);
    }

    /** A page of 10 from the rows, page numbers from 1. */
    private static JSONObject page(BackendStub.Request r, JSONArray all) throws Exception {
        int page = Math.max(1, BackendStub.toInt(r.param("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.length(), page * 10); i++) {
            data.put(all.get(i));
        }
        return BackendStub.ok("", data);
    }

    /** A post for its edit form: beside the stored ids, the names of its category, type, region and facilities. */
    private JSONObject houseDetail(String types, JSONObject row) throws Exception {
        if (row == null) {
            return BackendStub.fail("信息不存在");
        }
        JSONObject post = new JSONObject(row.toString());
        for (String[] choice : new String[][] {{"category_id", "category"}, {"type_id", "type"}, {"region_id", "region"}, {"item_ids", "facility"}}) {
            List<String> names = new ArrayList<>();
            for (JSONObject type : stub.findAll(types, "group", choice[1])) {
                if (("," + post.optString(choice[0]) + ",").contains("," + type.getString("id") + ",")) {
                    names.add(type.getString("name"));
                }
            }
            post.put(choice[1] + "_name", String.join(",", names));
        }
        return BackendStub.ok("", post);
    }

    private String realName(String userId) {
        JSONObject user = stub.find("users", "user_id", userId);
        return user == null ? "" : user.optString("user_real_name");
    }

    /** Carpools as the lists read them: the sign-up count and the first photo filled in. */
    private JSONArray carpools(List<JSONObject> list, BackendStub.Request r) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject row : list) {
            row.put("join_number", String.valueOf(stub.findAll("carpool_joins", "car_share_id", row.getString("id")).size()));
            JSONArray images = row.optJSONArray("images");
            row.put("image", images != null && images.length() > 0 ? images.getString(0) : "");
            row.put("is_join", joinOf(row.getString("id"), r.param("user_id")) != null ? "1" : "0");
            result.put(row);
        }
        return result;
    }

    private JSONObject joinOf(String carShareId, String userId) {
        for (JSONObject join : stub.findAll("carpool_joins", "car_share_id", carShareId)) {
            if (join.optString("user_id").equals(userId)) {
                return join;
            }
        }
        return null;
    }

    private JSONObject myJoin(BackendStub.Request r) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject join : stub.findAll("carpool_joins", "user_id", r.param("user_id"))) {
            JSONObject carpool = stub.find("carpools", "id", join.getString("car_share_id"));
            if (carpool != null) {
                result.put(carpools(List.of(carpool), r).get(0));
            }
        }
        return BackendStub.ok("", result);
    }

    private JSONObject carpoolDetail(BackendStub.Request r) throws Exception {
        JSONObject carpool = stub.find("carpools", "id", r.param("id"));
        if (carpool == null) {
            return BackendStub.fail("拼车不存在");
        }
        // what happened to the carpool, newest first: the sign-ups, then its publishing
        JSONArray timeline = new JSONArray();
        List<JSONObject> joins = stub.findAll("carpool_joins", "car_share_id", carpool.getString("id"));
        for (int i = joins.size() - 1; i >= 0; i--) {
            timeline.put(new JSONObject().put("status_text", "报名").put("operator", realName(joins.get(i).optString("user_id")))
                    .put("create_time", joins.get(i).optString("create_time")));
        }
        timeline.put(new JSONObject().put("status_text", "发布拼车").put("operator", carpool.optString("user_real_name"))
                .put("create_time", carpool.optString("create_time")));
        return BackendStub.ok("", new JSONObject(carpools(List.of(carpool), r).get(0).toString()).put("timeline", timeline));
    }

    private JSONObject createCarpool(BackendStub.Request r) throws Exception {
        for (String key : new String[] {"start_place", "destination", "start_time"}) {
            if (r.param(key).isEmpty()) {
                return BackendStub.fail("请填写完整的拼车信息");
            }
        }
        JSONArray images = new JSONArray();
        for (byte[] file : r.files) {
            images.put(stub.keep("http://app.example/Uploads/carshare/", file));
        }
        JSONObject row = new JSONObject().put("id", nextId("carpools")).put("user_id", r.param("user_id"))
                .put("user_real_name", realName(r.param("user_id"))).put("start_place", r.param("start_place"))
                .put("destination", r.param("destination")).put("start_time", r.param("start_time"))
                .put("description", r.param("description")).put("images", images).put("status", "1")
                .put("create_time", now());
        stub.table("carpools").put(row);
        return BackendStub.ok("发布成功", row.getString("id"));
    }

    private JSONObject joinCarpool(BackendStub.Request r) throws Exception {
        JSONObject carpool = stub.find("carpools", "id", r.param("car_share_id"));
        if (carpool == null || !"1".equals(carpool.optString("status"))) {
            return BackendStub.fail("该拼车已取消");
        }
        if (carpool.optString("user_id").equals(r.param("user_id"))) {
            return BackendStub.fail("不能报名自己发布的拼车");
        }
        if (joinOf(r.param("car_share_id"), r.param("user_id")) != null) {
            return BackendStub.fail("您已报名");
        }
        stub.table("carpool_joins").put(new JSONObject().put("car_share_id", r.param("car_share_id"))
                .put("user_id", r.param("user_id")).put("create_time", now()));
        return BackendStub.ok("报名成功", "");
    }

    private JSONObject registerInfo(BackendStub.Request r) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject join : stub.findAll("carpool_joins", "car_share_id", r.param("car_sharing_id"))) {
            JSONObject user = stub.find("users", "user_id", join.getString("user_id"));
            JSONObject row = new JSONObject().put("car_sharing_id", join.getString("car_share_id"));
            for (String key : new String[] {"user_real_name", "user_tel", "building_name", "unit_name", "room_name"}) {
                row.put(key, user == null ? "" : user.optString(key));
            }
            result.put(row);
        }
        return page(r, result);
    }

    private JSONObject comment(BackendStub.Request r) throws Exception {
        if (r.param("comment").trim().isEmpty()) {
            return BackendStub.fail("请输入评论内容");
        }
        stub.table("carpool_comments").put(new JSONObject().put("id", nextId("carpool_comments"))
                .put("car_share_id", r.param("id")).put("user_real_name", realName(r.param("user_id")))
                .put("comment", r.param("comment")).put("create_time", now()));
        return BackendStub.ok("评论成功", "");
    }

    private JSONObject cancelJoin(BackendStub.Request r) throws Exception {
        JSONObject join = joinOf(r.param("car_share_id"), r.param("user_id"));
        if (join == null) {
            return BackendStub.fail("您未报名该拼车");
        }
        remove("carpool_joins", join);
        return BackendStub.ok("取消成功", "");
    }

    private JSONObject cancelPublish(BackendStub.Request r) throws Exception {
        JSONObject carpool = stub.find("carpools", "id", r.param("id"));
        if (carpool == null || !carpool.optString("user_id").equals(r.param("user_id"))) {
            return BackendStub.fail("拼车不存在");
        }
        carpool.put("status", "0");
        return BackendStub.ok("取消成功", "");
    }

    private static final String[] HOUSE_FIELDS = {"title", "money", "rent_type", "loan_type", "decorate_type",
            "category_id", "type_id", "region_id", "item_ids", "date", "area", "tel", "description"};

    /** Creates a post (row null) or updates the user's own post; a new or edited post goes to review (status 1). */
    private JSONObject saveHouse(String table, BackendStub.Request r, JSONObject row) throws Exception {
        if (row == null && !r.param("id").isEmpty() || row != null && !row.optString("user_id").equals(r.param("user_id"))) {
            return BackendStub.fail("信息不存在");
        }
        if (r.param("title").trim().isEmpty() && (row == null || r.params.has("title"))) {
            return BackendStub.fail("请填写标题");
        }
        boolean created = row == null;
        if (created) {
            row = new JSONObject().put("id", nextId(table)).put("user_id", r.param("user_id"))
                    .put("image", "").put("images", new JSONArray());
            stub.table(table).put(row);
        }
        for (String key : HOUSE_FIELDS) {
            if (r.params.has(key)) {
                row.put(key, r.param(key));
            }
        }
        for (byte[] file : r.files) {
            row.getJSONArray("images").put(stub.keep("http://app.example/Uploads/house/", file));
        }
        JSONArray images = row.getJSONArray("images");
        row.put("image", images.length() > 0 ? images.getString(0) : "").put("status", "1").put("time", now());
        return BackendStub.ok(created ? "发布成功" : "修改成功", row.getString("id"));
    }

    private JSONObject userSkills(BackendStub.Request r) throws Exception {
        JSONObject user = stub.find("users", "user_id", r.param("user_id"));
        String chosen = "," + (user == null ? "" : user.optString("skill_ids")) + ",";
        JSONArray result = new JSONArray();
        JSONArray skills = stub.table("skills");
        for (int i = 0; i < skills.length(); i++) {
            if (chosen.contains("," + skills.getJSONObject(i).getString("id") + ",")) {
                result.put(skills.getJSONObject(i));
            }
        }
        return BackendStub.ok("", result);
    }

    private JSONObject allSkills(BackendStub.Request r) throws Exception {
        JSONArray chosen = userSkills(r).getJSONArray("data");
        JSONArray result = new JSONArray();
        JSONArray skills = stub.table("skills");
        for (int i = 0; i < skills.length(); i++) {
            JSONObject skill = new JSONObject(skills.getJSONObject(i).toString()).put("checked", "0");
            for (int j = 0; j < chosen.length(); j++) {
                if (chosen.getJSONObject(j).getString("id").equals(skill.getString("id"))) {
                    skill.put("checked", "1");
                }
            }
            result.put(skill);
        }
        return BackendStub.ok("", result);
    }

    private JSONObject saveUserSkills(BackendStub.Request r) throws Exception {
        JSONObject user = stub.find("users", "user_id", r.param("user_id"));
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        user.put("skill_ids", r.param("skill_ids"));
        return BackendStub.ok("保存成功", "");
    }

    /** Users who have chosen skills, with their chosen skills. */
    private JSONObject skillSquare(BackendStub.Request r) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray users = stub.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            BackendStub.Request mine = new BackendStub.Request();
            mine.params.put("user_id", user.getString("user_id"));
            JSONArray skills = userSkills(mine).getJSONArray("data");
            if (skills.length() > 0) {
                result.put(new JSONObject().put("user_id", user.getString("user_id")).put("image", user.optString("image"))
                        .put("title", user.optString("user_real_name")).put("tel", user.optString("user_tel"))
                        .put("province", user.optString("province_name", "吉林省"))
                        .put("city", user.optString("city_name")).put("district", user.optString("area_name", ""))
                        .put("skills", skills));
            }
        }
        return page(r, result);
    }
}
