/*
 * Visitor record holding a name, certificate type and number, and contact details; every field
 * starts null until set.
 */
package com.pelvobex.airticket.bean.tessera;

/**
 * 通用入园人
 */

public class TesseraContactInfo {
    public String customerName = null;
    public String certType = null;
    public String certNo = null;
    public String mobile = null;
    public String globalCode = null;
    public String email = null;
}
