/*
 * A serializable file attached to a content block; timeSecond is an Integer, so unlike an int it
 * can be null.
 */
package com.pelvobex.traveler.bean;

import java.io.Serializable;

public class ProductInfoFileList implements Serializable {

    public String location;
    public String remark;
    public boolean newAdd;
    public String fileUrl;
    public Integer timeSecond;
}
