/*
 * Pairs an int id with a name. The id can be set but not read back through this class.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 名称与 id（不想去的景点）
 */
public class VoNameValue {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
