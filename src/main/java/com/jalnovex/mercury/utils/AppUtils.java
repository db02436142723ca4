/*
 * Static helpers that fix a package name to a sixteen-character key, look up an array entry
 * without throwing, list installed packages as AppInfo objects, and map two-letter country codes
 * to a flag drawable and an English name. The methods share no state and need no call order. The
 * two country methods cover the same 21 codes in the same order, and both fall back to the US
 * entry, so a code added to one should be added to the other.
 */
package com.jalnovex.mercury.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {
    /**
     * Cuts the package name to its first 16 characters or right-pads it with '0' until it has 16,
     * so the result always has length 16. For example, "a.b" becomes "a.b" followed by thirteen
     * '0' characters. Null or empty input gets only the padding.
     */
    public static final String getDesKey(String pkg) {
        StringBuilder desKey = new StringBuilder();
        if (!TextUtils.isEmpty(pkg)) {
            desKey.append(pkg);
        }
        // delete(16, length) keeps characters 0 to 15 and drops the rest.
        if (desKey.length() > 16) {
            desKey.delete(16, desKey.length());
        }
        while (desKey.length() < 16) {
            desKey.append("0");
        }
        return desKey.toString();
    }

    /**
     * Returns null instead of throwing when split is null or index is past the end. A negative
     * index throws ArrayIndexOutOfBoundsException inside the try, which is caught and printed, so
     * it also ends in null.
     */
    public static final String getStr(String[] split, int index) {
        try {
            if (split != null && index < split.length) {
                return split[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one AppInfo per installed package and loads every label and icon up front, which can
     * take a while on devices with many packages. Any exception, including a null context,
     * discards the whole list and returns null rather than a partial list.
     */
    public static final List<AppInfo> queryAppList(Context context) {
        try {
            PackageManager mPackageManager = context.getPackageManager();
            List<PackageInfo> mPacks = mPackageManager.getInstalledPackages(0);
            List<AppInfo> mList = new ArrayList<AppInfo>();
            for (PackageInfo mPackageInfo : mPacks) {
                AppInfo appInfo = new AppInfo();
                // A nonzero result of masking with FLAG_SYSTEM marks an app installed in the
                // system image.
                appInfo.setSystem(0 != (mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM));
                appInfo.setPkgName(mPackageInfo.packageName);
                appInfo.setAppName(mPackageInfo.applicationInfo.loadLabel(mPackageManager));
                appInfo.setVersionName(mPackageInfo.versionName);
                appInfo.setInstallTime(mPackageInfo.firstInstallTime);
                appInfo.setIcon(mPackageInfo.applicationInfo.loadIcon(mPackageManager));
                mList.add(appInfo);
            }
            return mList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the flag drawable id for a country code, and any unmatched code gets the US flag.
     * Matching is case-sensitive, so "de" also falls back to the US flag. A null code throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static final int getCountryRes(String country) {
        switch (country) {
            case "US":
                return R.drawable.us;
            case "SG":
                return R.drawable.sg;
            case "JP":
                return R.drawable.jp;
            case "ES":
                return R.drawable.es;
            case "PL":
                return R.drawable.pl;
            case "IN":
                return R.drawable.in;
            case "HK":
                return R.drawable.hk;
            case "KR":
                return R.drawable.kr;
            case "AU":
                return R.drawable.au;
            case "IL":
                return R.drawable.il;
            case "IT":
                return R.drawable.it;
            case "CH":
                return R.drawable.ch;
            case "CA":
                return R.drawable.ca;
            case "TR":
                return R.drawable.tr;
            case "DE":
                return R.drawable.de;
            case "NO":
                return R.drawable.no;
            case "FR":
                return R.drawable.fr;
            case "FI":
                return R.drawable.fi;
            case "GB":
                return R.drawable.gb;
            case "NL":
                return R.drawable.nl;
            case "BR":
                return R.drawable.br;
        }
        return R.drawable.us;
    }

    /**
     * Same lookup as getCountryRes, returning the English display name instead. Unknown or
     * lower-case codes give "United States", and a null code throws as above.
     */
    public static final String getCountryName(String country) {
        switch (country) {
            case "US":
                return "United States";
            case "SG":
                return "Singapore";
            case "JP":
                return "Japan";
            case "ES":
                return "Spain";
            case "PL":
                return "Poland";
            case "IN":
                return "India";
            case "HK":
                return "Hong Kong";
            case "KR":
                return "Korea";
            case "AU":
                return "Australia";
            case "IL":
                return "Israel";
            case "IT":
                return "Italy";
            case "CH":
                return "Switzerland";
            case "CA":
                return "Canada";
            case "TR":
                return "Turkey";
            case "DE":
                return "Germany";
            case "NO":
                return "Norway";
            case "FR":
                return "France";
            case "FI":
                return "Finland";
            case "GB":
                return "United Kingdom";
            case "NL":
                return "Netherlands";
            case "BR":
                return "Brazil";
        }
        return "United States";
    }

}
