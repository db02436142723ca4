package com.jalnovex.mercury;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.service.MService;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.AppServer;

/** What the tests share: the stand-in server, a wait on the main looper, and the host's part for MService. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppServer server;
    protected ServiceController<MService> vpn;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in server where the app's setting points, with its shipped data, or with none. */
    protected void startServer(boolean withData) throws Exception {
        Path data = withData ? Path.of("stubs/server/data") : Files.createTempDirectory("empty");
        server = new AppServer(Uri.parse(app.getString(R.string.server_url)).getPort(), data);
    }

    /** Runs the main looper until the condition holds, while other threads (Volley, the relay) work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Reads the head of a request that a test's proxy receives, one line per header. */
    protected static String readHead(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        StringBuilder head = new StringBuilder();
        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
            head.append(line).append('\n');
        }
        return head.toString();
    }

    /** Runs the main looper's clock forward, as time passes for the ad loaders and countdowns. */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Changes the stored config as the app would. */
    protected static void config(Consumer<SysConfig> change) {
        SysConfig config = DbUtils.getConfig();
        change.accept(config);
        DbUtils.updateSystemConfig(config);
    }

    /** Plays the host: creates MService and lets activities bind to it. */
    protected MService hostVpnService() {
        vpn = Robolectric.buildService(MService.class).create();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, MService.class), vpn.get().onBind(new Intent()));
        return vpn.get();
    }

    /** Sets up an activity with MService hosted; the bind of its onResume is left out of the started services. */
    protected <T extends Activity> T setup(Class<T> type) {
        if (vpn == null) {
            hostVpnService();
        }
        T activity = Robolectric.buildActivity(type).setup().visible().get();
        shadowOf(app).clearStartedServices();
        return activity;
    }

    /** Hands the intents that the app started MService with to the service, as the host does. */
    protected void deliverServiceStarts() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            vpn.withIntent(intent).startCommand(0, 1);
        }
    }
}
