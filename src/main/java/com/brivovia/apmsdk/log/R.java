package com.brivovia.apmsdk.log;

public final class R {

    private R() {}
}
