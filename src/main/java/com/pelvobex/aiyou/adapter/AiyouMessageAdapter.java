/*
 * Shows stored conversations as message rows with a time, an unread badge, a name and an icon.
 * Each row has a delete control that removes the entry from the list and the database, and a row
 * click that opens a chat screen. It also remembers the icon file length per row position, so it
 * can tell when a local icon file has changed and load it without the memory cache.
 */
package com.pelvobex.aiyou.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 伴游-消息-适配器
 */
public class AiyouMessageAdapter extends BaseAdapter {
    private FragmentActivity mActivity;
    private ArrayList<Conversa> mConversations;

    /**
     * Holds the file length last seen for each row position's icon; getView compares against it to
     * decide which image options to use.
     */
    private HashMap<Integer, Long> mIcoLengths;
    public AiyouMessageAdapter(FragmentActivity activity, ArrayList<Conversa> datalist) {
        this.mActivity = activity;
        this.mConversations = datalist;
        mIcoLengths = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mConversations == null ? 0 : mConversations.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_aiyou_message_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is always hidden in this list, including on recycled rows.
        holder.label.setVisibility(View.INVISIBLE);//隐藏标签
        Conversa conversation = mConversations.get(position);
        holder.say.setText(conversation.getSay());
        // A zero last time hides the time view completely, rather than showing empty text.
        if(conversation.getLast_time() == 0){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimesUtils.getShowTime(conversation.getLast_time()));
        }
        // The listeners capture the position at bind time; notifyDataSetChanged after a delete
        // rebinds the rows, so they get fresh listeners with shifted positions.
        holder.del.setOnClickListener(new DelClickListenter(position));
        holder.layout.setOnClickListener(new LayoutClickListenter(position));
        holder.dot.setVisibility(conversation.getNoRead()>0 ? View.VISIBLE : View.GONE);
        holder.dot.setText(conversation.getNoRead() + "");//未读数量
        holder.name.setText(conversation.getReceiver_name());

        // A non-empty icon path is read as a local file path.
        if (TextUtils.isEmpty(conversation.getIco_path())){
            holder.ico.setImageResource(R.mipmap.chat_default_ico);
        }else{
            // File.length returns 0 when the file does not exist, so a missing file is recorded as
            // length 0.
            long lenght = new File(conversation.getIco_path()).length();
            // Uses the shared cached options only when the length matches the one seen last time
            // for this position. A first sighting or a changed length, for example 1000 bytes
            // becoming 1200, uses the uncached options below, so the new file content is decoded.
            if(mIcoLengths.containsKey(position)){
                Long aSize =  mIcoLengths.get(position);
                if(aSize == lenght){
                    x.image().bind(holder.ico, conversation.getIco_path(), Utils.getXimageOption());
                }else{
                    x.image().bind(holder.ico, conversation.getIco_path(), getXimageOption());
                }
            }else{
                x.image().bind(holder.ico, conversation.getIco_path(), getXimageOption());
            }
            // Records the current length, so the next bind of this position can detect a change.
            mIcoLengths.put(position,lenght);
        }
        return convertView;
    }
    /**
     * Builds fresh options for a 50 dp square icon, cropped to the center, with 3 dp rounded
     * corners and no memory cache; the default chat icon is shown while loading and on failure.
     */
    public ImageOptions getXimageOption(){
        ImageOptions mImageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                .setRadius(DensityUtil.dip2px(3))
                .setUseMemCache(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(com.jalredex.chat.R.mipmap.chat_default_ico)
                .setLoadingDrawableId(com.jalredex.chat.R.mipmap.chat_default_ico)
                .build();
        return mImageOptions;
    }

    //打开消息窗口
    class LayoutClickListenter implements View.OnClickListener {
        private int position;
        public LayoutClickListenter(int position) {
            this.position = position;

        }
        @Override
        public void onClick(View v) {
            LogUtils.d("-0nClick--0nClick--0nClick");
            Conversa conversa = mConversations.get(position);
            // Conversation type 8 opens the public chat screen with fixed type and name extras
            // instead of the receiver's name.
            if (conversa.getConversation_type() ==8) {//IO小秘书
                Intent intent = new Intent(mActivity, ChatPublicActivity.class);
                intent.putExtra("receiver", conversa.getReceiver_id());
                intent.putExtra("type", "iotour");
                intent.putExtra("name", "IO小秘书");
                intent.putExtra("ico", conversa.getIco_path());
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("receiver", conversa.getReceiver_id());
                intent.putExtra("name", conversa.getReceiver_name());
                // The "type" extra is only added for private and group conversation types; any
                // other type starts ChatActivity without it.
                if (conversa.getConversation_type() == Conversation.ConversationType.PRIVATE.getValue()) {
                    intent.putExtra("type", "单聊");
                }else if(conversa.getConversation_type() == Conversation.ConversationType.GROUP.getValue()){
                    intent.putExtra("type", "群聊");
                }
                mActivity.startActivity(intent);
            }
        }
    }
    //删除
    class DelClickListenter implements View.OnClickListener {
        private int position;
        public DelClickListenter(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Removes the entry from memory and refreshes the list first, then deletes the same
            // object from the database through DbMessage.
            Conversa conversa = mConversations.remove(position);//单前操作项
            notifyDataSetChanged();
            DbMessage.getInstance(mActivity).del(conversa);//数据库删除
        }
    }

    private static class ViewHolder {
        TextView label;
        TextView time;
        TextView name;
        TextView say;
        TextView dot;
        TextView del;
        ImageView ico;
        RelativeLayout layout;
        public ViewHolder(View convertView) {
            label = (TextView) convertView.findViewById(R.id.aiyou_message_item_label);
            time = (TextView) convertView.findViewById(R.id.aiyou_message_item_time);
            name = (TextView) convertView.findViewById(R.id.aiyou_message_item_name);
            say = (TextView) convertView.findViewById(R.id.aiyou_message_item_say);
            dot = (TextView) convertView.findViewById(R.id.aiyou_message_item_notify_redDot);
            del = (TextView) convertView.findViewById(R.id.aiyou_message_item_del);
            ico = (ImageView) convertView.findViewById(R.id.aiyou_message_item_ico);
            layout = (RelativeLayout) convertView.findViewById(R.id.aiyou_message_item_layout);
        }
    }
}
