/*
 * Declares a single no-argument init method for implementers to provide.
 */
package com.pelvobex.cn.network.http;

public interface IHttpManager {

	/**
	 * 初始化
	 */
	public void init();
    
    
}
