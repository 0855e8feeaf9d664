package com.alrolix.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * System DNS with IPv4 addresses tried first (some networks answer IPv6 that does not connect).
 */
public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> all = Dns.SYSTEM.lookup(hostname);
        List<InetAddress> sorted = new ArrayList<>();
        for (InetAddress a : all) if (a instanceof Inet4Address) sorted.add(a);
        for (InetAddress a : all) if (!(a instanceof Inet4Address)) sorted.add(a);
        return sorted;
    }
}
