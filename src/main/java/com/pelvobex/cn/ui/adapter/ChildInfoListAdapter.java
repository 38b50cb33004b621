/*
 * Binds one collapsible form row per entry of the child list held by the LineDataModel singleton,
 * and writes every edit straight back into that entry. getView reuses a ViewHolder per recycled
 * row and tags the first-name field with the current VoRouteCustomer. Each text watcher and picker
 * callback looks that tag up when it fires, so a recycled row updates the entry it now shows.
 * Expanded state lives in a position-keyed SparseBooleanArray owned by the adapter. Choosing an
 * identity type calls notifyDataSetChanged, so rows are rebuilt with the sex-and-birthday block
 * shown or hidden for the new type.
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
import com.pelvobex.cn.utils.DataUtil;
import com.jalredex.chat.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChildInfoListAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because the option pickers cast it to one; it also inflates rows and
     * shows the age toasts.
     */
    private Context mContext;

    /**
     * Handed to the SlideDateTimePicker builder to host the birthday dialog.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared by all rows; it formats the picked birthday and also truncates today to midnight for
     * the age check.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expanded or collapsed state per list position; a position with no entry falls back to the
     * layout's own default visibility.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    public ChildInfoListAdapter(Context mContext, FragmentManager fm) {
        this.mContext = mContext;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        // Reads the singleton's list on each call, so the count follows whatever list the model
        // holds at that moment.
        return LineDataModel.getInstance().getChildList().size();
    }

    @Override
    public VoRouteCustomer getItem(int position) {
        return LineDataModel.getInstance().getChildList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourist_listview_row, null);
            holder.header = (LinearLayout) convertView.findViewById(R.id.ll_write_tourist_header);
            holder.cont = (LinearLayout) convertView.findViewById(R.id.ll_write_tourist_content);
            holder.touristNum = (TextView) convertView.findViewById(R.id.tv_type_tourist_listview_header);
            holder.firstName = (EditText) convertView.findViewById(R.id.et_first_name);
            holder.lastName = (EditText) convertView.findViewById(R.id.et_second_name);
            holder.sex = (TextView) convertView.findViewById(R.id.tv_sex);
            holder.paperType = (TextView) convertView.findViewById(R.id.tv_paper_type);
            holder.paperNum = (EditText) convertView.findViewById(R.id.et_paper_num);
            holder.phoneZoom = (TextView) convertView.findViewById(R.id.tv_phone_zoom);
            // Captures the layout's initial area-code text before any item changes it, so a row
            // whose customer has no area code can be reset to it later.
            holder.phoneZoomDefault = holder.phoneZoom.getText();
            holder.phoneNum = (EditText) convertView.findViewById(R.id.et_phone_num);
            holder.upAndDown = (ImageView) convertView.findViewById(R.id.iv_up_and_down_tourist_row);
            holder.llSex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
            holder.llIdentify = (LinearLayout) convertView.findViewById(R.id.ll_identify);
            holder.llPlaneInfo = (LinearLayout) convertView.findViewById(R.id.ll_plane_info);
            holder.llBirthDay=(LinearLayout) convertView.findViewById(R.id.ll_birthday);
            holder.tvBirthDay=(TextView) convertView.findViewById(R.id.tv_birthday);
            holder.tvBirthDay=(TextView) convertView.findViewById(R.id.tv_birthday);
            holder.llSexBir = (LinearLayout) convertView.findViewById(R.id.ll_sex_bir);
            // Records whether the content block starts visible in the layout; this becomes the
            // default for positions never toggled.
            holder.contDefaultVisible = holder.cont.getVisibility() == View.VISIBLE;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VoRouteCustomer voTourist = LineDataModel.getInstance().getChildList().get(position);

        // The label number adds the other group's count to the position: with getChildNum()
        // returning 2, an adult entry at position 0 is labelled 游客3（成人）.
        if (voTourist.getIsAdult() == 1)
            holder.touristNum.setText("游客" + (position + 1 + LineDataModel.getInstance().getVoLineBaseRequire().getChildNum()) + "（成人）");
        else
            holder.touristNum.setText("游客" + (position + 1 + LineDataModel.getInstance().getVoLineBaseRequire().getAdultNum()) + "（儿童）");

        // The listener is replaced on each bind so position refers to the row's current item; a
        // toggle both changes visibility and records it, so the choice survives recycling.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cont.getVisibility() == View.GONE) {
                    holder.cont.setVisibility(View.VISIBLE);
                    mExpanded.put(position, true);
                    holder.upAndDown.setImageResource(R.mipmap.gray_up);
                } else {
                    holder.cont.setVisibility(View.GONE);
                    mExpanded.put(position, false);
                    holder.upAndDown.setImageResource(R.mipmap.gray_down);
                }
            }
        });
        // Applied on every bind, since a recycled view may still show another position's
        // expansion.
        boolean expanded = mExpanded.get(position, holder.contDefaultVisible);
        holder.cont.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.upAndDown.setImageResource(expanded ? R.mipmap.gray_up : R.mipmap.gray_down);

        // This tag is the one place all four watchers and the pickers find the current customer;
        // it must be set before the setText calls below so their writes land on this entry.
        holder.firstName.setTag(voTourist);
        // Drops the previous bind's watcher before adding a new one; otherwise watchers would pile
        // up on the reused field and every edit would run all of them.
        holder.firstName.removeTextChangedListener(holder.firstNameWatcher);
        holder.firstNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                // Spaces are stripped before storing, so typing "Li Ming" stores "LiMing" while
                // the field still shows the space.
                String data = s.toString().replace(" ", "");
                customer.setFirstName(data);
            }
        };
        // Attached before the text is restored, so the setText below also runs the watcher and
        // writes the space-stripped value back into the entry; an empty name writes an empty
        // string.
        holder.firstName.addTextChangedListener(holder.firstNameWatcher);
        if (!TextUtils.isEmpty(voTourist.getFirstName())) {
            holder.firstName.setText(voTourist.getFirstName());
        } else {
            holder.firstName.setText("");
        }

        holder.lastName.removeTextChangedListener(holder.lastNameWatcher);
        holder.lastNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the customer from the first-name field's tag, the only tag set for the
                // row.
                VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                String data = s.toString().replace(" ", "");
                customer.setLastName(data);
            }
        };
        holder.lastName.addTextChangedListener(holder.lastNameWatcher);
        if (!TextUtils.isEmpty(voTourist.getLastName())) {
            holder.lastName.setText(voTourist.getLastName());
        } else {
            holder.lastName.setText("");
        }

        holder.paperNum.removeTextChangedListener(holder.paperNumWatcher);
        holder.paperNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                String data = s.toString().replace(" ", "");
                customer.setIndentifyCode(data);
            }
        };
        holder.paperNum.addTextChangedListener(holder.paperNumWatcher);
        if (!TextUtils.isEmpty(voTourist.getIndentifyCode())) {
            holder.paperNum.setText(voTourist.getIndentifyCode());
        } else {
            holder.paperNum.setText("");
        }

        holder.phoneNum.removeTextChangedListener(holder.phoneNumWatcher);
        holder.phoneNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                String data = s.toString().replace(" ", "");
                customer.setMobile(data);
            }
        };
        holder.phoneNum.addTextChangedListener(holder.phoneNumWatcher);
        if (!TextUtils.isEmpty(voTourist.getMobile())) {
            holder.phoneNum.setText(voTourist.getMobile());
        } else {
            holder.phoneNum.setText("");
        }

        // Index 0 is 女 and 1 is 男, and the chosen index is stored as is with setIsMale, matching
        // the display mapping further down where 1 shows 男 and 0 shows 女.
        holder.llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] arry = new String[]{"女", "男"};

                OptionPicker picker = new OptionPicker((Activity) mContext, arry);
                picker.setOffset(2);
                // Starts on 男 (index 1) whatever value is already stored.
                picker.setSelectedIndex(1);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        holder.sex.setText(option);
                        VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                        customer.setIsMale(position);
                    }
                });
                picker.show();

            }
        });

        holder.llBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker from the shown text when it has the ten characters of a
                // yyyy-MM-dd date, otherwise from the fixed default 2006-01-01; the conversion is
                // done by Utils.getSimpleDateToLong2.
                String temBirthday = holder.tvBirthDay.getText().toString();
                Date date = new Date();
                if (!TextUtils.isEmpty(temBirthday) && temBirthday.length() == 10) {
                    date.setTime(Utils.getSimpleDateToLong2(temBirthday));
                } else {
                    date.setTime(Utils.getSimpleDateToLong2("2006-01-01"));
                }
                new SlideDateTimePicker.Builder(fragmentManager)
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                String dateStr = mFormatter.format(date);
                                Date now = null;
                                try {
                                    // Formatting and reparsing today drops the time of day,
                                    // leaving today's midnight, so the age test compares against
                                    // the start of today.
                                    now = mFormatter.parse(mFormatter.format(new Date()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // children must be between 2 and 12 years old
                                if (now.getTime() - date.getTime() <= (86400000L * 365 * 2)) {
                                    // The limits count 365-day years: 86400000 × 365 × 2 =
                                    // 63,072,000,000 ms (730 days) and × 12 = 378,432,000,000 ms
                                    // (4,380 days); a date exactly 730 days back is rejected as
                                    // too young and one exactly 4,380 days back as too old.
                                    Toast.makeText(mContext, "儿童游客需为2-12周岁。请重新输入资料。", Toast.LENGTH_LONG).show();
                                    // Clears both the field and the stored birthday, so an
                                    // out-of-range date is never kept.
                                    holder.tvBirthDay.setText("");
                                    VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                                    customer.setBirthday("");
                                } else if (now.getTime() - date.getTime() >= (86400000L * 365 * 12)) {
                                    Toast.makeText(mContext, "儿童游客需为2-12周岁。请重新输入资料。", Toast.LENGTH_LONG).show();
                                    holder.tvBirthDay.setText("");
                                    VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                                    customer.setBirthday("");
                                } else {
                                    // Only an in-range date is shown and stored, formatted as
                                    // yyyy-MM-dd.
                                    holder.tvBirthDay.setText(dateStr);
                                    VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                                    customer.setBirthday(dateStr);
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

        // Restores the stored birthday or clears the field, so a recycled row never keeps the
        // previous entry's date.
        if (!TextUtils.isEmpty(voTourist.getBirthday())) {
            holder.tvBirthDay.setText(voTourist.getBirthday());
        } else {
            holder.tvBirthDay.setText("");
        }
        // Any value other than 0 or 1, such as an unset one, shows the required-field prompt.
        if (voTourist.getIsMale() == 1) {
            holder.sex.setText("男");
        } else if (voTourist.getIsMale() == 0) {
            holder.sex.setText("女");
        } else {
            holder.sex.setText("必填，请选择");
        }


        holder.llIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker index plus one is handed to DataUtil.identifyIntToStr, and the switch
                // below maps DataUtil.identifyStrToInt's 1 to 4 back to these same labels in the
                // same order; picking 护照 (index 1) stores identifyIntToStr(2), which displays as
                // 护照.
                String[] identifys = new String[]{"身份证", "护照", "军官证", "台胞证"};
                OptionPicker picker = new OptionPicker((Activity) mContext, identifys);
                picker.setOffset(3);
                picker.setSelectedIndex(0);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        holder.paperType.setText(option);
                        VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                        customer.setIndentifyType(DataUtil.identifyIntToStr(position + 1));
                        customer.setIndentifyName(option);
                        // Rebuilds the rows so the ID_CARD check near the end runs again and shows
                        // or hides the sex-and-birthday block for the new type.
                        notifyDataSetChanged();
                    }
                });
                picker.show();
            }
        });
        switch (DataUtil.identifyStrToInt(voTourist.getIndentifyType())) {
            case 1:
                holder.paperType.setText("身份证");
                break;
            case 2:
                holder.paperType.setText("护照");
                break;
            case 3:
                holder.paperType.setText("军官证");
                break;
            case 4:
                holder.paperType.setText("台胞证");
                break;
            default:
                holder.paperType.setText("必填，请选择");
                break;
        }

        holder.phoneZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts on index 1 (+852) and stores the chosen text unchanged as the area code.
                String[] zooms = new String[]{"+86", "+852", "+853", "+886"};
                OptionPicker picker = new OptionPicker((Activity) mContext, zooms);
                picker.setOffset(4);
                picker.setSelectedIndex(1);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        holder.phoneZoom.setText(option);
                        VoRouteCustomer customer = (VoRouteCustomer) holder.firstName.getTag();
                        customer.setAreaCode(option);
                    }
                });
                picker.show();
            }
        });

        if (!TextUtils.isEmpty(voTourist.getAreaCode())) {
            holder.phoneZoom.setText(voTourist.getAreaCode());
        } else {
            // Without this reset a recycled row would still show the previous entry's area code.
            holder.phoneZoom.setText(holder.phoneZoomDefault);
        }

        // Flight fields show only when LineDataModel.isHavePlane() returns true.
        if (LineDataModel.getInstance().isHavePlane()) {
            holder.llPlaneInfo.setVisibility(View.VISIBLE);
        } else {
            holder.llPlaneInfo.setVisibility(View.GONE);
        }

        // getItem returns the same entry as voTourist; the block hides only when its identity type
        // equals ID_CARD, and any other value, including null, shows it.
        if("ID_CARD".equals(getItem(position).getIndentifyType())){
            holder.llSexBir.setVisibility(View.GONE);
        }else {
            holder.llSexBir.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * View references for one row plus its current watchers, kept here so the next bind can remove
     * them.
     */
    private class ViewHolder {

        LinearLayout header;
        LinearLayout cont;
        TextView touristNum;
        EditText firstName;
        EditText lastName;
        EditText email;
        TextView sex;
        TextView paperType;
        EditText paperNum;
        TextView phoneZoom;
        EditText phoneNum;
        LinearLayout llSex;
        ImageView upAndDown;
        LinearLayout llIdentify;
        LinearLayout llPlaneInfo;
        LinearLayout llBirthDay;
        LinearLayout llSexBir;
        TextView tvBirthDay;
        CharSequence phoneZoomDefault;
        boolean contDefaultVisible;
        TextWatcher firstNameWatcher;
        TextWatcher lastNameWatcher;
        TextWatcher paperNumWatcher;
        TextWatcher phoneNumWatcher;
    }


}
