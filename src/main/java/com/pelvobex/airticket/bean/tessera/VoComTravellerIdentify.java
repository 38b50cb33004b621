/*
 * One traveller identity document record. The type is stored as a code string but is also read and
 * written as an int from 1 to 5, so getIdentifyTypeId and the int setter translate between the two
 * forms using the same mapping.
 */
package com.pelvobex.airticket.bean.tessera;

import android.text.TextUtils;

public class VoComTravellerIdentify {
    public Integer recId;
    public Integer travellerId;
    public String identifyCode;//证件号

    private String identifyTypeId;//证件类型代码
    public String identifyTypeName;//证件类型名称

    public String identifyPlaceCode;//签发地代码
    public String identifyPlaceName;//签发地名称
    public String identifyEffectiveDate;//签发日期


    /**
     * Stores the code string as given, with no check that it is one of the five codes the getter
     * recognises.
     */
    public void setIdentifyTypeId(String identifyTypeId) {
        this.identifyTypeId = identifyTypeId;
    }

    /**
     * 1 : 身份证 ID_CARD 2: 护照 PASSPORT 3: 军官证 OFFICER 4：台湾通行证 TAIWAN 5：港澳通行证 PERMIT
     */
    public Integer getIdentifyTypeId() {
        // Starts at 1, so a null or unrecognised code reads as the ID card type; for example, a
        // stored "PASSPORT" returns 2, while "ABC" returns 1.
        int type = 1;
        // TextUtils.equals accepts a null stored code, which then matches none of the branches.
        if (TextUtils.equals(identifyTypeId, "ID_CARD")) {
            type = 1;
        } else if (TextUtils.equals(identifyTypeId, "PASSPORT")) {
            type = 2;
        } else if (TextUtils.equals(identifyTypeId, "OFFICER")) {
            type = 3;
        } else if (TextUtils.equals(identifyTypeId, "TAIWAN")) {
            type = 4;
        } else if (TextUtils.equals(identifyTypeId, "PERMIT")) {
            type = 5;
        }
        return type;
    }

    public void setIdentifyTypeId(int type) {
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
            // Any other number leaves the stored code unchanged, so setIdentifyTypeId(0) keeps
            // whatever was set before.
            default:
                break;
        }
    }
}
