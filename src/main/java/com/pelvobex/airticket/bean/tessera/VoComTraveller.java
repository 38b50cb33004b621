package com.pelvobex.airticket.bean.tessera;

import java.util.List;

public class VoComTraveller {
    public String cnSurname;//中文姓
    public String cnName;//中文名字
    public String enSurname;//英文姓
    public String enName;//英文名字
    public Integer recId;
    public Integer userId;
    public String birthday;
    public String sex;    //M F
    public String mobile;
    public String email;//邮箱
    public String nationalityCode;//国籍ID
    public String nationalityName;//国籍名称
    public String areaCode;//区号
    public List<VoComTravellerIdentify> identifyList;//游客身份证、护照信息

    public String ageGrades;//类别 代码
    public String ageGradesName;//类别 描述

    /**
     * 选择状态
     */
    public transient boolean choose;
    /**
     * Marked transient to keep it out of serialization. Holds four selection flags, all false
     * until set.
     */
    public transient boolean[] chooses = new boolean[4];


}
