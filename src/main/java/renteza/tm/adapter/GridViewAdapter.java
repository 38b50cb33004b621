/*
 * Shows ImageInfo entries three to a row at a fixed cell width, each cell's height following the
 * image's aspect ratio, with images loaded through xUtils.
 */
package renteza.tm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.xutils.x;

import java.util.List;

import renteza.tm.model.ImageInfo;

/**
 * 图片九宫格：每格按屏宽三等分，高度按图片的宽高比
 */
public class GridViewAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;
    private Context mContext;
    private List<ImageInfo> mData;
    private int mItemWidth;

    public GridViewAdapter(Context context, GridView gridView, float screenWidth, List<ImageInfo> data) {
        mContext = context;
        mData = data;
        // Uses truncated division, so a 1080 px width gives 360 px cells; the column count is set
        // here so the grid matches it.
        mItemWidth = (int) (screenWidth / COLUMNS);
        gridView.setNumColumns(COLUMNS);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        ImageInfo info = mData.get(position);
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A 360 px cell for an 800 by 600 image is 270 px high; a zero or negative width gives a
        // square cell.
        int height = info.width > 0 ? (int) (mItemWidth * info.height / info.width) : mItemWidth;
        // Set on every bind because a recycled view may hold a different height.
        imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, height));
        x.image().bind(imageView, info.url);
        return imageView;
    }
}
