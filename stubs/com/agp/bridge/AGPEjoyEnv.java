/*
 * Stand-in for the game engine's environment bridge (com.agp.bridge), a module of the host
 * program that is not part of this SDK: it keeps what the bridge tells it.
 */
package com.agp.bridge;

public class AGPEjoyEnv {

    private static volatile boolean privacyAgreed;

    public static void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
