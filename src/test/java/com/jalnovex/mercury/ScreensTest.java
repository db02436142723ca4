/*
 * Checks the About and privacy policy screens and the main screen's side drawer. The drawer test
 * opens the menu and lets the slide finish. It then taps share, which closes the drawer and
 * launches a chooser wrapping a send intent with the app's store page text. Finally it opens the
 * privacy policy screen. Nothing is drawn under the test, so settle does the drawer's animation
 * work, and each drawer-state check follows a settle call.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnovex.mercury.act.AboutUsActivity;
import com.jalnovex.mercury.act.MainActivity;
import com.jalnovex.mercury.act.PrivacyPolicyActivity;

import org.junit.Test;

import java.time.Duration;

public class ScreensTest extends AppTest {

    @Test
    public void aboutShowsTheVersionAndLinksThePrivacyPolicy() {
        AboutUsActivity about = setup(AboutUsActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.v_name)).getText().toString());
        about.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The started intent is only recorded, not run, so the policy screen is set up on its own
        // to test its back button.
        PrivacyPolicyActivity policy = setup(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.ic_previous).performClick();
        assertTrue(policy.isFinishing());
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty frames of 50 ms give one second of clock time for the slide. computeScroll moves
        // the drawer's scroller one step each frame.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawerMenuOpensClosesSharesAndLeadsToItsScreens() {
        MainActivity main = setup(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.menus).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        main.findViewById(R.id.menu_share).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalnovex.mercury", share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.menu_privacy).performClick();
        // No settle is needed here because only the started intent is checked, not the drawer
        // state.
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
