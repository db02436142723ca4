/*
 * Callback that receives the boolean result of a VPN status check.
 */
package com.jalnovex.mercury.listener;

public interface VPNCheckListener {
    void onVPNStatusChecked(boolean status);
}
