package com.jalredex.chat.widget.appfileview;

import android.text.TextUtils;

public class FileInfo implements Comparable<FileInfo> {

	public boolean isDir ;
	public String path;
	public String name;
	public String size;
	public String time;
	
	/**
	 * Orders by name, ignoring case. An empty or null name on either side compares as equal.
	 */
	@Override
	public int compareTo(FileInfo fileInfo) {
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(fileInfo.name)){
			return 0;
		}
		String left = name.toUpperCase();
		String right = fileInfo.name.toUpperCase();
		return left.compareTo(right);
	}


}
