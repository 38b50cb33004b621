package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceInformationPost {

    /**
     * groupInfoId : 1
     * groupName : CIA
     * image : https://www.baidu.com/img/baidu_jgylogo3.gif
     * discription : 集体简介 必须以 #开头 以#结尾
     * city : 北京市
     * groupRules : https://www.baidu.com/img/baidu_jgylogo3.gif
     * groupTag : ["标签1","标签2","标签3","标签4"]
     * groupType : [{"typeId":1,"typeName":"旅游组01"},{"typeId":3,"typeName":"旅游组03"}]
     * detail : {"purpose":"集体目的","rules":"https://www.baidu.com/img/baidu_jgylogo3.gif","catchword":"集体口号","needCondition":"加入这个集体的条件","fee":125.88,"isPayFee":1,"isZmxyCheck":1,"isRealCheck":1,"isManualAudit":1,"isSystemCheck":1}
     */

    public int groupInfoId;
    public String groupName;
    public String image;
    public String discription;
    public String city;
    public String groupRules;
    public Detail detail;
    /**
     * Tags go out as a plain string list, such as the sample's four labels.
     */
    public ArrayList<String> groupTag;
    public ArrayList<Type> groupType;

    /**
     * Type and Detail are inner classes, so callers get new instances through these factories on
     * an existing post.
     */
    public Type createType() {
        return new Type();
    }

    public RaceInformationPost.Detail createDetail() {
        return new Detail();
    }

    /**
     * purpose : 集体目的
     * rules : https://www.baidu.com/img/baidu_jgylogo3.gif
     * catchword : 集体口号
     * needCondition : 加入这个集体的条件
     * fee : 125.88
     * isPayFee : 1
     * isZmxyCheck : 1
     * isRealCheck : 1
     * isManualAudit : 1
     * isSystemCheck : 1
     */

    public class Detail {
        public String purpose;
        public String catchword;
        public String needCondition;
        public int isCondition;
        /**
         * fee is a double here, so it allows amounts such as 125.88.
         */
        public double fee;
        public int isPayFee;
        /**
         * isZmxyCheck, isRealCheck, isManualAudit, isSystemCheck and isPayFee are 0/1 flags.
         */
        public int isZmxyCheck;
        public int isRealCheck;
        public int isManualAudit;
        public int isSystemCheck;
        public String feeExplain;
    }

    public class Type {
        /**
         * typeId : 1
         * typeName : 旅游组01
         */
        public int typeId;
        public String typeName;
    }
}
