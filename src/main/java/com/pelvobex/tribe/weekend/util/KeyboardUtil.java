package com.pelvobex.tribe.weekend.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘: closes it, and tells a listener when it opens or closes (from how much of the window the
 * keyboard covers).
 */
public class KeyboardUtil {

	private static KeyboardUtil mInstance;

	public interface OnKeyboardListener {
		void onKeyboardShow(int height);

		void onKeyboardHide(int height);
	}

	public static KeyboardUtil getInstance() {
		if (mInstance == null) {
			mInstance = new KeyboardUtil();
		}
		return mInstance;
	}

	/**
	 * The keyboard counts as open when it covers more than a fifth of the screen.
	 */
	public void setListener(Activity activity, final OnKeyboardListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean shown;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int screenHeight = decorView.getRootView().getHeight();
				int keyboardHeight = screenHeight - rect.bottom;
				boolean show = keyboardHeight > screenHeight / 5;
				if (show != shown) {
					shown = show;
					if (show) {
						listener.onKeyboardShow(keyboardHeight);
					} else {
						listener.onKeyboardHide(keyboardHeight);
					}
				}
			}
		});
	}

	public static void closeInputKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
