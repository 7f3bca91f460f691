package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The wallet part of the server stand-in: a user's Xidian balance (xmacc/mysubaccount), the
 * recharge products (common-recharge/products), placing a recharge order (common-recharge/rn/recharge, paid by
 * Alipay or WeChat) and the pay gateway's SDK data for an order (pay-trade-gateway .../recharge). Orders are kept per
 * user, unpaid: nothing here pays one (the pay SDKs are stand-ins that answer "not paid"), so a balance stays 0 unless
 * a test gives one ({@link #setBalance}, a test's own paid path). Tips (RoomApi) are paid from the balance
 * ({@link #spend}). Seed: the products (6, 30 and 98 Xidian at 1 yuan each).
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

    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Map<Long, Double> GIVEN = new HashMap<>();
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
        return null;
    }

    /** Paid orders and what a test gave, less the tips given. */
    public static synchronized double balance(long uid) {
        double total = GIVEN.getOrDefault(uid, 0.0);
        for (Order o : ORDERS.values()) {
            if (o.uid == uid && o.paid) {
                total += o.amount;
            }
        }
        return total - SPENT.getOrDefault(uid, 0.0);
    }

    /** Sets a user's balance, as a paid recharge would (for a test's own paid path). */
    public static synchronized void setBalance(long uid, double amount) {
        GIVEN.merge(uid, amount - balance(uid), Double::sum);
    }

    /** Takes the amount from the user's balance; false (nothing taken) when the balance is short. */
    static synchronized boolean spend(long uid, double amount) {
        if (amount <= 0 || balance(uid) < amount) {
            return false;
        }
        SPENT.merge(uid, amount, Double::sum);
        return true;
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

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
