/*
 * Draws one collapsible traveler form for each entry of the shared adult list held by
 * LineDataModel, and writes each edit straight back into that entry's VoRouteCustomer. Every row
 * keeps its customer as the tag of the first-name EditText. The text watchers, the pickers for
 * sex, ID type and area code, the birthday date picker and the contact toggle all read that tag
 * when they fire, so a recycled row always edits the customer it was last bound to. Expansion
 * state lives in mExpanded and the single contact row in the static setP. Both are reapplied on
 * each redraw that notifyDataSetChanged triggers.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.DataUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdultInfoListAdapter extends BaseAdapter {
    /**
     * The constructor casts the given Context, so it must be an Activity; it is used to inflate
     * rows, build pickers and show toasts.
     */
    private Activity mContext;
    /**
     * Day-precision pattern, used both for the shown birthday and to cut the current time down to
     * today's midnight.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private AdultSetLinkManListener listener;
    private FragmentManager fragmentManager;
    /**
     * Maps row position to an expanded flag; positions never toggled fall back to the layout's
     * initial visibility.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    /**
     * Position of the row marked as contact, or -1 for none. Because it is static, every instance
     * of this adapter shares it, and it outlives any one of them until setP() or a toggle clears
     * it.
     */
    private static int setP = -1;

    public AdultInfoListAdapter(Context context, AdultSetLinkManListener listener, FragmentManager fragmentManager) {
        mContext = (Activity) context;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // Reads the singleton list on every call, so additions or removals there appear after the
        // next notifyDataSetChanged.
        return LineDataModel.getInstance().getAdultList().size();
    }

    @Override
    public VoRouteCustomer getItem(int position) {
        return LineDataModel.getInstance().getAdultList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row gets text watchers attached, and recycled rows keep the ones
        // they already have, so each EditText carries exactly one watcher.
        final boolean isNewView = convertView == null;
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourist_listview_row, null);
            viewHolder.llSexBir = (LinearLayout) convertView.findViewById(R.id.ll_sex_bir);
            viewHolder.header = (LinearLayout) convertView.findViewById(R.id.ll_write_tourist_header);
            viewHolder.cont = (LinearLayout) convertView.findViewById(R.id.ll_write_tourist_content);
            viewHolder.touristNum = (TextView) convertView.findViewById(R.id.tv_type_tourist_listview_header);
            viewHolder.firstName = (EditText) convertView.findViewById(R.id.et_first_name);
            viewHolder.lastName = (EditText) convertView.findViewById(R.id.et_second_name);
            viewHolder.sex = (TextView) convertView.findViewById(R.id.tv_sex);
            viewHolder.paperType = (TextView) convertView.findViewById(R.id.tv_paper_type);
            viewHolder.paperNum = (EditText) convertView.findViewById(R.id.et_paper_num);
            viewHolder.phoneZoom = (TextView) convertView.findViewById(R.id.tv_phone_zoom);
            // Captures the layout's initial area-code text, so a row whose customer has no code
            // can be reset to it after recycling.
            viewHolder.phoneZoomDefault = viewHolder.phoneZoom.getText();
            viewHolder.phoneNum = (EditText) convertView.findViewById(R.id.et_phone_num);
            viewHolder.upAndDown = (ImageView) convertView.findViewById(R.id.iv_up_and_down_tourist_row);
            viewHolder.llSex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
            viewHolder.llIdentify = (LinearLayout) convertView.findViewById(R.id.ll_identify);
            viewHolder.scbSetLinkMan = (SmoothCheckBox) convertView.findViewById(R.id.scb_setLinkMan);
            viewHolder.llSetLinkMan = (LinearLayout) convertView.findViewById(R.id.ll_set_linkman);
            viewHolder.llPlaneInfo = (LinearLayout) convertView.findViewById(R.id.ll_plane_info);
            viewHolder.llBirthDay = (LinearLayout) convertView.findViewById(R.id.ll_birthday);
            viewHolder.tvBirthDay = (TextView) convertView.findViewById(R.id.tv_birthday);
            // Recorded once per inflated view as the default for positions absent from mExpanded.
            viewHolder.contDefaultVisible = viewHolder.cont.getVisibility() == View.VISIBLE;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VoRouteCustomer customer = LineDataModel.getInstance().getAdultList().get(position);
        // Rows are numbered from 1, so position 0 shows traveler 1. A row is labelled adult when
        // getIsAdult is 1 and child otherwise.
        if (customer.getIsAdult() == 1) {
            viewHolder.touristNum.setText("游客" + (position + 1) + "（成人）");
        } else {
            viewHolder.touristNum.setText("游客" + (position + 1) + "（儿童）");
        }

        // 编辑信息
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the content panel, records the new state for this position and redraws, so
                // the state survives recycling when the bind code below reapplies it.
                if (viewHolder.cont.getVisibility() == View.GONE) {
                    viewHolder.cont.setVisibility(View.VISIBLE);
                    mExpanded.put(position, true);
                    viewHolder.upAndDown.setImageResource(R.mipmap.gray_up);
                    notifyDataSetChanged();
                } else {
                    viewHolder.cont.setVisibility(View.GONE);
                    mExpanded.put(position, false);
                    viewHolder.upAndDown.setImageResource(R.mipmap.gray_down);
                    notifyDataSetChanged();
                }
            }
        });

        // Reapplying visibility on every bind keeps a recycled row from showing another row's
        // expanded state.
        boolean expanded = mExpanded.get(position, viewHolder.contDefaultVisible);
        viewHolder.cont.setVisibility(expanded ? View.VISIBLE : View.GONE);
        viewHolder.upAndDown.setImageResource(expanded ? R.mipmap.gray_up : R.mipmap.gray_down);

        /* ************  first name   ********************/
        viewHolder.firstName.setTag(customer);
        // The customer was set as this EditText's tag just before this point, ahead of any setText
        // below. A watcher that setText triggers therefore writes into the customer now bound, not
        // the previous one. The watcher removes spaces before storing: showing a stored "A B"
        // saves "AB" back while the field still shows "A B".
        if (isNewView) viewHolder.firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                String firstName = s.toString().replace(" ", "");
                voRouteCustomer.setFirstName(firstName);
            }
        });
        // Empty or null values clear the field, so a recycled row does not keep the previous
        // customer's text.
        if (!TextUtils.isEmpty(customer.getFirstName()))
            viewHolder.firstName.setText(customer.getFirstName());
        else
            viewHolder.firstName.setText("");

        /* ************  last name   ********************/
        if (isNewView) viewHolder.lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the customer from the first-name field's tag, because that is the only
                // field given one.
                VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                String lastName = s.toString().replace(" ", "");
                voRouteCustomer.setLastName(lastName);
            }
        });
        if (!TextUtils.isEmpty(customer.getLastName()))
            viewHolder.lastName.setText(customer.getLastName());
        else
            viewHolder.lastName.setText("");

        /* ************  indentify code   ********************/
        if (isNewView) viewHolder.paperNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                String identify = s.toString().replace(" ", "");
                voRouteCustomer.setIndentifyCode(identify);
            }
        });
        if (!TextUtils.isEmpty(customer.getIndentifyCode()))
            viewHolder.paperNum.setText(customer.getIndentifyCode());
        else
            viewHolder.paperNum.setText("");

        /* ***************   电话    ***********************/
        if (isNewView) viewHolder.phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                String phoneNum = s.toString().replace(" ", "");
                voRouteCustomer.setMobile(phoneNum);
            }
        });
        if (!TextUtils.isEmpty(customer.getMobile()))
            viewHolder.phoneNum.setText(customer.getMobile());
        else
            viewHolder.phoneNum.setText("");

        /* ***************   性别     ***********************/
        viewHolder.llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker index becomes isMale directly: 0 for female, 1 for male, matching how
                // the sex label is drawn further down. The picker opens on index 1.
                String[] selectItem3 = new String[]{"女", "男"};
                OptionPicker picker3 = new OptionPicker(mContext, selectItem3);
                picker3.setOffset(2);
                picker3.setSelectedIndex(1);
                picker3.setTextSize(11);
                picker3.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        viewHolder.sex.setText(option);
                        VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                        voRouteCustomer.setIsMale(position);
                    }
                });
                picker3.show();
            }
        });

        /* ***************   生日    ***********************/
        viewHolder.llBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the shown birthday when it has the 10 characters of a
                // yyyy-MM-dd date, and from 1990-01-01 otherwise.
                String birth = viewHolder.tvBirthDay.getText().toString();
                Date date = new Date();
                if (!TextUtils.isEmpty(birth) && birth.length() == 10) {
                    date.setTime(Utils.getSimpleDateToLong2(birth));
                } else {
                    date.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
                }
                new SlideDateTimePicker.Builder(fragmentManager)
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date mdate) {
                                String time = mFormatter.format(mdate);

                                Date now = null;
                                try {
                                    // Formatting and then parsing with the day-only pattern drops
                                    // the time of day, so now is today's local midnight.
                                    now = mFormatter.parse(mFormatter.format(new Date()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                PelvoBexLog.d("now" + now.getTime() + "    bir" + mdate.getTime());
                                PelvoBexLog.d("now - bir " + (now.getTime() - mdate.getTime()));
                                PelvoBexLog.d("12 --->   " + 12 * 365 * 24 * 3600 *1000L);
                                // The limit is 12 × 365 days in milliseconds, which is
                                // 378,432,000,000, with leap days not counted. The int product
                                // 12*365*24*3600 is 378,432,000 and still fits in an int before
                                // the long factor is applied. For an adult row, a birthday on or
                                // within that span is rejected and cleared.
                                if (((VoRouteCustomer) viewHolder.firstName.getTag()).getIsAdult() == 1
                                        && (now.getTime() - mdate.getTime()) <= 12 * 365 * 24 * 3600 *1000L) {
                                    // A rejected date clears both the label and the stored
                                    // birthday, so the customer keeps no birthday rather than an
                                    // earlier one.
                                    Toast.makeText(mContext, "成人游客需为12周岁以上。请重新输入资料。", Toast.LENGTH_LONG).show();
                                    viewHolder.tvBirthDay.setText("");
                                    VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                                    voRouteCustomer.setBirthday("");
                                } else {
                                    // Any date that passes, including every date for a child row,
                                    // is stored as the same yyyy-MM-dd text that is shown.
                                    viewHolder.tvBirthDay.setText(time);
                                    VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                                    voRouteCustomer.setBirthday(time);
                                }
                            }
                        })
                        .setInitialDate(date)
                        .setIs24HourTime(true)
                        .setShowTime(false)
                        .build()
                        .show();
            }
        });

        // Bound from the model on every draw, overriding whatever the recycled view showed.
        if (!TextUtils.isEmpty(customer.getBirthday()))
            viewHolder.tvBirthDay.setText(customer.getBirthday());
        else
            viewHolder.tvBirthDay.setText("");

        // isMale 1 shows male and 0 shows female; any other value shows the required-field prompt.
        if (customer.getIsMale() == 1)
            viewHolder.sex.setText("男");
        else if (customer.getIsMale() == 0)
            viewHolder.sex.setText("女");
        else
            viewHolder.sex.setText("必填，请选择");

        /* *************  identify type  ****************/
        viewHolder.llIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked index plus one is passed to DataUtil.identifyIntToStr, so indices 0
                // to 3 become codes 1 to 4, which the switch below reads back through
                // identifyStrToInt. The redraw afterwards reapplies the check that hides the sex
                // and birthday block for the ID_CARD type.
                String[] selectItem4 = new String[]{"身份证", "护照", "军官证", "台胞证"};
                OptionPicker picker3 = new OptionPicker(mContext, selectItem4);
                picker3.setOffset(3);
                picker3.setSelectedIndex(0);
                picker3.setTextSize(11);
                picker3.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        viewHolder.paperType.setText(option);
                        VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                        voRouteCustomer.setIndentifyType(DataUtil.identifyIntToStr(position + 1));
                        voRouteCustomer.setIndentifyName(option);
                        notifyDataSetChanged();
                    }
                });
                picker3.show();
            }
        });

        // Codes outside 1 to 4 show the required-field prompt.
        switch (DataUtil.identifyStrToInt(customer.getIndentifyType())) {
            case 1:
                viewHolder.paperType.setText("身份证");
                break;
            case 2:
                viewHolder.paperType.setText("护照");
                break;
            case 3:
                viewHolder.paperType.setText("军官证");
                break;
            case 4:
                viewHolder.paperType.setText("台胞证");
                break;
            default:
                viewHolder.paperType.setText("必填，请选择");
                break;
        }

        viewHolder.phoneZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen prefix is stored as its text; the picker opens on the second option.
                String[] selectItem3 = new String[]{"+86", "+852", "+853", "+886"};
                OptionPicker picker3 = new OptionPicker(mContext, selectItem3);
                picker3.setOffset(4);
                picker3.setSelectedIndex(1);
                picker3.setTextSize(11);
                picker3.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        viewHolder.phoneZoom.setText(option);
                        VoRouteCustomer voRouteCustomer = (VoRouteCustomer) viewHolder.firstName.getTag();
                        voRouteCustomer.setAreaCode(option);
                    }
                });
                picker3.show();
            }
        });
        // Falling back to the captured layout text keeps a recycled row from showing another
        // customer's prefix.
        if (!TextUtils.isEmpty(customer.getAreaCode()))
            viewHolder.phoneZoom.setText(customer.getAreaCode());
        else
            viewHolder.phoneZoom.setText(viewHolder.phoneZoomDefault);

        // The checkbox ignores direct taps. The surrounding row handles toggling, so setP alone
        // decides which row is checked.
        viewHolder.scbSetLinkMan.setClickable(false);
        if (setP == position)
            viewHolder.scbSetLinkMan.setChecked(true, false);
        else
            viewHolder.scbSetLinkMan.setChecked(false, false);
        viewHolder.llSetLinkMan.setVisibility(View.VISIBLE);
        viewHolder.llSetLinkMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking clears setP without calling the listener. Checking first passes this
                // row's customer to onAdultSet, then moves setP here, and the redraw unchecks
                // whichever row held it before. Example: with setP at 2, tapping row 4 calls the
                // listener with row 4's customer, and row 2 then draws unchecked.
                if (viewHolder.scbSetLinkMan.isChecked()) {
                    viewHolder.scbSetLinkMan.setChecked(false, false);
                    setP = -1;
                    notifyDataSetChanged();
                } else {
                    listener.onAdultSet((VoRouteCustomer) viewHolder.firstName.getTag());
                    viewHolder.scbSetLinkMan.setChecked(true, false);
                    setP = position;
                    notifyDataSetChanged();
                }
            }
        });

        /* **************************    plane type    **************************/
        if (LineDataModel.getInstance().isHavePlane()) {
            // Every row shows the flight section when LineDataModel reports a plane, and none
            // shows it otherwise.
            viewHolder.llPlaneInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llPlaneInfo.setVisibility(View.GONE);
        }

        /* ******************** id card ***********************/
        if ("ID_CARD".equals(getItem(position).getIndentifyType())) {
            // Only an ID type stored as exactly the string ID_CARD hides the sex and birthday
            // block; null or any other value shows it.
            viewHolder.llSexBir.setVisibility(View.GONE);
        } else {
            viewHolder.llSexBir.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views plus two defaults read from the layout at inflation.
     */
    private class ViewHolder {
        LinearLayout cont, header, llSex, llIdentify, llSetLinkMan, llPlaneInfo, llBirthDay, llSexBir;
        TextView touristNum, sex, paperType, phoneZoom, tvBirthDay;
        EditText firstName, lastName, paperNum, phoneNum, email;

        SmoothCheckBox scbSetLinkMan;

        boolean contDefaultVisible;
        CharSequence phoneZoomDefault;

        ImageView upAndDown;
    }

    /**
     * Receives the customer that was just marked as contact; it is not called when the mark is
     * removed.
     */
    public interface AdultSetLinkManListener {
        void onAdultSet(VoRouteCustomer voRouteCustomer);
    }

    /**
     * Clears the static contact mark so no row shows it checked on the next draw. Because the
     * field is static, this affects every instance.
     */
    public void setP() {
        setP = -1;
    }
}
