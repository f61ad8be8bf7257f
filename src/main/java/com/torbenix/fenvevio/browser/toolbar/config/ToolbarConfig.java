/*
 * Defaults to visible with the given background colour; with a null button list WebViewToolbar
 * adds no button, and it skips names it does not know.
 */
package com.torbenix.fenvevio.browser.toolbar.config;

import com.torbenix.fenvevio.utils.parser.Config;

import java.util.List;

/**
 * One toolbar: whether it shows, its colour and its buttons in order (backward, forward, reload,
 * close).
 */
public class ToolbarConfig {

    @Config.Key("visible")
    public boolean visible = true;

    @Config.Key("background_color")
    public String backgroundColor = "#F2F2F2";

    @Config.Key("buttons")
    public List<String> buttons;
}
