/*
 * Collects one JSON record per SIM (slot, ICCID, IMSI, carrier, country) and removes records with
 * identical text. On API 22 and up it reads active subscriptions from SubscriptionManager, which
 * needs READ_PHONE_STATE. Below 22 it queries the telephony siminfo provider, or, when the query
 * returns a null cursor, calls TelephonyManager methods by reflection for each slot. IMSI per
 * subscription comes from a reflective getSubscriberId call. Exceptions are logged and skipped, so
 * the result can be an empty list.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimUtils {


    private static final String TAG = "SimUtils";

    /**
     * Every record is followed by "|", including the last; no records gives "".
     */
    public static String getSimMultiInfo() {
        List<JSONObject> li = getSimMultiInfoList();
        StringBuilder sb = new StringBuilder();

        for (JSONObject json : li) {
            sb.append(json.toString());
            sb.append("|");
        }

        return sb.toString();
    }

    public static List<JSONObject> getSimMultiInfoList() {

        // One SimDetail is reused for every row; toJson copies its fields into a new JSONObject
        // each time, so later rows do not change entries already added.
        SimDetail m = new SimDetail();

        List<JSONObject> li = new ArrayList<JSONObject>();

        if (Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager sManager = (SubscriptionManager) XmAppHelper.getApplication().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (sManager != null) {
                List<SubscriptionInfo> mList = null;
                // Without the permission mList stays null and this branch adds no records.
                if (OsUtils.checkPermission(android.Manifest.permission.READ_PHONE_STATE)) {
                    try {
                        mList = sManager.getActiveSubscriptionInfoList();
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage());
                    }
                }
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        SubscriptionInfo sInfo = mList.get(i);
                        m.subid = sInfo.getSubscriptionId();
                        // getCarrierName returns a CharSequence, hence the cast to String.
                        m.mCarrierName = (String) sInfo.getCarrierName();
                        m.iccid = sInfo.getIccId();
                        m.slot = sInfo.getSimSlotIndex();
                        m.mCountryIso = sInfo.getCountryIso();

                        try {
                            m.imsi = getImsiX(m.subid);
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage());
                        }

                        li.add(m.toJson());

                    }
                }
            }

        }


        // Exclusive with the branch above, so exactly one collection path runs per call.
        if (Build.VERSION.SDK_INT < 22) {
            Uri uri = Uri.parse("content://telephony/siminfo");
            ContentResolver cr = XmAppHelper.getApplication().getContentResolver();

            try {
                Cursor cursor = cr.query(uri, new String[]{
                        "_id", "icc_id", "sim_id", "carrier_name", " mcc", "mnc"
                }, null, null, null);
                if (cursor != null) {
                    try {
                    while (cursor.moveToNext()) {
                        int nameIdx = cursor.getColumnIndex("carrier_name");
                        int idx2 = cursor.getColumnIndex("icc_id");
                        int sid = cursor.getColumnIndex("sim_id");
                        // Country is filled from the mcc column, and slot from sim_id.
                        int cid = cursor.getColumnIndex("mcc");
                        int subid = cursor.getColumnIndex("_id");


                        m.mCarrierName = cursor.getString(nameIdx);
                        m.iccid = cursor.getString(idx2);
                        m.slot = cursor.getInt(sid);
                        m.mCountryIso = cursor.getString(cid);
                        m.subid = cursor.getInt(subid);


                        try {
                            m.imsi = getImsiX(m.subid);
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage());
                        }


                        li.add(m.toJson());
                    }
                    } finally {
                        // Closes the cursor even when reading a row throws.
                        cursor.close();
                    }
                } else {
                    // Below API 22 getSimCount skips its SubscriptionManager branch and returns
                    // its default of 1, so only slot 0 is probed here.
                    int simCount = getSimCount();


                    for (int count = 0; count < simCount; count++) {
                        li.add(getReflexSimInfo(count));
                    }


                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }

        }


        return removeDuplicateJsonWithOrder(li);
    }

    /**
     * Keeps the first of any records whose JSON text is equal, preserving order; e.g. [A, B, A]
     * becomes [A, B]. Lookups in the seen list make it quadratic, which is fine for a handful of
     * SIMs.
     */
    private static List<JSONObject> removeDuplicateJsonWithOrder(List<JSONObject> list) {
        List<String> seen = new ArrayList<String>();
        List<JSONObject> newList = new ArrayList<JSONObject>();
        for (JSONObject json : list) {
            String key = json.toString();
            if (!seen.contains(key)) {
                seen.add(key);
                newList.add(json);
            }
        }
        return newList;
    }

    /**
     * The slot index doubles as the id passed to each reflective getter; any getter that fails
     * gives "", so partial records are still returned.
     */
    private static JSONObject getReflexSimInfo(int index) {
        SimDetail m = new SimDetail();
        m.slot = index;

        try {
            m.imsi = getReflexMethodWithId("getSubscriberId", String.valueOf(m.slot));
            m.mCarrierName = getReflexMethodWithId("getSimOperatorNameForPhone", String.valueOf(m.slot));
            m.mCountryIso = getReflexMethodWithId("getSimCountryIso", String.valueOf(m.slot));
            m.iccid = getReflexMethodWithId("getSimSerialNumber", String.valueOf(m.slot));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        return m.toJson();
    }

    /**
     * Defaults to 1 when the API is below 22, the service is missing or the call throws; otherwise
     * it is the maximum number of active subscriptions the device supports.
     */
    public static int getSimCount() {
        int count = 1;

        try {
            if (Build.VERSION.SDK_INT >= 22) {
                Object sManager = SystemServiceManager.getSystemService(XmAppHelper.getApplication(), Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (sManager != null) {

                    count = ((SubscriptionManager) sManager).getActiveSubscriptionInfoCountMax();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        return count;
    }

    /**
     * Uses the int overload of getSubscriberId above API 21 and the long overload on API 21; on
     * older APIs, or when reflection throws, it returns null.
     */
    private static String getImsiX(int subs) {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(XmAppHelper.getApplication());

        String result = null;

        try {
            Class clazz = Class.forName("android.telephony.TelephonyManager");

            if (Build.VERSION.SDK_INT > 21) {
                Method method = clazz.getMethod("getSubscriberId", new Class[]{
                        Integer.TYPE
                });
                result = (String) method.invoke(tm, new Object[]{
                        subs
                });
            } else if (Build.VERSION.SDK_INT == 21) {
                Method method = clazz.getMethod("getSubscriberId", new Class[]{
                        Long.TYPE
                });
                result = (String) method.invoke(tm, new Object[]{
                        (long) subs
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }


        return result;
    }

    /**
     * Keeps the first occurrence of each element by equals, in order; e.g. [1, 2, 1, 3] gives [1,
     * 2, 3]. Also quadratic because of contains.
     */
    public static <E> List<E> removeDuplicateWithOrder(List<E> list) {
        List<E> newList = new ArrayList<E>();
        for (Iterator<E> iter = list.iterator(); iter.hasNext(); ) {
            E element = iter.next();
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }
        return newList;
    }


    /**
     * Looks up methodName(int) on the runtime class of the TelephonyManager and converts id to
     * Integer when the parameter is int. A non-numeric id, a missing method or a null result all
     * end as "".
     */
    private static String getReflexMethodWithId(String methodName, String id) {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(XmAppHelper.getApplication());

        String rs = null;

        try {
            Class clz = Class.forName(tm.getClass().getName());
            Method method = clz.getMethod(methodName, new Class[]{Integer.TYPE});
            Class[] parameterTypes = method.getParameterTypes();
            Object[] objArr2 = new Object[parameterTypes.length];
            if (parameterTypes[0].getSimpleName().equals("int")) {
                objArr2[0] = Integer.valueOf(id);
            } else {
                objArr2[0] = id;
            }

            Object rs_obj = method.invoke(tm, objArr2);
            if (rs_obj != null) {
                rs = rs_obj.toString();
            }

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        if (rs == null) rs = "";
        return rs;
    }

    /**
     * Defaults mark unknown values: slot -1 and empty strings. subid is used only to look up the
     * IMSI and is not written to the JSON.
     */
    static class SimDetail {
        private int subid;
        private int slot = -1;
        private String imsi = "";
        private String mCarrierName = "";
        private CharSequence iccid = "";
        private String mCountryIso = "";

        private JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("slot", slot);
                json.put("iccid", iccid);
                json.put("imsi", imsi);
                json.put("carrier", mCarrierName);
                json.put("country", mCountryIso);
            } catch (JSONException e) {
                // On a put failure the object keeps any keys already added and also gets a
                // "null":"null" marker.
                try {
                    json.put("null", "null");
                } catch (JSONException e1) {
                    Logger.e(TAG, e1.getMessage());
                }
            }
            return json;
        }
    }

}
