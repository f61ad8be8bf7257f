/*
 * Holds the host, the success flag and the reason for one lookup; until set, the strings are null
 * and the flag is false.
 */
package com.brivovia.apmsdk.framework.common.dns;

/**
 * The outcome of one DNS-over-HTTP lookup, filled by UCDNSHelper.addStat.
 */
public class UCDNSLog {

    private String hostName;
    private boolean result;
    private String reason;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
