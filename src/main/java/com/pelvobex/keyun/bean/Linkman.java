/*
 * Contact fields: email, name, mobile and area code.
 */
package com.pelvobex.keyun.bean;

public class Linkman {
    public String email;
    public String name;
    public String mobile;
    public String areaCode;
}
