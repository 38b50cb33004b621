/*
 * Callback that receives a SpannableString once it has been added.
 */
package com.jalredex.chat.emjoy;

import android.text.SpannableString;

public interface OnAddEmjoy {
	public void addEmjoy(SpannableString addedString);
}
