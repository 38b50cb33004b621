/*
 * Immutable holder for one scenery preference: the constructor fixes id, name and imageId, which
 * are then only read back through getters.
 */
package com.pelvobex.cn.entity;

/**
 * 景点偏好（主题或类型）
 */
public class HLSceneryPreference {
    private int id;
    private String name;
    private int imageId;

    public HLSceneryPreference(int id, String name, int imageId) {
        this.id = id;
        this.name = name;
        this.imageId = imageId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
