/*
 * One entry in the together lists. It gives value equality over its four fields, so entries can be
 * compared or used as keys in hash-based collections. Both equals and hashCode read the same
 * fields, which keeps the two consistent.
 */
package com.pelvobex.smallo.entity.net.response;

import java.io.Serializable;

public class TogetherListBean implements Serializable{

    private String backImgUrl;
    private String title;
    private int recId;
    private String type;//0-同行列表，1-为别人助力列表，2-求助于别人

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        TogetherListBean that = (TogetherListBean) o;

        // The int is checked first as the cheapest comparison. Each String is then compared
        // null-safely, with two nulls counting as equal.
        if (recId != that.recId) return false;
        if (backImgUrl != null ? !backImgUrl.equals(that.backImgUrl) : that.backImgUrl != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals using the multiplier 31. For example, with every
        // string null and recId 5, the result goes 0, then 0, then 5, then 155.
        int result = backImgUrl != null ? backImgUrl.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + recId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRecId() {
        return recId;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
