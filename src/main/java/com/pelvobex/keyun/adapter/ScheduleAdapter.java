/*
 * Turns a list of JourneyVo itinerary entries into list rows, using six row layouts chosen from
 * each entry's productType and productTypeName. getItemViewType maps an entry to a Type constant
 * and returns its ordinal. getView uses that same type to inflate a layout or reuse a recycled
 * one, then fills it from the matching sub-object (transportVo, airVo, hotelVo, weekendVo,
 * intellVo or ticketVo). Map actions show the shared progress dialog and record a title in
 * mMapLocationTitle before calling getLocation. The shared mHttpListener then dismisses the dialog
 * and opens ChooseMapDialog with the returned coordinates and that title.
 */
package com.pelvobex.keyun.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.activity.ScheduleActivity;
import com.pelvobex.keyun.bean.JourneyAirVo;
import com.pelvobex.keyun.bean.JourneyHotelVo;
import com.pelvobex.keyun.bean.JourneyIntelVo;
import com.pelvobex.keyun.bean.JourneyLocationVo;
import com.pelvobex.keyun.bean.JourneyTicketVo;
import com.pelvobex.keyun.bean.JourneyTransVo;
import com.pelvobex.keyun.bean.JourneyVo;
import com.pelvobex.keyun.bean.JourneyWeekendVo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ScheduleAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so changes the caller makes to it are what getCount,
	 * getItem and getView read.
	 */
	private ArrayList<JourneyVo> mDataList;
	/**
	 * One set of image options for every bind: 290 by 125 dp converted to pixels for the current
	 * screen, with center-crop scaling.
	 */
	private ImageOptions mImageOptions;
	private ScheduleActivity mActivity;
	/**
	 * A single loading dialog for the whole list. Each map-action click shows it, and
	 * mHttpListener dismisses it in both onSucceed and onFailed.
	 */
	private LoadingDialogRios mProgressDialog;
	/**
	 * Written by a click handler just before its location request and read in onSucceed, where it
	 * becomes the ChooseMapDialog title.
	 */
	private String mMapLocationTitle;

	/**
	 * Builds the image options and the location progress dialog once, so getView and the click
	 * handlers reuse them.
	 */
	public ScheduleAdapter(ScheduleActivity activity, ArrayList<JourneyVo> list) {
		this.mActivity = activity;
		this.mDataList = list;
		this.mImageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(290), DensityUtil.dip2px(125)).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();

		this.mProgressDialog = new LoadingDialogRios(activity);
		this.mProgressDialog.setTitle("获取位置中...");
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {

		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row's position doubles as its id, so ids are not stable when the list changes order.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of Type constants, because getItemViewType returns an ordinal and
		// ListView needs every view type in the range 0 to count minus 1.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Picks the row layout from productType, narrowing TRANSPORT by productTypeName. For
		// example, "HOTEL" or "WEEKEND" gives TYPE_IMAGE (ordinal 3), and "TICKET" gives
		// TYPE_TICKET (5).
		JourneyVo vo = mDataList.get(position);
		String type = vo.productType;
		String typeName = vo.productTypeName;
		// TYPE_BAOCHE is the fallback. An unknown productType, or a TRANSPORT entry whose name is
		// neither of the three listed, is shown with the baoche layout.
		Type itemtype = Type.TYPE_BAOCHE;
		if(TextUtils.equals("TRANSPORT", type)) {
			if("客运-包车".equals(typeName)) {
				itemtype = Type.TYPE_BAOCHE;
			} else if("客运-接机".equals(typeName)
					|| "客运-送机".equals(typeName)) {
				itemtype = Type.TYPE_JEISONG;
			}
		} else if(TextUtils.equals("AIR", type)) {
			itemtype = Type.TYPE_AIRPLANE;
		} else if(TextUtils.equals("HOTEL", type)
				|| TextUtils.equals("WEEKEND", type)) {
			itemtype = Type.TYPE_IMAGE;
		} else if(TextUtils.equals("INTELL", type)) {
			itemtype = Type.TYPE_DINGZHI;
		} else if(TextUtils.equals("TICKET", type)) {
			itemtype = Type.TYPE_TICKET;
		}
		// The ordinal depends on the declaration order in Type, which getView reverses with
		// Type.values().
		return itemtype.ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching this row's type is set below, and only that one is used in the
		// binding switch.
		HolderBaoChe holderBaoChe = null;
		HolderAirplane holderAirplane = null;
		HolderImage holderImage = null;
		HolderJeiSong holderJeiSong = null;
		HolderDingzhi holderDingzhi = null;
		HolderTicket holderTicket = null;

		// Maps the ordinal back to its constant, so the inflate, reuse and bind switches agree
		// with getItemViewType.
		Type itemtype = Type.values()[getItemViewType(position)];

		// ListView only passes back a recycled view of the same view type, so the tag cast in the
		// else branch matches the holder made here.
		if(convertView == null) {
			switch(itemtype) {
			case TYPE_BAOCHE:
				// Inflating with a null parent means the layout's root layout parameters are not
				// applied against the list.
				convertView = View.inflate(mActivity, R.layout.schedule_item_baoche, null);
				holderBaoChe = new HolderBaoChe(convertView);
				// Storing the holder as the tag lets later calls skip findViewById on recycled
				// rows.
				convertView.setTag(holderBaoChe);
				break;
			case TYPE_AIRPLANE:
				convertView = View.inflate(mActivity, R.layout.schedule_item_airplane, null);
				holderAirplane = new HolderAirplane(convertView);
				convertView.setTag(holderAirplane);
				break;
			case TYPE_IMAGE:
				convertView = View.inflate(mActivity, R.layout.schedule_item_image, null);
				holderImage = new HolderImage(convertView);
				convertView.setTag(holderImage);
				break;
			case TYPE_JEISONG:
				convertView = View.inflate(mActivity, R.layout.schedule_item_jeisong, null);
				holderJeiSong = new HolderJeiSong(convertView);
				convertView.setTag(holderJeiSong);
				break;
			case TYPE_DINGZHI:
				convertView = View.inflate(mActivity, R.layout.schedule_item_dingzhi, null);
				holderDingzhi = new HolderDingzhi(convertView);
				convertView.setTag(holderDingzhi);
				break;
			case TYPE_TICKET:
				convertView = View.inflate(mActivity, R.layout.schedule_item_ticket, null);
				holderTicket = new HolderTicket(convertView);
				convertView.setTag(holderTicket);
				break;
			}
		} else {
			switch(itemtype) {
			case TYPE_BAOCHE:
				holderBaoChe = (HolderBaoChe) convertView.getTag();
				break;
			case TYPE_AIRPLANE:
				holderAirplane = (HolderAirplane) convertView.getTag();
				break;
			case TYPE_IMAGE:
				holderImage = (HolderImage) convertView.getTag();
				break;
			case TYPE_JEISONG:
				holderJeiSong = (HolderJeiSong) convertView.getTag();
				break;
			case TYPE_DINGZHI:
				holderDingzhi = (HolderDingzhi) convertView.getTag();
				break;
			case TYPE_TICKET:
				holderTicket = (HolderTicket) convertView.getTag();
				break;
			}
		}

		// Read again here because the binding cases check the raw productType and productTypeName
		// as well as the layout type.
		JourneyVo item = mDataList.get(position);
		String title = item.productTypeName;
		String type = item.productType;

		switch(itemtype) {
		case TYPE_BAOCHE:
			// TYPE_BAOCHE is also the fallback type, so rows whose productType is not TRANSPORT
			// skip binding and are returned as inflated or recycled.
			if(!"TRANSPORT".equals(type)) {
				break;
			}
			final JourneyTransVo transVo = item.transportVo;
			// Date text is the converted start date, " 周", the start weekday and the car level,
			// joined in that order.
			holderBaoChe.date.setText(Utils.changeDateTimeDivide(transVo.tranStartDate) + " 周" + transVo.tranStartWeek + " " + transVo.tranCarLevel);
			holderBaoChe.way.setText("起始地点 : " + transVo.tranStartAddress);
			holderBaoChe.teamName.setText("车队名称:" + transVo.tranTeamName);
			holderBaoChe.title.setText(title);
			// The layout is hidden, but a listener is still attached. If it were shown, a click
			// would open BaoCheSearchActivity with ChatActivity.userId as the "userId" extra.
			holderBaoChe.btnPinChe.setVisibility(View.GONE);
			holderBaoChe.btnPinChe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentBaoChe = new Intent(mActivity, BaoCheSearchActivity.class);
					intentBaoChe.putExtra("userId", ChatActivity.userId);
					mActivity.startActivity(intentBaoChe);
				}
			});
			// 包车
			break;
		case TYPE_AIRPLANE:

			// 机票
			if("机票".equals(title)) {
				final JourneyAirVo air = item.airVo;
				// The title joins "飞机-" with the departure port. The start and end boxes each
				// stack city, time and port on three lines.
				holderAirplane.title.setText("飞机-" + air.airGoStartPort);
				holderAirplane.date.setText(air.airGoStartDate);
				holderAirplane.start.setText(air.airGoStartCity + "\n" + air.airGoStartTime + "\n" + air.airGoStartPort);
				holderAirplane.time.setText(air.airGoDifferTime);
				holderAirplane.end.setText((air.airGoArriveCity + "\n") + air.airGoArriveTime + "\n" + air.airGoArrivePort);

				// All three action layouts are hidden on every bind, whatever state a recycled row
				// had.
				holderAirplane.pinche.setVisibility(View.GONE);
				holderAirplane.daohen.setVisibility(View.GONE);
				holderAirplane.jeisong.setVisibility(View.GONE);

				// Shows the dialog and records the map title before the request, so onSucceed
				// finds the title already set. The request carries what 0, the productType and the
				// departure port id.
				holderAirplane.daohen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mProgressDialog.show();
						mMapLocationTitle = "飞机-" + air.airGoStartPort;
						ToNetKeYun.getInstance().getLocation(mActivity, 0, type, air.airGoStartPortId, mHttpListener);
					}
				});
				holderAirplane.jeisong.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentJeiSong = new Intent(mActivity, ChooseJeiSongActivity.class);
						// Passes on the userId extra from the intent that opened the hosting
						// activity.
						intentJeiSong.putExtra("userId", mActivity.getIntent().getStringExtra("userId"));
						mActivity.startActivity(intentJeiSong);
					}
				});
			}
			break;
		case TYPE_IMAGE:
			// 格调周末
			if("WEEKEND".equals(type)) {
				holderImage.content.setVisibility(View.VISIBLE);
				final JourneyWeekendVo weekendVo = item.weekendVo;
				holderImage.titleIco.setImageResource(R.mipmap.schedule_item_gediao);
				holderImage.title.setText("格调周末");
				holderImage.content.setText(weekendVo.weekendName);
				// Loads the picture from its URL into the row image using the shared size and crop
				// options.
				x.image().bind(holderImage.image, weekendVo.weekendPic, mImageOptions);

				// Shows the start and end times joined by an arrow.
				holderImage.explain_1.setVisibility(View.VISIBLE);
				holderImage.explain_1.setText(weekendVo.weekendStartTime + " → " + weekendVo.weekendEndTime);
				holderImage.explain_2.setText(weekendVo.weekendAddress);
				holderImage.explain_4.setText(weekendVo.weekendStartDate);

				holderImage.daohen.setVisibility(View.GONE);
				holderImage.liaoTian.setVisibility(View.GONE);
				holderImage.liaoTian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			//酒店
			else if("HOTEL".equals(type)) {

				final JourneyHotelVo hotelVo = item.hotelVo;
				// The hotel icon and the hotel name replace the weekend icon and fixed title that
				// a recycled row may carry.
				holderImage.titleIco.setImageResource(R.mipmap.schedule_item_judian);
				holderImage.title.setText(hotelVo.hotelName);
				holderImage.content.setVisibility(View.GONE);
				LogUtils.d("hotelVo.hotelImage:" + hotelVo.hotelImage);
				x.image().bind(holderImage.image, hotelVo.hotelImage, mImageOptions);
				// Clears text that a recycled weekend row may have left, before the visibility and
				// new values below are applied.
				holderImage.explain_1.setText("");
				holderImage.explain_2.setText("");
				holderImage.explain_1.setVisibility(View.GONE);
				holderImage.explain_2.setVisibility(View.VISIBLE);
				holderImage.explain_3.setVisibility(TextUtils.isEmpty(hotelVo.timeLimitCancel) ? View.GONE : View.VISIBLE);
				holderImage.explain_3.setVisibility(View.GONE);
				holderImage.explain_2.setText(hotelVo.roomTypeName);
				holderImage.explain_3.setText(hotelVo.timeLimitCancel);
				// Shows the converted check-in and check-out dates separated by " - ".
				holderImage.explain_4.setText(Utils.changeDateTimeDivide(hotelVo.checkInDate) + " - " + Utils.changeDateTimeDivide(hotelVo.checkOutDate));
				holderImage.daohen.setVisibility(View.GONE);
				holderImage.liaoTian.setVisibility(View.GONE);
				// Same location flow as the flight row, but the request sends the hotel's
				// productId and the title is the hotel name.
				holderImage.daohen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mProgressDialog.show();
						mMapLocationTitle = hotelVo.hotelName;
						ToNetKeYun.getInstance().getLocation(mActivity, 0, type, hotelVo.productId, mHttpListener);
					}
				});
			}
			break;
		case TYPE_JEISONG:
			// TYPE_JEISONG is only chosen for these two names, so this guard normally passes.
			if(!"客运-接机".equals(title) && !"客运-送机".equals(title)) {
				break;
			}
			final JourneyTransVo jeiSongVo = item.transportVo;
			holderJeiSong.title.setText(title);
			// Shows the converted start date followed by " 周" and the weekday, without the car
			// level the baoche row adds.
			holderJeiSong.date.setText(Utils.changeDateTimeDivide(jeiSongVo.tranStartDate) + " 周" + jeiSongVo.tranStartWeek);
			holderJeiSong.startAddress.setText(jeiSongVo.tranStartCityName);
			holderJeiSong.startAirplane.setText(jeiSongVo.tranStartAddress);
			holderJeiSong.endAddress.setText(jeiSongVo.tranArriveCityName);
			holderJeiSong.endAirplane.setText(jeiSongVo.tranArriveAddress);
			holderJeiSong.team.setText(jeiSongVo.tranTeamName);
			// A null start time is shown as empty text rather than the string "null".
			holderJeiSong.time.setText(jeiSongVo.tranStartTime == null ? "" : jeiSongVo.tranStartTime);
			// 接送机
			break;
		case TYPE_DINGZHI:
			// 定制
			if(TextUtils.equals("INTELL", type)) {
				final JourneyIntelVo intelVo = item.intellVo;
				// Sets the day count straight from intellDays, with no label added.
				holderDingzhi.day.setText(intelVo.intellDays);
				holderDingzhi.name.setText("路线名称: " + intelVo.lineName);
				holderDingzhi.date.setText("行程日期: " + Utils.changeDateTimeDivide(intelVo.intellStartDate) + "-" + Utils.changeDateTimeDivide(intelVo.intellEndDate));
				// Hides the city line when the address is empty or is the literal text "null". The
				// text is still set, so it appears if a later bind shows the line.
				holderDingzhi.city.setVisibility(TextUtils.isEmpty(intelVo.intellLineAddress) || TextUtils.equals(intelVo.intellLineAddress, "null") ? View.GONE : View.VISIBLE);
				holderDingzhi.city.setText("城市行程: " + intelVo.intellLineAddress);
			}
			break;
		case TYPE_TICKET:
			if(TextUtils.equals("TICKET", type)) {
				final JourneyTicketVo ticketVo = item.ticketVo;
				holderTicket.title.setText(ticketVo.productName);
				// A null picture URL is replaced with an empty string before binding.
				x.image().bind(holderTicket.image, ticketVo.sightPicUrl == null ? "" : ticketVo.sightPicUrl, mImageOptions);
				// Null ticket type or start time fall back to empty text after the label, so the
				// label still shows.
				holderTicket.explain_1.setText("票型:" + (ticketVo.ticketType == null ? "" : ticketVo.ticketType));
				holderTicket.explain_2.setText("入园时间:" + (ticketVo.startTime == null ? "" : ticketVo.startTime));
			}
			break;
		}

		return convertView;
	}

	/**
	 * One listener serves every location request from the list. The what value is not checked,
	 * because all requests send 0.
	 */
	private HttpListener<String> mHttpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
			// Logs the raw response body before parsing.
			LogUtils.d("-----------------", "getLocation: " + response.get());
			// The dialog is dismissed before parsing, so it closes whether or not the body parses.
			mProgressDialog.dismiss();
			// Parses the body into longitude and latitude. A null result shows the "服务器数据异常" toast
			// instead of the map chooser.
			JourneyLocationVo locationVo = GsonUtils.fromJson(response.get(), JourneyLocationVo.class);
			if(locationVo == null) {
				Utils.toast(mActivity, "服务器数据异常");
			}
			else {
				// Passes longitude, latitude, the title stored by the last click, and an empty
				// fourth argument.
				ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity , locationVo.longitude , locationVo.latitude , mMapLocationTitle , "");
				chooseMapDialog.show();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			// Logs the exception message, shows a "连接失败" toast and closes the progress dialog.
			LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
			Utils.toast(mActivity, "连接失败");
			mProgressDialog.dismiss();
		}
	};

	/**
	 * 包车
	 *
	 */
	private static class HolderBaoChe {
		TextView date;
		TextView way;
		TextView teamName;
		TextView title;
		LinearLayout btnPinChe;
		/**
		 * Looks up each child view once when the row is inflated, so recycled rows bind without
		 * searching the layout again.
		 */
		public HolderBaoChe(View view) {
			date = (TextView) view.findViewById(R.id.schedule_item_baoche_date);
			way = (TextView) view.findViewById(R.id.schedule_item_baoche_way);
			title = (TextView) view.findViewById(R.id.schedule_item_baoche_title);
			teamName = (TextView) view.findViewById(R.id.schedule_item_baoche_team_name);
			btnPinChe = (LinearLayout) view.findViewById(R.id.schedule_item_baoche_pinche_layout);
		}
	}

	/**
	 * 定制
	 *
	 */
	private static class HolderDingzhi {
		TextView city, date, name, title, day;
		/**
		 * The title view is looked up but not written by getView, so it keeps its layout text.
		 */
		public HolderDingzhi(View view) {
			city = (TextView) view.findViewById(R.id.schedule_item_dingzhi_city);
			date = (TextView) view.findViewById(R.id.schedule_item_dingzhi_date);
			name = (TextView) view.findViewById(R.id.schedule_item_dingzhi_name);
			title = (TextView) view.findViewById(R.id.schedule_item_dingzhi_title);
			day = (TextView) view.findViewById(R.id.schedule_item_dingzhi_day);
		}
	}

	/**
	 * 飞机票
	 *
	 */
	private static class HolderAirplane {
		ImageView titleIco;
		TextView title, date, start, end, time;
		LinearLayout daohen, jeisong, pinche;
		/**
		 * Looks up the text views, the icon and the three action layouts from the airplane row
		 * layout.
		 */
		public HolderAirplane(View view) {
			date = (TextView) view.findViewById(R.id.schedule_item_airplane_date);
			title = (TextView) view.findViewById(R.id.schedule_item_airplane_title);
			start = (TextView) view.findViewById(R.id.schedule_item_airplane_start);
			end = (TextView) view.findViewById(R.id.schedule_item_airplane_end);
			time = (TextView) view.findViewById(R.id.schedule_item_airplane_time);

			titleIco = (ImageView) view.findViewById(R.id.schedule_item_airplane_ico);

			daohen = (LinearLayout) view.findViewById(R.id.schedule_item_airplane_daohen_layout);
			jeisong = (LinearLayout) view.findViewById(R.id.schedule_item_airplane_jiesong_layout);
			pinche = (LinearLayout) view.findViewById(R.id.schedule_item_airplane_pinche_layout);
		}
	}

	/**
	 * 接送机
	 *
	 */
	private static class HolderJeiSong {
		ImageView titleIco;
		TextView title, date, startAddress, startAirplane, endAddress, endAirplane, team, time;
		LinearLayout daohen, jeisong, pinche;
		/**
		 * The start time view is shown under the name time in getView.
		 */
		public HolderJeiSong(View view) {
			date = (TextView) view.findViewById(R.id.schedule_item_jeisong_date);
			title = (TextView) view.findViewById(R.id.schedule_item_jeisong_title);
			startAddress = (TextView) view.findViewById(R.id.schedule_item_jeisong_start_address);
			startAirplane = (TextView) view.findViewById(R.id.schedule_item_jeisong_start_airplane);
			endAddress = (TextView) view.findViewById(R.id.schedule_item_jeisong_end_address);
			endAirplane = (TextView) view.findViewById(R.id.schedule_item_jeisong_end_airplane);
			team = (TextView) view.findViewById(R.id.schedule_item_jeisong_team);
			time = (TextView) view.findViewById(R.id.schedule_item_jeisong_start_time);

			titleIco = (ImageView) view.findViewById(R.id.schedule_item_jeisong_ico);
			daohen = (LinearLayout) view.findViewById(R.id.schedule_item_jeisong_daohen_layout);
			jeisong = (LinearLayout) view.findViewById(R.id.schedule_item_jeisong_jiesong_layout);
			pinche = (LinearLayout) view.findViewById(R.id.schedule_item_jeisong_pinche_layout);
		}
	}

	/**
	 * 酒店 / 格调周末
	 *
	 */
	private static class HolderImage {
		ImageView titleIco, image;
		TextView title, content, explain_1, explain_2, explain_3, explain_4;
		LinearLayout daohen, liaoTian;
		/**
		 * Both hotel and weekend rows use these views. Which ones are visible depends on the
		 * branch that last bound the row.
		 */
		public HolderImage(View view) {
			titleIco = (ImageView) view.findViewById(R.id.schedule_item_image_ico);
			title = (TextView) view.findViewById(R.id.schedule_item_image_title);
			content = (TextView) view.findViewById(R.id.schedule_item_image_content);
			image = (ImageView) view.findViewById(R.id.schedule_item_image_image);

			explain_1 = (TextView) view.findViewById(R.id.schedule_item_image_explain_1);
			explain_2 = (TextView) view.findViewById(R.id.schedule_item_image_explain_2);
			explain_3 = (TextView) view.findViewById(R.id.schedule_item_image_explain_3);
			explain_4 = (TextView) view.findViewById(R.id.schedule_item_image_explain_4);

			// The map-action layout id is spelled "daoheng" here, unlike the airplane and jeisong
			// layouts.
			daohen = (LinearLayout) view.findViewById(R.id.schedule_item_image_daoheng_layout);
			liaoTian = (LinearLayout) view.findViewById(R.id.schedule_item_image_liaotian_layout);
		}
	}

	/**
	 * 门票
	 *
	 */
	private static class HolderTicket {
		TextView title;
		ImageView image;
		TextView explain_1;
		TextView explain_2;

		/**
		 * Holds only a title, an image and two explanation lines, all filled from JourneyTicketVo.
		 */
		public HolderTicket(View view) {
			title = (TextView) view.findViewById(R.id.schedule_item_image_title);
			image = (ImageView) view.findViewById(R.id.schedule_item_image_image);
			explain_1 = (TextView) view.findViewById(R.id.schedule_item_image_explain_1);
			explain_2 = (TextView) view.findViewById(R.id.schedule_item_image_explain_2);
		}
	}

	// The ordinal of each constant is the view type returned by getItemViewType
	private enum Type {
		/**
		 * Reordering or adding constants changes the view-type numbers and must be matched in
		 * getViewTypeCount. TYPE_BAOCHE's ordinal 0 is also the fallback type.
		 */
		TYPE_BAOCHE,
		TYPE_AIRPLANE,
		TYPE_JEISONG,
		TYPE_IMAGE,
		TYPE_DINGZHI,
		TYPE_TICKET
	}
}
