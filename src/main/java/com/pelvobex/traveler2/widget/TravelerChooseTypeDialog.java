/*
 * Shows a full-screen dialog with a grid of content types; tapping one passes its English type key
 * to TypeClickListener, and tapping the surrounding view dismisses the dialog. In video mode Voice
 * and Relate are left out, leaving three items instead of five. The column count equals the item
 * count, up to five, so the items fill a single row.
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

public class TravelerChooseTypeDialog extends Dialog {

    Context mContext;
    TypeClickListener mListener;
    /**
     * Must be set before init runs, which is why the second constructor assigns it before calling
     * init.
     */
    boolean forVideo = false;

    public interface TypeClickListener{
        void onTypeClick(String type);
    }

    public TravelerChooseTypeDialog(Context context, TypeClickListener listener) {
        super(context,R.style.Translucent_NoTitle);
        this.mContext = context;
        this.mListener = listener;
        init();
    }

    public TravelerChooseTypeDialog(Context context,boolean isVideo, TypeClickListener listener) {
        super(context,R.style.Translucent_NoTitle);
        this.mContext = context;
        this.mListener = listener;
        this.forVideo = isVideo;
        init();
    }


    private void init() {

        setContentView(R.layout.dialog_choose_type);
        // The window fills the screen so that v_outside can catch taps around the grid.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The list is cleared before it is filled, so init always yields exactly three or five
        // items.
        typeItems.clear();
        typeItems.add(new TypeItem("Title", "标题", R.mipmap.icon_type_title));
        typeItems.add(new TypeItem("Character", "文字", R.mipmap.icon_type_text));
        typeItems.add(new TypeItem("Images", "照片", R.mipmap.icon_type_pic));
        if (!forVideo){
            typeItems.add(new TypeItem("Voice", "语音", R.mipmap.icon_type_voice));
            typeItems.add(new TypeItem("Relate", "关联", R.mipmap.icon_type_relate));
        }

        GridView gvType = (GridView) findViewById(R.id.gv_type);
        // Gives 3 columns in video mode and 5 otherwise.
        gvType.setNumColumns(typeItems.size()<5?typeItems.size():5);
        gvType.setAdapter(new TypeAdapter());
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the English key, not the displayed label; the dialog is not dismissed
                // here.
                if (typeItems !=null && typeItems.size() > position && mListener != null)
                    mListener.onTypeClick(typeItems.get(position).type);
            }
        });
    }

    private class TypeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return typeItems==null?0:typeItems.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position, not the TypeItem.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and otherwise reuses the holder
            // stored in its tag.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler_dialog_publish_type,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            TypeItem item = typeItems.get(position);
            holder.tv_type.setText(item.typeName);
            holder.iv_pic.setImageResource(item.picResourceId);
            return convertView;
        }
        private class ViewHolder{
            TextView tv_type;
            ImageView iv_pic;
            public ViewHolder(View v) {
                tv_type = (TextView) v.findViewById(R.id.tv_type);
                iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so this list exists by the time init
     * fills it.
     */
    List<TypeItem> typeItems = new ArrayList<>();
    /**
     * Pairs the key passed to the listener with the label and icon resource shown in the grid.
     */
    private class TypeItem{
        String type;
        String typeName;
        int picResourceId;
        public TypeItem(String type, String typeName, int picResourceId) {
            this.type = type;
            this.typeName = typeName;
            this.picResourceId = picResourceId;
        }
    }
}
