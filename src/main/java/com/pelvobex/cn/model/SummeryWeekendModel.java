/*
 * Response whose data holds a thumbs-up count and an int type, both 0 until set. Unlike its
 * neighbours, neither class overrides toString, so printing either shows Object's default
 * class-and-hash form.
 */
package com.pelvobex.cn.model;

public class SummeryWeekendModel extends ResultInterface {

    private SummeryWeekendMData data;

    public SummeryWeekendMData getData() {
        return data;
    }

    public void setData(SummeryWeekendMData data) {
        this.data = data;
    }

    public class SummeryWeekendMData{

        private int thumbUpcount;
        private int type;

        public int getThumbUpcount() {
            return thumbUpcount;
        }

        public void setThumbUpcount(int thumbUpcount) {
            this.thumbUpcount = thumbUpcount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
