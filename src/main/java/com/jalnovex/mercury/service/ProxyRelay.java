/*
 * The constructor binds a server socket on a system-chosen loopback port and starts an accept
 * thread. Each accepted client gets its own thread, which opens a VPN-protected socket to the
 * upstream proxy, rewrites the request head, and then pumps bytes both ways, using a second thread
 * for the upstream-to-client direction. close only shuts the server socket, which ends the accept
 * loop; relays already running continue until their peers finish.
 */
package com.jalnovex.mercury.service;

import android.net.VpnService;

import com.jalnovex.mercury.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okhttp3.Credentials;

/**
 * The HTTP proxy that the VPN hands to its apps, on this device's loopback. Android's proxy setting
 * carries no credentials, so each connection's request head gets the line's Proxy-Authorization
 * and is forwarded to the saved proxy; the rest of the connection is copied both ways. A plain
 * request asks the proxy to close after it, so that every request passes through here.
 */
final class ProxyRelay {
    /**
     * Port 0 lets the system pick a free port, with a backlog of 50. Binding to loopback means
     * only connections from this device reach the relay.
     */
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final VpnService vpn;
    private final String host;
    private final int port;
    private final String authorization;

    ProxyRelay(VpnService vpn, String host, int port, String username, String password) throws IOException {
        this.vpn = vpn;
        this.host = host;
        this.port = port;
        // The Basic credential value is built once and reused for every forwarded head.
        this.authorization = Credentials.basic(username, password);
        // The accept loop starts in the constructor, so the relay takes connections as soon as it
        // exists.
        new Thread(this::accept).start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                new Thread(() -> relay(client)).start();
            } catch (IOException e) {
                // Closing the server makes accept throw, which ends this loop and its thread.
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket downstream = client; Socket upstream = new Socket()) {
            // protect keeps the upstream socket out of the tunnel; without it, the connection
            // would route back into the VPN and then into this relay.
            vpn.protect(upstream);
            upstream.connect(new InetSocketAddress(host, port));
            InputStream in = downstream.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            // Reading one byte at a time consumes nothing past the blank line, so any body bytes
            // stay in the stream for the copy below.
            while ((b = in.read()) != -1) {
                head.write(b);
                // The check runs only after a '\n', so the string is not rebuilt for every byte.
                // For "GET / HTTP/1.1\r\nHost: a\r\n\r\n", the last '\n' completes "\r\n\r\n" and
                // ends the head.
                if (b == '\n' && head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                    break;
                }
            }
            // ISO-8859-1 maps each byte to exactly one char, so the header bytes come out
            // unchanged when they are encoded again below.
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            StringBuilder out = new StringBuilder(lines[0]).append("\r\nProxy-Authorization: ").append(authorization).append("\r\n");
            // A CONNECT tunnel must stay open for the whole session it carries, so only other
            // requests get Connection: close.
            if (!lines[0].startsWith("CONNECT ")) {
                out.append("Connection: close\r\n");
            }
            for (int i = 1; i < lines.length; i++) {
                String name = lines[i].toLowerCase();
                // Lowercasing makes the match case-insensitive. The client's own proxy credentials
                // and connection headers are dropped, so the headers added above are the only ones
                // of their kind.
                if (!name.startsWith("proxy-authorization:") && !name.startsWith("proxy-connection:") && !name.startsWith("connection:")) {
                    out.append(lines[i]).append("\r\n");
                }
            }
            // The extra "\r\n" is the blank line that ends the rewritten head.
            upstream.getOutputStream().write(out.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            // Upstream replies are copied to the client on this separate thread while the current
            // thread copies the client's remaining bytes upstream.
            Thread back = new Thread(() -> {
                try {
                    IOUtils.copyLarge(upstream.getInputStream(), downstream.getOutputStream());
                    // The half-close tells the client the reply is complete while its sending
                    // direction stays open.
                    downstream.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            back.start();
            IOUtils.copyLarge(in, upstream.getOutputStream());
            // The upstream side is half-closed once the client stops sending. join then waits for
            // the reply direction to finish before try-with-resources closes both sockets.
            upstream.shutdownOutput();
            back.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
