package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * Products recommended beside a note: ticket, theme or week items from the server; line, train,
 * wifi and visa entries are made by the app.
 */
public class RelevantRecommendItem {
    private String retcode;
    private String retmsg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {
        private int businessId;
        private String type;
        private String title;
        private String subTitle;
        private String pic;
        private int star;
        private String price;

        public ListBean(String type) {
            this.type = type;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPic() {
            return pic;
        }

        public int getStar() {
            return star;
        }

        public String getPrice() {
            return price;
        }
    }
}
