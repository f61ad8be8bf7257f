package com.torbenix.unisdk.security;

public final class R {
    private R() {
    }
}
