/*
 * Packs four error details into a labelled string and parses them back. appendOtherMsg joins
 * urlType, sampleRate, rootCauseName and renderName behind fixed markers. getParams finds the last
 * occurrence of each marker and returns the four values in that order. sLastPlayErrorModel is a
 * static slot for a PlayErrorSavedModel that resetErrorModel clears, and main runs a round trip.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.exoplayer.model.PlayErrorSavedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器返回的播放异常信息
 */
public class PlayErrorUtil {
    public static PlayErrorSavedModel sLastPlayErrorModel;

    public static void resetErrorModel(){
        sLastPlayErrorModel = null;
    }

    public static final String URL_TYPE = "urlType:";
    public static final String SAMPLE_RATE = ",sampleRate:";
    public static final String ROOT_CAUSE_NAME = ",rootCauseName:";
    public static final String RENDER_NAME = ",renderName:";

    public static String appendOtherMsg(String urlType, String sampleRate, String rootCauseName, String renderName) {
        // Example: ("aaa","123","MyException","asd") gives
        // "urlType:aaa,sampleRate:123,rootCauseName:MyException,renderName:asd".
        return URL_TYPE + urlType + SAMPLE_RATE + sampleRate + ROOT_CAUSE_NAME + rootCauseName + RENDER_NAME + renderName;
    }

    public static void main(String[] args) {
        String test = "ahshashahsdhasdha" + appendOtherMsg("aaa", "123", "MyException", "asd");
        List<String> params = getParams(test);
        if (params != null) {
            for (String p : params) {
                System.out.println(p);
            }
        }
    }

    /***
     *  获取参数
     ***/
    public static List<String> getParams(String msg) {
        if (msg == null) {
            return null;
        }
        // lastIndexOf skips any text placed before the markers. A value that itself contains a
        // later marker can break the order check and yield null.
        int urlTypeIndex = msg.lastIndexOf(URL_TYPE);
        int sampleRateIndex = msg.lastIndexOf(SAMPLE_RATE);
        int rootCauseIndex = msg.lastIndexOf(ROOT_CAUSE_NAME);
        int renderNameIndex = msg.lastIndexOf(RENDER_NAME);
        //格式不符时返回null
        if (!(
                urlTypeIndex >= 0 && sampleRateIndex >= 0 && rootCauseIndex >= 0 && renderNameIndex >= 0 &&
                        urlTypeIndex < sampleRateIndex && sampleRateIndex < rootCauseIndex && rootCauseIndex < renderNameIndex
        )) {
            return null;
        }

        try {
            List<String> ret = new ArrayList<>();
            ret.add(msg.substring(urlTypeIndex + URL_TYPE.length(), sampleRateIndex));
            ret.add(msg.substring(sampleRateIndex + SAMPLE_RATE.length(), rootCauseIndex));
            ret.add(msg.substring(rootCauseIndex + ROOT_CAUSE_NAME.length(), renderNameIndex));
            // The last value runs to the end of the string; main's input yields [aaa, 123,
            // MyException, asd].
            ret.add(msg.substring(renderNameIndex + RENDER_NAME.length()));
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
