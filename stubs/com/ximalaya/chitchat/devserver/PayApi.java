package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The wallet and tip part of the server stand-in (issue 18): a user's Xidian balance (xmacc/mysubaccount), the
 * recharge products (common-recharge/products), placing a recharge order (common-recharge/rn/recharge, paid by
 * Alipay or WeChat), the pay gateway's SDK data for an order (pay-trade-gateway .../recharge), the tip panel's
 * data for the users to tip (tip/prepare-info) and a tip (api/v1/tip, paid from the balance). Orders are kept per
 * user, unpaid: nothing here pays one (the pay SDKs are stand-ins that answer "not paid"), so a balance only grows by
 * a paid order and stays 0. Seed: the products (6, 30 and 98 Xidian at 1 yuan each) and the tip settings of the
 * seed file's user 200001, the only one who takes tips (a tip item at 1 Xidian, quantities 1, 6, 10, 66, 100, 520).
 */
public final class PayApi implements DevServer.Part {

    /** A recharge order as kept. */
    public static final class Order {
        public final String orderNo;
        public final long uid;
        public final long itemId;
        public final int quantity;
        public final double amount;
        boolean paid;

        Order(String orderNo, long uid, long itemId, int quantity, double amount) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.itemId = itemId;
            this.quantity = quantity;
            this.amount = amount;
        }

        public boolean isPaid() {
            return paid;
        }
    }

    private static final double[] PRODUCTS = {6, 30, 98};
    private static final long PRODUCT_ITEM_BASE = 7001;
    private static final long[] TIP_ENABLED = {200001};
    private static final int[] TIP_QUANTITIES = {1, 6, 10, 66, 100, 520};
    private static final long TIP_ITEM_BASE = 8001;

    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final List<JsonObject> TIPS = new ArrayList<>();
    private static final Map<Long, Double> SPENT = new HashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(6000);

    /** The recharge orders placed so far, oldest first (for tests). */
    public static synchronized List<Order> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.matches(".*/xmacc/mysubaccount/v4/\\d+$")) {
            return callerUid == 0 ? DevServer.error(1, "未登录") : account(callerUid);
        }
        if (path.endsWith("/common-recharge/products")) {
            return products(params);
        }
        if (path.endsWith("/common-recharge/rn/recharge")) {
            return placeOrder(params, callerUid);
        }
        if (path.endsWith("/pay-trade-gateway/recharge")) {
            return sdkInfo(params, callerUid);
        }
        if (path.endsWith("/api/v1/tip/prepare-info")) {
            return callerUid == 0 ? DevServer.error(1, "未登录") : tipPrepare(params, callerUid);
        }
        if (path.endsWith("/api/v1/tip")) {
            return tip(params, callerUid);
        }
        return null;
    }

    /** Paid orders less the tips given. */
    private static synchronized double balance(long uid) {
        double total = 0;
        for (Order o : ORDERS.values()) {
            if (o.uid == uid && o.paid) {
                total += o.amount;
            }
        }
        return total - SPENT.getOrDefault(uid, 0.0);
    }

    /** WalletBalance's shape: account "100" (Android), balance "0" (Xidian) with its amount. */
    private static JsonObject account(long uid) {
        JsonObject xidian = new JsonObject();
        xidian.addProperty("amount", balance(uid));
        xidian.addProperty("statusId", 1);
        JsonObject android = new JsonObject();
        android.add("0", xidian);
        JsonObject o = DevServer.ok();
        o.add("100", android);
        return o;
    }

    private static JsonObject products(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < PRODUCTS.length; i++) {
            JsonObject coin = new JsonObject();
            coin.addProperty("itemId", PRODUCT_ITEM_BASE + i);
            coin.addProperty("categoryId", 160);
            coin.addProperty("templateId", parseLong(p.get("templateId")));
            coin.addProperty("price", PRODUCTS[i]);
            coin.addProperty("virtualRechargeAmount", PRODUCTS[i]);
            coin.addProperty("virtualGiftAmount", 0);
            list.add(coin);
        }
        JsonObject o = DevServer.ok();
        o.add("data", list);
        return o;
    }

    /** A recharge order of a product (quantity 1) for the signed-in user, offered to Alipay and WeChat, unpaid. */
    private static synchronized JsonObject placeOrder(Map<String, String> p, long callerUid) {
        JsonObject o = new JsonObject();
        if (callerUid == 0) {
            o.addProperty("code", 401);
            o.addProperty("message", "未登录");
            return o;
        }
        long itemId = parseLong(p.get("itemId"));
        int index = (int) (itemId - PRODUCT_ITEM_BASE);
        int quantity = (int) parseLong(p.get("quantity"));
        if (index < 0 || index >= PRODUCTS.length || quantity != 1) {
            o.addProperty("code", 400);
            o.addProperty("message", "充值商品不存在");
            return o;
        }
        String orderNo = "R" + NEXT_ID.incrementAndGet();
        double amount = PRODUCTS[index];
        ORDERS.put(orderNo, new Order(orderNo, callerUid, itemId, quantity, amount));
        DevServer.log("recharge order " + orderNo + " of " + callerUid + ": " + amount + " Xidian, unpaid");
        JsonArray channels = new JsonArray();
        for (String[] c : new String[][]{{"ALIPAY", "ALIPAY_APP"}, {"WXPAY", "WXPAY_APP"}}) {
            JsonObject ch = new JsonObject();
            ch.addProperty("orgCode", c[0]);
            ch.addProperty("payMethod", c[1]);
            ch.addProperty("signature", Integer.toHexString((orderNo + c[1]).hashCode()));
            channels.add(ch);
        }
        JsonObject order = new JsonObject();
        order.addProperty("outOrderNo", orderNo);
        order.addProperty("productName", (int) amount + "喜点");
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("orderAmount", amount);
        order.addProperty("awardAmount", "0");
        order.addProperty("busiAccId", String.valueOf(callerUid));
        order.addProperty("accountType", "6");
        order.addProperty("charset", "UTF-8");
        order.add("rechargeChannelDtoList", channels);
        JsonArray data = new JsonArray();
        data.add(order);
        o.addProperty("code", 200);
        o.add("data", data);
        return o;
    }

    /** The pay SDK's data for an order of the caller: Alipay's order string, or WeChat's prepay fields. */
    private static synchronized JsonObject sdkInfo(Map<String, String> p, long callerUid) {
        Order order = ORDERS.get(p.get("out_order_no"));
        if (order == null || order.uid != callerUid) {
            return DevServer.error(1, "订单不存在");
        }
        String method = p.get("pay_method");
        JsonObject o = DevServer.ok();
        if (method != null && method.startsWith("WXPAY")) {
            o.addProperty("appId", "wx-devserver");
            o.addProperty("partnerId", "devserver");
            o.addProperty("prepayId", "prepay-" + order.orderNo);
            o.addProperty("nonceStr", Long.toHexString(NEXT_ID.incrementAndGet()));
            o.addProperty("packageValue", "Sign=WXPay");
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("sign", Integer.toHexString(order.orderNo.hashCode()));
        } else {
            o.addProperty("payInfo", "out_trade_no=" + order.orderNo + "&total_amount=" + order.amount);
        }
        return o;
    }

    /** The tip panel: the caller's balance and the tip settings of each asked user that takes tips. */
    private static JsonObject tipPrepare(Map<String, String> p, long callerUid) {
        JsonArray items = new JsonArray();
        for (String s : (p.get("uids") == null ? "" : p.get("uids")).split(",")) {
            long uid = parseLong(s);
            for (int i = 0; i < TIP_ENABLED.length; i++) {
                if (TIP_ENABLED[i] == uid && uid != callerUid) {
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", uid);
                    item.addProperty("itemId", TIP_ITEM_BASE + i);
                    item.addProperty("unitPrice", "1");
                    JsonArray q = new JsonArray();
                    for (int n : TIP_QUANTITIES) {
                        q.add(n);
                    }
                    item.add("quantityOptions", q);
                    items.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", new java.text.DecimalFormat("0.##").format(balance(callerUid)));
        data.addProperty("uid", callerUid);
        data.add("userItems", items);
        JsonObject o = DevServer.ok();
        o.add("data", data);
        return o;
    }

    /** A tip (JSON body: uid, itemId, quantity ...) paid from the caller's balance; refused when it is short. */
    private static synchronized JsonObject tip(Map<String, String> p, long callerUid) {
        if (callerUid == 0) {
            return DevServer.error(1, "未登录");
        }
        JsonObject body;
        try {
            body = p.containsKey(DevServer.RAW_BODY) ? JsonParser.parseString(p.get(DevServer.RAW_BODY)).getAsJsonObject()
                    : JsonParser.parseString(new com.google.gson.Gson().toJson(p)).getAsJsonObject();
        } catch (Exception e) {
            return DevServer.error(1, "参数错误");
        }
        long to = body.has("uid") ? body.get("uid").getAsLong() : 0;
        long itemId = body.has("itemId") ? body.get("itemId").getAsLong() : 0;
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 0;
        int index = (int) (itemId - TIP_ITEM_BASE);
        if (index < 0 || index >= TIP_ENABLED.length || TIP_ENABLED[index] != to || quantity <= 0) {
            return DevServer.error(1, "该用户暂未开通赞赏功能");
        }
        if (balance(callerUid) < quantity) {
            return DevServer.error(2, "余额不足");
        }
        SPENT.merge(callerUid, (double) quantity, Double::sum);
        JsonObject t = body.deepCopy();
        t.addProperty("fromUid", callerUid);
        TIPS.add(t);
        return DevServer.ok();
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
