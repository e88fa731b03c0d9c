// Backend stand-in, "mine" area: the user's profile (name, real name, sex, photo, house),
// password, balance and points, shipping addresses and welfare delivery addresses.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ProfileEndpoints {

    private final BackendStub stub;

    ProfileEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("User/user_name", this::nickname);
        stub.on("User/user_real_name", r -> setOnUser(r, "user_real_name", r.param("user_real_name"), "姓名修改成功"));
        stub.on("User/user_sex", r -> setOnUser(r, "user_sex", r.param("user_sex"), "性别修改成功"));
        stub.on("User/updateUserInfov2", this::updatePhoto);
        stub.on("User/building", this::building);
        stub.on("User/userUpdatePwd", this::updatePassword);
        stub.on("Register/getly", r -> list("buildings", "village_id", r.param("village_id"), "building_id", "building_name"));
        stub.on("Register/getdy", r -> list("units", "building_id", r.param("building_id"), "unit_id", "unit_name"));
        stub.on("Register/getshi", r -> list("rooms", "unit_id", r.param("unit_id"), "room_id", "room_name"));
        stub.on("Balance/lists", this::balance);
        stub.on("Balance/record", this::balanceRecord);
        stub.on("Balance/recharge", this::recharge);
        stub.on("ShippingAddress/detail", this::addressDetail);
        stub.on("ShippingAddress/save", this::saveAddress);
        stub.on("ShippingAddress/del", this::deleteAddress);
        stub.on("ShippingAddress/setDefault", this::setDefaultAddress);
        stub.on("Welfare/saveAddress", this::welfareAddress);
    }

    private JSONObject user(BackendStub.Request r) {
        String id = r.param("user_uid").isEmpty() ? r.param("user_id") : r.param("user_uid");
        return stub.find("users", "user_id", id);
    }

    private JSONObject setOnUser(BackendStub.Request r, String field, String value, String info) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        if (value.isEmpty()) {
            return BackendStub.fail("内容不能为空");
        }
        user.put(field, value);
        return BackendStub.ok(info, "");
    }

    /** The nickname is the user's user_name; the login account stays under "account". */
    private JSONObject nickname(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user != null && !user.has("account")) {
            user.put("account", user.getString("user_name"));
        }
        return setOnUser(r, "user_name", r.param("user_name"), "昵称修改成功");
    }

    /** The uploaded JPEG is kept; the user's image becomes its URL. */
    private JSONObject updatePhoto(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null || r.files.isEmpty()) {
            return BackendStub.fail(user == null ? "用户不存在" : "请选择图片");
        }
        JSONArray photos = stub.table("user_photos");
        String url = stub.keep("http://service.example/Uploads/avatar/" + user.getString("user_id") + "_", r.files.get(0));
        photos.put(new JSONObject().put("user_id", user.getString("user_id")).put("url", url)
                .put("size", r.files.get(0).length));
        user.put("image", url);
        return BackendStub.ok(url, "");
    }

    private JSONObject building(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        for (String key : new String[] {"building_id", "building_name", "unit_id", "unit_name", "room_id", "room_name"}) {
            user.put(key, r.param(key));
        }
        return BackendStub.ok("房屋信息修改成功", "");
    }

    private JSONObject updatePassword(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        if (!BackendStub.passwordHash(user).equalsIgnoreCase(r.param("old_password"))) {
            return BackendStub.fail("原密码错误");
        }
        user.put("user_password_md5", r.param("new_password"));
        return BackendStub.ok("密码修改成功", "");
    }

    private JSONObject list(String table, String field, String value, String idKey, String nameKey) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : stub.findAll(table, field, value)) {
            data.put(new JSONObject().put(idKey, row.getString(idKey)).put(nameKey, row.getString(nameKey)));
        }
        return data.length() == 0 ? BackendStub.fail("暂无数据") : BackendStub.ok("", data);
    }

    // ---- balance and points ----

    private JSONObject wallet(String userId) throws Exception {
        JSONObject wallet = stub.find("wallets", "user_uid", userId);
        if (wallet == null) {
            wallet = new JSONObject().put("user_uid", userId).put("balance", "0.00").put("integral", "0");
            stub.table("wallets").put(wallet);
        }
        return wallet;
    }

    private JSONObject balance(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("请先登录");
        }
        JSONObject wallet = wallet(user.getString("user_id"));
        return BackendStub.ok("", new JSONObject().put("balance", wallet.getString("balance"))
                .put("integral", wallet.getString("integral")));
    }

    private JSONObject balanceRecord(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        List<JSONObject> rows = stub.findAll("balance_records", "user_uid", user.getString("user_id"));
        int page = Math.max(1, BackendStub.toInt(r.param("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = rows.size() - 1 - (page - 1) * 10; i >= 0 && i > rows.size() - 1 - page * 10; i--) {
            data.put(new JSONObject(rows.get(i).toString()));
        }
        return BackendStub.ok("", data);
    }

    /** A recharge is an unpaid record until the payment is confirmed; the balance changes only then. */
    private JSONObject recharge(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        double money;
        try {
            money = Double.parseDouble(r.param("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (user == null || money <= 0) {
            return BackendStub.fail(user == null ? "用户不存在" : "请输入充值金额");
        }
        JSONArray records = stub.table("balance_records");
        String orderNumber = "CZ" + System.currentTimeMillis() + records.length();
        JSONObject record = new JSONObject().put("id", String.valueOf(records.length() + 1))
                .put("user_uid", user.getString("user_id")).put("type", "1")
                .put("amount", String.format("%.2f", money)).put("pay_status", "1")
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("balance", wallet(user.getString("user_id")).getString("balance"))
                .put("order_number", orderNumber);
        records.put(record);
        return BackendStub.ok("", new JSONObject().put("order_number", orderNumber).put("money", record.getString("amount")));
    }

    // ---- shipping addresses ----

    private JSONObject address(BackendStub.Request r) {
        String id = r.param("id");
        for (JSONObject row : stub.findAll("shipping_addresses", "user_uid", r.param("user_uid"))) {
            if (id.equals(row.optString("id")) || ((id.isEmpty() || "0".equals(id)) && "1".equals(row.optString("type")))) {
                return row;
            }
        }
        return null;
    }

    /** Id "0" (or none) is the user's default address. */
    private JSONObject addressDetail(BackendStub.Request r) throws Exception {
        JSONObject row = address(r);
        if (row == null) {
            return BackendStub.fail("地址不存在");
        }
        JSONObject data = new JSONObject(row.toString());
        data.put("address", row.optString("xxdz"));
        data.put("youbian", row.optString("zipcode").isEmpty() ? "0" : row.optString("zipcode"));
        return BackendStub.ok("", data);
    }

    private String regionName(String level, String id) {
        for (JSONObject row : stub.findAll("regions", "id", id)) {
            if (level.equals(row.optString("level"))) {
                return row.optString("name");
            }
        }
        return "";
    }

    /** Update by id, or create without one. Keys left out keep their stored value (the region). */
    private JSONObject saveAddress(BackendStub.Request r) throws Exception {
        String uid = r.param("user_uid");
        if (stub.find("users", "user_id", uid) == null) {
            return BackendStub.fail("用户不存在");
        }
        JSONObject row = r.param("id").isEmpty() ? null : address(r);
        if (row == null && !r.param("id").isEmpty()) {
            return BackendStub.fail("地址不存在");
        }
        List<JSONObject> mine = stub.findAll("shipping_addresses", "user_uid", uid);
        if (row == null) {
            int id = 0;
            JSONArray all = stub.table("shipping_addresses");
            for (int i = 0; i < all.length(); i++) {
                id = Math.max(id, BackendStub.toInt(all.getJSONObject(i).optString("id"), 0));
            }
            row = new JSONObject().put("id", String.valueOf(id + 1)).put("user_uid", uid)
                    .put("type", mine.isEmpty() ? "1" : "0");
            all.put(row);
        }
        String[][] keys = {{"shipping_name", "shipping_name"}, {"shipping_tel", "shipping_tel"}, {"address", "xxdz"},
                {"youbian", "zipcode"}, {"province_id", "province_id"}, {"citys_id", "city_id"}, {"area_id", "area_id"}};
        for (String[] key : keys) {
            if (r.params.has(key[0])) {
                row.put(key[1], r.param(key[0]));
            }
        }
        row.put("province_name", regionName("province", row.optString("province_id")));
        row.put("city_name", regionName("city", row.optString("city_id")));
        row.put("area_name", regionName("area", row.optString("area_id")));
        return BackendStub.ok("保存成功", "");
    }

    private JSONObject deleteAddress(BackendStub.Request r) throws Exception {
        JSONObject row = r.param("id").isEmpty() ? null : address(r);
        if (row == null) {
            return BackendStub.fail("地址不存在");
        }
        JSONArray all = stub.table("shipping_addresses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i) == row) {
                all.remove(i);
                break;
            }
        }
        List<JSONObject> rest = stub.findAll("shipping_addresses", "user_uid", r.param("user_uid"));
        if ("1".equals(row.optString("type")) && !rest.isEmpty()) {
            rest.get(0).put("type", "1");
        }
        return BackendStub.ok("删除成功", "");
    }

    private JSONObject setDefaultAddress(BackendStub.Request r) throws Exception {
        JSONObject chosen = r.param("id").isEmpty() ? null : address(r);
        if (chosen == null) {
            return BackendStub.fail("地址不存在");
        }
        for (JSONObject row : stub.findAll("shipping_addresses", "user_uid", r.param("user_uid"))) {
            row.put("type", row == chosen ? "1" : "0");
        }
        return BackendStub.ok("设置成功", "");
    }

    /** The delivery address of a welfare item: one per user and item, replaced when changed. */
    private JSONObject welfareAddress(BackendStub.Request r) throws Exception {
        BackendStub.Request lookup = new BackendStub.Request();
        lookup.params = new JSONObject().put("user_uid", r.param("user_uid")).put("id", r.param("address_id"));
        JSONObject address = r.param("address_id").isEmpty() ? null : address(lookup);
        if (address == null) {
            return BackendStub.fail("请选择收货地址");
        }
        JSONObject row = null;
        for (JSONObject w : stub.findAll("welfare_addresses", "user_uid", r.param("user_uid"))) {
            if (r.param("goods_id").equals(w.optString("goods_id"))) {
                row = w;
            }
        }
        if (row == null) {
            row = new JSONObject().put("user_uid", r.param("user_uid")).put("goods_id", r.param("goods_id"));
            stub.table("welfare_addresses").put(row);
        }
        row.put("address_id", address.getString("id")).put("goods_name", r.param("goods_name"));
        return BackendStub.ok("收货地址已提交", "");
    }
}
