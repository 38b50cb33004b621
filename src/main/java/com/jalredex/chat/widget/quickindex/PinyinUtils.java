/*
 * Converts text to uppercase, toneless pinyin with pinyin4j, plus a helper that turns such a
 * result into a group label. The four converters share one loop. It drops whitespace, uses a fixed
 * reading for a small set of characters, keeps ASCII code units as they are, and looks up every
 * other character in pinyin4j. They differ in their override tables and in which reading of a
 * character with several readings wins: getPinyin and getPinyinForNetName take the last one, while
 * getPinyinFirst and getPinyinName take the first. Each call builds its own format, so no state is
 * shared between calls.
 */
package com.jalredex.chat.widget.quickindex;

import android.text.TextUtils;

import com.jalredex.chat.utils.LogUtils;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 系统默认是汉语-拼音-大写-不带数字
 */
public class PinyinUtils {


    /**
     * 汉字转拼音
     */
    public static String getPinyin(String str) {

        // 创建输出类型
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 大写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 不带数字
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);


        StringBuilder sb = new StringBuilder();
        // A null or empty input gives "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];


            // Whitespace is removed, so "北 京" becomes "BEIJING".
            if (Character.isWhitespace(c)) {
                continue;//去掉输入的空格
            }

            String temp = String.valueOf(c);
            // "哈" yields "HA" here, the same as getPinyinForNetName.
            if (TextUtils.equals(temp, "哈"))
                sb.append("HA");
            else if (TextUtils.equals(temp, "不"))
                sb.append("BU");
            else if (TextUtils.equals(temp, "无"))
                sb.append("WU");
            else if (TextUtils.equals(temp, "测"))
                sb.append("CE");
            else {


                // Because char is unsigned, this holds exactly for code units 0 to 127, which are
                // appended unchanged; "abc" stays lowercase, since the uppercase format applies
                // only to pinyin.
                if (c >= -127 && c < 128) {
                    // ASCII 范围内的字符原样保留
                    sb.append(c);
                } else {
                    String pinyin = "";
                    try {
                        // A character with no reading (null or empty array) adds nothing to the
                        // result.
                        String[] strArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                        if (strArray == null || (strArray.length == 0)) {
                            continue;
                        }
                        // The last listed reading is used for characters that have several.
                        pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)[strArray.length - 1];
                        sb.append(pinyin);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                        sb.append(pinyin);
                    }

                }

            }
        }
        return sb.toString();
    }

    /**
     * 专供网络返回用
     */
    public static String getPinyinForNetName(String str) {

        // 创建输出类型
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 大写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 不带数字
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);


        StringBuilder sb = new StringBuilder();
        // A null or empty input gives "" and skips the log line.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];


            if (Character.isWhitespace(c)) {
                continue;//去掉输入的空格
            }

            String temp = String.valueOf(c);
            // Compared with getPinyin, the extra fixed readings here are 重 as ZHONG, 长 as CHANG, 广
            // as GUANG and 哦 as O.
            if (TextUtils.equals(temp, "哈"))
                sb.append("HA");
            else if (TextUtils.equals(temp, "不"))
                sb.append("BU");
            else if (TextUtils.equals(temp, "无"))
                sb.append("WU");
            else if (TextUtils.equals(temp, "重"))
                sb.append("ZHONG");
            else if (TextUtils.equals(temp, "长"))
                sb.append("CHANG");
            else if (TextUtils.equals(temp, "广"))
                sb.append("GUANG");
            else if (TextUtils.equals(temp, "哦"))
                sb.append("O");
            else if (TextUtils.equals(temp, "测"))
                sb.append("CE");
            else {


                if (c >= -127 && c < 128) {
                    // ASCII 范围内的字符原样保留
                    sb.append(c);
                } else {
                    String pinyin = "";
                    try {
                        String[] strArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                        if (strArray == null || (strArray.length == 0)) {
                            continue;
                        }
                        // The last listed reading wins here too, matching getPinyin.
                        pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)[strArray.length - 1];
                        sb.append(pinyin);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                        sb.append(pinyin);
                    }

                }

            }
        }
        // Logs both the input and the converted result on every non-empty call.
        LogUtils.d("getPinyin:str:" + str + "     char:" + sb.toString());
        return sb.toString();
    }


    /**
     * 汉字转拼音，多音字取第一个读音，空串返回 "#"
     */
    public static String getPinyinFirst(String str) {

        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 大写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 不带数字
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isWhitespace(c)) {
                continue;//去掉输入的空格
            }

            String temp = String.valueOf(c);

            //重庆长
            if (TextUtils.equals(temp, "重"))
                sb.append("CHONG");
            else if (TextUtils.equals(temp, "长"))
                sb.append("CHANG");
            else if (TextUtils.equals(temp, "不"))
                sb.append("BU");
            else if (TextUtils.equals(temp, "无"))
                sb.append("WU");
            else if (TextUtils.equals(temp, "测"))
                sb.append("CE");
            else {

                // Code units 0 to 127 pass through unchanged; for example, "a1" stays "a1".
                if (c >= -127 && c < 128) {
                    // ASCII 范围内的字符原样保留
                    sb.append(c);
                } else {
                    String pinyin = "";
                    try {
                        String[] strArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                        if (strArray == null || (strArray.length == 0)) {
                            continue;
                        }
                        // Takes the first listed reading, where getPinyin takes the last.
                        pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)[0];
                        sb.append(pinyin);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                        sb.append(pinyin);
                    }

                }

            }

        }
        return sb.toString();
    }

    /**
     * 取首字母作为分组标签，非字母时返回"定位"或"热门"
     */
    public static String getFirstLetter(String pinyin) {
        // Looks only at the first character: "BEIJING" gives "B", "beijing" gives "B", "0..." or
        // an empty input gives "定位", "1..." gives "热门", and anything else, such as "#", gives
        // "定位".
        if (TextUtils.isEmpty(pinyin)) return "定位";
        String c = pinyin.substring(0, 1);

        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c).matches()) {
            return c.toUpperCase();
        } else if ("0".equals(c)) {
            return "定位";
        } else if ("1".equals(c)) {
            return "热门";
        } else {
            return "定位";
        }


    }


    /**
     * 姓名转拼音，处理常见姓氏多音字，其余取第一个读音
     */
    public static String getPinyinName(String str){

        // Unlike getPinyinFirst, a null or empty name gives "" rather than "#".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 大写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 不带数字
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isWhitespace(c)) {
                continue;//去掉输入的空格
            }

            String temp = String.valueOf(c);

            //重庆长
            if (TextUtils.equals(temp, "重"))
                sb.append("CHONG");
            else if (TextUtils.equals(temp, "长"))
                sb.append("CHANG");
            else if (TextUtils.equals(temp, "区"))
                sb.append("OU");
            else if (TextUtils.equals(temp, "不"))
                sb.append("BU");
            else if (TextUtils.equals(temp, "仇"))
                sb.append("QIU");
            else if (TextUtils.equals(temp, "单"))
                sb.append("SHAN");
            else if (TextUtils.equals(temp, "尉"))
                sb.append("YU");
            else if (TextUtils.equals(temp, "测"))
                sb.append("CE");
            else if (TextUtils.equals(temp, "曾"))
                sb.append("ZENG");
            else if (TextUtils.equals(temp, "都"))
                sb.append("DU");
            else if (TextUtils.equals(temp, "解"))
                sb.append("XIE");
            else if (TextUtils.equals(temp, "折"))
                sb.append("SHE");
            else {

                if (c >= -127 && c < 128) {
                    // ASCII 范围内的字符原样保留
                    sb.append(c);
                } else {
                    String pinyin = "";
                    try {
                        String[] strArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                        if (strArray == null || (strArray.length == 0)) {
                            continue;
                        }
                        // Characters outside the table take their first listed reading.
                        pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)[0];
                        sb.append(pinyin);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                        sb.append(pinyin);
                    }

                }

            }

        }
        return sb.toString();

    }

}
