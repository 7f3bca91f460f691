/*
 * Runs an automatic recharge as a chain of asynchronous HTTP calls, each step started from the
 * previous step's success callback. A status request decides whether recharge is allowed; if so,
 * the user sees a toast and an engage request is posted. The order number it returns is then
 * polled for its result up to three times, one second apart. Every exit, success or failure, is
 * reported through AutoRechargeResultProcesser, which applies the caller's toast settings and
 * result callback.
 */
package com.ximalaya.ting.android.host.manager.autoRecharge;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRechargeManager
{
    /**
     * Passed as the extra object to processFailResult only when the status check ends without
     * starting a recharge, letting callers tell that case apart from a recharge that was tried and
     * failed.
     */
    public static final String OPTIONAL_INFO_HAS_NO_RECHARGE = "AutoRechargeManager.OPTIONAL_INFO_HAS_NO_RECHARGE";

    public static AutoRechargeManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private AutoRechargeManager()
    {
    }

    /**
     * Public entry point; a null caller returns with no request and no callback, otherwise the
     * status check starts the chain.
     */
    public void checkAndTryToRecharge(AutoRechargeCaller caller)
    {
        if (caller == null)
        {
            return;
        }
        checkIsAbleToAutoRecharge(caller);
    }

    private void checkIsAbleToAutoRecharge(AutoRechargeCaller caller)
    {
        if (caller == null)
        {
            return;
        }
        CommonRequestM.baseGetRequest(UrlConstants.getInstanse().getAutoRechargeStatusUrl(), new HashMap<String, String>(), new IDataCallBack<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                if (response != null)
                {
                    JSONObject jsonObject;
                    try
                    {
                        jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Recharge starts only when data.status is exactly 1; a missing status
                        // reads as -1, and any other value falls through to the failure report
                        // below.
                        if (data != null && data.has("status") && 1 == data.optInt("status", -1))
                        {
                            int amount = data.optInt("amount", -1);  //充值金额
                            // A missing amount reads as -1 and gives the generic message; an
                            // amount of 30 puts 30 into the toast text.
                            CustomToast.showToast(-1 == amount ? "正在为你免密充值~" : "正在为你免密充值" + amount + "元~");
                            doAutoRecharge(caller);
                            return;
                        }
                    } catch (JSONException e)
                    {
                        // Unparsable JSON is reported the same way as a status that does not allow
                        // recharge.
                        AutoRechargeResultProcesser.processFailResult(caller, 0, null, OPTIONAL_INFO_HAS_NO_RECHARGE);
                        return;
                    }
                }
                AutoRechargeResultProcesser.processFailResult(caller, 0, null, OPTIONAL_INFO_HAS_NO_RECHARGE);
            }

            @Override
            public void onError(int i, String s)
            {
                AutoRechargeResultProcesser.processFailResult(caller, i, s, OPTIONAL_INFO_HAS_NO_RECHARGE);
            }
        }, new CommonRequestM.IRequestCallBack<String>()
        {
            @Override
            public String success(String s) throws Exception
            {
                return s;
            }
        });
    }

    private void doAutoRecharge(AutoRechargeCaller caller)
    {
        if (caller == null)
        {
            return;
        }

        Map<String, String> param = new HashMap<>();
        // Only a Map stored under the key params in caller.params is copied into the POST body,
        // through an unchecked cast; otherwise a single signature entry with a null value is sent.
        if (caller.params != null && caller.params.containsKey("params") && caller.params.get("params") instanceof Map)
        {
            param.putAll((Map<? extends String, ? extends String>) caller.params.get("params"));
        } else
        {
            param.put("signature", null);
        }
        CommonRequestM.basePostRequest(UrlConstants.getInstanse().getEngageAutoRechargeUrl(), param, new IDataCallBack<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                if (response != null)
                {
                    JSONObject jsonObject;
                    try
                    {
                        jsonObject = new JSONObject(response);
                        // A body without data, like a null body, falls through to the failure
                        // toast and report below; from here on, failures carry no extra object.
                        if (jsonObject.has("data"))
                        {
                            // optString turns a non-string data value into text, so a numeric 123
                            // becomes the order number 123.
                            String orderId = jsonObject.optString("data");
                            // Three attempts: polls run with 3, 2 and 1 left, and the call with 0
                            // reports failure without a request.
                            requestAutoRechargeResult(caller, orderId, 3);
                            return;
                        }
                    } catch (JSONException e)
                    {
                        CustomToast.showFailToast("抱歉，免密充值失败了");
                        AutoRechargeResultProcesser.processFailResult(caller, 0, null, null);
                        return;
                    }
                }
                CustomToast.showFailToast("抱歉，免密充值失败了");
                AutoRechargeResultProcesser.processFailResult(caller, 0, null, null);
            }

            @Override
            public void onError(int i, String s)
            {
                CustomToast.showFailToast("抱歉，免密充值失败了");
                AutoRechargeResultProcesser.processFailResult(caller, i, s, null);
            }
        }, new CommonRequestM.IRequestCallBack<String>()
        {
            @Override
            public String success(String s) throws Exception
            {
                return s;
            }
        });
    }

    private void requestAutoRechargeResult(final AutoRechargeCaller caller, final String orderId, final int validTimes)
    {
        if (caller == null)
        {
            return;
        }

        // Out of attempts: a failure toast and report replace another poll.
        if (validTimes <= 0)
        {
            CustomToast.showFailToast("抱歉，免密充值失败了");
            AutoRechargeResultProcesser.processFailResult(caller, 0, null, null);
            return;
        }
        final Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // Cancelling first lets the timer's thread end after this single task; the running
                // task itself still completes.
                timer.cancel();
                Map<String, String> param = new HashMap<>();
                // The order number goes both into the result URL builder and into the query
                // parameters.
                param.put("orderNo", orderId);
                CommonRequestM.baseGetRequest(UrlConstants.getInstanse().getAutoRechargeResultUrl(orderId), param,
                        new IDataCallBack<String>()
                        {
                            @Override
                            public void onSuccess(String response)
                            {
                                if (response != null)
                                {
                                    JSONObject jsonObject;
                                    try
                                    {
                                        jsonObject = new JSONObject(response);
                                        // Only data equal to 2 counts as success; any other value,
                                        // a null body, a parse error or a network error uses up
                                        // one attempt and schedules the next poll.
                                        if (jsonObject.has("data") && 2 == jsonObject.optInt("data"))
                                        {
                                            AutoRechargeResultProcesser.processSuccessResult(caller, null);
                                            return;
                                        }
                                    } catch (JSONException e)
                                    {
                                        requestAutoRechargeResult(caller, orderId, validTimes - 1);
                                        return;
                                    }
                                }
                                requestAutoRechargeResult(caller, orderId, validTimes - 1);
                            }

                            @Override
                            public void onError(int i, String s)
                            {
                                requestAutoRechargeResult(caller, orderId, validTimes - 1);
                            }
                        }, new CommonRequestM.IRequestCallBack<String>()
                        {
                            @Override
                            public String success(String s) throws Exception
                            {
                                return s;
                            }
                        });
            }
        };
        // Each poll waits 1000 ms, so three polls finish no sooner than three seconds after the
        // order is created.
        timer.schedule(task, 1000L);
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates one
     * instance without explicit locking.
     */
    private static class SingletonHolder
    {
        private static final AutoRechargeManager INSTANCE = new AutoRechargeManager();
    }
}
