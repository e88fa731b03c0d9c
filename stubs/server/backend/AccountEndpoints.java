// Stand-in endpoints of the account area (user info, owner authentication, villages, cities, app version) for
// the backend stand-in: real state kept in the BackendStub's tables.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AccountEndpoints {

    private final BackendStub stub;

    AccountEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("User/userInfo", this::userInfo);
        stub.on("User/ownerAuth", this::ownerAuth);
        stub.on("User/village", this::village);
        stub.on("Register/getxq", this::villages);
        stub.on("Common/getAreaInfo", this::areaInfo);
        // the app's current version (a version code) and its package's url: the last row of app_versions
        stub.on("Common/getVersion", r -> BackendStub.ok("", new JSONObject(
                stub.table("app_versions").getJSONObject(stub.table("app_versions").length() - 1).toString())));
    }

    private JSONObject userById(String id) {
        return stub.find("users", "user_id", id);
    }

    /** "1" once the user passed owner authentication (table owner_auth), else "0". */
    private String authStatus(String userId) {
        JSONObject auth = stub.find("owner_auth", "user_id", userId);
        return auth == null ? "0" : auth.optString("auth_status", "0");
    }

    private JSONObject userInfo(BackendStub.Request r) throws Exception {
        JSONObject user = userById(r.param("user_uid"));
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        JSONObject data = new JSONObject();
        for (java.util.Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("user_password")) {
                data.put(key, user.get(key));
            }
        }
        String house = user.optString("building_name") + user.optString("unit_name") + user.optString("room_name");
        String name = user.optString("user_real_name");
        data.put("auth_status", authStatus(user.optString("user_id")))
                .put("pay_body", user.optString("village_name") + house)
                .put("display_name", name.isEmpty() ? user.optString("user_name") : name)
                .put("current_time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("house_id", user.optString("house_id"));
        return BackendStub.ok("", data);
    }

    /** The user proved the owner's phone by SMS: he becomes an authenticated owner of the house he set. */
    private JSONObject ownerAuth(BackendStub.Request r) throws Exception {
        JSONObject user = userById(r.param("user_uid"));
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        if (user.optString("room_id").isEmpty()) {
            return BackendStub.fail("请先设置小区和房屋信息");
        }
        if (r.param("owner_tel").isEmpty()) {
            return BackendStub.fail("请输入业主手机号");
        }
        user.put("owner_tel", r.param("owner_tel"));
        JSONObject auth = stub.find("owner_auth", "user_id", user.getString("user_id"));
        if (auth == null) {
            auth = new JSONObject().put("user_id", user.getString("user_id"));
            stub.table("owner_auth").put(auth);
        }
        auth.put("auth_status", "1");
        return BackendStub.ok("认证成功", "");
    }

    /** The user's village changes: the house is cleared and the village's phones are taken over. */
    private JSONObject village(BackendStub.Request r) throws Exception {
        JSONObject user = userById(r.param("user_uid"));
        JSONObject village = stub.find("villages", "village_id", r.param("village_id"));
        if (user == null || village == null) {
            return BackendStub.fail(user == null ? "用户不存在" : "小区不存在");
        }
        user.put("village_id", village.getString("village_id")).put("village_name", village.getString("village_name"))
                .put("city_id", village.optString("city_id")).put("token", village.optString("token"));
        for (String key : new String[] {"building_id", "building_name", "unit_id", "unit_name", "room_id", "room_name"}) {
            user.put(key, "");
        }
        for (String key : new String[] {"property_tel", "complain_tel", "security_staff_tel", "repair_tel"}) {
            user.put(key, village.optString(key));
        }
        return BackendStub.ok("小区设置成功", "");
    }

    /** Villages ordered by distance (km, one decimal) from the given point. */
    private JSONObject villages(BackendStub.Request r) throws Exception {
        double lat = Double.parseDouble(r.param("latitude"));
        double lng = Double.parseDouble(r.param("longitude"));
        JSONArray rows = stub.table("villages");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject v = rows.getJSONObject(i);
            double km = distance(lat, lng, v.getDouble("latitude"), v.getDouble("longitude"));
            list.add(new JSONObject().put("village_id", v.getString("village_id"))
                    .put("village_name", v.getString("village_name")).put("token", v.optString("token"))
                    .put("image", v.optString("image")).put("longitude", v.getString("longitude"))
                    .put("latitude", v.getString("latitude")).put("address", v.optString("address"))
                    .put("distance", String.format("%.1f", km)).put("km", km));
        }
        list.sort((a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
        JSONArray data = new JSONArray();
        for (JSONObject v : list) {
            v.remove("km");
            data.put(v);
        }
        return BackendStub.ok("", data);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JSONObject areaInfo(BackendStub.Request r) throws Exception {
        JSONArray rows = stub.table("cities");
        JSONArray data = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject c = rows.getJSONObject(i);
            data.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                    .put("first_letter", c.optString("first_letter")).put("all_word", c.optString("all_word")));
        }
        return BackendStub.ok("", data);
    }
}
