// Part of the backend stand-in: the find tab's merchant ads (Adv/merchantLists).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class FindEndpoints {

    FindEndpoints(BackendStub stub) {
        // the merchants' ads of the city (all of them when the app has no city yet), with their trade counts
        stub.on("Adv/merchantLists", r -> {
            JSONArray data = new JSONArray();
            JSONArray ads = stub.table("merchant_ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                if (r.param("city_id").isEmpty() || r.param("city_id").equals(ad.optString("city_id"))) {
                    int trades = stub.findAll("merchant_trades", "merchant_id", ad.optString("merchant_id")).size();
                    data.put(new JSONObject(ad.toString()).put("trade_num", String.valueOf(trades)));
                }
            }
            return BackendStub.ok("", data);
        });
    }
}
