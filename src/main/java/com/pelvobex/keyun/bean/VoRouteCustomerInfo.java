/*
 * Route booking data: line name and id, dates, adult and child counts, a list of travellers and
 * one contact.
 */
package com.pelvobex.keyun.bean;

import java.util.List;

public class VoRouteCustomerInfo {

    public String lineName;
    public String startDate;
    public String endDate;
    public int adultNum;
    public int childNum;
    public int lineId;
    public List<CustomerList> customerList;
    public Linkman linkman;

    /**
     * An inner, non-static class per traveller. isAdult and isMale are ints, and indentifyType is
     * an int beside the code and name Strings.
     */
    public class CustomerList {

        public String indentifyCode;
        public String indentifyName;
        public int indentifyType;
        public String firstName;
        public String lastName;
        public int isAdult;
        public String mobile;
        public String areaCode;
        public int isMale;
    }

}
