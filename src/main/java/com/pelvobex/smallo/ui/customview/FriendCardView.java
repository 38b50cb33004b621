/*
 * A card presenting a recommended member: avatar, sex icon, name, post count and footprint tag,
 * plus an action label whose text holds the card's state. setSuperMemberListBean fills the card
 * and picks the label from the member's friend flag. Clicks on the close icon, the action label
 * and the card body all go through one onClick. The close icon reports a not-interested request,
 * and the body opens the member's profile. The action label opens either a friend-request dialog
 * or a chat screen, then notifies HaveFriendsOperation.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.me.UserIndexActivity;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.implement.HaveFriendsOperation;
import com.pelvobex.smallo.implement.NoInterestListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.percent.PercentRelativeLayout;

import org.xutils.x;

public class FriendCardView extends PercentRelativeLayout implements View.OnClickListener{
    /**
     * Status values that setOperationText maps to the add, send-message and awaiting-verification
     * labels. setSuperMemberListBean passes getIsFriend straight into that mapping.
     */
    public static final int ADD =0;
    public static final int SEND_MSG = 1;
    public static final int ADDING = 2;
    private TextView operation;
    private ImageView head;
    private TextView name;
    private TextView fileNum;
    private TextView tag;
    private NoInterestListener noInterestListener;
    /**
     * The index given by the two-argument constructor and passed back through
     * HaveFriendsOperation. It is 0 when another constructor is used.
     */
    private int position;
    private HaveFriendsOperation haveFriendsOperation;
    private SmallOResponse.Data.SuperMemberListBean superMemberListBean;
    private ImageView sex;

    public FriendCardView(Context context) {
        this(context,null);
    }

    public FriendCardView(Context context,int position) {
        this(context,null);
        this.position = position;
    }

    public FriendCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs,defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundResource(R.mipmap.have_friends_bg);
        setLayoutParams(params);
        View root = LayoutInflater.from(context).inflate(R.layout.friend_card,this,true);
        ImageView close = (ImageView) root.findViewById(R.id.iv_close_friend_card);
        close.setOnClickListener(this);
        operation = (TextView) root.findViewById(R.id.tv_have_friend_operation);
        operation.setOnClickListener(this);
        head = (ImageView) root.findViewById(R.id.iv_friend_card_head);
        sex = (ImageView) root.findViewById(R.id.iv_user_sex);
        name = (TextView) root.findViewById(R.id.tv_have_friends_name);
        fileNum = (TextView) root.findViewById(R.id.tv_have_friends_file_num);
        tag = (TextView) root.findViewById(R.id.tv_have_friend_tag);
        // The card listens to its own clicks too. Any click whose id is neither the close icon nor
        // the action label falls to the default branch and opens the profile.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String trim ;
        switch (v.getId()){
            case R.id.iv_close_friend_card:
                if (noInterestListener!=null && superMemberListBean!= null) {
                    // The request carries product type VUSER and the member's user id. The
                    // listener receives the view, the constant 3, this request and the bean.
                    NoInterestNetBean noInterestNetBean = new NoInterestNetBean();
                    noInterestNetBean.productType = "VUSER";
                    noInterestNetBean.productId = superMemberListBean.getUserId()+"";
                    noInterestListener.noInterest(v,3,noInterestNetBean,superMemberListBean);
                }
                break;
            case R.id.tv_have_friend_operation:
                // Nothing happens unless Utils.getChatActivityId returns a non-empty value, and
                // this is checked before the label or the member is looked at.
                String chatActivityId = Utils.getChatActivityId(getContext());
                if(TextUtils.isEmpty(chatActivityId)) return;
                trim = operation.getText().toString().trim();
                if(superMemberListBean == null)return;// 游客信息为空
                // The branch is chosen from the label's trimmed text, not from a stored state, so
                // a label changed by setOperationText decides the next click. The ADDING label
                // falls to the else branch and returns without notifying.
                if(trim.equalsIgnoreCase("+游友")){
                    DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId",superMemberListBean.getUserId()+"");
                    dialogApplyFriend.setArguments(bundle);
                    dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                        @Override
                        public void success(boolean isSuccess) {
                            Utils.toast(getContext(),"申请成功");
                            // The label moves to ADDING here, so later taps on it return early.
                            setOperationText(ADDING);
                        }
                    });
                    // Requires the card to be hosted by SmallOAdvanceActivity, because the context
                    // is cast to it to get the fragment manager.
                    dialogApplyFriend.show(((SmallOAdvanceActivity)getContext()).getFragmentManager(),"DialogApplyFriend");
                }else if(trim.equalsIgnoreCase("发消息")){
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("receiver",superMemberListBean.getUserId() + "");
                    intent.putExtra("name",superMemberListBean.getNickName());
                    intent.putExtra("type","单聊");
                    intent.putExtra("updateTime", false);
                    getContext().startActivity(intent);
                }else{
                    return;
                }
                // Notification happens right after the dialog is shown or the chat is started, not
                // after the request succeeds. The boolean is true only in the send-message case.
                if (haveFriendsOperation!=null){
                    haveFriendsOperation.operation(v,trim.equalsIgnoreCase("发消息"),position);
                }
                break;
            default:
                // Relies on setSuperMemberListBean having been called with a non-null bean,
                // because the user id is read here without a check.
                Intent intent = new Intent(getContext(), UserIndexActivity.class);
                intent.putExtra("userId", superMemberListBean.getUserId() + "");
                getContext().startActivity(intent);
                break;
        }
    }

    private void setOperationText(int status){
        // Status values other than the three constants leave the label text unchanged.
        switch (status){
            case ADD:
                operation.setText("+游友");
                break;
            case SEND_MSG:
                operation.setText("发消息");
                break;
            case ADDING:
                operation.setText("待验证");
                break;
        }
    }

    public void setNoInterestListener(NoInterestListener noInterestListener) {
        this.noInterestListener = noInterestListener;
    }

    public void setHaveFriendsOperation(HaveFriendsOperation haveFriendsOperation) {
        this.haveFriendsOperation = haveFriendsOperation;
    }

    public void setSuperMemberListBean(SmallOResponse.Data.SuperMemberListBean superMemberListBean) {
        // A null bean is ignored, and the previous member and display stay in place.
        if (superMemberListBean != null) {
            this.superMemberListBean = superMemberListBean;
            x.image().bind(head, superMemberListBean.getHeadPic(), Utils.getXimageOption_80());
            // Any sex value other than male, ignoring case, shows the female icon.
            sex.setImageResource(superMemberListBean.getSex().equalsIgnoreCase("male") ? R.mipmap.me_male : R.mipmap.me_female);
            name.setText(superMemberListBean.getNickName());
            fileNum.setText("旅咖说: "+superMemberListBean.getSuperNumber()+"篇");
            // An empty destination hides the tag with INVISIBLE, so the tag keeps its space in the
            // layout.
            if (TextUtils.isEmpty(superMemberListBean.getDestinationName())){
                tag.setVisibility(INVISIBLE);
            }  else {
                tag.setVisibility(VISIBLE);
                tag.setText("足迹 : "+superMemberListBean.getDestinationName());
            }
            setOperationText(superMemberListBean.getIsFriend());
        }
    }
}
