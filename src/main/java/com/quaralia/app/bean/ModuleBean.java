/*
 * A module record read from JSON; being Serializable lets whole module lists travel in intent
 * extras.
 */
package com.quaralia.app.bean;

import java.io.Serializable;
import java.util.List;

/** A module of the favourite-module card; loadBean is the address of its page. */
public class ModuleBean implements Serializable {
    public String modulename;
    public String logo;
    public int tips;
    public String loadBean;
    /** roleguids; none: everyone */
    public List<String> roles;
}
