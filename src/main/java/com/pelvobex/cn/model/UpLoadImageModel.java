/*
 * Holds the result of an image upload: data wraps one listPicUrl string. It does not extend
 * ResultInterface, and both getters return null until set.
 */
package com.pelvobex.cn.model;

public class UpLoadImageModel {

    private UpLoadImageData data;

    public UpLoadImageData getData() {
        return data;
    }

    public void setData(UpLoadImageData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpLoadImageModel{" +
                "data=" + data +
                '}';
    }

    public class UpLoadImageData{

        private String listPicUrl;

        public String getListPicUrl() {
            return listPicUrl;
        }

        public void setListPicUrl(String listPicUrl) {
            this.listPicUrl = listPicUrl;
        }

        @Override
        public String toString() {
            // The URL is wrapped in quotes, so an unset value prints as listPicUrl='null'.
            return "UpLoadImageData{" +
                    "listPicUrl='" + listPicUrl + '\'' +
                    '}';
        }
    }

}
