/*
 * Records voice into an app-private "voice" folder with one MediaRecorder at a time, plays through
 * EjoyMediaPlayer, and deletes recordings. startRecord and stopRecord are synchronized and share
 * the recorder and its file, so they must alternate. Every path ends with exactly one answer to
 * Lua for its cbid.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.media.MediaRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Voice messages: recording (AMR, into the record folder, as {"filename"}.{"format"}), playback
 * through EjoyMediaPlayer, and deleting. Each answers Lua with {"succ", "message"}.
 */
public class EJoyMedia {

    /**
     * Non-null only while a recording is running; it is set after start succeeds and cleared by
     * stopRecord.
     */
    private static MediaRecorder recorder;
    /**
     * The file of the current or last recording; stopRecord reports it.
     */
    private static File recordingFile;

    public static File getRecordDir() {
        File dir = new File(FenveVio.getInstance().getAppCtx().getFilesDir(), "voice");
        // Creates the folder on each call, so a caller always gets an existing directory if
        // creation succeeds.
        dir.mkdirs();
        return dir;
    }

    public static JSONObject get_record_dir() {
        JSONObject json = new JSONObject();
        try {
            json.put("value", getRecordDir().getAbsolutePath());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void answer(int cbid, boolean succ, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("succ", succ);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    private static File fileOf(JSONObject json) {
        // Missing keys fall back: {"filename":"a"} gives voice/a.amr, and {} gives
        // voice/noname.amr.
        return new File(getRecordDir(), json.optString("filename", "noname") + "." + json.optString("format", "amr"));
    }

    public static synchronized void startRecord(Activity activity, int cbid, JSONObject json, byte[] chunk) {
        // A second start while recording answers false and leaves the running recording alone.
        if (recorder != null) {
            answer(cbid, false, "already recording");
            return;
        }
        recordingFile = fileOf(json);
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(recordingFile.getAbsolutePath());
            // The MediaRecorder calls must come in this order, source and format before encoder
            // and file, then prepare before start; otherwise it throws.
            r.prepare();
            r.start();
            recorder = r;
            answer(cbid, true, recordingFile.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and not stored, so the next startRecord can try
            // again.
            r.release();
            answer(cbid, false, String.valueOf(e.getMessage()));
        }
    }

    public static synchronized void stopRecord(Activity activity, int cbid, JSONObject json, byte[] chunk) {
        if (recorder == null) {
            answer(cbid, false, "not recording");
            return;
        }
        try {
            // stop throws if nothing was recorded yet. The answer is then false, but the recorder
            // is still released.
            recorder.stop();
            answer(cbid, true, recordingFile.getAbsolutePath());
        } catch (RuntimeException e) {
            answer(cbid, false, String.valueOf(e.getMessage()));
        } finally {
            // Runs on both paths, so after any stopRecord a new recording can start.
            recorder.release();
            recorder = null;
        }
    }

    public static void startPlay(int cbid, JSONObject json, byte[] chunk) {
        EjoyMediaPlayer.onStart(cbid, json);
    }

    public static void stopPlay(int cbid, JSONObject json, byte[] chunk) {
        EjoyMediaPlayer.onStop(cbid);
    }

    public static void delete(int cbid, JSONObject json, byte[] chunk) {
        File file = fileOf(json);
        boolean existed = file.exists();
        // succ is true only if the file existed and was deleted. A file that exists but will not
        // delete gives false with an empty message.
        answer(cbid, existed && file.delete(), existed ? "" : "no such file");
    }
}
