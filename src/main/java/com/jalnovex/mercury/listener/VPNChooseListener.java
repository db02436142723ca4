/*
 * Callback that receives the VPNProfile a user picked.
 */
package com.jalnovex.mercury.listener;

import com.jalnovex.mercury.model.VPNProfile;

public interface VPNChooseListener {
    void onVPNChoose(VPNProfile profile);
}
