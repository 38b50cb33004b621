package com.pelvobex.cn.cache;

/**
 * 缓存接口
 * 
 */
public interface ICache {

    /**
     * 缓存key-value
     * 
     * @param key
     * @param value
     */
    public void put(String key, Object value);

    /**
     * 获取缓存的数据
     * 
     * @param key
     */
    public Object get(String key);

    /**
     * 是否包含某缓存数据
     * 
     * @param key
     */
    public boolean contains(String key);

    /**
     * 删除缓存的数据
     * 
     * @param key
     */
    public void remove(String key);

    /**
     * 清空缓存的数据
     */
    public void clear();
}
