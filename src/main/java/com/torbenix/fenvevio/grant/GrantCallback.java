/*
 * Each method gets the concerned permission names as one comma-joined string, built by
 * GrantManager.
 */
package com.torbenix.fenvevio.grant;

/**
 * The outcome of a permission check or request: granted, denied, or denied for good ("don't ask
 * again"), with the permissions concerned.
 */
public interface GrantCallback {
    void onGranted(String permission);

    void onDeny(String permission);

    void onDenyNeverAsk(String permission);
}
