/*
 * Builds NoHttp string requests for the chat backend and sets up their TLS. Both request factories
 * append a serviceVersion query parameter, set ten-minute timeouts and three retries, and record
 * the caller's URL, method and start time in the request's valueMap. The token variant also
 * appends a login token taken from ContentUrl or, when that is empty, from SharedPFUtils. Each
 * request then passes through setHttps to setHttpsNoCer, which builds a fresh SSLContext via
 * createTrustContext: server chains are checked against the platform trust store first and, on
 * failure, against a certificate bundled in the app's assets. getSSLContext is a separate cached
 * path that trusts only that bundled certificate.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TokenStringRequest {

	/**
	 * 获取普通请求 需要token权限
	 * 
	 * @param context
	 * @param url
	 * @param requestMethod
	 * @return
	 */
	public static Request<String> createStringRequest(Context context, String url, RequestMethod requestMethod) {
	    String beginUrl = url;
	    // Fills the shared token from SharedPFUtils when it is empty; if that read also yields
	    // nothing, the request goes out with no token.
	    if (TextUtils.isEmpty(ContentUrl.token)) {
	        ContentUrl.token = SharedPFUtils.getInstance(context).read("token");
	    }
	    // A token= parameter supplied by the caller wins, and the global token is appended only
	    // when the URL has none.
	    boolean containsToken = url.contains("token=");
	    if (!containsToken) { // url传进来的包含有token的话就用它的，否则用全局的
	        if (!TextUtils.isEmpty(ContentUrl.token)) {
	            if (!url.contains("?"))
	                url += "?token=" + ContentUrl.token;
	            else
	                url += "&token=" + ContentUrl.token;
	        }
	    }
	    if (!url.contains("?"))
	        url += "?serviceVersion=" + serviceVersion;
	    else
	        url += "&serviceVersion=" + serviceVersion;
	    // 日志中隐藏token
	    LogUtils.d("url====>>>>" + (TextUtils.isEmpty(ContentUrl.token) ? url : url.replace(ContentUrl.token, "***")));

	    StringRequest stringRequest = (StringRequest) NoHttp.createStringRequest(url, requestMethod);
	    // 10 * 60 * 1000 ms is 600000 ms, i.e. ten minutes each for connecting and reading.
	    stringRequest.setConnectTimeout(10 * 60 * 1000);
	    stringRequest.setReadTimeout(10 * 60 * 1000);
	    stringRequest.setRetryCount(3);

	    // valueMap keeps beginUrl, the URL as passed in before the global token and serviceVersion
	    // were added, plus the method name and the creation time in epoch milliseconds as a
	    // string.
	    stringRequest.valueMap = new HashMap<>();
	    stringRequest.valueMap.put("url", beginUrl);
	    stringRequest.valueMap.put("method", requestMethod.toString());
	    stringRequest.valueMap.put("beginTimeMills", System.currentTimeMillis() + "");

	    if (openHttps == 1) {
	        setHttps(context, stringRequest);
	    }
	    return stringRequest;
	}
	
	/**
	 * 获取普通请求 无token权限的接口 
	 * 
	 * @param context
	 * @param url
	 * @param requestMethod
	 * @return
	 */
	public static Request<String> createStringRequestNoToken(Context context, String url, RequestMethod requestMethod) {
	    String beginUrl = url;
	    if (!url.contains("?"))
	        url += "?serviceVersion=" + serviceVersion;
	    else
	        url += "&serviceVersion=" + serviceVersion;

	    StringRequest stringRequest = (StringRequest) NoHttp.createStringRequest(url, requestMethod);
	    stringRequest.setConnectTimeout(10 * 60 * 1000);
	    stringRequest.setReadTimeout(10 * 60 * 1000);
	    stringRequest.setRetryCount(3);
	    
	    stringRequest.valueMap = new HashMap<>();
	    stringRequest.valueMap.put("url", beginUrl);
	    stringRequest.valueMap.put("method", requestMethod.toString());
	    stringRequest.valueMap.put("beginTimeMills", System.currentTimeMillis() + "");

	    if (openHttps == 1) {
	        setHttps(context, stringRequest);
	    }
	    return stringRequest;

	}
    
    
        
	/**
	 * 同一app去获取 https两边信任
	 * 
	 * @param context
	 * @param stringRequest
	 */
	public static void setHttps(Context context, Request<String> stringRequest) {
		// Delegates to setHttpsNoCer, so a new trust context is built for every request.
		setHttpsNoCer(context, stringRequest);
	}
    
	/**
     * 不同app去下载 http   https两边信任
     * 
     * @param context
     * @param stringRequest
     */
    public static void setHttps(Context context, DownloadRequest stringRequest) {
    	setHttpsNoCer(context, stringRequest);
	}
    
    
    /**
     * http
     * https 信任系统证书及应用内置证书
     * 
     * @param context
     * @param stringRequest
     */
    public static void setHttpsNoCer(Context context, Request<String> stringRequest) {
		// If createTrustContext returned null, the request keeps NoHttp's default socket factory
		// and hostname verifier.
		SSLContext sslContext=createTrustContext(context);
		if(sslContext!=null) {
			stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
			stringRequest.setHostnameVerifier(hostnameVerifier);
		}
	}
    
    /**
     * 不同app去下载 http   https两边信任
     * 
     * @param context
     * @param stringRequest
     */
    public static void setHttpsNoCer(Context context, DownloadRequest stringRequest) {
    	// Same handling as the Request overload, applied to download requests.
    	SSLContext sslContext=createTrustContext(context);
    	if(sslContext!=null) {
    		stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
    		stringRequest.setHostnameVerifier(hostnameVerifier);
    	}
    }
	
	
	/**
	 * Cache for getSSLContext only; createTrustContext uses a local variable of the same name and
	 * never writes here.
	 */
	public static SSLContext sslContext = null;

	/**
	 * https信任证书
	 * 
	 * @param context
	 * @return
	 */
	public static SSLContext getSSLContext(Context context) {
		// A cached context is reused; without one, a null Context yields null rather than loading
		// the asset.
		if (sslContext != null && sslContext.getSocketFactory() != null) {
			return sslContext;
		} else if (context != null) {
			try {
				SSLContext tls = SSLContext.getInstance("TLS");
				// 证书提供方
				InputStream in = context.getAssets().open("service.example.cer");
				Certificate cer;
				try {
					CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
					// The asset stream is parsed as an X.509 certificate and closed in the finally
					// block even when parsing throws.
					cer = cerFactory.generateCertificate(in);
				} finally {
					in.close();
				}
				// 证书库
				KeyStore kStore = KeyStore.getInstance("PKCS12");
				// 在证书库中添加一个证书
				kStore.load(null, null);
				// The store holds only this certificate entry, so the trust managers accept chains
				// anchored in it and the key managers have no client key to offer.
				kStore.setCertificateEntry("trust", cer);
				// 初始化密钥管理器
				KeyManagerFactory keyF = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyF.init(kStore, null);
				// 初始化信任证书管理器
				TrustManagerFactory tmFactory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmFactory.init(kStore);
				// 初始化SSL上下文
				tls.init(keyF.getKeyManagers(), tmFactory.getTrustManagers(),
						new SecureRandom());
				// Only a fully initialised context is cached; any exception below leaves
				// sslContext as it was, possibly null, and that value is returned.
				sslContext = tls;

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			return sslContext;
		}
		return null;
	}

	/**
	 * 使用系统证书校验的SSL上下文
	 * 
	 * @return
	 */
	public static SSLContext getSLLContextNoCertificate() {
		return createTrustContext(null);
	}

	/**
	 * Combines platform trust with the bundled certificate; returns null if any step throws.
	 */
	private static SSLContext createTrustContext(Context context) {
		SSLContext sslContext = null;
		try {
			TrustManagerFactory platformFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initialising with a null KeyStore makes the factory use the platform's default trust
			// anchors.
			platformFactory.init((KeyStore) null);
			final X509TrustManager platformTrust = findX509TrustManager(platformFactory);
			// With a null Context, as from getSLLContextNoCertificate, or when the asset cannot be
			// loaded, bundledTrust is null and only platform trust applies.
			final X509TrustManager bundledTrust = context == null ? null : loadBundledTrustManager(context);
			// 初始化SSL上下文
			sslContext = SSLContext.getInstance("TLS");
			// No key managers are passed, so these connections present no client certificate.
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType)
						throws CertificateException {
					platformTrust.checkClientTrusted(chain, authType);
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType)
						throws CertificateException {
					// The platform check runs first; only its CertificateException leads to the
					// bundled certificate, and an exception from that second check propagates and
					// rejects the chain.
					try {
						platformTrust.checkServerTrusted(chain, authType);
					} catch (CertificateException e) {
						if (bundledTrust == null) {
							throw e;
						}
						bundledTrust.checkServerTrusted(chain, authType);
					}
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					// Advertised issuers come from the platform store only, not from the bundled
					// certificate.
					return platformTrust.getAcceptedIssuers();
				}
			} }, new SecureRandom());

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sslContext;
	}

	private static X509TrustManager findX509TrustManager(TrustManagerFactory factory) {
		// Returns the first X509TrustManager the factory produced, or null when there is none.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		return null;
	}

	private static X509TrustManager loadBundledTrustManager(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("service.example.cer");
			Certificate cer = CertificateFactory.getInstance("X.509").generateCertificate(in);
			// Unlike getSSLContext, this uses the platform default keystore type rather than
			// PKCS12.
			KeyStore kStore = KeyStore.getInstance(KeyStore.getDefaultType());
			kStore.load(null, null);
			kStore.setCertificateEntry("trust", cer);
			TrustManagerFactory tmFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmFactory.init(kStore);
			return findX509TrustManager(tmFactory);
		} catch (Exception e) {
			// Any failure, from a missing asset to a parse error, yields null, so
			// createTrustContext falls back to platform-only trust.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	
	/**
	 * A compile-time constant 1, so the openHttps checks in both request factories always pass.
	 */
	public static final int openHttps = 1;
	/** 校验主机名 **/
	public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		// Hostnames are checked by the platform default HttpsURLConnection verifier, which is
		// fetched on each call.
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

    // 版本号只需要修改此处就可以了
    public static final double serviceVersion = 1.7;
	
	
}
