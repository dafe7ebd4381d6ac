/*
 * Plain holder for one payment. The game fills price, unit text, order, server, role and the two
 * ext fields. The server-side fields are set separately and mirror PayResponse's payData, orderId,
 * ext and flagMsg. Setters store values as given, with no checks. MySdkPlugin records toString
 * when it logs a payment.
 */
package com.obvadex.union.api;

/**
 * One payment: the game's order, and the server's order data once it has been requested.
 */
public class PayInfo {
    /**
     * An int amount, sent as the price parameter by PayTask. No unit is applied, and priceUnitDesc
     * is only display text.
     */
    private int price;
    private String priceUnitDesc;
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String ext1;
    private String ext2;

    /**
     * Server-side order data. These stay null until something copies them in from an order reply.
     */
    private String serverPayData;
    private String serverOrderId;
    private String serverExt;
    private String flagMsg;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceUnitDesc() {
        return priceUnitDesc;
    }

    public void setPriceUnitDesc(String priceUnitDesc) {
        this.priceUnitDesc = priceUnitDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getServerOrderId() {
        return serverOrderId;
    }

    public void setServerOrderId(String serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public String getServerExt() {
        return serverExt;
    }

    public void setServerExt(String serverExt) {
        this.serverExt = serverExt;
    }

    public String getFlagMsg() {
        return flagMsg;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }

    /**
     * Only the game-side fields appear; ext1, ext2 and all server fields are left out.
     */
    @Override
    public String toString() {
        // The unit is appended with no space: price 6 with unit 元 gives price=6元, and a null unit
        // gives price=6null.
        return "orderId=" + orderId + ", price=" + price + priceUnitDesc + ", roleId=" + roleId
                + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName;
    }
}
