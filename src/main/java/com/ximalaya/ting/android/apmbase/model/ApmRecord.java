package com.ximalaya.ting.android.apmbase.model;

/** A line stored by the APM file writer. */
public class ApmRecord {

    private final String content;

    public ApmRecord(String content) {
        this.content = content;
    }

    public String serialize() {
        return content == null ? "" : content;
    }
}
