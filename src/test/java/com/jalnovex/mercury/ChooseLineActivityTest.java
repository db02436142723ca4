/*
 * Checks the line-picking screen against the local server's shipped data. There must be four
 * country groups, with the first expanded and holding three lines, and group views must show the
 * country's name and flag. Picking a line in the Japan group must save its profile, proxy, port,
 * VIP flag and roughly two hours of expiry, start the VPN service, and close the screen.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovex.mercury.act.ChooseLineActivity;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

public class ChooseLineActivityTest extends AppTest {

    @Test
    public void linesAreGroupedByCountryAndPickingOneConnectsAndCloses() throws Exception {
        startServer(true);
        // A null prepare result counts as VPN permission already granted, so the app starts the
        // service without asking.
        ShadowVpnService.setPrepareResult(null);
        ChooseLineActivity activity = setup(ChooseLineActivity.class);
        ExpandableListView list = activity.findViewById(R.id.recycler_view);
        // Lines arrive from a background request, so the test polls until all four groups are
        // present.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(list.isGroupExpanded(0));
        assertEquals(3, adapter.getChildrenCount(0));

        View japan = adapter.getGroupView(1, false, null, list);
        assertEquals("Japan", ((TextView) japan.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.jp, shadowOf(((ImageView) japan.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        assertEquals("United Kingdom", ((TextView) adapter.getGroupView(3, false, null, list).findViewById(R.id.name)).getText().toString());

        adapter.getChildView(1, 1, true, null, list).performClick();
        SysConfig config = DbUtils.getConfig();
        assertEquals("JP-Line 1", config.getProfile());
        assertEquals("jp1.lines.example.net", config.getProxy_address());
        assertEquals(3128, config.getPort());
        assertEquals(1, config.getIsVIP());
        // 7190 seconds leaves ten seconds of slack below two hours for the time the test itself
        // takes.
        assertTrue(config.getExpiration() > System.currentTimeMillis() + 7190 * 1000);
        // The activity only requests the service start; here it is handed to the hosted MService.
        deliverServiceStarts();
        assertTrue(vpn.get().isRunning());
        // The looper clock is advanced one second so work the screen posted for later runs before
        // the check.
        idleFor(1);
        assertTrue(activity.isFinishing());
    }
}
