/*
 * Key names that checkEvent uses for the install and update times in the sdk.install event map,
 * plus further role-key and occasion name strings.
 */
package com.torbenix.unisdk.jf;

/**
 * <Pre>
 * Constants
 * </Pre>
 *
 */
public class XDataConstants {

    public interface Key {
        String INSTALL_TIME = "installTime";
        String UPDATE_TIME = "updateTime";
        String ROLE_ID = "roleId";
        String ROLE_LEVEL = "roleLevel";
        String SERVER_ID = "serverId";
        String ROLE_NAME = "roleName";
        String SERVER_NAME = "serverName";
    }

    public interface Occasion {
        String CREATEROLE = "createRole";
        String EXITGAME = "exitGame";
        String UPDATES = "updates";
        String ENTERGAME = "enterGame";
    }
}
