/*
 * Shows a full-width dialog pinned to the bottom of the screen, with three wheels for picking a
 * day, an hour and a ten-minute slot. No choice can be earlier than the start time from the
 * arguments, rounded up to the next ten minutes. initView reads the arguments, builds 100 day
 * labels and the first day's hour and minute lists, and wires three selection listeners that swap
 * each wheel between a list cut to the start time and the full list. preDay, preHour and preMinute
 * carry the last choice across those swaps. The confirm button rebuilds a Date from the three
 * labels and passes it, with the day index, to the callback set through setCallback.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.DialogWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogChooseWheelNumView extends DialogFragment {
      private CallBack callBack;
      private DialogWheelAdapter dayAdapter, hourAdapter, minuteAdapter;
      /**
       * Full hour labels, where the index equals the hour; the hour wheel shows these on every day
       * after the first.
       */
      private String[] hourStrings = {
           "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"
      };
      /**
       * Full minute labels, where index i stands for i * 10 minutes; shown unless the first day
       * and its start hour are both selected.
       */
      private String[] minuteStrings = {
           "00", "10", "20", "30", "40", "50"
      };
      /**
       * Start hour (0–23) and start minute as a tens index (0–5) of the rounded start time, -1
       * until initView sets them. The first-day lists begin here, so first-day wheel indexes are
       * offset by these values.
       */
      private int startHour = -1, startMinute = -1;
      /**
       * Last chosen day index, absolute hour (0–23) and absolute ten-minute index (0–5). They do
       * not depend on which list a wheel shows, so a choice survives a list swap.
       */
      private int preDay = 0, preHour = 0, preMinute = 0;

      public DialogChooseWheelNumView() {
      }

      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState) {
           View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_wheel_num, null);
           initView(view);
           Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
           dialog.setContentView(view);
           return dialog;
      }

      private void initView(View view) {
           // date (milliseconds) and a non-empty title are required; type and chooseDate only
           // control which time is preselected.
           Bundle bundle = getArguments();
           if (bundle == null) {
                dismiss();
           } else {
                long dateNow = bundle.getLong("date");
                String title = bundle.getString("title");
                boolean type = bundle.getBoolean("type", false);
                long chooseDate = bundle.getLong("chooseDate");
                // A zero date or a missing title dismisses the dialog before any wheel is filled.
                if (dateNow == 0 || TextUtils.isEmpty(title)) {
                     dismiss();
                } else {
                     TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                     titleView.setText(title);
                     long chooseTime = 0;
                     // Sets chooseTime, the time to preselect, and type, whether to preselect it.
                     // When chooseDate equals date and type is set, the start moves to two hours
                     // after the current clock and the preselection to two hours before date, kept
                     // only if not earlier than that start. With type unset nothing is
                     // preselected. A different chooseDate is preselected only if it is not
                     // earlier than date.
                     if (dateNow == chooseDate) {
                          if (type) {
                               chooseTime = dateNow - 2 * 3600 * 1000;
                               dateNow = new Date().getTime() + 2 * 3600 * 1000;
                               type = chooseTime >= dateNow;
                          }
                     } else {
                          chooseTime = chooseDate;
                          type = chooseTime >= dateNow;
                     }
                     // 起始时间向上取整到10分钟
                     final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH mm");
                     Date nowDate = new Date(dateNow);
                     Calendar calendar = Calendar.getInstance();
                     calendar.setTime(nowDate);
                     int minute = calendar.get(Calendar.MINUTE);
                     String now;
                     // Example: 14:37 is 7 past the ten, so 3 minutes are added, giving 14:40;
                     // 14:57 rolls over to 15:00, and 23:55 to 00:00 of the next day.
                     if (minute % 10 == 0) {
                          now = simpleDateFormat.format(nowDate);
                     } else {
                          now = simpleDateFormat.format(new Date(nowDate.getTime() + (10 - minute % 10) * 60 * 1000));
                     }
                     // The parts are the day label (MM月dd日), the hour and the minute; the minute
                     // is kept as its tens digit, so 14:40 gives startHour 14 and startMinute 4.
                     String[] split = now.split(" ");
                     preHour = this.startHour = Integer.parseInt(split[1]);
                     preMinute = this.startMinute = Integer.parseInt(split[2]) / 10;
                     try {
                          // Reparsing drops the seconds. The year comes from the rounded start
                          // time; the Date serves only as the base for stepping whole days.
                          calendar.setTime(new Date(nowDate.getTime() + (minute % 10 == 0 ? 0 : (10 - minute % 10) * 60 * 1000)));
                          Date parse = new SimpleDateFormat("yyyy MM月dd日 HH mm").parse(calendar.get(Calendar.YEAR) + " " + split[0] + " " + split[1] + " " + split[2]);
                          final List<String> days = new ArrayList<>();
                          final List<String> hours = new ArrayList<>();
                          final List<String> minutes = new ArrayList<>();
                          final WheelView dayWheel = (WheelView) view.findViewById(R.id.dialog_choose_wheel_view_first);
                          dayWheel.setCyclic(false);
                          final WheelView hourWheel = (WheelView) view.findViewById(R.id.dialog_choose_wheel_view_second);
                          hourWheel.setCyclic(false);
                          final WheelView minuteWheel = (WheelView) view.findViewById(R.id.dialog_choose_wheel_view_third);
                          minuteWheel.setCyclic(false);

                          // One hundred days counted from the start date. The first three are
                          // labelled today, tomorrow and the day after, the rest with the weekday.
                          // Every label starts with MM月dd日, which the confirm handler and the
                          // preselection below match on.
                          for (int i = 0; i < 100; i++) {
                               Date theFutureDate = new Date(parse.getTime() + i * 24 * 3600 * 1000L);
                               String theFutureDateString = simpleDateFormat.format(theFutureDate);
                               if (i == 0) {
                                    days.add(theFutureDateString.split(" ")[0] + " 今天");
                               } else if (i == 1) {
                                    days.add(theFutureDateString.split(" ")[0] + " 明天");
                               } else if (i == 2) {
                                    days.add(theFutureDateString.split(" ")[0] + " 后天");
                               } else {
                                    days.add(theFutureDateString.split(" ")[0] + " " + getWeekOfDate(theFutureDate));
                               }
                          }
                          // First-day hours run from startHour to 23, zero-padded, so index 0 is
                          // the start hour.
                          for (int i = startHour; i < 24; i++) {
                               if (i < 10) {
                                    hours.add("0" + String.valueOf(i));
                               } else {
                                    hours.add(String.valueOf(i));
                               }
                          }
                          // First-day minutes start at the start slot: index 0 reads "00", the
                          // others i * 10, so startMinute 4 yields "40" and "50".
                          for (int i = startMinute; i < 6; i++) {
                               if (i == 0) {
                                    minutes.add("0" + String.valueOf(i));
                               } else {
                                    minutes.add(String.valueOf(i * 10));
                               }
                          }

                          dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                               @Override
                               public void onItemSelected(int index) {
                                    // Returning to the first day restores the cut lists and clamps
                                    // the saved choice to the start. Example with start 14:40: a
                                    // saved 09:20 gives hour index 0 (14) and minute index 0 (40),
                                    // leaving preHour 14 and preMinute 4. A saved 16:20 gives hour
                                    // index 2 and the full minute list at "20".
                                    if (index == 0) {
                                         // 选择的为当天
                                         hourAdapter = new DialogWheelAdapter(hours);
                                         hourWheel.setAdapter(hourAdapter);
                                         hourWheel.setCurrentItem(preHour < startHour ? 0 : preHour - startHour);
                                         if (preHour <= startHour) {
                                              minuteAdapter = new DialogWheelAdapter(minutes);
                                              minuteWheel.setAdapter(minuteAdapter);
                                              minuteWheel.setCurrentItem(preHour >= startHour && preMinute >= startMinute ? preMinute - startMinute : 0);
                                              preMinute = minuteWheel.getCurrentItem() + startMinute;
                                         } else {
                                              minuteAdapter = new DialogWheelAdapter(Arrays.asList(minuteStrings));
                                              minuteWheel.setAdapter(minuteAdapter);
                                              minuteWheel.setCurrentItem(preMinute);
                                         }
                                         preHour = hourWheel.getCurrentItem() + startHour;
                                    } else {
                                         hourAdapter = new DialogWheelAdapter(Arrays.asList(hourStrings));
                                         hourWheel.setAdapter(hourAdapter);
                                         hourWheel.setCurrentItem(preHour);
                                         minuteAdapter = new DialogWheelAdapter(Arrays.asList(minuteStrings));
                                         minuteWheel.setAdapter(minuteAdapter);
                                         minuteWheel.setCurrentItem(preMinute);
                                    }
                                    preDay = index;
                               }
                          });
                          dayAdapter = new DialogWheelAdapter(days);
                          dayWheel.setAdapter(dayAdapter);

                          hourAdapter = new DialogWheelAdapter(hours);
                          hourWheel.setAdapter(hourAdapter);
                          hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                               @Override
                               public void onItemSelected(int index) {
                                    // On the first day only the start hour (index 0) cuts the
                                    // minute list, and the index becomes an absolute hour by
                                    // adding startHour. On later days the index already is the
                                    // hour.
                                    if (dayWheel.getCurrentItem() == 0) {
                                         if (index == 0) {
                                              minuteAdapter = new DialogWheelAdapter(minutes);
                                              minuteWheel.setAdapter(minuteAdapter);
                                              // A saved minute earlier than the start slot falls
                                              // back to the start slot.
                                              minuteWheel.setCurrentItem(preMinute < startMinute ? 0 : preMinute - startMinute);
                                              preHour = startHour;
                                              preMinute = minuteWheel.getCurrentItem() + startMinute;
                                         } else {
                                              minuteAdapter = new DialogWheelAdapter(Arrays.asList(minuteStrings));
                                              minuteWheel.setAdapter(minuteAdapter);
                                              minuteWheel.setCurrentItem(preMinute);
                                              preHour = startHour + index;
                                         }
                                    } else {
                                         minuteAdapter = new DialogWheelAdapter(Arrays.asList(minuteStrings));
                                         minuteWheel.setAdapter(minuteAdapter);
                                         minuteWheel.setCurrentItem(preMinute);
                                         preHour = index;
                                    }
                               }
                          });

                          minuteAdapter = new DialogWheelAdapter(minutes);
                          minuteWheel.setAdapter(minuteAdapter);
                          minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                               @Override
                               public void onItemSelected(int index) {
                                    // Turns the wheel index into an absolute ten-minute index;
                                    // only the first day's first hour has a list that starts at
                                    // startMinute.
                                    if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
                                         preMinute = startMinute + index;
                                    } else {
                                         preMinute = index;
                                    }
                               }
                          });

                          TextView cancel = (TextView) view.findViewById(R.id.dialog_choose_wheel_cancel);
                          TextView sure = (TextView) view.findViewById(R.id.dialog_choose_wheel_sure);
                          cancel.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                    dismiss();
                               }
                          });
                          sure.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                    // With no callback set, the button neither reports nor closes
                                    // the dialog.
                                    if (callBack != null) {
                                         // The labels carry no year, so the current year is used
                                         // unless the chosen month is below the first day's month,
                                         // which means the 100-day range wrapped past December.
                                         // Example: first day 12月20日 and choice 01月05日 give the
                                         // next year.
                                         String month = getData(dayWheel).split(" ")[0].split("月")[0];
                                         String startMonth = days.get(0).split("月")[0];
                                         int year = Calendar.getInstance().get(Calendar.YEAR);
                                         // detailTime reads like "01月05日 09 20"; with the year and
                                         // 年 prepended it matches the pattern below, and the
                                         // parsed Date has zero seconds.
                                         String detailTime = getData(dayWheel).split(" ")[0] + " " + getData(hourWheel) + " " + getData(minuteWheel);
                                         String chooseDate;
                                         if (Integer.valueOf(month) >= Integer.valueOf(startMonth)) {
                                              chooseDate = year + "年" + detailTime;
                                         } else {
                                              chooseDate = (year + 1) + "年" + detailTime;
                                         }
                                         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH mm");
                                         try {
                                              // The day index lets the caller tell the start day
                                              // (0) from later days. A parse failure is only
                                              // printed, and the dialog still closes.
                                              callBack.callback(simpleDateFormat.parse(chooseDate), dayWheel.getCurrentItem());
                                         } catch (ParseException e) {
                                              e.printStackTrace();
                                         }
                                         dismiss();
                                    }
                               }
                          });
                          // 设置当前选择时间
                          if (type) {
                               // chooseTime is rounded up to ten minutes the same way as the
                               // start. If its day is not among the 100 labels, the day wheel
                               // stays where it is and preDay is unchanged.
                               calendar.setTime(new Date(chooseTime));
                               minute = calendar.get(Calendar.MINUTE);
                               String chooseString;
                               if (minute % 10 == 0) {
                                    chooseString = simpleDateFormat.format(new Date(chooseTime));
                               } else {
                                    chooseString = simpleDateFormat.format(new Date((10 - minute % 10) * 60 * 1000 + chooseTime));
                               }
                               String[] chooseSplit = chooseString.split(" ");
                               String day = chooseSplit[0];
                               for (int i = 0; i < days.size(); i++) {
                                    if (days.get(i).startsWith(day)) {
                                         dayWheel.setCurrentItem(i);
                                         preDay = i;
                                         break;
                                    }
                               }
                               int currentItem = dayWheel.getCurrentItem();
                               // The wheels were filled with first-day lists, so a later day needs
                               // the full hour list before its index is set.
                               if (currentItem != 0) {
                                    hourAdapter = new DialogWheelAdapter(Arrays.asList(hourStrings));
                                    hourWheel.setAdapter(hourAdapter);
                               }
                               hourWheel.setCurrentItem(getHourIndex(currentItem, chooseSplit[1]));
                               // The saved values stay absolute even though the wheel indexes may
                               // be offset by the start time.
                               preHour = Integer.parseInt(chooseSplit[1]);

                               int hourItem = hourWheel.getCurrentItem();
                               // Only the first day's first hour keeps the cut minute list.
                               if (hourItem != 0 || currentItem != 0) {
                                    minuteAdapter = new DialogWheelAdapter(Arrays.asList(minuteStrings));
                                    minuteWheel.setAdapter(minuteAdapter);
                               }
                               minuteWheel.setCurrentItem(getMinuteIndex(currentItem, hourItem, chooseSplit[2]));
                               preMinute = Integer.parseInt(chooseSplit[2]) / 10;
                          } else {
                               // Without a preselection the earliest slot, the rounded start time,
                               // is selected.
                               dayWheel.setCurrentItem(0);
                               hourWheel.setCurrentItem(0);
                               minuteWheel.setCurrentItem(0);
                          }
                     } catch (ParseException e1) {
                          e1.printStackTrace();
                     }
                }
           }
      }

      /**
       * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the
       * array starting at 周日; the clamp keeps the index from going below zero.
       */
      public static String getWeekOfDate(Date dt) {
           String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
           Calendar cal = Calendar.getInstance();
           cal.setTime(dt);

           int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
           if (w < 0) {
                w = 0;
           }
           return weekDays[w];
      }

      /**
       * Maps a two-digit minute label to a wheel index: "50" becomes 5, less startMinute only when
       * the day and hour wheels are both at index 0, where the cut list starts. With startMinute 4
       * that gives 5 - 4 = 1.
       */
      private int getMinuteIndex(int currentItem, int currenthour, String minute) {
           int minuteInt = Integer.valueOf(minute) / 10;
           if (currentItem == 0 && currenthour == 0) {
                return minuteInt - startMinute;
           } else {
                return minuteInt;
           }
      }

      /**
       * On the first day the hour list starts at startHour, so "16" with startHour 14 gives index
       * 2; on other days the index equals the hour.
       */
      private int getHourIndex(int currentItem, String hour) {
           if (currentItem == 0) {
                return Integer.valueOf(hour) - startHour;
           } else {
                return Integer.valueOf(hour);
           }
      }

      /**
       * Returns the label at the wheel's current index; every adapter here is built from string
       * lists.
       */
      private String getData(WheelView wheelView) {
           return (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
      }

      @Override
      public void onStart() {
           super.onStart();
           DisplayMetrics dm = new DisplayMetrics();
           getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
           WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
           p.width = dm.widthPixels;
           p.gravity = Gravity.BOTTOM;
           getDialog().getWindow().setAttributes(p);
      }

      public void setCallback(CallBack callBack) {
           this.callBack = callBack;
      }

      /**
       * Receives the chosen time and the day index, where 0 is the start day.
       */
      public interface CallBack {
           void callback(Date date, int dayIndex);
      }
}
