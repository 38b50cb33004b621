package com.pelvobex.tribe.weekend.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号（18 位）校验，及从号码读出性别、生日
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return "" when the number is valid, otherwise the reason it is not
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码应为18位数字（末位可为X）";
        }
        String birth = idCard.substring(6, 14);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(birth);
            if (date.after(new Date())) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES[sum % 11]) {
            return "身份证号码无效";
        }
        return "";
    }

    /**
     * "Male" or "Female" from the 17th digit (odd for male); "" when the number is too short.
     */
    public static String getGenderByIdCard(String idCard) {
        if (idCard == null || idCard.length() < 17) {
            return "";
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? "Male" : "Female";
    }

    /**
     * yyyy-MM-dd from digits 7 to 14; "" when the number is too short.
     */
    public static String getBirthByIdCard(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return "";
        }
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }
}
