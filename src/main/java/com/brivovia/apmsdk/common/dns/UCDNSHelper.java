/*
 * Resolves host names through an HTTP DNS service and rewrites URLs to use the resolved IP.
 * requestUCDNSForIP first answers from the static mapIpAddress cache. Otherwise it races three
 * RequestUCDNSAsyncTask lookups against different endpoints and blocks the caller until the first
 * success or until all three fail. The winning response is parsed into the cache. The
 * replaceHostURLToIpURL overloads swap a URL's host for a cached or given IP and leave IP hosts
 * unchanged. A second map holds IPs marked unused; these are sent as a hint in later requests, and
 * marking one evicts the host's resolved entry.
 */
package com.brivovia.apmsdk.common.dns;

import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UCDNSHelper {

    private static final String UCDNS_URL_CHINA_TELECOM = "http://203.0.113.1:8080/httpdns/request";
    private static final String UCDNS_URL_CHINA_MOBILE = "http://203.0.113.2:8080/httpdns/request";
    private static final String UCDNS_URL_CHINA_UNICOM = "http://203.0.113.3:8080/httpdns/request";

    /**
     * First octet is 1 to 255 with no leading zero, and the other three are 0 to 255. isIP calls
     * find, so the pattern only has to occur somewhere inside the 7 to 15 character string.
     */
    private static Pattern mIPPattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
    /**
     * Maps a host to its resolved IP. Entries are added in onComplete on worker threads and read
     * through the synchronized getters.
     */
    static Map<String, String> mapIpAddress = new HashMap<String, String>();
    /**
     * Maps a host to an IP marked unused; RequestUCDNSAsyncTask reads it to build its request
     * body.
     */
    static Map<String, String> mapUnusedIpAddress = new HashMap<String, String>();

    public static boolean isIP(String ip) {
        if (TextUtils.isEmpty(ip) == false && ip.length() >= 7 && ip.length() <= 15) {
            return mIPPattern.matcher(ip).find();
        }
        return false;
    }

    public static synchronized String getUnusedIPFromCacheByHostName(String hostname) {
        if (mapUnusedIpAddress.containsKey(hostname)) {
            String ip = mapUnusedIpAddress.get(hostname);
            return ip;
        }
        return null;
    }

    /**
     * Replaces any earlier unused IP and drops the host's resolved entry. The next
     * requestUCDNSForIP for this host then goes to the network and sends this IP as the reserve.
     */
    public static synchronized void setUnusedIPFromCacheByHostName(String hostname, String ip) {
        if (mapUnusedIpAddress.containsKey(hostname)) {
            mapUnusedIpAddress.remove(hostname);
        }
        if (mapIpAddress.containsKey(hostname)) {
            mapIpAddress.remove(hostname);
        }
        mapUnusedIpAddress.put(hostname, ip);
    }

    public static synchronized String getIPFromCacheByHostName(String hostname) {
        if (mapIpAddress.containsKey(hostname)) {
            String ip = mapIpAddress.get(hostname);
            return ip;
        }
        return null;
    }

    public static String requestUCDNSForIP(String originUrlOrHostName) {
        Log.d("UCDNS", "UCDNSHelper# requestUCDNSForIP hostName: " + originUrlOrHostName);
        // An IP literal needs no lookup, so null is returned rather than the input.
        if (isIP(originUrlOrHostName)) {
            return null;
        }
        String ip = getIPFromCacheByHostName(originUrlOrHostName);
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        final RequestUCDNSAsyncTask task1 = new RequestUCDNSAsyncTask(UCDNS_URL_CHINA_TELECOM, originUrlOrHostName);
        final RequestUCDNSAsyncTask task2 = new RequestUCDNSAsyncTask(UCDNS_URL_CHINA_MOBILE, originUrlOrHostName);
        final RequestUCDNSAsyncTask task3 = new RequestUCDNSAsyncTask(UCDNS_URL_CHINA_UNICOM, originUrlOrHostName);
        // The caller and all three worker callbacks share lock and finished. The flag sits in a
        // one-element array because the anonymous listener can only capture final locals.
        final Object lock = new Object();
        final boolean[] finished = new boolean[1];
        RequestUCDNSAsyncTask.OnCompleteListener listener = new RequestUCDNSAsyncTask.OnCompleteListener() {

            // Starts at 3, the number of tasks, and counts the tasks that have not yet failed. -1
            // marks that a task has succeeded, so later onComplete calls return at once. After a
            // success, onError takes the count to -2 or below, so it never reaches 0.
            int mRunningUCDNRequestTaskCount = 3;

            @Override
            public void onComplete(RequestUCDNSAsyncTask runnable, String result) {
                if (mRunningUCDNRequestTaskCount == -1) {
                    return;
                }
                mRunningUCDNRequestTaskCount = -1;
                Log.d("UCDNS", "UCDNSHelper# onComplete " + runnable);
                // Cancels the other two tasks; this only takes effect for a task that has not yet
                // sent its request.
                if (runnable != task1) {
                    task1.cancel();
                }
                if (runnable != task2) {
                    task2.cancel();
                }
                if (runnable != task3) {
                    task3.cancel();
                }
                Log.d("UCDNS", "UCDNSHelper# receive: " + result);
                String[] results = result.split("\\|");
                if (null != results && results.length > 0) {
                    for (String p : results) {
                        String[] preresult = p.split("\\_");
                        if (null != preresult && preresult.length >= 2) {
                            String[] get = preresult[0].split("\\`");
                            if (null != get && get.length == 2 && get[0].equalsIgnoreCase("200")) {
                                Log.d("UCDNS", "UCDNSHelper# setCache: " + get[1] + " to " + preresult[1]);
                                if (!TextUtils.isEmpty(preresult[1]) && !preresult[1].equalsIgnoreCase("empty")) {
                                    if (isIP(preresult[1])) {
                                        mapIpAddress.put(get[1], preresult[1]);
                                    }
                                }
                            }
                        }
                    }
                }
                addStat(runnable, 1);
                // finished is set before notify so the waiting loop sees it, and a wakeup without
                // the flag set just waits again.
                synchronized (lock) {
                    finished[0] = true;
                    lock.notify();
                }
            }

            @Override
            public void onError(RequestUCDNSAsyncTask runnable) {
                Log.d("UCDNS", "UCDNSHelper# onError " + runnable);
                addStat(runnable, 0);
                synchronized (lock) {
                    // The count reaches 0 only when all three tasks fail. The caller is then woken
                    // and returns null, because nothing was cached.
                    mRunningUCDNRequestTaskCount--;
                    if (mRunningUCDNRequestTaskCount == 0) {
                        finished[0] = true;
                        lock.notify();
                    }
                }
            }

            // Logs 1 for success or 0 for failure, tagged by which of the three endpoints the task
            // used.
            private void addStat(RequestUCDNSAsyncTask task, int isSuccess) {
                if (task == task1) {
                    Log.d("UCDNS", String.format("UCDNS#Req_1,%d", isSuccess));
                } else if (task == task2) {
                    Log.d("UCDNS", String.format("UCDNS#Req_2,%d", isSuccess));
                } else if (task == task3) {
                    Log.d("UCDNS", String.format("UCDNS#Req_3,%d", isSuccess));
                }
            }
        };
        task1.setOnCompleteListener(listener);
        task2.setOnCompleteListener(listener);
        task3.setOnCompleteListener(listener);

        try {
            new Thread(task1).start();
            new Thread(task2).start();
            new Thread(task3).start();
            // wait has no timeout, so the caller blocks until one task succeeds or all three fail.
            // An InterruptedException is caught by the Exception handler below.
            synchronized (lock) {
                while (!finished[0]) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is read back from the cache rather than from the response. It is null when
        // the response held no valid IP for this exact host name.
        return getIPFromCacheByHostName(originUrlOrHostName);
    }

    public static String getHostName(String originUrlStr) {
        try {
            URL url = new URL(originUrlStr);
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL gives an empty string, not null.
        return "";
    }

    /**
     * Returns null when the string cannot be parsed or the host is not cached. Returns the input
     * unchanged when its host is already an IP.
     */
    public static String replaceHostURLToIpURL(String originUrlStr) {
        URL originUrl = null;
        try {
            originUrl = new URL(originUrlStr);
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper", "replaceHostURLToIpURL originUrlStr: " + originUrlStr);
            e.printStackTrace();
            return null;
        }
        String hostStr = originUrl.getHost();
        if (isIP(hostStr)) {
            return originUrlStr;
        }

        String replacementIp = getIPFromCacheByHostName(hostStr);
        if (replacementIp == null) {
            return null;
        }
        return originUrlStr.replace(hostStr, replacementIp);
    }

    public static URL replaceHostURLToIpURL(URL originUrl) {
        String originUrlStr = originUrl.toString();
        String targetUrlStr = replaceHostURLToIpURL(originUrlStr);
        // When no IP is cached, or nothing changed, the original URL object is returned.
        if (targetUrlStr == null || originUrlStr.equals(targetUrlStr)) {
            return originUrl;
        }
        try {
            return new URL(targetUrlStr);
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: " + targetUrlStr);
            e.printStackTrace();
            return originUrl;
        }
    }

    public static URL replaceHostURLToIpURL(URL originUrl, String replacementIp) {
        String originUrlStr = originUrl.toString();
        String targetUrlStr = replaceHostURLToIpURL(originUrlStr, replacementIp);
        // The string overload returns its input for a null IP or an IP host, so in both cases the
        // original URL object comes back.
        if (originUrlStr.equals(targetUrlStr)) {
            return originUrl;
        }
        try {
            return new URL(targetUrlStr);
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper", " replaceHostURLToIpURL targetUrlStr: " + targetUrlStr + " replacementIP: " + replacementIp);
            e.printStackTrace();
            return originUrl;
        }
    }

    public static String replaceHostURLToIpURL(String originUrlStr, String replacementIp) {
        if (replacementIp == null) {
            return originUrlStr;
        }
        URL originUrl = null;
        try {
            originUrl = new URL(originUrlStr);
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: " + originUrlStr + " replacementIP: " + replacementIp);
            e.printStackTrace();
            return originUrlStr;
        }
        String hostStr = originUrl.getHost();
        if (isIP(hostStr)) {
            return originUrlStr;
        }
        return originUrlStr.replace(hostStr, replacementIp);
    }

    /**
     * Does nothing when log is null. The host name comes from the parsed URL, or from the raw
     * string when it cannot be parsed.
     */
    public static void addStat(boolean httpRespSucc, String originUrl, UCDNSLog log, String reason) {
        if (log != null) {
            try {
                URL url = new URL(originUrl);
                log.setHostName(url.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                log.setHostName(originUrl);
            }
            log.setResult(httpRespSucc);
            log.setReason(reason);
        }
    }

}
