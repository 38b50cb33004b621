/*
 * Holds the result of uploading pictures. The model keeps one UploadPicsData, whose list holds one
 * PicUrlData per picture with its URL, file name and thumbnail URL. It extends no base class. Both
 * inner types are non-static members of UpLoadPicsModel, so each new instance needs an enclosing
 * UpLoadPicsModel.
 */
package com.pelvobex.cn.model.LineModel;

import java.util.List;

public class UpLoadPicsModel {
    private UploadPicsData data;

    public UploadPicsData getData() {
        return data;
    }

    public void setData(UploadPicsData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpLoadPicsModel{" +
                "data=" + data +
                '}';
    }

    public class UploadPicsData{

        private List<PicUrlData> listPicUrl;

        public List<PicUrlData> getListPicUrl() {
            return listPicUrl;
        }

        public void setListPicUrl(List<PicUrlData> listPicUrl) {
            this.listPicUrl = listPicUrl;
        }

        @Override
        public String toString() {
            return "UpLoadPicsModel{" +
                    "listPicUrl=" + listPicUrl +
                    '}';
        }
    }

    /**
     * Declared inside UpLoadPicsModel rather than inside UploadPicsData, so it is referred to as
     * UpLoadPicsModel.PicUrlData.
     */
    public class PicUrlData{

        private String picUrl;
        private String fileName;
        private String mobilePicUrl;  // 缩略图

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMobilePicUrl() {
            return mobilePicUrl;
        }

        public void setMobilePicUrl(String mobilePicUrl) {
            this.mobilePicUrl = mobilePicUrl;
        }

        /**
         * Wraps each string in single quotes, so a null value prints as 'null'.
         */
        @Override
        public String toString() {
            return "PicUrlData{" +
                    "picUrl='" + picUrl + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", mobilePicUrl='" + mobilePicUrl + '\'' +
                    '}';
        }
    }
}
