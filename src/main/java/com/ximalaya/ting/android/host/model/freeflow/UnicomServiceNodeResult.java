/*
 * Carries a service reply: a return code, a result string and a list of per-node results, all kept
 * as strings.
 */
package com.ximalaya.ting.android.host.model.freeflow;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class UnicomServiceNodeResult {
    private String returnCode;
    private String resultStr;
    private List<NodeResult> results;

    public String getReturnCode() {
        return returnCode;
    }

    public String getResultStr() {
        return resultStr;
    }

    public List<NodeResult> getResults() {
        return results;
    }

    /**
     * Each NodeResult keeps a node name and its status verbatim; nothing here compares or parses
     * them.
     */
    public static class NodeResult {
        private String node;
        private String status;

        public String getNode() {
            return node;
        }

        public String getStatus() {
            return status;
        }
    }
}
