/*
 * A serializable bag of pay data with plain getters and setters and no checks, so any field is
 * null, or 0 for numbers, until set. XXOrderUtils.getOrder reads the server, role, product, price
 * and extension fields into its order request; the order id, notify URL, pay channel, discount and
 * show object are held alongside them. ntfUrl can only be written here and buyNum only read.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.order.Order;

import java.io.Serializable;

/**
 * What the game pays for, and the order the SDK made for it.
 */
public class XXPayParams implements Serializable {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Passed to the order request as given.
     */
    private String extension;
    private String orderID;
    private String ntfUrl;
    private String payChannel;
    /**
     * XXOrderUtils sends it as "" + price, so 6.0f goes out as the text 6.0 and 0.1f as 0.1; a
     * float keeps only about seven significant digits.
     */
    private float price;
    private int buyNum;
    /**
     * discount and showObj are objects of the order package and stay null on a new instance.
     */
    private DisCount discount;
    private Order.OrderResult.ShowObjBean showObj;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public DisCount getDiscount() {
        return discount;
    }

    public void setDiscount(DisCount discount) {
        this.discount = discount;
    }

    public Order.OrderResult.ShowObjBean getShowObj() {
        return showObj;
    }

    public void setShowObj(Order.OrderResult.ShowObjBean showObj) {
        this.showObj = showObj;
    }
}
