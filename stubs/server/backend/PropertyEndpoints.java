// Stand-in endpoints of the property area (property-fee bills and coins, utility payments, notices and
// announcements, welfare, refund requests) for the backend stand-in: real state kept in the BackendStub's tables.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class PropertyEndpoints {

    private final BackendStub stub;
    private int serial;

    PropertyEndpoints(BackendStub stub) {
        this.stub = stub;
        stub.on("UtilityBill/typeList", r -> BackendStub.ok("", stub.table("bill_types")));
        stub.on("UtilityBill/showPropertyInfo", this::showPropertyInfo);
        stub.on("UtilityBill/createNewBillOrder", r -> createBill(r, false));
        stub.on("UtilityBill/createOtherBillOrder", r -> createBill(r, true));
        stub.on("UtilityBill/billLists", r -> BackendStub.ok("", newestFirst(stub.findAll("bills", "user_id", r.param("user_id")))));
        for (String notify : new String[] {"UtilityBillNewAlipay", "UtilityBillNewWeixin", "UtilityBillAlipay",
                "UtilityBillWeixin", "PropertyFeeAlipay", "PropertyFeeWeixin"}) {
            stub.on(notify + "/buy", this::billPaid);
        }
        stub.on("PropertyFee/applyRefund", this::applyRefund);
        stub.on("UtilitiesPayment/utilitiesPaymentList", this::utilityPayments);
        stub.on("UtilitiesPayment/createOrder", this::createUtilityPayment);
        stub.on("UtilitiesPaymentAlipay/buy", this::utilityPaid);
        stub.on("Notice/lists", this::notices);
        stub.on("NoticeDetail/detail", this::noticeDetail);
        stub.on("Announcement/lists", r -> BackendStub.ok("", newestFirst(stub.findAll("announcements", "village_id",
                villageOf(r.param("user_id"))))));
        stub.on("GrabBenefit/lists", this::welfareLists);
        stub.on("GrabBenefit/myWelfare", r -> BackendStub.ok("", newestFirst(stub.findAll("welfare_partakes", "user_id",
                r.param("user_id")))));
        stub.on("GrabBenefit/receiveAward", this::receiveAward);
        stub.on("GrabBenefit/comment", r -> welfareFeedback(r, "3", "评价成功"));
        stub.on("GrabBenefit/complain", r -> welfareFeedback(r, "4", "投诉已提交"));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private synchronized String orderNumber(String prefix) {
        return prefix + System.currentTimeMillis() + (++serial);
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Later rows first (the tables keep insertion order). */
    private static JSONArray newestFirst(List<JSONObject> rows) {
        JSONArray array = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            array.put(rows.get(i));
        }
        return array;
    }

    private String villageOf(String userId) {
        JSONObject user = stub.find("users", "user_id", userId);
        return user == null ? null : user.optString("village_id");
    }

    private JSONObject coins(String userId) throws Exception {
        JSONObject coins = stub.find("property_coins", "user_id", userId);
        if (coins == null) {
            coins = new JSONObject().put("user_id", userId).put("user_cash_fee", "0.00");
            stub.table("property_coins").put(coins);
        }
        return coins;
    }

    // ---- property fee ----

    private JSONObject showPropertyInfo(BackendStub.Request r) throws Exception {
        JSONObject user = stub.find("users", "user_id", r.param("user_id"));
        JSONObject fee = user == null ? null : stub.find("property_fees", "room_id", user.optString("room_id"));
        if (fee == null) {
            return BackendStub.fail("暂无您的房屋物业费信息");
        }
        return BackendStub.ok("", new JSONObject().put("area", fee.getString("area"))
                .put("property_fee", fee.getString("property_fee"))
                .put("user_cash_fee", coins(user.getString("user_id")).getString("user_cash_fee")));
    }

    /** A bill of the chosen cycle: months x fee x area; coins pay part (online order) or all of it (coin order). */
    private JSONObject createBill(BackendStub.Request r, boolean coinsOnly) throws Exception {
        JSONObject user = stub.find("users", "user_id", r.param("user_id"));
        JSONObject type = stub.find("bill_types", "id", r.param("utility_bill_type_id"));
        JSONObject fee = user == null ? null : stub.find("property_fees", "room_id", user.optString("room_id"));
        if (type == null || fee == null) {
            return BackendStub.fail("请选择计费周期");
        }
        double total = BackendStub.toInt(type.getString("deposit_months"), 0) * toDouble(fee.getString("property_fee"))
                * toDouble(fee.getString("area"));
        boolean useCash = coinsOnly || "1".equals(r.param("is_cash"));
        double cash = useCash ? toDouble(r.param("use_cash")) : 0;
        if (cash > toDouble(coins(user.getString("user_id")).getString("user_cash_fee")) + 0.001) {
            return BackendStub.fail("物业币不足");
        }
        if (cash > total + 0.001 || (coinsOnly && Math.abs(cash - total) > 0.001)) {
            return BackendStub.fail("物业币金额不正确");
        }
        JSONObject bill = new JSONObject().put("order_number", orderNumber("P")).put("user_id", user.getString("user_id"))
                .put("utility_bill_type_id", type.getString("id")).put("deposit_months", type.getString("deposit_months"))
                .put("give_months", type.getString("give_months")).put("total", money(total))
                .put("use_cash", money(cash)).put("money", money(total - cash)).put("pay_status", "0")
                .put("create_time", now());
        stub.table("bills").put(bill);
        if (coinsOnly) {
            pay(bill);
        }
        return BackendStub.ok("下单成功", new JSONObject().put("order_number", bill.getString("order_number"))
                .put("money", bill.getString("money")));
    }

    /** Paid: the coins used are taken and the fee end time moves on by the paid and given months. */
    private void pay(JSONObject bill) throws Exception {
        JSONObject coins = coins(bill.getString("user_id"));
        coins.put("user_cash_fee", money(toDouble(coins.getString("user_cash_fee")) - toDouble(bill.getString("use_cash"))));
        JSONObject user = stub.find("users", "user_id", bill.getString("user_id"));
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        long endSeconds = Math.max(toLong(user.optString("utility_bills_end_time")), System.currentTimeMillis() / 1000);
        end.setTimeInMillis(endSeconds * 1000);
        end.add(Calendar.MONTH, BackendStub.toInt(bill.getString("deposit_months"), 0)
                + BackendStub.toInt(bill.getString("give_months"), 0));
        user.put("utility_bills_end_time", String.valueOf(end.getTimeInMillis() / 1000));
        bill.put("pay_status", "1");
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Payment notify: …/buy/user_id/{uid}/order_number|order_id/{no}/… */
    private JSONObject billPaid(BackendStub.Request r) throws Exception {
        String number = r.path.containsKey("order_number") ? r.path.get("order_number") : r.path.get("order_id");
        JSONObject bill = stub.find("bills", "order_number", number);
        if (bill == null || !bill.getString("user_id").equals(r.path.get("user_id"))) {
            return BackendStub.fail("订单不存在");
        }
        if (!"1".equals(bill.getString("pay_status"))) {
            pay(bill);
        }
        return BackendStub.ok("支付成功", "");
    }

    private JSONObject applyRefund(BackendStub.Request r) throws Exception {
        if (stub.find("users", "user_id", r.param("user_id")) == null || r.param("content").trim().isEmpty()) {
            return BackendStub.fail("请输入退款原因");
        }
        stub.table("refund_applications").put(new JSONObject().put("user_id", r.param("user_id"))
                .put("content", r.param("content")).put("create_time", now()).put("status", "0"));
        return BackendStub.ok("退款申请已提交", "");
    }

    // ---- utility payments ----

    private JSONObject utilityPayments(BackendStub.Request r) throws Exception {
        JSONArray mine = new JSONArray();
        JSONArray all = newestFirst(stub.findAll("utility_payments", "user_id", r.param("user_id")));
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (row.getString("utilities_pay_type").equals(r.param("utilities_pay_type"))) {
                mine.put(row);
            }
        }
        int page = Math.max(1, BackendStub.toInt(r.param("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(mine.length(), page * 10); i++) {
            data.put(mine.get(i));
        }
        return BackendStub.ok("", data);
    }

    private JSONObject createUtilityPayment(BackendStub.Request r) throws Exception {
        double amount = toDouble(r.param("payment_money"));
        if (stub.find("users", "user_id", r.param("user_id")) == null || amount <= 0 || r.param("meter_num").isEmpty()) {
            return BackendStub.fail("缴费信息不完整");
        }
        JSONObject row = new JSONObject().put("id", String.valueOf(stub.table("utility_payments").length() + 1))
                .put("user_id", r.param("user_id")).put("order_number", orderNumber("U"))
                .put("utilities_pay_type", r.param("utilities_pay_type")).put("meter_num", r.param("meter_num"))
                .put("payment_money", money(amount)).put("pay_type", r.param("pay_type"))
                .put("pay_status", "0").put("payment_status", "0").put("create_time", now());
        stub.table("utility_payments").put(row);
        return BackendStub.ok("下单成功", new JSONObject().put("order_number", row.getString("order_number"))
                .put("payment_money", row.getString("payment_money")));
    }

    private JSONObject utilityPaid(BackendStub.Request r) throws Exception {
        JSONObject row = stub.find("utility_payments", "order_number", r.path.get("order_number"));
        if (row == null || !row.getString("user_id").equals(r.path.get("user_id"))) {
            return BackendStub.fail("订单不存在");
        }
        row.put("pay_status", "1").put("payment_status", "1");
        return BackendStub.ok("支付成功", "");
    }

    // ---- notices ----

    private boolean noticeRead(String userId, String noticeId) {
        for (JSONObject read : stub.findAll("notice_reads", "user_id", userId)) {
            if (noticeId.equals(read.optString("notice_id"))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject notices(BackendStub.Request r) throws Exception {
        JSONArray data = newestFirst(stub.findAll("notices", "village_id", villageOf(r.param("user_id"))));
        for (int i = 0; i < data.length(); i++) {
            JSONObject notice = new JSONObject(data.getJSONObject(i).toString());
            data.put(i, notice.put("notice_read_status", noticeRead(r.param("user_id"), notice.getString("notice_id")) ? "1" : "0"));
        }
        return BackendStub.ok("", data);
    }

    /** The notice of the user's village; reading it marks it read for the user. */
    private JSONObject noticeDetail(BackendStub.Request r) throws Exception {
        JSONObject notice = stub.find("notices", "notice_id", r.param("notice_id"));
        if (notice == null || !notice.getString("village_id").equals(villageOf(r.param("user_id")))) {
            return BackendStub.fail("通知不存在");
        }
        if (!noticeRead(r.param("user_id"), notice.getString("notice_id"))) {
            stub.table("notice_reads").put(new JSONObject().put("user_id", r.param("user_id"))
                    .put("notice_id", notice.getString("notice_id")));
        }
        return BackendStub.ok("", new JSONObject(notice.toString()).put("notice_read_status", "1"));
    }

    // ---- welfare ----

    private JSONObject partake(String userId, String goodsId) {
        for (JSONObject row : stub.findAll("welfare_partakes", "user_id", userId)) {
            if (goodsId.equals(row.optString("goods_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The village's welfare goods; type "1" with the delivery status once the user received one. */
    private JSONObject welfareLists(BackendStub.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject goods : stub.findAll("welfare_goods", "village_id", villageOf(r.param("user_id")))) {
            JSONObject row = new JSONObject(goods.toString()).put("time", now());
            JSONObject received = partake(r.param("user_id"), goods.getString("id"));
            row.put("type", received == null ? "0" : "1").put("status", received == null ? "0" : received.getString("status"));
            data.put(row);
        }
        return BackendStub.ok("", data);
    }

    private JSONObject receiveAward(BackendStub.Request r) throws Exception {
        JSONObject goods = stub.find("welfare_goods", "id", r.param("goods_id"));
        if (goods == null || stub.find("users", "user_id", r.param("user_id")) == null) {
            return BackendStub.fail("福利不存在");
        }
        if (partake(r.param("user_id"), goods.getString("id")) != null) {
            return BackendStub.fail("您已领取过该福利");
        }
        int left = BackendStub.toInt(goods.getString("num"), 0);
        if (left < 1) {
            return BackendStub.fail("福利已领完");
        }
        goods.put("num", String.valueOf(left - 1));
        stub.table("welfare_partakes").put(new JSONObject()
                .put("id", String.valueOf(stub.table("welfare_partakes").length() + 1))
                .put("user_id", r.param("user_id")).put("goods_id", goods.getString("id"))
                .put("title", goods.getString("title")).put("img_url", goods.getString("img_url"))
                .put("money", goods.getString("money")).put("num", "1").put("time", now())
                .put("status", "0").put("type", "1"));
        return BackendStub.ok("领取成功", "");
    }

    /** Comment (only once delivered) or complaint on the user's own received welfare. */
    private JSONObject welfareFeedback(BackendStub.Request r, String status, String info) throws Exception {
        JSONObject row = stub.find("welfare_partakes", "id", r.param("partake_id"));
        if (row == null || !row.getString("user_id").equals(r.param("user_id"))) {
            return BackendStub.fail("福利不存在");
        }
        if (r.param("content").trim().isEmpty()) {
            return BackendStub.fail("内容不能为空");
        }
        if ("3".equals(status) && !"2".equals(row.getString("status"))) {
            return BackendStub.fail("福利还未派送完成，不能评价");
        }
        row.put("status", status).put("3".equals(status) ? "comment" : "complaint", r.param("content"));
        return BackendStub.ok(info, "");
    }
}
