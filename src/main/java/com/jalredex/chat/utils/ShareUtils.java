/*
 * Reads the deep-link URI from an activity's launch intent and routes it. Links starting with
 * "iodiytravel" open a share screen, a traveler detail or a fixed bargain web page, chosen by
 * their type parameter. Links starting with "IOCustomTour" have their params part kept in the
 * static sParams field. getParameter pulls a single query value out of the URL by plain string
 * search.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalredex.chat.activity.MainToShareActivity;

public class ShareUtils {

    public static String sParams;

    /**
     * Looks for "?name=" first, then "&name=", and returns the text up to the next "&" or the end
     * of the string. For "x?id=5&type=a", id gives "5" and type gives "a"; a name that is not
     * present gives "". Values are not URL-decoded.
     */
    public static String getParameter(String url,String parameterName){
        String parameterName2 = "?"+parameterName+"=";
        int start = url.indexOf(parameterName2);
        if (start == -1) {
            parameterName2 = "&"+parameterName+"=";
            start = url.indexOf(parameterName2);
            if (start == -1){
                return "";
            }
        }
        int end = url.indexOf("&",start+1);
        start += parameterName2.length();
        end = end == -1 ? url.length():end;
        return url.substring(start, end);
    }

    public static void show(Activity activity) {
        Intent intent = activity.getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            LogUtils.d("scheme:uri:"+uri);
            if (uri != null) {
                String url = uri.toString();
                if(url.startsWith("iodiytravel")){
                    String id = getParameter(url,"id");
                    String type = getParameter(url,"type");
                    LogUtils.d("scheme:id:"+id);
                    LogUtils.d("scheme:type:"+type);
                    // The share screen needs a non-empty id with type "dingzhi"; the traveler and
                    // bargain branches only check the type.
                    if(!TextUtils.isEmpty(id) && TextUtils.equals("dingzhi",type)){
                        Intent intentShare = new Intent(activity,MainToShareActivity.class);
                        intentShare.putExtra("type",type);
                        intentShare.putExtra("id",id);
                        activity.startActivity(intentShare);
                        // Only this branch clears the intent's data, so a later call on the same
                        // intent does not open the share screen again.
                        intent.setData(null);
                    }else if(TextUtils.equals("traveler",type)){
                        AiyouUtils.openTravelerDetail(activity, id);
                    }else if(TextUtils.equals("kanjia",type)){
                        AiyouUtils.openWebUrl(activity, "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/bargain/bargainIndex.html?appFrom=android");
                    }
                }else if(url.startsWith("IOCustomTour")){
                    int i = url.indexOf("params=");
                    if (i != -1){
                        // Keeps everything from "params=" to the end, so sParams itself starts
                        // with "params=". If the marker is missing, sParams keeps its previous
                        // value.
                        sParams = url.substring(i,url.length());
                    }
                    LogUtils.d("scheme:uri:sParams:"+sParams);
                }
            }
        }
    }
}
