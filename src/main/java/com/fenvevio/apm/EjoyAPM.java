/*
 * Runs ping and traceroute for the game on a shared cached thread pool, so both can run at once
 * and neither blocks the caller. Each command resolves the host first; an unknown host ends it at
 * once with a null result. ping times three probes and sends PingResult's loss with a status.
 * traceroute probes with TTL 1, 2, … up to 30 and stops at the first answer. init must give a
 * context before register reports ready.
 */
package com.fenvevio.apm;

import android.content.Context;

import com.fenvevio.apm.netanalysis.command.bean.UCommandStatus;
import com.fenvevio.apm.netanalysis.command.net.ping.PingCallback;
import com.fenvevio.apm.netanalysis.command.net.ping.PingResult;
import com.fenvevio.apm.netanalysis.command.net.traceroute.TracerouteCallback;
import com.fenvevio.apm.netanalysis.command.net.traceroute.TracerouteResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network diagnosis for the game: ping and traceroute of a host, each on a worker thread and
 * answered once. Probes use the platform's reachability check (ICMP echo, or a TCP echo
 * connection where ICMP is not allowed); traceroute raises the probe's TTL until the host answers,
 * so hops on the way that only drop the probe show as "*".
 */
public class EjoyAPM {

    /**
     * One instance per process, created when the class loads.
     */
    private static final EjoyAPM INSTANCE = new EjoyAPM();
    private static final int PING_COUNT = 3;
    private static final int TIMEOUT_MS = 1000;
    private static final int MAX_HOPS = 30;

    /**
     * Threads are created on demand and reused, so a command queued behind another does not wait.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Context context;

    public static EjoyAPM getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the application context so no activity is held.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Ready to take commands once init has a context. */
    public boolean register() {
        return context != null;
    }

    public void ping(final String host, final PingCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InetAddress address;
                try {
                    // Name resolution may block on DNS, which is why it runs on the pool thread.
                    address = InetAddress.getByName(host);
                } catch (UnknownHostException e) {
                    callback.onPingFinish(null, UCommandStatus.CMD_STATUS_UNKNOWN_HOST);
                    return;
                }
                List<Long> delays = new ArrayList<>();
                for (int i = 0; i < PING_COUNT; i++) {
                    long start = System.nanoTime();
                    // A ttl of 0 lets the platform use its default TTL.
                    boolean answered = probe(address, 0);
                    // The time is in ms from nanoTime; an unanswered probe still waits up to the
                    // 1000 ms timeout and is stored as -1.
                    delays.add(answered ? (System.nanoTime() - start) / 1_000_000 : -1L);
                }
                PingResult result = new PingResult(address.getHostAddress(), delays);
                // Any single answer counts as success; for example, [12, -1, -1] gives a loss of
                // 66 and SUCCESSFUL, while three -1 values give 100 and FAILED.
                callback.onPingFinish(result, result.getLoss() < 100
                        ? UCommandStatus.CMD_STATUS_SUCCESSFUL : UCommandStatus.CMD_STATUS_FAILED);
            }
        });
    }

    public void traceroute(final String host, final TracerouteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InetAddress address;
                try {
                    address = InetAddress.getByName(host);
                } catch (UnknownHostException e) {
                    callback.onTracerouteFinish(null, UCommandStatus.CMD_STATUS_UNKNOWN_HOST);
                    return;
                }
                List<String> hops = new ArrayList<>();
                boolean reached = false;
                // At most 30 probes. The loop stops after the first TTL that reaches the host, so
                // that hop is the last entry.
                for (int ttl = 1; ttl <= MAX_HOPS && !reached; ttl++) {
                    reached = probe(address, ttl);
                    // An answering hop always records the destination's address; hops in between
                    // that do not answer show as "*".
                    hops.add(reached ? address.getHostAddress() : "*");
                }
                callback.onTracerouteFinish(new TracerouteResult(address.getHostAddress(), hops, reached),
                        reached ? UCommandStatus.CMD_STATUS_SUCCESSFUL : UCommandStatus.CMD_STATUS_FAILED);
            }
        });
    }

    private static boolean probe(InetAddress address, int ttl) {
        try {
            // A null interface lets the platform choose one. Any IOException counts as no answer.
            return address.isReachable(null, ttl, TIMEOUT_MS);
        } catch (IOException e) {
            return false;
        }
    }
}
