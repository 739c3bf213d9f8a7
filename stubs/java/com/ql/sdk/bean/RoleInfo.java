package com.ql.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QILIN game framework's role report (the host program, not rebuilt). roleEvent
 * says what happened to the role: 1 created, 3 logged in, others level-up.
 */
public class RoleInfo {
    public int roleEvent;
    public String roleName;
    public String roleId;
    public String roleLevel;
    public String power;
    public String serverId;
    public String serverName;

    public JSONObject toJson() {
        try {
            return new JSONObject().put("roleEvent", roleEvent).put("roleName", roleName).put("roleId", roleId)
                    .put("roleLevel", roleLevel).put("power", power).put("serverId", serverId).put("serverName", serverName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
