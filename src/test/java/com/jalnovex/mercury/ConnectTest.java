/*
 * Drives the main screen's connect flow end to end against the local server. A tap saves a line
 * into the config and requests MService; once the start is delivered, the tunnel comes up and the
 * screen switches to its connected state with a countdown. Other tests cover the error dialog when
 * the server has no lines or refuses, stopping by tap or by expiry (both open the session
 * summary), the cool-down state of the two add-time buttons, and the fix button's stop and
 * reconnect. Service starts are handed to MService by hand.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.jalnovex.mercury.act.ConnectInfoActivity;
import com.jalnovex.mercury.act.MainActivity;
import com.jalnovex.mercury.dialog.ErrDialog;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ConnectTest extends AppTest {
    MainActivity activity;

    /**
     * withLines false serves an empty data folder, so no lines can load.
     */
    private void openMain(boolean withLines) throws Exception {
        startServer(withLines);
        ShadowVpnService.setPrepareResult(null);
        activity = setup(MainActivity.class);
    }

    private void waitForServiceStart() throws Exception {
        // The start follows a network load, so the test polls for it, delivers it to MService,
        // then idles so UI updates posted in response can run.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        deliverServiceStarts();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openMainAndConnect() throws Exception {
        openMain(true);
        activity.findViewById(R.id.tap_to_open).performClick();
        waitForServiceStart();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapToOpenSavesTheFirstLineAndShowsTheCountdown() throws Exception {
        openMain(true);
        // Taken before the tap, so the expiry check below is a lower bound on the session length.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.tap_to_open).performClick();
        waitForServiceStart();
        SysConfig config = DbUtils.getConfig();
        assertEquals("US-Line 1", config.getProfile());
        assertEquals("us1.lines.example.net", config.getProxy_address());
        assertEquals(3128, config.getPort());
        assertEquals("us1user", config.getUsername());
        assertEquals("us1pass", config.getPassword());
        assertTrue(config.getExpiration() - before >= 2 * 3600 * 1000);
        assertTrue(vpn.get().isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connected_area).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.un_connected_area).getVisibility());
        // The countdown must read just under two hours; the seconds may be anything from 40 to 59
        // to allow for the test's own running time.
        assertTrue(text(R.id.leave_time).matches("01:59:[45]\\d"));
        assertEquals("US-Line 1", text(R.id.vpn_profile));
    }

    @Test
    public void tapToOpenTakesTheLastCountrysLine() throws Exception {
        // A saved Japanese profile makes the tap pick that country's line instead of the first
        // country's.
        config(c -> c.setProfile("JP-Line 1"));
        openMainAndConnect();
        assertEquals("jp1.lines.example.net", DbUtils.getConfig().getProxy_address());
    }

    @Test
    public void withoutLinesTapToOpenShowsErrDialog() throws Exception {
        openMain(false);
        activity.findViewById(R.id.tap_to_open).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrDialog);
        // No service start is recorded when there is no line.
        assertEquals(null, shadowOf(app).peekNextStartedService());
    }

    @Test
    public void aRefusedLinesRequestShowsErrDialog() throws Exception {
        // A plain HTTP server on the app's server port answers every path with retCode 1, which
        // the app must show as an error.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(app.getString(R.string.server_url)).getPort()), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"retCode\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            // startServer is not called here, so the refusing server alone holds the port.
            activity = setup(MainActivity.class);
            activity.findViewById(R.id.tap_to_open).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrDialog);
        } finally {
            // Stopped in finally so a failed wait does not leave the port bound for later tests.
            refusing.stop(0);
        }
    }

    @Test
    public void tapToStopEndsTheSessionAndShowsItsLength() throws Exception {
        openMainAndConnect();
        activity.findViewById(R.id.tap_to_stop).performClick();
        // The stop tap sends its stop as a start command, which is delivered here.
        deliverServiceStarts();
        assertFalse(vpn.get().isRunning());
        // The summary screen is checked only after the looper clock moves on one second.
        idleFor(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.un_connected_area).getVisibility());

        // The started intent is fed to a new ConnectInfoActivity so the test can read what it
        // shows.
        ConnectInfoActivity info = Robolectric.buildActivity(ConnectInfoActivity.class, next).setup().get();
        // The session may have lasted only a few seconds: 00:00:00 to 00:00:09.
        assertTrue(((TextView) info.findViewById(R.id.leave_time)).getText().toString().matches("00:00:0\\d"));
        assertEquals("US-Line 1", ((TextView) info.findViewById(R.id.profile)).getText().toString());
    }

    @Test
    public void anExpiredSessionStopsByItself() throws Exception {
        openMainAndConnect();
        // Setting expiry to now must be noticed by the screen within three seconds of looper time.
        config(c -> c.setExpiration(System.currentTimeMillis()));
        idleFor(3);
        // The screen's self-stop also arrives as a start command that must be delivered.
        deliverServiceStarts();
        assertFalse(vpn.get().isRunning());
        assertEquals(ConnectInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddTimeButtonsWaitOutTheirGaps() throws Exception {
        openMainAndConnect();
        SysConfig config = DbUtils.getConfig();
        // An interstitial shown just now with a 60-second gap disables add_1_hour; its hint shows
        // the seconds left, anywhere from 50 to 60.
        config.setGap_time(60);
        config.setLast_pop_show(System.currentTimeMillis());
        config.setIncentive_gap_time(300);
        config.setLast_rewards_show(System.currentTimeMillis());
        // With the reward gap also running, a count of two keeps add_2_hour enabled, while the
        // count of three set below disables it and shows its hint.
        config.setRewardsCount(2);
        DbUtils.updateSystemConfig(config);
        idleFor(1);
        assertFalse(activity.findViewById(R.id.add_1_hour).isEnabled());
        assertTrue(text(R.id.add_1_hour_hint).matches("5\\d|60"));
        assertTrue(activity.findViewById(R.id.add_2_hour).isEnabled());

        config.setRewardsCount(3);
        DbUtils.updateSystemConfig(config);
        idleFor(1);
        assertFalse(activity.findViewById(R.id.add_2_hour).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_2_hour_hint_root).getVisibility());
    }

    @Test
    public void fixStopsReloadsAndReconnects() throws Exception {
        // Counts Volley dispatcher threads before anything starts, so the increase can be measured
        // after both loads.
        long dispatchers = volleyDispatchers();
        openMainAndConnect();
        long firstConnect = DbUtils.getConfig().getConnectTime();
        // The fix button stops the service, and after a second it reloads the lines and starts the
        // service again.
        activity.findViewById(R.id.fixed_tools).performClick();
        deliverServiceStarts();
        assertFalse(vpn.get().isRunning());
        idleFor(1);
        waitForServiceStart();
        assertTrue(vpn.get().isRunning());
        // The check uses >= because both connects may fall in the same millisecond.
        assertTrue(DbUtils.getConfig().getConnectTime() >= firstConnect);
        // both loads of the lines go through one request queue
        assertTrue(volleyDispatchers() - dispatchers <= 4);
    }

    private static long volleyDispatchers() {
        // Volley's NetworkDispatcher extends Thread, so live dispatchers appear among all threads.
        // A new request queue starts four of them by default.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
