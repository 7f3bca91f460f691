/*
 * Marks a text range from startIndex to endIndex with a color. The constructor does not set
 * modelIndex or mSpan, so they start as 0 and null.
 */
package com.ximalaya.ting.android.host.model;

import android.text.style.ForegroundColorSpan;

public class DocRecommendIndexModel {

    public int startIndex;
    public int endIndex;
    public int textColor;
    public int modelIndex;
    public ForegroundColorSpan mSpan;

    public DocRecommendIndexModel(int startIndex,int endIndex,int textColor){
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.textColor = textColor;
    }
}
