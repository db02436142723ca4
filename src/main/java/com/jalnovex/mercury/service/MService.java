/*
 * Runs the app's VPN. Each start command tears down any earlier tunnel and relay, then reads the
 * stored config, starts a local ProxyRelay to the configured proxy and establishes a tunnel that
 * routes all IPv4 traffic and points apps at the relay as their HTTP proxy. An intent carrying
 * ACTION_STOP only tears down and stops the service. onStartCommand sets the shared fields
 * running, tun and relay, and close clears them; activities that bind get ServiceBinder and can
 * read isRunning.
 */
package com.jalnovex.mercury.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNType;
import com.jalnovex.mercury.utils.DbUtils;

import java.net.InetAddress;

public class MService extends VpnService {
    static final String ACTION_STOP = "com.jalnovex.mercury.action.STOP";

    private final ServiceBinder binder = new ServiceBinder();
    private ParcelFileDescriptor tun;
    private ProxyRelay relay;
    private boolean running;

    public static void start(Context context) {
        context.startService(new Intent(context, MService.class));
    }

    public static void stop(Context context) {
        // Stopping is also sent as a start command, so it goes through onStartCommand and its
        // close call.
        context.startService(new Intent(context, MService.class).setAction(ACTION_STOP));
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and must get VpnService's own binder. Every
        // other bind, such as one from the app's activities, gets ServiceBinder.
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Closing first means a repeated start replaces the old tunnel and relay rather than
        // leaving them open alongside the new ones.
        close();
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating a service that was stopped on
            // purpose.
            return START_NOT_STICKY;
        }
        try {
            SysConfig config = DbUtils.getConfig();
            // The relay binds its loopback server socket in its constructor, so its port is known
            // before the builder needs it below.
            relay = new ProxyRelay(this, config.getProxy_address(), config.getPort(), config.getUsername(), config.getPassword());
            Builder builder = new Builder().setSession(config.getProfile())
                    .addAddress(InetAddress.getByAddress(new byte[]{10, 7, 0, 2}), 32)
                    .addRoute(InetAddress.getByAddress(new byte[4]), 0)
                    .setHttpProxy(ProxyInfo.buildDirectProxy(InetAddress.getLoopbackAddress().getHostAddress(), relay.getPort()));
            if (!TextUtils.isEmpty(config.getVpn_pkgs())) {
                for (String pkg : config.getVpn_pkgs().split(",")) {
                    try {
                        // ALLOW_APP limits the VPN to the listed packages; any other type excludes
                        // them instead. A package that is not installed throws
                        // NameNotFoundException, which is logged and skipped so the remaining
                        // packages still apply.
                        if (config.getVpn_type() == VPNType.ALLOW_APP) {
                            builder.addAllowedApplication(pkg);
                        } else {
                            builder.addDisallowedApplication(pkg);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            tun = builder.establish();
            // The connect time is saved only after establish returns, so a start that throws
            // earlier leaves the previous time stored.
            config.setConnectTime(System.currentTimeMillis());
            DbUtils.updateSystemConfig(config);
            running = true;
            // Receivers registered for this action string learn that the tunnel is up.
            sendBroadcast(new Intent("dnBuX2Nvbm5lY3RlZF9hY3Rpb24="));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure undoes the partial setup. START_STICKY is still returned below, so the
            // system may restart the service and try again.
            close();
        }
        return START_STICKY;
    }

    /**
     * Each resource is nulled after it is closed, so a second call does nothing beyond resetting
     * running.
     */
    private void close() {
        running = false;
        if (relay != null) {
            relay.close();
            relay = null;
        }
        try {
            if (tun != null) {
                tun.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tun = null;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    public class ServiceBinder extends Binder {
        public MService getService() {
            return MService.this;
        }
    }
}
