/* Stand-in for Facebook's SDK (com.facebook.login): where the login screen runs. */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_VIEW_ONLY
}
