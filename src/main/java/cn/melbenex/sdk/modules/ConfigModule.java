package cn.melbenex.sdk.modules;

/**
 * The configuration module that XData registers at start.
 */
public class ConfigModule {
}
