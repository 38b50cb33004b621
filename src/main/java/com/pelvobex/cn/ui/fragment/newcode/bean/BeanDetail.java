/*
 * Holds three private String fields that have no getters or setters here.
 */
package com.pelvobex.cn.ui.fragment.newcode.bean;

public class BeanDetail {
    private String image_designer;
    private String image_head;
    private String image_video;
}
