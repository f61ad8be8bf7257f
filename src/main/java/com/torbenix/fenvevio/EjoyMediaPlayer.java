/*
 * Wraps one shared MediaPlayer that plays a recorded audio file named in a JSON request, and
 * reports outcomes to Lua through LuaCall callbacks. onStart and onStop are the synchronized entry
 * points. onStart begins playback only when the state is STOPPED, and onStop stops only when the
 * state is STARTING or PLAYING; in every other state each answers its callback at once. The static
 * player, playFile and playerState fields are shared by all calls and are cleared together
 * whenever the player is released, whether by an explicit stop, a failed start or the end of
 * playback.
 */
package com.torbenix.fenvevio;

import android.media.MediaPlayer;
import android.util.Log;

import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides accessors for media playback.
 */
public class EjoyMediaPlayer
{
    /**
     * The internal media player object.
     */
    private static MediaPlayer player;
    private static final String TAG = "EjoyMediaPlayer";

    /**
     * The state of the media player
     */
    private enum PlayerState
    {
        STARTING,
        PLAYING,
        STOPPING,
        STOPPED
    }
    /**
     * Starts as STOPPED so the first onStart goes straight to startPlaying; every release path
     * sets it back to STOPPED so a later start is accepted.
     */
    private static PlayerState playerState = PlayerState.STOPPED;

    /**
     * The file being played
     */
    private static File playFile;

    /**
     * Invokes the callback through {@link LuaCall} class with the given params
     */
    private static void LuaCallback(int cbid, boolean succ, String message) {
        // Builds {succ, message}; if a put fails, the error is only logged and the partly filled
        // object is still sent, so the callback always fires.
        JSONObject result = new JSONObject();
        try {
            result.put("succ", succ);
            result.put("message", message);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to create callback", e);
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /**
     * Starts the media player
     */
    protected synchronized static void onStart(final int cbid, final JSONObject json) {
        String message = null;
        // Any state other than STOPPED refuses the start and reports failure with a reason; for
        // example, a second start while PLAYING returns succ false with the already-playing
        // message.
        switch (playerState) {
            case STARTING:
                message = "media player is starting";
                break;
            case PLAYING:
                message = "media player is already playing";
                break;
            case STOPPING:
                message = "media player is stopping";
                break;
            case STOPPED:
                startPlaying(cbid, json);
                return;
            default:
                return;
        }
        LuaCallback(cbid, false , message);
    }

    protected synchronized static void onStop(final int cbid)
    {
        // STARTING and PLAYING go through stopPlaying, which answers the callback itself; STOPPING
        // and STOPPED answer directly with was_playing false, so every stop request gets exactly
        // one response.
        switch (playerState) {
            case STARTING:
            case PLAYING:
                playerState = PlayerState.STOPPING;
                stopPlaying(cbid);
                // Makes sure the state ends as STOPPED even when stopPlaying found no player and
                // so skipped its own state reset.
                playerState = PlayerState.STOPPED;
                break;
            case STOPPING:
            case STOPPED:
                JSONObject result = new JSONObject();
                try {
                    result.put("was_playing", false);
                } catch (JSONException e) {
                    Log.e(TAG, "Failed to create callback", e);
                }
                LuaCall.onAsyncCallResponse(cbid, result, null);
                break;
        }
    }

    /**
     * Tears the player down whether or not it is playing; it runs under the class lock both from
     * the completion listener and from startPlaying's failure path inside synchronized onStart.
     */
    private static void releasePlayer() {
        if(player == null){
            LogUtil.d(TAG, "releasePlayer skip, player is null");

            return;
        }
        playerState = PlayerState.STOPPING;
        // stop is called only while playing, but reset and release follow in every case so the
        // player's resources are freed.
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
        player.release();
        playerState = PlayerState.STOPPED;
        player = null;
        playFile = null;
    }

    /**
     * Starts playback of the media player
     */
    private static void startPlaying(final int cbid, final JSONObject json)
    {
        // Set before setup begins; it becomes PLAYING on success, and on any exception
        // releasePlayer returns it to STOPPED.
        playerState = PlayerState.STARTING;
        if (player == null) {
            player = new MediaPlayer();
        }
        // Missing keys fall back to defaults: a request with only filename "a" plays "a.amr" from
        // the record directory at volume 1.0.
        final String format = json.optString("format", "amr");
        final String fileName = json.optString("filename", "noname") + "." + format;
        final Double volume = json.optDouble("volume", 1.0);
        playFile = new File(EJoyMedia.getRecordDir(),fileName);
        boolean success = true;
        String errorMessage = "";
        try {
            // The listener runs later, when playback ends; it takes the class lock and releases
            // only if mp is still the current player, so a player already stopped or replaced is
            // not torn down again, and then it signals MEDIA_PLAY with the same cbid.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (EjoyMediaPlayer.class) {
                        if (mp == player) {
                            releasePlayer();
                        }
                    }
                    FenveVio.getInstance().onLuaCallback("MEDIA_PLAY", cbid, new JSONObject(), null);
                }
            });
            player.setDataSource(playFile.getAbsolutePath());
            // prepare is synchronous, so a missing or unreadable file throws here and control
            // passes to the catch.
            player.prepare();
            // The single volume value is applied to both the left and right channels.
            player.setVolume(volume.floatValue(), volume.floatValue());
            player.start();
            playerState = PlayerState.PLAYING;
        } catch (Exception e) {
            // Any failure from listener setup through start releases the player and reports succ
            // false with the exception's localized message.
            releasePlayer();
            Log.e(TAG, "Failed to start MediaPlayer", e);
            success = false;
            errorMessage = e.getLocalizedMessage();
        }
        // The start result is reported immediately; the completion notice arrives separately when
        // playback ends.
        LuaCallback(cbid, success , errorMessage);
    }


    /**
     * Stops playback of the media player
     */
    private static void stopPlaying(final int cbid) {
        // was_playing is true only if the player existed and was actively playing at stop time; a
        // prepared player that has not started reports false.
        boolean bWasPlaying = false;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    playerState = PlayerState.STOPPING;
                    bWasPlaying = true;
                    player.stop();
                }
                player.reset();
                player.release();
            }
            catch (Exception e) {
                Log.e(TAG, "Failed to stop MediaPlayer", e);
            }
            finally {
                playerState = PlayerState.STOPPED;
                player = null;
                playFile = null;
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("was_playing", bWasPlaying);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to create callback", e);
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }
}
