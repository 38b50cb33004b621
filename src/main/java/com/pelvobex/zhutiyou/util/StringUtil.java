/*
 * String helpers for locating ASCII digits, checking phone numbers and letters, colouring part of
 * a text with spans, and masking or repeating text. The masking helper getHideNum builds its
 * middle part with getCopyMore, and getUperLetter relies on isAllLetter.
 */
package com.pelvobex.zhutiyou.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 字符串相关操作
 */

public class StringUtil {

    /**
     * 获取字符串中第一个数字下标
     *
     * @param contentStr(完整字符串)
     * @return -1.参数为空或者没有
     */
    public static int getFirstNumIndex(String contentStr) {
        // Only ASCII 0 to 9 count as digits; for example "ab3c5" gives 2, while null, empty or
        // digit-free input gives -1.
        int index = -1;
        if (!TextUtils.isEmpty(contentStr)) {
            int length = contentStr.length();
            for (int x = 0; x < length; x++) {
                char firstStr = contentStr.charAt(x);
                if (((firstStr >= '0') && (firstStr <= '9'))) {
                    return x;
                }
            }
        }
        return index;
    }




    /**
     * 获取字符串中最后一个数字下标
     *
     * @param contentStr(完整字符串)
     * @return 0.参数为空或者没有
     */
    public static int getLastNumIndex(String contentStr) {
        // Scans from the end, so "ab3c5" gives 4. The fallback 0 cannot be told apart from a digit
        // at index 0.
        int index = 0;
        if (!TextUtils.isEmpty(contentStr)) {
            int length = contentStr.length();
            for (int x = length - 1; x >= 0; x--) {
                char firstStr = contentStr.charAt(x);
                if (((firstStr >= '0') && (firstStr <= '9'))) {
                    return x;
                }
            }
        }
        return index;
    }

    /**
     * 判断字符串是否是手机号码
     *
     * @param phoneNum
     * @return
     */
    public static boolean isPhoneNum(String phoneNum) {
        // matches() must cover the whole string, so exactly 11 digits are needed: "13812345678"
        // passes, but "+8613812345678" or "1381234567" fail.
        String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(phoneNum))
            return false;
        else
            return phoneNum.matches(telRegex);
    }

    /**
     * 判断字符串是否是全部是字母
     *
     * @param string
     * @return
     */
    public static boolean isAllLetter(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Trimming ignores outer spaces, so " " trims to empty, the loop never runs, and the
            // result is true.
            String trim = string.trim();
            for (int x = 0; x < trim.length(); x++) {
                char firstStr = trim.charAt(x);
                // Only ASCII letters pass; accented or Chinese characters return false.
                if (!(((firstStr >= 'a') && (firstStr <= 'z')) || ((firstStr >= 'A') && (firstStr <= 'Z')))) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /*
     * 将字符串中特定部分字体染色;
     *
     * @param mess 应染色的消息
     */
    public static void setHtmlText(TextView tView, String mess, String htmlColor, int textSize, int start, int end) {

        // Color.parseColor throws on an unparsable colour, and setSpan throws if start or end fall
        // outside mess.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mess);
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(htmlColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            // textSize goes through UIUtils.dip2px, and the result is used as an absolute pixel
            // size; zero or less leaves the size unchanged.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(UIUtils.dip2px(textSize));
            spanBuilder.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tView.setText(spanBuilder);
    }

    /**
     * Applies the same spans as setHtmlText but returns the builder's string form instead of
     * setting a view.
     */
    public static String getHtmlText(String mess, String htmlColor, int textSize, int start, int end) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mess);
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(htmlColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(UIUtils.dip2px(textSize));
            spanBuilder.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanBuilder.toString();
    }


    /**
     * 获取大写字母
     *
     * @param mess
     * @return
     */
    public static String getUperLetter(String mess) {
        // For example "abC" gives "ABC", while "ab1", empty or null input give null.
        if (!TextUtils.isEmpty(mess) && isAllLetter(mess)) {
            return mess.toUpperCase();
        }
        return null;
    }

    /**
     * Returns the text before the first "(", so "Beijing(PEK)" gives "Beijing". A string starting
     * with "(" or lacking one, and null, come back unchanged.
     */
    public static String getPreString(String targetStr) {
        if (!TextUtils.isEmpty(targetStr)) {
            int indexOf = targetStr.indexOf("(");
            if (indexOf > 0) {
                return targetStr.substring(0, indexOf);
            }
        }
        return targetStr;
    }

    /**
     * Returns null unless targetStr is longer than preNum + lastNum. Keeps the first preNum
     * characters, copyNum copies of copyStr, and the last lastNum characters. Example:
     * "13812345678", 3, 4, 4, "*" gives "138****5678".
     */
    public static String getHideNum(String targetStr, int preNum, int lastNum, int copyNum, String copyStr) {
        String strNum = null;
        if (!TextUtils.isEmpty(targetStr)) {
            int num = preNum + lastNum;
            // The length must strictly exceed preNum + lastNum: a 7-character string with 3 and 4
            // returns null. copyNum is independent of how many characters are hidden.
            if (targetStr.length() > num) {
                String preStr = targetStr.substring(0, preNum);
                String lastStr = targetStr.substring(targetStr.length() - lastNum, targetStr.length());
                String midStr = getCopyMore(copyNum, copyStr);
                strNum = preStr + midStr + lastStr;
            }
        }
        return strNum;
    }

    /**
     * 获取复制几次的字符
     *
     * @param num
     * @param contentStr
     * @return
     */
    public static String getCopyMore(int num, String contentStr) {
        // Repeats contentStr num times, so 3 and "*" give "***"; zero or negative num, or empty
        // contentStr, give "".
        String newStr = "";
        if (!TextUtils.isEmpty(contentStr)) {
            for (int x = 0; x < num; x++) {
                newStr += contentStr;
            }
        }
        return newStr;
    }
}
