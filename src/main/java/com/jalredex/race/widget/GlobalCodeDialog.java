/*
 * Full-screen dialog listing four fixed phone country codes with their region names. The row whose
 * code matches the one passed in is drawn in a highlight color. Tapping a row hands that code to
 * the listener and dismisses the dialog. Tapping the outside view or the close text only dismisses
 * it, without calling the listener. init runs from the constructor, so the content is ready before
 * show.
 */
package com.jalredex.race.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalCodeDialog extends Dialog implements View.OnClickListener {

    ListView lv_list;
    List<GlobalCodeItem> mData = new ArrayList<>();
    String mGlobalCode;
    ButtonClickListener mListener;

    public GlobalCodeDialog(Context context, String globalCode, ButtonClickListener listener) {
        super(context, R.style.Translucent_NoTitle);
        mGlobalCode = globalCode;
        mListener = listener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_global_code);
        // MATCH_PARENT on both axes makes the window cover the screen, so v_outside can catch taps
        // around the list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.v_outside).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);

        // The order added here is the order shown, and the position the click handler uses to look
        // up the code.
        mData.clear();
        mData.add(new GlobalCodeItem("+86", "中国大陆"));
        mData.add(new GlobalCodeItem("+852", "中国香港"));
        mData.add(new GlobalCodeItem("+853", "中国澳门"));
        mData.add(new GlobalCodeItem("+886", "中国台湾"));
        lv_list.setAdapter(new GlobalAdapter());

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener the tap does nothing and the dialog stays open. The size
                // check keeps get(position) inside the list.
                if (mListener != null && mData.size() > position) {
                    mListener.onButtonClick(mData.get(position).code);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_outside || v.getId() == R.id.tv_close) {
            dismiss();
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(String s);
    }

    private class GlobalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item. The click handler reads mData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag instead of looking up the views
            // again.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_global_code, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GlobalCodeItem globalCodeItem = mData.get(position);
            holder.tv_global_code.setText(globalCodeItem.code);
            holder.tv_global_place.setText(globalCodeItem.name);
            // Both colors are set on every bind, so a recycled row that was highlighted goes back
            // to the normal color. TextUtils.equals treats a null mGlobalCode as matching no code.
            String s = TextUtils.equals(mGlobalCode, globalCodeItem.code) ? "#B87CFD" : "#333333";
            holder.tv_global_code.setTextColor(Color.parseColor(s));
            holder.tv_global_place.setTextColor(Color.parseColor(s));
            return convertView;
        }

        public class ViewHolder {
            private TextView tv_global_place;
            private TextView tv_global_code;

            public ViewHolder(View v) {
                this.tv_global_place = (TextView) v.findViewById(R.id.tv_global_place);
                this.tv_global_code = (TextView) v.findViewById(R.id.tv_global_code);
            }
        }

    }

    private class GlobalCodeItem {
        public String code;
        public String name;

        public GlobalCodeItem(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

}
