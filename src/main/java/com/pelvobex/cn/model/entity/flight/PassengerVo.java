/*
 * Describes one passenger for an order: name, age type, card type and number, sex, birthday, a
 * price tag, and three insurance choices, each with its own type or code string. Every field is
 * set and read through plain accessors with no checks, so the class does not enforce any link
 * between a Boolean choice and its matching code or type. The Boolean fields are boxed, so null is
 * kept apart from false. toString prints every instance field in declaration order.
 */
package com.pelvobex.cn.model.entity.flight;

public class PassengerVo {

    /**
     * Static and final, shared by every instance and returned by the static getter below.
     */
    private static final long serialVersionUID = 1420586614684923420L;

    private String name; // 姓名

    /**
     * Integer with no range check here, so any number or null is stored.
     */
    private Integer ageType; //年龄类型

    private String cardType; //证件类型

    private String cardNo; // 证件号码

    /**
     * Plain string; nothing here limits it to a fixed set of values.
     */
    private String sex;

    /**
     * Kept as text, not parsed, so it is not compared with ageType here.
     */
    private String birthday; //出生日期

    private String passengerPriceTag; //乘机人标签

    /**
     * Boxed Boolean, so null means no choice was made; unboxing a null into a primitive boolean
     * throws NullPointerException.
     */
    private Boolean bx; //是否保险

    private Boolean flightDelayBx; // 延误险

    /**
     * Set independently of flightDelayBx, so a type may be present while the insurance flag is
     * false or null.
     */
    private String flightDelayType; // 延误险类型,DELAY_INSURANCE_TICKET 电子发票 .DELAY_INSURANCE_MAIL 邮寄发票

    private String flightDelayCode; //延误发票乘机人代码

    /**
     * Like bx, may be null; nothing requires tuipiaoCode to be set when this is true.
     */
    private Boolean tuipiaoBx; // 是否退票险

    private String tuipiaoCode; // 乘机人代码

    /**
     * Static, so it is called on the class and needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAgeType() {
        return ageType;
    }

    public void setAgeType(Integer ageType) {
        this.ageType = ageType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPassengerPriceTag() {
        return passengerPriceTag;
    }

    public void setPassengerPriceTag(String passengerPriceTag) {
        this.passengerPriceTag = passengerPriceTag;
    }

    /**
     * Returns the boxed value as stored, null included, so callers testing it in a condition must
     * handle null first.
     */
    public Boolean getBx() {
        return bx;
    }

    public void setBx(Boolean bx) {
        this.bx = bx;
    }

    public Boolean getFlightDelayBx() {
        return flightDelayBx;
    }

    public void setFlightDelayBx(Boolean flightDelayBx) {
        this.flightDelayBx = flightDelayBx;
    }

    public String getFlightDelayType() {
        return flightDelayType;
    }

    public void setFlightDelayType(String flightDelayType) {
        this.flightDelayType = flightDelayType;
    }

    public String getFlightDelayCode() {
        return flightDelayCode;
    }

    public void setFlightDelayCode(String flightDelayCode) {
        this.flightDelayCode = flightDelayCode;
    }

    public Boolean getTuipiaoBx() {
        return tuipiaoBx;
    }

    public void setTuipiaoBx(Boolean tuipiaoBx) {
        this.tuipiaoBx = tuipiaoBx;
    }

    public String getTuipiaoCode() {
        return tuipiaoCode;
    }

    public void setTuipiaoCode(String tuipiaoCode) {
        this.tuipiaoCode = tuipiaoCode;
    }

    @Override
    public String toString() {
        // Built by concatenation, so unset fields print as null; String fields sit in single
        // quotes while ageType and the three Boolean fields do not, for example bx=null beside
        // name='null'.
        return "PassengerVo{" +
                "name='" + name + '\'' +
                ", ageType=" + ageType +
                ", cardType='" + cardType + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", passengerPriceTag='" + passengerPriceTag + '\'' +
                ", bx=" + bx +
                ", flightDelayBx=" + flightDelayBx +
                ", flightDelayType='" + flightDelayType + '\'' +
                ", flightDelayCode='" + flightDelayCode + '\'' +
                ", tuipiaoBx=" + tuipiaoBx +
                ", tuipiaoCode='" + tuipiaoCode + '\'' +
                '}';
    }
}
