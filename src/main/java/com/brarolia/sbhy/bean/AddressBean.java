/*
 * Holds one shipping address from the address list, with fields named as the JSON keys. Every
 * value is kept as text, the id and the default flag included, so is_default must be compared as a
 * string.
 */
package com.brarolia.sbhy.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 收货地址实体 (getUserAddressList)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressBean implements Serializable {
    private String address;
    private String area;
    private String id;
    private String is_default;
    private String name;
    private String phone;

    public String getArea() {
        return area;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
