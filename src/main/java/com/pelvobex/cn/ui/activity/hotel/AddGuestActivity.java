/*
 * Lets the user add a new hotel guest or edit a saved one by entering a Chinese and an English
 * surname and given name. The intent extra recId picks the mode: 0 creates a blank traveller, and
 * any other value loads the saved traveller from the user service into the fields. When a Chinese
 * name field loses focus, the service is asked for an English rendering, which is written into the
 * matching English field. The confirm button validates the four fields, copies them into the
 * shared traveller object and saves it. On success it patches the matching entry in the singleton
 * hotel customer list and closes the screen.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.OneValueModel;
import com.pelvobex.cn.model.UserModel.ComTravellerModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.widget.DialogMessage;

import java.util.Iterator;

import org.json.JSONObject;

public class AddGuestActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_cl_name)
    EditText etClName;
    @BindView(R.id.et_cf_name)
    EditText etCfName;
    @BindView(R.id.et_el_name)
    EditText etElName;
    @BindView(R.id.et_ef_name)
    EditText etEfName;
    @BindView(R.id.tv_confirm_add_tourist)
    TextView tvConfirmAddTourist;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_name_rule)
    ImageView ivNameRule;

    /**
     * Runs every remote call on this screen; it is created in onCreate before any listener or
     * query can use it.
     */
    private IUserBiz userBiz;
    /**
     * A value of 0 means adding a new guest; any other value is the id of the saved traveller to
     * load and edit.
     */
    private int recId;
    /**
     * Object being edited; in add mode it is set at once, but in edit mode it stays null until the
     * query returns, and the confirm handler writes the field text into it before saving.
     */
    private VoComTraveller traveller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guest);
        ButterKnife.bind(this);
        userBiz = new UserBizImpl(this);
        // A missing extra also gives 0, so the screen then opens in add mode.
        recId = getIntent().getIntExtra("recId", 0);
        if(recId == 0) {
            traveller = new VoComTraveller();
            // New guests start with the "+86" area code, which is sent along with the save.
            traveller.setAreaCode("+86");
            InitViewByData(traveller);
            tvTitle.setText("添加入住人");
        } else {
            tvTitle.setText("编辑入住人");
            // The fields stay empty until the asynchronous load fills them.
            queryComTraveller();
        }

        // 监听输入框失去焦点事件
        etCfName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A lookup runs only when focus is lost, the surname is not empty and it differs
                // from the loaded traveller's surname, so tabbing past an unchanged loaded name
                // does not overwrite the English surname; in add mode the surname is unset, so any
                // non-empty entry triggers it.
                if( !hasFocus &&
                        !TextUtils.isEmpty( etCfName.getText().toString()) &&
                        (traveller == null || !etCfName.getText().toString().equals( traveller.getCnSurname()))) {
                    userBiz.queryEnglishLanguage(etCfName.getText().toString().trim(), new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            // The lookup result arrives as the second callback argument, and only
                            // a non-empty value replaces the English field, so an empty answer
                            // keeps what the user typed.
                            OneValueModel model = (OneValueModel) obj[1];
                            if(model != null && !TextUtils.isEmpty(model.getData().getData())) {
                                etEfName.setText(model.getData().getData());
                            }
                        }

                        // On failure the English field is left as it was and no message is shown.
                        @Override
                        public void onFailed(int resultCode, String message) {

                        }
                    });
                }
            }
        });

        // 监听输入框失去焦点事件
        etClName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the surname listener, but compared with the loaded given name and
                // filling the English given name.
                if( !hasFocus &&
                        !TextUtils.isEmpty( etClName.getText().toString()) &&
                        (traveller == null || !etClName.getText().toString().equals( traveller.getCnName()))) {
                    userBiz.queryEnglishLanguage(etClName.getText().toString().trim(), new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            OneValueModel model = (OneValueModel) obj[1];
                            if(model != null && !TextUtils.isEmpty(model.getData().getData())) {
                                etElName.setText(model.getData().getData());
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 展示数据
     * @param traveller
     */
    private void InitViewByData(VoComTraveller traveller) {
        if(traveller == null) {
            return;
        }

        if( traveller != null) {
            // Each field is set only from a non-empty value, so a blank value leaves whatever text
            // the field already holds.
            if(!TextUtils.isEmpty(traveller.getCnSurname())) {
                etCfName.setText(traveller.getCnSurname());
            }
            if(!TextUtils.isEmpty(traveller.getCnName())) {
                etClName.setText(traveller.getCnName());
            }
            if(!TextUtils.isEmpty(traveller.getEnSurname())) {
                etEfName.setText(traveller.getEnSurname());
            }
            if(!TextUtils.isEmpty(traveller.getEnName())) {
                etElName.setText(traveller.getEnName());
            }
        }
    }

    /**
     * 查询常用入住人信息
     */
    private void queryComTraveller() {
        // The loading dialog is dismissed on both the success and the failure path.
        showLoadingDialog();
        userBiz.queryComTraveller(recId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                try {
                    // The first callback argument is JSON text whose "data" string is parsed again
                    // by Gson into ComTravellerModel, whose own data is the traveller.
                    JSONObject jsobj = new JSONObject((String)obj[0]);
                    String str = jsobj.getString("data");
                    ComTravellerModel model = GsonUtils.fromJson(str, ComTravellerModel.class);
                    if (model != null) {
                        traveller = model.getData();
                        InitViewByData(traveller);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 保存或者修改入住人信息
     * @param traveller 入住人实体
     */
    private void saveOrUpdateComTraveller(final VoComTraveller traveller) {
        showLoadingDialog();
        // An empty sex is sent as null rather than as an empty string.
        if(TextUtils.isEmpty(traveller.getSex())) {
            traveller.setSex(null);
        }
        userBiz.saveOrUpdateComTraveller( traveller, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The shared list is patched only when it has entries and the saved traveller has
                // a recId; otherwise it is left untouched.
                if( !SingleHotelModel.getInstance().getHotelCustomerList().isEmpty() && traveller.getRecId() != null) {
                    Iterator<HotelCustomer> iterator = SingleHotelModel.getInstance().getHotelCustomerList().iterator();
                    while (iterator.hasNext()) {
                        HotelCustomer customer = iterator.next();
                        if (customer.getRecId() == traveller.getRecId().intValue()) {
                            // The old entry is removed and a rebuilt one is appended, and the
                            // break right after is required because the iterator must not keep
                            // walking a list that has just changed.
                            SingleHotelModel.getInstance().getHotelCustomerList().remove(customer);
                            HotelCustomer newCustomer = new HotelCustomer();
                            // The display name is the Chinese surname plus given name when both
                            // exist, e.g. "王" + "小明" gives "王小明"; otherwise it is the English
                            // surname followed directly by the English given name.
                            if(!TextUtils.isEmpty(traveller.getCnSurname()) && !TextUtils.isEmpty(traveller.getCnName())) {
                                newCustomer.setCustomerName(traveller.getCnSurname() + traveller.getCnName());
                            } else {
                                newCustomer.setCustomerName(traveller.getEnSurname() + traveller.getEnName());
                            }
                            newCustomer.setMobile(traveller.getMobile());
                            newCustomer.setRecId(traveller.getRecId());
                            SingleHotelModel.getInstance().getHotelCustomerList().add(newCustomer);
                            break;
                        }
                    }
                }
                // The screen closes only on success; on failure the server message is shown and
                // the user stays on the screen to retry.
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    @OnClick({R.id.ib_back, R.id.tv_confirm_add_tourist, R.id.iv_name_rule, 2131689674})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back://返回上一个页面
                finish();
                break;
            case R.id.tv_confirm_add_tourist:
                // The checks run in order, and the first failing one shows its message and breaks
                // out before any save; at least one of the four fields must be filled.
                if( TextUtils.isEmpty(etCfName.getText().toString()) &&
                        TextUtils.isEmpty(etClName.getText().toString()) &&
                        TextUtils.isEmpty(etEfName.getText().toString() ) &&
                        TextUtils.isEmpty(etElName.getText().toString())) {
                    showToast("请至少输入一种姓名");
                    break;
                }
                // A Chinese surname without a Chinese given name is rejected.
                if( !TextUtils.isEmpty( etCfName.getText().toString()) &&
                        TextUtils.isEmpty( etClName.getText().toString())) {
                    showToast("请输入中文名");
                    break;
                }

                // A Chinese given name requires a Chinese surname, and that surname must consist
                // only of Chinese characters.
                if( !TextUtils.isEmpty( etClName.getText().toString())) {
                    if( TextUtils.isEmpty( etCfName.getText().toString())) {
                        showToast("请输入中文姓");
                        break;
                    } else {
                        // The whole string must match characters in U+4E00–U+9FA5, so "李" passes
                        // while "Li" or "李a" fails.
                        String regx = "[\\u4e00-\\u9fa5]+";    //判断中文姓是否全为汉字
                        if( !etCfName.getText().toString().matches( regx)) {
                            showToast("中文名称第一个汉字不可用拼音替代");
                            break;
                        }
                    }
                }

                // The English surname and given name must be entered as a pair; this check and the
                // next reject either one on its own.
                if( !TextUtils.isEmpty( etEfName.getText().toString()) &&
                        TextUtils.isEmpty( etElName.getText().toString())) {
                    showToast("请输入英文名");
                    break;
                }

                if( !TextUtils.isEmpty( etElName.getText().toString()) &&
                        TextUtils.isEmpty( etEfName.getText().toString())) {
                    showToast("请输入英文姓");
                    break;
                }

                if( !TextUtils.isEmpty( etEfName.getText().toString()) &&
                        !TextUtils.isEmpty( etElName.getText().toString())) {
                    // The combined English length is capped at 26; for example, a 20-letter
                    // surname with a 7-letter given name gives 27, which shows the dialog and
                    // skips the save.
                    if( etEfName.getText().toString().length() + etElName.getText().toString().length() > 26) {
                        ShowOneButtonNormalDialog("提示", "英文姓+英文名总长度不能超过26个字符，如Alejandro GomezMonteverde  可缩写为英文姓 Monteverde  英文名为  A  G", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    }
                }

                // A null traveller means the edit-mode load has not succeeded, so the load is
                // issued again and the user must press confirm once it has finished.
                if (traveller == null) {
                    queryComTraveller();
                    break;
                }
                // The field text is written into traveller before the Chinese length check, so a
                // failed check leaves the object holding the new text while nothing is sent.
                traveller.setCnSurname(etCfName.getText().toString());
                traveller.setCnName(etClName.getText().toString());
                traveller.setEnSurname(etEfName.getText().toString());
                traveller.setEnName(etElName.getText().toString());
                if(!TextUtils.isEmpty(traveller.getCnSurname()) && !TextUtils.isEmpty(traveller.getCnName())) {
                    // The concatenated Chinese name may hold at most 30 characters, e.g. a
                    // 2-character surname with a 29-character given name gives 31 and is rejected.
                    if((traveller.getCnSurname() + traveller.getCnName()).length() > 30) {
                        showToast("中文姓名不可超过30个汉字");
                        break;
                    }
                }
                // Empty parts become null, so the service receives absent values instead of empty
                // strings.
                if(TextUtils.isEmpty(traveller.getCnName()))
                    traveller.setCnName(null);
                if(TextUtils.isEmpty(traveller.getCnSurname()))
                    traveller.setCnSurname(null);
                if(TextUtils.isEmpty(traveller.getEnSurname()))
                    traveller.setEnSurname(null);
                if(TextUtils.isEmpty(traveller.getEnName()))
                    traveller.setEnName(null);
                saveOrUpdateComTraveller(traveller);
                break;
            case R.id.iv_name_rule://姓名填写规则
                // Shows a dialog with the name-entry rules, taken from the nameExplain string
                // resource and given a fixed title.
                DialogMessage dialogMessage = new DialogMessage();
                Bundle bundle = new Bundle();
                bundle.putString("title", "姓名填写与说明");
                bundle.putString("content", getResources().getString(R.string.nameExplain));
                dialogMessage.setArguments( bundle);
                dialogMessage.show(getFragmentManager(), "DialogMessage");
                break;
        }
    }
}
