/*
 * Holds the share panel text of a daily sign item as a string plus a list of colour spans; each
 * span gives a colour value and the start and end index it covers in that text.
 */
package com.ximalaya.ting.android.host.model.dailysign;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DailySignItemBean {

    public static class SharePanelContentBean {
        private String text;
        private List<DailySignItemBean.SharePanelContentBean.TextColorBean> textColor;

        public String getText() {
            return text;
        }

        public List<DailySignItemBean.SharePanelContentBean.TextColorBean> getTextColor() {
            return textColor;
        }

        public static class TextColorBean {
            private String colorValue;
            /**
             * Both indices are stored as received; nothing here checks them against the text's
             * length.
             */
            private int startIndex;
            private int endIndex;

            public String getColorValue() {
                return colorValue;
            }

            public int getStartIndex() {
                return startIndex;
            }

            public int getEndIndex() {
                return endIndex;
            }
        }
    }
}
