package com.pelvobex.cn.network.http;

/**
 * 统一返回码
 */
public class NetReCode {
	/**
	 * 数据错误
	 */
	public static final int DATA_ERROR = 10000;
	/**
	 * 无网络
	 */
	public static final int NO_NET_ERROR = 10001;
	/**
	 * 连接超时
	 */
	public static final int TIME_OUT_ERROR = 10002;
	/**
	 * 服务器无响应
	 */
	public static final int NO_SERVER_ERROR = 10003;
	/**
	 * 常规错误
	 */
	public static final int NORMAL_ERROR = 10004;
}
