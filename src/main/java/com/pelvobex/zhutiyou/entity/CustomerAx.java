/*
 * Serializable customer record kept in private fields behind plain getters and setters, with value
 * equality over every field. equals and hashCode both cover all fifteen fields and treat two nulls
 * as equal, so equal objects always hash alike. Instances can work as keys in hash-based
 * collections, but only if no field changes after insertion. ThemeOrderReqVo.setCustomerListFromAx
 * copies eleven of these fields into order-request customers and leaves out ids, identifyRicId,
 * certTypeName and ageGradesName.
 */
package com.pelvobex.zhutiyou.entity;

import java.io.Serializable;

public class CustomerAx implements Serializable
{


    /**
     * Primitive, so it defaults to 0; compared first in equals and used as the starting value of
     * hashCode.
     */
    private int ids;
    private String birthday;
    private String certNo;
    private String certType;
    private String certTypeName;
    private String customerName;
    private String customerType;
    private String familySpell;
    private String gevenSpell;
    private String mobile;
    private String nationality;
    private String sex;
    private String spell;
    private String ageGradesName;
    /**
     * Last term mixed into hashCode and one of the four fields not copied by
     * setCustomerListFromAx.
     */
    private int identifyRicId;


    public int getIdentifyRicId() {
        return identifyRicId;
    }

    public void setIdentifyRicId(int identifyRicId) {
        this.identifyRicId = identifyRicId;
    }



    public String getCertTypeName() {
        return certTypeName;
    }

    public void setCertTypeName(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public String getAgeGradesName() {
        return ageGradesName;
    }

    public void setAgeGradesName(String ageGradesName) {
        this.ageGradesName = ageGradesName;
    }

    public int getIds()
    {
        return ids;
    }

    public void setIds(int ids)
    {
        this.ids = ids;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public String getCertNo()
    {
        return certNo;
    }

    public void setCertNo(String certNo)
    {
        this.certNo = certNo;
    }

    public String getCertType()
    {
        return certType;
    }

    public void setCertType(String certType)
    {
        this.certType = certType;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getCustomerType()
    {
        return customerType;
    }

    public void setCustomerType(String customerType)
    {
        this.customerType = customerType;
    }

    public String getFamilySpell()
    {
        return familySpell;
    }

    public void setFamilySpell(String familySpell)
    {
        this.familySpell = familySpell;
    }

    public String getGevenSpell()
    {
        return gevenSpell;
    }

    public void setGevenSpell(String gevenSpell)
    {
        this.gevenSpell = gevenSpell;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNationality()
    {
        return nationality;
    }

    public void setNationality(String nationality)
    {
        this.nationality = nationality;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getSpell()
    {
        return spell;
    }

    public void setSpell(String spell)
    {
        this.spell = spell;
    }

    /**
     * Requires the exact same class, then compares the two int fields and then each String field
     * in turn, returning false at the first mismatch.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // CustomerAx, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CustomerAx that = (CustomerAx) o;

        if (ids != that.ids) {
            return false;
        }
        if (identifyRicId != that.identifyRicId) {
            return false;
        }
        // Null-safe pattern repeated for each String: a null field matches only a null field,
        // otherwise String.equals decides.
        if (birthday != null ? !birthday.equals(that.birthday) : that.birthday != null) {
            return false;
        }
        if (certNo != null ? !certNo.equals(that.certNo) : that.certNo != null) {
            return false;
        }
        if (certType != null ? !certType.equals(that.certType) : that.certType != null) {
            return false;
        }
        if (certTypeName != null ? !certTypeName.equals(that.certTypeName) : that.certTypeName != null) {
            return false;
        }
        if (customerName != null ? !customerName.equals(that.customerName) : that.customerName != null) {
            return false;
        }
        if (customerType != null ? !customerType.equals(that.customerType) : that.customerType != null) {
            return false;
        }
        if (familySpell != null ? !familySpell.equals(that.familySpell) : that.familySpell != null) {
            return false;
        }
        if (gevenSpell != null ? !gevenSpell.equals(that.gevenSpell) : that.gevenSpell != null) {
            return false;
        }
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) {
            return false;
        }
        if (nationality != null ? !nationality.equals(that.nationality) : that.nationality != null) {
            return false;
        }
        if (sex != null ? !sex.equals(that.sex) : that.sex != null) {
            return false;
        }
        if (spell != null ? !spell.equals(that.spell) : that.spell != null) {
            return false;
        }
        // The last field is folded into the return value; the double negation yields true exactly
        // when ageGradesName matches, including both null.
        return !(ageGradesName != null ? !ageGradesName.equals(that.ageGradesName) : that.ageGradesName != null);

    }

    /**
     * Uses the multiply-by-31 scheme over the same fields equals compares, with 0 for null
     * Strings; e.g. ids = 2 with every other field null or 0 gives 2 × 31^14, wrapped by int
     * overflow.
     */
    @Override
    public int hashCode() {
        int result = ids;
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (certNo != null ? certNo.hashCode() : 0);
        result = 31 * result + (certType != null ? certType.hashCode() : 0);
        result = 31 * result + (certTypeName != null ? certTypeName.hashCode() : 0);
        result = 31 * result + (customerName != null ? customerName.hashCode() : 0);
        result = 31 * result + (customerType != null ? customerType.hashCode() : 0);
        result = 31 * result + (familySpell != null ? familySpell.hashCode() : 0);
        result = 31 * result + (gevenSpell != null ? gevenSpell.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (nationality != null ? nationality.hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + (spell != null ? spell.hashCode() : 0);
        result = 31 * result + (ageGradesName != null ? ageGradesName.hashCode() : 0);
        result = 31 * result + identifyRicId;
        return result;
    }
}
