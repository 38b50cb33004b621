package com.pelvobex.cn.ImagePicker.bean;

import java.io.Serializable;

/**
 * 图片: a picture on the device (path, file name, time taken).
 */
public class Image implements Serializable {
    public String path;
    public String name;
    public long time;
}
