package com.ximalaya.prerequest;

import java.util.List;

/** Finds the requests to make for a page, by the page's request id. */
public interface IPreRequestConfigLoader {

    List<RequestItemConfig> loadConfig(String requestId);
}
