/*
 * Pairs one scenery image path with its remark text.
 */
package com.pelvobex.airticket.bean.tessera;

public class VoSceneryImgList {
    public String sceneryImgPath;
    public String sceneryImgRemarks;
}
