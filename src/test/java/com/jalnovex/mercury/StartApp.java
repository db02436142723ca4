package com.jalnovex.mercury;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnovex.mercury.act.IndexActivity;
import com.jalnovex.mercury.act.MainActivity;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher activity under Robolectric, its host here, against the stand-in
 * server that is already running (see the README); not one of the tests.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        IndexActivity index = setup(IndexActivity.class);
        waitFor(() -> index.isFinishing() || ShadowDialog.getLatestDialog() != null);
        Intent next = shadowOf(index).getNextStartedActivity();
        if (next == null) {
            System.out.println("IndexActivity shows its error dialog: the server has no config");
            return;
        }
        Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        SysConfig config = DbUtils.getConfig();
        System.out.println("IndexActivity opened " + next.getComponent().getShortClassName() + " with main_ad "
                + config.getMain_ad() + ", gap_time " + config.getGap_time() + ", showPopBtn " + config.getShowPopBtn());
    }
}
