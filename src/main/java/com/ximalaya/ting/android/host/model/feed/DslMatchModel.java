package com.ximalaya.ting.android.host.model.feed;

import java.util.Map;

/**
 * What the DSL layout of a community feed item is built from: the template (node types joined
 * by commas), the layout id the config gives and the data map of the nodes.
 */
public class DslMatchModel {
    private String template;
    private long layoutId;
    private Map<String,Object> dataMap;

    public String getTemplate() {
        return template;
    }

    /**
     * Whether the DSL layout can draw this feed item: its template (the node types joined by
     * commas) names at least one node, and every node is text or pic, the two kinds that carry
     * data in the data map.
     */
    public boolean match() {
        if (template == null || template.isEmpty()) {
            return false;
        }
        for (String type : template.split(",")) {
            if (!"text".equalsIgnoreCase(type) && !"pic".equalsIgnoreCase(type)) {
                return false;
            }
        }
        return true;
    }

    public void setLayoutId(long layoutId) {
        this.layoutId = layoutId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setDataMap(Map<String,Object> dataMap) {
        this.dataMap = dataMap;
    }
}
