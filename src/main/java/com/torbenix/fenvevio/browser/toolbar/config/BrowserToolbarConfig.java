/*
 * Holds a top and bottom ToolbarConfig for portrait and for landscape; every field starts null,
 * and nothing here supplies a default bar.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import com.torbenix.fenvevio.utils.parser.Config;

/**
 * The toolbars of a browser for each orientation: {"portrait": {"top", "bottom"}, "landscape": ..}.
 */
public class BrowserToolbarConfig {

    public static class ToolbarViewConfig {

        @Config.Key("top")
        public ToolbarConfig topBarConfig;

        @Config.Key("bottom")
        public ToolbarConfig bottomBarConfig;
    }

    @Config.Key("portrait")
    public ToolbarViewConfig portraitConfig;

    @Config.Key("landscape")
    public ToolbarViewConfig landscapeConfig;
}
