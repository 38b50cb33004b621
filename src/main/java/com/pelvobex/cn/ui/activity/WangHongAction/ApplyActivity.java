/*
 * Runs a sign-up form for one of two anchor types, chosen by the launching intent's "type" extra.
 * It collects three uploaded photos, a name, a declaration, a mobile number and one of five
 * promoted cities into a single shared LiveAnchorVo. onCreate loads the city list through IUserBiz
 * and labels the five city views in region order. Taps on those views record the city code and
 * restyle the row through chooseCity, and each photo view goes through PickPhoto, which uploads
 * the chosen image and stores the returned URL in vo. The apply button checks vo field by field,
 * submits it, and hands the new anchor id back to the caller as the activity result.
 */
package com.pelvobex.cn.ui.activity.WangHongAction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.UserModel.PromoteCityModel;
import com.pelvobex.cn.model.UserModel.SaveLiveAnchorModel;
import com.pelvobex.cn.model.UserModel.UpdatePicModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.user.LiveAnchorVo;
import com.pelvobex.cn.model.entity.user.PromoteCity;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.cn.utils.UrlMMConstants;
import com.jalredex.chat.widget.DialogCamera;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyActivity extends FragmentActivity implements View.OnClickListener {


    private ImageView ivZhuTu, ivFuTu1, ivFuTu2, ivCheckBox, ivTishi;
    private DialogCamera mDialogCamera;
    private TextView tvGZ, tvSH, tvBJ, tvSZ, tvHZ, tvBaoMinXZ, tvXy, tvTitle;
    private ImageButton btBack;
    private EditText etName, etWord, etPhone;
    /**
     * Mirrors the checkbox image toggled in onClick; submission is refused while it is false.
     */
    private boolean isAgree = true;

    private Button btApply;
    private IUserBiz userBiz;
    private LoadingDialog loadingDialog;

    /**
     * Built up across the whole screen: city code on load or city tap, picture URLs after each
     * upload, and the text fields and user data only when apply is pressed. Values persist between
     * failed apply attempts, so photos need not be re-uploaded.
     */
    private LiveAnchorVo vo = new LiveAnchorVo();

    private int type = 0; // 0 最佳旅伴，1 IO女神

    /**
     * Empty until the city request succeeds, then replaced by the server list sorted by region id;
     * the five city views index into it by position 0 to 4.
     */
    private List<PromoteCity> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply);

        ivZhuTu = (ImageView) findViewById(R.id.iv_zhutu);
        ivZhuTu.setOnClickListener(this);

        ivFuTu1 = (ImageView) findViewById(R.id.iv_futu_1);
        ivFuTu1.setOnClickListener(this);

        ivFuTu2 = (ImageView) findViewById(R.id.iv_futu_2);
        ivFuTu2.setOnClickListener(this);

        tvGZ = (TextView) findViewById(R.id.tv_guangzhou);
        tvGZ.setOnClickListener(this);

        tvSH = (TextView) findViewById(R.id.tv_shanghai);
        tvSH.setOnClickListener(this);

        tvBJ = (TextView) findViewById(R.id.tv_beijing);
        tvBJ.setOnClickListener(this);

        tvSZ = (TextView) findViewById(R.id.tv_shenzhen);
        tvSZ.setOnClickListener(this);

        tvHZ = (TextView) findViewById(R.id.tv_hangzhou);
        tvHZ.setOnClickListener(this);


        ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        ivCheckBox.setOnClickListener(this);

        userBiz = new UserBizImpl(ApplyActivity.this);

        loadingDialog = new LoadingDialog(ApplyActivity.this);

        btApply = (Button) findViewById(R.id.bt_apply_wh);
        btApply.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_name_wh);
        etWord = (EditText) findViewById(R.id.et_word_wh);
        etPhone = (EditText) findViewById(R.id.et_phone_wh);

        // Defaults to 0 when the extra is absent; any value other than 0 or 1 matches no case, so
        // the title, hint and tip image stay as the layout defines them.
        type = getIntent().getIntExtra("type", 0);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTishi = (ImageView) findViewById(R.id.iv_tishi);
        switch (type) {
            case 0:
                ivTishi.setImageResource(R.mipmap.banlvtishi);
                tvTitle.setText("最佳旅伴报名");
                etWord.setHint("请输入您的旅伴宣言");
                break;
            case 1:
                tvTitle.setText("IO女神报名");
                ivTishi.setImageResource(R.mipmap.nvshentishi);
                etWord.setHint("请输入您的女神宣言");
                break;
        }

        btBack = (ImageButton) findViewById(R.id.ib_back);
        btBack.setOnClickListener(this);

        tvBaoMinXZ = (TextView) findViewById(R.id.tv_baominxuzhi);
        tvBaoMinXZ.setOnClickListener(this);

        tvXy = (TextView) findViewById(R.id.tv_yonghuxieyi);
        tvXy.setOnClickListener(this);

        // The dialog stays up until the city request reports success or failure, and both paths
        // dismiss it.
        showLoadingDialog();
        userBiz.getAllPromoteCity(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The parsed model arrives as the second callback argument; a null model or null
                // data leaves cityList empty and the city views untouched.
                PromoteCityModel model = (PromoteCityModel) obj[1];
                if (model != null && model.getData() != null) {
                    cityList = model.getData().getCityList();
                    if (!cityList.isEmpty()) {
                        // Sorting by region id fixes which city lands in which view, so the view
                        // ids do not decide the label; each view shows whatever name sorts into
                        // its position.
                        Collections.sort(cityList, new CityComparator());

                        // The five views are filled only when exactly five cities come back; with
                        // any other count they keep their layout text and visibility and vo gets
                        // no city here.
                        if (cityList.size() == 5) {
                            // Preselects the first sorted city as the default, but chooseCity is
                            // not called, so the highlight is whatever the layout sets.
                            vo.setCity(cityList.get(0).getCityCode());

                            tvGZ.setText(cityList.get(0).getCityName());
                            tvGZ.setVisibility(View.VISIBLE);

                            tvSH.setText(cityList.get(1).getCityName());
                            tvSH.setVisibility(View.VISIBLE);

                            tvBJ.setText(cityList.get(2).getCityName());
                            tvBJ.setVisibility(View.VISIBLE);

                            tvSZ.setText(cityList.get(3).getCityName());
                            tvSZ.setVisibility(View.VISIBLE);

                            tvHZ.setText(cityList.get(4).getCityName());
                            tvHZ.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_baominxuzhi://报名须知
                startActivity(new Intent(ApplyActivity.this, WebViewActivity.class)
                        .putExtra("url", Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/anchorActivity/needToKnow.html"));
                break;
            case R.id.iv_zhutu://主图
                PickPhoto(ivZhuTu, 1);
                break;
            case R.id.iv_futu_1://副图
                PickPhoto(ivFuTu1, 2);
                break;
            case R.id.iv_futu_2://副图
                PickPhoto(ivFuTu2, 3);
                break;
            case R.id.tv_guangzhou:
                chooseCity(1);
                // Each city view maps to one list position: chooseCity takes the 1-based slot and
                // the code comes from index slot minus one, e.g. the fourth view uses
                // chooseCity(4) and cityList.get(3).
                vo.setCity(cityList.get(0).getCityCode());
                break;
            case R.id.tv_shanghai:
                chooseCity(2);
                vo.setCity(cityList.get(1).getCityCode());
                break;
            case R.id.tv_beijing:
                chooseCity(3);
                vo.setCity(cityList.get(2).getCityCode());
                break;
            case R.id.tv_shenzhen:
                chooseCity(4);
                vo.setCity(cityList.get(3).getCityCode());
                break;
            case R.id.tv_hangzhou:
                chooseCity(5);
                vo.setCity(cityList.get(4).getCityCode());
                break;
            case R.id.iv_checkbox://是否同意用户协议
                // Flips both the flag and the checkbox image together so the picture always
                // matches what apply will check.
                if (isAgree) {
                    ivCheckBox.setImageResource(R.mipmap.checkbox_unselect_wh);
                    isAgree = false;
                } else {
                    ivCheckBox.setImageResource(R.mipmap.checkbox_select_wh);
                    isAgree = true;
                }
                break;
            case R.id.tv_yonghuxieyi://用户协议
                startActivity(new Intent(ApplyActivity.this, WebViewActivity.class)
                        .putExtra("url", Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/anchorActivity/memberLicense.html"));
                break;
            case R.id.bt_apply_wh:
                if (!isAgree) {
                    showToast("请阅读请同意用户服务协议");
                    return;
                }
                // With no logged-in user, apply opens the login screen and leaves the form as it
                // is; pressing apply again after login continues from here.
                if (PelvoBexApplication.getUser_2() == null) {
                    startActivity(new Intent(ApplyActivity.this, LoginRegisterActivity.class));
                    return;
                }
                // vo is filled from the inputs before any check runs, so the checks below read the
                // values just typed and not stale ones.
                vo.setUserId(Integer.valueOf(PelvoBexApplication.getUser_2().getUserId()));
                vo.setAnchorType(type);
                vo.setName(etName.getText().toString());
                vo.setDeclaration(etWord.getText().toString());
                vo.setMobile(etPhone.getText().toString());
                vo.setIsEnter(0);

                // Checks run in a fixed order (main photo, photo 1, photo 2, name, declaration,
                // mobile) and only the first failure is shown as a toast before returning.
                if (TextUtils.isEmpty(vo.getMainPic())) {
                    showToast("请添加主图");
                    return;
                }

                if (TextUtils.isEmpty(vo.getExtraPic1())) {
                    showToast("请添加副图1");
                    return;
                }

                if (TextUtils.isEmpty(vo.getExtraPic2())) {
                    showToast("请添加副图2");
                    return;
                }
                if (TextUtils.isEmpty(vo.getName())) {
                    showToast("请输入您的姓名");
                    return;
                }
                // Accepts only Latin letters and characters in the CJK range U+4E00 to U+9FA5;
                // digits, spaces and punctuation fail, so "Ann Lee" is rejected while "AnnLee"
                // passes.
                String regx = "^[a-zA-Z\u4e00-\u9fa5]+$";
                if (!vo.getName().matches(regx)) {
                    showToast("您的输入的姓名包含特殊字符，请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(vo.getDeclaration())) {
                    showToast("请输入您的宣言");
                    return;
                }
                // Same rule as the name plus the digits 0 to 9, so "Top1" passes but "Top 1!"
                // fails on the space and the exclamation mark.
                regx = "^[0-9a-zA-Z\u4e00-\u9fa5]+$";
                if (!vo.getDeclaration().matches(regx)) {
                    showToast("您的输入的宣言包含特殊字符，请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(vo.getMobile())) {
                    showToast("请输入您的联系方式");
                    return;
                }
                // String.matches needs the whole string to match, so this means exactly 11 digits
                // starting with 1 then 3, 5 or 8: "13812345678" passes, while "14812345678" and
                // "1381234567" fail.
                String telRegex = "[1][358]\\d{9}";
                if (!vo.getMobile().matches(telRegex)) {
                    showToast("请输入正确的联系方式");
                    return;
                }
                showLoadingDialog();
                // Only reached once every check has passed; the loading dialog covers the request
                // until a result comes back.
                userBiz.saveLiveAnchor(vo, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        SaveLiveAnchorModel model = (SaveLiveAnchorModel) obj[1];
                        if (model != null) {
                            showToast("报名成功!");
                            dismissLoadingDialog();
                            Intent reIntent = new Intent();
                            // The caller gets the server-assigned anchor id under the "id" extra
                            // together with RESULT_OK before the screen closes.
                            reIntent.putExtra("id", model.getData().getAnchorId());
                            setResult(RESULT_OK, reIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });
                break;
        }
    }


    /**
     * Opens the camera or gallery dialog for one photo slot and uploads the picked file. The type
     * parameter here is the slot (1 main, 2 first extra, 3 second extra) and shadows the
     * anchor-type field inside this method.
     */
    private void PickPhoto(final ImageView imageView, final int type) {
        if (PelvoBexApplication.getUser_2() == null) {
            startActivity(new Intent(ApplyActivity.this, LoginRegisterActivity.class));
        } else {
            // A fresh dialog replaces mDialogCamera on every tap, so onActivityResult always
            // forwards to the dialog opened most recently.
            mDialogCamera = new DialogCamera();

            DialogCamera.callParent = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("count", 1);
            bundle.putBoolean("type", true);
            mDialogCamera.setArguments(bundle);
            mDialogCamera.setCallBack(new DialogCamera.CallBack() {
                @Override
                public void callback(ArrayList<String> paths) {
                    PelvoBexLog.d("paths:" + paths);
                    mDialogCamera.dismiss();
                    // An empty selection just closes the dialog, so the slot keeps any URL it
                    // already had.
                    if (paths.size() > 0) {
                        String path = paths.get(0);
                        showLoadingDialog();

                        // The upload form carries the current user id under "uuid"; the login
                        // check above makes getUser_2 non-null when this is reached.
                        Map<String, String> map = new HashMap<>();
                        map.put("uuid", PelvoBexApplication.getUser_2().getUserId());
                        HttpManager.getInstance(ApplyActivity.this).xUitlsUpLoad(true,
                                UrlMMConstants.getUplodePic(),
                                path,
                                map,
                                new OnGetDataListener() {
                                    @Override
                                    public void onSuccess(Object... result) {
                                        dismissLoadingDialog();
                                        PelvoBexLog.d("path ----> " + path);
                                        // The parsed upload response is the second callback
                                        // argument, and its picture URL both fills the vo field
                                        // for the slot and is loaded by Picasso into the view that
                                        // was tapped.
                                        UpdatePicModel model = (UpdatePicModel) result[1];
                                        // Uses the slot parameter captured from PickPhoto, not the
                                        // activity's anchor type; any value besides 1 to 3 stores
                                        // nothing.
                                        switch (type) {
                                            case 1:
                                                vo.setMainPic(model.getData().getPicUrl());
                                                Picasso.with(ApplyActivity.this).load(model.getData().getPicUrl()).into(imageView);
                                                break;
                                            case 2:
                                                vo.setExtraPic1(model.getData().getPicUrl());
                                                Picasso.with(ApplyActivity.this).load(model.getData().getPicUrl()).into(imageView);
                                                break;
                                            case 3:
                                                vo.setExtraPic2(model.getData().getPicUrl());
                                                Picasso.with(ApplyActivity.this).load(model.getData().getPicUrl()).into(imageView);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFail(int resultCode, String errorMessage) {
                                        dismissLoadingDialog();
                                        PelvoBexLog.d(errorMessage);
                                        showToast("上传失败,请重试");
                                    }
                                },
                                new UpdatePicModel());
                    }
                }
            });
            mDialogCamera.show(getSupportFragmentManager(), "ApplyActivity");

        }
    }

    /**
     * Results with a code other than RESULT_OK are dropped here and never reach the dialog, and
     * nothing is forwarded before any photo view has been tapped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PelvoBexLog.d("camera 3:" + requestCode);
        if (resultCode == RESULT_OK) {
            if (mDialogCamera != null) {
                mDialogCamera.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Highlights one of the five city views by its 1-based slot: the chosen one gets the outline
     * drawable with white text and the other four get the solid drawable with black text. A slot
     * outside 1 to 5 changes nothing.
     */
    private void chooseCity(int city) {
        switch (city) {
            case 1:
                tvGZ.setBackgroundResource(R.drawable.deep_blue_shape_10_corners);
                tvSH.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvBJ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvHZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvGZ.setTextColor(getResources().getColor(R.color.white));
                tvSH.setTextColor(getResources().getColor(R.color.black));
                tvBJ.setTextColor(getResources().getColor(R.color.black));
                tvSZ.setTextColor(getResources().getColor(R.color.black));
                tvHZ.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                tvGZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSH.setBackgroundResource(R.drawable.deep_blue_shape_10_corners);
                tvBJ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvHZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvGZ.setTextColor(getResources().getColor(R.color.black));
                tvSH.setTextColor(getResources().getColor(R.color.white));
                tvBJ.setTextColor(getResources().getColor(R.color.black));
                tvSZ.setTextColor(getResources().getColor(R.color.black));
                tvHZ.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                tvGZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSH.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvBJ.setBackgroundResource(R.drawable.deep_blue_shape_10_corners);
                tvSZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvHZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvGZ.setTextColor(getResources().getColor(R.color.black));
                tvSH.setTextColor(getResources().getColor(R.color.black));
                tvBJ.setTextColor(getResources().getColor(R.color.white));
                tvSZ.setTextColor(getResources().getColor(R.color.black));
                tvHZ.setTextColor(getResources().getColor(R.color.black));
                break;
            case 4:
                tvGZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSH.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvBJ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSZ.setBackgroundResource(R.drawable.deep_blue_shape_10_corners);
                tvHZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvGZ.setTextColor(getResources().getColor(R.color.black));
                tvSH.setTextColor(getResources().getColor(R.color.black));
                tvBJ.setTextColor(getResources().getColor(R.color.black));
                tvSZ.setTextColor(getResources().getColor(R.color.white));
                tvHZ.setTextColor(getResources().getColor(R.color.black));
                break;
            case 5:
                tvGZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSH.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvBJ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvSZ.setBackgroundResource(R.drawable.deep_blue_solid_shape_10_corners);
                tvHZ.setBackgroundResource(R.drawable.deep_blue_shape_10_corners);
                tvGZ.setTextColor(getResources().getColor(R.color.black));
                tvSH.setTextColor(getResources().getColor(R.color.black));
                tvBJ.setTextColor(getResources().getColor(R.color.black));
                tvSZ.setTextColor(getResources().getColor(R.color.black));
                tvHZ.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }


    /**
     * The isShowing checks make repeated show or dismiss calls harmless, but there is no count, so
     * one dismiss closes the dialog even if two requests started it.
     */
    public void showLoadingDialog() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Changes the title only while the dialog is visible; a call made before showing it is lost.
     */
    public void setLoadingText(String msg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.setTitle(msg);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(ApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Orders cities by ascending region id, which fixes their positions in the five city views.
     */
    private class CityComparator implements Comparator<PromoteCity> {

        @Override
        public int compare(PromoteCity city1, PromoteCity city2) {
            // Returns 1, 0 or -1 from a plain comparison, so region ids 3, 1, 2 sort to 1, 2, 3,
            // and Collections.sort keeps the server order for equal ids.
            return city1.getRegionId()>city2.getRegionId()?1:(city1.getRegionId()==city2.getRegionId()?0:-1);
        }
    }
}
