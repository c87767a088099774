/*
 * A role the user holds; its roleguid is matched against each module's roles list.
 */
package com.quaralia.app.bean;

public class RoleBean {
    public String roleguid;
    public String rolename;
}
