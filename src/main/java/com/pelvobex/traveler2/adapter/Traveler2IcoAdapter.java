/*
 * Shows up to one circular avatar per child of a RelativeLayout. Every child is hidden first, then
 * a copy of the list is padded at the front and each non-empty creatorUrl is loaded into the
 * matching child; a null or empty list leaves all children hidden.
 */
package com.pelvobex.traveler2.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2IcoAdapter {

    public void setDate(RelativeLayout vIcoLayout, ArrayList<Traveler2HomeHelpInfo.DataList> icoList) {

        int childCount = vIcoLayout.getChildCount();
        for (int i = 0; i < childCount; i++) vIcoLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        if (icoList != null && icoList.size() != 0) {
            ArrayList<Traveler2HomeHelpInfo.DataList> newList = new ArrayList<>();
            // Copying leaves the caller's list unchanged by the padding below.
            newList.addAll(icoList);
            Traveler2HomeHelpInfo info = new Traveler2HomeHelpInfo();
            // pad the front with empty entries so the icons fill from the end
            while (newList.size() < childCount) newList.add(0, info.createDataList());
            // Every child must be an ImageView. For example, 5 children and 2 entries give 3
            // padding entries, so the entries land in children 3 and 4; with more entries than
            // children, only the first childCount are shown.
            for (int i = 0; i < childCount && i < newList.size(); i++) {
                ImageView childAt = (ImageView) vIcoLayout.getChildAt(i);
                String path = newList.get(i).creatorUrl;
                childAt.setVisibility(TextUtils.isEmpty(path) ? View.INVISIBLE : View.VISIBLE);
                if (!TextUtils.isEmpty(path)) x.image().bind(childAt, path, Utils.getXimageOptionCircular());
            }
        }
    }
}
