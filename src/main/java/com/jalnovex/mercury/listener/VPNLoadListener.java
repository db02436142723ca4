/*
 * Callback that receives loaded profiles grouped under string keys, kept in the map's insertion
 * order.
 */
package com.jalnovex.mercury.listener;

import com.jalnovex.mercury.model.VPNProfile;

import java.util.LinkedHashMap;
import java.util.List;

public interface VPNLoadListener {
    void onVPNLoaded(LinkedHashMap<String, List<VPNProfile>> profileList);
}
