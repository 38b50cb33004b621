/*
 * Lists saved travellers or ticket collectors on the contact screen, each row with a checkbox and
 * an edit button. Phone numbers and ID card numbers are shown partly masked. A row that lacks a
 * required phone or ID card has its checkbox hidden and shows an explanation instead. Whether the
 * ID card is required comes from mActivity.mNeedIdCard. The edit button sends the traveller as
 * JSON to TesseraContactAddActivity for a result and stores the row's position in the static
 * mPosition.
 */
package com.pelvobex.airticket.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TesseraContactActivity;
import com.pelvobex.airticket.activity.TesseraContactAddActivity;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.util.List;

public class TesseraContactAdapter extends BaseAdapter {

    private List<VoComTraveller> mDataList;
    private TesseraContactActivity mActivity;
    /**
     * Static, so it is one value shared by every instance of this adapter. It holds the position
     * of the row whose edit button was pressed last.
     */
    public static int mPosition = 0;

    public TesseraContactAdapter(TesseraContactActivity activity, List<VoComTraveller> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.tessera_contact_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final VoComTraveller vo = mDataList.get(position);
        // The listener is replaced on each bind because the view may be recycled. Each new
        // listener captures the current position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                Intent intent = new Intent(mActivity, TesseraContactAddActivity.class);
                // The edit title depends on the activity's add-button text. One fixed string
                // selects the collector wording, and anything else selects the traveller wording.
                intent.putExtra("title", TextUtils.equals("新增取票人", mActivity.mAdd.getText().toString()) ? "编辑取票人" : "编辑出游人");
                // The item is read again by position when clicked and serialised then, so it
                // reflects the list at click time rather than at bind time.
                intent.putExtra("json", GsonUtils.getGson().toJson(mDataList.get(position)));
                intent.putExtra("needIdCard", mActivity.mNeedIdCard);
                mActivity.startActivityForResult(intent, TesseraContactActivity.requestCode_edit);
            }
        });

        holder.checkBox.setChecked(vo.choose);

        holder.name.setText((vo.cnSurname == null ? "" : vo.cnSurname) + (vo.cnName == null ? "" : vo.cnName));

        // Only numbers with area code "+86" are shown. Longer than 4 characters gives the first 3,
        // four asterisks and the last 4, so "13812345678" becomes "138****5678". A number of 4 or
        // fewer characters, or any other area code, leaves just the bare label.
        if (TextUtils.equals(vo.areaCode, "+86")) {
            holder.phone.setText("手机号: " + (vo.mobile == null ? "" :
                    (vo.mobile.length() > 4 ? vo.mobile.substring(0, 3) + "****"
                            + vo.mobile.substring(vo.mobile.length() - 4, vo.mobile.length()) : "")));
        } else {
            holder.phone.setText("手机号: ");
        }

        // The label is reset first so a recycled row does not keep an earlier ID. The loop then
        // takes only the first identity with type id 1.
        holder.id_2.setText("身份证: ");
        if (vo.identifyList != null) {
            for (int i = 0; i < vo.identifyList.size(); i++) {
                VoComTravellerIdentify identify = vo.identifyList.get(i);
                if (identify.getIdentifyTypeId() == 1) {
                    // Keeps the first 4 and last 3 characters around eight asterisks. For example,
                    // "110101199001011234" becomes "1101********234". Codes of 4 or fewer
                    // characters give an empty value.
                    holder.id_2.setText("身份证: " + (identify.identifyCode == null ? "" :
                            (identify.identifyCode.length() > 4 ? identify.identifyCode.substring(0, 4) + "********"
                                    + identify.identifyCode.substring(identify.identifyCode.length() - 3, identify.identifyCode.length()) : "")));
                    break;
                }
            }
        }

        // Missing data is detected by comparing the shown text with the bare label, so the checks
        // depend on the exact label strings set above. INVISIBLE keeps the checkbox's space in the
        // layout, while the explanation is shown in its place.
        if (mActivity.mNeedIdCard) {
            if (TextUtils.equals(holder.phone.getText().toString(), "手机号: ") || TextUtils.equals(holder.id_2.getText().toString(), "身份证: ")) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.explain.setVisibility(View.VISIBLE);
                holder.phone.setVisibility(TextUtils.equals(holder.phone.getText().toString(), "手机号: ") ? View.GONE : View.VISIBLE);
                holder.id_2.setVisibility(TextUtils.equals(holder.id_2.getText().toString(), "身份证: ") ? View.GONE : View.VISIBLE);
            } else {
                holder.explain.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.phone.setVisibility(View.VISIBLE);
                holder.id_2.setVisibility(View.VISIBLE);
            }
        } else {
            // When no ID card is needed, only the phone decides the row's state, and the ID line
            // is hidden in both branches. Inside this branch the phone text always equals the bare
            // label, so the phone line always ends up GONE.
            if (TextUtils.equals(holder.phone.getText().toString(), "手机号: ")) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.explain.setVisibility(View.VISIBLE);
                holder.phone.setVisibility(TextUtils.equals(holder.phone.getText().toString(), "手机号: ") ? View.GONE : View.VISIBLE);
                holder.id_2.setVisibility(View.GONE);
            } else {
                holder.explain.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.phone.setVisibility(View.VISIBLE);
                holder.id_2.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private static class ViewHolder {
        ImageView edit;
        TextView name, phone, id_2;
        View explain;
        SmoothCheckBox checkBox;

        public ViewHolder(View v) {
            edit = (ImageView) v.findViewById(R.id.tessera_contact_item_edit);
            name = (TextView) v.findViewById(R.id.tessera_contact_item_name);
            id_2 = (TextView) v.findViewById(R.id.tessera_contact_item_id);
            phone = (TextView) v.findViewById(R.id.tessera_contact_item_phone);
            checkBox = (SmoothCheckBox) v.findViewById(R.id.tessera_contact_item_checkbox);
            explain = v.findViewById(R.id.tessera_contact_item_explain);
        }
    }
}
