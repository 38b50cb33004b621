/*
 * Serializable code and name pair. The no-argument constructor leaves both null for later
 * assignment.
 */
package com.pelvobex.traveler2.bean;

import java.io.Serializable;

public class TagVo implements Serializable {

    public String tagCode;
    public String tagName;

    public TagVo(String tagCode, String tagName) {
        this.tagCode = tagCode;
        this.tagName = tagName;
    }

    public TagVo() {
    }
}
