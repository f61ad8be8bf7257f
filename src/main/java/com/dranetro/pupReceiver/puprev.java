/*
 * Receives broadcasts and compares each intent's action with two action strings decoded when the
 * class loads. For the JSON action it reads a string extra, parses it and passes the re-serialized
 * text to DataCollector.sendMsgHandler with code 105. Every error, including a null action, is
 * caught and only printed.
 */
package com.dranetro.pupReceiver;

import app.collector.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranetro.DataCollector;

import org.json.JSONObject;

/**
 * 接收广播消息，并将JSON格式的消息转交给DataCollector
 */
public class puprev extends BroadcastReceiver {
    public static String jsonAction = StringDecoder.decode("");
    public static String plainAction = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(plainAction)) {
                intent.getStringExtra(StringDecoder.decode(""));
            }
            if (intent.getAction().equals(jsonAction)) {
                String msg = intent.getStringExtra(StringDecoder.decode(""));
                JSONObject jsonObject = null;
                try {
                    // If parsing fails, jsonObject stays null and the check below ends handling
                    // without forwarding anything.
                    jsonObject = new JSONObject(msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (jsonObject == null)
                    return;
                DataCollector.sendMsgHandler(105, jsonObject.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
