/*
 * Stand-in for Facebook's game request dialog (com.facebook.share.widget): a request needs a
 * message. A sent request (its id in the "request" extra, its recipients in "to") is stored in the
 * Graph stand-in with the content, so the id a recipient's link carries can be looked up.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends DialogBase<GameRequestContent, GameRequestDialog.Result> {

    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 0xface + 3;

    private GameRequestContent shown;

    public GameRequestDialog(Activity activity) {
        super(activity, ACTION_GAME_REQUEST, REQUEST_CODE);
    }

    @Override
    public boolean canShow(GameRequestContent content) {
        return content != null && !TextUtils.isEmpty(content.getMessage());
    }

    @Override
    public void show(GameRequestContent content) {
        shown = content;
        super.show(content);
    }

    @Override
    Result result(Intent data) {
        String requestId = data.getStringExtra("request");
        List<String> to = data.getStringArrayListExtra("to");
        AccessToken sender = AccessToken.getCurrentAccessToken();
        if (requestId != null && shown != null) {
            try {
                GraphRequest.store(new JSONObject().put("id", requestId).put("message", shown.getMessage())
                        .put("data", shown.getData()).put("to", new JSONArray(to == null ? new ArrayList<String>() : to))
                        .put("from", sender == null ? null : new JSONObject().put("id", sender.getUserId())));
            } catch (JSONException ignored) {
                // the request is still reported; only its lookup is lost
            }
        }
        return new Result(requestId, to);
    }

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
