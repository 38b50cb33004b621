/*
 * A file browser that opens at the directory in the "path" extra, or the app's private data
 * directory, and lists its entries sorted by name. Every listing goes through getFileList, which
 * asks for the storage permission through PermissionsDispatcher before fileListPermission refills
 * mFileInfos and refreshes the adapter. mPathText holds the current directory and is read back by
 * search, go-back, file creation, refresh and paste. Tapping a .jpg or .png opens the zoom viewer.
 * Tapping any other file shows a menu from mCharSequences, which gains a paste entry each time a
 * file is copied and loses it when that paste succeeds.
 */
package com.jalredex.chat.widget.appfileview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 文件管理器
 */
@RuntimePermissions
public class FileViewActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private ArrayList<FileInfo> mFileInfos;
	private FileViewAdapter mAdapter;
	private TextView mPathText;
	private Toast mToast;
	private LinearLayout mPathLayout;

	/**
	 * Menu labels for non-image files. They start as copy and delete and gain one "粘贴:"+path entry
	 * per copy; the array is kept across dialogs, so pending pastes stay listed until used.
	 */
	private CharSequence[] mCharSequences;
	private AlertDialog.Builder builder;
	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_file);
		initView();
		initList();
		initSearch();

	}

	/**
	 * Counts search calls, reset before each search, and shown in the result toast.
	 */
	private int mRunNum;

	private void initSearch() {
		final EditText search = (EditText) findViewById(R.id.main_search);
		findViewById(R.id.main_search_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = search.getText().toString();
				if (text !=null && text.length()>0){
					String searchStr = text.toString();
					// Searching starts from the directory shown in mPathText, not from mPath.
					File file = new File(mPathText.getText().toString());
					// Results replace the current listing in traversal order and are not sorted.
					mFileInfos.clear();
					mRunNum = 0;
					search(file,searchStr);
					toast("搜索文件:"+mRunNum);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void search(File file,String str) {
		mRunNum++;
		// Depth-first walk that stops descending once 1000 calls have been made; missing or
		// unreadable entries are skipped along with their children, and the start directory itself
		// is matched by name too.
		if (file.exists() && file.canRead() && mRunNum<1000){
			if (file.getName().contains(str)){
				addToList(file);
			}
			if (file.isDirectory()){
				File[] childs = file.listFiles();
				// listFiles returns null for directories it cannot read, which the null check
				// skips.
				for (int i=0; childs != null && i< childs.length;i++){
					search(childs[i],str);
				}
			}
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.main_listview);
		mPathText = (TextView) findViewById(R.id.main_pathText);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.main_goback).setOnClickListener(this);
		findViewById(R.id.main_gohome).setOnClickListener(this);
		mFileInfos = new ArrayList<>();
		mAdapter = new FileViewAdapter(this, mFileInfos);
		mListView.setAdapter(mAdapter);
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

		mPathLayout = (LinearLayout) findViewById(R.id.main_path_layout);

		initPathListener();
	}

	private void initList() {
		
		mPath  = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(mPath)){
			// Without a "path" extra, browsing starts in the app's own data directory.
			mPath = "/data/data/"+getPackageName()+"/";
		}
		toast(mPath);

		goHome();
	}

	private void goHome() {
		File root = new File(mPath);
		if (root.exists() && root.isDirectory()) {
			getFileList(root);
		} else {
			toast("路径不正确");
		}
	}

	private void toast(String text) {
		mToast.setText(text);
		mToast.show();
	}

	/**
	 * 获取文件列表
	 *
	 * @param fileObj
	 *            文件对象
	 */
	public void getFileList(File fileObj) {
		// PermissionsDispatcher calls fileListPermission at once if the storage permission is
		// held, or after the user grants it; on denial the listing stays unchanged.
		FileViewActivityPermissionsDispatcher.fileListPermissionWithCheck(this, fileObj);
	}

	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void fileListPermission(File fileObj) {
		// 先判断是否是目录
		if (!fileObj.isDirectory()) {
			toast("这不是个目录");
		} else {
			mFileInfos.clear();
			// The path is shown before listing, so an unreadable directory still becomes the
			// current one, with an empty list.
			mPathText.setText(fileObj.getAbsolutePath());

			File fileList[] = fileObj.listFiles();
			// A null listing leaves the list empty, but the adapter is still notified.
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					File file = fileList[i];
					addToList(file);
				}
				// Sorting uses FileInfo's case-insensitive name order.
				Collections.sort(mFileInfos);
			}
			mAdapter.notifyDataSetChanged();

		}
	}

	private void addToList(File file) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.isDir = file.isDirectory();
		fileInfo.name = file.getName();
		fileInfo.path = file.getAbsolutePath();
		fileInfo.time = getSimpleTime(file.lastModified());
		fileInfo.size = formatSize(file.length());
		mFileInfos.add(fileInfo);
	}

	/**
	 * 文件大小格式化
	 *
	 * @param size
	 * @return
	 */
	private String formatSize(long size) {
		String result = "";
		// Integer division truncates: 1536 bytes shows as "1KB" and 5,000,000 bytes as "4MB".
		if (size < 1024) {
			result = size + "字节";
		} else if (size < 1024 * 1024) {
			result = size / 1024 + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			result = size / (1024 * 1024) + "MB";
		} else {
			result = size / (1024 * 1024 * 1024) + "GB";
		}
		return result;
	}

	public String getSimpleTime(long time) {
		// Formatted with a new formatter in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mFileInfos directly, whether it holds a listing or search results.
		FileInfo fileInfo = mFileInfos.get(position);
		if (!fileInfo.isDir){
			openMenu(position);
		}else{
			getFileList(new File(fileInfo.path));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.main_goback) {
			File pathFile = new File(mPathText.getText().toString());
			// getParentFile is null at the filesystem root, which leads to the "路径不存在" toast.
			File file = pathFile.getParentFile();
			if (file != null && file.exists()){
				getFileList(file);
			}else{
				toast("路径不存在");
			}
		} else if (id == R.id.main_gohome) {
			goHome();
		}
	}
	private void initPathListener(){
		mPathLayout.setVisibility(View.GONE);
		findViewById(R.id.main_open_layout).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Shows or hides the shortcut panel, which starts hidden.
				mPathLayout.setVisibility(mPathLayout.getVisibility() == View.GONE?View.VISIBLE:View.GONE);
			}
		});
		// Children of mPathLayout are wired by position: 0 checks permissions, 1 creates a file,
		// and 2 to 7 open the system root, data, external storage, download cache, files and cache
		// directories. The layout must have at least eight children in that order.
		int index = 0;
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkDirPermission();
					}
				});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createFile();
			}
		});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileList(Environment.getRootDirectory());
			}
		});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileList(Environment.getDataDirectory());
			}
		});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileList(Environment.getExternalStorageDirectory());
			}
		});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileList(Environment.getDownloadCacheDirectory());
			}
		});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileList(getFilesDir());
			}
		});
		mPathLayout.getChildAt(index++).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFileList(getCacheDir());
			}
		});
	}

	private void createFile() {
		// The new file is named after the current thread's running time in milliseconds. If a file
		// with that name exists, createNewFile returns false and the toast reports failure; an
		// IOException is only logged.
		File file = new File(mPathText.getText().toString()+"/"+SystemClock.currentThreadTimeMillis());
		try {
			boolean b = file.createNewFile();
			toast(b?"创建文件成功:"+file.getName():"失败");
			if (b)refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void checkDirPermission() {
		File dir = new File(mPathText.getText().toString());
		// The check uses the directory currently shown, not the one tapped.
		if (dir.canRead() && dir.canWrite()){
			toast("有读写权限哦!");
		}else if (dir.canRead()){
			toast("有只读权限哦");
		}else{
			toast("没有权限哦!");
		}
	}


	private void openImg(String path){
		ArrayList<String> list= new ArrayList<String>();
		list.add(path);
		// The viewer gets a one-item list and starts at position 0.
		Intent intent= new Intent(this, ZoomImageActivity.class);
		intent.putStringArrayListExtra("ImageList", list);
		intent.putExtra("position",0);
		startActivity(intent);
	}

	private void openMenu(final int position){
		final FileInfo fileInfo = mFileInfos.get(position);
		final String path = fileInfo.path;
		// The extension check is case-sensitive, so ".JPG" files get the menu instead of the
		// viewer.
		if (path !=null && (path.endsWith(".jpg")||path.endsWith(".png"))){
			openImg(path);
		}else{
			if (mCharSequences == null)mCharSequences = new CharSequence[]{"复制", "删除"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(mCharSequences,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CharSequence mCharSequence = mCharSequences[which];
					// Entries are matched by their label text; any entry that is neither copy nor
					// delete is treated as a paste entry at index which.
					if (TextUtils.equals(mCharSequence,"复制")){
						if (fileInfo.isDir){
							toast("只能复制文件");
						}else{
							// Copying only records the path as a new menu entry; nothing is
							// written until that entry is chosen in a later dialog.
							addCharSequences(fileInfo);
						}

					}else if(TextUtils.equals(mCharSequence,"打开")){
						openImg(path);
					}else if(TextUtils.equals(mCharSequence,"删除")){
                        delFile(position);
					}else{
                        pasteFile(which);
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	private void delFile( int position) {
		FileInfo fileInfo = mFileInfos.get(position);
		File file = new File(fileInfo.path);
		if (file.exists()){
			boolean delete = file.delete();
			toast(delete?"删除成功":"删除失败");
			// Only a successful delete reloads the listing.
			if (delete) refresh();
		}else{
			toast("文件不存在:"+file.getPath());
		}
	}

	private void refresh(){
		getFileList(new File(mPathText.getText().toString()));
	}


	private CharSequence getPath(int which){
		CharSequence paste = mCharSequences[which];
		// Drops the 3-character "粘贴:" prefix to recover the source path; e.g. "粘贴:/sdcard/a.txt"
		// gives "/sdcard/a.txt".
		paste = paste.subSequence(3,paste.length());
		return paste;
	}


	private void pasteFile(int which) {
		CharSequence path = getPath(which);
		String[] split = path.toString().split("/");
		// The source's last path segment becomes the name in the current directory; e.g.
		// /sdcard/a.txt pasted into /data/x targets /data/x/a.txt.
		String name = split[split.length-1];
		String toPath = mPathText.getText().toString()+"/"+name;
		LogUtils.d("pasteFile:name:"+name+"  path:"+path+"   toPath:"+toPath);

		// An existing target is never overwritten, and the paste entry stays in the menu.
		if (new File(toPath).exists()){
			toast("文件已经存在了");
		}else{
			boolean b = copyFile(path.toString(), toPath);
			if (b){
				// After a successful copy, its entry is dropped so the same paste is not offered
				// again.
				removeCharSequence(which);
				refresh();
			}
		}
	}

	private void removeCharSequence( int which){
		// Copies every label except index which; e.g. with 4 labels and which 2, the new array
		// holds old entries 0, 1 and 3.
		CharSequence[] cs = new CharSequence[mCharSequences.length-1];
		for (int i=0;i<mCharSequences.length;i++){
			if (i<which){
				cs[i] = mCharSequences[i];
			}else if(i>which){
				cs[i-1] = mCharSequences[i];
			}
		}
		mCharSequences = cs;
	}

	private void addCharSequences(FileInfo fileInfo) {
		if (mCharSequences == null) mCharSequences = new CharSequence[]{"复制","删除"};
		CharSequence[] cs = new CharSequence[mCharSequences.length+1];
		for (int i=0;i<mCharSequences.length;i++){
			cs[i] = mCharSequences[i];
		}
		String toPath = fileInfo.path;
		// New paste entries go to the end, so copying the same file twice lists it twice.
		cs[cs.length-1] = "粘贴:"+toPath;
		mCharSequences = cs;
	}

	/**
	 * 复制单个文件
	 * @param oldPath String 原文件路径
	 * @param newPath String 复制后路径
	 * @return boolean
	 */
	public boolean copyFile(String oldPath, String newPath) {
		// Copies in 1024-byte chunks and returns true only when the source exists and the whole
		// stream was written without an exception.
		boolean isok = false;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				toast("操作成功");
				// The new path is passed to AiyouUtils.scanPhoto after the copy completes.
				AiyouUtils.scanPhoto(this,newPath);
				isok = true;
			}else{
				toast("原文件不存在");
			}
		} catch (Exception e) {
			toast("复制单个文件操作出错");
			e.printStackTrace();
			
		}finally{
			try {
				// Each stream is closed only if it was opened.
				if (inStream!=null){
					inStream.close();
					Log.d("---------","copyFilem:inStream");
				}
				if (fs != null){
					fs.close();
					Log.d("---------","copyFilem:fs");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isok;

	}

	@OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showRationaleForImage(PermissionRequest request) {
		// Proceeds straight to the system permission request without showing an explanation.
		request.proceed();
	}

	@OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onStorageDenied() {

		Toast.makeText(this, "拒绝后不能保存文件", Toast.LENGTH_SHORT).show();

	}

	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onStorageNeverAskAgain() {

		Toast.makeText(this, "请先打开权限", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the dispatcher can run fileListPermission or the denial
		// callbacks.
		FileViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
