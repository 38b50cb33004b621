/*
 * Reflective helpers. One reads the user info from BaseDataModel by class name and copies it into
 * a UserInfoReflect through a Gson JSON round trip. The other reads a public static field by class
 * name and field name.
 */
package com.pelvobex.tribe.ethnic.utils;

import com.pelvobex.tribe.ethnic.bean.UserInfoReflect;
import com.jalredex.chat.utils.GsonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AuthInfoUtil {


    public static UserInfoReflect getUserInfoInstance() {
        // If any reflective step or the conversion throws, this freshly constructed instance is
        // returned.
        UserInfoReflect returnData = new UserInfoReflect();
        try {
            Class<?> testClass = Class.forName("com.pelvobex.cn.model.BaseDataModel");
            Method method = testClass.getMethod("getInstance");
            Object data = method.invoke(null);
            method = data.getClass().getMethod("getUserInfo");
            Object returnValue = method.invoke(data);
            // Serializing and parsing again copies the values by JSON field name, so the two
            // classes need matching field names but no shared type.
            String json = GsonUtils.toJson(returnValue);
            returnData = GsonUtils.fromJson(json, UserInfoReflect.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnData;
    }

    //获取静态属性
    public static Object getStaticProperty(String className, String fieldName) throws Exception {
        Class<?> ownerClass = Class.forName(className);
        Field field = ownerClass.getField(fieldName);
        // For a static field the argument to get is ignored. getField finds only public fields,
        // and lookup failures propagate to the caller.
        Object property = field.get(ownerClass);
        return property;
    }
}
