/*
 * Tests the line connectivity check and the dialog that reports its result. The first test runs a
 * loopback socket acting as an HTTP proxy that answers every connection with 407 and records each
 * request head. It then points a line profile at that socket. It expects connectTest to report
 * false after a CONNECT to port 443 and a retry carrying Basic proxy credentials. The second test
 * builds the result dialog for both outcomes, checks its text and checks that the got-it button
 * dismisses it.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalnovex.mercury.act.AboutUsActivity;
import com.jalnovex.mercury.dialog.NetTestDialog;
import com.jalnovex.mercury.model.VPNProfile;
import com.jalnovex.mercury.utils.VPNUtils;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LineTest extends AppTest {

    @Test
    public void connectTestGoesThroughTheLinesProxyWithItsCredentials() throws Exception {
        List<String> heads = new CopyOnWriteArrayList<>();
        // Port 0 asks the system for a free port. The backlog of 10 leaves room for the retry
        // connection.
        try (ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // Accepts connections until accept throws, which happens once the try-with-resources
            // closes the server socket, so the thread ends with the test.
            Thread answering = new Thread(() -> {
                while (true) {
                    try (Socket s = proxy.accept()) {
                        heads.add(readHead(s));
                        // Refusing every request with a Basic challenge makes the client retry
                        // with credentials, and the line can never pass, so the callback must
                        // deliver false.
                        s.getOutputStream().write(("HTTP/1.1 407 Proxy Authentication Required\r\n"
                                + "Proxy-Authenticate: Basic realm=\"lines\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            answering.start();
            VPNProfile line = new VPNProfile();
            line.setProxy_address("localhost");
            line.setHttp(proxy.getLocalPort());
            line.setUsername("us1user");
            line.setPassword("us1pass");
            CompletableFuture<Boolean> result = new CompletableFuture<>();
            VPNUtils.connectTest(line, result::complete);
            // The 30 second bound fails the test instead of hanging if the callback never runs.
            assertFalse(result.get(30, TimeUnit.SECONDS));
        }
        // heads keeps request heads in arrival order. Index 0 is the first attempt without
        // credentials, and index 1 is the retry that answers the challenge.
        assertTrue(heads.get(0), heads.get(0).startsWith("CONNECT www.bing.com:443 HTTP/1.1"));
        // Basic credentials are the username, a colon and the password, Base64-encoded as HTTP
        // Basic authentication defines.
        String credentials = Base64.getEncoder().encodeToString("us1user:us1pass".getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(heads.get(1), heads.get(1).contains("Proxy-Authorization: Basic " + credentials));
    }

    @Test
    public void netTestDialogShowsTheTextForTheResultItIsGiven() {
        AboutUsActivity activity = setup(AboutUsActivity.class);
        NetTestDialog good = new NetTestDialog(activity, "US-Line 1", new VPNProfile(), true);
        assertEquals(app.getString(R.string.net_status_good), ((TextView) good.findViewById(R.id.safe_tip)).getText().toString());
        NetTestDialog bad = new NetTestDialog(activity, "US-Line 1", new VPNProfile(), false);
        assertEquals(app.getString(R.string.net_status_err), ((TextView) bad.findViewById(R.id.safe_tip)).getText().toString());
        good.show();
        good.findViewById(R.id.got_it).performClick();
        assertFalse(good.isShowing());
    }
}
