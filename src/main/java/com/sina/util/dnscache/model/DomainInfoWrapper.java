package com.sina.util.dnscache.model;

import com.sina.util.dnscache.DomainInfo;

import java.util.List;

/** The ways to reach a host found by the DNS cache, best first. */
public class DomainInfoWrapper {

    public List<DomainInfo> domainInfos;

    public DomainInfoWrapper(List<DomainInfo> domainInfos) {
        this.domainInfos = domainInfos;
    }
}
