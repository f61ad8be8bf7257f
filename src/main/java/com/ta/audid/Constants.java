/*
 * Holds the SDK version string and the value that marks an invalid identifier.
 */
package com.ta.audid;

public class Constants {
    public static final String SDK_VERSION = "2.3.5.4-tw";
    public static final String UTDID_INVALID = "ffffffffffffffffffffffff";
}
