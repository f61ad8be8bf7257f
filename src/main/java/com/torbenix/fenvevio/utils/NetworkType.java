/*
 * A plain mutable holder for one network type's code and name, with no checks and defaults of 0
 * and null.
 */
package com.torbenix.fenvevio.utils;

/**
 * A network type: its code and name (NetworkUtil maps one to the other).
 */
public class NetworkType {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
