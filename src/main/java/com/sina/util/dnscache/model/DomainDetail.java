package com.sina.util.dnscache.model;

/** Per-domain settings of the DNS config (kept as the config gives them). */
public class DomainDetail {

    /** Error lines of this domain are packed after this many (see DNSCache.getLogCompressCount). */
    public String LOG_COMPRESS_COUNT;
}
