/*
 * Start and end stations stored as code-and-name pairs. The class is Serializable so the whole
 * object can be stored at once.
 */
package com.pelvobex.highttrain.bean.request;

import java.io.Serializable;

/**
 * 上次选的单程起止站（存在本地缓存里）
 */
public class SingleStations implements Serializable {
    public String startCode;
    public String startName;
    public String endCode;
    public String endName;

    public SingleStations(String startCode, String startName, String endCode, String endName) {
        this.startCode = startCode;
        this.startName = startName;
        this.endCode = endCode;
        this.endName = endName;
    }
}
