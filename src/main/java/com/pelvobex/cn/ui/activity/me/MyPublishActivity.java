/*
 * Shows the user's own publications in three tabs, with a horizontal nav strip above a ViewPager
 * that it keeps in step through the shared pagerIndex. A nav click moves the pager and loads that
 * tab's fragment if its firstLoad flag is set; a page change moves the nav highlight. The add
 * button opens a chooser overlay that starts one of three publish flows. EventBus events close the
 * screen after a video is published, or store an id that onResume passes to the traveler fragment.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.yiqiyou.PublishYiQiYouActivity;
import com.pelvobex.cn.ui.fragment.mypublish.FragmentMyMutual;
import com.pelvobex.cn.ui.fragment.mypublish.FragmentMyTogether;
import com.pelvobex.cn.ui.fragment.mypublish.FragmentMyTraveler;
import com.pelvobex.cn.ui.widget.Traveler2PublishDialog;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.BusTraveler2CreateRead;
import com.jalredex.race.bean.BusTraveler2VideoPublishSuccess;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPublishActivity extends BaseActivity{
    @BindView(R.id.rv_nav)
    RecyclerView rvNav;
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.prl_choose_publish)
    View prlChoosePublish;

    /**
     * Labels in the same order as fragmentList (traveler, mutual, together), so a nav position and
     * a pager position mean the same tab; the nav count comes from this array and the page count
     * from fragmentList, so both must stay at three.
     */
    String[] types = new String[]{"旅咖说","游友互助","一起游"};
    /**
     * Index of the highlighted nav tab. It is changed by a nav click in NavAdapter or a page change.
     */
    int pagerIndex = 0;
    FragmentMyMutual fmMutual;
    FragmentMyTraveler fmTraveler;
    FragmentMyTogether fmTogether;
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Zero means no pending read notice; onResume only acts on a positive id.
     */
    int travelerNotifyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        ButterKnife.bind(this);
        init();
        // Registered after init() so the fragment fields exist before any event handler can run,
        // and it stays registered until onDestroy, so events sent while another screen is on top
        // are still received here.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusTraveler2VideoPublishSuccess event){
        finish();
    }

    @Subscribe
    public void onEvent(BusTraveler2CreateRead event){
        //先记下id，等界面显示的时候再去通知已读
        travelerNotifyId = event.superId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If fmTraveler is still null, the id is kept and retried on the next resume rather than
        // dropped.
        if (travelerNotifyId>0){
            if (fmTraveler!=null){
                fmTraveler.notifyCreatorRead(travelerNotifyId);
                travelerNotifyId = 0;
            }
        }
    }

    @OnClick({R.id.ib_back,R.id.iv_add,R.id.prl_choose_publish,R.id.pll_publish_traveler,R.id.pll_publish_mutual,R.id.pll_publish_together})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_add:
                // The overlay covers the screen; tapping its own background (prl_choose_publish)
                // hides it again.
                prlChoosePublish.setVisibility(View.VISIBLE);
                break;
            case R.id.prl_choose_publish:
                prlChoosePublish.setVisibility(View.GONE);
                break;
            case R.id.pll_publish_traveler:
                // Every publish option hides the overlay first, so it is already closed when the
                // user comes back from the publish flow.
                prlChoosePublish.setVisibility(View.GONE);
                new Traveler2PublishDialog(getActivity()).show();
                break;
            case R.id.pll_publish_mutual:
                prlChoosePublish.setVisibility(View.GONE);
                //发表游友互助
                Intent intentPublishMutual = new Intent(getActivity(),PublishActivity.class);
                intentPublishMutual.putExtra("userId", Utils.getChatActivityId(getActivity()));
                startActivity(intentPublishMutual);
                break;
            case R.id.pll_publish_together:
                prlChoosePublish.setVisibility(View.GONE);
                //发表一起游
                startActivity(new Intent(getActivity(),PublishYiQiYouActivity.class).putExtra("istogether",true));
                break;
        }
    }

    private void init(){
        initNav();
        initViewPager();
    }

    private void initNav(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNav.setLayoutManager(layoutManager);
        rvNav.setAdapter(new NavAdapter(new OnNavClickListener() {
            @Override
            public void onNavClick(int position) {
                // setCurrentItem also fires onPageSelected, which sets pagerIndex again to the
                // same value.
                vpMain.setCurrentItem(position);
                //如果刚点击的时候，还没有加载数据，就刷一下。。。
                if (position==0){
                    // The fragment loads only when its firstLoad flag is set, so tapping an
                    // already loaded tab does not fetch again.
                    if (fmTraveler!=null&&fmTraveler.firstLoad){
                        fmTraveler.loadData();
                    }
                }else if (position==1){
                    if (fmMutual!=null&&fmMutual.firstLoad){
                        fmMutual.loadData();
                    }
                }else if (position==2){
                    if (fmTogether!=null&&fmTogether.firstLoad){
                        fmTogether.loadData();
                    }
                }
            }
        }));
    }

    private void initViewPager(){
        // These instances back getItem; instantiateItem points the fmTraveler, fmMutual and
        // fmTogether fields used by onResume and onNavClick at the fragments actually shown.
        fmTraveler = new FragmentMyTraveler();
        fmMutual = new FragmentMyMutual();
        fmTogether = new FragmentMyTogether();
        fragmentList.add(fmTraveler);
        fragmentList.add(fmMutual);
        fragmentList.add(fmTogether);
        vpMain.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerIndex = position;
                // Rebinds every nav item so the highlight moves to the page reached by swiping.
                rvNav.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public interface OnNavClickListener{
        void onNavClick(int position);
    }

    class NavAdapter extends RecyclerView.Adapter<NavAdapter.ViewHolder>{
        OnNavClickListener mListener;
        public NavAdapter(OnNavClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item's root layout params from XML are not applied.
            View view = View.inflate(getActivity(), R.layout.item_my_publish_nav,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String type = types[position];
            holder.tvType.setText(type);
            // The selected tab gets purple bold text and a visible underline; the others get dark
            // grey normal text and no line.
            holder.tvType.setTextColor(Color.parseColor(position==pagerIndex?"#b87cfd":"#333333"));
            holder.tvType.getPaint().setFakeBoldText(position==pagerIndex);
            holder.line.setVisibility(position==pagerIndex?View.VISIBLE:View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        // pagerIndex is set before notifyDataSetChanged so the rebind draws the
                        // new highlight at once; with a null listener a tap does nothing at all.
                        pagerIndex = position;
                        notifyDataSetChanged();
                        mListener.onNavClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return types.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            View container;
            TextView tvType;
            View line;
            public ViewHolder(View v) {
                super(v);
                container = v;
                tvType = (TextView)v.findViewById(R.id.tv_type);
                line = v.findViewById(R.id.v_line);
            }
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position, so after a restore these list entries may never be shown.
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On a restore the superclass returns the fragment the FragmentManager already holds,
            // which can differ from the one made in initViewPager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Writing the shown fragment back into the list keeps getItem and the typed fields in
            // line with what is on screen; casting by position relies on the list order set in
            // initViewPager.
            fragmentList.set(position, fragment);
            if (position==0){
                fmTraveler = (FragmentMyTraveler) fragment;
            }else if (position==1){
                fmMutual = (FragmentMyMutual) fragment;
            }else if (position==2){
                fmTogether = (FragmentMyTogether) fragment;
            }
            return fragment;
        }
    }
}
