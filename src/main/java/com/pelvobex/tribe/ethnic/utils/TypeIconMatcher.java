/*
 * Maps an integer type code and a selection flag to a mipmap resource id.
 */
package com.pelvobex.tribe.ethnic.utils;

import com.pelvobex.tribe.R;

public class TypeIconMatcher {

    /**
     * Codes 101 to 110 each have a pair of icons: the plain name when isSelected is true and the
     * _w variant otherwise. For example, match(103, false) returns R.mipmap.type_chihuo_w. Any
     * other code returns 0, which is not the id of any resource.
     */
    public static int match(int attrValue, boolean isSelected) {
        if (101 == attrValue) {
            return isSelected ? R.mipmap.type_sheying : R.mipmap.type_sheying_w;
        } else if (102 == attrValue) {
            return isSelected ? R.mipmap.type_huwai : R.mipmap.type_huwai_w;
        } else if (103 == attrValue) {
            return isSelected ? R.mipmap.type_chihuo : R.mipmap.type_chihuo_w;
        } else if (104 == attrValue) {
            return isSelected ? R.mipmap.type_gonglue : R.mipmap.type_gonglue_w;
        } else if (105 == attrValue) {
            return isSelected ? R.mipmap.type_yueyou : R.mipmap.type_yueyou_w;
        } else if (106 == attrValue) {
            return isSelected ? R.mipmap.type_huzhu : R.mipmap.type_huzhu_w;
        } else if (107 == attrValue) {
            return isSelected ? R.mipmap.type_quanzi : R.mipmap.type_quanzi_w;
        } else if (108 == attrValue) {
            return isSelected ? R.mipmap.type_ziyuan : R.mipmap.type_ziyuan_w;
        } else if (109 == attrValue) {
            return isSelected ? R.mipmap.type_qinzi : R.mipmap.type_qinzi_w;
        } else if (110 == attrValue) {
            return isSelected ? R.mipmap.type_qita : R.mipmap.type_qita_w;
        } else {
            return 0;
        }
    }
}
