/*
 * Builds an editable form list with a contact section at the top, one collapsible section per
 * tourist, and a blank footer row. viewlist maps each list position to a view type and, for
 * tourist rows, to an index into customerList. getView inflates and fills the layout that matches
 * that type. Contact fields read from and write to LineDataModel's link man, falling back to the
 * signed-in user's name and mobile when empty. Tourist fields write straight into the
 * VoRouteCustomer objects of customerList. Text watchers and option pickers update these models as
 * the user types or picks, and the caller reads the tourists back through getCustomerList.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class TouristInfoListAdapter extends BaseAdapter {

    /**
     * Row plan with one entry per list position, built by AnalyseView. Its size is the row count,
     * and each entry's viewType drives getItemViewType.
     */
    private List<ViewType> viewlist = new ArrayList<>();

    /**
     * Pairs a row's view type (0 contact, 1 tourist, 2 footer) with an index into customerList.
     * Only type 1 uses the index; types 0 and 2 store 0.
     */
    private class ViewType {
        private int viewType;
        private int position;

        public ViewType(int viewType, int position) {
            this.viewType = viewType;
            this.position = position;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return "ViewType{" +
                    "viewType=" + viewType +
                    ", position=" + position +
                    '}';
        }
    }

    private Context mContext;

    private List<VoRouteCustomer> customerList;
    /**
     * Expanded state of tourist sections, keyed by list position. Only positions whose header was
     * clicked have an entry; the others fall back to the layout's default visibility.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    /**
     * Returns the same list given to the constructor. The tourist rows have written their edits
     * into its customers in place.
     */
    public List<VoRouteCustomer> getCustomerList() {
        return customerList;
    }

    public TouristInfoListAdapter(Context context, List<VoRouteCustomer> customerList) {
        mContext = context;
        this.customerList = customerList;
        // The row plan is built only here, so the row count follows customerList's size at
        // construction.
        AnalyseView();
    }

    /**
     * For three customers the plan is (0,0),(1,0),(1,1),(1,2),(2,0), so getCount is 5. The contact
     * row is at position 0, the tourists at 1 to 3 and the footer at 4.
     */
    private void AnalyseView() {
        viewlist.clear();
        viewlist.add(new ViewType(0, 0));
        for (int i = 0; i < customerList.size(); i++) {
            viewlist.add(new ViewType(1, i));
        }
        viewlist.add(new ViewType(2, 0));
    }

    @Override
    public int getViewTypeCount() {
        // Covers the three viewType values 0, 1 and 2 that AnalyseView produces. ListView needs
        // every type below this count so that it recycles a layout only into rows of the same
        // type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public ViewType getItem(int position) {
        return viewlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            // In the contact layout, the holder fields that only tourist rows use stay null.
            case 0: {//联系人
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourist_listview, null);
                    holder.header = (LinearLayout) convertView.findViewById(R.id.ll_write_tourist_header_linkman);
                    holder.cont = (LinearLayout) convertView.findViewById(R.id.ll_write_tourist_content_linkman);
                    holder.firstName = (EditText) convertView.findViewById(R.id.et_name_linkman);
                    holder.phoneZoom = (TextView) convertView.findViewById(R.id.tv_phone_zoom_linkman);
                    holder.phoneNum = (EditText) convertView.findViewById(R.id.et_phone_num_linkman);
                    holder.email = (EditText) convertView.findViewById(R.id.et_email_linkman);
                    holder.upAndDown = (ImageView) convertView.findViewById(R.id.iv_up_and_down_tourist_info);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Toggles the contact body and its arrow. This state is not recorded, so a rebind
                // keeps whatever visibility the view already had.
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.cont.getVisibility() == View.GONE) {
                            holder.cont.setVisibility(View.VISIBLE);
                            holder.upAndDown.setImageResource(R.mipmap.gray_up);
                        } else {
                            holder.cont.setVisibility(View.GONE);
                            holder.upAndDown.setImageResource(R.mipmap.gray_down);
                        }
                    }
                });


                // When the link man has no family name, the signed-in user's name is shown and
                // stored as the link man's given name. The family name itself stays empty until
                // the field is edited.
                if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName())) {
                    holder.firstName.setText(PelvoBexApplication.getUser_2().getUserName());
                    LineDataModel.getInstance().getVoRouteLinkman().setGevenName(PelvoBexApplication.getUser_2().getUserName());
                } else {
                    holder.firstName.setText(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName());
                }
                // Each bind of this row adds another watcher. Each watcher writes the text, with
                // every space removed, into the link man's family name, so "A B" is stored as
                // "AB".
                holder.firstName.addTextChangedListener(new TextWatcher() {//firstName编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String firstNameStr = s.toString().replace(" ", "");
                        LineDataModel.getInstance().getVoRouteLinkman().setFamilyName(firstNameStr);
                    }
                });

                holder.phoneZoom.setOnClickListener(new View.OnClickListener() {//电话区号选择
                    @Override
                    public void onClick(View v) {
                        // Choosing a code shows it on the zone view and stores it as the link
                        // man's area code.
                        String[] regions = new String[]{
                                "+86",
                                "+852",
                                "+853",
                                "+886",
                        };
                        // The context is cast to Activity here, so an adapter built with any other
                        // context type throws ClassCastException when the zone is tapped.
                        final OptionPicker picker = new OptionPicker((Activity) mContext, regions);
                        picker.setOffset(4);
                        picker.setSelectedIndex(1);
                        picker.setTextSize(11);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option, int position) {
                                holder.phoneZoom.setText(option);
                                LineDataModel.getInstance().getVoRouteLinkman().setAreaCode(option);
                            }
                        });
                        picker.show();
                    }
                });


                // Falls back to the user's mobile like the name does, but this one is also saved
                // as the link man's own mobile.
                if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getMobile())) {
                    holder.phoneNum.setText(PelvoBexApplication.getUser_2().getMobile());
                    LineDataModel.getInstance().getVoRouteLinkman().setMobile(PelvoBexApplication.getUser_2().getMobile());
                } else {
                    holder.phoneNum.setText(LineDataModel.getInstance().getVoRouteLinkman().getMobile());
                }
                holder.phoneNum.addTextChangedListener(new TextWatcher() {//phoneNum编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String phone = s.toString().replace(" ", "");
                        LineDataModel.getInstance().getVoRouteLinkman().setMobile(phone);
                    }
                });

                // Email has no fallback, so an empty stored email shows a blank field.
                if (TextUtils.isEmpty(LineDataModel.getInstance().getVoRouteLinkman().getEmail())) {
                    holder.email.setText("");
                } else {
                    holder.email.setText(LineDataModel.getInstance().getVoRouteLinkman().getEmail());
                }
                holder.email.addTextChangedListener(new TextWatcher() {//email编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String email = s.toString().replace(" ", "");
                        // Spaces are removed before storing, so the stored email never contains a
                        // space.
                        LineDataModel.getInstance().getVoRouteLinkman().setEmail(email);
                    }
                });
            }
            break;
            // Tourist section; the holder caches watchers and layout defaults because this view is
            // rebound to different customers while scrolling.
            case 1: {//线路使用人
                final ViewHolder holder;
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
                    // Read from the freshly inflated layout before any bind changes it. It becomes
                    // the area code shown for customers that have none.
                    holder.phoneZoomDefault = holder.phoneZoom.getText().toString();
                    holder.phoneNum = (EditText) convertView.findViewById(R.id.et_phone_num);
                    holder.upAndDown = (ImageView) convertView.findViewById(R.id.iv_up_and_down_tourist_row);
                    holder.llSex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
                    holder.llIdentify = (LinearLayout) convertView.findViewById(R.id.ll_identify);
                    // The inflated body's initial visibility becomes the default for positions
                    // with no entry in mExpanded.
                    holder.contDefaultVisible = holder.cont.getVisibility() == View.VISIBLE;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Position 0 is the contact row, so list position p maps to customer p - 1 and the
                // header reads 游客p. For example, position 1 shows customer 0 as 游客1. The adult
                // label appears only when isAdult is 1; every other value gets the child label.
                final VoRouteCustomer customer = customerList.get(position - 1);
                if (customer.getIsAdult() == 1) {
                    holder.touristNum.setText("游客" + position + "（成人）");
                } else {
                    holder.touristNum.setText("游客" + position + "（儿童）");
                }

                // Saves the new state under this list position, so scrolling away and back
                // restores it.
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
                // Applied on every bind because a recycled view may still show another row's body
                // visibility and arrow.
                boolean expanded = mExpanded.get(position, holder.contDefaultVisible);
                holder.cont.setVisibility(expanded ? View.VISIBLE : View.GONE);
                holder.upAndDown.setImageResource(expanded ? R.mipmap.gray_up : R.mipmap.gray_down);


                // The bound customer rides on the firstName view's tag. Every watcher and picker
                // below reads it from there when the event fires, so after recycling they write
                // into the customer now shown.
                holder.firstName.setTag(customer);
                // Removing the previous bind's watcher keeps one watcher per field. Without it,
                // each rebind would add another, and every edit would run all of them.
                if (holder.firstNameWatcher != null) {
                    holder.firstName.removeTextChangedListener(holder.firstNameWatcher);
                }
                holder.firstNameWatcher = new TextWatcher() {//firstName编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                        String firstNameStr = s.toString().replace(" ", "");
                        customer_tag.setFirstName(firstNameStr);
                    }
                };
                // The new watcher is attached before setText, so the setText below fires it and
                // writes the shown text back. A customer with no first name therefore ends up with
                // "".
                holder.firstName.addTextChangedListener(holder.firstNameWatcher);
                if (!TextUtils.isEmpty(customer.getFirstName())) {
                    holder.firstName.setText(customer.getFirstName());
                } else {
                    holder.firstName.setText("");
                }


                if (holder.lastNameWatcher != null) {
                    holder.lastName.removeTextChangedListener(holder.lastNameWatcher);
                }
                holder.lastNameWatcher = new TextWatcher() {//lastName编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reads the customer from firstName's tag, because only that view carries
                        // it.
                        VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                        String lastNameStr = s.toString().replace(" ", "");
                        customer_tag.setLastName(lastNameStr);
                    }
                };
                holder.lastName.addTextChangedListener(holder.lastNameWatcher);
                if (!TextUtils.isEmpty(customer.getLastName())) {
                    holder.lastName.setText(customer.getLastName());
                } else {
                    holder.lastName.setText("");
                }

                if (holder.paperNumWatcher != null) {
                    holder.paperNum.removeTextChangedListener(holder.paperNumWatcher);
                }
                holder.paperNumWatcher = new TextWatcher() {//paperNum编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                        String paperNumStr = s.toString().replace(" ", "");
                        // The typed document number, with spaces removed, becomes the customer's
                        // ID code, which the tourist list masks for display.
                        customer_tag.setIndentifyCode(paperNumStr);
                    }
                };
                holder.paperNum.addTextChangedListener(holder.paperNumWatcher);
                if (!TextUtils.isEmpty(customer.getIndentifyCode())) {
                    holder.paperNum.setText(customer.getIndentifyCode());
                } else {
                    holder.paperNum.setText("");
                }

                if (holder.phoneNumWatcher != null) {
                    holder.phoneNum.removeTextChangedListener(holder.phoneNumWatcher);
                }
                holder.phoneNumWatcher = new TextWatcher() {//phoneNum编辑框输入变化的监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                        String phoneNumStr = s.toString().replace(" ", "");
                        customer_tag.setMobile(phoneNumStr);
                    }
                };
                holder.phoneNum.addTextChangedListener(holder.phoneNumWatcher);
                if (!TextUtils.isEmpty(customer.getMobile())) {
                    holder.phoneNum.setText(customer.getMobile());
                } else {
                    holder.phoneNum.setText("");
                }

                holder.llSex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker index is stored as isMale: index 0 (女) gives 0 and index 1
                        // (男) gives 1. The display below maps these back to the same labels.
                        String[] regions = new String[]{
                                "女",
                                "男",
                        };
                        final OptionPicker picker = new OptionPicker((Activity) mContext, regions);
                        picker.setOffset(2);
                        picker.setSelectedIndex(1);
                        picker.setTextSize(11);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option, int position) {
                                holder.sex.setText(option);
                                VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                                customer_tag.setIsMale(position);
                            }
                        });
                        picker.show();
                    }
                });
                // Any isMale value other than 0 or 1 shows the required-field prompt.
                if (customer.getIsMale() == 1) {
                    holder.sex.setText("男");
                } else if (customer.getIsMale() == 0) {
                    holder.sex.setText("女");
                } else {
                    holder.sex.setText("必填，请选择");
                }

                holder.llIdentify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] regions = new String[]{
                                "身份证",
                                "护照",
                                "军官证",
                                "台胞证",
                        };
                        final OptionPicker picker = new OptionPicker((Activity) mContext, regions);
                        picker.setOffset(3);
                        picker.setSelectedIndex(0);
                        picker.setTextSize(11);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option, int position) {
                                holder.paperType.setText(option);
                                VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                                // The index is shifted up by one before DataUtil.identifyIntToStr,
                                // so picking the first entry passes 1. The switch below names
                                // codes 1 to 4 in the same order as this list.
                                customer_tag.setIndentifyType(DataUtil.identifyIntToStr(position + 1));
                                customer_tag.setIndentifyName(option);
                            }
                        });
                        picker.show();
                    }
                });

                // Codes outside 1 to 4 show the required-field prompt.
                switch (DataUtil.identifyStrToInt(customer.getIndentifyType())) {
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
                        String[] regions = new String[]{
                                "+86",
                                "+852",
                                "+853",
                                "+886",
                        };
                        final OptionPicker picker = new OptionPicker((Activity) mContext, regions);
                        picker.setOffset(4);
                        picker.setSelectedIndex(1);
                        picker.setTextSize(11);
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(String option, int position) {
                                holder.phoneZoom.setText(option);
                                VoRouteCustomer customer_tag = (VoRouteCustomer) holder.firstName.getTag();
                                customer_tag.setAreaCode(option);
                            }
                        });
                        picker.show();
                    }
                });
                // Falls back to the captured layout default, so a recycled view does not keep
                // another customer's area code.
                holder.phoneZoom.setText(TextUtils.isEmpty(customer.getAreaCode()) ? holder.phoneZoomDefault : customer.getAreaCode());
            }
            break;
            // The footer is inflated once per view and carries no data, so a recycled footer needs
            // no binding.
            case 2: {//list底部的空白view
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_empty, null);
                }
            }
            break;
        }
        return convertView;
    }

    /**
     * Shared by the contact and tourist layouts, and each layout fills only the views it has. The
     * watcher fields are used only by tourist rows, where they let the next bind remove the
     * previous listeners.
     */
    private class ViewHolder {
        LinearLayout header;
        LinearLayout cont;
        TextView touristNum;
        EditText firstName;
        EditText lastName;
        TextView paperType;
        EditText paperNum;
        TextView phoneZoom;
        EditText phoneNum;
        TextView sex;
        EditText email;
        ImageView upAndDown;
        LinearLayout llSex;
        LinearLayout llIdentify;
        TextWatcher firstNameWatcher;
        TextWatcher lastNameWatcher;
        TextWatcher paperNumWatcher;
        TextWatcher phoneNumWatcher;
        String phoneZoomDefault;
        boolean contDefaultVisible;
    }
}
