/*
 * Shows a full-screen picker of relation types as a grid of icon-and-label cells and passes the
 * chosen type key to a listener. The constructor stores the context, the flag and the listener,
 * then init() builds the item list, gives the grid an inner adapter that reads that list, and sets
 * the two click handlers. The adapter and the item-click handler both index into relateList, so a
 * cell's position always matches the type it reports.
 */
package com.pelvobex.traveler2.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;

import java.util.ArrayList;
import java.util.List;

public class TravelerRelateTypeDialog extends Dialog {

    /**
     * Backs both the adapter and the click handler; a cell's position is its index here, so the
     * order of the add calls below is the order on screen.
     */
    List<RelateItem> relateList = new ArrayList<>();
    Context mContext;
    RelateTypeClickListener mListener;
    boolean isAll;

    public TravelerRelateTypeDialog(Context context, boolean isAll, RelateTypeClickListener listener) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mListener = listener;
        this.isAll = isAll;
        // init() must run after the fields above are set, because it reads isAll to build the list
        // and the click handler reads mListener.
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_choose_relate_type);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        relateList.clear();
        relateList.add(new RelateItem("Help", "互助", R.mipmap.icon_type_help));
        relateList.add(new RelateItem("Together", "一起游", R.mipmap.icon_type_together));
        relateList.add(new RelateItem("Super", "旅咖说", R.mipmap.icon_type_super));
        // Show is inserted at index 3, the last cell of the first row, which pushes Line onto the
        // second row.
        if (isAll) {
            relateList.add(new RelateItem("Show", "游友秀", R.mipmap.icon_type_show));
        }
        relateList.add(new RelateItem("Line", "定制线路", R.mipmap.icon_type_line));

        relateList.add(new RelateItem("Theme", "主题游", R.mipmap.icon_type_theme));

        relateList.add(new RelateItem("Week", "格调周末", R.mipmap.icon_type_week));

        GridView gvType = (GridView) findViewById(R.id.gv_type);
        // Caps the grid at four columns. Six items give rows of 4 and 2, and seven items give rows
        // of 4 and 3.
        gvType.setNumColumns(relateList.size() < 4 ? relateList.size() : 4);
        RelateAdapter relateAdapter = new RelateAdapter();
        gvType.setAdapter(relateAdapter);
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports only the type key. The dialog does not dismiss itself here, so the
                // listener decides whether to close it.
                if (relateList != null && relateList.size() > position) {
                    if (mListener != null) {
                        mListener.onRelateTypeClick(relateList.get(position).type);
                    }
                }
            }
        });

        // Tapping the v_outside view dismisses the dialog without notifying the listener.
        findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 关联类型条目
     */
    private class RelateItem {
        /**
         * Holds the key passed to the listener, the label shown in the cell and the drawable
         * resource for the cell's icon.
         */
        public RelateItem(String type, String typeName, int picResourceId) {
            this.type = type;
            this.typeName = typeName;
            this.picResourceId = picResourceId;
        }

        String type;
        String typeName;
        int picResourceId;
    }

    /**
     * 适配器
     */
    private class RelateAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return relateList == null ? 0 : relateList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled cell's ViewHolder from its tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler_dialog_relate, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RelateItem relateItem = relateList.get(position);
            holder.tv_type.setText(relateItem.typeName);
            holder.iv_pic.setImageResource(relateItem.picResourceId);

            return convertView;
        }

        private class ViewHolder {
            TextView tv_type;
            ImageView iv_pic;

            public ViewHolder(View v) {
                tv_type = (TextView) v.findViewById(R.id.tv_type);
                iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            }

        }

    }

    /**
     * 点击事件
     */
    public interface RelateTypeClickListener {
        void onRelateTypeClick(String type);
    }
}
