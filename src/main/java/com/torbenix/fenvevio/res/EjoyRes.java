/*
 * Tells Lua where to load its scripts from, by checking the packaged assets and also giving the
 * files-folder path.
 */
package com.torbenix.fenvevio.res;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Where the game's Lua resources are: {"location": "assets" when the package carries a "lua"
 * asset folder, otherwise "files"}, and the files folder's path.
 */
public class EjoyRes {

    public static JSONObject getLuaResLocation() {
        JSONObject json = new JSONObject();
        String location = "files";
        try {
            // An absent "lua" asset folder lists as empty, so the location stays "files".
            String[] lua = FenveVio.getInstance().getAppCtx().getAssets().list("lua");
            if (lua != null && lua.length > 0) {
                location = "assets";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            json.put("location", location);
            // The files path is always included, whatever the location; it is only computed, and
            // the folder is not created.
            json.put("files", new File(FenveVio.getInstance().getAppCtx().getFilesDir(), "lua").getAbsolutePath());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
