package com.brivovia.apmsdk.framework.log;

public final class R {
    private R() {}
}
