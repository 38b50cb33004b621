package com.jalredex.chat.widget.appfileview;

import android.text.TextUtils;

public class FileInfo implements Comparable<FileInfo> {

	public boolean isDir ;
	public String path;
	public String name;
	public String size;
	public String time;
	
	/**
	 * Orders by name, ignoring case. Empty or null names compare as equal to each other and sort first.
	 */
	@Override
	public int compareTo(FileInfo fileInfo) {
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(fileInfo.name)){
			return TextUtils.isEmpty(name) ? (TextUtils.isEmpty(fileInfo.name) ? 0 : -1) : 1;
		}
		String left = name.toUpperCase();
		String right = fileInfo.name.toUpperCase();
		return left.compareTo(right);
	}


}
