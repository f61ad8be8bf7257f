/*
 * Shows at most one native dialog for Lua and answers the caller's callback id with the name of
 * the button that ended it. open first dismisses any dialog still shown, builds a new one from the
 * layout and binds the two labelled buttons and the close button. It then stores the new dialog in
 * the shared static field so that a later open, close or click can find it. With no current
 * activity it answers "close" at once and shows nothing.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MODAL_OPEN: a dialog with {"title", "message", "positive", "negative"} buttons (a button with no
 * text is hidden); answers Lua with {"button": "positive" | "negative" | "close"}. MODAL_CLOSE
 * closes it.
 */
public class EjoyModal {

    /**
     * The dialog now on screen, or null. Shared by open, close and every bound click handler.
     */
    private static Dialog dialog;

    public static void open(final int cbid, JSONObject params, byte[] chunk) {
        Activity activity = FenveVio.getInstance().getCtx();
        if (activity == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("button", "close");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LuaCall.onAsyncCallResponse(cbid, result, null);
            return;
        }
        // A dialog replaced here is dismissed without answering its own callback id.
        close();
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.fenvevio_modal_dialog);
        // Not cancelable, so the back key or a tap outside cannot end it without an answer. Only
        // the three bound buttons dismiss it.
        d.setCancelable(false);
        ((TextView) d.findViewById(R.id.dialog_title)).setText(params.optString("title"));
        ((TextView) d.findViewById(R.id.dialog_message)).setText(params.optString("message"));
        bind(d, R.id.btn_positive, params.optString("positive"), "positive", cbid);
        bind(d, R.id.btn_negative, params.optString("negative"), "negative", cbid);
        // A null text keeps the close button's text from the layout and always binds it, so the
        // dialog always has a way out.
        bind(d, R.id.dialog_close_btn, null, "close", cbid);
        dialog = d;
        d.show();
    }

    /**
     * An empty text hides the view and leaves it without a listener. A null text keeps the view's
     * own text. Any other text is set on the view cast to Button. Each bound view dismisses the
     * dialog and then answers cbid with {"button": button}.
     */
    private static void bind(final Dialog d, int id, String text, final String button, final int cbid) {
        View view = d.findViewById(id);
        if (text != null) {
            if (text.isEmpty()) {
                view.setVisibility(View.GONE);
                return;
            }
            ((Button) view).setText(text);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Clears the field only while it still holds this dialog, so a click never forgets
                // a newer dialog that open has put in its place.
                if (dialog == d) {
                    dialog = null;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("button", button);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        });
    }

    public static void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
