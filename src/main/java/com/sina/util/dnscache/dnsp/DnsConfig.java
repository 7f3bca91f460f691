package com.sina.util.dnscache.dnsp;

/** Settings of the DNS cache. */
public class DnsConfig {

    /** Whether DNS errors are reported to the error log. */
    public static volatile boolean ERROR_LOG_SWITCH = true;
}
