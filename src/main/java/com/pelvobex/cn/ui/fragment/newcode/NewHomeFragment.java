/*
 * Shows a two-page home screen: a ViewPager holding a ListFragment and a Traveler2HomeFragment,
 * driven by a TabLayout with custom tab views that are restyled whenever the selected tab changes.
 * The fragment is an EventBus subscriber from onCreateView to onDestroyView. A NetErrorEvent swaps
 * the pager for an error layout, and tapping that layout posts a NetErrorEventTry. The search box
 * opens Traveler2Search for a result. Its returned JSON is posted as a MyBus event and the pager
 * moves to the second page. Every activity result is also forwarded to both child fragments.
 */
package com.pelvobex.cn.ui.fragment.newcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.events.NetErrorEvent;
import com.pelvobex.cn.entity.events.NetErrorEventTry;
import com.pelvobex.cn.entity.events.RefreshHome;
import com.pelvobex.cn.ui.activity.SingleProActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.bean.MyBus;
import com.pelvobex.traveler2.fragment.Traveler2HomeFragment;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Titles are matched by index to mFragments, so both must stay the same length and order; the
     * styling loop walks this array and asks the TabLayout for a tab at each index.
     */
    String[] mTitles = new String[]{"哪里好玩", "旅咖怎么玩"};
    private Context context;
    /**
     * Request code for the search screen, matched again in onActivityResult to pick out its
     * result.
     */
    private static final int RequestCode_DestinationInfo = 1000;

    /**
     * 首页
     */
    ViewPager mViewPager;
    private TextView search_ll;

    /**
     * fragment集合
     */
    List<Fragment> mFragments;
    /**
     * tablayout
     */
    private TabLayout mTabLayout;
    /**
     * Reassigned for each tab in the setup loop and on each selection event; it only wraps the
     * most recent tab view and carries no lasting state.
     */
    private ViewHolder holder;
    private RelativeLayout err_net_layout;
    private ImageView guanggao1, guanggao2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the tab styling and click handlers, which use it for colors, styles and
        // intents.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, null);

        // Paired with the unregister in onDestroyView so subscriptions last exactly as long as the
        // views the handlers touch; greenrobot EventBus throws if the same object is registered
        // twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        search_ll = (TextView) view.findViewById(R.id.traveler2_search_edit);
        err_net_layout = (RelativeLayout) view.findViewById(R.id.err_net_layout);
        guanggao1 = (ImageView) view.findViewById(R.id.guanggao1);
        guanggao2 = (ImageView) view.findViewById(R.id.guanggao2);

        search_ll.setOnClickListener(this);
        err_net_layout.setOnClickListener(this);
        guanggao1.setOnClickListener(this);
        guanggao2.setOnClickListener(this);

        // Needs mViewPager and mTabLayout to be looked up first, which is why it runs after the
        // findViewById calls.
        setupViewPager();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void reFresh() {
    }

    private void setupViewPager() {
        // Page 0 is the list, page 1 is Traveler2HomeFragment; onActivityResult relies on index 1
        // when it switches pages.
        mFragments = new ArrayList<>();
        ListFragment listFragment = ListFragment.newInstance("哪里好玩");
        mFragments.add(listFragment);
        mFragments.add(new Traveler2HomeFragment());
        // The child fragment manager ties both pages to this fragment's lifecycle instead of the
        // activity's.
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(),
                mFragments, mTitles);
        // With only two pages, a limit of 1 keeps both pages alive at once.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        // Creates one tab per adapter page, so the custom views below must be set after this call
        // or they would be replaced.
        mTabLayout.setupWithViewPager(mViewPager);
        holder = null;
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.custom_tabview);
            holder = new ViewHolder(tab.getCustomView());
            holder.mTabText.setText(mTitles[i]);
            // Tab 0 starts selected, so it gets the selected look (black, 18sp, line shown) and
            // the others get the unselected look (notselect color, 15sp, line hidden); the
            // listener below repeats these exact values and must be kept in step.
            if (i == 0) {
                holder.mTabText.setTextAppearance(context, R.style.TabLayoutTextStyle);
                holder.mTabText.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.mTabLine.setVisibility(View.VISIBLE);
                holder.mTabText.setTextSize(18);
            } else {
                holder.mTabText.setTextAppearance(context, 0);
                holder.mTabText.setTextColor(ContextCompat.getColor(context, R.color.notselect));
                holder.mTabLine.setVisibility(View.INVISIBLE);
                holder.mTabText.setTextSize(15);
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new holder is built from the tab's custom view on each event; it finds the
                // same text and line views each time.
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabLine.setVisibility(View.VISIBLE);
                holder.mTabText.setTextAppearance(context, R.style.TabLayoutTextStyle);
                holder.mTabText.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.mTabText.setTextSize(18);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabLine.setVisibility(View.INVISIBLE);
                holder.mTabText.setTextAppearance(context, 0);
                holder.mTabText.setTextColor(ContextCompat.getColor(context, R.color.notselect));
                holder.mTabText.setTextSize(15);
            }

            // Nothing to restyle, because the tab already has the selected look.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any view not listed here does nothing.
        switch (v.getId()) {
            case R.id.traveler2_search_edit://地目的地
                Intent intent = new Intent(context, Traveler2Search.class);
                intent.putExtra("type", "home");
                // Started from the fragment rather than the activity so the result comes back to
                // this fragment's onActivityResult with RequestCode_DestinationInfo.
                startActivityForResult(intent, RequestCode_DestinationInfo);
                break;
            case R.id.err_net_layout:
                LogUtils.d("hello onClick---err_net_layout---点击刷新.");
                // Only asks for a retry; the error layout is hidden only when a NetErrorEvent with
                // isEnable true arrives.
                EventBus.getDefault().post(new NetErrorEventTry(true));
                break;
            case R.id.guanggao1:
                startActivity(new Intent(context, SingleProActivity.class));
                break;
            case R.id.guanggao2:
                startActivity(new Intent(context, SelectSceneryActivity.class));
                break;

        }
    }

    /**
     * 处理从搜索页面回来的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results or a null Intent skip the posting, but they still reach the forwarding
        // loop below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case RequestCode_DestinationInfo:
                    String json = data.getStringExtra("json");
                    LogUtils.d("onActivityResult:" + json);
                    // After the JSON is posted, page index 1 (Traveler2HomeFragment) is shown.
                    EventBus.getDefault().post(new MyBus(json));
                    mViewPager.setCurrentItem(1);
                    break;
            }

        }
        // Every result is passed to both children, including canceled ones and other request
        // codes, so each child receives codes that are not its own.
        if (mFragments != null && mFragments.size() > 0)
            for (Fragment ft : mFragments) {
                ft.onActivityResult(requestCode, resultCode, data);
            }
    }

    private void showToast(String t) {
        Toast.makeText(context, t, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onEventMainThread(RefreshHome enevn) {
        PelvoBexLog.d("刷新首页");


    }

    //网络异常或者恢复正常
    @Subscribe
    public void onEventMainThread(NetErrorEvent enevn) {
        // When isEnable is true the pager is shown; otherwise the error layout takes its place, so
        // exactly one of the two is visible.
        if (enevn.isEnable()) {
            err_net_layout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.GONE);
            err_net_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects the custom_tabview layout to contain both tab_tx and tab_line.
     */
    class ViewHolder {
        TextView mTabText;
        View mTabLine;

        ViewHolder(View tabView) {
            mTabText = (TextView) tabView.findViewById(R.id.tab_tx);
            mTabLine = tabView.findViewById(R.id.tab_line);
        }
    }

}
