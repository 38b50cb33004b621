package com.pelvobex.traveler2.bean;

/**
 * Answer of the video info request: the uploaded video's cover in data.response.video.coverURL.
 */
public class VideoInfoItem {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public Response response;
    }

    public static class Response {
        public Video video;
    }

    public static class Video {
        public String coverURL;
    }
}
