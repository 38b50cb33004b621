/*
 * Lets the user split the payable price across their accounts, one editable row per account in the
 * model's account list. The constructor fixes price as the order amount less all voucher
 * deductions. Each row's text watcher checks typed amounts against the account balance and against
 * leftOfPrice, which subtracts the other rows' current values, and stores accepted amounts on the
 * account in the model. Typed text is kept per position in inputs, so a row rebuilt by recycling
 * shows what was typed instead of a recomputed default.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.UserAccount;
import com.pelvobex.cn.model.entity.order.CouponItem;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeductionListAdapter extends BaseAdapter {

    private List<UserAccount> deductions = new ArrayList<>();
    private Context mContext;
    private double price;
    /**
     * Last text seen per position; once a position has an entry, its default is never computed
     * again.
     */
    private final Map<Integer, String> inputs = new HashMap<>();

    public DeductionListAdapter(List<UserAccount> deductions, Context mContext) {
        this.deductions = deductions;
        this.mContext = mContext;
        // Sums every voucher's deduction, then rounds the remainder to two decimals by formatting
        // and reparsing: an amount of 100 with deductions 10.5 and 5 gives 84.5.
        double c = 0;
        for (CouponItem d :LineDataModel.getInstance().getPayableInfoModel().getData().getVoucherList()) {
            c += d.getDeductAmount();
        }
        price = Double.valueOf(LineDataModel.getInstance().getPayableInfoModel().getData().getAmount())-c;
        DecimalFormat df = new DecimalFormat("######0.00");
        price = Double.valueOf(df.format(price));
    }

    @Override
    public int getCount() {
        // Reads the model's account list afresh on each call.
        return LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().size();
    }

    @Override
    public UserAccount getItem(int position) {
        return LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deduction, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_deduction_name_item);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.tv_balance_deduction_item);
            viewHolder.inputBalance = (EditText) convertView.findViewById(R.id.et_input_balance_deduction_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(getItem(position).getMoneyName());
        viewHolder.balance.setText(getItem(position).getMoneyValue() + "");
        final ViewHolder finalViewHolder = viewHolder;

        // Removes the watcher left by the previous bind; each watcher captures its own position,
        // so a leftover one would write to the other position's account.
        if (viewHolder.watcher != null) {
            viewHolder.inputBalance.removeTextChangedListener(viewHolder.watcher);
        }
        viewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PelvoBexLog.d(s.toString());
                String data = s.toString();
                // Records the raw text before any check, so text about to be shortened passes
                // through here too; the shortened setText then overwrites it.
                inputs.put(position, data);
                // Empty text, or text starting with a dot, sets the deduction to 0 instead of
                // being parsed.
                if (TextUtils.isEmpty(data)) {
                    LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().get(position).setValue(0);
                } else {
                    if(data.startsWith(".")){
                        LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().get(position).setValue(0);
                    }else {
                        double f = Double.valueOf(data);
                        double d = Double.valueOf(getItem(position).getMoneyValue());
                        PelvoBexLog.d("f  -- >" + f);
                        PelvoBexLog.d("d  -- >" + d);
                        PelvoBexLog.d("price  -- >" + price);
                        // Input above what the other rows leave of the price or above the account
                        // balance loses its last typed character. setText runs this watcher again
                        // on the shorter text, so it is checked again, and the cursor moves to the
                        // new end.
                        if (f > leftOfPrice(position)) {
                            finalViewHolder.inputBalance.setText(data.substring(0, data.length() - 1));
                            finalViewHolder.inputBalance.setSelection(finalViewHolder.inputBalance.getText().length());
                        } else if (f > d) {
                            finalViewHolder.inputBalance.setText(data.substring(0, data.length() - 1));
                            finalViewHolder.inputBalance.setSelection(finalViewHolder.inputBalance.getText().length());
                        } else {
                            LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().get(position).setValue(f);
                        }
                    }
                }
            }
        };
        // Attached before the default is set, so the setText calls below also run the watcher,
        // which records the text in inputs and checks it.
        viewHolder.inputBalance.addTextChangedListener(viewHolder.watcher);
        //设置默认值: the balance, or what the other rows leave of the price when that is less
        double left = leftOfPrice(position);
        if (inputs.containsKey(position)) {
            viewHolder.inputBalance.setText(inputs.get(position));
        } else if (left >= Double.valueOf(getItem(position).getMoneyValue())) {
            // When what the price leaves covers the whole balance, the full balance is the
            // default.
            viewHolder.inputBalance.setText(Double.valueOf(getItem(position).getMoneyValue()) + "");
            LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().get(position).setValue(Double.valueOf(getItem(position).getMoneyValue()));
        } else {
            // With price 84.5, another row holding 30 and a balance of 100, left is 54.5, which is
            // below the balance, so the field shows 54.5.
            viewHolder.inputBalance.setText(left + "");
            LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList().get(position).setValue(left);
        }
        return convertView;
    }

    /**
     * The price less what the other rows deduct, rounded to two decimals as the price is.
     */
    private double leftOfPrice(int position) {
        double left = price;
        List<UserAccount> accounts = LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList();
        // Uses the other rows' values as they stand now, so rows bound earlier reduce what later
        // rows may default to.
        for (int i = 0; i < accounts.size(); i++) {
            if (i != position) {
                left -= accounts.get(i).getValue();
            }
        }
        return Double.valueOf(new DecimalFormat("######0.00").format(left));
    }


    /**
     * Holds one row's views and its current watcher, kept so the next bind can remove it.
     */
    private static class ViewHolder {
        TextView name;
        TextView balance;
        EditText inputBalance;
        TextWatcher watcher;
    }
}
