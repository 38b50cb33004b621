/*
 * Lets the user pick social options from a three-row list, starting from the options already
 * stored in the cached preference record under "collects_net_lc_info". Each tap flips a row's
 * cover image and keeps collect in step. Finishing sends the comma-joined selection through
 * ToNet.updateCollectInfo with request code 0 when social points were already recorded, or 10086
 * for a first, non-empty selection. A successful reply updates socialityList and isRecSocIntegral
 * in the record, and each way out goes through back(), which saves the record and returns result
 * 5.
 */
package com.pelvobex.smallo.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.smallo.adapter.CollectSocialityAdapter;
import com.pelvobex.smallo.entity.net.request.CollectInfoBean;
import com.pelvobex.smallo.entity.net.response.BaseResponse;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.ui.customview.GivePointPopupwindow;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CollectSocialityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpListener<String>, DialogHint.CallBack, PopupWindow.OnDismissListener {
    private CollectSocialityAdapter collectSocialityAdapter;
    /**
     * Selected option codes in pick order; sent as-is by readyNet.
     */
    private ArrayList<String> collect = new ArrayList<>();
    private QueryLoveBean queryLoveBean;
    private LoadingDialogRios loadingDialogRios;
    /**
     * List row i stands for types[i]; the adapter's row order must follow this array.
     */
    private String[] types = {"TOGETHER", "MUTUAL", "GROUP"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_sociality);

        TextView back = (TextView) findViewById(R.id.tv_back_activity);
        TextView finishCollect = (TextView) findViewById(R.id.tv_finish_collect_shopping);
        finishCollect.setOnClickListener(this);
        back.setOnClickListener(this);
        ListView collectType = (ListView) findViewById(R.id.lv_collect_sociality);

        collectType.setOnItemClickListener(this);
        collectSocialityAdapter = new CollectSocialityAdapter();
        String datas = Utils.readObject(this, "collects_net_lc_info", String.class);
        // The null checks below accept a missing record or one without socialityList; then the
        // adapter keeps its default rows.
        queryLoveBean = GsonUtils.fromJson(datas, QueryLoveBean.class);
        if (queryLoveBean != null && queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null && queryLoveBean.getData().getUserLikeInfo().getSocialityList() != null && queryLoveBean.getData().getUserLikeInfo().getSocialityList().size() > 0) {
            List<String> socialityList = queryLoveBean.getData().getUserLikeInfo().getSocialityList();
            // One flag per entry of types, so three, and must match its length.
            boolean[] shows = new boolean[]{false, false, false};
            // Example: a stored socialityList of ["group"] gives shows = {false, false, true} and
            // collect = ["GROUP"], as matching ignores case; unknown stored codes are skipped.
            for (int i = 0; i < types.length; i++) {
                boolean flag = false;
                for (int j = 0; j < socialityList.size(); j++) {
                    if (types[i].equalsIgnoreCase(socialityList.get(j))) {
                        flag = true;
                        collect.add(types[i]);
                        break;
                    }
                }
                shows[i] = flag;
            }
            collectSocialityAdapter.setBgVisi(shows);
        }
        collectType.setAdapter(collectSocialityAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_activity:
                back();
                break;
            case R.id.tv_finish_collect_shopping:
                // A positive isRecSocIntegral means points were already given, so only the list is
                // resent with code 0; otherwise code 10086 is sent only when at least one row is
                // chosen, and with nothing chosen a prompt dialog calls back into confirm.
                if (queryLoveBean != null && queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null && queryLoveBean.getData().getUserLikeInfo().getIsRecSocIntegral() > 0) {
                    ToNet.getInstance().updateCollectInfo(this, 0, readyNet(), this);
                } else {//没填写过
                    if (collect.size() > 0) {//填写后
                        ToNet.getInstance().updateCollectInfo(this, 10086, readyNet(), this);
                    } else {//没填写
                        Utils.dialogHint(this, "提示", "亲,填写信息可以获得400积分哦!", "不了", "继续填写", this);
                    }
                }
                break;
        }
    }

    @NonNull
    private CollectInfoBean readyNet() {
        CollectInfoBean collectInfoBean = new CollectInfoBean();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < collect.size(); i++) {
            builder.append(collect.get(i));
            if (i != collect.size() - 1) {
                builder.append(",");
            }
        }
        collectInfoBean.socialityList = builder.toString();

        // Each call makes a fresh dialog and overwrites the field; dismissDialog only closes the
        // latest.
        loadingDialogRios = new LoadingDialogRios(this);
        loadingDialogRios.show();
        return collectInfoBean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);
        // Flips the tapped row's cover image, tells the adapter through setBgVisi(position) and
        // rebinds the row with getView so the view stays in step.
        imageView.setVisibility(imageView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        CollectSocialityAdapter adapter = (CollectSocialityAdapter) parent.getAdapter();
        adapter.setBgVisi(position);
        adapter.getView(position, view, parent);
        // The new visibility picks add or remove; remove(Object) takes out only the first equal
        // code.
        if (imageView.getVisibility() == View.VISIBLE) {
            collect.add(types[position]);
        } else {
            collect.remove(types[position]);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        dismissDialog();
        BaseResponse baseResponse = GsonUtils.fromJson(response.get(), BaseResponse.class);
        // Any retcode other than "0" shows the failure toast and leaves the screen open.
        if (baseResponse.getRetcode().equalsIgnoreCase("0")) {
            switch (what) {
                case 0:
                    queryLoveBean.getData().getUserLikeInfo().setSocialityList(collect);
                    // A value of 400 sends the next visit, after back() saves, down the code-0
                    // path in onClick.
                    queryLoveBean.getData().getUserLikeInfo().setIsRecSocIntegral(400);
                    back();
                    break;
                case 10086:
                    if (queryLoveBean != null && queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null) {
                        queryLoveBean.getData().getUserLikeInfo().setSocialityList(collect);
                        queryLoveBean.getData().getUserLikeInfo().setIsRecSocIntegral(400);
                    }
                    // Stored now so the record is saved before the popup; back() stores it again
                    // when the popup closes.
                    Utils.saveObject(this, GsonUtils.toJson(queryLoveBean), "collects_net_lc_info");
                    GivePointPopupwindow givePointPopupwindow = new GivePointPopupwindow(this, R.mipmap.point400_bg);
                    // Dismissing the popup calls onDismiss, which finishes through back().
                    givePointPopupwindow.setOnDismissListener(this);
                    givePointPopupwindow.show(getWindow().getDecorView());
                    break;
            }
        } else {
            ToastUtil.showToast(this, "保存失败，请检查你的网络是否正常！");
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        dismissDialog();
        // Only the two request codes this activity sends show the toast; any other code just
        // closes the dialog.
        switch (what) {
            case 0:
            case 10086:
                ToastUtil.showToast(this, "保存失败，请检查你的网络是否正常！");
                break;
        }
    }

    @Override
    public void confirm(DialogHint dialog, int click) {
        // Click value 1 exits through back(); other values close the dialog and keep the selection
        // screen.
        if (click == 1) {
            back();
        } else {
            dialog.dismiss();
        }
    }

    private void dismissDialog() {
        // Checks for a missing or already closed dialog, since a failure can arrive after readyNet
        // or not at all.
        if (loadingDialogRios != null && loadingDialogRios.isShowing()) {
            loadingDialogRios.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Saves the full record under the key read in onCreate, then returns result code 5 with no
        // data.
        Utils.saveObject(this, GsonUtils.toJson(queryLoveBean), "collects_net_lc_info");
        setResult(5, null);
        finish();
    }

    @Override
    public void onDismiss() {
        back();
    }

}
