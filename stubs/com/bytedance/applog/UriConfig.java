package com.bytedance.applog;

/** Stand-in for AppLog's report addresses: the domain that reports would go to, kept as given. */
public class UriConfig {
    final String domain;
    final String[] backupDomains;

    private UriConfig(String domain, String[] backupDomains) {
        this.domain = domain;
        this.backupDomains = backupDomains;
    }

    public static UriConfig createByDomain(String domain, String[] backupDomains) {
        return new UriConfig(domain, backupDomains);
    }
}
