/*
 * Dialog reporting network status: the caller's connected flag picks between the good and the
 * error status strings, which are written into safe_tip, and got_it dismisses it.
 */
package com.jalnovex.mercury.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.model.VPNProfile;

public class NetTestDialog extends BaseDialog {
    String name;
    VPNProfile vpnProfile;

    public NetTestDialog(Context context, String name, VPNProfile vpnProfile, boolean connected) {
        super(context);
        this.name = name;
        this.vpnProfile = vpnProfile;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_net_test, null, false);
        fullWindowCenter(context);
        setContentView(this.view);

        findViewById(R.id.got_it).setOnClickListener(view -> dismiss());
        // Runs after setContentView, since findViewById needs the inflated layout.
        testconnect(connected);

    }

    private final void testconnect(boolean connected) {
        // A failed lookup or cast is printed and leaves the layout's default text in place.
        try {
            String status = connected ? context.getString(R.string.net_status_good) : context.getString(R.string.net_status_err);
            ((TextView) findViewById(R.id.safe_tip)).setText(status);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
