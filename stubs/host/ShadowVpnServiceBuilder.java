/*
 * Stand-in for the VPN tunnel device, as part of the Robolectric host (robolectric.properties
 * names it). Robolectric's VpnService.Builder has no package service to check apps with and hands
 * back no interface from establish(): this shadow keeps the apps and the HTTP proxy that the
 * interface is built with, and hands back a plain file as the interface. No packets pass.
 */
package host;

import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The builder whose interface was established last. */
    public static ShadowVpnServiceBuilder established;

    public final List<String> allowedApplications = new ArrayList<>();
    public final List<String> disallowedApplications = new ArrayList<>();
    public ProxyInfo httpProxy;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowedApplications.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowedApplications.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setHttpProxy(ProxyInfo proxyInfo) {
        httpProxy = proxyInfo;
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        established = this;
        return ParcelFileDescriptor.open(File.createTempFile("tun", null),
                ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Resetter
    public static void reset() {
        established = null;
    }
}
