/*
 * Sequential integer codes for activity lifecycle and callback events. Each constant is the
 * previous one plus one, so ON_CREATE is 0, ON_PAUSE is 10 and ON_REQUEST_PERMISSION_RESULT is 15.
 */
package com.brivovia.payment.lib.constants;

public class ActivityEvents {
    public static final int ON_CREATE = 0;
    /**
     * Because each value is chained from the one before, inserting a constant mid-list shifts
     * every later value, changing codes that callers compare against.
     */
    public static final int ON_START = ON_CREATE + 1;
    public static final int ON_DESTORY = ON_START + 1;
    public static final int ON_NEW_INTENET = ON_DESTORY + 1;
    public static final int ON_SAVE_INSTANCE_STATE = ON_NEW_INTENET + 1;
    public static final int ON_RESTORE_INSTANCE_STATE = ON_SAVE_INSTANCE_STATE + 1;
    public static final int FINISH = ON_RESTORE_INSTANCE_STATE + 1;
    public static final int ON_LOW_MEMORY = FINISH + 1;
    public static final int ON_STOP = ON_LOW_MEMORY + 1;
    public static final int ON_RESUME = ON_STOP + 1;
    public static final int ON_PAUSE = ON_RESUME + 1;
    public static final int ON_KEY_DOWN = ON_PAUSE + 1;
    public static final int ON_CONFIGURATION_CHANGED = ON_KEY_DOWN + 1;
    public static final int ON_ACTIVITY_RESULT = ON_CONFIGURATION_CHANGED + 1;
    public static final int ON_BACK_PRESSED = ON_ACTIVITY_RESULT + 1;
    public static final int ON_REQUEST_PERMISSION_RESULT = ON_BACK_PRESSED + 1;
}
