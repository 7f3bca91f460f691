/*
 * Shortens a name to a label of at most two characters. Text containing any character in the CJK
 * range goes to getShortTextForCjkStr, which splits on underscores and prefers two adjacent CJK
 * characters, otherwise pairing one CJK character with a nearby letter or digit. Other text goes
 * to getShortTextForEnglishStr, which takes the initials across divider characters, or the last
 * two characters when the text holds other symbols. Null or empty input gives "".
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyclubNameUtil {

    /**
     * A single character in this code-point range counts as CJK; find() needs only one match.
     */
    private static final Pattern CJK_PATTERN = Pattern.compile("[\\u2E80-\\uFE4F]+");

    private static boolean containsCjkChar(String str) {
        Matcher matcher = CJK_PATTERN.matcher(str);
        return matcher.find();
    }

    private static boolean isCjkChar(char c) {
        Matcher matcher = CJK_PATTERN.matcher(String.valueOf(c));
        return matcher.find();
    }

    /**
     * Returns true for the empty string. Character.isLetterOrDigit also accepts non-Latin letters.
     */
    private static boolean isAllEnglishWord(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!isEnglishDivider(c) && !Character.isLetterOrDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 处理中日韩语言
     *
     * @param str
     * @return
     */
    private static String getShortTextForCjkStr(String str) {
        // The first pass scans each underscore piece from right to left and returns the first
        // adjacent CJK pair. For "ab_中文x", piece "中文x" skips x, finds 文 and then 中, and returns
        // "中文".
        StringBuilder sb = new StringBuilder(2);
        //先分割
        String[] tempStrs = str.split("_");
        int cjkIndex = -1;
        for (int i = 0; i < tempStrs.length; i++) {
            String tempStr = tempStrs[i];
            //从后往前看
            for (int j = tempStr.length() - 1; j >= 0; j--) {
                char tempChar = tempStr.charAt(j);
                if (isCjkChar(tempChar)) {
                    // Remembers the first piece containing any CJK character; it is used below
                    // when no adjacent pair exists.
                    if (cjkIndex < 0) {
                        cjkIndex = i;
                    }

                    //找到第一个字符是汉字的，检测前面的，如果前面同样是汉字，并且在同一个分割范围，取其返回
                    if (j >= 1) {
                        char char1 = tempStr.charAt(j - 1);
                        if (isCjkChar(char1)) {
                            return sb.append(tempStr.charAt(j - 1)).append(tempStr.charAt(j)).toString();
                        }
                    }
                }
            }
        }

        if (cjkIndex < 0) {
            return "";
        }

        //分割得到的有汉字的字符串
        String bStr = tempStrs[cjkIndex];
        // Single-character piece: "a_中_b1" gives "中b", using the first letter or digit after it.
        // "a1_中" gives "1中", using the last one before it. When neither exists, the character is
        // returned alone.
        if (bStr.length() == 1) {
            //如果这个汉字所在的分割范围有后缀，取其分割范围汉字+其后面分割范围的第一个汉字或者字母数字
            if (cjkIndex < tempStrs.length - 1) {
                for (int i = cjkIndex + 1; i < tempStrs.length; i++) {
                    for (int k = 0; k < tempStrs[i].length(); k++) {
                        char tempChar = tempStrs[i].charAt(k);
                        if (Character.isLetterOrDigit(tempChar) || isCjkChar(tempChar)) {
                            return sb.append(bStr).append(tempChar).toString();
                        }
                    }
                }
            }

            //否则取其前面分割范围的最后一个汉字或者字母数字+其分割范围汉字
            for (int i = cjkIndex - 1; i >= 0; i--) {
                for (int k = tempStrs[i].length() - 1; k >= 0; k--) {
                    char tempChar = tempStrs[i].charAt(k);
                    if (Character.isLetterOrDigit(tempChar) || isCjkChar(tempChar)) {
                        return sb.append(tempChar).append(bStr).toString();
                    }
                }
            }
            return bStr;
        } else {
            //如果是这样的：一X，取一X
            if (isCjkChar(bStr.charAt(0))) {
                sb.append(bStr.charAt(0));
                for (int i = 1; i < bStr.length(); i++) {
                    char tempChar = tempStrs[cjkIndex].charAt(i);
                    if (Character.isLetterOrDigit(tempChar)) {
                        return sb.append(tempChar).toString();
                    }
                }
            } else {
                char tempVal = ' ';

                //如果是这样的：X一，取X一
                if (isCjkChar(bStr.charAt(bStr.length() - 1))) {
                    for (int i = 0; i < bStr.length() - 1; i++) {
                        char charPos = tempStrs[cjkIndex].charAt(i);
                        if (isCjkChar(charPos)) {
                            break;
                        }

                        if (tempVal == ' ' && Character.isLetterOrDigit(charPos)) {
                            tempVal = charPos;
                        }

                        if (i == bStr.length() - 2) {
                            if (Character.isLetterOrDigit(tempVal)) {
                                sb.append(tempVal);
                            }

                            sb.append(bStr.charAt(bStr.length() - 1));
                            return sb.toString();
                        }
                    }
                }

                //不满足上面的情况
                for (int i = 0; i < tempStrs[cjkIndex].length(); i++) {
                    //取前两个字母数字或者汉字
                    char tempChar = tempStrs[cjkIndex].charAt(i);
                    if (Character.isLetterOrDigit(tempChar) || isCjkChar(tempChar)) {
                        sb.append(tempChar);
                        if (sb.length() >= 2) {
                            return sb.toString();
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    private static String getShortTextForEnglishStr(String str) {
        List<Character> list = new ArrayList<>(2);
        StringBuilder sb = new StringBuilder(2);
        //是否存在分割符
        boolean validDiv = false;

        // Takes the first character, then replaces the second with the first character after a
        // divider. "john smith": j, o, then s replaces o after the space, giving "js", which is
        // upper-cased to "JS". Dividers before any character are ignored.
        if (isAllEnglishWord(str)) {
            //取第一个字符，以及分割符后面的第一个字符
            for (int i = 0; i < str.length(); i++) {
                char charPos = str.charAt(i);
                if (isEnglishDivider(charPos)) {
                    //如果有分割线，并且list的大小不为0
                    //连续的分割线要当做了单个的，要不然不好处理
                    if (list.size() > 0 && !validDiv) {
                        validDiv = true;
                    }
                    continue;
                }

                if (list.size() == 0) {
                    list.add(charPos);
                } else if (list.size() == 1) {
                    list.add(charPos);
                    if (validDiv) {
                        break;
                    }
                } else if (list.size() == 2) {
                    if (validDiv) {
                        list.set(1, charPos);
                        break;
                    }
                }
            }
        } else {
            //否则从后往前取最多2个字符，遇到分割符停止
            for (int i = str.length() - 1; i >= 0; i--) {
                char charPos = str.charAt(i);
                if (isEnglishDivider(charPos)) {
                    if (list.size() >= 1) {
                        break;
                    }
                } else {
                    list.add(0, charPos);
                    if (list.size() >= 2) {
                        break;
                    }
                }
            }
        }

        for (char c : list) {
            sb.append(c);
        }

        // Upper-cases only all-English text with two characters where a divider came after the
        // first, so "john" stays "jo".
        if (isAllEnglishWord(str) && sb.length() == 2 && validDiv) {
            return sb.toString().toUpperCase();
        }

        return sb.toString();
    }

    private static boolean isCjkDivider(char c) {
        return c == '_';
    }

    /**
     * Space, period, middle dot and hyphen all separate words for the initials.
     */
    private static boolean isEnglishDivider(char c) {
        return c == ' ' || c == '.' || c == '·' || c == '-';
    }

    /**
     * 获取从myclubName中缩略后的展示。
     * <p>
     * 规则：
     * 1：如果一个myclubName不是中日韩的，取其中的2个字符
     * 2：如果有中日韩文的话，这个时候要判断根据规则判断其位置。
     */
    public static String getShortText(String text) {
        String result = "";

        if (TextUtils.isEmpty(text)) {
            return result;
        }
        //非中日韩文的
        if (!containsCjkChar(text)) {
            result = getShortTextForEnglishStr(text);
        } else {
          result=  getShortTextForCjkStr(text);
        }
        return result;
    }

}
