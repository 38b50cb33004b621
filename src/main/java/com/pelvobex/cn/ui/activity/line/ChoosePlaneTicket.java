/*
 * Lists flight options for one day of a trip route and lets the user pick one to replace a traffic
 * entry. onCreate reads the intent extras, sets the header and tip by type, then findTraffic loads
 * page 1 into planeList, the list shared with the adapter. Pull-to-refresh puts new items at the
 * top, load-more appends page pageNum, and the sort or direct toggles reload page 1. Confirm runs
 * saveTraffic, which saves the choice and then refreshes that day's route or recalculates the
 * whole line. When the change target in LineDataModel carries the other leg's time, it first
 * checks the gap between the two legs.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.model.FindTrafficModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.IVolineTrafficBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.biz.implment.VolineTrafficImpl;
import com.pelvobex.cn.model.entity.line.VoRoutePlane;
import com.pelvobex.cn.model.entity.line.VoRouteTraffic;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.PlaneListAdapter;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能: 选择机票
 * 详细: 该类为行程框架切换机票的核心
 */
public class ChoosePlaneTicket extends BaseActivity {

	private MyRefreshListView listView;
	private PlaneListAdapter adapter;
	private IVolineTrafficBiz trafficBiz;
	private IVoLineBaseBiz lineBaseBiz;
	/**
	 * Comes from the intent (default 0) and is handed to every PlaneListAdapter built here; the
	 * switch-leg dialog buttons change it before reloading.
	 */
	private int trafficId;
	private TextView tvNoPlaneTops;

	/**
	 * Day of the route being edited, 1-based: a saved route is stored at index dateNo - 1. Type 4
	 * moves it to backDateNo after the first save.
	 */
	private int dateNo;
	/**
	 * Return day used only by type 4: when dateNo already equals it, a save recalculates the route
	 * instead of moving on to the return flight.
	 */
	private int backDateNo;
	/**
	 * Next page for load-more. A successful findTraffic sets it to 2, each successful load-more
	 * adds one, and a failed load-more leaves it as it was.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Choosing the time sort sets this to -1, so only one sort order is sent at a time.
	 */
	private int isPriceAsc = 1;// 默认升序 1 升序 0 降序
	/**
	 * Starts at 0; choosing the price sort sets this to -1.
	 */
	private int isTimeAsc;// 0 降序 1 升序
	/**
	 * Starts at 0 and is toggled by the direct-flight button. It is sent with every query.
	 */
	private int isDirest;// 0 转机 1直飞

	private Animation animationIn, animationOut;
	private LinearLayout llPriceSort, llTimeSort, llIsDirect;
	private LinearLayout llNoPlane;
	private LinearLayout llGotoCustomerTraffic,llTip;
	/**
	 * The same list instance the adapter holds, so the code changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<VoRoutePlane> planeList = new ArrayList<VoRoutePlane>();

	/**
	 * Selects the mode: 1 queries by the change target's cities and may run the two-leg time
	 * check. Types 2 to 4 query by line and show the custom-traffic bar; 2 and 3 recalculate the
	 * route after a save, and 4 first moves on to backDateNo.
	 */
	private int type = 1;
	/**
	 * Set by an item click through adapter.onSelect; null means nothing is picked, which
	 * saveTraffic handles by type.
	 */
	private VoRoutePlane choosePlane;
	private TextView tvGoOrBack;
	private TextView tvGotoCustomerTraffic;

	private int lineId;
	private CalPlaneDialog calPlaneDialog;
	
	private TextView tvTip;
	

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.pelvobex.cn.ui.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_plane_ticket);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.choose_traffic);

		listView = (MyRefreshListView) findViewById(R.id.lv_plane);
		// Read before the adapter is built, because the adapter takes it.
		trafficId = getIntent().getIntExtra("trafficId", 0);
		
		adapter = new PlaneListAdapter(this, planeList, trafficId);
		
		listView.setAdapter(adapter);
		next = (Button) findViewById(R.id.bt_confirm_choose_plane);
		next.setOnClickListener(this);

		llNoPlane = (LinearLayout) findViewById(R.id.ll_no_plane_go_to_customer);

		trafficBiz = new VolineTrafficImpl(ChoosePlaneTicket.this);
		lineBaseBiz = new VoLineBaseImpl(ChoosePlaneTicket.this);

		// Looks up the same view id as llNoPlane, so both fields point to one layout.
		llGotoCustomerTraffic = (LinearLayout) findViewById(R.id.ll_no_plane_go_to_customer);
		tvGoOrBack = (TextView) findViewById(R.id.tv_go_or_back_choose_plane_ticket);

		tvGotoCustomerTraffic = (TextView) findViewById(R.id.tv_go_to_customer_choose_plane_ticket);
		tvGotoCustomerTraffic.setOnClickListener(this);

		llPriceSort = (LinearLayout) findViewById(R.id.ll_price_sort_choose_plane_ticket);
		llPriceSort.setOnClickListener(this);

		llTimeSort = (LinearLayout) findViewById(R.id.ll_time_sort_choose_plane_ticket);
		llTimeSort.setOnClickListener(this);

		llIsDirect = (LinearLayout) findViewById(R.id.ll_direct_choose_plane_ticket);
		llIsDirect.setOnClickListener(this);

		tvNoPlaneTops = (TextView) findViewById(R.id.tv_no_plane_tops);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PelvoBexLog.d(adapter.getItemViewType(position)+ "");
				
				// A click at index planeList.size() falls past the last plane row, so it is not
				// passed to onSelect.
				if (position != planeList.size()) {
					choosePlane = adapter.onSelect(position);
				}
			}
		});
		listView.setOnRefreshListener(refreshListener);
		animationOut = AnimationUtils.loadAnimation(ChoosePlaneTicket.this,R.anim.scale_out);
		animationIn = AnimationUtils.loadAnimation(ChoosePlaneTicket.this,R.anim.scale_in);

		listView.setMyOnScrollListener(new MyRefreshListView.MyOnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The tip bar only matters in a two-leg change (other leg's time set). It shows
				// while the first row is visible and hides once the list scrolls past it.
				if (llTip!=null && !TextUtils.isEmpty(LineDataModel.getInstance().getChangeTrafficTarget().getOrtherTrafficTime()) ) {					
					if (firstVisibleItem > 0) {
						llTip.setVisibility(View.GONE);
					} else if (firstVisibleItem == 0) {
						llTip.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Defaults when an extra is missing: lineId 284, type 1, dateNo 1, backDateNo 0.
		lineId = getIntent().getIntExtra("lineId", 284);
		type = getIntent().getIntExtra("type", 1);// 默认为单城市
		dateNo = getIntent().getIntExtra("dateNo", 1);
		backDateNo = getIntent().getIntExtra("backDateNo", 0);

		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		
		llTip = (LinearLayout) findViewById(R.id.ll_tip);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		
		// In type 1, a non-empty other-leg time means a two-leg change. The tip then shows that
		// leg's time, the direct filter is hidden, and trafficIndex 1 or 2 picks the title and
		// wording. Types 2 to 4 show the custom-traffic bar with a go or return label.
		switch (type) {
		case 1:
			llGotoCustomerTraffic.setVisibility(View.GONE);
			String ortherTime = LineDataModel.getInstance().getChangeTrafficTarget().getOrtherTrafficTime();
			if (!TextUtils.isEmpty(ortherTime)) {
				llTip.setVisibility(View.VISIBLE);
				llIsDirect.setVisibility(View.GONE);
				
				if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficIndex() ==1) {
					title.setText("航段一航班选择");
					String  tip = "<span>2、航段二的航班起飞时间为<font color=\"#f1603e\">"+ ortherTime
							+"</font>，选择航段一的航班时至少预留<font color=\"#f1603e\">3小时</font>的时间间隔，以免影响第二段的登机。</span>";
					tvTip.setText(UtilsException.fromHtml(tip));
				} else if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficIndex() ==2) {
					title.setText("航段二航班选择");
					String  tip = "<span>2、航段一的航班到达时间为<font color=\"#f1603e\">"+ ortherTime
							+"</font>，选择航段二的航班时至少预留<font color=\"#f1603e\">3小时</font>的时间间隔，以免影响第二段的登机。</span>";
					tvTip.setText(UtilsException.fromHtml(tip));
				}
				
			} else {
				llTip.setVisibility(View.GONE);
				llIsDirect.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			llTip.setVisibility(View.GONE);
			llGotoCustomerTraffic.setVisibility(View.VISIBLE);
			tvGoOrBack.setText("回程");
			break;
		case 3:
			llTip.setVisibility(View.GONE);
			llGotoCustomerTraffic.setVisibility(View.VISIBLE);
			tvGoOrBack.setText("去程");
			break;
		case 4:
			llTip.setVisibility(View.GONE);
			llGotoCustomerTraffic.setVisibility(View.VISIBLE);
			tvGoOrBack.setText("去程");
			break;
		default:
			break;
		}
		
		// Must run after type is read, because findTraffic picks its query by type.
		findTraffic();

		// Created once here; CalculateRoute and handler message 3 call it without a null check.
		if (calPlaneDialog == null) {
			calPlaneDialog = new CalPlaneDialog(this);
		}
	}

	/**
	 * 功能：获取机票信息
	 */
	private void findTraffic() {
		// Always asks for page 1, whatever pageNum holds. On success it replaces planeList's
		// contents, builds a new adapter and sets pageNum to 2, so the next load-more asks for
		// page 2.
		showLoadingDialog();
		isLoadMore = true;
		if (type != 1) {
			this.trafficBiz.findTraffic(lineId, dateNo, 1, pageSize,isPriceAsc, isTimeAsc, isDirest,
					new OnBizListener() {
						@Override
						public void onSuccess(Object... obj) {
							dismissLoadingDialog();
							// The result model arrives as the second callback argument.
							FindTrafficModel model = (FindTrafficModel) obj[1];
							// An empty result shows the no-plane text and hides the list. This
							// branch returns without sending handler message 0, while the city
							// branch below sends it.
							if (null == model 
								|| null == model.getData() 
								|| model.getData().getDataList().isEmpty()){
								tvNoPlaneTops.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								return ;
							}
							
							planeList.clear();
							planeList.addAll(model.getData().getDataList());
							
							// A fresh adapter is set on every reload, so the adapter field always
							// matches what the list shows.
							adapter = new PlaneListAdapter(ChoosePlaneTicket.this, planeList, trafficId);
							// planeList was just filled from a non-empty result, so the else
							// branch is the one that runs here.
							if (planeList.isEmpty()){
								tvNoPlaneTops.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}else{
								tvNoPlaneTops.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							}//if-else
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Message 0 sets the footer text state to true once the first page is
							// in.
							handler.sendEmptyMessage(0);
							pageNum = 2;
						}
						@Override
						public void onFailed(int resultCode, String message) {
							BaseUtils.showToast(ChoosePlaneTicket.this,message);
							dismissLoadingDialog();
							handler.sendEmptyMessage(0);
						}
					});
		} else {
			// The city query uses the start and arrive city ids of the change target held in
			// LineDataModel.
			this.trafficBiz.findCityTraffic(lineId, dateNo, 1, pageSize,isPriceAsc, isTimeAsc, isDirest, 
					LineDataModel.getInstance().getChangeTrafficTarget().getStartCityId(), 
					LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityId(),new OnBizListener() {
						@Override
						public void onSuccess(Object... obj) {
							dismissLoadingDialog();
							FindTrafficModel model = (FindTrafficModel) obj[1];
							
							if (null == model 
								|| null == model.getData() 
								|| model.getData().getDataList().isEmpty()){
								handler.sendEmptyMessage(0);
								tvNoPlaneTops.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								return ;
							}
							planeList.clear();
							planeList.addAll(model.getData().getDataList());
							adapter = new PlaneListAdapter(ChoosePlaneTicket.this, planeList, trafficId);
							listView.setAdapter(adapter);
							if(planeList.isEmpty()){
								tvNoPlaneTops.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}else{
								tvNoPlaneTops.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);								
							}
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(0);
							pageNum = 2;
						}
						@Override
						public void onFailed(int resultCode, String message) {
							BaseUtils.showToast(ChoosePlaneTicket.this,message);
							dismissLoadingDialog();
							handler.sendEmptyMessage(0);
						}
					});
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Type 1 just closes. Types 2 to 4 open MoreSettingActivity when getChoosePlaneForm is 1
		// and ConfirmChooseActivity when it is 2; any other value leaves this screen open.
		case R.id.ib_back:
			switch (type) {
			case 1:
				finish();
				break;
			case 2:
				switch (LineDataModel.getInstance().getChoosePlaneForm()) {
				case 1:
					startActivity(new Intent(ChoosePlaneTicket.this,MoreSettingActivity.class));
					finish();
					break;
				case 2:
					startActivity(new Intent(ChoosePlaneTicket.this,ConfirmChooseActivity.class));
					finish();
					break;
				}
				break;
			case 3:
				switch (LineDataModel.getInstance().getChoosePlaneForm()) {
				case 1:
					startActivity(new Intent(ChoosePlaneTicket.this,MoreSettingActivity.class));
					finish();
					break;
				case 2:
					startActivity(new Intent(ChoosePlaneTicket.this,ConfirmChooseActivity.class));
					finish();
					break;
				}
				break;
			case 4:
				switch (LineDataModel.getInstance().getChoosePlaneForm()) {
				case 1:
					startActivity(new Intent(ChoosePlaneTicket.this,MoreSettingActivity.class));
					finish();
					break;
				case 2:
					startActivity(new Intent(ChoosePlaneTicket.this,ConfirmChooseActivity.class));
					finish();
					break;
				}
				break;
			}
			break;
		case R.id.ll_price_sort_choose_plane_ticket:
			// Starts at 1, so the first press asks for 0. After a time sort has set it to -1, a
			// press gives (-1 == 0) ? 1 : 0 = 0. Clearing isTimeAsc keeps the query to one sort
			// key.
			isPriceAsc = (isPriceAsc == 0) ? 1 : 0;
			isTimeAsc = -1;
			isLoadMore = true;
			findTraffic();
			break;
		case R.id.ll_time_sort_choose_plane_ticket:
			// Starts at 0, so the first press asks for 1; from -1, left by a price sort, a press
			// gives 0.
			isTimeAsc = (isTimeAsc == 0) ? 1 : 0;
			isPriceAsc = -1;
			isLoadMore = true;
			findTraffic();
			break;
		case R.id.ll_direct_choose_plane_ticket:
			// Each press toggles direct-only between 1 and 0.
			isDirest = (isDirest == 1) ? 0 : 1;
			isLoadMore = true;
			findTraffic();
			break;
		case R.id.bt_confirm_choose_plane:
			saveTraffic();
			break;
		}
	}

	private void saveTraffic() {
		// In type 1, confirming with nothing picked just closes; other types require a pick.
		if (type==1 && choosePlane==null) {
			finish();
			return ;
		}
		
		if (type!=1 && choosePlane==null) {
			showToast("请选择机票");
			return ;
		}
		
		// No other-leg time means a plain change. The current entry is passed as 0 here, while
		// updateTraffic() passes the change target's trafficId.
		if (TextUtils.isEmpty(LineDataModel.getInstance().getChangeTrafficTarget().getOrtherTrafficTime())) {			
			showLoadingDialog();
			trafficBiz.updateTraffic(lineId, dateNo, choosePlane.getTrafficId(), 0, choosePlane.getTag(),new OnBizListener() {
				@Override
				public void onSuccess(Object... obj) {
					// After the server accepts the change: type 1 reloads that day's route, types
					// 2 and 3 recalculate the line, and type 4 either recalculates or moves on to
					// the return day.
					switch (type) {
					case 1:
						lineBaseBiz.queryLineRoute(lineId, dateNo, new OnBizListener() {
									@Override
									public void onSuccess(Object... obj) {
										LineRouteModel m = (LineRouteModel) obj[1];
										if(m != null){
											// Replaces the cached route for this day (1-based
											// dateNo) and flags TravelFrameworkActivity to pick up
											// the change. The screen closes only when a route
											// model came back.
											LineDataModel.getInstance().getLineRouteModels().set(dateNo - 1, m);
											TravelFrameworkActivity.isChangeFramework = true;
											dismissLoadingDialog();
											finish();
										}else{
											PelvoBexApplication.ShowToast("提交失败,请重试");
											dismissLoadingDialog();
										}
									}

									@Override
									public void onFailed(int resultCode, String message) {
										showToast(message);
										dismissLoadingDialog();
									}
								});
						break;
					case 2:
						CalculateRoute();
						break;
					case 3:
						CalculateRoute();
						break;
					case 4:
						// For example, with dateNo 1 and backDateNo 5, the first confirm saves day
						// 1, sets dateNo to 5, clears the list and selection, and reloads. The
						// second confirm saves day 5, and now that dateNo equals backDateNo it
						// recalculates.
						if (dateNo == backDateNo) {
							CalculateRoute();
						} else {
							llGotoCustomerTraffic.setVisibility(View.VISIBLE);
							tvGoOrBack.setText("回程");
							BaseUtils.showToast(ChoosePlaneTicket.this, "请继续选择回程机票");
							dismissLoadingDialog();
							dateNo = backDateNo;
							planeList.clear();
							choosePlane = null;
							adapter.notifyDataSetChanged();
							findTraffic();
						}
						break;
					}
				}

				@Override
				public void onFailed(int resultCode, String message) {
					Utils.toast(ChoosePlaneTicket.this, message);
					dismissLoadingDialog();
				}
			});
		} else { //前段航程修改				
			// Both times get the same fixed date prefix, so only clock times are compared. The
			// stored times must parse as "HH:mm"; if they don't, the stack trace is printed and
			// nothing is saved.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date oDate;// 缓存时间
			Date cDate;// 选择的航班时间
			long a40m; // 缓存时间前或后40分钟
			long a3h; // 缓存时间前或后3小时
			long cTime;
			long oTime;
			try {
				oDate = df.parse("2016-01-01 "+ LineDataModel.getInstance().getChangeTrafficTarget().getOrtherTrafficTime());			
				// Leg 1 compares the chosen arrival with leg 2's departure, with both limits
				// before it. For example, oTime 14:00 gives a40m 13:20 and a3h 11:00.
				if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficIndex()==1) {
					//修改段一，取所选航班的到达时间
					cDate = df.parse("2016-01-01 "+choosePlane.getArriveTime());
					
					oTime = oDate.getTime();
					cTime = cDate.getTime();
					a40m = oTime - 40*60*1000;
					a3h = oTime - 3*60*60*1000;
				} else if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficIndex()==2) {
					//修改段二，取所选航班的起飞时间
					cDate = df.parse("2016-01-01 "+choosePlane.getStartTime());
					
					//缓存时间
					oTime = oDate.getTime();
					cTime = cDate.getTime();
					//缓存时间后40分钟、后3小时
					a40m = oTime + 40*60*1000;
					a3h = oTime + 3*60*60*1000;
				} else {
					// Any trafficIndex other than 1 or 2 returns without saving.
					return ;
				}
			} catch (ParseException e) {
				e.printStackTrace();				
				return ;
			}
			PelvoBexLog.d("oTime : "+oTime+"   a40m : "+ a40m + "  a3h : " + a3h + "   cTime" + cTime);
			// Leg 1 with oTime 14:00: an arrival at 12:00 lies in (11:00, 13:20] and opens the
			// too-short warning, whose confirm saves anyway. An arrival at 13:30 is past a40m and
			// opens the dialog that offers to switch to leg 2. An arrival at 10:30 is at or before
			// a3h and saves directly.
			if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficIndex()==1) {
				
				if (cTime <= a40m && cTime > a3h) {
					NormalDialog.Builder builder = new NormalDialog.Builder(this);
					builder.setMessage("亲，您选择的航班与后续航班的时间间隔太短，建议您选择间隔大于3小时的航班");
					builder.setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.setNegativeButton("确定更换", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateTraffic();
						}
					});
					builder.setTitle("提示");
					builder.create().show();
				}
				
				if (cTime >a40m) {
					NormalDialog.Builder builder = new NormalDialog.Builder(this);
					builder.setMessage("亲，您选择的航班与后续航班的时间间隔不合理，请重新选择航段一航班或更换航段二的航班");
					builder.setPositiveButton("重新选择航段一", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.setNegativeButton("更换航段二", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							title.setText("航段二航班选择");
							choosePlane = null;
							// The map key is dateNo joined with "2" as text, e.g. day 3 gives
							// "32". When no entry exists, the target stays as it was, no reload
							// happens, and the tip below is rebuilt from the old target's time.
							VoRouteTraffic targetTrafic = LineDataModel.getInstance().getTrafficMap().get(dateNo+"2");
							if (targetTrafic != null) {
								trafficId = targetTrafic.getTrafficId();
								LineDataModel.getInstance().setChangeTrafficTarget(targetTrafic);
								findTraffic();
							}
							String ortherTime = LineDataModel.getInstance().getChangeTrafficTarget().getOrtherTrafficTime();
							String tips = "<span>2、航段一的航班到达时间为<font color=\"#f1603e\">"+ ortherTime
									+"</font>，选择航段二的航班时至少预留<font color=\"#f1603e\">3小时</font>的时间间隔，以免影响第二段的登机。</span>";
							tvTip.setText(UtilsException.fromHtml(tips));
						}
					});
					builder.setTitle("提示");
					builder.create().show();
				}
				
				// Both dialog cases above have cTime > a3h, so this return leaves the choice to
				// the dialog buttons; dialogs do not block, so this line runs right after show().
				if (cTime> a3h) {
					return ;
				} else {
					updateTraffic();
				}
			} else if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficIndex()==2) {				
				// Leg 2 compares the chosen departure with leg 1's arrival, with both limits after
				// it. With oTime 10:00 (a40m 10:40, a3h 13:00), a departure at 10:20 opens the
				// switch-to-leg-1 dialog, 11:00 opens the too-short warning, and 13:00 saves
				// directly.
				if (cTime < a40m) {								
					PelvoBexLog.d("   a40m : "+ a40m + "   cTime" + cTime + "  a3h : " + a3h + "    oTime : "+oTime);
					NormalDialog.Builder builder = new NormalDialog.Builder(this);
					builder.setMessage("亲，您选择的航班与前段航班的时间间隔不合理，请重新选择航段二航班或更换航段一的航班");
					builder.setPositiveButton("重新选择航段二", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.setNegativeButton("更换航段一", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							choosePlane = null;
							title.setText("航段一航班选择");
							
							// Key dateNo joined with "1" as text selects leg 1 of the same day; a
							// missing entry leaves the target unchanged.
							VoRouteTraffic targetTrafic = LineDataModel.getInstance().getTrafficMap().get(dateNo+"1");
							if (targetTrafic != null) {
								trafficId = targetTrafic.getTrafficId();
								LineDataModel.getInstance().setChangeTrafficTarget(targetTrafic);
								findTraffic();
							}
							String ortherTime = LineDataModel.getInstance().getChangeTrafficTarget().getOrtherTrafficTime();
							String tips = "<span>2、航段二的航班起飞时间为<font color=\"#f1603e\">"+ ortherTime
									+"</font>，选择航段一的航班时至少预留<font color=\"#f1603e\">3小时</font>的时间间隔，以免影响第二段的登机。</span>";
							tvTip.setText(UtilsException.fromHtml(tips));
						}
					});
					builder.setTitle("提示");
					builder.create().show();
				} 
				if (cTime >= a40m && cTime < a3h) {
					PelvoBexLog.d("   a40m : "+ a40m + "   cTime" + cTime + "  a3h : " + a3h + "    oTime : "+oTime);
					NormalDialog.Builder builder = new NormalDialog.Builder(this);
					builder.setMessage("亲，您选择的航班与前段航班的时间间隔太短，建议您选择间隔大于3小时的航班");
					builder.setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
					
					builder.setNegativeButton("确定更换", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateTraffic();
						}
					});
					builder.setTitle("提示");
					builder.create().show();
				} 
				
				if(cTime >= a3h) {
					updateTraffic();
				}
			}
			
		}
	}
	
	/**
	 * 功能：修改前端航班
	 */
	private void updateTraffic() {
		// Used for two-leg changes, directly or from a dialog's confirm button; choosePlane must
		// be non-null here. After the update it re-reads the day's route and replaces index dateNo
		// - 1, closing only when a model comes back.
		showLoadingDialog();
		trafficBiz.updateTraffic(lineId, dateNo, choosePlane.getTrafficId(), LineDataModel.getInstance().getChangeTrafficTarget().getTrafficId(), 
				choosePlane.getTag(),new OnBizListener() {
			@Override
			public void onSuccess(Object... obj) {
				lineBaseBiz.queryLineRoute(lineId, dateNo, new OnBizListener() {
							@Override
							public void onSuccess(Object... obj) {
								LineRouteModel m = (LineRouteModel) obj[1];
								if(m != null){
									LineDataModel.getInstance().getLineRouteModels().set(dateNo - 1, m);
									TravelFrameworkActivity.isChangeFramework = true;
									dismissLoadingDialog();
									finish();
								}else{
									PelvoBexApplication.ShowToast("提交失败,请重试");
									dismissLoadingDialog();
								}
							}

							@Override
							public void onFailed(int resultCode, String message) {
								showToast(message);
								dismissLoadingDialog();
							}
						});
			}

			@Override
			public void onFailed(int resultCode, String message) {
				showToast(message);
				dismissLoadingDialog();
			}
		});				
	}
			
	/**
	 * Message codes: 0 sets the footer text to true; 1 ends a load-more that may have more pages;
	 * 2 ends a load-more that returned a short last page; 3 closes the recalculation dialog and
	 * opens TravelFrameworkActivity; 4 ends a pull-to-refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				listView.setFooterTextState(true);
				break;
				
			case 1:
				listView.completeFootView();
				listView.setFooterTextState(true);
				break;
				
			case 2:
				listView.completeFootView();
				listView.setFooterTextState(false);
				break;
				//重新计算
			case 3:
				if (calPlaneDialog.isShowing()) {								
					calPlaneDialog.dismiss();
				}
				 startActivity(new Intent(ChoosePlaneTicket.this,TravelFrameworkActivity.class));
				 finish();
				break;
			case 4:
				listView.completeRefreshShowToast();
				listView.setFooterTextState(true);
				break;
			}
		};
	};

	private boolean isLoadMore = true;
	/** 刷新加载更多飞机票(下拉刷新、上拉加载更多) */
	private MyRefreshListView.OnRefreshListener refreshListener = new MyRefreshListView.OnRefreshListener() {

		@Override
		public void onPullRefresh() {
			// Always re-reads page 1 and leaves pageNum alone. Each item not already in planeList
			// (by contains, so by equals) is inserted at index 0, which reverses a batch: new A, B
			// over [X] gives [B, A, X].
			PelvoBexLog.d("onRefresh");
			if (type==1) { //城市
				trafficBiz.findCityTraffic(lineId, dateNo, 1,pageSize, isPriceAsc, isTimeAsc, isDirest, 
						LineDataModel.getInstance().getChangeTrafficTarget().getStartCityId(), 
						LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityId(),
						new OnBizListener() {
							@Override
							public void onSuccess(Object... obj) {
								dismissLoadingDialog();
								FindTrafficModel model = (FindTrafficModel) obj[1];
								if (null == model || null == model.getData() || null == model.getData().getDataList()) {
									handler.sendEmptyMessage(4);
									return;
								}
								PelvoBexLog.d("new Item Count ----> "+ model.getData().getDataList().size());
								if (null != model.getData().getDataList()){
									for (VoRoutePlane voRoutePlane : model.getData().getDataList()) {								
										if (!planeList.contains(voRoutePlane)) {
											planeList.add(0,voRoutePlane);
										}
									}
								}
								adapter.notifyDataSetChanged();
							
								handler.sendEmptyMessage(4);
							}

							@Override
							public void onFailed(int resultCode, String message) {
								Utils.toast(ChoosePlaneTicket.this, message);
								handler.sendEmptyMessage(0);
							}
						});
			} else {
				trafficBiz.findTraffic(lineId, dateNo, 1,pageSize, isPriceAsc, isTimeAsc, isDirest, new OnBizListener() {
					@Override
					public void onSuccess(Object... obj) {
						dismissLoadingDialog();
						FindTrafficModel model = (FindTrafficModel) obj[1];
						if (null == model || null == model.getData() || null == model.getData().getDataList()) {
							handler.sendEmptyMessage(4);
							return;
						}
						PelvoBexLog.d("new Item Count ----> "+ model.getData().getDataList().size());
						if (null != model.getData().getDataList()){
							for (VoRoutePlane voRoutePlane : model.getData().getDataList()) {								
								if (!planeList.contains(voRoutePlane)) {
									planeList.add(0,voRoutePlane);
								}
							}								
						}
						adapter.notifyDataSetChanged();
						
						handler.sendEmptyMessage(4);
					}

					@Override
					public void onFailed(int resultCode, String message) {
						Utils.toast(ChoosePlaneTicket.this, message);
						handler.sendEmptyMessage(0);
					}
				});
			}

		}

		@Override
		public void onLoadingMore() {
			// Appends unseen items from page pageNum. With pageSize 10, a page of 7 sends message
			// 2 and a page of 10 sends message 1; pageNum goes up either way. A failure sends 1
			// and keeps pageNum, so the same page is asked for again.
			PelvoBexLog.d("onLoadMore");
			
			if (type==1) {
				trafficBiz.findCityTraffic(lineId, dateNo, pageNum, pageSize,isPriceAsc, isTimeAsc, isDirest, 
						LineDataModel.getInstance().getChangeTrafficTarget().getStartCityId(), 
						LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityId(),
						new OnBizListener() {
							@Override
							public void onSuccess(Object... obj) {
								dismissLoadingDialog();
								FindTrafficModel model = (FindTrafficModel) obj[1];
								if (null == model || null == model.getData() || null == model.getData().getDataList()) {
									handler.sendEmptyMessage(1);
									return;
								}
								PelvoBexLog.d("new Item Count ----> "+ model.getData().getDataList().size());
								if (null != model.getData().getDataList()){
									for (VoRoutePlane voRoutePlane : model.getData().getDataList()) {								
										if (!planeList.contains(voRoutePlane)) {
											planeList.add(voRoutePlane);
										}
									}
								}
								adapter.notifyDataSetChanged();
								if (model.getData().getDataList().size() < pageSize) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(1);
								}
								pageNum++;
							}

							@Override
							public void onFailed(int resultCode, String message) {
								Utils.toast(ChoosePlaneTicket.this, message);
								handler.sendEmptyMessage(1);
							}
						});
			} else {
				trafficBiz.findTraffic(lineId, dateNo, pageNum, pageSize,isPriceAsc, isTimeAsc, isDirest,new OnBizListener() {
					@Override
					public void onSuccess(Object... obj) {
						dismissLoadingDialog();
						FindTrafficModel model = (FindTrafficModel) obj[1];
						if (null == model || null == model.getData() || null == model.getData().getDataList()) {
							handler.sendEmptyMessage(1);
							return;
						}
						PelvoBexLog.d("new Item Count ----> "+ model.getData().getDataList().size());
						if (null != model.getData().getDataList()){
							for (VoRoutePlane voRoutePlane : model.getData().getDataList()) {								
								if (!planeList.contains(voRoutePlane)) {
									planeList.add(voRoutePlane);
								}
							}								
						}
						adapter.notifyDataSetChanged();
						if (model.getData().getDataList().size() < pageSize) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(1);
						}
						pageNum++;
					}

					@Override
					public void onFailed(int resultCode, String message) {
						Utils.toast(ChoosePlaneTicket.this, message);
						handler.sendEmptyMessage(1);
					}
				});
			}
		}
	};

	// 重新计算
	private void CalculateRoute() {
		// Shows the dialog in state 1, then recalculates the line whose id is held in
		// LineDataModel, not the lineId extra.
		dismissLoadingDialog();
		
		if (!calPlaneDialog.isShowing()) {
			calPlaneDialog.show();
			calPlaneDialog.setState(1);
		}
		
			lineBaseBiz.calculateRoute(LineDataModel.getInstance().getLineId(),
					new OnBizListener() {
						@Override
						public void onSuccess(Object... obj) {
							/**
							 * 功能：航程本地持久化数据重置
							 */
							if (null != LineDataModel.getInstance().getLineRouteModels()) {
								// Clearing both cached route lists after a successful
								// recalculation means the next screens rebuild them.
								LineDataModel.getInstance().getLineRouteModels().clear();
								PelvoBexLog.d("重新计算，清空行程框架");
							}
							if (null != LineDataModel.getInstance().getConfirmRouteModelList()) {
								LineDataModel.getInstance().getConfirmRouteModelList().clear();
								PelvoBexLog.d("重新计算，清空行程确认");
							}
							// The finish listener is set only on success; when the dialog reports
							// it is finished, message 3 moves to the route framework screen.
							calPlaneDialog.setListener(new CalPlaneDialog.OnFinishListener() {
										@Override
										public void onFinish() {
											handler.sendEmptyMessage(3);
										}
									});
							
							if (calPlaneDialog.isShowing()) {								
								calPlaneDialog.setState(3);
							}
						}

						@Override
						public void onFailed(int resultCode, String message) {
							// On failure a toast is shown and the screen closes, so the user has
							// to start the change again.
							Toast.makeText(ChoosePlaneTicket.this,"亲，服务器刚刚忙晕了，请再尝试一次！", Toast.LENGTH_LONG).show();
							finish();
							dismissLoadingDialog();
						}
				});
	}

	@Override
	protected void onDestroy() {
		// A failing dismiss is only logged, so super.onDestroy still runs.
		try {
			calPlaneDialog.dismiss();
		} catch (Exception e) {
			LogUtils.d("calPlaneDialog取消失败！");
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below for analytics session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
