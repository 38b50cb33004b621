/*
 * Card for one traveler post: it shows the cover image, title and a video badge, and turns a tap
 * on the close icon into a NoInterestListener call. Unlike the ShopView rows, it extends
 * PercentRelativeLayout directly and builds the request itself, with the post's superId as product
 * id, "VBLOG" as product type and type 2. Data arrives through setReadMeItemDatas, and the same
 * object is passed back to the listener.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.implement.NoInterestListener;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

import org.xutils.x;

public class TravelerReadMeItemView extends PercentRelativeLayout implements View.OnClickListener {
    private ImageView page;
    private ImageView close;
    private ImageView video;
    private TextView title;
    private SmallOResponse.Data.SupersListBean readMeItemDatas;
    private NoInterestListener noInterestListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_read_me_close:
                // Builds the request only when a listener is set, and readMeItemDatas must already
                // hold non-null data because its superId is read here.
                if (noInterestListener != null) {
                    NoInterestNetBean noInterestNetBean = new NoInterestNetBean();
                    noInterestNetBean.productId = readMeItemDatas.getSuperId() + "";
                    noInterestNetBean.productType = "VBLOG";
                    noInterestListener.noInterest(v, 2, noInterestNetBean, readMeItemDatas);
                }
                break;
        }
    }

    public TravelerReadMeItemView(Context context) {
        this(context, null);
    }

    public TravelerReadMeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelerReadMeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Wraps its content in both directions, unlike ShopView rows, which take the parent's full
        // width.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View root = LayoutInflater.from(context).inflate(R.layout.traveler_read_me_item, this, true);
        this.page = (ImageView) root.findViewById(R.id.iv_read_me_page);
        this.close = (ImageView) root.findViewById(R.id.iv_read_me_close);
        this.video = (ImageView) root.findViewById(R.id.iv_video_flag);
        this.title = (TextView) root.findViewById(R.id.tv_read_me_title);
        // Only the close icon is wired; this class handles no taps elsewhere on the card.
        this.close.setOnClickListener(this);
    }


    public void setNoInterestListener(NoInterestListener noInterestListener) {
        this.noInterestListener = noInterestListener;
    }

    public void setReadMeItemDatas(SmallOResponse.Data.SupersListBean readMeItemDatas) {
        this.readMeItemDatas = readMeItemDatas;
        // A null bean is stored, but the image, badge and title keep whatever they showed before.
        if (readMeItemDatas != null) {
            x.image().bind(page, readMeItemDatas.getImgUrl(), Utils.getXimageOptionCenterCropWithDefault());
            // The video badge is hidden when superType equals "image" in any letter case; any
            // other type, such as "video", shows it.
            video.setVisibility(readMeItemDatas.getSuperType().equalsIgnoreCase("image") ? View.GONE : View.VISIBLE);
            title.setText(readMeItemDatas.getTitle());
        }
    }

    public SmallOResponse.Data.SupersListBean getReadMeItemDatas() {
        return this.readMeItemDatas;
    }
}
