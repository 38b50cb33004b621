/*
 * Records voice clips while a microphone icon is held and plays them back, with or without a seek
 * bar. A press starts an AudioRecorderTraveler2 and a worker thread that samples the amplitude
 * every 150 ms and adds 0.15 s to the elapsed time. The thread posts messages to recordHandler,
 * which redraws the volume or countdown panel, or stops the recording at the time cap. Release
 * stops the recording and passes the file path to OnRecordListener, unless the user slid up to
 * cancel or held for under a second. Playback uses one shared MediaPlayer and the playState flag.
 * The seek-bar path downloads remote clips through ToHttp, caches their local paths by URL, pauses
 * and resumes, and polls the position every 200 ms.
 */
package com.pelvobex.traveler2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

//语音录制工具类
public class RecordUtilsTraveler2 implements View.OnTouchListener {
	/**
	 * Single shared instance; only the first context passed to getInstance reaches the
	 * constructor, and destroy clears this field so the next getInstance call builds a fresh
	 * object.
	 */
	private static RecordUtilsTraveler2 mInstance = null;
	private static final String TAG = "-----------------------";
	/**
	 * Replaced with the current time in milliseconds on each press, so each recording gets its own
	 * .amr file; sanitizePath and deleteOldFile build their paths from whatever value it holds at
	 * call time.
	 */
	private String RECORD_FILENAME = "recordName";
	private static final int RECORD_ON = 1; // 已开始录音
	private static final int RECORD_OFF = 0; // 未开始录音
	/**
	 * RECORD_ON from a successful press until stopRecorder; the worker thread keeps looping only
	 * while it stays RECORD_ON.
	 */
	private int recordState = RECORD_OFF;
	/**
	 * Elapsed seconds, counted as 0.15 per worker-thread loop rather than read from a clock: ten
	 * loops give 1.5.
	 */
	private float recodeTime = 0.0f; // 录音的时间
	private double voiceValue = 0.0; // 麦克风获取的音量值
	private boolean playState = false; // 播放状态
	/**
	 * True while the finger is slid far enough up to cancel; it suspends amplitude sampling and
	 * makes stopRecorder skip the completion callback.
	 */
	private boolean moveState = false;
	private float downY;// 按下时的Y值

	private MediaPlayer mMediaPlayer;
	private AudioRecorderTraveler2 mAudioRecorderTraveler;
	private ImageView mImageView;
	private ImageView mDetailImage;
	private TextView mDetailSecond;
	private ViewGroup mDetailLayout;
	private TextView mDetailText;
	// 当前语音播放位置
	private int mLeft;

	/**
	 * When the worker thread reaches this many seconds it sends message 0, which stops the
	 * recording; the last 10 seconds also show a countdown.
	 */
	private static final int MAX_RECORD_TIME = 1800; // 最长录音时间，单位秒(30min)
	private static final int MIN_RECORD_TIME = 1; // 最短录音时间，单位秒

	/**
	 * playState is compared against these two constants: false means idle and true means playing.
	 */
	private final boolean BTN_play = false;
	private final boolean BTN_stop = true;
	private Context mContext;
	private Thread mRecordThread;
	private OnRecordListener onRecordListener;

	/**
	 * Maps a download URL to the local file it was saved to, so replaying the same URL skips the
	 * download.
	 */
	private HashMap<String, String> mCacheVoice = new HashMap<>();

	/**
	 * Seek bar percentage (0 to 100) read when seek-bar playback is requested; onPrepared seeks to
	 * that share of the duration.
	 */
	private int mProgressForSeekBar;

	/**
	 * Together with mPlayPath, lets a paused player resume only when the same file is asked for
	 * again.
	 */
	private boolean isPause;
	private String mPlayPath;

	private RecordUtilsTraveler2(Context context) {
		mContext = context;
	}

	public static RecordUtilsTraveler2 getInstance(Context context) {
		if (mInstance == null) {
			synchronized (RecordUtilsTraveler2.class) {
				if (mInstance == null) {
					mInstance = new RecordUtilsTraveler2(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * The group must have exactly three children, in the order image, seconds text, hint text; any
	 * other group leaves the detail views as they were, yet the recording code draws on them.
	 */
	public void onCreate(Context context, ViewGroup viewgroup, OnRecordListener onRecordListener) {
		mContext = context;
		this.onRecordListener = onRecordListener;
		if (viewgroup != null && viewgroup.getChildCount() == 3) {
			mDetailLayout = viewgroup;
			mDetailImage = (ImageView) viewgroup.getChildAt(0);
			mDetailSecond = (TextView) viewgroup.getChildAt(1);
			mDetailText = (TextView) viewgroup.getChildAt(2);
		}
	}

	/**
	 * Called from stopRecorder, on the handler's thread, only when a recording lasted at least
	 * MIN_RECORD_TIME seconds and was not cancelled by sliding up.
	 */
	public interface OnRecordListener {
		/**
		 * 录音完成回调
		 * 
		 * @param recodeTime
		 *            录音时间
		 * @param amrPath
		 *            录音文件路径
		 */
		void onRecordComplete(float recodeTime, String amrPath);
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		// Only stops playback; the animation and the player object are left as they are.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			playState = BTN_play;
		}
	}

	/**
	 * @param fileString
	 *            播放的文件名
	 * @param context
	 *            播放的背景
	 * @param left
	 *            为0时播放右侧动画,否则播放左侧动画
	 */
	public void playerRecord(String fileString, ImageView context, int left) {
		// Acts as a toggle: when idle it starts the given file, otherwise it stops whatever is
		// playing, whichever file is passed.
		if (playState == BTN_play) {
			File file = new File(fileString);
			String amrPath = file.getAbsolutePath();// 将字符串转换成路径

			// A missing file does nothing and leaves the state idle.
			if (file.exists()) {// 判断录音文件是否存在
				mLeft = left;
				mImageView = context;
				if (left == 0) {
					playerAnim(context);
				} else {
					playerAnimLeft(context);
				}

				// The previous player is released before a new one is made, so at most one is
				// held.
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
				mMediaPlayer = new MediaPlayer();
				try {
					LogUtils.d("-----------------", "getAmrPath(path): " + amrPath);
					mMediaPlayer.setDataSource(amrPath);// 设置数据源
					// prepare is synchronous here, so start can follow it directly.
					mMediaPlayer.prepare();// 准备播放
					playState = BTN_stop; // 改变播放状态
					mMediaPlayer.start();// 开始播放

					// 监听播放结束事件
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (playState == BTN_stop) {
								playState = BTN_play;
								if (mLeft == 0) {
									stopAnim(mImageView);
								} else {
									stopAnimLeft(mImageView);
								}
							}
						}
					});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					onPlayFailed();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					onPlayFailed();
				} catch (IOException e) {
					e.printStackTrace();
					onPlayFailed();
				}
			}

		} else {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				playState = BTN_play;
			} else {
				playState = BTN_play; // 改变播放状态
			}

			// Restores the static frame that matches the side chosen when playback started.
			if (mLeft == 0) {
				stopAnim(mImageView);
			} else {
				stopAnimLeft(mImageView);
			}
		}
	}

	/**
	 * Resets state and animation and drops the player, so the next call builds a new one.
	 */
	private void onPlayFailed() {
		playState = BTN_play;
		if (mLeft == 0) {
			stopAnim(mImageView);
		} else {
			stopAnimLeft(mImageView);
		}
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	/**
	 * 停止带进度条的播放
	 */
	public void stopPlayWithSeekBar() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			playState = BTN_play;
			if (mImageView != null) {
				mImageView.setSelected(false);
			}
		}
		// The player is released and dropped even when nothing was playing, so the next seek bar
		// call starts its file again.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		isPause = false;
	}

	/**
	 * Activity 销毁
	 */
	public void destroy() {
		// Stops playback, releases the player, stops any recording in progress and clears the
		// shared instance.
		stopPlay();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		stopRecorder();
		mInstance = null;
	}

	/**
	 * 播放语音
	 * 
	 * @param activity
	 * @param httpPath
	 * @param vPlayBtn
	 * @param vSeekBar
	 * @param vCurrentTime
	 */
	public void playerRecordWithSeekBarAndHttp(final Activity activity, final String httpPath,
			final ImageView vPlayBtn, final SeekBar vSeekBar, final TextView vCurrentTime) {
		LogUtils.d("playerRecordWithSeekBarAndHttp:activity:" + activity + "  httpPath" + httpPath + "  vPlayBtn"
				+ vPlayBtn + "  vSeekBar" + vSeekBar + "  vCurrentTime" + vCurrentTime);
		// Any null view or empty URL returns before any state changes.
		if (activity == null || TextUtils.isEmpty(httpPath) || vPlayBtn == null || vSeekBar == null
				|| vCurrentTime == null) {
			return;
		}
		// The button is shown as selected before any download, so it appears pressed while the
		// file is fetched.
		vPlayBtn.setSelected(true);
		if (mCacheVoice == null) {
			mCacheVoice = new HashMap<>();
		}
		final String filePath = mCacheVoice.get(httpPath);
		// 记录播放进度
		mProgressForSeekBar = vSeekBar.getProgress();

		// The seek bar position read above applies to both cached and freshly downloaded files.
		if (!TextUtils.isEmpty(filePath)) {
			RecordUtilsTraveler2.getInstance(activity).playerRecordWithSeekBar(filePath, vPlayBtn, vSeekBar,
					vCurrentTime);
		} else {
			ToHttp.getInstance().downloadFile(activity, 0, httpPath, new DownloadListener() {
				@Override
				public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {

				}

				@Override
				public void onProgress(int what, int progress, long fileCount) {

				}

				@Override
				public void onFinish(int what, String downloadPath) {
					// A path is cached only after a successful download; a failed one leaves no
					// entry, so the next tap downloads again.
					mCacheVoice.put(httpPath, downloadPath);
					RecordUtilsTraveler2.getInstance(activity).playerRecordWithSeekBar(downloadPath, vPlayBtn, vSeekBar,
							vCurrentTime);
				}

				@Override
				public void onDownloadError(int what, Exception exception) {
					vPlayBtn.setSelected(false);
					Utils.toast(activity, "语音下载失败");
				}

				@Override
				public void onCancel(int what) {

				}
			});
		}
	}

	/**
	 * True while the finger is on the seek bar, so the polling loop does not overwrite the dragged
	 * position.
	 */
	private boolean isSetSeekBar;

	/**
	 * Polls every 200 ms by re-posting itself while playing and not dragging; once paused,
	 * completed or dragged the loop ends, and resume, onPrepared and seek release each start it
	 * again.
	 */
	private void setSeekBarProgress(final SeekBar vSeekBar, final TextView vCurrentTime) {
		if (mMediaPlayer != null && vSeekBar != null) {
			vSeekBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (playState && mMediaPlayer.isPlaying() && !isSetSeekBar) {
						int currentPosition = mMediaPlayer.getCurrentPosition();
						int duration = mMediaPlayer.getDuration();
						LogUtils.d("currentPosition:" + currentPosition);
						// Converts the position to a percentage: 15000 ms of 60000 ms gives 25.
						int percent = (int) (currentPosition * 1.0f / duration * 100.0f);
						vSeekBar.setProgress(percent);
						// 设置时间，分:秒
						vCurrentTime
								.setText(Utils.getSecondToSimpleTime(currentPosition / 1000));
						// Schedules the next poll.
						setSeekBarProgress(vSeekBar, vCurrentTime);
					}
				}
			}, 200);
		}
	}

	/**
	 * @param fileString
	 *            播放的文件名
	 * @param context
	 *            播放的背景
	 */
	public void playerRecordWithSeekBar(String fileString, ImageView context, final SeekBar vSeekBar,
			final TextView vCurrentTime) {
		// Three cases: resume a paused file, start a new file, or pause the one playing.
		if (!playState) { // 初始状态
			// A different file falls through to a fresh start, which releases the paused player.
			if (isPause && TextUtils.equals(fileString, mPlayPath)) {
				// 恢复播放
				if (mMediaPlayer != null) {
					playState = true;
					mMediaPlayer.start();
					isPause = false;
					mImageView.setSelected(true);
					setSeekBarProgress(vSeekBar, vCurrentTime);
				}
			} else {
				File file = new File(fileString);
				// A missing file returns early, before the seek bar touch listener below is
				// attached.
				if (!file.exists()) {
					return;
				}
				String amrPath = file.getAbsolutePath();// 将字符串转换成路径
				mImageView = context;
				mPlayPath = fileString;
				isPause = false;

				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
				mMediaPlayer = new MediaPlayer();
				try {
					mMediaPlayer.setDataSource(amrPath);// 设置数据源
					// Playback starts in onPrepared, so playState stays false until preparation
					// ends.
					mMediaPlayer.prepareAsync();// 准备播放
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							playState = true; // 改变播放状态
							isPause = false;
							// A stored progress of 40 on a 50000 ms clip seeks to 20000 ms before
							// starting.
							if (mProgressForSeekBar > 0) {
								int duration = mMediaPlayer.getDuration();
								mMediaPlayer.seekTo(mProgressForSeekBar * duration / 100);
							}
							mMediaPlayer.start();// 开始播放
							mImageView.setSelected(true);
							setSeekBarProgress(vSeekBar, vCurrentTime);
						}
					});

					// 监听播放结束事件
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Completion resets the button, the bar and the time label to zero.
							if (playState) {
								playState = BTN_play;
								mImageView.setSelected(false);
								vSeekBar.setProgress(0);
								vCurrentTime.setText("0:00");
							}
						}
					});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// The paused player is kept and isPause is set, so the next call for the same file
			// resumes from that position.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				isPause = true;
			}
			mImageView.setSelected(false);
			playState = false; // 改变播放状态

		}
		// Replaced on every call, so the listener always refers to the latest views.
		vSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isSetSeekBar = true;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					isSetSeekBar = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// A seek is ignored when there is no player or it is neither playing nor
					// paused.
					if (mMediaPlayer == null || !(playState || isPause)) {
						isSetSeekBar = false;
						return false;
					}
					long duration = mMediaPlayer.getDuration();
					int progress = vSeekBar.getProgress();
					// A progress of 0 is raised to 1, so on a 60000 ms clip the seek lands at 600
					// ms.
					if (progress == 0) {
						progress = 1;
					}
					// duration is a long, so the product cannot overflow an int; progress 50 of
					// 90000 ms gives 45000.
					int l = (int) (progress * duration / 100);
					mMediaPlayer.seekTo(l);
					// Waits 500 ms after the seek, then clears the drag flag and restarts polling;
					// if paused, the poll ends at once.
					vSeekBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							isSetSeekBar = false;
							setSeekBarProgress(vSeekBar, vCurrentTime);
						}
					}, 500L);
				}

				// Returns false so the SeekBar still handles the drag itself.
				return false;
			}
		});
	}

	/**
	 * 停止录制
	 */
	private void stopRecorder() {
		// Acts only while recording, so a second UP or CANCEL, or the time-cap message after
		// release, does nothing.
		if (recordState == RECORD_ON) {
			recordState = RECORD_OFF; // 改变录音状态
			if (mDetailLayout.getVisibility() == View.VISIBLE) {
				mDetailLayout.setVisibility(View.INVISIBLE);
			}
			try {
				mAudioRecorderTraveler.stop(); // 停止录音
				// recordState is already RECORD_OFF, so the interrupted thread leaves its loop
				// instead of sleeping again.
				mRecordThread.interrupt();
				voiceValue = 0.0; // 麦克风获取的音量归零
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A slide-up cancel skips the callback; the file is not deleted here.
			if (!moveState) {
				// 检测录音长度
				if (recodeTime < MIN_RECORD_TIME) {
					// For example, 0.9 seconds is below the one-second minimum and only shows this
					// hint.
					showToastDetail("时间太短");
				} else {
					if (onRecordListener != null) {
						onRecordListener.onRecordComplete(recodeTime, getAmrPath());
					}
				}
			}
			// Cleared so the next press starts uncancelled.
			moveState = false;
		}
	}

	/**
	 * 播放声音的动画
	 */
	public void playerAnim(ImageView imageView) {
		// The resource must be an AnimationDrawable, because the background is cast to one below.
		imageView.setBackgroundResource(R.drawable.anim_play_voice_right);
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		anim.start();
	}

	/**
	 * 语音的左边动画
	 */
	private void playerAnimLeft(ImageView imageView) {
		imageView.setBackgroundResource(R.drawable.anim_traveler_play_voice);
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		anim.start();
	}

	/**
	 * 停止播放声音的动画
	 */
	public void stopAnim(ImageView imageView) {
		// Casts the current background, so it expects the animation set by playerAnim, then shows
		// the static frame.
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		if (anim.isRunning()) {
			anim.stop();
		}
		imageView.setBackgroundResource(R.drawable.record_anim_play_3);
	}

	/*
	 * 语音的左边停止的动画
	 */
	private void stopAnimLeft(ImageView imageView) {
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		if (anim.isRunning()) {
			anim.stop();
		}
		imageView.setBackgroundResource(R.drawable.traveler_voice_anim_3);
	}

	/**
	 * 删除以前的文件
	 * 
	 * @param context
	 */
	void deleteOldFile(Context context) {
		// Builds the same path as sanitizePath from the current RECORD_FILENAME.
		File file = new File(context.getFilesDir().getAbsolutePath(), "WifiChat/voiceRecord/" + RECORD_FILENAME
				+ ".amr");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 显示录音提示
	 */
	void showVoiceDetail(int state) {
		// State 1 shows the cancel hint; any other value shows the normal volume panel.
		switch (state) {
		case 1:
			// At 1795.5 seconds this gives 1800 - 1795 = 5 seconds left.
			int second = MAX_RECORD_TIME - (int) recodeTime;
			if (second <= 10) {
				mDetailSecond.setVisibility(View.GONE);
				mDetailImage.setVisibility(View.VISIBLE);
			}
			mDetailImage.setImageResource(R.mipmap.traveler_voice_mic_cancel);
			mDetailText.setBackgroundResource(R.drawable.red_shape_2dp_corners_solid);
			mDetailText.setText("松开手指,取消录音");
			break;
		default:
			setDialogImage();
			mDetailText.setBackgroundResource(0);
			mDetailText.setText("向上滑动,取消录音");
			break;
		}
		mDetailLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Toast 显示, 2秒后消失
	 * 
	 * @param detail
	 */
	void showToastDetail(String detail) {
		// The panel hides after 2 seconds, but only if no new recording has started by then.
		mDetailImage.setImageResource(R.drawable.voice_to_short);
		mDetailText.setText(detail);
		mDetailLayout.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (recordState != RECORD_ON) {
					mDetailLayout.setVisibility(View.INVISIBLE);
				}
			}
		}, 2000);
	}

	/**
	 * 返回Amr文件路径
	 * 
	 * @return
	 */
	private String getAmrPath() {
		File file = new File(sanitizePath());
		return file.getAbsolutePath();// 将字符串转换成路径
	}

	/**
	 * 返回Amr文件路径
	 * 
	 * @return
	 */
	public String sanitizePath() {
		// Joins the app files directory, a fixed subfolder and the current RECORD_FILENAME with
		// .amr; the string is not altered otherwise.
		return mContext.getFilesDir().getAbsolutePath() + "/WifiChat/voiceRecord/" + RECORD_FILENAME
				+ ".amr";
	}

	/**
	 * 录音线程
	 */
	private Runnable recordThread = new Runnable() {
		@Override
		public void run() {
			// Runs on its own thread and touches no views; it reaches the UI only through
			// recordHandler messages.
			recodeTime = 0.0f; // 录音时间归零
			while (recordState == RECORD_ON) {
				// Reaching the cap sends message 0, which ends the recording like a normal
				// release, callback included unless cancelled.
				if (recodeTime >= MAX_RECORD_TIME) {
					recordHandler.sendEmptyMessage(0);
					break;
				} else {

					try {
						// While cancelled, the amplitude is not sampled and the panel is not
						// redrawn, but time keeps counting.
						if (!moveState) {
							voiceValue = mAudioRecorderTraveler.getAmplitude(); // 获取麦克风的音量值
							recordHandler.sendEmptyMessage(1);
						}
						Thread.sleep(150); // 睡眠150毫秒
						// Seven loops give about 1.05 seconds.
						recodeTime += 0.15; // 录音时间+0.15秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates this object,
	 * so both messages run there.
	 */
	public Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 redraws the volume panel; what 0 stops the recording at the cap.
			if (msg.what == 1) {
				setDialogImage();
			} else if (msg.what == 0) {
				stopRecorder();
			}
		}
	};

	/**
	 * 录音Thread
	 */
	void recordTimethread() {
		// A new thread is started for each recording.
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	/**
	 * 完成声音大小的实时判断
	 */
	void setDialogImage() {
		// 剩余时间显示
		int second = MAX_RECORD_TIME - (int) recodeTime;
		// At 1791.3 seconds, 1800 - 1791 = 9 is shown; a negative value shows as 0.
		if (second <= 10) {
			mDetailSecond.setText(second > 0 ? "" + second : "0");
			mDetailSecond.setVisibility(View.VISIBLE);
			mDetailImage.setVisibility(View.GONE);
		} else {
			mDetailImage.setVisibility(View.VISIBLE);
			mDetailSecond.setVisibility(View.GONE);
			// An amplitude of 3000 picks volume03; a value exactly on a boundary such as 2500
			// matches no branch and keeps the previous image.
			if (voiceValue < 1000.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume01);
			} else if (voiceValue > 1000.0 && voiceValue < 2500.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume02);
			} else if (voiceValue > 2500.0 && voiceValue < 4000.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume03);
			} else if (voiceValue > 4000.0 && voiceValue < 5500.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume04);
			} else if (voiceValue > 5500.0 && voiceValue < 7000.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume05);
			} else if (voiceValue > 7000.0 && voiceValue < 8500.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume06);
			} else if (voiceValue > 8500.0 && voiceValue < 10000.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume07);
			} else if (voiceValue > 10000.0) {
				mDetailImage.setImageResource(R.mipmap.traveler2_volume08);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener must be attached to an ImageView, because the view is cast to one here.
		final ImageView icon = (ImageView) v;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 录音的时候触屏无效
			if (recordState != RECORD_ON) {
				icon.setImageResource(R.mipmap.icon_mic_hover);
				downY = event.getY();
				// Each press gets a new file name, and so a new recording path.
				RECORD_FILENAME = "" + System.currentTimeMillis();
				mAudioRecorderTraveler = new AudioRecorderTraveler2(this);
				// Set before start so the worker loop runs; an IOException resets it and shows a
				// hint instead.
				recordState = RECORD_ON;
				try {
					mAudioRecorderTraveler.start();
					recordTimethread(); // 启动录音线程进行录音
					showVoiceDetail(0);
				} catch (IOException e) {
					recordState = RECORD_OFF;
					showToastDetail("内存空间不足");
					e.printStackTrace();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			icon.setImageResource(R.mipmap.icon_mic);
			stopRecorder();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			icon.setImageResource(R.mipmap.icon_mic_hover);
			/**
			 * 检测Y轴移动距离
			 */
			float move = event.getY();
			// With density 2, moving more than 100 px above the press point cancels and moving
			// back within 40 px resumes; between the two the state is unchanged.
			if ((move - downY) < (-50.0f * Utils.getDensity(mContext))) {
				moveState = true;// 解除录音
				showVoiceDetail(1);
			}
			if ((move - downY) > (-20.0f * Utils.getDensity(mContext))) {
				moveState = false;// 录音
				showVoiceDetail(0);// 显示语音滑动界面
			}
		// ACTION_MOVE falls through to here, which only breaks.
		default:
			break;
		}
		LogUtils.d("onTouch:" + event.getAction());
		// Returning false lets the view's own touch handling run; later MOVE and UP events reach
		// this listener only if that handling consumes the DOWN, as a clickable view does.
		return false;
	}

}
