/*
 * A batch of network-error records with start and end times, turned to JSON by Gson.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import java.util.ArrayList;
import java.util.List;

public class NetDataModel {
    int freeflow;
    String version;
    long timeStart;
    long timeEnd;
    List<NetworkErrorModel> net_error_data = new ArrayList<>();
}
