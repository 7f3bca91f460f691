package com.sina.util.dnscache.dnsp;

/** Switches of the DNS resolution. */
public class DnsManager {

    /** Test mode of the HTTP DNS addresses (set from the config centre). */
    public static volatile boolean sOpenIpTest = false;
}
