/*
 * Singleton that hands an InitParam to the environment holders. init runs the four steps of update
 * and then prepares EnvironmentInfo.
 */
package cn.melbenex.sdk.utils;

import android.content.Context;

import cn.melbenex.sdk.envinfo.AccountInfo;
import cn.melbenex.sdk.envinfo.ChannelInfo;
import cn.melbenex.sdk.envinfo.EnvironmentInfo;
import cn.melbenex.sdk.envinfo.GameInfo;
import cn.melbenex.sdk.envinfo.ServerRoleInfo;
import cn.melbenex.sdk.export.InitParam;

/**
 * Hands the init parameters to the environment holders: all of them at start, the game, channel,
 * account and role ones on update (the device facts stay as collected).
 */
public class SdkBootstrap {

    private static final SdkBootstrap INSTANCE = new SdkBootstrap();

    public static SdkBootstrap getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitParam param) {
        // update runs first, so EnvironmentInfo.prepare starts only after the four holders have
        // been given this param.
        update(context, param);
        EnvironmentInfo.prepare(context, param);
    }

    public void update(Context context, InitParam param) {
        GameInfo.init(context, param);
        ChannelInfo.init(context, param);
        AccountInfo.init(context, param);
        ServerRoleInfo.init(context, param);
    }
}
