/*
 * Lists installed apps with an icon, a name and a checkbox, and lets the user toggle which package
 * names are stored in the config's comma-separated vpn_pkgs value. The chosen set is read from the
 * config once, when the adapter is built, and kept in chosenPkgs. Each tap flips one package in
 * that list, writes the joined list back to storage and redraws the row. Callers fill the rows
 * with clear, add and addAll, which do not notify the view themselves.
 */
package com.jalnovex.mercury.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.model.AppInfo;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    final Context context;
    final List<AppInfo> list = new ArrayList<>();
    final List<String> chosenPkgs;

    public AppListAdapter(Context context) {
        this.context = context;
        String pkgs = DbUtils.getConfig().getVpn_pkgs();
        // An empty or null value becomes an empty list, because splitting "" would give one empty
        // entry. The ArrayList copy is needed because Arrays.asList is fixed-size, so add and
        // remove would throw.
        chosenPkgs = new ArrayList<>(Arrays.asList(TextUtils.isEmpty(pkgs) ? new String[0] : pkgs.split(",")));
    }

    public void clear() {
        list.clear();
    }

    public void add(AppInfo appInfo) {
        list.add(appInfo);
    }

    public void addAll(List<AppInfo> appInfos) {
        list.addAll(appInfos);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo appInfo = list.get(position);
        holder.icon.setImageDrawable(appInfo.getIcon());
        holder.name.setText(appInfo.getAppName());
        // The checked state is recomputed on every bind, so a recycled holder never keeps the
        // previous app's tick.
        holder.check.setChecked(chosenPkgs.contains(appInfo.getPkgName()));
        holder.itemView.setOnClickListener(v -> {
            // remove returns true when the package was already chosen, so the tap unticks it;
            // otherwise the package is appended. For example, [a, b] tapped on c becomes [a, b, c]
            // and is saved as "a,b,c".
            if (!chosenPkgs.remove(appInfo.getPkgName())) {
                chosenPkgs.add(appInfo.getPkgName());
            }
            // A fresh config is fetched on each tap and only vpn_pkgs is changed before it is
            // saved.
            SysConfig config = DbUtils.getConfig();
            config.setVpn_pkgs(TextUtils.join(",", chosenPkgs));
            DbUtils.updateSystemConfig(config);
            // The position is read at click time because the row's position may have changed since
            // it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox check;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);
        }
    }
}
