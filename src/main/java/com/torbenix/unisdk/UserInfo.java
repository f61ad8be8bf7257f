/*
 * A plain mutable holder. SDKProxy copies its four fields into the "login" event and uses channel
 * as the event's source.
 */
package com.torbenix.unisdk;

/**
 * A signed-in player as a plug-in reports it.
 */
public class UserInfo {
    public String channel;
    public String token;
    public String userId;
    public String channelProductCode;
}
