/*
 * Typed payload for a product response. BaseResponse carries a Data object, which holds one list
 * per product kind plus a productSeq list of strings. The item types are nested inside
 * SmallOResponse and are reused here instead of being redefined. Each getter returns the stored
 * list reference itself, and each setter stores the reference it is given without copying it.
 * Changes made through either side are therefore shared, and any list not yet set is null.
 */
package com.pelvobex.smallo.entity.net.response;

import java.util.List;

public class ProductsBean extends BaseResponse<ProductsBean.Data> {

    /**
     * Static, so instances can be created without an enclosing ProductsBean object.
     */
    public static class Data {

        private List<SmallOResponse.Data.ProductsBean.AirListBean> airList;
        private List<SmallOResponse.Data.ProductsBean.HighListBean> highList;
        private List<SmallOResponse.Data.ProductsBean.HotelListBean> hotelList;
        /**
         * Holds plain strings rather than typed items. Nothing in this class ties its entries to
         * the typed lists beside it.
         */
        private List<String> productSeq;
        private List<SmallOResponse.Data.ProductsBean.ThemeListBean> themeList;
        private List<SmallOResponse.Data.ProductsBean.TicketListBean> ticketList;
        private List<SmallOResponse.Data.ProductsBean.VisaListBean> visaList;
        private List<SmallOResponse.Data.ProductsBean.WeekListBean> weekList;
        private List<SmallOResponse.Data.ProductsBean.WifiListBean> wifiList;

        /**
         * Returns the stored reference, which may be null, so callers should check it before
         * iterating.
         */
        public List<SmallOResponse.Data.ProductsBean.AirListBean> getAirList() {
            return airList;
        }

        public void setAirList(List<SmallOResponse.Data.ProductsBean.AirListBean> airList) {
            this.airList = airList;
        }

        public List<SmallOResponse.Data.ProductsBean.HighListBean> getHighList() {
            return highList;
        }

        public void setHighList(List<SmallOResponse.Data.ProductsBean.HighListBean> highList) {
            this.highList = highList;
        }

        public List<SmallOResponse.Data.ProductsBean.HotelListBean> getHotelList() {
            return hotelList;
        }

        public void setHotelList(List<SmallOResponse.Data.ProductsBean.HotelListBean> hotelList) {
            this.hotelList = hotelList;
        }

        /**
         * Returns the same list object that was passed to setProductSeq, so edits made by a caller
         * show up here.
         */
        public List<String> getProductSeq() {
            return productSeq;
        }

        public void setProductSeq(List<String> productSeq) {
            this.productSeq = productSeq;
        }

        public List<SmallOResponse.Data.ProductsBean.ThemeListBean> getThemeList() {
            return themeList;
        }

        public void setThemeList(List<SmallOResponse.Data.ProductsBean.ThemeListBean> themeList) {
            this.themeList = themeList;
        }

        public List<SmallOResponse.Data.ProductsBean.TicketListBean> getTicketList() {
            return ticketList;
        }

        public void setTicketList(List<SmallOResponse.Data.ProductsBean.TicketListBean> ticketList) {
            this.ticketList = ticketList;
        }

        public List<SmallOResponse.Data.ProductsBean.VisaListBean> getVisaList() {
            return visaList;
        }

        public void setVisaList(List<SmallOResponse.Data.ProductsBean.VisaListBean> visaList) {
            this.visaList = visaList;
        }

        public List<SmallOResponse.Data.ProductsBean.WeekListBean> getWeekList() {
            return weekList;
        }

        public void setWeekList(List<SmallOResponse.Data.ProductsBean.WeekListBean> weekList) {
            this.weekList = weekList;
        }

        public List<SmallOResponse.Data.ProductsBean.WifiListBean> getWifiList() {
            return wifiList;
        }

        /**
         * Stores the caller's list directly, so any later change the caller makes to that list is
         * visible through getWifiList.
         */
        public void setWifiList(List<SmallOResponse.Data.ProductsBean.WifiListBean> wifiList) {
            this.wifiList = wifiList;
        }

    }
}
