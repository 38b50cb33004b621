/*
 * Renders one group card on a PercentRelativeLayout that has a fixed background and inflates
 * group_item_view into itself. setGroupListItemBean stores the bean and calls notifyDataChange,
 * which binds the group image through xUtils, sets the title, description and member-count text,
 * and fills up to six circular member portraits. Clicking the iv_group_item icon builds a
 * NoInterestNetBean of type "GROUP" with the group's id. It then passes that request, code 4 and
 * the bean to the registered NoInterestListener. A null bean is ignored, so the card keeps showing
 * whatever it was last given.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.implement.NoInterestListener;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.List;

import org.xutils.x;

public class GroupItemView extends PercentRelativeLayout implements View.OnClickListener{
   /**
    * Six fixed portrait slots; moreThan is the marker shown only when a group has more than six
    * portraits.
    */
   private ImageView groupImg,teamMate1,teamMate2,teamMate3,teamMate4,teamMate5,teamMate6,moreThan;
    private TextView title,des,num;
    /**
     * Set only by setGroupListItemBean; notifyDataChange and the click handler both read it.
     */
    private SmallOResponse.Data.GroupListBean groupListItemBean;
    private NoInterestListener noInterestListener;

    public GroupItemView(Context context) {
        this(context,null);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroupItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context,AttributeSet attrs,int defStyle){
        setBackgroundResource(R.mipmap.group_bg);
        // Default params of full width and content height, applied before the layout is inflated
        // into this view.
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // attachToRoot=true makes this view the parent of the inflated layout, so root here is
        // this view itself.
        View root= LayoutInflater.from(context).inflate(R.layout.group_item_view,this,true);
       ImageView close=(ImageView)root.findViewById(R.id.iv_group_item);
        close.setOnClickListener(this);
        groupImg=(ImageView)root.findViewById(R.id.iv_group_img);
        title=(TextView)root.findViewById(R.id.tv_group_title);
        des=(TextView)root.findViewById(R.id.tv_group_des);
        num=(TextView)root.findViewById(R.id.tv_group_num);
        moreThan=(ImageView)root.findViewById(R.id.iv_more_than_six);
        teamMate1=(ImageView)root.findViewById(R.id.iv_img_1);
        teamMate2=(ImageView)root.findViewById(R.id.iv_img_2);
        teamMate3=(ImageView)root.findViewById(R.id.iv_img_3);
        teamMate4=(ImageView)root.findViewById(R.id.iv_img_4);
        teamMate5=(ImageView)root.findViewById(R.id.iv_img_5);
        teamMate6=(ImageView)root.findViewById(R.id.iv_img_6);
    }

    /**
     * Reads every displayed field from groupListItemBean, so it is only called after a non-null
     * bean has been stored.
     */
    private void notifyDataChange(){
        x.image().bind(groupImg,groupListItemBean.getGroupImage(), Utils.getXimageOptionCenterCropWithDefault());
        title.setText(groupListItemBean.getGroupName());
        // The title's line count is only known after layout, so the check waits for the next
        // pre-draw pass instead of running right after setText.
        title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the check run once per bind; otherwise it would run
                // again before every frame.
                title.getViewTreeObserver().removeOnPreDrawListener(this);
                if(title.getLineCount()==2){//title显示两行就只显示2行描述   其他的显示3行
                  des.setMaxLines(2);
                }else {
                    des.setMaxLines(3);
                }
                // Returning false cancels this draw so the description is not shown once with the
                // old max-line limit.
                return false;
            }
        });
        // Setting the description after registering the listener is fine because its max lines are
        // only applied at the next pre-draw.
        des.setText(groupListItemBean.getGroupDiscription());
        num.setText(groupListItemBean.getUserCount()+" 成员");
        List<String> memberPortraitUris=groupListItemBean.getMemberPortraitUris();
        if(memberPortraitUris!=null&&memberPortraitUris.size()>0) {
            // With 8 portraits the six slots fill and the marker shows; with 6 or fewer the marker
            // is hidden.
            moreThan.setVisibility(memberPortraitUris.size()>6?VISIBLE:GONE);
            // Each slot i is shown only when the list has more than i entries. For example, a list
            // of 3 shows slots 1–3 and hides slots 4–6; slot 1 needs no size check because this
            // branch requires at least one entry.
            for (int i = 0; i < 6; i++) {
                switch (i){
                    case 0:
                        teamMate1.setVisibility(VISIBLE);
                        x.image().bind(teamMate1,memberPortraitUris.get(i), Utils.getXimageOptionCircular());
                        break;
                    case 1:
                        if(memberPortraitUris.size()>=2){
                            teamMate2.setVisibility(VISIBLE);
                            x.image().bind(teamMate2,memberPortraitUris.get(i), Utils.getXimageOptionCircular());
                        }else{
                            teamMate2.setVisibility(GONE);
                        }
                        break;
                    case 2:
                        if(memberPortraitUris.size()>=3){
                            teamMate3.setVisibility(VISIBLE);
                            x.image().bind(teamMate3,memberPortraitUris.get(i), Utils.getXimageOptionCircular());
                        }else{
                            teamMate3.setVisibility(GONE);
                        }
                        break;
                    case 3:
                        if(memberPortraitUris.size()>=4){
                            teamMate4.setVisibility(VISIBLE);
                            x.image().bind(teamMate4,memberPortraitUris.get(i), Utils.getXimageOptionCircular());
                        }else{
                            teamMate4.setVisibility(GONE);
                        }
                        break;
                    case 4:
                        if(memberPortraitUris.size()>=5){
                            teamMate5.setVisibility(VISIBLE);
                            x.image().bind(teamMate5,memberPortraitUris.get(i), Utils.getXimageOptionCircular());
                        }else{
                            teamMate5.setVisibility(GONE);
                        }
                        break;
                    case 5:
                        if(memberPortraitUris.size()>=6){
                            teamMate6.setVisibility(VISIBLE);
                            x.image().bind(teamMate6,memberPortraitUris.get(i), Utils.getXimageOptionCircular());
                        }else{
                            teamMate6.setVisibility(GONE);
                        }
                        break;
                }
            }
        }else{
            moreThan.setVisibility(GONE);
            teamMate1.setVisibility(GONE);
            teamMate2.setVisibility(GONE);
            teamMate3.setVisibility(GONE);
            teamMate4.setVisibility(GONE);
            teamMate5.setVisibility(GONE);
            teamMate6.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_group_item:
                // Without a listener the click does nothing.
                if(noInterestListener!=null){
                    NoInterestNetBean noInterestNetBean=new NoInterestNetBean();
                    noInterestNetBean.productType="GROUP";
                    // Concatenating with "" turns the group id into the string field the request
                    // expects.
                    noInterestNetBean.productId=groupListItemBean.getGroupInfoId()+"";
                    noInterestListener.noInterest(v,4,noInterestNetBean,groupListItemBean);
                }
                break;
        }
    }

    public void setNoInterestListener(NoInterestListener noInterestListener){
        this.noInterestListener=noInterestListener;
    }
    /**
     * Views are refreshed only when a bean is given; a null argument leaves both the stored bean
     * and the display unchanged.
     */
    public void setGroupListItemBean(SmallOResponse.Data.GroupListBean groupListItemBean) {
        if(groupListItemBean!=null){
            this.groupListItemBean = groupListItemBean;
            notifyDataChange();
        }
    }

    public SmallOResponse.Data.GroupListBean getGroupListItemBean() {
        return groupListItemBean;
    }
}
