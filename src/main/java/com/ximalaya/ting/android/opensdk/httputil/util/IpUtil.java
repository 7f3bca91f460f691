/*
 * Parses IPv6 text into its 16 network-order bytes. ipv6ToBytes strips brackets and a zone suffix,
 * then splits once at "::" into a head and a tail. parseWords turns each side into 16-bit words.
 * Head words fill the front of an 8-word array, tail words fill its back, and the words between
 * stay zero.
 */
package com.ximalaya.ting.android.opensdk.httputil.util;

/**
 * IP address text helpers.
 */
public class IpUtil {

    /**
     * The 16 bytes of an IPv6 address in text form ("2001:db8::17", full or with "::",
     * optionally ending in a dotted IPv4 part). Throws IllegalArgumentException on bad text.
     */
    public static byte[] ipv6ToBytes(String ipv6) {
        if (ipv6 == null) {
            throw new IllegalArgumentException("null address");
        }
        String text = ipv6.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        int zone = text.indexOf('%');
        if (zone >= 0) {
            text = text.substring(0, zone);
        }
        int[] words = new int[8];
        String head = text;
        String tail = null;
        int gap = text.indexOf("::");
        if (gap >= 0) {
            head = text.substring(0, gap);
            tail = text.substring(gap + 2);
            if (tail.contains("::")) {
                throw new IllegalArgumentException("bad address " + ipv6);
            }
        }
        int[] headWords = parseWords(head, ipv6);
        int[] tailWords = tail == null ? new int[0] : parseWords(tail, ipv6);
        // Without "::" exactly 8 words are needed; with it at most 7, since "::" stands for at
        // least one zero word. Example: "2001:db8::17" gives head [0x2001, 0xdb8] and tail [0x17],
        // 3 ≤ 7, so words 2..6 stay zero.
        if (tail == null && headWords.length != 8 || headWords.length + tailWords.length > (tail == null ? 8 : 7)) {
            throw new IllegalArgumentException("bad address " + ipv6);
        }
        System.arraycopy(headWords, 0, words, 0, headWords.length);
        System.arraycopy(tailWords, 0, words, 8 - tailWords.length, tailWords.length);
        byte[] bytes = new byte[16];
        for (int i = 0; i < 8; i++) {
            // Each word is written high byte first (big-endian).
            bytes[i * 2] = (byte) (words[i] >> 8);
            bytes[i * 2 + 1] = (byte) words[i];
        }
        return bytes;
    }

    private static int[] parseWords(String part, String whole) {
        if (part.isEmpty()) {
            return new int[0];
        }
        String[] items = part.split(":", -1);
        boolean v4Tail = items[items.length - 1].contains(".");
        int[] words = new int[items.length + (v4Tail ? 1 : 0)];
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (i == items.length - 1 && v4Tail) {
                String[] v4 = item.split("\\.", -1);
                if (v4.length != 4) {
                    throw new IllegalArgumentException("bad address " + whole);
                }
                int[] b = new int[4];
                for (int k = 0; k < 4; k++) {
                    b[k] = Integer.parseInt(v4[k]);
                    if (b[k] < 0 || b[k] > 255) {
                        throw new IllegalArgumentException("bad address " + whole);
                    }
                }
                words[i] = (b[0] << 8) | b[1];
                words[i + 1] = (b[2] << 8) | b[3];
                continue;
            }
            if (item.isEmpty() || item.length() > 4) {
                throw new IllegalArgumentException("bad address " + whole);
            }
            // Non-hex text makes Integer.parseInt throw NumberFormatException, a subclass of
            // IllegalArgumentException, so callers catch one exception type.
            words[i] = Integer.parseInt(item, 16);
        }
        return words;
    }
}
