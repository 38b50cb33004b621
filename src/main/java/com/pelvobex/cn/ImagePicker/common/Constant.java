package com.pelvobex.cn.ImagePicker.common;

import com.pelvobex.cn.ImagePicker.ImgSelConfig;

import java.util.ArrayList;

/**
 * 注意事项：常用变量
 */
public class Constant {

    // 屏幕宽度
    public static int screenWidth = 0;

    // 临时选中的图片
    public static ArrayList<String> imageList = new ArrayList<>();

    // 图片选择配置
    public static ImgSelConfig config;

    // 拍照标记
    public static boolean hadShowCamera = false;

}
