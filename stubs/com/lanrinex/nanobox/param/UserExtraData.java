/* Stand-in for the aggregator framework's role report, filled by the game. */
package com.lanrinex.nanobox.param;

public class UserExtraData {
    private int dataType;
    private int serverID;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int moneyNum;

    public UserExtraData(int dataType, int serverID, String roleID, String roleName, String roleLevel, int moneyNum) {
        this.dataType = dataType;
        this.serverID = serverID;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.moneyNum = moneyNum;
    }

    public int getDataType() {
        return dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }
}
