/*
 * Inflates a list item that shows one TogetherListBean as a center-cropped background image with a
 * title, and reports a "not interested" tap on its close icon. setDatas stores the bean and a
 * caller-supplied type string, and onClick later reads both to build a NoInterestNetBean, so
 * setDatas must have run with a non-null bean before the close icon is tapped. The listener is
 * optional; without one, taps on the close icon do nothing.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.TogetherListBean;
import com.pelvobex.smallo.implement.NoInterestListener;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

import org.xutils.x;

public class TravelerWithFriendsItemView extends PercentRelativeLayout implements View.OnClickListener{

    private NoInterestListener noInterestListener;
    private TogetherListBean togetherListBean;
    private ImageView content;
    private TextView title;
    private String type;

    public TravelerWithFriendsItemView(Context context) {
        this(context, null);
    }

    public TravelerWithFriendsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelerWithFriendsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Passing this with attach set to true makes the inflated views children of this layout,
        // so root is this view and the lookups below search its own children.
        View root = LayoutInflater.from(context).inflate(R.layout.traveler_with_friends_item_view, this, true);
        // Set here so the item spans the parent's width with content height even when it is added
        // to a parent without explicit params.
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        ImageView close = (ImageView) root.findViewById(R.id.iv_traveler_with_friend_close);
        close.setOnClickListener(this);

        content = (ImageView) root.findViewById(R.id.iv_traveler_with_friend_content);
        title = (TextView) root.findViewById(R.id.tv_traveler_with_friend_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_traveler_with_friend_close:
                if (noInterestListener != null) {
                    NoInterestNetBean noInterestNetBean = new NoInterestNetBean();
                    // productType is the type given to setDatas; productId is the bean's recId as
                    // a string, e.g. 42 becomes "42".
                    noInterestNetBean.productType = type;
                    noInterestNetBean.productId = "" + togetherListBean.getRecId();
                    // The second argument passed to the listener is always 0 from this view.
                    noInterestListener.noInterest(v, 0, noInterestNetBean, togetherListBean);
                }
                break;
        }
    }

    public void setNoInterestListener(NoInterestListener noInterestListener) {
        this.noInterestListener = noInterestListener;
    }

    public void setDatas(TogetherListBean togetherListBean, String type) {
        // A null bean is ignored, so the previous bean, type, image and title stay in place.
        if (togetherListBean != null) {
            this.type = type;
            this.togetherListBean = togetherListBean;
            x.image().bind(content, togetherListBean.getBackImgUrl(), Utils.getXimageOptionCenterCropWithDefault());
            title.setText(togetherListBean.getTitle());
        }
    }

    public TogetherListBean getTogetherListBean() {
        return togetherListBean;
    }

    public String getType() {
        return type;
    }
}
