/*
 * Checks an identity number in stages and returns the first failure message, or an empty string
 * when all stages pass. The stages are length, digits, a real birth date that is not in the
 * future, and, for 18-character numbers, the final check character.
 */
package com.pelvobex.cn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验 15 位或 18 位身份证号：通过返回空串，否则返回原因
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // The 18th character may be X, so only the first 17 characters must be digits.
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // A 15-digit number has a two-digit year, which is taken as 19xx by putting "19" in front
        // of digits 7 to 12.
        String birthday = idCard.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // Non-lenient parsing rejects an impossible date such as a February 30 by throwing
        // ParseException, which reaches the caller instead of a message.
        Date date = format.parse(birthday);
        if (date.after(new Date())) {
            return "身份证生日不在有效范围";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the 17 digits is multiplied by its weight, and the sum mod 11 selects the
            // expected check character. For example, a remainder of 2 expects X, and a lowercase x
            // is also accepted.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
