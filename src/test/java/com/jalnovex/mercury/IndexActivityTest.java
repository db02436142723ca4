/*
 * Checks the launch screen's start-up paths. With the served config, it stores the values in the
 * local config and moves on to the main screen. When the server lacks the config path, it shows an
 * error dialog whose OK closes the app without opening anything. With no server running at all, it
 * still opens the main screen. The last test checks that the POST request helper returns the
 * headers it was built with.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnovex.mercury.act.IndexActivity;
import com.jalnovex.mercury.act.MainActivity;
import com.jalnovex.mercury.dialog.ErrTipDialog;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;
import com.jalnovex.mercury.utils.PostStringRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;

public class IndexActivityTest extends AppTest {

    @Test
    public void launchStoresTheServedConfigAndOpensMain() throws Exception {
        startServer(true);
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SysConfig config = DbUtils.getConfig();
        assertEquals(1, config.getMain_ad());
        assertEquals(1, config.getProxy_self());
        assertEquals(60, config.getGap_time());
        assertEquals(300, config.getIncentive_gap_time());
        assertEquals(1, config.getShowPopBtn());
        assertEquals(0, config.getStrictRewards());
    }

    @Test
    public void aMissingConfigPathShowsErrTipDialogWhoseOkFinishesTheApp() throws Exception {
        startServer(false);
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        // The dialog appears only after the request fails, so the test polls for it instead of
        // checking right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
        // Finishing here must not be followed by a start of the main screen, unlike the other two
        // paths.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerStillOpensMain() throws Exception {
        // No startServer call, so the request cannot connect at all. This case still leads to the
        // main screen, while a missing path stops the app.
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequestSendsTheHeadersItIsGiven() throws Exception {
        // The parameter map is empty and the trailing arguments are null because only the header
        // map is checked.
        PostStringRequest request = new PostStringRequest("http://localhost/", new HashMap<>(), Collections.singletonMap("Accept", "application/json"), null, null);
        assertEquals("application/json", request.getHeaders().get("Accept"));
    }
}
