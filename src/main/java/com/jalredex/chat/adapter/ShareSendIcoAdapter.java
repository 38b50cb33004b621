package com.jalredex.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.Utils;
import java.util.ArrayList;
import org.xutils.x;

/**
 * Avatars of the chosen share targets, one 40 dp square per cell of the share dialogs' grid. A
 * group (type 0 or below) shows its members' combined image, as in ShareToAiyouAdapter.
 */
public class ShareSendIcoAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<ContactsTable> mChooseInfos;

    public ShareSendIcoAdapter(Activity activity, ArrayList<ContactsTable> chooseInfos) {
        mActivity = activity;
        mChooseInfos = chooseInfos;
    }

    @Override
    public int getCount() {
        return mChooseInfos == null ? 0 : mChooseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mChooseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = Utils.dp2px(mActivity, 40);
        ContactsTable contactsTable = mChooseInfos.get(position);
        if (contactsTable.getType() <= 0) {
            RelativeLayout icoLayout = new RelativeLayout(mActivity);
            icoLayout.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ChatListAdapter.setImageGroup(mActivity, icoLayout, contactsTable.getIco_path(), size);
            return icoLayout;
        }
        ImageView ico = new ImageView(mActivity);
        ico.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ico.setScaleType(ImageView.ScaleType.CENTER_CROP);
        x.image().bind(ico, contactsTable.getIco_path(), Utils.getXimageOption2());
        return ico;
    }
}
