/*
 * Manages the RongIMClient connection for the logged-in user through a lazily created singleton.
 * initRong sets up the push and IM clients, but only in the app's main process. getTokenAndConnect
 * reconnects when a token longer than 20 characters is already held; otherwise it registers
 * RongMessageReceiveListener for messages and connection status and asks the chat backend for a
 * token. The response listener stores the token in the static mTokenRong and calls connect. An
 * onTokenIncorrect callback from connect or reconnect clears the token and fetches it again
 * through the static mApplication.
 */
package com.jalredex.chat.rong;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpManager;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云开发平台 SDK UI 客户端 API
 *
 */
public class RongApiManager {
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private static volatile RongApiManager rongApi;
	private Application mApp;
	/** 融云token */
	public  static String mTokenRong;

	// 融云消息类型
	/** 文本消息类型 */
	public static final String TYPE_TEXT = "RC:TxtMsg";
	/** 语音消息类型 */
	public static final String TYPE_VOICE = "RC:VcMsg";
	/** 定位消息类型 */
	public static final String TYPE_LOCATION = "RC:LBSMsg";
	/** 图片消息类型 */
	public static final String TYPE_IMAGE = "RC:ImgMsg";
	/** gif消息类型 */
	public static final String TYPE_Image_gif = "RC:ImgTextMsg";
	/** 图片文本消息类型 */
	public static final String TYPE_TEXT_IMAGE = "RC:ImgTextMsg";
	/** 文件消息类型 */
	public static final String TYPE_FILE = "RC:FileMsg";
	/** 命令消息类型 */
	public static final String TYPE_CMD_MSG = "RC:CmdMsg";
	/** 检测联系人，添加的提示消息类型 */
	public static final String TYPE_ADD_CONTACT = "RC:ContactNtf";
	/** 个人信息 */
	public static final String TYPE_PROFILE = "RC:ProfileNtf";

	public static RongApiManager getInstance() {
		if (rongApi == null) {
			synchronized (RongApiManager.class) {
				if (rongApi == null) {
					rongApi = new RongApiManager();
				}
			}
		}
		return rongApi;
	}
	
	/** 
	 * 已有token则重新连接，否则去获取token并连接服务器
	 * context 上下文 
	 * */
	public void getTokenAndConnect(Application context) {
		// Any token of 20 characters or fewer counts as absent; for example, a 10-character value
		// takes the fetch path.
		if(!TextUtils.isEmpty(mTokenRong) && mTokenRong.length() > 20) {
			reConnect();
		} else {
			// mApplication is set only on this branch, so if the first call reconnects it stays
			// null, and a later onTokenIncorrect makes getToken return without fetching.
			mApplication = context;
			RongIMClient.setOnReceiveMessageListener(RongMessageReceiveListener.getInstance(mApplication));
			RongIMClient.setConnectionStatusListener(RongMessageReceiveListener.getInstance(mApplication));
			getToken(context);
		}
	}
	
	/** 重新连接 */
	public void reConnect() {
		RongIMClient.getInstance().reconnect(new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String s) {
			}
			
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
			
			@Override
			public void onTokenIncorrect() {
				// Clearing the token means a later getTokenAndConnect also fetches instead of
				// reconnecting with the rejected value.
				mTokenRong = null;
				getToken(mApplication);
				LogUtils.d("---------------------", "RongIMClient.reconnect" );
			}
		});
	}
	
	/** 
	 * 去网络获取 融云token
	 *  */
	private void getToken(Application context) {
		// Each guard in this method returns silently with no callback, so no token request and no
		// connection attempt follow.
		if(context == null) {
			return;
		}
		if (TextUtils.isEmpty(ChatActivity.userName)) {
			// Falls back to the nickname held in ContentUrl when no user name has been set.
			ChatActivity.userName = ContentUrl.nickName; // 昵称
		}
		if (TextUtils.isEmpty(ChatActivity.userId) || TextUtils.isEmpty(ChatActivity.userName)
				|| TextUtils.isEmpty(ChatActivity.userIco) || !AiyouUtils.isLogin()) {
			return;
		}
		// Keys and values are matched by index, so the server receives userId, name and
		// portraitUri from ChatActivity's static fields.
		String[] keyStr = new String[] { "userId", "name", "portraitUri" };
		Object[] valueStr = new Object[] { ChatActivity.userId, ChatActivity.userName, ChatActivity.userIco };

		// Sent with request id 0 at the highest priority; the result arrives in httpListener.
		NoHttpManager.getInstance().postToServicePriorityHIGHEST(context, 0,
				"https://service.example:28901/sns/rest/user/getToken", keyStr, valueStr, RequestMethod.POST, httpListener);
		
	}

	private static Application mApplication;
	/**
	 * 初始化融云SDK
	 * 
	 * @param context
	 */
	public void initRong(Application context) {
		// 仅在主进程中初始化
		if (context.getApplicationInfo().packageName.equals(getCurProcessName(context.getApplicationContext()))) {
			// Reached only when the current process name equals the package name; a null name
			// lookup also skips both inits.
			RongPushClient.init(context, "YOUR_RONG_APP_KEY");
			LogUtils.d("RongPushClient.init:YOUR_RONG_APP_KEY");
			RongIMClient.init(context);
		}
	}
	
	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				LogUtils.d("-----------------", "getTokenAndConnect: response received");
				// The body must be a JSON object with a string token field; if it is malformed or
				// lacks that field, the JSONException is printed and connect is not called.
				JSONObject obj = new JSONObject(response.get());
				mTokenRong = obj.getString("token");
				LogUtils.d("-----------------", "getTokenAndConnect:token received");
				connect(mTokenRong);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailed(int what, String url, Object tag, Exception exception,
				int responseCode, long networkMillis) {
			LogUtils.d("-----------------", "connect(token)--onFailed: " + exception.getMessage());
		}
	};
	
	
	/** 融云 通信连接服务  
	 * @param token
	 * */
	private void connect(String token) {
		if (mApplication == null) {
			LogUtils.d("mApplication==null");
			return;
		}
		// Connecting is skipped silently outside the main process, using the same process-name
		// test as initRong.
		if(mApplication.getApplicationInfo().packageName.equals(getCurProcessName(mApplication.getApplicationContext()))){
			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String userid) {
					LogUtils.d("---------------------", "-RongIMClient.connect-onSuccess---" + userid);
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					LogUtils.d("---------------------", "RongIMClient.connect--onError:"+errorCode);
				}
				
				@Override
				public void onTokenIncorrect() {
					// Same recovery as reConnect: the rejected token is dropped and a new one
					// fetched, and on success connect runs again.
					mTokenRong = null;
					getToken(mApplication);
					LogUtils.d("---------------------", "RongIMClient.connect--onTokenIncorrect" );
				}
			});
		}
	}
	

	/**
	 * 获取当前连接状态
	 * 
	 * @return ConnectionStatus
	 */
	public RongIMClient.ConnectionStatusListener.ConnectionStatus getTokenState() {
		RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
		LogUtils.d("-----------------", "ConnectionStatus  getTokenState()--:"  + connectionStatus);
		return connectionStatus;
	}
	

	public static String getCurProcessName(Context context) {

		// Matches this process's pid against the running app processes and returns null if no
		// entry matches.
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	
	private ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
		}
	};
	
}
