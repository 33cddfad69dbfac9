package com.tbruyelle.rxpermissions;

/** Stand-in for RxPermissions 0.9's Permission (not served): one permission's answer. */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
