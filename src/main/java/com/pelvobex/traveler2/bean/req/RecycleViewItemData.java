package com.pelvobex.traveler2.bean.req;

/**
 * One row of the note detail list: a payload and the row type the adapter draws it with.
 */
public class RecycleViewItemData<T> {
    private T t;
    private int dataType;
    /** Activity rows only: 0 no footer, 1 "expand all", 2 "collapse all". */
    public int activityFoot;

    public RecycleViewItemData(T t, int dataType) {
        this.t = t;
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public int getDataType() {
        return dataType;
    }
}
