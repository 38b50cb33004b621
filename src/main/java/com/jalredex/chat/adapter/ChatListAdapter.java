package com.jalredex.chat.adapter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatListAdapter extends BaseAdapter{

    private ChatActivity mActivity;
    private ArrayList<MessageInfo> mMessageInfo;

    private final int mScreenWidth;

    private final IcoClick mIcoClick;

    private final DbMessage mDbMessage;
    private final LoadingDialogRios mLoading;

    private PopupWindow popupWindow;

    public ChatListAdapter(ChatActivity context, ArrayList<MessageInfo> msglist) {
        super();

        mActivity = context;
        // The caller's list is held by reference, so its changes appear after
        // notifyDataSetChanged.
        mMessageInfo = msglist;
        mIcoClick = new IcoClick();

        mDbMessage = DbMessage.getInstance(context);
        mLoading = new LoadingDialogRios(context);

        mScreenWidth = Utils.getScreenWidth(context);

    }

    private boolean isShowGroupLevel;

    public void setShowGroupLevel(boolean showGroupLevel) {
        isShowGroupLevel = showGroupLevel;
    }

    private HashMap<String,RaceMemberInfo.GroupMembers> membersMap = new HashMap<>();

    public void showGroupLevel(List<RaceMemberInfo.GroupMembers> membersList) {
        if (membersList != null && !membersList.isEmpty()) {
            // A fresh map replaces earlier members instead of merging. A null or empty list keeps
            // the old map and skips the refresh. A duplicate userId keeps the last entry.
            membersMap = new HashMap<>();
            for (RaceMemberInfo.GroupMembers groupMembers : membersList) {
                membersMap.put(groupMembers.userId, groupMembers);
            }
            notifyDataSetChanged();
        }
    }

    private int[] png0 = new int[]{
            R.drawable.emjoy_gif_1, R.drawable.emjoy_gif_2, R.drawable.emjoy_gif_3, R.drawable.emjoy_gif_4, R.drawable.emjoy_gif_5
            , R.drawable.emjoy_gif_6, R.drawable.emjoy_gif_7, R.drawable.emjoy_gif_8, R.drawable.emjoy_gif_9, R.drawable.emjoy_gif_10};

    private String[] png0Name = new String[]{
            "开心动画", "献花动画", "抛媚眼动画", "睡觉动画", "哭动画"
            , "哭晕动画", "你好动画", "拜拜动画", "ok动画", "反对动画"};

    /**
     * Each drawable pairs with the name at the same index in png1Name, so reorder both arrays
     * together.
     */
    private int[] png1 = new int[]{
            R.drawable.emjoy_gif2_1, R.drawable.emjoy_gif2_2, R.drawable.emjoy_gif2_3, R.drawable.emjoy_gif2_10, R.drawable.emjoy_gif2_5
            , R.drawable.emjoy_gif2_6, R.drawable.emjoy_gif2_7, R.drawable.emjoy_gif2_8, R.drawable.emjoy_gif2_9, R.drawable.emjoy_gif2_4};

    private String[] png1Name = new String[]{
            "翻白眼动画", "困动画", "疑问动画", "最右动画", "斜眼笑动画"
            , "流汗动画", "晕动画", "色动画", "眨眼动画", "点赞动画"};



    @Override
    public int getCount() {
        return mMessageInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageInfo.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is just the position.
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        return mMessageInfo.get(position).getMessage_type();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie in 0..23, so any message_type
        // outside that range breaks view recycling; raise this count when adding types.
        return 24;
    }

    class IcoClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // The tag must be a String user id; any other tag type throws ClassCastException.
            String uid = (String) view.getTag();
            AiyouUtils.openMeInfo(mActivity, uid);
        }
    }

}
