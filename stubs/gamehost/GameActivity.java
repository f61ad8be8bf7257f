package gamehost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.export.SDKEventHandler;

import java.util.Map;

/**
 * Stand-in for the game engine's launcher activity (the engine itself is not part of this
 * project): it hands its lifecycle to FenveVio as the game's activity does and logs the SDK
 * events FenveVio reports to it. The Lua side is played by whoever calls LuaCall.
 */
public class GameActivity extends Activity implements SDKEventHandler {

    private static final String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FenveVio.getInstance().onCreate(this, this);
    }

    @Override
    public void onEvent(int event, Map<String, Object> params) {
        Log.i(TAG, "sdk event " + event + " " + params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FenveVio.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenveVio.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        FenveVio.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        FenveVio.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        FenveVio.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FenveVio.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FenveVio.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FenveVio.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
