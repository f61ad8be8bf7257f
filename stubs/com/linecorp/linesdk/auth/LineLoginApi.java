/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * getLoginIntent asks for LINE's login screen (ACTION_LOGIN; nothing on this machine answers it);
 * whoever plays LINE's part hands the activity a result intent made by resultIntent, which
 * getLoginResultFromIntent reads back. No intent, or one without a result, is an internal error.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {

    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    private static final String EXTRA_CODE = "line.response_code";
    private static final String EXTRA_USER_ID = "line.user_id";
    private static final String EXTRA_NAME = "line.display_name";
    private static final String EXTRA_TOKEN = "line.access_token";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        if (channelId == null || channelId.isEmpty()) {
            throw new IllegalArgumentException("channel id is required");
        }
        // The context and params are ignored, and the intent names no activity. LINE's SDK returns
        // an intent aimed at its own login activity.
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId);
    }

    /** The result LINE's login screen would return; userId and token are used on SUCCESS only. */
    public static Intent resultIntent(LineApiResponseCode code, String userId, String displayName, String token) {
        return new Intent().putExtra(EXTRA_CODE, code.name()).putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_NAME, displayName).putExtra(EXTRA_TOKEN, token);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String code = intent == null ? null : intent.getStringExtra(EXTRA_CODE);
        if (code == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError("no login result"));
        }
        LineApiResponseCode responseCode = LineApiResponseCode.valueOf(code);
        if (responseCode != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(responseCode, null, null, new LineApiError(responseCode.name()));
        }
        return new LineLoginResult(responseCode,
                new LineProfile(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_NAME)),
                new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_TOKEN))), null);
    }
}
