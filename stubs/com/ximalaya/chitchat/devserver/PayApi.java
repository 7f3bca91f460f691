package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay side's part of the server stand-in (issue 15, a room's tips): a user's coin balance (the wallet's
 * xmacc/mysubaccount answer: account "100" (Android), balance "0" (coins), its amount) and the recharge products the
 * recharge sheet lists (common-recharge/products). Nothing is paid here: every balance is 0 unless a test sets one
 * ({@link #setBalance}); placing a recharge order has no answer (the app's pay request is refused). Tips spend from
 * the balance ({@link #spend}, by RoomApi). The products (6, 30, 68 coins at one yuan a coin) are this stand-in's
 * catalogue.
 */
public final class PayApi implements DevServer.Part {
    private static final int[] PRODUCTS = {6, 30, 68};
    private static final Map<Long, Double> BALANCES = new ConcurrentHashMap<>();

    /** The user's coin balance. */
    public static double balance(long uid) {
        return BALANCES.getOrDefault(uid, 0d);
    }

    /** Sets a user's coin balance, as a paid recharge would (for a test's own paid path). */
    public static void setBalance(long uid, double amount) {
        BALANCES.put(uid, amount);
    }

    /** Takes the amount from the user's balance; false (nothing taken) when the balance is short. */
    static synchronized boolean spend(long uid, double amount) {
        double balance = balance(uid);
        if (amount <= 0 || balance < amount) {
            return false;
        }
        BALANCES.put(uid, balance - amount);
        return true;
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, long callerUid) {
        if (path.contains("/xmacc/mysubaccount/v4/")) {
            JsonObject coins = new JsonObject();
            coins.addProperty("amount", balance(callerUid));
            coins.addProperty("statusId", 1);
            JsonObject android = new JsonObject();
            android.add("0", coins);
            JsonObject o = DevServer.ok();
            o.add("100", android);
            return o;
        }
        if (path.endsWith("/common-recharge/products")) {
            JsonArray products = new JsonArray();
            for (int i = 0; i < PRODUCTS.length; i++) {
                JsonObject product = new JsonObject();
                product.addProperty("itemId", 1000 + i);
                product.addProperty("categoryId", 1);
                product.addProperty("templateId", parseLong(p.get("templateId")));
                product.addProperty("price", PRODUCTS[i]);
                product.addProperty("virtualRechargeAmount", PRODUCTS[i]);
                product.addProperty("virtualGiftAmount", 0);
                products.add(product);
            }
            JsonObject o = DevServer.ok();
            o.add("data", products);
            return o;
        }
        return null;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
