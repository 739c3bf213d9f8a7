/*
 * Plain holder of six role and server strings. doJuHeSubmitGameData reads the package-private
 * fields directly, so roleCreateTime, which has no getter, still reaches the server as
 * role_create_time.
 */
package com.gartavia.utils;

/** A role report: what the game tells of its role. */
public class JuHeGameData {
	/**
	 * The strings are kept as given, with no format check; e.g. a level set to "12" is sent as
	 * "12", and an unset field is sent empty.
	 */
	String roleCreateTime, roleId, roleLevel, roleName, serverId, serverName;

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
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
