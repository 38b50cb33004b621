/*
 * Builds a group avatar from up to nine member images, in two ways. getGroupBitmap loads image
 * URLs asynchronously through xUtils and collects the decoded bitmaps. Once all have arrived,
 * setBitmapToOne tiles them on a 200×200 canvas; the result is written to the app's files
 * directory, its path is stored in the matching Conversa row through updateConversa, and the path
 * is reported through CallBack. The two setImage overloads instead add one square ImageView per
 * member to a RelativeLayout, placed by margins, and setChild or setChildRadius has xUtils bind
 * each image. For two to nine members both paths use the same arrangement for each count.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.UserInfo;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CanvasUtils {

	private CallBack callBack;

	/**
	 * Receives the absolute path of the composed icon file after it has been written and recorded
	 * in the database.
	 */
	public interface CallBack {
		void finish(String path);
	}

	/**
	 * Starts one asynchronous load per URL and returns at once; the icon is composed, saved and
	 * reported later, from whichever onFinished sees the last successful load.
	 */
	public static void getGroupBitmap(final Activity activity,
			final String groupId,
			final ArrayList<String> result, final CallBack callBack) {
		// Null or empty input returns without ever calling callBack.
		if (result == null || result.size() == 0) {
			return;
		}
		final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		int size = result.size();
		// Only the first nine URLs are loaded; finalSize is the count the onFinished check waits
		// for.
		if (size > 9) {
			size = 9;
		}
		final int finalSize = size;
		for (int i = 0; i < size; i++) {
			// Each load finishes on its own, so bitmaps fills in the order onSuccess runs, which
			// need not match the order of result.
			x.image().loadDrawable(result.get(i), Utils.getXimageOption2(),
					new  Callback.CommonCallback<Drawable>() {

						@Override
						public void onSuccess(Drawable drawable) {

							// A Drawable that is not a BitmapDrawable makes this cast throw
							// ClassCastException.
							BitmapDrawable bd = (BitmapDrawable) drawable;
							Bitmap bitmap = bd.getBitmap();
							bitmaps.add(bitmap);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {

						}

						@Override
						public void onCancelled(CancelledException cex) {

						}

						@Override
						public void onFinished() {
							// onFinished follows every load, failed or not, so composing happens
							// once, after the final success. If any load errors or is cancelled,
							// the count stays below finalSize: no file is written and callBack is
							// not called.
							if (bitmaps.size() == finalSize) {
								Bitmap multiBitmap = setBitmapToOne(bitmaps);
								// Each call overwrites the same file for the group, so the stored
								// path stays the same.
								File file = new File(activity.getFilesDir(),
										groupId + ".png");
								try {
									FileOutputStream out = new FileOutputStream(file);
									// The bitmap is encoded as JPEG at quality 80, whatever the
									// file extension says.
									multiBitmap.compress(
											Bitmap.CompressFormat.JPEG, 80,
											out);
									out.close();
									final String absolutePath = file
											.getAbsolutePath();
									// updateConversa writes only the ico_path column, so the other
									// values set here serve as lookup keys and are not stored.
									Conversa conversation = new Conversa();
									conversation.setUserId(Utils.getChatActivityId(activity));
									conversation.setNoRead(0);
									conversation
											.setReceiver_id(groupId);
									conversation
											.setIco_path(absolutePath);
									conversation
											.setConversation_type(Conversation.ConversationType.GROUP
													.getValue());
									updateConversa(activity,
											conversation, "ico_path");

									LogUtils.d("loadDrawable--onFinished:"+absolutePath);

									removeGroupIcoMem(absolutePath);

									// callBack may be null; the file and the database row are
									// still updated.
									if (callBack != null) {
										callBack.finish(absolutePath);
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

						private void removeGroupIcoMem(String absolutePath) {
							// The served xUtils keeps its memory cache private, so the whole
							// memory cache is cleared; the regenerated icon is then read again.
							x.image().clearMemCache();
							LogUtils.e("LinkedHashMap:清除:key:"+absolutePath);
						}
					});

		}

	}

	/**
	 * Finds the row for the current chat user with the same conversation type and receiver, then
	 * updates only the column named by updateKey.
	 */
	private static void updateConversa(Activity activity, Conversa conversa,
			String updateKey) {
		try {
			DbManager mananger = DbMessage.getInstance(activity)
					.getMananger();
			Conversa conversa2 = mananger.selector(Conversa.class)
					.where("user_id", "=", Utils.getChatActivityId(activity))
					.and("conversation_type", "=",
							conversa.getConversation_type())
					.and("receiver_id", "=",
							conversa.getReceiver_id()).findFirst();
			// If no row matches, nothing is written; this method never inserts a row.
			if (conversa2 != null) {
				int auto_id = conversa2.getAuto_id();
				conversa.setAuto_id(auto_id);
				// Copying auto_id makes the update target the existing row, and passing the column
				// name limits the write to that column.
				mananger.update(conversa,updateKey);
			} 
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caller owns the returned bitmap. For two to nine inputs it is a new 200×200 canvas with a 3
	 * px border and 6 px gaps between tiles. Inputs past the ninth are ignored.
	 */
	public static Bitmap setBitmapToOne(ArrayList<Bitmap> bitmaps) {
		Bitmap bm;
		int size = bitmaps.size();
		if (size > 9) {
			size = 9;
		}
		bm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// 设置画布颜色
		canvas.drawColor(0XFFE7ECF0);
		// An empty list falls to default and returns the blank background-filled canvas.
		switch (size) {
		case 1:
			// One input returns that bitmap itself, at its own size; the prepared canvas is
			// discarded.
			bm = bitmaps.get(0);
			break;

		// Two 94 px tiles side by side, centred vertically: (200 - 94) / 2 = 53.
		case 2:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(3, 53, 97, 147),
					null);
			canvas.drawBitmap(bitmaps.get(1), null,
					new Rect(103, 53, 197, 147), null);
			break;
		// One 94 px tile centred on top (x 53), two below.
		case 3:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(53, 3, 147, 97),
					null);
			canvas.drawBitmap(bitmaps.get(1), null,
					new Rect(3, 103, 97, 197), null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(103, 103, 197, 197), null);

			break;
		// A 2×2 grid of 94 px tiles: 3..97 and 103..197 on each axis.
		case 4:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(3, 3, 97, 97),
					null);
			canvas.drawBitmap(bitmaps.get(1), null, new Rect(103, 3, 197, 97),
					null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(3, 103, 97, 197), null);
			canvas.drawBitmap(bitmaps.get(3), null, new Rect(103, 103, 197, 197), null);
			break;

		// Two rows are centred vertically, a pair over three. The pair row starts at 36, half a
		// cell plus gap to the right of 3.
		case 5:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(36, 36, 96, 96),
					null);
			canvas.drawBitmap(bitmaps.get(1), null, new Rect(102, 36, 162, 96),
					null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(3, 102, 63, 162), null);
			canvas.drawBitmap(bitmaps.get(3), null, new Rect(69, 102, 129, 162), null);
			canvas.drawBitmap(bitmaps.get(4), null, new Rect(135, 102, 195, 162), null);
			break;

		// 60 px tiles in columns at x 3, 69 and 135, in two rows at 36 and 102, centred vertically
		// as in case 5.
		case 6:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(3, 36, 63, 96),
					null);
			canvas.drawBitmap(bitmaps.get(1), null, new Rect(69, 36, 129, 96),
					null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(135, 36, 195, 96), null);
			canvas.drawBitmap(bitmaps.get(3), null, new Rect(3, 102, 63, 162), null);
			canvas.drawBitmap(bitmaps.get(4), null, new Rect(69, 102, 129, 162), null);
			canvas.drawBitmap(bitmaps.get(5), null, new Rect(135, 102, 195, 162), null);
			break;

		// One tile centred on top at x 69, over two full rows of three.
		case 7:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(69, 3, 129, 63),
					null);
			canvas.drawBitmap(bitmaps.get(1), null, new Rect(3, 69, 63, 129),
					null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(69, 69, 129, 129), null);
			canvas.drawBitmap(bitmaps.get(3), null, new Rect(135, 69, 195, 129), null);
			canvas.drawBitmap(bitmaps.get(4), null, new Rect(3, 135, 63, 195), null);
			canvas.drawBitmap(bitmaps.get(5), null, new Rect(69, 135, 129, 195), null);
			canvas.drawBitmap(bitmaps.get(6), null, new Rect(135, 135, 195, 195), null);
			break;
			
		// A pair on top, offset to 36 as in case 5, over two full rows of three.
		case 8:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(36, 3, 96, 63),
					null);
			canvas.drawBitmap(bitmaps.get(1), null, new Rect(102, 3,162, 63),
					null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(3, 69, 63, 129), null);
			canvas.drawBitmap(bitmaps.get(3), null, new Rect(69, 69, 129, 129), null);
			canvas.drawBitmap(bitmaps.get(4), null, new Rect(135, 69, 195, 129), null);
			canvas.drawBitmap(bitmaps.get(5), null, new Rect(3, 135, 63, 195), null);
			canvas.drawBitmap(bitmaps.get(6), null, new Rect(69, 135, 129, 195), null);
			canvas.drawBitmap(bitmaps.get(7), null, new Rect(135, 135, 195, 195), null);
			break;

		// A full 3×3 grid of 60 px tiles with 6 px gaps.
		case 9:
			// 在画布上绘制图片
			canvas.drawBitmap(bitmaps.get(0), null, new Rect(3, 3, 63, 63),
					null);
			canvas.drawBitmap(bitmaps.get(1), null, new Rect(69, 3, 129, 63),
					null);
			canvas.drawBitmap(bitmaps.get(2), null, new Rect(135, 3, 195, 63), null);
			canvas.drawBitmap(bitmaps.get(3), null, new Rect(3, 69, 63, 129), null);
			canvas.drawBitmap(bitmaps.get(4), null, new Rect(69, 69, 129, 129), null);
			canvas.drawBitmap(bitmaps.get(5), null, new Rect(135, 69, 195, 129), null);
			canvas.drawBitmap(bitmaps.get(6), null, new Rect(3, 135, 63, 195), null);
			canvas.drawBitmap(bitmaps.get(7), null, new Rect(69, 135, 129, 195), null);
			canvas.drawBitmap(bitmaps.get(8), null, new Rect(135, 135, 195, 195), null);
			break;
		default:
			break;
		}
		return bm;
	}

	/**
	 * Lays out member portraits from UserInfo inside the given layout, sizing tiles from its
	 * current or measured width.
	 */
	public static void setImage(Activity activity, RelativeLayout rlyGroupIco,
			ArrayList<UserInfo> list) {
		if (list == null || rlyGroupIco == null || activity == null) {
			return;
		}
		// Clears earlier children so each call replaces the previous avatar instead of stacking on
		// it.
		rlyGroupIco.removeAllViews();
		int size = list.size();
		// The gap is three times Utils.getDensity, truncated to whole pixels.
		int distance = (int) (3 * Utils.getDensity(activity));
		int w = rlyGroupIco.getWidth();
		// Before layout the width is 0. measure(0, 0) passes an UNSPECIFIED spec, so the measured
		// width is the layout's own preferred size.
		if (w == 0) {
			rlyGroupIco.measure(0, 0);
			w = rlyGroupIco.getMeasuredWidth();
		}
		int index = 0;
		// One member fills the whole width at the top-left corner.
		if (size == 1) {
			setChild(activity, rlyGroupIco, w, 0, 0, list.get(index++).portraitUri);
		} else if (size == 2) {
			// With w = 100 and distance = 6: w2 = 47; both tiles get top margin 25 and left
			// margins 0 and 53.
			int w2 = (w - distance) / 2;
			int mar = w / 4;
			setChild(activity, rlyGroupIco, w2, mar, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar, w2 + distance, list.get(index++).portraitUri);
		} else if (size == 3) {
			// The top tile's left margin w / 4 roughly centres it; the bottom pair sits w2 +
			// distance down.
			int w2 = (w - distance) / 2;
			int mar1 = w / 4;
			setChild(activity, rlyGroupIco, w2, 0, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, w2 + distance, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, w2 + distance, w2 + distance, list
					.get(index++).portraitUri);
		} else if (size == 4) {
			int w2 = (w - distance) / 2;
			setChild(activity, rlyGroupIco, w2, 0, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, 0, w2 + distance, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, w2 + distance, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, w2 + distance, w2 + distance, list
					.get(index++).portraitUri);
		} else if (size == 5) {
			// Five to nine members use a 3-column grid with half the gap. With w = 100 and
			// distance 6→3: w2 = 31, mar1 = 34, mar2 = 17. The pair sits at top 17, left 17 and
			// 51; the three below at top 51, left 0, 34 and 68.
			distance /= 2;
			int w2 = (w - distance * 2) / 3;
			int mar1 = w2 + distance;
			int mar2 = (mar1) / 2;
			setChild(activity, rlyGroupIco, w2, mar2, mar2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar2, mar1 + mar2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, mar1 * 2, list
					.get(index++).portraitUri);
		} else if (size == 6) {
			distance /= 2;
			int w2 = (w - distance * 2) / 3;
			int mar1 = w2 + distance;
			int mar2 = (mar1) / 2;
			int mar3 = mar1 + mar2;
			setChild(activity, rlyGroupIco, w2, mar2, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar2, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar2, mar1 * 2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar3, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar3, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar3, mar1 * 2, list.get(index++).portraitUri);
		} else if (size == 7) {
			distance /= 2;
			int w2 = (w - distance * 2) / 3;
			int mar1 = w2 + distance;
			setChild(activity, rlyGroupIco, w2, 0, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, mar1 * 2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1 * 2, list.get(index++).portraitUri);
		} else if (size == 8) {
			distance /= 2;
			int w2 = (w - distance * 2) / 3;
			int mar1 = w2 + distance;
			int mar2 = (mar1) / 2;
			setChild(activity, rlyGroupIco, w2, 0, mar2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, 0, mar1 + mar2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, mar1 * 2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1 * 2, list.get(index++).portraitUri);
		} else if (size == 9) {
			distance /= 2;
			int w2 = (w - distance * 2) / 3;
			int mar1 = w2 + distance;
			setChild(activity, rlyGroupIco, w2, 0, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, 0, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, 0, mar1 * 2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1, mar1 * 2, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, 0, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1, list.get(index++).portraitUri);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1 * 2, list.get(index++).portraitUri);
		}
	}

	/**
	 * Same arrangements, but from plain URL strings and a caller-given width, with a 1.5 dp gap. A
	 * single image gets rounded corners, and lists of nine or more show their first nine.
	 */
	public static void setImage(Context activity, RelativeLayout rlyGroupIco,
			String[] list, int width) {
		if (list == null || rlyGroupIco == null || activity == null) {
			return;
		}
		rlyGroupIco.removeAllViews();

		int size = list.length;
		int distance = (int) (1.5f * Utils.getDensity(activity));
		// Every branch that uses w first sets it to width.
		int w = -1;
		switch (size) {
		case 1:
			w = width;
			int index = 0;
			// The single-image case is the only one that goes through setChildRadius.
			setChildRadius(activity, rlyGroupIco, w, 0, 0, list[index++]);
			break;
		case 2:
			w = width;

			// w2, mar and i, and later mar1 and mar2, are declared in the switch's shared scope,
			// so later cases reuse them; each case assigns them before use.
			int w2 = (w - distance) / 2;
			int mar = w / 4;
			int i = 0;
			setChild(activity, rlyGroupIco, w2, mar, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar, w2 + distance, list[i++]);
			break;
		case 3:
			w = width;
			w2 = (w - distance) / 2;
			mar = w / 4;
			i = 0;
			setChild(activity, rlyGroupIco, w2, 0, mar, list[i++]);
			setChild(activity, rlyGroupIco, w2, w2 + distance, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, w2 + distance, w2 + distance,
					list[i++]);
			break;
		case 4:
			w = width;
			w2 = (w - distance) / 2;
			i = 0;
			setChild(activity, rlyGroupIco, w2, 0, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, 0, w2 + distance, list[i++]);
			setChild(activity, rlyGroupIco, w2, w2 + distance, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, w2 + distance, w2 + distance,
					list[i++]);
			break;
		case 5:
			w = width;
			distance = distance / 2;
			w2 = (w - distance * 2) / 3;
			int mar1 = w2 + distance;
			int mar2 = (mar1) / 2;
			i = 0;
			setChild(activity, rlyGroupIco, w2, mar2, mar2, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar2, mar1 + mar2, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, mar1 * 2,
					list[i++]);
			break;
		case 6:
			w = width;
			distance = distance / 2;
			w2 = (w - distance * 2) / 3;
			mar1 = w2 + distance;
			mar2 = (mar1) / 2;
			i = 0;
			setChild(activity, rlyGroupIco, w2, mar2, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar2, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar2, mar1 * 2, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 + mar2, mar1 * 2,
					list[i++]);
			break;
		case 7:
			w = width;
			distance = distance / 2;
			w2 = (w - distance * 2) / 3;
			mar1 = w2 + distance;
			i = 0;
			setChild(activity, rlyGroupIco, w2, 0, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1, mar1 * 2, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1 * 2, list[i++]);
			break;
		case 8:
			w = width;
			distance = distance / 2;
			w2 = (w - distance * 2) / 3;
			mar1 = w2 + distance;
			mar2 = (mar1) / 2;
			i = 0;
			setChild(activity, rlyGroupIco, w2, 0, mar2, list[i++]);
			setChild(activity, rlyGroupIco, w2, 0, mar1 + mar2, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1, mar1 * 2, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, 0, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1, list[i++]);
			setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1 * 2, list[i++]);
			break;
		default:
			// Nine or more show the first nine in a 3×3 grid. An empty array only clears the
			// layout.
			if (size >= 9) {
				w = width;
				distance = distance / 2;
				w2 = (w - distance * 2) / 3;
				mar1 = w2 + distance;
				i = 0;
				setChild(activity, rlyGroupIco, w2, 0, 0, list[i++]);
				setChild(activity, rlyGroupIco, w2, 0, mar1, list[i++]);
				setChild(activity, rlyGroupIco, w2, 0, mar1 * 2, list[i++]);
				setChild(activity, rlyGroupIco, w2, mar1, 0, list[i++]);
				setChild(activity, rlyGroupIco, w2, mar1, mar1, list[i++]);
				setChild(activity, rlyGroupIco, w2, mar1, mar1 * 2, list[i++]);
				setChild(activity, rlyGroupIco, w2, mar1 * 2, 0, list[i++]);
				setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1, list[i++]);
				setChild(activity, rlyGroupIco, w2, mar1 * 2, mar1 * 2,
						list[i++]);
			}

			break;
		}
	}

	/**
	 * Adds one square child of side w2 and starts an asynchronous image bind into it. Children are
	 * placed only by margins, so their order of addition does not affect position.
	 */
	private static void setChild(Context activity, RelativeLayout rlyGroupIco, int w2,
			int mar2, int mar1, String url) {
		ImageView iv = new ImageView(activity);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				w2, w2);
		// mar2 is the top margin and mar1 the left; callers pass top before left.
		param.topMargin = mar2;
		param.leftMargin = mar1;
		iv.setLayoutParams(param);
		rlyGroupIco.addView(iv);

		// The image is decoded at 50 dp square whatever w2 is, then centre-cropped. The default
		// chat icon shows while loading and on failure.
		x.image().bind(iv, url, new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setFailureDrawableId(R.mipmap.chat_default_ico)
				.setLoadingDrawableId(R.mipmap.chat_default_ico).build());
	}

	/**
	 * Same placement and binding as setChild, plus a 3 dp corner radius on the loaded image.
	 */
	private static void setChildRadius(Context activity,
			RelativeLayout rlyGroupIco, int w2, int mar2, int mar1, String url) {
		ImageView iv = new ImageView(activity);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				w2, w2);
		param.topMargin = mar2;
		param.leftMargin = mar1;
		iv.setLayoutParams(param);
		rlyGroupIco.addView(iv);

		x.image().bind(iv, url, new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
				.setRadius(DensityUtil.dip2px(3))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setFailureDrawableId(R.mipmap.chat_default_ico)
				.setLoadingDrawableId(R.mipmap.chat_default_ico).build());
	}
}
