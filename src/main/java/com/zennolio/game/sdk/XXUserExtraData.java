/*
 * Mutable role data with no checks, the argument type of UserEventListener.submitExtraData. The
 * fields from eventType to vip have setters only, so nothing here reads them back. The boxed Long
 * and Integer fields stay null until set, which keeps unset apart from 0, while dataType, an int,
 * starts at 0.
 */
package com.zennolio.game.sdk;

/**
 * The game's role data.
 */
public class XXUserExtraData {
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel and moneyNum are text, stored exactly as given with no number parsing.
     */
    private String roleLevel;
    private String moneyNum;
    private String eventType;
    private String additionalParameters;
    private String profession;
    private String gender;
    /**
     * Boxed so null can mean not set; unboxing a null into long or int would throw
     * NullPointerException.
     */
    private Long roleCreateTime;
    private Long power;
    private Integer userId;
    private Integer vip;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRoleCreateTime(Long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setPower(Long power) {
        this.power = power;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }
}
