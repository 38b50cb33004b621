/*
 * Collects the contact person and the tourist list for a route order, then submits them through a
 * chain of remote calls. Shared booking state lives in the LineDataModel singleton. onCreate trims
 * or pads its adult and child lists to the required counts, the contact-field watchers write into
 * its linkman, and setNum reads its customer list. Pressing next runs saveCustomerInfo, which
 * validates locally and saves the customers. It then either submits a bargain order directly or
 * saves the chosen products and submits an intelligent order. A successful order opens
 * OrderInfoActivity and closes this screen, and the loading dialog opened before the first save
 * stays up until the chain ends.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.ConfirmOrderProductModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineModel.IsHavePlaneModel;
import com.pelvobex.cn.model.OrderIdModel;
import com.pelvobex.cn.model.PayOrderIdModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoOrderItem;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.model.entity.line.VoRouteCustomerNoID;
import com.pelvobex.cn.model.entity.order.OpCheckResult;
import com.pelvobex.cn.model.entity.order.OpCustomer;
import com.pelvobex.cn.model.entity.order.OpIntell;
import com.pelvobex.cn.model.entity.order.OpLinkman2;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.adapter.TouristAdapter;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.DataUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's setLinkManListener so a tourist row can fill the contact fields through
 * OnSetLinkMan. It is also the click listener for the add, next and back views.
 */
public class WriteTouristInformationActivity extends BaseActivity implements TouristAdapter.setLinkManListener
{

    private MyListView lvTourist;
    private IVoLineBaseBiz lineBaseBiz;
    private IPayBiz payBiz;
    private LinearLayout llAddTourits, llEditTourits;
    private TextView tvLineName, tvStartDate, tvEndDate, tvAdultNum, tvChildNum, tvTouristNum;
    private ImageView ivAddTourits;
    private TouristAdapter touristAdapter;
    /**
     * Scroll container that EditScroller scrolls to its bottom when a contact name field is
     * clicked or gains focus.
     */
    private ScrollView mScrollView;
    //联系人布局
    private LinearLayout llLinkManHander, llLinkManContent;
    private EditText etLinkManFirstName, etLinkManSecondName, phoneNum, email;
    private TextView phoneZoom;
    private ImageView upAndDown;
    /**
     * Request body rebuilt from scratch by both order-submission methods; the field only keeps the
     * one built most recently.
     */
    private OpIntell opIntell;
    /**
     * Birthdays of the tourists marked isAdult 0, refilled on every validation pass in
     * saveCustomerInfo and read afterwards by isChange.
     */
    private ArrayList<String> childBirth;

    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read from the launching intent; when true, back only closes this screen instead of reopening
     * ConfirmOrderActivity.
     */
    private boolean isFromBargain = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_tourist_information);
        title = (TextView) findViewById(R.id.tv_title);
        mScrollView = (ScrollView) findViewById(R.id.title_write_tourist_scrollview);


        title.setText("填写游客信息");

        //设置线路名称
        tvLineName = (TextView) findViewById(R.id.tv_line_name_write_tourist_info);
        // Prefers the line name from the order-confirm data and falls back to the name stored on
        // the singleton when that one is null or empty.
        if (TextUtils.isEmpty(LineDataModel.getInstance().getOrderConfirmModel().getData().getLineName()))
        {
            tvLineName.setText(LineDataModel.getInstance().getLineName());
        } else
        {
            tvLineName.setText(LineDataModel.getInstance().getOrderConfirmModel().getData().getLineName());
        }

        //开始时间
        tvStartDate = (TextView) findViewById(R.id.tv_start_date_write_tourist_info);
        // Start and end dates are shown exactly as stored in the requirement, without
        // reformatting.
        tvStartDate.setText(LineDataModel.getInstance().getVoLineBaseRequire().getStartDate());
        //结束时间
        tvEndDate = (TextView) findViewById(R.id.tv_end_date_write_tourist_info);
        tvEndDate.setText(LineDataModel.getInstance().getVoLineBaseRequire().getEndDate());
        //成人人数
        tvAdultNum = (TextView) findViewById(R.id.tv_adult_num_write_tourist_info);
        // Builds one label from the required counts and leaves out a part whose count is zero.
        // With 2 adults and 0 children it holds only the adult part, and with 0 and 0 it stays
        // empty.
        String num = "";
        if (LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum() > 0)
        {
            num = num + LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum() + "成人";
        }
        if (LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() > 0)
        {
            num = num + "    " + LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() + "儿童";
        }
        tvAdultNum.setText(num);
        //儿童人数
        tvChildNum = (TextView) findViewById(R.id.tv_children_num_write_tourist_info);
        // The child count is also shown on its own as a plain number, zero included.
        tvChildNum.setText(LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() + "");
        //游客人数
        tvTouristNum = (TextView) findViewById(R.id.tv_tourist_num);

        lineBaseBiz = new VoLineBaseImpl(this);
        ivAddTourits = (ImageView) findViewById(R.id.iv_add_tourist);
        ivAddTourits.setOnClickListener(this);
        llAddTourits = (LinearLayout) findViewById(R.id.ll_add_tourist);
        llAddTourits.setOnClickListener(this);
        llEditTourits = (LinearLayout) findViewById(R.id.ll_edit_tourist);

        payBiz = new PayBizImpl(this);
        lvTourist = (MyListView) findViewById(R.id.lv_tourists);
        //设置第一页和第二页人数不相等的时候的处理方法
        if (LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum() > LineDataModel.getInstance().getCurrAdult())
        {
            for (int i = 0; i < LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum() -
                    LineDataModel.getInstance().getCurrAdult(); i++)
            {
                VoRouteCustomer customer = new VoRouteCustomer();
                customer.setIsAdult(1);
                LineDataModel.getInstance().getAdultList().add(customer);
            }
            LineDataModel.getInstance().setCurrAdult(LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum());
        } else if (LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum() < LineDataModel.getInstance().getCurrAdult())
        {
            for (int i = 0; i < LineDataModel.getInstance().getCurrAdult() -
                    LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum(); i++)
            {
                LineDataModel.getInstance().getAdultList().remove(LineDataModel.getInstance().getAdultList().size() - 1);
            }
            LineDataModel.getInstance().setCurrAdult(LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum());
        }
        // Same adjustment for the child list: new entries are marked isAdult 0 and removals are
        // taken from the end.
        if (LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() > LineDataModel.getInstance().getCurrChild())
        {
            for (int i = 0; i < LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() -
                    LineDataModel.getInstance().getCurrChild(); i++)
            {
                VoRouteCustomer customer = new VoRouteCustomer();
                customer.setIsAdult(0);
                LineDataModel.getInstance().getChildList().add(customer);
            }
            LineDataModel.getInstance().setCurrChild(LineDataModel.getInstance().getVoLineBaseRequire().getChildNum());
        } else if (LineDataModel.getInstance().getVoLineBaseRequire().getChildNum() < LineDataModel.getInstance().getCurrChild())
        {
            for (int i = 0; i < LineDataModel.getInstance().getCurrChild() -
                    LineDataModel.getInstance().getVoLineBaseRequire().getChildNum(); i++)
            {
                LineDataModel.getInstance().getChildList().remove(LineDataModel.getInstance().getChildList().size() - 1);
            }
            LineDataModel.getInstance().setCurrChild(LineDataModel.getInstance().getVoLineBaseRequire().getChildNum());
        }
        // touristAdapter must be assigned before setNum runs, because setNum skips all of its work
        // while the adapter is null.
        touristAdapter = new TouristAdapter(this, this);
        lvTourist.setAdapter(touristAdapter);
        next = (Button) findViewById(R.id.bt_next_write_tourist_info);
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        isFromBargain = getIntent().getBooleanExtra("isFromBargain", false);

        // setNum at the end picks the add or edit section for the customer list as it stands now;
        // the plane check may refresh it again when its response arrives.
        initLinkManView();
        checkIshavePlaneOrder();
        setNum();
    }

    /**
     * Asks the server whether the line includes a flight and stores the answer on the singleton,
     * together with whether the flight counts as international.
     */
    private void checkIshavePlaneOrder()
    {
        showLoadingDialog();
        lineBaseBiz.isHavePlane(LineDataModel.getInstance().getLineId(), new OnBizListener()
        {
            @Override
            public void onSuccess(Object... obj)
            {
                dismissLoadingDialog();
                // obj[1] is logged through String.valueOf, so a null response reaches the null check below.
                LogUtils.d("测试", String.valueOf(obj[1]));
                IsHavePlaneModel model = (IsHavePlaneModel) obj[1];
                LogUtils.d("测试", "** model" + model);
                // A null model leaves the stored flags unchanged.
                if (model != null)
                {
                    // When the flight flag differs from the stored one, the already chosen
                    // tourists are cleared and the tourist section is redrawn, so the list is
                    // chosen again under the new flag.
                    if (LineDataModel.getInstance().isHavePlane() != model.getData().isPlane())
                    {
                        LineDataModel.getInstance().getVoRouteCustomerList().clear();
                        setNum();
                    }
                    LineDataModel.getInstance().setHavePlane(model.getData().isPlane());
                    // International is true only when the response value equals 1.
                    LineDataModel.getInstance().setInternationalFlight(model.getData().isInternationalFlight() == 1);
                    // A line marked as containing Taiwan that has a flight is treated as
                    // international, whatever the response value was.
                    if (LineDataModel.getInstance().isContainTaiWan && model.getData().isPlane()){
                        LineDataModel.getInstance().setInternationalFlight(true);
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message)
            {
                // A failure only hides the dialog; the stored flags stay as they were.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Finds the contact views and pre-fills them from the singleton's linkman or the signed-in
     * user. It then attaches watchers that copy every edit, with spaces removed, back into that
     * linkman.
     */
    private void initLinkManView()
    {
        //联系人提示头
        llLinkManHander = (LinearLayout) findViewById(R.id.ll_write_tourist_header_linkman);
        //联系人内容
        llLinkManContent = (LinearLayout) findViewById(R.id.ll_write_tourist_content_linkman);
        //姓
        etLinkManFirstName = (EditText) findViewById(R.id.et_first_name_linkman);
        //名
        etLinkManSecondName = (EditText) findViewById(R.id.et_second_name_linkman);
        // One shared EditScroller handles focus and clicks for both name fields.
        EditScroller editScroller = new EditScroller();
        etLinkManFirstName.setOnFocusChangeListener(editScroller);
        etLinkManFirstName.setOnClickListener(editScroller);
        etLinkManSecondName.setOnFocusChangeListener(editScroller);
        etLinkManSecondName.setOnClickListener(editScroller);
        Utils.setEmoji3Filter(this, etLinkManFirstName);
        Utils.setEmoji3Filter(this, etLinkManSecondName);
        //区号
        phoneZoom = (TextView) findViewById(R.id.tv_phone_zoom_linkman);
        //手机号
        phoneNum = (EditText) findViewById(R.id.et_phone_num_linkman);
        //邮箱
        email = (EditText) findViewById(R.id.et_email_linkman);
        upAndDown = (ImageView) findViewById(R.id.iv_up_and_down_tourist_info);
        llLinkManHander.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicking the header toggles the contact body between shown and hidden and swaps
                // the arrow icon to match.
                if (llLinkManContent.getVisibility() == View.GONE)
                {
                    llLinkManContent.setVisibility(View.VISIBLE);
                    upAndDown.setImageResource(R.mipmap.gray_up);
                } else
                {
                    llLinkManContent.setVisibility(View.GONE);
                    upAndDown.setImageResource(R.mipmap.gray_down);
                }
            }
        });
        //联系人姓名填写监听
        etLinkManFirstName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Spaces are stripped before storing, so a space-separated name is stored joined
                // while the field itself keeps the spaces.
                String firstName = s.toString().replace(" ", "");
                LineDataModel.getInstance().getVoRouteLinkman().setFamilyName(firstName);
            }
        });
        etLinkManSecondName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String secondName = s.toString().replace(" ", "");
                LineDataModel.getInstance().getVoRouteLinkman().setGevenName(secondName);
            }
        });

        phoneZoom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog opens on the current area code; a chosen code is written to both the
                // label and the linkman.
                GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(WriteTouristInformationActivity.this,
                        LineDataModel.getInstance().getVoRouteLinkman().getAreaCode(),
                        new GlobalCodeDialog.ButtonClickListener()
                        {
                            @Override
                            public void onButtonClick(String globalCode)
                            {
                                // A null code leaves the label, the linkman and the length limit
                                // unchanged.
                                if (globalCode != null)
                                {
                                    phoneZoom.setText(globalCode);
                                    LineDataModel.getInstance().getVoRouteLinkman().setAreaCode(globalCode);
                                    InputFilter[] filters;
                                    // The mobile field is capped at 11 characters for +86 and at
                                    // 15 for any other code. The new filter affects later input,
                                    // not text already in the field.
                                    int maxLength = 15;
                                    if (TextUtils.equals(globalCode, "+86"))
                                    {
                                        maxLength = 11;
                                    }
                                    filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
                                    phoneNum.setFilters(filters);
                                }

                            }
                        });
                globalCodeDialog.show();
            }
        });
        // An empty stored mobile is filled from the signed-in user, or set to empty when there is
        // none. This runs before the watcher below is attached, so the linkman is written
        // directly.
        if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getMobile()))
        {
            if (PelvoBexApplication.getUser_2() != null)
            {
                phoneNum.setText(PelvoBexApplication.getUser_2().getMobile());
                LineDataModel.getInstance().getVoRouteLinkman().setMobile(PelvoBexApplication.getUser_2().getMobile());

            } else
            {
                phoneNum.setText("");
                LineDataModel.getInstance().getVoRouteLinkman().setMobile("");
            }
        } else
        {
            phoneNum.setText(LineDataModel.getInstance().getVoRouteLinkman().getMobile());
        }

        // Each edit overwrites the stored mobile with the space-free text.
        phoneNum.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String mobile = s.toString().replace(" ", "");
                LineDataModel.getInstance().getVoRouteLinkman().setMobile(mobile);
            }
        });
        // Changes to the area-code label, whether from the dialog or from OnSetLinkMan, also reach
        // the linkman through this watcher.
        phoneZoom.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String remoteCode = s.toString().replace(" ", "");
                LineDataModel.getInstance().getVoRouteLinkman().setAreaCode(remoteCode);
            }
        });

        // Email is shown from the linkman when present; saveCustomerInfo does not require it.
        if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getEmail()))
        {
            email.setText("");
        } else
        {
            email.setText(LineDataModel.getInstance().getVoRouteLinkman().getEmail());
        }
        email.addTextChangedListener(new android.text.TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString().replace(" ", "");
                LineDataModel.getInstance().getVoRouteLinkman().setEmail(text);
            }
        });

    }

    /**
     * Runs the checks in a fixed order and shows a toast for the first one that fails: family
     * name, given name, mobile, then tourist counts. Only when all of them pass does it open the
     * loading dialog and start the save chain.
     */
    private void saveCustomerInfo()
    {
        // Both the stored value and the field text are checked. A field holding only spaces fails
        // here because its stored copy is empty.
        if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName()) ||
                TextUtils.isEmpty(etLinkManFirstName.getText().toString()))
        {
            BaseUtils.showToast(this, "请填写联系人姓");
        } else
        {
            // Names may hold only ASCII letters, digits and the CJK characters in the range the
            // pattern lists; a hyphen, apostrophe or any other punctuation fails.
            String regPhone = "^[0-9a-zA-Z\\u4e00-\\u9fa5]+$";
            if (!LineDataModel.getInstance().getVoRouteLinkman().getFamilyName().matches(regPhone))
            {
                showToast("联系人姓不正确");
            } else
            {
                if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getGevenName())
                        || TextUtils.isEmpty(etLinkManSecondName.getText().toString()))
                {
                    BaseUtils.showToast(this, "请填写联系人名");
                } else
                {
                    String regPhone1 = "^[0-9a-zA-Z\\u4e00-\\u9fa5]+$";
                    if (!LineDataModel.getInstance().getVoRouteLinkman().getGevenName().matches(regPhone1))
                    {
                        showToast("联系人名不正确");
                    } else
                    {
                        if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getMobile())
                                || TextUtils.isEmpty(phoneNum.getText().toString()))
                        {
                            BaseUtils.showToast(this, "请填写联系人手机号");
                        } else
                        {
                            // Mobile format is checked by Utils.checkMobile against the stored
                            // area code, not the label text.
                            if (Utils.checkMobile(LineDataModel.getInstance().getVoRouteLinkman().getAreaCode(), LineDataModel.getInstance().getVoRouteLinkman().getMobile()))
                            {
                                //判断游客人数
                                int adult = 0;
                                int child = 0;
                                // isAdult -1 aborts at once with a toast. 0 counts as a child and
                                // records its birthday, 1 counts as an adult, and any other value
                                // is counted in neither.
                                childBirth = new ArrayList<>();
                                for (VoRouteCustomer customer : LineDataModel.getInstance().getVoRouteCustomerList())
                                {
                                    switch (customer.getIsAdult())
                                    {
                                        case -1:
                                            showToast("不可选择婴儿");
                                            return;
                                        case 0:
                                            child++;
                                            childBirth.add(customer.getBirthday());
                                            break;
                                        case 1:
                                            adult++;
                                            break;
                                    }
                                }
                                // Counts must match the required ones exactly, and adults are
                                // checked before children. With 2 adults required, choosing 1 or 3
                                // both stop here, each with its own message.
                                if (adult < LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum())
                                {
                                    showToast("请继续选择成人游客");
                                    return;
                                } else if (adult > LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum())
                                {
                                    showToast("选择成人游客数量过多");
                                    return;
                                } else if (child < LineDataModel.getInstance().getVoLineBaseRequire().getChildNum())
                                {
                                    showToast("请继续选择儿童游客");
                                    return;
                                } else if (child > LineDataModel.getInstance().getVoLineBaseRequire().getChildNum())
                                {
                                    showToast("选择儿童游客数量过多");
                                    return;
                                }

                                // The dialog opened here is dismissed by whichever later step ends
                                // the chain.
                                showLoadingDialog();
                                // Each customer is copied for upload without its own id. Identity
                                // type, code and name are copied only when the type is non-empty.
                                List<VoRouteCustomerNoID> customerNoIDs = new ArrayList<>();
                                for (VoRouteCustomer customer : LineDataModel.getInstance().getVoRouteCustomerList())
                                {
                                    VoRouteCustomerNoID customerNoID = new VoRouteCustomerNoID();
                                    customerNoID.setMobile(customer.getMobile());
                                    customerNoID.setAreaCode(customer.getAreaCode());
                                    customerNoID.setBirthday(customer.getBirthday());
                                    customerNoID.setFirstName(customer.getFirstName());
                                    customerNoID.setIsAdult(customer.getIsAdult());
                                    if (!TextUtils.isEmpty(customer.getIndentifyType()))
                                    {
                                        customerNoID.setIndentifyType(customer.getIndentifyType());
                                        customerNoID.setIndentifyCode(customer.getIndentifyCode());
                                        customerNoID.setIndentifyName(customer.getIndentifyName());
                                    }
                                    customerNoID.setLastName(customer.getLastName());
                                    customerNoID.setIsMale(customer.getIsMale());
                                    customerNoIDs.add(customerNoID);
                                }
                                lineBaseBiz.saveCustomerInfo
                                        (LineDataModel.getInstance().getLineId(), LineDataModel.getInstance().getLineName(),
                                                LineDataModel.getInstance().getVoLineBaseRequire().getStartDate(),
                                                LineDataModel.getInstance().getVoLineBaseRequire().getEndDate(),
                                                LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum(),
                                                LineDataModel.getInstance().getVoLineBaseRequire().getChildNum(),
                                                LineDataModel.getInstance().getVoRouteLinkman(),
                                                customerNoIDs,
                                                new OnBizListener()
                                        {
                                            @Override
                                            public void onSuccess(Object... obj)
                                            {
                                                // isChange uses the birthdays gathered during
                                                // validation above.
                                                if (isChange()){
                                                    showToast("游客中含有旅途中满12周岁的游客，系统会自动购买成人的机票，金额上会有变动，具体请查看订单详情");
                                                }
                                                LineDataModel.getInstance().setVoRouteCustomerList(LineDataModel.getInstance().getVoRouteCustomerList());
                                                //是否讲价
                                                if (LineDataModel.getInstance().isBargain())
                                                {
                                                    saveIntellOrderCustomer();
                                                } else
                                                {

                                                    saveProductList();
                                                }
                                            }

                                            @Override
                                            public void onFailed(int resultCode, String message)
                                            {
                                                showToast("" + message);
                                                dismissLoadingDialog();
                                            }
                                        });
                            } else showToast("联系人手机号不正确");
                        }
                    }
                }
            }
        }

    }
    /**
     * Returns true as soon as one child's birthday meets all three conditions against the trip
     * dates, and false otherwise, including when there are no children. Each value is the output
     * of Utils.getSimpleDateToLong2, and the differences are compared as plain numbers. With start
     * minus birthday 10 and end minus birthday 12 the result is true; with 12 and 13 it is false,
     * because the start difference is not below 12.
     */
    private boolean isChange(){
        boolean isChange = false;
        if (childBirth != null && childBirth.size() > 0){
            long league = Utils.getSimpleDateToLong2(LineDataModel.getInstance().getVoLineBaseRequire().getStartDate());
            long back = Utils.getSimpleDateToLong2(LineDataModel.getInstance().getVoLineBaseRequire().getEndDate());
            for (int i = 0; i < childBirth.size(); i++) {
                long birthday = Utils.getSimpleDateToLong2(childBirth.get(i));
                long goDate = league - birthday;
                long backDate = back - birthday;
                // The flag is reset for each child, so only a child that passes on its own makes
                // the method return true.
                if (backDate >= 12L && goDate >= 2L && goDate < 12L){
                    isChange = true;
                }else{
                    isChange = false;
                }
                if (isChange){
                    return isChange;
                }
            }
        }
        return isChange;
    }

    /**
     * 保存产品
     */
    private void saveProductList()
    {
        //选中
        List<Integer> orderList = new ArrayList<Integer>();
        // Selected item types are joined into a comma list with brackets and spaces removed. Types
        // 1, 3 and 5 give "1,3,5", and an empty list gives "".
        for (VoOrderItem item : LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList())
        {
            orderList.add(item.getType());
        }
        String optional = orderList.toString().replace("[", "").replaceAll(" ", "").replace("]", "");


        //未选中
        List<Integer> list = new ArrayList<Integer>();
        for (VoOrderItem item : LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList())
        {
            list.add(item.getType());
        }
        // Unselected types are joined the same way.
        String notSelectedList = list.toString().replace("[", "").replace("]", "").replaceAll(" ", "");

        lineBaseBiz.saveProductList(LineDataModel.getInstance().getLineId(),
                optional,
                notSelectedList,
                new OnBizListener()
                {
                    @Override
                    public void onSuccess(Object... obj)
                    {
                        // Counts the items across the transport, traffic, insurance and hotel
                        // lists, treating a null list as empty.
                        ConfirmOrderProductModel model = (ConfirmOrderProductModel) obj[1];
                        PelvoBexLog.d(model.toString());
                        int count = 0;
                        //判断是否选购了产品
                        count = count + (model.getData().getTransportList() == null ? 0 : model.getData().getTransportList().size());
                        count = count + (model.getData().getTrafficList() == null ? 0 : model.getData().getTrafficList().size());
                        //保险
                        count = count + (model.getData().getInsureList() == null ? 0 : model.getData().getInsureList().size());
                        count = count + (model.getData().getHotelList() == null ? 0 : model.getData().getHotelList().size());
                        // With nothing to buy, the chain stops here with a message and no order is
                        // placed.
                        if (count == 0)
                        {
                            //没有选购产品
                            PelvoBexApplication.ShowToast("没有选购任何产品，无需支付！");
                            dismissLoadingDialog();
                        } else
                        {
                            //保存智能下单
                            saveIntellOrder();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message)
                    {
                        showToast("" + message);
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * 提交讲价游客信息
     */
    private void saveIntellOrderCustomer()
    {
        // Builds the bargain order from the linkman and the tourists. The display name is family
        // name followed by given name, with no separator.
        opIntell = new OpIntell();
        //线路id
        opIntell.setLineId(LineDataModel.getInstance().getLineId());
        opIntell.setOrderSource("APP_ANDROID");
        //联系人
        OpLinkman2 linkman = new OpLinkman2();
        linkman.setFamilyName(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName());
        linkman.setGevenName(LineDataModel.getInstance().getVoRouteLinkman().getGevenName());
        linkman.setMobile(LineDataModel.getInstance().getVoRouteLinkman().getMobile());
        linkman.setEmail(LineDataModel.getInstance().getVoRouteLinkman().getEmail());
        linkman.setGlobalCode(LineDataModel.getInstance().getVoRouteLinkman().getAreaCode());
        linkman.setName(linkman.getFamilyName() + linkman.getGevenName());
        opIntell.getLinkManList().add(linkman);
        //游客
        List<OpCustomer> list = new ArrayList<>();
        for (VoRouteCustomer customer : LineDataModel.getInstance().getVoRouteCustomerList())
        {
            OpCustomer opCustomer = new OpCustomer();
            // The customer's first name is sent as family name and last name as given name.
            opCustomer.setCustomerName(customer.getFirstName() + customer.getLastName());
            opCustomer.setGevenName(customer.getLastName());
            opCustomer.setFamilyName(customer.getFirstName());
            opCustomer.setMobile(customer.getMobile());
            opCustomer.setCertNo(customer.getIndentifyCode());
            opCustomer.setGlobalCode(customer.getAreaCode());
            opCustomer.setBirthday(customer.getBirthday());
            opCustomer.setCertIssuePlace(customer.getIdentifyPlaceCode());
            // A ten-character expiry in yyyy-MM-dd form gets " 23:59:59" appended, so the
            // certificate counts as valid through that whole day. Values of any other length are
            // sent unchanged.
            String date = customer.getIdentifyEffectiveDate();
            if (!TextUtils.isEmpty(date) && date.length() == 10)
                date = date + " 23:59:59";
            opCustomer.setCertExpireTime(date);
            // Identity type codes 1 to 5 map to the listed certificate names; any other code
            // leaves the certificate type unset.
            switch (DataUtil.identifyStrToInt(customer.getIndentifyType()))
            {
                case 1:
                    opCustomer.setCertType("ID_CARD");
                    break;
                case 2:
                    opCustomer.setCertType("PASSPORT");
                    break;
                case 3:
                    opCustomer.setCertType("OFFICER");
                    break;
                case 4:
                    opCustomer.setCertType("TAIWAN");
                    break;
                case 5:
                    opCustomer.setCertType("PERMIT");
                    break;
            }
            // Any isAdult value other than 1 is sent as CHILD, and any isMale value other than 1
            // as FEMALE.
            if (customer.getIsAdult() == 1)
            {
                opCustomer.setCustomerType("ADULT");
            } else
            {
                opCustomer.setCustomerType("CHILD");
            }
            if (customer.getIsMale() == 1)
            {
                opCustomer.setSex("MALE");
            } else
            {
                opCustomer.setSex("FEMALE");
            }
            list.add(opCustomer);
        }
        opIntell.setCustomerList(list);
        // The final request carries null air, hotel and transport lists, a null order source and a
        // null token.
        opIntell.setAirList(null);
        opIntell.setHotelList(null);
        opIntell.setTranList(null);
        opIntell.setOrderSource(null);
        opIntell.setOrderToken(null);
        payBiz.saveIntellOrderCustomer(opIntell, new OnBizListener()
        {
            @Override
            public void onSuccess(Object... obj)
            {
                dismissLoadingDialog();

                // Navigation happens only when the model, its data and the order id are all
                // non-null; otherwise the dialog closes and the screen stays open with no message.
                OrderIdModel model = (OrderIdModel) obj[1];
                if (model != null)
                {
                    if (model.getData() != null)
                    {
                        if (model.getData().getOrderId() != null)
                        {
                            PelvoBexLog.d(model.toString());
                            // The order screen receives the order id, order type 1, the line id
                            // and the trip's day count.
                            Intent intent = new Intent(WriteTouristInformationActivity.this, OrderInfoActivity.class);
                            intent.putExtra("orderId", model.getData().getOrderId());
                            intent.putExtra("orderType", 1);
                            intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                            intent.putExtra("dayNum", LineDataModel.getInstance().getVoLineBaseRequire().getDateCount());
                            startActivity(intent);
                            finish();
                        }
                    }

                }
            }

            @Override
            public void onFailed(int resultCode, String message)
            {
                showToast("" + message);
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 保存智能下单
     */
    private void saveIntellOrder()
    {
        // Same conversion as saveIntellOrderCustomer, except that the order source stays set and
        // the product lists are not touched here.
        opIntell = new OpIntell();
        //线路id
        opIntell.setLineId(LineDataModel.getInstance().getLineId());
        opIntell.setOrderSource("APP_ANDROID");
        //联系人
        OpLinkman2 linkman = new OpLinkman2();
        linkman.setFamilyName(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName());
        linkman.setGevenName(LineDataModel.getInstance().getVoRouteLinkman().getGevenName());
        linkman.setMobile(LineDataModel.getInstance().getVoRouteLinkman().getMobile());
        linkman.setEmail(LineDataModel.getInstance().getVoRouteLinkman().getEmail());
        linkman.setGlobalCode(LineDataModel.getInstance().getVoRouteLinkman().getAreaCode());
        linkman.setName(linkman.getFamilyName() + linkman.getGevenName());
        opIntell.getLinkManList().add(linkman);

        //游客
        List<OpCustomer> list = new ArrayList<>();
        for (VoRouteCustomer customer : LineDataModel.getInstance().getVoRouteCustomerList())
        {
            OpCustomer opCustomer = new OpCustomer();
            opCustomer.setCustomerName(customer.getFirstName() + customer.getLastName());
            opCustomer.setGevenName(customer.getLastName());
            opCustomer.setFamilyName(customer.getFirstName());
            opCustomer.setMobile(customer.getMobile());
            opCustomer.setCertNo(customer.getIndentifyCode());
            opCustomer.setGlobalCode(customer.getAreaCode());
            opCustomer.setBirthday(customer.getBirthday());
            opCustomer.setCertIssuePlace(customer.getIdentifyPlaceCode());
            String date = customer.getIdentifyEffectiveDate();
            if (!TextUtils.isEmpty(date) && date.length() == 10)
                date = date + " 23:59:59";
            opCustomer.setCertExpireTime(date);
            switch (DataUtil.identifyStrToInt(customer.getIndentifyType()))
            {
                case 1:
                    opCustomer.setCertType("ID_CARD");
                    break;
                case 2:
                    opCustomer.setCertType("PASSPORT");
                    break;
                case 3:
                    opCustomer.setCertType("OFFICER");
                    break;
                case 4:
                    opCustomer.setCertType("TAIWAN");
                    break;
                case 5:
                    opCustomer.setCertType("PERMIT");
                    break;
            }
            if (customer.getIsAdult() == 1)
            {
                opCustomer.setCustomerType("ADULT");
            } else
            {
                opCustomer.setCustomerType("CHILD");
            }
            if (customer.getIsMale() == 1)
            {
                opCustomer.setSex("MALE");
            } else
            {
                opCustomer.setSex("FEMALE");
            }
            list.add(opCustomer);
        }
        opIntell.setCustomerList(list);
        payBiz.saveIntellOrder(opIntell, new OnBizListener()
        {
            @Override
            public void onSuccess(Object... obj)
            {
                // The response is stored on the singleton, and every later read in this callback
                // goes through that stored copy.
                LineDataModel.getInstance().setPayOrderIdModel((PayOrderIdModel) obj[1]);
                PelvoBexLog.d(LineDataModel.getInstance().getPayOrderIdModel().toString());
                dismissLoadingDialog();
                // Result code 1 opens the order. Any other code shows the first check result's
                // message, or a fixed order-exists message when there is none.
                if (LineDataModel.getInstance().getPayOrderIdModel().getData().getResultCode() == 1)
                {
                    Intent intent = new Intent(WriteTouristInformationActivity.this, OrderInfoActivity.class);
                    intent.putExtra("orderId", LineDataModel.getInstance().getPayOrderIdModel().getData().getOrderId());
                    intent.putExtra("orderType", 1);
                    intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                    intent.putExtra("dayNum", LineDataModel.getInstance().getVoLineBaseRequire().getDateCount());
                    startActivity(intent);
                    finish();
                } else
                {
                    String msg = "";
                    List<OpCheckResult> list = LineDataModel.getInstance().getPayOrderIdModel().getData().getList();
                    if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).getResultMsg()))
                        msg = list.get(0).getResultMsg();
                    if (TextUtils.isEmpty(msg))
                        msg = "该线路订单已存在！";
                    ToastUtils.showToast(WriteTouristInformationActivity.this, msg);
                }

            }

            @Override
            public void onFailed(int resultCode, String message)
            {
                showToast("" + message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.ib_back:
                // When the screen was opened from a bargain, back just closes it; otherwise
                // ConfirmOrderActivity is started again before this screen closes.
                if (isFromBargain)
                {
                    finish();
                } else
                {
                    intent = new Intent(this, ConfirmOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            // The add icon and the add row both open the tourist picker; the list is shown again
            // through setNum in onResume.
            case R.id.iv_add_tourist:
                //跳转到选择游客界面
                intent = new Intent(this, ChooseTouristsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_tourist:
                //跳转到选择游客界面
                intent = new Intent(this, ChooseTouristsActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_next_write_tourist_info:
                //完成
                saveCustomerInfo();
                break;
        }
    }

    /**
     * Logs the back key after the base class has handled it.
     */
    @Override
    protected void OnBackKey()
    {
        super.OnBackKey();
        PelvoBexLog.d("OnBackKey");
    }

    /**
     * Redraws the tourist section each time the screen returns, picking up changes made to the
     * shared list while another screen was on top.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        setNum();
    }

    /**
     * Redraws the adapter, then shows the add row for an empty list or the edit section with a
     * count label otherwise.
     */
    private void setNum()
    {
        if (touristAdapter != null)
        {
            touristAdapter.notifyDataSetChanged();
            if (LineDataModel.getInstance().getVoRouteCustomerList().isEmpty())
            {
                llAddTourits.setVisibility(View.VISIBLE);
                llEditTourits.setVisibility(View.GONE);
            } else
            {
                llAddTourits.setVisibility(View.GONE);
                llEditTourits.setVisibility(View.VISIBLE);
                // The label uses the chosen counts, not the required ones. 2 adults and 1 child
                // give "游客(2成人  1儿童)", and 0 adults with 1 child give "游客(1儿童)".
                String num = "游客(";
                if (LineDataModel.getInstance().getChoosedAdult() > 0)
                {
                    num = num + LineDataModel.getInstance().getChoosedAdult() + "成人  ";
                }
                if (LineDataModel.getInstance().getChoosedChild() > 0)
                {
                    num = num + LineDataModel.getInstance().getChoosedChild() + "儿童";
                }
                num = num + ")";
                tvTouristNum.setText(num);
            }
        }
    }

    /**
     * Ends the analytics session opened in onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Copies a tourist into the contact fields. Each setText fires the matching watcher, so the
     * linkman is updated too, with spaces removed.
     */
    @Override
    public void OnSetLinkMan(VoRouteCustomer customer)
    {
        etLinkManFirstName.setText(customer.getFirstName());
        etLinkManSecondName.setText(customer.getLastName());
        phoneZoom.setText(customer.getAreaCode());
        InputFilter[] filters;
        int maxLength = 15;
        if (TextUtils.equals(customer.getAreaCode(), "+86"))
        {
            maxLength = 11;
        }
        // The filter is set before the mobile text, so the new number is cut to 11 or 15
        // characters as it is inserted.
        filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        phoneNum.setFilters(filters);
        phoneNum.setText(customer.getMobile());
    }

    /**
     * Schedules a scroll of the form to its bottom and returns focus to the field whenever a name
     * field is clicked or gains focus.
     */
    class EditScroller implements View.OnFocusChangeListener, View.OnClickListener
    {
        /**
         * Created during onCreate on the main thread, so the delayed runnable also runs there.
         */
        Handler mHandler = new Handler();

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus)
            {
                gotoDown(v);
            }
        }

        @Override
        public void onClick(View v)
        {
            gotoDown(v);
        }

        private void gotoDown(final View v)
        {
            // Nothing is scheduled when Utils.clickableForTime returns false.
            if (Utils.clickableForTime())
            {
                // 延迟滚动到底部并让输入框重新获取焦点
                mHandler.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Views that are not EditText are ignored when the delayed task runs.
                        if (v instanceof EditText)
                        {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            EditText editText = (EditText) v;
                            editText.requestFocus();
                        }

                    }
                }, 300);
            }
        }
    }
}
