/*
 * Carries one delivery address as public fields, and can be written with Java serialization.
 */
package com.edu24.data.server.entity;

import java.io.Serializable;

/**
 * One of the user's delivery addresses.
 */
public class UserAddressDetailBean implements Serializable {
    public long id;
    public String name;
    public String mobile;
    public String email;
    public String address;
    public String addressDetail;
    /**
     * A raw int flag; no accessor reads it.
     */
    public int isDefault;
}
