// Stand-in for the channel SDK's pay order (com.brsdk.android, not served by any registry).
package com.brsdk.android.bean;

public class BRSdkPay {

    private String productPrice, extInfo, productId, productName, productDesc, productCount;
    private String currencyName, exchangeRate, roleId, roleName, serverId, serverName;

    public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setProductCount(String productCount) { this.productCount = productCount; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
