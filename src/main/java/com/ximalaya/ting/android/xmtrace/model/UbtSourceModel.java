package com.ximalaya.ting.android.xmtrace.model;

import java.util.Map;

/** One source in a trail: the event that was the source and its props. */
public class UbtSourceModel {

    public int metaId;
    public Map<String, String> props;

    public UbtSourceModel(int metaId, Map<String, String> props) {
        this.metaId = metaId;
        this.props = props;
    }
}
