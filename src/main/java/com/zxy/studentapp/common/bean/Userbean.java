/*
 * Read-only user record; with no setters, its fields can only be filled reflectively.
 */
package com.zxy.studentapp.common.bean;

public class Userbean {

    private String fullName;
    private String name;

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }
}
