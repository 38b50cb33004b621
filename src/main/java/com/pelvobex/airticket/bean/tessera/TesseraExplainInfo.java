/*
 * Plain holder for an icon id, a title and up to three content strings.
 */
package com.pelvobex.airticket.bean.tessera;

/**
 * 预定说明信息
 */

public class TesseraExplainInfo {
    public int icoId;
    public String title;
    public String content;
    public String content2;
    public String content3;

}
