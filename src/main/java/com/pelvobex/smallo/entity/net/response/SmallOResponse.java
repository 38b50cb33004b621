/*
 * Maps the recommendation reply into nested beans. The top level holds the status strings and a
 * Data, which splits into per-category product lists, travellers, travel notes, groups and a
 * TogethersBean of three trip lists. Each product item type extends ShopBean, so items from
 * different categories can share one list typed as ShopBean. Unlike PhoneAddressBean and
 * SightList, it does not extend BaseResponse and declares its own envelope fields. A list or
 * nested object stays null when the reply leaves it out, so each level needs a null check.
 */
package com.pelvobex.smallo.entity.net.response;

import com.pelvobex.smallo.entity.ShopBean;

import java.util.List;

/**
 * 小O推荐 (R fetchLikeResult / fetchLikeResultExra): products by category, travel notes
 * (supersList), travellers (superMemberList), groups and trips together. productSeq gives the
 * order the product categories are shown in.
 */
public class SmallOResponse {
    /**
     * Status code as text; the envelope has getters only, so callers can read it but not change
     * it.
     */
    private String retcode;
    private String retmsg;
    /**
     * Null when the reply carries no data object.
     */
    private Data data;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Mixes public fields with accessors: products, superMemberList and supersList can be read or
     * assigned directly as well as through their getters, while groupList and togethers go only
     * through accessors.
     */
    public static class Data {
        public ProductsBean products;
        public List<SuperMemberListBean> superMemberList;
        public List<SupersListBean> supersList;
        private List<GroupListBean> groupList;
        /**
         * Groups three trip lists of one element type under one object, instead of placing them
         * beside groupList.
         */
        private TogethersBean togethers;

        public ProductsBean getProducts() {
            return products;
        }

        public void setProducts(ProductsBean products) {
            this.products = products;
        }

        public List<SuperMemberListBean> getSuperMemberList() {
            return superMemberList;
        }

        public void setSuperMemberList(List<SuperMemberListBean> superMemberList) {
            this.superMemberList = superMemberList;
        }

        public List<SupersListBean> getSupersList() {
            return supersList;
        }

        public void setSupersList(List<SupersListBean> supersList) {
            this.supersList = supersList;
        }

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupListBean> groupList) {
            this.groupList = groupList;
        }

        public TogethersBean getTogethers() {
            return togethers;
        }

        public void setTogethers(TogethersBean togethers) {
            this.togethers = togethers;
        }

        /**
         * One list per product category plus productSeq. The category lists do not depend on each
         * other, and any of them can be null, so check each before use.
         */
        public static class ProductsBean {
            public List<AirListBean> airList;
            public List<HighListBean> highList;
            public List<HotelListBean> hotelList;
            public List<ThemeListBean> themeList;
            public List<TicketListBean> ticketList;
            public List<VisaListBean> visaList;
            public List<WeekListBean> weekList;
            public List<WifiListBean> wifiList;
            /**
             * Plain strings, not references to the lists above; nothing in this class maps an
             * entry to a list, and, unlike the lists, it has no setter.
             */
            public List<String> productSeq;

            public List<AirListBean> getAirList() {
                return airList;
            }

            public void setAirList(List<AirListBean> airList) {
                this.airList = airList;
            }

            public List<HighListBean> getHighList() {
                return highList;
            }

            public void setHighList(List<HighListBean> highList) {
                this.highList = highList;
            }

            public List<HotelListBean> getHotelList() {
                return hotelList;
            }

            public void setHotelList(List<HotelListBean> hotelList) {
                this.hotelList = hotelList;
            }

            public List<ThemeListBean> getThemeList() {
                return themeList;
            }

            public void setThemeList(List<ThemeListBean> themeList) {
                this.themeList = themeList;
            }

            public List<TicketListBean> getTicketList() {
                return ticketList;
            }

            public void setTicketList(List<TicketListBean> ticketList) {
                this.ticketList = ticketList;
            }

            public List<VisaListBean> getVisaList() {
                return visaList;
            }

            public void setVisaList(List<VisaListBean> visaList) {
                this.visaList = visaList;
            }

            public List<WeekListBean> getWeekList() {
                return weekList;
            }

            public void setWeekList(List<WeekListBean> weekList) {
                this.weekList = weekList;
            }

            public List<WifiListBean> getWifiList() {
                return wifiList;
            }

            public void setWifiList(List<WifiListBean> wifiList) {
                this.wifiList = wifiList;
            }

            /**
             * Returns the stored list itself, so changes made by the caller show up in this bean.
             */
            public List<String> getProductSeq() {
                return productSeq;
            }

            /**
             * Flight item: the departure and arrival lines each have their own int id, but only
             * the departure side has a detail object.
             */
            public static class AirListBean extends ShopBean {
                private int dptFlightLineApiId;
                private int arrFlightLineApiId;
                /**
                 * Prices in these beans are strings, so doing arithmetic or sorting by price means
                 * parsing first, and a null or non-numeric value has to be handled at that point.
                 */
                private String adultSalePrice;
                private DptFlightDetailVoBean dptFlightDetailVo;

                public int getDptFlightLineApiId() {
                    return dptFlightLineApiId;
                }

                public int getArrFlightLineApiId() {
                    return arrFlightLineApiId;
                }

                public String getAdultSalePrice() {
                    return adultSalePrice;
                }

                public DptFlightDetailVoBean getDptFlightDetailVo() {
                    return dptFlightDetailVo;
                }
                /**
                 * Departure and arrival times and airport names are plain strings; no time parsing
                 * happens here.
                 */
                public static class DptFlightDetailVoBean {
                    private String dpTime;
                    private String arrTime;
                    /**
                     * Kept as the int received; this class gives it no true or false meaning.
                     */
                    private int isStop;
                    private String dptAirPortName;
                    private String arrAirPortName;

                    public String getDpTime() {
                        return dpTime;
                    }

                    public String getArrTime() {
                        return arrTime;
                    }

                    public int getIsStop() {
                        return isStop;
                    }

                    public String getDptAirPortName() {
                        return dptAirPortName;
                    }

                    public String getArrAirPortName() {
                        return arrAirPortName;
                    }
                }
            }

            /**
             * Ticket item keyed by highTicketId, with its name, type name and adult price as text.
             */
            public static class HighListBean extends ShopBean {
                private int highTicketId;
                private String ticketName;
                private String ticketTypeName;
                private String adultPrice;

                public int getHighTicketId() {
                    return highTicketId;
                }

                public String getTicketName() {
                    return ticketName;
                }

                public String getTicketTypeName() {
                    return ticketTypeName;
                }

                public String getAdultPrice() {
                    return adultPrice;
                }
            }

            /**
             * Hotel item keyed by hotelId; the image URL, lowest price and star label all come as
             * strings.
             */
            public static class HotelListBean extends ShopBean {
                private int hotelId;
                private String hotelName;
                private String imageUrl;
                private String minPrice;
                private String starName;

                public int getHotelId() {
                    return hotelId;
                }

                public String getHotelName() {
                    return hotelName;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getMinPrice() {
                    return minPrice;
                }

                public String getStarName() {
                    return starName;
                }
            }

            /**
             * Theme item keyed by themeId, with its own title, image and lowest price as text.
             */
            public static class ThemeListBean extends ShopBean {
                private int themeId;
                private String themeTitle;
                private String themeImage;
                private String lowestPrice;

                public int getThemeId() {
                    return themeId;
                }

                public String getThemeTitle() {
                    return themeTitle;
                }

                public String getThemeImage() {
                    return themeImage;
                }

                public String getLowestPrice() {
                    return lowestPrice;
                }
            }

            /**
             * Ticket recommendation keyed by recId; level is an int that defaults to 0 when
             * absent.
             */
            public static class TicketListBean extends ShopBean {
                private int recId;
                private String title;
                private String backImgUrl;
                private String minPrice;
                private int level;

                public int getRecId() {
                    return recId;
                }

                public String getTitle() {
                    return title;
                }

                public String getBackImgUrl() {
                    return backImgUrl;
                }

                public String getMinPrice() {
                    return minPrice;
                }

                public int getLevel() {
                    return level;
                }
            }

            /**
             * Visa item: materialTexture is free text, and isCanQuick and isContainInsure are ints
             * this class does not interpret.
             */
            public static class VisaListBean extends ShopBean {
                private int visaId;
                private String visaName;
                private String price;
                private String materialTexture;
                private int isCanQuick;
                private int isContainInsure;

                public int getVisaId() {
                    return visaId;
                }

                public String getVisaName() {
                    return visaName;
                }

                public String getPrice() {
                    return price;
                }

                public String getMaterialTexture() {
                    return materialTexture;
                }

                public int getIsCanQuick() {
                    return isCanQuick;
                }

                public int getIsContainInsure() {
                    return isContainInsure;
                }
            }

            /**
             * Weekend activity keyed by activityId, with its title, thumbnail and lowest price as
             * text.
             */
            public static class WeekListBean extends ShopBean {
                private int activityId;
                private String title;
                private String thumb;
                private String minPrice;
                /**
                 * One string, not a list; nothing here splits it.
                 */
                private String tagIds;

                public int getActivityId() {
                    return activityId;
                }

                public String getTitle() {
                    return title;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getMinPrice() {
                    return minPrice;
                }

                public String getTagIds() {
                    return tagIds;
                }
            }

            /**
             * Wi-Fi product item keyed by productId; productType is plain text, not an enum.
             */
            public static class WifiListBean extends ShopBean {
                private int productId;
                private String productName;
                private String productType;
                private String price;
                /**
                 * This and the two flags below are ints that default to 0 when absent, which reads
                 * the same as a zero that was actually sent.
                 */
                private int bookBeforeDay;
                private int isPickup;
                private int isPost;

                public int getProductId() {
                    return productId;
                }

                public String getProductName() {
                    return productName;
                }

                public String getProductType() {
                    return productType;
                }

                public String getPrice() {
                    return price;
                }

                public int getBookBeforeDay() {
                    return bookBeforeDay;
                }

                public int getIsPickup() {
                    return isPickup;
                }

                public int getIsPost() {
                    return isPost;
                }
            }
        }

        /**
         * Traveller card: user id, nickname, avatar, sex and a destination name.
         */
        public static class SuperMemberListBean {
            private int userId;
            private String nickName;
            private String headPic;
            private String sex;
            private String destinationName;
            /**
             * superNumber and isFriend have no range checks here; both are 0 when the reply leaves
             * them out.
             */
            private int superNumber;
            private int isFriend;

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadPic() {
                return headPic;
            }

            public String getSex() {
                return sex;
            }

            public String getDestinationName() {
                return destinationName;
            }

            public int getSuperNumber() {
                return superNumber;
            }

            public int getIsFriend() {
                return isFriend;
            }
        }

        /**
         * Travel-note entry keyed by superId; superType is a string kept as received.
         */
        public static class SupersListBean {
            private int superId;
            private String superType;
            private String title;
            private String imgUrl;

            public int getSuperId() {
                return superId;
            }

            public String getSuperType() {
                return superType;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * Group card keyed by groupInfoId, with its name, image and description as strings.
         */
        public static class GroupListBean {
            private int groupInfoId;
            private String groupName;
            private String groupImage;
            private String groupDiscription;
            /**
             * Sent separately from memberPortraitUris; nothing here keeps this count equal to that
             * list's size.
             */
            private int userCount;
            /**
             * Portrait URIs as strings, returned by reference and null when absent.
             */
            private List<String> memberPortraitUris;

            public int getGroupInfoId() {
                return groupInfoId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getGroupImage() {
                return groupImage;
            }

            public String getGroupDiscription() {
                return groupDiscription;
            }

            public int getUserCount() {
                return userCount;
            }

            public List<String> getMemberPortraitUris() {
                return memberPortraitUris;
            }
        }

        /**
         * Trips together, help offers and help requests.
         */
        public static class TogethersBean {
            /**
             * All three lists share TogetherListBean as their element type, so code written for
             * one accepts the others; each has its own getter and setter.
             */
            private List<TogetherListBean> togetherList;
            private List<TogetherListBean> helpList;
            private List<TogetherListBean> forhelpList;

            public List<TogetherListBean> getTogetherList() {
                return togetherList;
            }

            public void setTogetherList(List<TogetherListBean> togetherList) {
                this.togetherList = togetherList;
            }

            public List<TogetherListBean> getHelpList() {
                return helpList;
            }

            public void setHelpList(List<TogetherListBean> helpList) {
                this.helpList = helpList;
            }

            public List<TogetherListBean> getForhelpList() {
                return forhelpList;
            }

            public void setForhelpList(List<TogetherListBean> forhelpList) {
                this.forhelpList = forhelpList;
            }
        }
    }
}
