package com.sina.util.dnscache;

/** One way to reach a host: the address used (httpDnsHost), the rewritten url and the host names. */
public class DomainInfo {

    /** The address (IP) the url points at. */
    public String httpDnsHost;
    /** The url with the address in place of the host. */
    public String url;
    /** The host the request was made for. */
    public String originHost;
    /** The host name to send (Host header, TLS). */
    public String newHost;

    public DomainInfo(String httpDnsHost, String url, String host) {
        this(httpDnsHost, url, host, host);
    }

    public DomainInfo(String httpDnsHost, String url, String originHost, String newHost) {
        this.httpDnsHost = httpDnsHost;
        this.url = url;
        this.originHost = originHost;
        this.newHost = newHost;
    }

    @Override
    public String toString() {
        return "DomainInfo{httpDnsHost='" + httpDnsHost + "', url='" + url + "', originHost='" + originHost
                + "', newHost='" + newHost + "'}";
    }
}
