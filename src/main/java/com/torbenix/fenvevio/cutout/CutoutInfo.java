/*
 * Carries the cutout type, the cutout regions and the four safe insets, and converts them to and
 * from JSON using the same keys, so toJson's output reads back through fromJson. A null region
 * list or inset array becomes an empty list or a zeroed array, so the getters never return null.
 */
package com.torbenix.fenvevio.cutout;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's cutouts: type 0 unknown, 1 cutout, 2 none; the regions in window pixels; the safe
 * insets {left, top, right, bottom}.
 */
public class CutoutInfo {

    public static class Region {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    private final int type;
    private final List<Region> regions;
    private final int[] safeInset;

    public CutoutInfo(int type, List<Region> regions, int[] safeInset) {
        this.type = type;
        this.regions = regions == null ? new ArrayList<Region>() : regions;
        this.safeInset = safeInset == null ? new int[4] : safeInset;
    }

    public int getCutoutType() {
        return type;
    }

    public List<Region> getCutoutRegions() {
        return regions;
    }

    /**
     * The array is stored and returned as given, not copied, so a caller writing into it changes
     * this object.
     */
    public int[] getSafeInsetArea() {
        return safeInset;
    }

    public static CutoutInfo getNoCutoutInfo(Activity activity) {
        // The activity is not used; the result is type 2 with no regions and zero insets.
        return new CutoutInfo(2, new ArrayList<Region>(), new int[4]);
    }

    /** {"type", "regions": [{"x","y","width","height"}], "safe_inset": [l, t, r, b]}; null when malformed. */
    public static CutoutInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing or non-integer field inside a region, or a missing type, throws JSONException
        // and makes the whole result null; regions and safe_inset themselves may be absent.
        try {
            List<Region> regions = new ArrayList<>();
            JSONArray list = json.optJSONArray("regions");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject r = list.getJSONObject(i);
                Region region = new Region();
                region.x = r.getInt("x");
                region.y = r.getInt("y");
                region.width = r.getInt("width");
                region.height = r.getInt("height");
                regions.add(region);
            }
            int[] inset = new int[4];
            JSONArray insets = json.optJSONArray("safe_inset");
            // Reads at most four insets; e.g. [10, 80] gives {10, 80, 0, 0}, and a fifth value is
            // ignored.
            for (int i = 0; insets != null && i < 4 && i < insets.length(); i++) {
                inset[i] = insets.getInt(i);
            }
            // type is required, unlike regions and safe_inset.
            return new CutoutInfo(json.getInt("type"), regions, inset);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            JSONArray list = new JSONArray();
            for (Region r : regions) {
                list.put(new JSONObject().put("x", r.x).put("y", r.y).put("width", r.width).put("height", r.height));
            }
            json.put("regions", list);
            JSONArray insets = new JSONArray();
            // Writes as many insets as the array holds, which is four unless the constructor was
            // given another length.
            for (int v : safeInset) {
                insets.put(v);
            }
            json.put("safe_inset", insets);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
