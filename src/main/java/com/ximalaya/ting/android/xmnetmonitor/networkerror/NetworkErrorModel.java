/*
 * Holds the counters for one domain and service pair, plus per-error-string tallies, and is
 * serialised with the rest of a network error batch.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个domain每个service 的数据model 用以上传
 */
class NetworkErrorModel {
    String domain ;//domain
    String service ;//service
    int ipType ;//ipType
    int errorNum ;//errorNum
    int successNum ;//successNum
    String protocol;//协议
    /**
     * Starts empty, so aggregation code can add error types without creating the list first.
     */
    List<ErrorType> errorTypes = new ArrayList<>();

    @Override
    public String toString() {
        return "NetworkErrorModel{" +
                "domain='" + domain + '\'' +
                ", service='" + service + '\'' +
                ", ipType=" + ipType +
                ", errorNum=" + errorNum +
                ", successNum=" + successNum +
                ", protocol='" + protocol + '\'' +
                ", errorTypes=" + errorTypes +
                '}';
    }

    /**
     * One error string and how often it occurred for the enclosing domain and service.
     */
    static class ErrorType {
        String error;//error
        int num;//num
        @Override
        public String toString() {
            return "ErrorType{" +
                    "error='" + error + '\'' +
                    ", num=" + num +
                    '}';
        }
    }
}
