/*
 * Supplies a fixed list of strings to a wheel picker, copied at construction so later changes to
 * the caller's list do not reach the wheel.
 */
package com.jalredex.chat.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogWheelAdapter implements WheelAdapter {

    // data
    private ArrayList<String> datas = new ArrayList<>();

    private DialogWheelAdapter(){}
    
    public DialogWheelAdapter(List<String> datas) {
        // A null list gives an empty wheel.
        if (datas != null)
            this.datas.addAll(datas);
    }
    
    @Override
    public int getItemsCount() {
        return datas.size();
    }
    
    @Override
    public Object getItem(int index) {
        // Indexes at or past the end return null instead of throwing.
        if (index < datas.size())
            return datas.get(index);
        return null;
    }
    
    @Override
    public int indexOf(Object o) {
        return datas.indexOf(o);
    }
}
