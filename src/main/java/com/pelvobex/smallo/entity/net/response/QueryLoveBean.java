/*
 * Holds the parsed user-preference reply as nested beans: QueryLoveBean wraps the status strings
 * and a DataBean, which wraps one UserLikeInfoBean, which in turn lists WannaRegionListBean
 * regions. Unlike PhoneAddressBean and SightList, it does not extend BaseResponse and declares its
 * own retcode, retmsg and data fields. Callers reach the values through
 * getData().getUserLikeInfo(), and any level can be null when the body lacks it.
 */
package com.pelvobex.smallo.entity.net.response;

import java.util.List;

/**
 * 用户偏好 (R user/queryUserLike): the profile and travel wishes the questionnaire collects, and
 * the points already given for each of its four parts (isRec…Integral, 0 when not yet).
 */
public class QueryLoveBean {
    /**
     * Status code as text, read through getRetcode only.
     */
    private String retcode;
    private String retmsg;
    /**
     * Stays null when the body carries no data object, so getData() must be null-checked before
     * use.
     */
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Single-field wrapper; its setter lets a caller swap in a whole preference record.
     */
    public static class DataBean {
        private UserLikeInfoBean userLikeInfo;

        public UserLikeInfoBean getUserLikeInfo() {
            return userLikeInfo;
        }

        public void setUserLikeInfo(UserLikeInfoBean userLikeInfo) {
            this.userLikeInfo = userLikeInfo;
        }

        /**
         * Flat record of the questionnaire answers. String and list fields stay null and int
         * fields stay 0 when a value is absent, so a 0 here cannot be told apart from a missing
         * value.
         */
        public static class UserLikeInfoBean {
            /**
             * sex and birthDate are raw strings; nothing here parses or validates them, so their
             * format is whatever the reply or a setter supplied.
             */
            private String sex;
            private String birthDate;
            /**
             * loc1, locationCityName and locationCityId are separate fields; nothing in this class
             * keeps them consistent with each other.
             */
            private String loc1;
            private String locationCityName;
            /**
             * Defaults to 0 when the reply has no city id.
             */
            private int locationCityId;
            /**
             * Plain int with no range check; this class gives it no meaning.
             */
            private int userDataStatus;
            /**
             * One int for each questionnaire part, each with its own getter and setter; nothing
             * here ties a value to the answer lists it covers.
             */
            private int isRecInfoIntegral;
            private int isRecProductIntegral;
            private int isRecSocIntegral;
            private int isRecTourWayIntegral;
            /**
             * The answer lists are stored and returned by reference, so a caller that changes a
             * list from a getter changes this bean too. Each list is null, not empty, when absent,
             * so check it before iterating.
             */
            private List<String> tourThemes;
            private List<String> tourWays;
            private List<String> productList;
            private List<String> socialityList;
            /**
             * Typed regions rather than plain strings, each with its own id and level.
             */
            private List<WannaRegionListBean> wannaRegionList;

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getBirthDate() {
                return birthDate;
            }

            public void setBirthDate(String birthDate) {
                this.birthDate = birthDate;
            }

            public String getLoc1() {
                return loc1;
            }

            public void setLoc1(String loc1) {
                this.loc1 = loc1;
            }

            public String getLocationCityName() {
                return locationCityName;
            }

            public void setLocationCityName(String locationCityName) {
                this.locationCityName = locationCityName;
            }

            public int getLocationCityId() {
                return locationCityId;
            }

            public void setLocationCityId(int locationCityId) {
                this.locationCityId = locationCityId;
            }

            public int getUserDataStatus() {
                return userDataStatus;
            }

            public void setUserDataStatus(int userDataStatus) {
                this.userDataStatus = userDataStatus;
            }

            public int getIsRecInfoIntegral() {
                return isRecInfoIntegral;
            }

            public void setIsRecInfoIntegral(int isRecInfoIntegral) {
                this.isRecInfoIntegral = isRecInfoIntegral;
            }

            public int getIsRecProductIntegral() {
                return isRecProductIntegral;
            }

            public void setIsRecProductIntegral(int isRecProductIntegral) {
                this.isRecProductIntegral = isRecProductIntegral;
            }

            public int getIsRecSocIntegral() {
                return isRecSocIntegral;
            }

            public void setIsRecSocIntegral(int isRecSocIntegral) {
                this.isRecSocIntegral = isRecSocIntegral;
            }

            public int getIsRecTourWayIntegral() {
                return isRecTourWayIntegral;
            }

            public void setIsRecTourWayIntegral(int isRecTourWayIntegral) {
                this.isRecTourWayIntegral = isRecTourWayIntegral;
            }

            public List<String> getTourThemes() {
                return tourThemes;
            }

            public void setTourThemes(List<String> tourThemes) {
                this.tourThemes = tourThemes;
            }

            public List<String> getTourWays() {
                return tourWays;
            }

            public void setTourWays(List<String> tourWays) {
                this.tourWays = tourWays;
            }

            public List<String> getProductList() {
                return productList;
            }

            public void setProductList(List<String> productList) {
                this.productList = productList;
            }

            public List<String> getSocialityList() {
                return socialityList;
            }

            public void setSocialityList(List<String> socialityList) {
                this.socialityList = socialityList;
            }

            public List<WannaRegionListBean> getWannaRegionList() {
                return wannaRegionList;
            }

            public void setWannaRegionList(List<WannaRegionListBean> wannaRegionList) {
                this.wannaRegionList = wannaRegionList;
            }

            /**
             * One wished-for region. regionId and level default to 0 and regionName to null, and
             * each field is set on its own.
             */
            public static class WannaRegionListBean {
                private int regionId;
                private String regionName;
                private int level;

                public int getRegionId() {
                    return regionId;
                }

                public void setRegionId(int regionId) {
                    this.regionId = regionId;
                }

                public String getRegionName() {
                    return regionName;
                }

                public void setRegionName(String regionName) {
                    this.regionName = regionName;
                }

                /**
                 * Same id, name and level trio, with the same types, as SightList.SightListBean,
                 * so a destination from that list can be copied into one of these field by field
                 * through the setters.
                 */
                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }
        }
    }
}
