/*
 * Carries one purchase. doJuHeCreateOrder reads the package-private fields directly and posts
 * every one of them except juHeOrderId, so the setters are the only way a caller shapes that
 * request. The getters expose the product, price, role, server and order id for other code.
 */
package com.gartavia.utils;

/** One purchase: what the game sells, to which role, and the JuHe order once created. */
public class JuHePayInfo {
	/**
	 * The values are sent as the game set them; a null one goes to the server as an empty string.
	 * productNumber and extra have no getter and leave only in the create-order request.
	 */
	String productName, productId, cpOrderId, productDesc, productPrice, productNumber, extra;
	/**
	 * juHeOrderId stays null until setJuHeOrderId is called, and the create-order request does not
	 * send it.
	 */
	String roleId, roleName, roleLevel, serverId, serverName, juHeOrderId;

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	/** In yuan, as a plain number string. */
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setJuHeOrderId(String juHeOrderId) {
		this.juHeOrderId = juHeOrderId;
	}

	public String getJuHeOrderId() {
		return juHeOrderId;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}
}
