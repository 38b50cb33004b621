/*
 * Holds the traveller-list response: a return code and message plus a list of travellers. Each
 * traveller carries names, contact fields and a list of identity documents. The contact adapter
 * reads the names and identities for display and keeps each row's selection in the traveller's
 * choosed field. Identity types are stored as strings and converted to and from the numbers 1 to 5
 * by the paired setter and getter.
 */
package com.pelvobex.visa.bean;

import android.text.TextUtils;

import java.util.List;

public class UserListInfo {
    public String retcode;
    public String retmsg;
    public Data data;
    public class Data {
        public List<VoComTraveller> dataList;
    }
    /**
     * The nested classes are inner (non-static), so each needs an enclosing UserListInfo instance,
     * which these factories supply.
     */
    public VoComTraveller createVo() {
        return new VoComTraveller();
    }
    public class VoComTraveller {
        public Integer recId;
        public Integer userId;
        public String sex; //	String	性别 "MALE"="男性"，"FEMALE"="女性"
        public String email; //String	邮箱
        public String mobile; //String	手机号码
        public String birthday; //Date	出生日期
        public String ageGrades; //String	年龄等级
        public String ageGradesName; //String	年龄等级名称
        public String nationalityCode; //	String	国籍 只返回代码，由客户端做匹配
        public String nationalityName;
        public String cnSurname; //String	中文姓
        public String cnName; //String	中文名
        public String enSurname; //String	英文姓
        public String enName; //String	英文名
        public String areaCode; //	String	区号

        public List<VoComTravellerIdentify> identifyList;
        /**
         * A client-side selection that is not part of the response: 0 means none, and 1 or 2 is
         * the certificate row chosen in the contact list.
         */
        public int choosed = 0;
    }

    public VoComTravellerIdentify createVoId() {
        return new VoComTravellerIdentify();
    }
// 身份证 ID_CARD=身份证，PASSPORT=护照，OFFICER=军官证，TAIWAN=台湾通行证，PERMIT=港澳通行证

    public class VoComTravellerIdentify {
        public Integer recId;
        public String identifyTypeId; //String	证件类型 "ID_CARD"="身份证", "PASSPORT"="护照", "OFFICER"="军官证", "TAIWAN"="台湾通行证", "PERMIT"="港澳通行证"
        public String identifyTypeName; //String	证件类型名称
        public String identifyCode; //	String	证件代号 如身份证号、护照号等
        public String identifyPlaceCode; //String	证件签发号码
        public String identifyPlaceName; //String  证件签发名字
        public String identifyEffectiveDate; ///	Date	有效期
        public Integer travellerId;

        /**
         * 按数字编号设置证件类型 1..5
         * @param type
         */
        public void setIdentifyTypeId(int type) {
            // Numbers outside 1 to 5 leave the current value unchanged.
            switch (type) {
                case 1:
                    identifyTypeId = "ID_CARD";
                    break;
                case 2:
                    identifyTypeId = "PASSPORT";
                    break;
                case 3:
                    identifyTypeId = "OFFICER";
                    break;
                case 4:
                    identifyTypeId = "TAIWAN";
                    break;
                case 5:
                    identifyTypeId = "PERMIT";
                    break;
            }
        }
        public void setIdentifyTypeId(String type){
            identifyTypeId = type;
        }
        public Integer getIdentifyTypeId(){
            if(TextUtils.equals(identifyTypeId, "ID_CARD")){
                return 1;
            }else if(TextUtils.equals(identifyTypeId, "PASSPORT")){
                return 2;
            }else if(TextUtils.equals(identifyTypeId, "OFFICER")){
                return 3;
            }else if(TextUtils.equals(identifyTypeId, "TAIWAN")){
                return 4;
            }else if(TextUtils.equals(identifyTypeId, "PERMIT")){
                return 5;
            }
            // Null or unknown strings also give 1, so a result of 1 does not prove ID_CARD. As a
            // round trip, setIdentifyTypeId(4) stores TAIWAN and this method returns 4.
            return 1;
        }
    }
}
