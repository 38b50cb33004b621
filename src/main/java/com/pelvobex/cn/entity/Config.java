/*
 * xUtils table entity for app settings kept in one row with id 0, with int flags and a string
 * option read and written through getters and setters.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 应用配置，只存一行（id 为 0，见 PelvoBexApplication.getConfig）
 * option1: 引导页已显示(1)；option2: 地图选景点引导已显示(1)；option3: 列表选景点引导已显示(1)；
 * option16: 景点增量更新的 maxBinlog
 */
@Table(name = "config")
public class Config {

    // The id is set by the app (0), so it is not generated: findById(Config.class, 0) must find it.
    @Column(name = "id", isId = true, autoGen = false)
    private int id;

    /**
     * Int options hold 0 in a new object until they are set.
     */
    @Column(name = "option1")
    private int option1;

    @Column(name = "option2")
    private int option2;

    @Column(name = "option3")
    private int option3;

    /**
     * Stored as text, unlike the int options.
     */
    @Column(name = "option16")
    private String option16;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOption1() {
        return option1;
    }

    public void setOption1(int option1) {
        this.option1 = option1;
    }

    public int getOption2() {
        return option2;
    }

    public void setOption2(int option2) {
        this.option2 = option2;
    }

    public int getOption3() {
        return option3;
    }

    public void setOption3(int option3) {
        this.option3 = option3;
    }

    public String getOption16() {
        return option16;
    }

    public void setOption16(String option16) {
        this.option16 = option16;
    }

    /**
     * Lists every column for logging, with option16 quoted.
     */
    @Override
    public String toString() {
        return "Config{" +
                "id=" + id +
                ", option1=" + option1 +
                ", option2=" + option2 +
                ", option3=" + option3 +
                ", option16='" + option16 + '\'' +
                '}';
    }
}
