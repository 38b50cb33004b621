/*
 * Serializable pair of a type string and a content string.
 */
package com.pelvobex.tribe.weekend.bean;

import java.io.Serializable;

public class DescriptionItem implements Serializable {
    public String type;
    public String content;
}
