package com.pelvobex.traveler2.bean;

/**
 * Answer of the video upload token request: the STS credentials the Aliyun uploader needs.
 */
public class UploadSTStoken {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public Token STStoken;
    }

    public static class Token {
        public String accessKeyId;
        public String accessKeySecret;
        public String secretToken;
        public String expireTime;
    }
}
