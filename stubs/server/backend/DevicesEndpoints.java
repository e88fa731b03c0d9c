// Backend stand-in: parking locks, the Orvibo account binding and the video (EZ) access token.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

class DevicesEndpoints {

    private final BackendStub stub;

    DevicesEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("ParkingLock/lists", this::parkingLocks);
        stub.on("ParkingLock/add", this::addParkingLock);
        stub.on("ParkingLock/rename", this::renameParkingLock);
        stub.on("Register/handleRegisterOrvibo", this::registerOrvibo);
        stub.on("Video/getAccessToken", this::accessToken);
    }

    private JSONObject user(BackendStub.Request r) {
        return stub.find("users", "user_id", r.param("user_id"));
    }

    /** The user's locks, kept in the user's car_lock_lists (the login reply gives the same list). */
    private static JSONArray locksOf(JSONObject user) throws Exception {
        JSONArray locks = user.optJSONArray("car_lock_lists");
        if (locks == null) {
            locks = new JSONArray();
            user.put("car_lock_lists", locks);
        }
        return locks;
    }

    private JSONObject parkingLocks(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        return user == null ? BackendStub.fail("用户不存在") : BackendStub.ok("", new JSONArray(locksOf(user).toString()));
    }

    /** A lock is bound when its number and offline code match a lock the operator sold (parking_lock_devices). */
    private JSONObject addParkingLock(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        JSONObject device = stub.find("parking_lock_devices", "device_num", r.param("device_num"));
        if (device == null || !device.getString("outline_num").equals(r.param("outline_num"))) {
            return BackendStub.fail("设备号或离线码错误");
        }
        int id = 0;
        JSONArray users = stub.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONArray locks = locksOf(users.getJSONObject(i));
            for (int j = 0; j < locks.length(); j++) {
                JSONObject lock = locks.getJSONObject(j);
                if (lock.getString("device_num").equals(r.param("device_num"))) {
                    return BackendStub.fail("该设备已被绑定");
                }
                id = Math.max(id, BackendStub.toInt(lock.optString("id"), 0));
            }
        }
        JSONObject lock = new JSONObject().put("id", String.valueOf(id + 1)).put("device_name", r.param("device_name"))
                .put("device_num", r.param("device_num")).put("outline_num", r.param("outline_num"))
                .put("app_mac", device.getString("app_mac"));
        locksOf(user).put(lock);
        return BackendStub.ok("添加成功", new JSONObject(lock.toString()));
    }

    private JSONObject renameParkingLock(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        JSONArray locks = locksOf(user);
        for (int i = 0; i < locks.length(); i++) {
            if (locks.getJSONObject(i).getString("id").equals(r.param("id"))) {
                locks.getJSONObject(i).put("device_name", r.param("device_name"));
                return BackendStub.ok("修改成功", "");
            }
        }
        return BackendStub.fail("设备不存在");
    }

    /** Binds an Orvibo account to the user: later logins and user info say is_orvibo 1. */
    private JSONObject registerOrvibo(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        user.put("is_orvibo", 1);
        return BackendStub.ok(user.getString("user_name"), "");
    }

    /** A video access token for the user; the same one until it is replaced. */
    private JSONObject accessToken(BackendStub.Request r) throws Exception {
        JSONObject user = user(r);
        if (user == null) {
            return BackendStub.fail("用户不存在");
        }
        if (!user.has("video_access_token")) {
            user.put("video_access_token", UUID.randomUUID().toString().replace("-", ""));
        }
        return BackendStub.ok("", new JSONObject().put("access_token", user.getString("video_access_token")));
    }
}
