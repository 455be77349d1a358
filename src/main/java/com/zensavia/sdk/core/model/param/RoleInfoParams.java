/*
 * Holds the game's current role. The game fills it through setters and gives it to
 * ZensaVia.submitRoleInfo, ZensaVia.getDiscountInfo or PayParams.setRoleInfo. getDiscountInfo
 * posts it unchanged to the server's discountInfo request, while submitRoleInfo wraps it in
 * CustomData under the key roleInfoParams for the user plugin. rolePartyId and specialServerId
 * have setters only.
 */
package com.zensavia.sdk.core.model.param;

/**
 * The game's role; its fields go to the SDK server's submitRoleInfo as they are named here.
 */
public class RoleInfoParams {
    /**
     * Unset int and float fields stay 0, and unset strings stay null, when the object is posted.
     */
    private int dataType;
    private String roleId;
    private int roleVip;
    private String roleName;
    private int roleLevel;
    private String rolePartyId;
    private String rolePartyName;
    /**
     * A float keeps about seven significant digits, so large balances lose their lowest digits:
     * 123456789 is held as 123456792.
     */
    private float roleBalance;
    private String serverId;
    private String serverName;
    private String specialServerId;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePartyId(String rolePartyId) {
        this.rolePartyId = rolePartyId;
    }

    public String getRolePartyName() {
        return rolePartyName;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSpecialServerId(String specialServerId) {
        this.specialServerId = specialServerId;
    }
}
