/*
 * Acts as an OkHttp Dns that asks the system resolver and then reorders its answer by address
 * family. The list order decides which addresses come first when OkHttp connects. Addresses keep
 * their system order within each family.
 */
package com.torbenix.fenvevio.http;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * Name lookups by IP mode: "ipv4" or "ipv6" puts that family's addresses first (the other family
 * stays as a fallback, so a host without the preferred family still connects); "system" (or
 * anything else) keeps the system's order.
 */
public class DnsSelector implements Dns {

    private final String mode;

    private DnsSelector(String mode) {
        // Mapping null to "system" also matters because a switch on a null String throws
        // NullPointerException.
        this.mode = mode == null ? "system" : mode;
    }

    public static Dns byName(String mode) {
        return new DnsSelector(mode);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An UnknownHostException from the system resolver reaches the caller unchanged.
        List<InetAddress> all = Dns.SYSTEM.lookup(hostname);
        List<InetAddress> v4 = new ArrayList<>();
        List<InetAddress> v6 = new ArrayList<>();
        for (InetAddress a : all) {
            (a instanceof Inet6Address ? v6 : v4).add(a);
        }
        List<InetAddress> result = new ArrayList<>();
        switch (mode) {
            // For example, [v6a, v4a, v6b] becomes [v4a, v6a, v6b] in "ipv4" mode and stays [v6a,
            // v6b, v4a] in "ipv6" mode.
            case "ipv4":
                result.addAll(v4);
                result.addAll(v6);
                break;
            case "ipv6":
                result.addAll(v6);
                result.addAll(v4);
                break;
            // Any other mode returns the system list untouched.
            default:
                return all;
        }
        return result;
    }
}
