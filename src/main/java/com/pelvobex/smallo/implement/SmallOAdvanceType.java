package com.pelvobex.smallo.implement;

/**
 * 进阶类型
 */

public interface SmallOAdvanceType {
    /**一起玩的目的地*/
    int TRAVELER_WITH_FRIENDS = 0;
    /**快乐店铺需要用到的*/
    int HAPPY_SHOPPING = 1;
    /**旅行分承诺，得到$~$$*/
    int TRAVELER_READ_ME = 2;
    /**
     * 有意同行，点击助力
     * 需要传递一个额外参数someurl
     * */
    int HAVE_FRIENDS = 3;
    /**
     * 参团
     */
    int JOIN_IN_GROUP=4;

}
