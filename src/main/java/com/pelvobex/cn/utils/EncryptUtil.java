/*
 * MD5 hashing helpers plus string constants labeled as keys for separate features. Md5Encrypt
 * hashes the plain concatenation of its arguments. getMd5Encrypt first prefixes twice the digit
 * sum of the last five characters of t. getTimeLast5 and getTimeLast5Add give the last five digits
 * of the current time and their digit sum, the same digit sum that getMd5Encrypt works out on its
 * own.
 */
package com.pelvobex.cn.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *加密工具类
 * 
 */
public class EncryptUtil {

	/**
	 *加密算法：注册码
	 */
	public static final String REGENCODEKEY = "YOUR_REGENCODEKEY";

    /**
     *加密算法：短信验证码
     */
    public static final String REGENCODEKEY_SMSAuth = "YOUR_REGENCODEKEY_SMSAUTH";
    /**
     *加密算法：风向标
     */
    public static final String Rate_CODE = "YOUR_RATE_CODE";
    /**
     *加密算法签到
     */
    public static final String SIGH_CODE = "YOUR_SIGN_CODE";
    /**
    *赠送金币加密算法
    */
    public static final String SECURITY_KEY_GIVE_GOLD = "YOUR_SECURITY_KEY_GIVE_GOLD";
    /**
     *发行金币加密算法
     */
    public static final String SEND_GIVE_GOLD = "YOUR_SEND_GIVE_GOLD";
    /**
     *提现加密算法
     */
    public static final String KEY_WITHDRAW_CODE = "YOUR_KEY_WITHDRAW_CODE";
    public static final String KEY_WITHDRAW_CODE2 = "YOUR_KEY_WITHDRAW_CODE2";

    public static final String LOTTERY_CODE = "YOUR_LOTTERY_CODE";

    public static final String KEY_APP = "YOUR_KEY_APP";
    /**
     * 修改密码加密算法
     */
    public static final String KEY_MODIFY_PWD = "YOUR_KEY_MODIFY_PWD";

	/**
	 * MD5加密，返回小写十六进制字符串
	 * @param params 需要加密的参数
	 * @return
	 */
	public static String Md5Encrypt(String ... params){
		try {
			// Arguments are joined with no separator, so ("ab","c") and ("a","bc") hash the same.
			// %032x left-pads the result to 32 lowercase hex digits, and any exception gives "".
			MessageDigest md = MessageDigest.getInstance("MD5");
			String toEncodeStr = "";
			for(String param : params) {
				toEncodeStr = toEncodeStr + param;
			}
			md.update(toEncodeStr.getBytes());
			return String.format("%032x", new BigInteger(1, md.digest()));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    public static String getMd5Encrypt(String t, String... params){
        try {
            // t must be longer than five characters; a length of five or less returns the failure
            // text.
            if(t == null || t.length() <= 5) {
                return "加密失败";
            }
            String tLast5 = t.substring(t.length()-5,t.length());
            int sum = 0;
            for (int i = 0; i < tLast5.length(); i++) {
                // Each of the last five characters must be a digit, or parseInt throws and the
                // catch returns the failure text. For example, t ending in "12345" sums to 15, so
                // the hashed string starts with "30".
                sum += Integer.parseInt(tLast5.substring(i,i+1));
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            String toEncodeStr = sum*2 + "";
            for(String param : params) {
                toEncodeStr = toEncodeStr + param;
            }
            md.update(toEncodeStr.getBytes());
            String object = new BigInteger(1, md.digest()).toString(16);
            // toString(16) drops leading zeros, so this loop pads the result back to 32
            // characters.
            while (object.length() < 32) {
                object = "0" + object;
            }
            return object;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return "加密失败";
    }


    /**
     * 获取当前时间后5位
     * @return
     */
    public static String getTimeLast5() {
        String tim = System.currentTimeMillis() + "";
        PelvoBexLog.d(tim);
        // Keeps only the last five digits of the millisecond timestamp.
        tim = tim.substring(tim.length()-5,tim.length());
        PelvoBexLog.d(tim);
        return tim;
    }

    /**
     * 对当前时间后5位的值进行相加
     * @param tim
     * @return
     */
    public static String getTimeLast5Add(String tim) {
        int ack=0;
        // Only digit characters count, so "12a45" sums to 12 and "12345" gives "15".
        Matcher m = Pattern.compile("\\d").matcher(tim);
        while(m.find()){
            String now =m.group();
            ack += Integer.valueOf(now);
        }
        return ack + "";
    }
}
