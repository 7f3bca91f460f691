package com.ximalaya.ting.android.xmnetmonitor.core;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.AppConfig;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.regex.Pattern;

public class HttpUtil {

    private static final String TEST_HOST = ".test.";
    private static final String UAT_HOST = ".uat.";
    public static String mVersionFour;
    /**
     * 是否是Ipv4
     *
     * @param ipString
     * @return
     */
    public static boolean isIpV4(String ipString) {
        if (TextUtils.isEmpty(ipString) || ipString.length() < 7 || ipString.length() > 15) {
            return false;
        }

        String pattern = "^((\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])\\.){3}"
                + "(\\d|\\d\\d|[0-1]\\d\\d|2[0-4]\\d|25[0-5])$";

        return Pattern.compile(pattern).matcher(ipString).find();
    }

    /**
     * 是否是IPv6
     * @param IpAddress 判断给出的ip是否ipv6
     * @return
     */
    public static boolean isIPv6(String IpAddress) {
        try{
            if (isIPV6Std(IpAddress)){
                return true;
            }
            if (isIPV6Compress(IpAddress)) {
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }
    private static boolean isIPV6Std(String ipv6Address) {
        String ipv6Pattern = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";
        return Pattern.matches(ipv6Pattern, ipv6Address);
    }

    private static boolean isIPV6Compress(String ipv6Address) {
        // Accepts a single "::" with zero or more colon-joined hex groups on each side, so "::1",
        // "fe80::" and "::" all match.
        String ipv6CompressedPattern =
                "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)"
                        + "::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$";
        return Pattern.matches(ipv6CompressedPattern, ipv6Address);
    }

    /**
     * Returns 1 for any host containing a colon, such as "[::1]" or "a.com:8080", and 0 otherwise;
     * a null host throws NullPointerException.
     */
    public static int isIpV4Host(String host) {
        if (host.contains(":")){
            return 1;
        }else {
            return 0;
        }
    }

    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.trim();
        String tempUrl = url.toLowerCase();
        int index;
        if (tempUrl.startsWith("http://")) {
            index = url.indexOf("/", 8);
            if (index > 7) {
                url = url.substring(7, index);
            } else {
                url = url.substring(7);
            }
        } else if (tempUrl.startsWith("https://")) {
            index = url.indexOf("/", 9);
            if (index > 8) {
                url = url.substring(8, index);
            } else {
                url = url.substring(8);
            }
        } else if (url.indexOf("/", 1) > 1) {
            url = url.substring(0, url.indexOf("/", 1));
        }
        return url;
    }
    /**
     * An empty URL counts as CDN; otherwise these are plain substring tests anywhere in the URL,
     * so a query containing ".jpg" also counts.
     */
    public static boolean isCdnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (AppConfig.sAppId == 8888
                && (url.contains("picsh.myqcloud.com") || url.contains("m.partner-video.example"))) {
            return true;
        }
        return url.contains("xmcdn") || url.contains("/group") || url.contains(".zip") || url.contains(".mp3")
                || url.contains(".mp4") || url.contains(".m4a") || url.contains(".png") || url.contains(".jpg")
                || url.contains(".svga") || url.contains(".flv") || url.contains(".gif");
    }

    public static String getServiceIdOnePath(String url, String serviceIdStart) {

        try {
            int serviceIdFlag = url.indexOf(serviceIdStart);

            if (serviceIdFlag == 7 || serviceIdFlag == 8) {
                int start = serviceIdFlag + serviceIdStart.length() + 1;//去掉末尾不必要的"/"
                int end = url.indexOf("/", start);

                String serviceIdOnes = url.substring(start, end);

                for (int i = 0; i < serviceIdOnes.length(); i++) {
                    if (Character.isDigit(serviceIdOnes.charAt(i))||serviceIdOnes.length() > 30) {
                        return "";
                    }
                }

                return serviceIdOnes;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike getServiceIdOnePath, there is no catch here, so a null url or serviceIdStart throws.
     */
    public static String getServiceId(String url, String serviceIdStart) {
        int serviceIdFlag = url.indexOf(serviceIdStart);

//        不是指定的子域名，直接返回空
        if (serviceIdFlag != 7 && serviceIdFlag != 8) {
            return "";
        }
//        基准路由ID
        int start = serviceIdFlag + serviceIdStart.length();
//        后续参数结束点
        int end = url.indexOf("?");
//        拼接路由字符串
        String route = end==-1?url.substring(start):url.substring(start,end);
        if (isEmpty(route)) {
            return "";
        }

        String[] pathSequence = route.split("/");
//        没有路由返回空
        if (pathSequence.length == 0) {
            return "";
        }
//        用于拼接的字符串缓存对象
        StringBuilder sb = new StringBuilder();
//        有效的路由个数
        int validPathNum = 0;
//        遍历路由
        for(String path : pathSequence) {
            if (isEmpty(path)) {
                continue;
            }
//            遇到无效的路由段时停止拼接
            if (isInValidPath(path)) {
                break;
            }
//            最多拼接3段有效路由
            validPathNum++;
            sb.append(path);
            sb.append("/");

            if (validPathNum > 2) {
                break;
            }
        }

        if (validPathNum == 0) {
            return "";
        }

        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * ".tx." is tested first, so a URL containing both markers gives "tx"; any other non-empty URL
     * gives "net".
     */
    public static String checkNetProvider(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains(".tx.")) {
            return "tx";
        } else {
            return url.contains(".ali.") ? "ali" : "net";
        }
    }

    /**
     * Allowed version forms are valid despite their digits: "checkold2", "v" plus one digit such
     * as "v2", and any "app_v" prefix. Any other segment over 30 chars or containing a digit is
     * invalid, so "123" or "u42" ends the route.
     */
    private static boolean isInValidPath(String path) {
        if (isEmpty(path)) {
            return true;
        } else {
            String temp = path.toLowerCase();
            if (temp.equals("checkold2")) {
                return false;
            } else if (temp.length() == 2 && temp.charAt(0) == 'v' && Character.isDigit(temp.charAt(1))) {
                return false;
            } else if (temp.startsWith("app_v")) {
                return false;
            } else if (temp.length() > 30) {
                return true;
            } else {
                for(int i = 0; i < temp.length(); ++i) {
                    if (Character.isDigit(temp.charAt(i))) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
    public static boolean isTestOrUatHost(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(TEST_HOST) || url.contains(UAT_HOST);
    }
    public static String getVersionFour(Context context){
        if(!TextUtils.isEmpty(mVersionFour)){
            return mVersionFour;
        }
       mVersionFour = BaseDeviceUtil.getVersionName(context);
       if(!TextUtils.isEmpty(mVersionFour)){
           String[] split = mVersionFour.split("\\.");
           if(split!=null&&split.length>3){
               StringBuilder str = null;
               for (int i=0;i<4;i++){
                   if(str==null){
                       str=new StringBuilder();
                       str.append(split[i]);
                   }else{
                       str.append(".");
                       str.append(split[i]);
                   }
               }
               if(str!=null){
                   mVersionFour = str.toString();
               }
           }
       }
        return mVersionFour;
    }

    /**
     * Prints 1 because the bracketed address contains a colon, and false because neither IPv6
     * pattern accepts brackets.
     */
    public static void main(String[] args){
        System.out.println(isIpV4Host("[240e:928:101:80::20]"));
        System.out.println(isIPv6("[240e:928:101:80::20]"));
    }

}
