/*
 * Shows group rankings as pages of a ViewPager, with a tab row, a list header and the total group
 * count. The ranking data is cached per day under "group_rank" plus today's date. requestDatas
 * shows a cached copy and asks the server (request 0) only when that copy is missing. onSucceed
 * stores the raw reply under the same key before displaying it. Tab clicks and page swipes both go
 * through changeTitle, and swipes also move the tab row, so header, tabs and pager stay in step.
 * The top icons open the point strategy, "your group" and search screens.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.GroupRankViewPagerAdapter;
import com.pelvobex.traveler2.bean.GroupRankBean;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.GroupRankListItemView;
import com.pelvobex.traveler2.widget.GroupRankTitleGroupView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/* <p>
     * 族群排行榜界面
     * </p>
*/
public class GroupRankActivity extends BaseActivity implements GroupRankTitleGroupView.GroupTitleOnClickListener, ViewPager.OnPageChangeListener, HttpListener<String> {
    private GroupRankTitleGroupView groupType;          //排行类型选择
    private TextView groupCount;                        //族群总数
    private GroupRankListItemView rankListTitle;        //排行列表标头
    private ViewPager content;                          //排行内容ViewPager

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // true means a cache hit is shown right away; on a miss the reply reaches the screen
        // through onSucceed.
        requestDatas(true);
    }

    /**
     * 初始化界面控件
     */
    private void initView(){
        setContentView(R.layout.activity_group_rank_layout);
        findViewById(R.id.iv_white_back).setOnClickListener(this);
        findViewById(R.id.iv_book).setOnClickListener(this);
        ImageView userHeader = (ImageView) findViewById(R.id.iv_user_info);
        userHeader.setOnClickListener(this);
        // The user icon is shown only when isLoginWithoutToast() is true; otherwise it is removed
        // from the layout.
        userHeader.setVisibility(isLoginWithoutToast() ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_rank_search).setOnClickListener(this);
        groupCount = (TextView)findViewById(R.id.tv_group_count);
        rankListTitle = (GroupRankListItemView)findViewById(R.id.grliv_rank_title);
        // The header starts with the flag false; changeTitle sets it true only for page 2.
        rankListTitle.setDatasWithRank(null, false);
        groupType = (GroupRankTitleGroupView)findViewById(R.id.grtgv_rank_type);
        groupType.setGroupTitleOnClickListener(this);
        content = (ViewPager)findViewById(R.id.vp_group_rank_content);
        content.addOnPageChangeListener(this);
    }

    /**
     * A cache miss always sends request 0 whatever the flag is. The flag only decides whether a
     * hit is displayed: onClickTitle passes false, since the pager already holds that data. The
     * key embeds the date as yyyy-MM-dd in the default time zone, so the first call on a new day
     * misses and fetches again.
     */
    private void requestDatas(boolean flag){
        GroupRankBean groupRankBean = Utils.readObject(this, "group_rank" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), GroupRankBean.class);
        if (groupRankBean == null){
            ToNetTraveler2.getInstance().getRankInfo(this, 0, this);
        }else if (flag){
            showDatas(groupRankBean);
        }

    }

    private void showDatas(GroupRankBean groupRankBean){
        GroupRankBean.DataBean dataBean = groupRankBean.getData();
        List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVosBeans = dataBean.getGroupRankingVos();
        int totalCount = dataBean.getTotalGroupNum();
        // A total of 0 is displayed as "----" rather than "0".
        String temp = "族群总数：" + (totalCount == 0 ? "----" : (totalCount + ""));
        groupCount.setText(temp);

        // The first call installs the adapter, and later calls hand the new list to that same
        // adapter and notify it. The cast holds because only this method sets the adapter.
        PagerAdapter viewPagerAdapter = content.getAdapter();
        if (viewPagerAdapter == null){
            content.setAdapter(new GroupRankViewPagerAdapter(this, groupRankingVosBeans));
        }else{
            GroupRankViewPagerAdapter groupRankViewPagerAdapter = (GroupRankViewPagerAdapter)viewPagerAdapter;
            groupRankViewPagerAdapter.readyDatas(groupRankingVosBeans);
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickTitle(View view, int position) {
        // Fetches again only if today's cache is still missing, for example after an earlier
        // failed request; a hit does nothing here.
        requestDatas(false);
        // Jumps to the chosen page without the scroll animation.
        content.setCurrentItem(position, false);
        changeTitle(position);
    }

    private void changeTitle(int position){
        // The header flag is true only on the third page, index 2.
        if (position == 2){
            rankListTitle.setDatasWithRank(null, true);
        }else {
            rankListTitle.setDatasWithRank(null, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 滑动选择位置
     *
     * @param position 当前滑动选择位置
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the header and the tab highlight in step when the user swipes instead of tapping a
        // tab.
        changeTitle(position);
        groupType.setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        String result = response.get();
        // Any other request id, an empty body or a non-zero retcode falls through to the error
        // toast.
        if (what == 0 && !TextUtils.isEmpty(result)){
            GroupRankBean groupRankBean = GsonUtils.fromJson(result, GroupRankBean.class);
            if (groupRankBean.getRetcode().equalsIgnoreCase("0")){
                // Stores the raw reply text under today's key, which is the key requestDatas reads
                // back as a GroupRankBean.
                Utils.saveObject(this, result, "group_rank" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                showDatas(groupRankBean);
                return;
            }
        }
        showToast("老铁，网络出现异常。请确认网络正常后重新再试");
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        showToast("老铁，网络出现异常。请确认网络正常后重新再试");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_white_back) {
            finish();
        } else if (id == R.id.iv_book) {
            //进入积分攻略界面
            startActivity(new Intent(this, GroupPointStrategyActvitiy.class));
        } else if (id == R.id.iv_user_info) {
            //进入您的族群界面
            Intent intent = new Intent(this, YourGroupActvitiy.class);
            // Passes the count exactly as displayed, including its "族群总数：" prefix and the "----"
            // form.
            intent.putExtra("count", groupCount.getText().toString());
            startActivity(intent);
        } else if (id == R.id.iv_rank_search) {
            //进入搜索族群界面
            startActivity(new Intent(this, GroupSearchActivity.class));
        }
    }
}
