package com.ql.sdk.listener;

/** Stand-in for the QILIN game framework's pay order (the host program, not rebuilt). */
public class PayParam {
    public String attach;
    public String productName;
    public String money;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverid;
    public String serverName;
}
