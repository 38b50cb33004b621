/*
 * Turns emoji names and bracketed emoji tokens inside text into SpannableStrings whose characters
 * are drawn as square images. Each name is looked up by index in EmjoyData.emjoysStr, and the
 * drawable comes from the same index of EmjoyData.resId. Image size is a dp value multiplied by
 * the density factor from Utils.getDensity. Two other helpers add foreground colour: one over the
 * whole text, one over each "@name " mention listed in a JSON array.
 */
package com.jalredex.chat.emjoy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.jalredex.chat.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EmjoyUtils {
	
	/**
	 * 获取表情的 SpannableString
	 * @param pic_name 表情的名字
	 */
	public static SpannableString getEmjoy(Context context , String pic_name){
		// Linear search for the name; when nothing matches, resid stays 0 and the first entry's
		// drawable is used.
		int resid = 0;
		int emjoy_len = EmjoyData.emjoysStr.length;
		for(int i=0;i<emjoy_len;i++){
			if(EmjoyData.emjoysStr[i].equals(pic_name)){
				resid = i;
				break;
			}
		}
		resid = EmjoyData.resId[resid];
		return getEmjoy(context, pic_name, resid);
	}
	
	/**
	 * 获取表情的 SpannableString
	 * @param pic_name 表情的名字
	 * @param resid	表情的 资源ID
	 */
	public static SpannableString getEmjoy(Context context , String pic_name, int resid){
		// The image span covers every character of pic_name, so the name itself is replaced on
		// screen by a 25 dp square; at density 3.0 that is 75 px per side.
		SpannableString spanString = new SpannableString(pic_name);
		Resources res = context.getResources();
		Drawable emjoy_pic = res.getDrawable(resid);
		float density = Utils.getDensity(context);
		int widht = (int) (25*density);
		emjoy_pic.setBounds(0, 0, widht, widht);// 设置边界        
		ImageSpan span = new ImageSpan(emjoy_pic, ImageSpan.ALIGN_BOTTOM);
		spanString.setSpan(span, 0, pic_name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}
	
	/**
	 * Returns null for null or empty text; otherwise each bracket token gets its own ImageSpan
	 * over exactly the matched range, and the surrounding text stays plain.
	 */
	public static SpannableString textToEmjoy(Context context ,String text){
		
		SpannableString span_string;
		
		if(TextUtils.isEmpty(text)){
			span_string = null;
		}else{
			// Matches a '[' followed by one or two characters that are not ']' and then a closing
			// ']', so in "hi[ab]" the span covers indices 2 to 6, while "[abc]" is left as text.
			Pattern p = Pattern.compile("\\[[^]]{1,2}\\]");
			Matcher m = p.matcher(text);
			span_string = new SpannableString(text);
			while(m.find()){
				String c = m.group();
				int resid = 0;
				int emjoy_len = EmjoyData.emjoysStr.length;
				for(int i=0;i<emjoy_len;i++){
					if(EmjoyData.emjoysStr[i].equals(c)){
						resid = i;
						break;
					}
				}
				
				resid = EmjoyData.resId[resid];
				Resources res = context.getResources();
				Drawable emjoy_pic = res.getDrawable(resid);
				float density = Utils.getDensity(context);
				int widht = (int) (25*density);
				emjoy_pic.setBounds(0, 0, widht, widht);// 设置边界        
				ImageSpan span = new ImageSpan(emjoy_pic, ImageSpan.ALIGN_BOTTOM);
				int start = m.start();
				int end = m.end();
				span_string.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return span_string;
	
	}

	/**
	 * Same as the two-argument version except that the image side is textSize dp; textSize 20 at
	 * density 2.0 gives 40 px.
	 */
	public static SpannableString textToEmjoy(Context context ,String text,int textSize){
		
		SpannableString span_string;
		
		if(TextUtils.isEmpty(text)){
			span_string = null;
		}else{
			Pattern p = Pattern.compile("\\[[^]]{1,2}\\]");
			Matcher m = p.matcher(text);
			span_string = new SpannableString(text);
			while(m.find()){
				String c = m.group();
				int resid = 0;
				int emjoy_len = EmjoyData.emjoysStr.length;
				for(int i=0;i<emjoy_len;i++){
					if(EmjoyData.emjoysStr[i].equals(c)){
						resid = i;
						break;
					}
				}
				
				resid = EmjoyData.resId[resid];
				Resources res = context.getResources();
				Drawable emjoy_pic = res.getDrawable(resid);
				float density = Utils.getDensity(context);
				int widht = (int) (textSize*density);
				emjoy_pic.setBounds(0, 0, widht, widht);// 设置边界        
				ImageSpan span = new ImageSpan(emjoy_pic, ImageSpan.ALIGN_BOTTOM);
				int start = m.start();
				int end = m.end();
				span_string.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return span_string;
	
	}
	
	/**
	 * Applies a single colour span over the whole text.
	 */
	public static SpannableString textToEmjoyForColor(String text,int color)
    {
        SpannableString SpanText = new SpannableString(text);
        SpanText.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SpanText;
    }
	
	public  static  SpannableString textToEmjoyForString(Activity activity, String text, int color){
		
		return new SpannableString(text);
  }
	
	public static SpannableString ateiAddColor(SpannableString str,String atList){
		
		if(null != str && atList != null){
			try {

				String name = str.toString();//获取文本中的内容。
				JSONArray jsonArray = new JSONArray(atList);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String nameTemp = "@" + jsonArray.get(i) + " ";
						int poStart = name.indexOf(nameTemp);
						while(poStart != -1){
							// 每个 @ 名字需要独立的 span 对象
							ForegroundColorSpan mForegroundColorSpan_green = new ForegroundColorSpan(
									0xffffdead);
							str.setSpan(mForegroundColorSpan_green, poStart, poStart+nameTemp.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Resumes after the end of the previous match, so repeated mentions
							// are each coloured once and the loop ends.
							poStart = name.indexOf(nameTemp, poStart + nameTemp.length());
						}
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
}
