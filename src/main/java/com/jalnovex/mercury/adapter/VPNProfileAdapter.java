/*
 * Backs an expandable list where each group is a country code and its children are that country's
 * VPN profiles, drawn as numbered lines with a city. Groups keep the insertion order of the
 * LinkedHashMap, and a position is mapped to its key by copying the key set into a list on each
 * lookup. Tapping a line passes its profile to the listener given to setOnItemSelectedListener;
 * the adapter itself saves and connects nothing. Callers fill it with putAll and clear and must
 * notify the list themselves.
 */
package com.jalnovex.mercury.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.listener.VPNChooseListener;
import com.jalnovex.mercury.model.VPNProfile;
import com.jalnovex.mercury.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VPNProfileAdapter extends BaseExpandableListAdapter {
    final Context context;
    /**
     * Insertion order sets the group order. putAll adds keys in the given map's iteration order,
     * and a key that is already present keeps its place while its list is replaced.
     */
    final LinkedHashMap<String, List<VPNProfile>> profiles = new LinkedHashMap<>();
    VPNChooseListener listener;

    public VPNProfileAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemSelectedListener(VPNChooseListener listener) {
        this.listener = listener;
    }

    public List<VPNProfile> get(String country) {
        return profiles.get(country);
    }

    public void putAll(Map<String, List<VPNProfile>> map) {
        profiles.putAll(map);
    }

    public void clear() {
        profiles.clear();
    }

    private String country(int groupPosition) {
        // Copies every key on each call, so one lookup costs as much as the number of countries. A
        // position outside 0 to size-1 throws IndexOutOfBoundsException.
        return new ArrayList<>(profiles.keySet()).get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return profiles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A country mapped to a null list would throw NullPointerException here.
        return getGroup(groupPosition).size();
    }

    @Override
    public List<VPNProfile> getGroup(int groupPosition) {
        return profiles.get(country(groupPosition));
    }

    @Override
    public VPNProfile getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is reused when the list supplies one, so scrolling does not inflate a new
        // row for every group.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        String country = country(groupPosition);
        ((ImageView) view.findViewById(R.id.flag)).setImageResource(AppUtils.getCountryRes(country));
        ((TextView) view.findViewById(R.id.name)).setText(AppUtils.getCountryName(country));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_line, parent, false);
        VPNProfile profile = getChild(groupPosition, childPosition);
        ((TextView) view).setText("Line " + (childPosition + 1) + "  " + profile.getCity());
        // The click handler is set again on every call, so a reused view always reports the
        // profile it currently shows. A click made before any listener is set does nothing.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVPNChoose(profile);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
