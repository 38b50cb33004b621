/*
 * Holds a decoded price-calendar reply in three nested levels: the top object carries a return
 * code and message beside one DataBean; DataBean holds a start address and tour way plus a list of
 * price versions; each version holds its own list of dated price rows with stock. Every class
 * implements Serializable, so a whole tree can go through Java serialization as one object as long
 * as the lists it holds are serializable too. The classes only store values through getters and
 * setters and do no checking.
 */
package com.pelvobex.zhutiyou.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * Field names match the keys in the sample JSON below, so a parser that maps keys to field names,
 * as Gson does by default, can fill this tree without annotations.
 */
public class PriceDateResponse implements Serializable {


    /**
     * data : {"priceVersionVoList":[{"carSeat":0,"channelId":0,"priceDateVoList":0,"priceVersionId":0,"priceVoList":[{"channelId":0,"price":0,"priceDate":"","priceId":0,"priceVersionId":0,"stock":0,"themeId":0}],"remark":"","themeId":0,"versionName":""}],"startAddress":"","tourWay":"","tourWayName":""}
     * retcode : 0
     * retmsg :
     */

    private DataBean data;
    /**
     * Kept as a String rather than a number, so any check of the code must compare strings, for
     * example "0".equals(getRetcode()).
     */
    private String retcode;
    /**
     * Message that accompanies retcode; the sample leaves it empty.
     */
    private String retmsg;

    /**
     * Returns null when the reply had no data object, because nothing here gives the field a
     * default.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Static, so the parser can create it without a PriceDateResponse instance around it.
     */
    public static class DataBean implements Serializable {
        /**
         * priceVersionVoList : [{"carSeat":0,"channelId":0,"priceDateVoList":0,"priceVersionId":0,"priceVoList":[{"channelId":0,"price":0,"priceDate":"","priceId":0,"priceVersionId":0,"stock":0,"themeId":0}],"remark":"","themeId":0,"versionName":""}]
         * startAddress :
         * tourWay :
         * tourWayName :
         */

        private String startAddress;
        /**
         * The three strings here stay null when their keys are absent; none is given a default.
         */
        private String tourWay;
        private String tourWayName;
        /**
         * Null, not empty, when the key is missing, so code that loops over it must check first;
         * each entry is one price version.
         */
        private List<PriceVersionVoListBean> priceVersionVoList;

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public String getTourWay() {
            return tourWay;
        }

        public void setTourWay(String tourWay) {
            this.tourWay = tourWay;
        }

        public String getTourWayName() {
            return tourWayName;
        }

        public void setTourWayName(String tourWayName) {
            this.tourWayName = tourWayName;
        }

        public List<PriceVersionVoListBean> getPriceVersionVoList() {
            return priceVersionVoList;
        }

        public void setPriceVersionVoList(List<PriceVersionVoListBean> priceVersionVoList) {
            this.priceVersionVoList = priceVersionVoList;
        }

        /**
         * One price version with its id, name, remark and its own list of price rows.
         */
        public static class PriceVersionVoListBean implements Serializable {
            /**
             * carSeat : 0
             * channelId : 0
             * priceDateVoList : 0
             * priceVersionId : 0
             * priceVoList : [{"channelId":0,"price":0,"priceDate":"","priceId":0,"priceVersionId":0,"stock":0,"themeId":0}]
             * remark :
             * themeId : 0
             * versionName :
             */

            private int carSeat;
            /**
             * All int fields in this bean read as 0 when the reply omits them, so a missing id
             * cannot be told apart from an id of 0.
             */
            private int channelId;
            /**
             * Declared as an int, so this key is read as a single number, matching the sample's 0.
             */
            private int priceDateVoList;
            /**
             * Each row in priceVoList carries its own priceVersionId too; nothing here checks that
             * the two agree.
             */
            private int priceVersionId;
            private String remark;
            private int themeId;
            private String versionName;
            /**
             * Null when the key is absent, like the outer version list.
             */
            private List<PriceVoListBean> priceVoList;

            public int getCarSeat() {
                return carSeat;
            }

            public void setCarSeat(int carSeat) {
                this.carSeat = carSeat;
            }

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public int getPriceDateVoList() {
                return priceDateVoList;
            }

            public void setPriceDateVoList(int priceDateVoList) {
                this.priceDateVoList = priceDateVoList;
            }

            public int getPriceVersionId() {
                return priceVersionId;
            }

            public void setPriceVersionId(int priceVersionId) {
                this.priceVersionId = priceVersionId;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getThemeId() {
                return themeId;
            }

            public void setThemeId(int themeId) {
                this.themeId = themeId;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public List<PriceVoListBean> getPriceVoList() {
                return priceVoList;
            }

            public void setPriceVoList(List<PriceVoListBean> priceVoList) {
                this.priceVoList = priceVoList;
            }

            /**
             * One price row; priceDate stays a String, so no date parsing happens here and sorting
             * on it compares text character by character.
             */
            public static class PriceVoListBean implements Serializable {
                /**
                 * channelId : 0
                 * price : 0
                 * priceDate :
                 * priceId : 0
                 * priceType :
                 * priceVersionId : 0
                 * stock : 0
                 * themeId : 0
                 */

                private int channelId;
                /**
                 * Whole-number price; 0 when the key is missing, so a missing price reads the same
                 * as a price of 0.
                 */
                private int price;
                private String priceDate;
                private int priceId;
                private int priceVersionId;
                /**
                 * Also 0 when absent, so an omitted stock cannot be told apart from a stock of 0.
                 */
                private int stock;
                private int themeId;
                //成人，儿童类型
                private String priceType;

                /**
                 * Returns null, not an empty string, when the reply omits priceType.
                 */
                public String getPriceType() {
                    return priceType;
                }

                public void setPriceType(String priceType) {
                    this.priceType = priceType;
                }


                public int getChannelId() {
                    return channelId;
                }

                public void setChannelId(int channelId) {
                    this.channelId = channelId;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getPriceDate() {
                    return priceDate;
                }

                public void setPriceDate(String priceDate) {
                    this.priceDate = priceDate;
                }

                public int getPriceId() {
                    return priceId;
                }

                public void setPriceId(int priceId) {
                    this.priceId = priceId;
                }

                public int getPriceVersionId() {
                    return priceVersionId;
                }

                public void setPriceVersionId(int priceVersionId) {
                    this.priceVersionId = priceVersionId;
                }

                public int getStock() {
                    return stock;
                }

                public void setStock(int stock) {
                    this.stock = stock;
                }

                public int getThemeId() {
                    return themeId;
                }

                public void setThemeId(int themeId) {
                    this.themeId = themeId;
                }
            }
        }
    }
}
