/*
 * Static helpers for the travel feature: a destination label built by level, abbreviated counts,
 * and labels for type codes. It also copies a detail object into a publish request and opens the
 * home screen. MediaMetadataRetriever supplies a local video's frame and duration. A map from
 * superId to video URL is saved and reloaded through Utils.saveObject and Utils.readObject under
 * one fixed storage key.
 */
package com.pelvobex.traveler2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.pelvobex.traveler2.activity.Traveler2Home;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.TagVo;
import com.pelvobex.traveler2.bean.Traveler2Detail;
import com.pelvobex.traveler2.bean.req.TravelerPublishVo;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TravelerUtils {

    /**
     * 根据目的地级别拼接目的地显示文字
     */
    public static String getDestinationString(DestinationInfo info) {
        if (info == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        // A null level or level 8 gives city (or province if no city), then the destination name,
        // e.g. "A B". Level 0 gives the country, level 1 country and province, and level 2
        // province and city. Any other level gives "". A trailing space stays when the second part
        // is empty.
        if (info.destinationLevel == null || info.destinationLevel == 8) {
            if (!TextUtils.isEmpty(info.cityName)) {
                sb.append(info.cityName + " ");
            } else if(!TextUtils.isEmpty(info.provinceName)){
                sb.append(info.provinceName + " ");
            }
            if (!TextUtils.isEmpty(info.destinationName)) {
                sb.append(info.destinationName);
            }
        } else if (info.destinationLevel != null && info.destinationLevel == 0) {
            if (!TextUtils.isEmpty(info.countryName)) {
                sb.append(info.countryName + " ");
            }
        } else if (info.destinationLevel != null && info.destinationLevel == 1) {
            if (!TextUtils.isEmpty(info.countryName)) {
                sb.append(info.countryName + " ");
            }
            if (!TextUtils.isEmpty(info.provinceName)) {
                sb.append(info.provinceName);
            }
        } else if (info.destinationLevel != null && info.destinationLevel == 2) {
            if (!TextUtils.isEmpty(info.provinceName)) {
                sb.append(info.provinceName + " ");
            }
            if (!TextUtils.isEmpty(info.cityName)) {
                sb.append(info.cityName);
            }
        }

        return sb.toString();
    }

    public static String formatNumber(int number) {
        String numStr;
        // Counts below 10000, negatives included, are printed as is. Larger counts become tens of
        // thousands with one decimal and "w": 12345 becomes "1.2w" and 15000 becomes "1.5w".
        if (number < 10000) {
            numStr = String.valueOf(number);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            float f = (float) number;
            numStr = df.format(f / 10000) + "w";
        }
        return numStr;
    }

    /**
     * 关联二级分类
     */
    public static String getRelateTwoType(String type, String typeTwoName) {
        String typeTwo = "";
        // A null or unknown type returns "". Only "Help" uses typeTwoName, and falls back to a
        // fixed label when it is empty.
        if ("Together".equals(type)) {
            typeTwo = "一起游";
        } else if ("Super".equals(type)) {
            typeTwo = "旅咖说";
        } else if ("Show".equals(type)) {
            typeTwo = "游友秀";
        } else if ("Line".equals(type)) {
            typeTwo = "定制线路";
        } else if ("Theme".equals(type)) {
            typeTwo = "主题游";
        } else if ("Week".equals(type)) {
            typeTwo = "格调周末";
        } else if ("Help".equals(type)) {
            if(!TextUtils.isEmpty(typeTwoName)){
                typeTwo = typeTwoName;
            }else{
                typeTwo = "互助";
            }
        }
        return typeTwo;
    }

    /**
     * 将Detail的请求对象转成req请求对象
     */
    public static TravelerPublishVo detailToPublish(Traveler2Detail detail, String operation) {

        // detail must be non-null. classify and season are set only when non-null. The three list
        // fields are appended to with addAll/add rather than assigned.
        TravelerPublishVo vo = new TravelerPublishVo();
        vo.superId = detail.superId;
        vo.imgUrl = detail.imgUrl;
        vo.title = detail.title;
        vo.type = detail.type;
        vo.videoUrl = detail.videoUrl;
        vo.destinationInfo = detail.destinationInfo;

        if (detail.classify != null) {
            vo.classifys = detail.classify;
        }
        if (detail.season != null) {
            vo.season = detail.season;
        }
        if (detail.productInfoList != null) {
            vo.productInfoList.addAll(detail.productInfoList);
        }
        if (detail.videojoinSight != null) {
            vo.videojoinSightList.addAll(detail.videojoinSight);
        }
        if (detail.tags != null && !detail.tags.isEmpty()) {
            for (int i = 0; i < detail.tags.size(); i++) {
                // Each tag string is wrapped in a TagVo with "0" as its first argument.
                vo.tags.add(new TagVo("0", detail.tags.get(i)));
            }
        }

        // status keeps the default set by TravelerPublishVo unless operation is non-empty.
        if(!TextUtils.isEmpty(operation)){
            vo.status = operation;
        }

        return vo;
    }

    /**
     * 跳转至旅拍index页面
     */
    public static void toTraveler2Index(Context mContext) {
        Intent intent = new Intent(mContext, Traveler2Home.class);
        mContext.startActivity(intent);
    }

    /**
     * 判断此文件是否存在
     */
    public static boolean fileIsExists(String fileName) {
        // A null fileName makes new File throw NullPointerException, which is caught and returns
        // false.
        try {
            File f = new File(fileName);
            if (f.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取本地视频第一帧图片
     */
    public static Bitmap getLocalVideoFirstFrame(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
        Bitmap bitmap = null;
        try {
            File file = new File(videoPath);
            //根据文件的绝对路径获取截图
            if(file.exists()) {
                mmr.setDataSource(file.getAbsolutePath());
                bitmap = mmr.getFrameAtTime();//获得视频第一帧的Bitmap对象
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released on success, on failure and when
                // the file is missing.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 获取本地视频长度（秒）
     */
    public static String getLocalVideoDuration(String videoPath){
        String duration = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
        try {
            File file = new File(videoPath);
            //根据文件的绝对路径获取时长
            if(file.exists()) {
                mmr.setDataSource(file.getAbsolutePath());
                String durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationMs != null) {
                    // Truncates milliseconds to whole seconds, so 9999 gives "9". A non-numeric
                    // value throws, is caught, and leaves "0".
                    duration = ""+  Integer.parseInt(durationMs)/1000;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    private static String LOCAL_VIDEO_URL_CACHE_PATH = "TRAVELER_LOCAL_VIDEO_URL_CACHE_PATH";

    /**
     * Read-modify-write: loads the whole map, replaces any earlier URL for this superId, then
     * saves the whole map back.
     */
    public static void saveVideoUrlCache(Activity activity, int superId, String videoUrl) {
        Map<Integer, String> urlMap = getVideoUrlCache(activity);
        urlMap.put(superId, videoUrl);
        String path = ContentUrl.getStorageObject(activity, LOCAL_VIDEO_URL_CACHE_PATH);
        String dir = ContentUrl.getStorageObjectDir(activity);
        Utils.saveObject(activity, urlMap, path, dir);
    }

    public static Map<Integer, String> getVideoUrlCache(Activity activity) {
        String path = ContentUrl.getStorageObject(activity, LOCAL_VIDEO_URL_CACHE_PATH);
        Object object = Utils.readObject(path);

        Map<Integer, String> urlMap = new HashMap();
        // A null read or any non-Map object yields a new empty HashMap. A stored Map is returned
        // through an unchecked cast.
        if (object != null && object instanceof Map) {
            urlMap = (Map) object;
        }
        return urlMap;
    }
}
