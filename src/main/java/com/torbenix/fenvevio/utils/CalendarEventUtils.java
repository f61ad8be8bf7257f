/*
 * Every public method first checks both calendar permissions through allowed, which sends the
 * failure itself. Each then works on the calendar provider through the activity's ContentResolver,
 * in a synchronous call on the calling thread. Each path that returns normally answers once
 * through LuaCall.onAsyncCallResponse with the given cbid. Add and update build their rows with
 * the same eventValues, so they accept the same fields.
 */
package com.torbenix.fenvevio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.torbenix.fenvevio.LuaCall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * Calendar events through the calendar provider: add ({"title", "description", "start", "end"}
 * in milliseconds, "reminder" minutes before), update and delete by {"event_id"}, query one by its
 * id, and find the ids of events with a {"title"}. Each answers Lua with {"succ", ...}; without the
 * calendar permissions, {"succ": false, "msg": "no permission"}.
 */
public class CalendarEventUtils {

    /**
     * READ_CALENDAR and WRITE_CALENDAR must both be granted, even for the query calls. On refusal
     * the failure is already sent, so callers only return.
     */
    private static boolean allowed(Activity activity, int cbid) {
        if (activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fail(cbid, "no permission");
        return false;
    }

    private static void fail(int cbid, String msg) {
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "succ", false);
        JsonUtil.putString(result, "msg", msg);
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /**
     * A null key sends just {"succ": true}, as update and delete do.
     */
    private static void succ(int cbid, String key, Object value) {
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "succ", true);
        if (key != null) {
            JsonUtil.pubObject(result, key, value);
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /**
     * Takes the first row the provider returns, with no filter or ordering. With several calendars
     * the provider's order decides; with none, or a null cursor, the result is -1.
     * try-with-resources accepts a null cursor.
     */
    private static long firstCalendarId(ContentResolver resolver) {
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * Only keys present in params are put, so an update changes just the fields given and keeps
     * the rest. Example: {"event_id": 5, "title": "X"} rewrites only the title.
     */
    private static ContentValues eventValues(JSONObject params) {
        ContentValues values = new ContentValues();
        if (params.has("title")) {
            values.put(CalendarContract.Events.TITLE, params.optString("title"));
        }
        if (params.has("description")) {
            values.put(CalendarContract.Events.DESCRIPTION, params.optString("description"));
        }
        if (params.has("start")) {
            // start and end are epoch milliseconds, the unit DTSTART and DTEND use.
            values.put(CalendarContract.Events.DTSTART, params.optLong("start"));
        }
        if (params.has("end")) {
            values.put(CalendarContract.Events.DTEND, params.optLong("end"));
        }
        return values;
    }

    public static void addCalendarEvent(Activity activity, int cbid, JSONObject params) {
        if (!allowed(activity, cbid)) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = firstCalendarId(resolver);
        if (calendarId < 0) {
            fail(cbid, "no calendar");
            return;
        }
        ContentValues values = eventValues(params);
        // The event goes into the first calendar, stamped with the device's default time zone id.
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            fail(cbid, "insert failed");
            return;
        }
        // The new event's id is the last path segment of the returned uri.
        long eventId = ContentUris.parseId(uri);
        // The reminder row points at the new id, fires "reminder" minutes before the start, and
        // shows an alert.
        if (params.has("reminder")) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, params.optInt("reminder"));
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        succ(cbid, "event_id", eventId);
    }

    public static void updateCalendarEvent(Activity activity, int cbid, JSONObject params) {
        if (!allowed(activity, cbid)) {
            return;
        }
        // A missing event_id becomes 0 through optLong.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, params.optLong("event_id"));
        int rows = activity.getContentResolver().update(uri, eventValues(params), null, null);
        // Zero updated rows, as for an unknown id, reports "no such event".
        if (rows > 0) {
            succ(cbid, null, null);
        } else {
            fail(cbid, "no such event");
        }
    }

    public static void deleteCalendarEvent(Activity activity, int cbid, JSONObject params) {
        if (!allowed(activity, cbid)) {
            return;
        }
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, params.optLong("event_id"));
        // As with update, zero deleted rows reports "no such event".
        if (activity.getContentResolver().delete(uri, null, null) > 0) {
            succ(cbid, null, null);
        } else {
            fail(cbid, "no such event");
        }
    }

    public static void queryCalendarEvent(Activity activity, int cbid, JSONObject params) {
        if (!allowed(activity, cbid)) {
            return;
        }
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, params.optLong("event_id"));
        // Projects only the four fields read below, in the order the index reads use.
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                null, null, null)) {
            // A null cursor and an empty one both answer "no such event".
            if (c == null || !c.moveToFirst()) {
                fail(cbid, "no such event");
                return;
            }
            JSONObject event = new JSONObject();
            JsonUtil.putString(event, "title", c.getString(0));
            JsonUtil.putString(event, "description", c.getString(1));
            JsonUtil.putLong(event, "start", c.getLong(2));
            JsonUtil.putLong(event, "end", c.getLong(3));
            succ(cbid, "event", event);
        }
    }

    public static void queryCalendarEventId(Activity activity, int cbid, JSONObject params) {
        if (!allowed(activity, cbid)) {
            return;
        }
        JSONArray ids = new JSONArray();
        // The title is matched exactly through a bound argument, so it is never spliced into the
        // SQL. Ids are collected in the provider's order.
        try (Cursor c = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + " = ?",
                new String[]{params.optString("title")}, null)) {
            while (c != null && c.moveToNext()) {
                ids.put(c.getLong(0));
            }
        }
        // Reports success with an empty array when no event matches.
        succ(cbid, "event_ids", ids);
    }
}
