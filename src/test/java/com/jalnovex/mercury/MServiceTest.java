/*
 * Tests the VPN service against the shadowed VpnService builder. startWith writes the line
 * settings and app list into the stored config, then takes the host's service instance, starts it
 * and delivers the start. The config is saved before the start call so the service reads the new
 * values. The tests then inspect the interface the builder last established: which apps it
 * includes or excludes, and its local HTTP proxy port. A real request is sent through that port to
 * a loopback socket that acts as the saved proxy.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNType;
import com.jalnovex.mercury.service.MService;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import host.ShadowVpnServiceBuilder;

public class MServiceTest extends AppTest {

    /**
     * Only the type, package list, proxy address and port vary. The profile name and credentials
     * are fixed, so the relay test can check one known credential pair.
     */
    private MService startWith(int vpnType, String pkgs, String proxyAddress, int port) {
        SysConfig config = DbUtils.getConfig();
        config.setVpn_type(vpnType);
        config.setVpn_pkgs(pkgs);
        config.setProfile("US-Line 1");
        config.setProxy_address(proxyAddress);
        config.setPort(port);
        config.setUsername("us1user");
        config.setPassword("us1pass");
        DbUtils.updateSystemConfig(config);
        MService service = hostVpnService();
        MService.start(app);
        // The start is delivered explicitly so that the service's state and the established
        // interface exist when startWith returns.
        deliverServiceStarts();
        return service;
    }

    @Test
    public void startBuildsTheInterfaceForTheChosenAppsAndReportsConnected() {
        long before = System.currentTimeMillis();
        MService service = startWith(VPNType.ALLOW_APP, "a.one,b.two", "localhost", 3128);
        assertTrue(service.isRunning());
        assertEquals(Arrays.asList("a.one", "b.two"), ShadowVpnServiceBuilder.established.allowedApplications);
        // The connect time is stamped during the start, so it can be no earlier than the clock
        // read just before it.
        assertTrue(DbUtils.getConfig().getConnectTime() >= before);
        // The first broadcast sent after starting must carry exactly this action string.
        assertEquals("dnBuX2Nvbm5lY3RlZF9hY3Rpb24=", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Stopping also needs a delivery, after which the same instance reports that it is not
        // running.
        MService.stop(app);
        deliverServiceStarts();
        assertFalse(service.isRunning());
    }

    @Test
    public void prohibitedAppsBypassTheInterface() {
        startWith(VPNType.PROHIBIT_APP, "a.one", "localhost", 3128);
        assertEquals(Collections.singletonList("a.one"), ShadowVpnServiceBuilder.established.disallowedApplications);
        // The prohibit type fills only the disallowed list and leaves the allowed list empty.
        assertTrue(ShadowVpnServiceBuilder.established.allowedApplications.isEmpty());
    }

    @Test
    public void theRelayForwardsToTheSavedProxyWithItsCredentials() throws Exception {
        // A backlog of 1 is enough because the relay opens a single connection. The fake proxy
        // answers it with a fixed 200 and the body ok.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> head = CompletableFuture.supplyAsync(() -> {
                try (Socket s = proxy.accept()) {
                    String lines = readHead(s);
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    return lines;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // The package list is empty because only the relay is under test. The fake proxy's
            // free port becomes the saved proxy port.
            startWith(VPNType.PROHIBIT_APP, "", "localhost", proxy.getLocalPort());
            // The port the service set as the interface's HTTP proxy is the local relay that the
            // client must use.
            int relayPort = ShadowVpnServiceBuilder.established.httpProxy.getPort();
            HttpURLConnection c = (HttpURLConnection) new URL("http://example.test/page").openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), relayPort)));
            assertEquals(200, c.getResponseCode());
            assertEquals("ok", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            String request = head.get();
            // The relay must forward the absolute-form request line and add a Basic
            // Proxy-Authorization header built from the saved username and password. The expected
            // text uses a bare newline after each line.
            assertTrue(request, request.startsWith("GET http://example.test/page HTTP/1.1\n"));
            String credentials = Base64.getEncoder().encodeToString("us1user:us1pass".getBytes(StandardCharsets.ISO_8859_1));
            assertTrue(request, request.contains("Proxy-Authorization: Basic " + credentials + "\n"));
        }
    }
}
