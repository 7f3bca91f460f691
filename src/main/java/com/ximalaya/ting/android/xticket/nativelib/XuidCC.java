/*
 * Wraps each native library entry point in a static Java method and passes arguments and results
 * through unchanged. Every wrapper except getOsVersion rethrows any Exception from the native call
 * as a plain Exception that carries only the original message, so the original type and stack
 * trace are lost. TicketManager calls initXuidCC during setup and getTicket afterwards.
 */
package com.ximalaya.ting.android.xticket.nativelib;

/**
 * Xuid的so库封装处理
 */
public class XuidCC {

    /**
     * Returns the native status code. TicketManager treats 0 as success and passes the six-slot
     * array it builds.
     */
    public static int initXuidCC(String[] params) throws Exception {
        // Only Exception subclasses are caught, so an Error such as UnsatisfiedLinkError passes
        // through unwrapped.
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.kCONeLyBJV(params);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static void stop() throws Exception {
        try {
            com.ximalaya.xuid.nativelib.NativeLib.TKpZTbIUTT();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getUuid(String[] str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.dxbPWlbbFU(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getLfp(String[] params) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.kbukbGmoyV(params);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Receives the two-slot array from TicketManager.getTicket, with attach first and xuid second.
     * The caller handles a null return.
     */
    public static String getTicket(String[] params) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.vDMzsjQFqU(params);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    /**
     * Returns the native result array as it comes back, with the string and int passed straight
     * through.
     */
    public static Object[] encodeBody(String str, int code) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.OqGZCCLxqY(str , code);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    /**
     * Takes an Object array, the same type that encodeBody returns.
     */
    public static String decodeBody(Object[] str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.fVkFgmJBhr(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    public static String getProp(String code) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.WJlKiKFKWm(code);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String transformText(String str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.tLUCarYQAx(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String convertText(String str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.GqWplCOShI(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String mapText(String str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.LkWiDcDmqL(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String alterText(String str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.UtcYmSwoxG(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String translateText(String str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.KAJHJiyKLS(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String processText(String str) throws Exception {
        try {
            return com.ximalaya.xuid.nativelib.NativeLib.iRYkpMEkNE(str);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Unlike the other wrappers, this one has no try block, so any runtime exception from the
     * native call reaches the caller unchanged.
     */
    public static String getOsVersion() {
        return com.ximalaya.xuid.nativelib.NativeLib.UyqbOaUeMm();
    }

}
