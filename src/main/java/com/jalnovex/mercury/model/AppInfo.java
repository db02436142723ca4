package com.jalnovex.mercury.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    String pkgName;
    CharSequence appName;
    CharSequence installName;
    String versionName;
    String installPkg;

    long installTime;


    transient Drawable icon;
    boolean isSystem;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setInstallName(CharSequence installName) {
        this.installName = installName;
    }
    public CharSequence getInstallName() {
        return installName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstallPkg() {
        return installPkg;
    }

    public void setInstallPkg(String installPkg) {
        this.installPkg = installPkg;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }
}
