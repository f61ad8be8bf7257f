package com.brivovia.apmsdk.framework.common;

public final class R {

    private R() {}

}
