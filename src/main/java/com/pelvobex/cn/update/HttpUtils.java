/*
 * Fetches a URL with a blocking HTTP GET and returns the whole response body as one string. It
 * returns null when opening the connection, reading it or parsing the URL throws. The connection
 * and streams are released in every case.
 */
package com.pelvobex.cn.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 * 
 */
public class HttpUtils
{

    /**
     * 获取http get请求返回内容
     * 
     * @param httpUrl 请求地址
     * @return 请求结果，失败时为null
     */
    public static String get( String httpUrl )
    {
    	String result = null;
    	HttpURLConnection conn = null;
    	BufferedReader br = null;
    	InputStream inputStream = null;
        /**
         * 向服务端发送请求，并处理服务端返回结果
         */
        try
        {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection)url.openConnection();
            // 设置请求方式
            conn.setRequestMethod("GET");
            
            // For HTTP error statuses this call throws, so null comes back instead of an error
            // body.
            inputStream = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            // 读取服务端返回内容

            StringBuilder sb = new StringBuilder();
            String strRead = null;
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab"; bytes are
            // decoded with the default charset.
            while ((strRead = br.readLine()) != null)
            {
                sb.append(strRead);
            }
            result = sb.toString();
        }
        catch (Exception e)
        {
            Log.e("UpdateChecker", "http post error");
        }
        finally
        {
            // Each resource is closed separately and close failures are swallowed, so cleanup
            // never replaces the result.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException ex)
                {
                }
            }
            if (inputStream != null) {
                try
                {
                    inputStream.close();
                }
                catch (IOException ex)
                {
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        } 
        return result;
    }
}
