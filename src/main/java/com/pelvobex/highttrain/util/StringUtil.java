/*
 * Static string helpers: finding the first and last digit, matching phone numbers, checking for
 * and uppercasing all-letter strings, masking the middle of a number, repeating a string,
 * colouring a character range for a TextView, and cutting text before "(". getHideNum builds its
 * filler with getCopyMore, and getUperLetter depends on isAllLetter. The other methods stand
 * alone.
 */
package com.pelvobex.highttrain.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pelvobex.zhutiyou.util.UIUtils;

/**
 * 对字符串进行处理的专用工具类
 */
public class StringUtil {

    /**
     * Returns the index of the first ASCII digit, or -1 for null, empty or digit-free input;
     * "G123" gives 1.
     */
    public static int getFirstNumIndex(String str) {
        int i = -1;
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int n = 0; n < length; n++) {
                char sc = str.charAt(n);
                if (sc >= '0' && sc <= '9') {
                    return n;
                }
            }
        }
        return i;
    }

    /**
     * Scans from the end, so "G123x" gives 3. With no digit, or with null or empty input, it
     * returns 0, the same result as a string whose only digit is at index 0.
     */
    public static int getLastNumIndex(String str) {
        int index = 0;
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = length - 1; i >= 0; i--) {
                int cc = (int) str.charAt(i);
                if (cc >= '0' && cc <= '9')
                    return i;
            }
        }
        return index;
    }

    //判断电话号码的合法性
    public static boolean isPhoneNum(String number) {
        // matches() needs the whole string to fit: 11 digits, a leading 1, then one of 3, 4, 5, 7
        // or 8. So "13812345678" passes and "12812345678" fails.
        String regex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(regex);
        }
    }

    /**
     * The check runs on trimmed text but uppercases the untrimmed str, so " ab" returns " AB"; any
     * non-letter gives null.
     */
    public static String getUperLetter(String str){
        String letter = null;
        if (!TextUtils.isEmpty(str) && isAllLetter(str))
            letter = str.toUpperCase();
        return letter;
    }


    /**
     * 判断是否全为 26个a~z 或 A~Z
     * @param value
     * @return
     */
    public static boolean isAllLetter(String value){
        boolean flg = true;
        if (TextUtils.isEmpty(value)) {
            flg = false;
        }else {
            // After trimming, a string of only spaces is empty, the loop never runs, and the
            // result stays true.
            value = value.trim();
            for (int i = 0; i < value.length(); i ++){
                char a = value.charAt(i);
                if ((a >= 'a' && a <= 'z') || (a >= 'A' && a <= 'Z')){

                }else {
                    flg = false;
                    break;
                }
            }
        }

        return flg;
    }

    /**
     * 获取隐藏的电话号码
     *
     * @param num       总数字
     * @param preLength  前部分
     * @param lastLength 后部分
     * @param hideCount  hidestr的重复次数
     * @param hidestr   填充字符串
     * @return
     */
    public static String getHideNum(String num, int preLength, int lastLength, int hideCount, String hidestr) {
        String hiddenNum = null;
        // Returns null unless num is longer than preLength + lastLength. The head keeps preLength - 1
        // chars, and a preLength of 0 throws. Example: "13812345678", 4, 4, 4, "*" gives
        // "138****5678".
        if (!TextUtils.isEmpty(num) && num.length() > preLength + lastLength) {
            //前部分
            String prestrnum = num.substring(0, preLength - 1);
            //后部分
            String laststrnum = num.substring(num.length() - lastLength, num.length());
            //填充的部分
            String hidestrnum = getCopyMore(hideCount, hidestr);
            hiddenNum = prestrnum + hidestrnum + laststrnum;
        }
        return hiddenNum;
    }

    /**
     * 获取重复的字符串
     *
     * @param count
     * @param hidestr
     * @return
     */
    public static String getCopyMore(int count, String hidestr) {
        // A count of zero or less, or an empty hidestr, yields ""; count 3 with "*" yields "***".
        String hidestrnum = "";
        if (!TextUtils.isEmpty(hidestr)) {
            for (int i = 0; i < count; i++)
                hidestrnum += hidestr;
        }
        return hidestrnum;
    }


    /**
     * textview 显示 特殊文字 局部 html
     *
     * @param textView
     * @param mess
     * @param textColor
     * @param textSize  dip转换成px
     * @param start
     * @param end
     */
    public static void setHtmlText(TextView textView, String mess, String textColor, int textSize, int start, int end) {
        // parseColor throws on an unrecognised colour string, and start and end must fall within
        // mess or setSpan throws. textSize is in dip and is converted to pixels only when
        // positive.
        SpannableStringBuilder builder = new SpannableStringBuilder(mess);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(android.graphics.Color.parseColor(textColor));
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UIUtils.dip2px(textSize));
            builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * @param mess
     * @param textColor
     * @param textSize  dip转换成px
     * @param start
     * @param end
     * @return
     */
    public static String getHtmlText(String mess, String textColor, int textSize, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mess);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(android.graphics.Color.parseColor(textColor));
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UIUtils.dip2px(textSize));
            builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // toString returns only the characters of mess, without the colour and size spans set
        // above.
        return builder.toString();
    }

    /**
     * 获取 ( 前面的字符串
     *
     * @param num
     * @return
     */
    public static String getPreString(String num) {
        String strnum = num;
        if (!TextUtils.isEmpty(strnum)) {
            int index = strnum.indexOf("(");
            // The test is index > 0, so a "(" at position 0 leaves the string whole; "K12(abc)"
            // gives "K12".
            if (index > 0) {
                strnum = strnum.substring(0, index);
            }
        }
        return strnum;
    }
}
