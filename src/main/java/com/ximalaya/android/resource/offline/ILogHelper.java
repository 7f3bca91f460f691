/*
 * Host-provided sink for log lines tagged with module and method.
 */
package com.ximalaya.android.resource.offline;

public interface ILogHelper {
    void log(String module, String method, String log);

}
