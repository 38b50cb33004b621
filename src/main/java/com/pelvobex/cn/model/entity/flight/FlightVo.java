/*
 * Carries one flight offer: the outbound and return route API ids, a sale price and two
 * whole-number amounts, round-trip and double-single flags, a FlightDetailVo for each leg, a tag
 * string and a bare price. All fields are set and read through plain accessors that compute
 * nothing, so no total is derived from the separate price parts. This class does not tie isRound
 * to whether arrFlightDetailVo is set; the flags and legs are filled independently. toString nests
 * each leg's own text inside its output.
 */
package com.pelvobex.cn.model.entity.flight;

public class FlightVo {

    /**
     * Static and final, shared by every instance and returned by the static getter below.
     */
    private static final long serialVersionUID = 648125541174938520L;

    private Integer dptFlightLineApiId; //去程机场接口id

    private Integer arrFlightLineApiId; //落地机场接口id

    /**
     * Double, unlike the Integer arf and tof, so this price may carry a fraction while those two
     * hold whole numbers only.
     */
    private Double adultSalePrice; // 票面价

    private Integer arf;   //机建燃油总价

    private Integer tof; //机票票价

    /**
     * Integer flag, not boolean; nothing here rejects values other than 0 and 1, and null means
     * not set.
     */
    private Integer isRound; //是否是往返程,0不是，1是

    private Integer isDoubleSingle; // 是否是双单,0不是，1是

    /**
     * No access modifier, so classes in this package can read and write both legs directly as well
     * as through the accessors.
     */
    FlightDetailVo dptFlightDetailVo; // 去程航班

    FlightDetailVo arrFlightDetailVo; //返程航班

    //机票标签
    private String adultTag;   //取自多个，以,作为连接

    /**
     * Double like adultSalePrice; nothing here compares the two or checks that either is
     * non-negative.
     */
    private Double adultBarePrice; //成人裸价

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getDptFlightLineApiId() {
        return dptFlightLineApiId;
    }

    public void setDptFlightLineApiId(Integer dptFlightLineApiId) {
        this.dptFlightLineApiId = dptFlightLineApiId;
    }

    public Integer getArrFlightLineApiId() {
        return arrFlightLineApiId;
    }

    public void setArrFlightLineApiId(Integer arrFlightLineApiId) {
        this.arrFlightLineApiId = arrFlightLineApiId;
    }

    public Double getAdultSalePrice() {
        return adultSalePrice;
    }

    public void setAdultSalePrice(Double adultSalePrice) {
        this.adultSalePrice = adultSalePrice;
    }

    public Integer getArf() {
        return arf;
    }

    public void setArf(Integer arf) {
        this.arf = arf;
    }

    public Integer getTof() {
        return tof;
    }

    public void setTof(Integer tof) {
        this.tof = tof;
    }

    public Integer getIsRound() {
        return isRound;
    }

    public void setIsRound(Integer isRound) {
        this.isRound = isRound;
    }

    public Integer getIsDoubleSingle() {
        return isDoubleSingle;
    }

    public void setIsDoubleSingle(Integer isDoubleSingle) {
        this.isDoubleSingle = isDoubleSingle;
    }

    /**
     * Returns the stored leg itself, so changes made through it are seen by this FlightVo too.
     */
    public FlightDetailVo getDptFlightDetailVo() {
        return dptFlightDetailVo;
    }

    public void setDptFlightDetailVo(FlightDetailVo dptFlightDetailVo) {
        this.dptFlightDetailVo = dptFlightDetailVo;
    }

    public FlightDetailVo getArrFlightDetailVo() {
        return arrFlightDetailVo;
    }

    public void setArrFlightDetailVo(FlightDetailVo arrFlightDetailVo) {
        this.arrFlightDetailVo = arrFlightDetailVo;
    }

    public String getAdultTag() {
        return adultTag;
    }

    public void setAdultTag(String adultTag) {
        this.adultTag = adultTag;
    }

    public Double getAdultBarePrice() {
        return adultBarePrice;
    }

    public void setAdultBarePrice(Double adultBarePrice) {
        this.adultBarePrice = adultBarePrice;
    }

    @Override
    public String toString() {
        // Concatenation calls each FlightDetailVo's own toString, and prints null for a leg that
        // was never set.
        return "FlightVo{" +
                "dptFlightLineApiId=" + dptFlightLineApiId +
                ", arrFlightLineApiId=" + arrFlightLineApiId +
                ", adultSalePrice=" + adultSalePrice +
                ", arf=" + arf +
                ", tof=" + tof +
                ", isRound=" + isRound +
                ", isDoubleSingle=" + isDoubleSingle +
                ", dptFlightDetailVo=" + dptFlightDetailVo +
                ", arrFlightDetailVo=" + arrFlightDetailVo +
                ", adultTag='" + adultTag + '\'' +
                ", adultBarePrice=" + adultBarePrice +
                '}';
    }
}
