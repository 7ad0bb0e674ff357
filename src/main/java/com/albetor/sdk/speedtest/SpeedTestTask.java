/*
 * Probes a configured set of IPs on each configured port off the main thread and passes the
 * results to a globally registered callback. The caller sets a listener and, optionally, a
 * destination host, then calls start. start runs the task only when the config's condition holds;
 * otherwise it reports failure to the listener, so the listener must be set first. In the
 * background, the destination host is resolved and its IP is added to the probe list. On the UI
 * thread, the entry matching that DNS IP is flagged before the list is wrapped with the listener
 * and handed to ProxyHub's callback.
 */
package com.albetor.sdk.speedtest;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.albetor.sdk.callback.ResultCallback;
import com.albetor.sdk.proxy.ProxyHub;
import com.albetor.sdk.utils.HostResolver;

import java.util.ArrayList;
import java.util.List;

public final class SpeedTestTask extends AsyncTask<Void, Void, List<IpResult>> {
    private static final String TAG = "SpeedTestor";
    private final SpeedTestConfig config;
    private SpeedTestResult.ResultListener listener;
    private String destHost;
    /**
     * Written in the background by resolveIps and read on the UI thread by markDnsResult; it stays
     * null when no host was set or resolution returned null.
     */
    private String dnsIp;

    public SpeedTestTask(final SpeedTestConfig config) {
        this.config = config;
    }

    public final void start() {
        if (config.isConditionMet()) {
            execute();
        } else {
            listener.onFailure("condition is not met");
        }
    }

    public final void setListener(final SpeedTestResult.ResultListener listener) {
        this.listener = listener;
    }

    public final void setDestHost(final String destHost) {
        this.destHost = destHost;
    }

    @Override
    protected final List<IpResult> doInBackground(final Void... params) {
        return resolveIps();
    }

    @Override
    protected final void onPostExecute(final List<IpResult> aliveIps) {
        // A null list (resolveIps failed) or an empty one delivers nothing, so neither the
        // listener nor the callback hears about the run.
        if (aliveIps == null || aliveIps.isEmpty()) return;
        try {
            markDnsResult(aliveIps);
            final SpeedTestResult result = new SpeedTestResult(listener, aliveIps);
            final ResultCallback callback = ProxyHub.getResultCallback();
            if (null != callback) {
                callback.onSpeedTestResult(result);
            }
        } catch (Throwable ignored) {
        }
    }

    private void deliverResults(final List<IpResult> aliveIps) {
        if (aliveIps == null || aliveIps.isEmpty()) return;
        try {
            markDnsResult(aliveIps);
            SpeedTestResult result = new SpeedTestResult(listener, aliveIps);
            final ResultCallback callback = ProxyHub.getResultCallback();
            if (null != callback) {
                callback.onSpeedTestResult(result);
            }
        } catch (Throwable ignored) {
        }
    }

    // Flags the results whose IP is the one obtained from DNS for the destination host.
    private void markDnsResult(List<IpResult> aliveIps) {
        if (!TextUtils.isEmpty(dnsIp)) {
            for (IpResult ipResult : aliveIps) {
                if (ipResult.getIp().equals(dnsIp)) {
                    ipResult.setFromDns(true);
                }
            }
        }
    }

    private List<IpResult> resolveIps() {
        try {
            List<String> ips = config.getIps();
            List<String> ports = config.getPorts();

            if (destHost != null) {
                dnsIp = HostResolver.resolve(destHost);
                // The contains check keeps the resolved IP from being probed twice when the config
                // already lists it.
                if (dnsIp != null && !ips.contains(dnsIp)) {
                    ips.add(dnsIp);
                }
            }
            List<IpResult> ipResults = new ArrayList<>();
            // Each port gets its own prober over the full IP list and the per-port results are
            // concatenated; a port whose probe throws is skipped without discarding the results
            // already gathered for other ports.
            for (String aPorts : ports) {
                try {
                    IpProber ipProber = new IpProber(ips, aPorts);
                    List<IpResult> results = ipProber.probe();
                    ipResults.addAll(results);
                } catch (Throwable ignored) {
                }
            }
            return ipResults;

        } catch (Throwable ignored) {
        }
        // Reached only when reading the config or resolving the host throws, which onPostExecute
        // treats like an empty result.
        return null;
    }
}
