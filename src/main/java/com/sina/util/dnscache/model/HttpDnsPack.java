package com.sina.util.dnscache.model;

/** The addresses a DNS query found for a host. */
public class HttpDnsPack {

    /** One address with its time to live (seconds). */
    public static class IP {
        public String ip;
        public String ttl;
        public String priority;

        public IP() {
        }

        public IP(String ip, String ttl) {
            this.ip = ip;
            this.ttl = ttl;
        }
    }

    public String domain;
    public String localhostSp;
    public IP[] xmcdns;
}
