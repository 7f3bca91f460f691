/*
 * AspectJ around-advice that intercepts several TelephonyManager and SubscriptionManager getters
 * and serves their results from static fields. Each @Around advice has a static wrap method for
 * direct callers, and the pair shares one cache field that starts at a sentinel: UN_INIT, -1, or a
 * boolean flag for the subscription list. The real getter runs only while the cache holds the
 * sentinel or isNeedUpdate() is true. On MIUI 12 that means one successful fetch at most;
 * elsewhere every call goes through. Exceptions from the real call are swallowed, so the previous
 * cached value, possibly the sentinel, is returned.
 */
package com.ximalaya.ting.android.host.util.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TelephonyManagerAspectJ {

   /**
    * Sentinel meaning the value has not been fetched yet; it is compared with equals, so only this
    * exact text keeps a field uninitialized.
    */
   public static final String UN_INIT = "un_init";
   private static final int INT_UN_INIT = -1;

   public static String sDeviceId = UN_INIT;
   public static String sIMEI = UN_INIT;
   public static String sSubscriberId = UN_INIT;

   // 非 MIUI 12 时每次都重新获取，MIUI 12 上只获取一次并使用缓存值
   public static boolean isNeedUpdate(){
       return !DeviceUtil.isMiui12();
   }

   // 以下是 getLine1Number 的处理方式
    private static String sLine1Number = UN_INIT;
   @SuppressLint("MissingPermission")
   @Around("call(public String android.telephony.TelephonyManager.getLine1Number(..)) && target(android.telephony.TelephonyManager)")
   public String getLine1Number(ProceedingJoinPoint joinPoint) throws Throwable {
       // If the real getter returns null, the field becomes null, which no longer equals UN_INIT,
       // so on MIUI 12 that null is cached and returned from then on.
       if (UN_INIT.equals(sLine1Number) || isNeedUpdate()){
           try {
               // Proceeding with the original arguments invokes the intercepted getter itself.
               sLine1Number = (String) joinPoint.proceed(joinPoint.getArgs());
           } catch (Throwable t) {
               if (ConstantsOpenSdk.isDebug){
                   t.printStackTrace();
               }
           }
       }
       // Logs on every call, cached hits included.
       Logger.i("cf_test","hook sLine1Number");
       return sLine1Number;
   }
    /**
     * Shares sLine1Number with the advice above, so whichever path fetches first fills the cache
     * for both.
     */
    public static String wrapGetLine1Number(TelephonyManager telephonyManager) {
        if (UN_INIT.equals(sLine1Number) || isNeedUpdate()){
            try {
                sLine1Number = telephonyManager.getLine1Number();
            } catch (Throwable t) {
                // Unlike the advice, this prints the stack trace in release builds too.
                t.printStackTrace();
            }
        }
        Logger.i("cf_test","hook sLine1Number");
        return sLine1Number;
    }

   // 以下是 getDeviceSoftwareVersion 的处理方式
    private static String sDeviceSoftwareVersion = UN_INIT;
    @SuppressLint("MissingPermission")
   @Around("call(public String android.telephony.TelephonyManager.getDeviceSoftwareVersion(..)) && target(android.telephony.TelephonyManager)")
   public String getDeviceSoftwareVersion(ProceedingJoinPoint joinPoint) throws Throwable {
       if (UN_INIT.equals(sDeviceSoftwareVersion) || isNeedUpdate()) {
           try {
               sDeviceSoftwareVersion = (String) joinPoint.proceed(joinPoint.getArgs());
           } catch (Throwable t) {
               if (ConstantsOpenSdk.isDebug){
                   t.printStackTrace();
               }
           }
       }
       Logger.i("cf_test","hook sDeviceSoftwareVersion:_____" + sDeviceSoftwareVersion);
       return sDeviceSoftwareVersion;
   }
    public static String wrapGetDeviceSoftwareVersion(TelephonyManager telephonyManager) {
        if (UN_INIT.equals(sDeviceSoftwareVersion) || isNeedUpdate()) {
            try {
                sDeviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Logger.i("cf_test","hook sDeviceSoftwareVersion:_____" + sDeviceSoftwareVersion);
        return sDeviceSoftwareVersion;
    }

   // 以下是 getDataNetworkType 的处理方式
    private static String sDataNetworkType = UN_INIT;
    @SuppressLint("MissingPermission")
   @Around("call(public String android.telephony.TelephonyManager.getDataNetworkType(..)) && target(android.telephony.TelephonyManager)")
   public String getDataNetworkType(ProceedingJoinPoint joinPoint) throws Throwable {
       if (UN_INIT.equals(sDataNetworkType) || isNeedUpdate()) {
           try {
               sDataNetworkType = (String) joinPoint.proceed(joinPoint.getArgs());
           } catch (Throwable t) {
               if (ConstantsOpenSdk.isDebug){
                   t.printStackTrace();
               }
           }
       }
       Logger.i("cf_test","hook sDataNetworkType:_____" + sDataNetworkType);
       return sDataNetworkType;
   }
    /**
     * Returns the value fetched in this call, not the cache: when no fetch happens, or the SDK is
     * below 24, the result is -1 even if sDataNetworkType already holds a value.
     */
    public static int wrapGetDataNetworkType(TelephonyManager telephonyManager) {
        int dataNetworkType = INT_UN_INIT;
        if (UN_INIT.equals(sDataNetworkType) || isNeedUpdate()) {
            try {
                if (Build.VERSION.SDK_INT >= 24)   {
                    dataNetworkType = telephonyManager.getDataNetworkType();
                    // Stored as decimal text, so 13 becomes "13" and the String field shared with
                    // the advice keeps one type.
                    sDataNetworkType = "" + dataNetworkType;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Logger.i("cf_test","hook sDataNetworkType:_____" + sDataNetworkType);
        return dataNetworkType;
    }

   // 以下是 getDataNetworkTypeForSubscriber 的处理方式
    private static String sDataNetworkTypeForSubscriber = UN_INIT;
   @Around("call(public String android.telephony.TelephonyManager.getDataNetworkTypeForSubscriber(..)) && target(android.telephony.TelephonyManager)")
   public String getDataNetworkTypeForSubscriber(ProceedingJoinPoint joinPoint) throws Throwable {
       if (UN_INIT.equals(sDataNetworkTypeForSubscriber) || isNeedUpdate()) {
           try {
               sDataNetworkTypeForSubscriber = (String) joinPoint.proceed(joinPoint.getArgs());
           } catch (Throwable t) {
               if (ConstantsOpenSdk.isDebug){
                   t.printStackTrace();
               }
           }
       }
       Logger.i("cf_test","hook sDataNetworkTypeForSubscriber:_____" + sDataNetworkTypeForSubscriber);
       return sDataNetworkTypeForSubscriber;
   }

   // 以下是 getNetworkType 的处理方式
    private static int sNetworkTypeById = INT_UN_INIT;
    @SuppressLint("MissingPermission")
   @Around("call(public int android.telephony.TelephonyManager.getNetworkType(int)) && target(android.telephony.TelephonyManager)")
   public int getNetworkTypeById(ProceedingJoinPoint joinPoint) throws Throwable {
       // The int cache uses -1 as its sentinel instead of UN_INIT.
       if (INT_UN_INIT == sNetworkTypeById || isNeedUpdate()) {
           try {
               // The result is unboxed from Integer, so a null return throws inside the try and
               // leaves the previous value.
               sNetworkTypeById = (Integer) joinPoint.proceed(joinPoint.getArgs());
           } catch (Throwable t) {
               if (ConstantsOpenSdk.isDebug){
                   t.printStackTrace();
               }
           }
       }
       Logger.i("cf_test","hook sNetworkTypeById:_____" + sNetworkTypeById);
       return sNetworkTypeById;
   }
    public static int wrapGetNetworkType(TelephonyManager telephonyManager) {
        if (INT_UN_INIT == sNetworkTypeById || isNeedUpdate()) {
            try {
                // Calls the no-argument getNetworkType() while the advice matches
                // getNetworkType(int), yet both read and write sNetworkTypeById.
                sNetworkTypeById = telephonyManager.getNetworkType();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Logger.i("cf_test","hook sNetworkTypeById:_____" + sNetworkTypeById);
        return sNetworkTypeById;
    }

    // 以下是 SimSerialNumber 的处理方式
    private static String sSimSerialNumber = UN_INIT;
   @SuppressLint("MissingPermission")
   @Around("call(public String android.telephony.TelephonyManager.getSimSerialNumber(..)) && target(android.telephony.TelephonyManager)")
   public String getSimSerialNumber(ProceedingJoinPoint joinPoint) throws Throwable {
       if (UN_INIT.equals(sSimSerialNumber) || isNeedUpdate()) {
           try {
               sSimSerialNumber = (String) joinPoint.proceed(joinPoint.getArgs());
           } catch (Throwable t) {
               if (ConstantsOpenSdk.isDebug){
                   t.printStackTrace();
               }
           }
       }
       Logger.i("cf_test","hook sSimSerialNumber");
       return sSimSerialNumber;
   }
    public static String wrapGetSimSerialNumber(TelephonyManager telephonyManager) {
        if (UN_INIT.equals(sSimSerialNumber) || isNeedUpdate()) {
            try {
                sSimSerialNumber = telephonyManager.getSimSerialNumber();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Logger.i("cf_test","hook sSimSerialNumber");
        return sSimSerialNumber;
    }

    private static boolean sHasInitActiveSubscriptionInfoList = false;
    private static List<SubscriptionInfo> sActiveSubscriptionInfoList;
    @Around("call(public java.util.List<android.telephony.SubscriptionInfo> android.telephony.SubscriptionManager.getActiveSubscriptionInfoList(..)) && target(android.telephony.SubscriptionManager)")
    public List<SubscriptionInfo> getActiveSubscriptionInfoList(ProceedingJoinPoint joinPoint) throws Throwable {
        if ((!sHasInitActiveSubscriptionInfoList) || isNeedUpdate()){
            // The flag is set before the call, so a throwing call still counts as initialized and,
            // on MIUI 12, leaves the list null for the rest of the process.
            sHasInitActiveSubscriptionInfoList = true;
            try {
                sActiveSubscriptionInfoList = (List<SubscriptionInfo>) joinPoint.proceed(joinPoint.getArgs());
            } catch (Throwable t) {
                if (ConstantsOpenSdk.isDebug){
                    t.printStackTrace();
                }
            }
        }
        // May be null if the fetch failed or returned null.
        return sActiveSubscriptionInfoList;
    }
    public static List<SubscriptionInfo> wrapGetActiveSubscriptionInfoList(SubscriptionManager subscriptionManager) {
        // Same flag-first order as the advice, sharing sActiveSubscriptionInfoList with it.
        if (!sHasInitActiveSubscriptionInfoList || isNeedUpdate()){
            sHasInitActiveSubscriptionInfoList = true;
            try {
               sActiveSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return sActiveSubscriptionInfoList;
    }

}
