/*
 * Keeps the current game server and role identifiers in public static fields, which init fills
 * from InitParam and clear resets. Because the fields are public, callers can also assign them
 * directly, bypassing init's rules.
 */
package cn.melbenex.sdk.envinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;

public class ServerRoleInfo {
    public static String serverId = "";//服务器id
    public static String serverName = "";
    public static String roleId = "";//游戏角色（游戏用户）id
    public static String roleName = "";//游戏角色名
    public static String roleLevel = "";//游戏角色等级

    public static final String KEY_SERVER_ID = "serverId";
    public static final String KEY_SERVER_NAME = "serverName";
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_ROLE_NAME = "roleName";
    public static final String KEY_ROLE_LEVEL = "roleLevel";


    public static String getServerId() {
        return serverId;
    }

    public static String getServerName() {
        return serverName;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    /**
     * Resets all five fields to empty strings. A later init sets only the values its InitParam
     * carries.
     */
    public static void clear() {
        serverId = "";
        serverName = "";
        roleId = "";
        roleName = "";
        roleLevel = "";
    }

    public static void init(Context context, InitParam param) {
        // A null InitParam returns without changes and, unlike the other info classes' init
        // methods, without an error report.
        if (param == null){
            return;
        }
        // Every field follows the same rule: null or empty keeps the current value, the literal
        // "empty" clears it, and anything else replaces it.
        if(!TextUtils.isEmpty(param.serverId)) {
            if ("empty".equals(param.serverId)) {
                serverId = "";
            } else {
                serverId = param.serverId;
            }
        }
        if(!TextUtils.isEmpty(param.serverName)) {
            if ("empty".equals(param.serverName)) {
                serverName = "";
            } else {
                serverName = param.serverName;
            }
        }
        if(!TextUtils.isEmpty(param.roleId)) {
            if ("empty".equals(param.roleId)) {
                roleId = "";
            } else {
                roleId = param.roleId;
            }
        }
        if(!TextUtils.isEmpty(param.roleName)) {
            if ("empty".equals(param.roleName)) {
                roleName = "";
            } else {
                roleName = param.roleName;
            }
        }
        if(!TextUtils.isEmpty(param.roleLevel)) {
            if ("empty".equals(param.roleLevel)) {
                roleLevel = "";
            } else {
                roleLevel = param.roleLevel;
            }
        }
    }
}
