/*
 * Shows a 21-day consultation timetable that starts on Monday of the current week, split into
 * three week groups, and lets the user set the time slot of each day from today on. getWeek builds
 * the WeekDay entries, marks the editable ones, loads them into the outer adapter and only then
 * asks the server for the existing schedule, whose callback writes labels and locks straight into
 * those same WeekDay objects. Each outer row builds its own inner list of days; tapping an
 * editable day opens a picker, sends the chosen slot code to the server, and updates that row once
 * the server answers 200.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.onlineExperts.bean.Schedule;
import com.im.doc.sharedentist.onlineExperts.bean.ThreeWeek;
import com.im.doc.sharedentist.onlineExperts.bean.WeekDay;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SetWorkTimeActivity extends BaseActivity {

    /**
     * Intent extra key for the expert id that every schedule request uses.
     */
    private static String EXPORTID = "exportId";

    /**
     * 开启界面
     */
    public static void startAction(Context activity, String exportId) {
        Intent intent = new Intent(activity, SetWorkTimeActivity.class);
        intent.putExtra(EXPORTID, exportId);
        // Started with plain startActivity, so no result flows back to the caller.
        activity.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_work_time;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.title_TextView);
        titleTextView.setText("设置坐诊时间");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The adapter is a field initializer, so it already exists here; recy must be bound before
        // initView runs, because it is used straight away.
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);

        exportId = getIntent().getStringExtra(EXPORTID);
        // Without an expert id nothing is built or requested and the list stays empty.
        if (!TextUtils.isEmpty(exportId)) {
            getWeek();
        }
    }

    @Override
    public void attachPresenterView() {
    }

    @BindView(R.id.recy)
    RecyclerView recy;

    private String exportId;
    private void getWeek() {
        String currentTimeStr = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);//当前的时间
        String currentWeek = TimeUtil.getWeekNumber(currentTimeStr, TimeUtil.dateFormatYMDHMS);//获取当前时间是星期几
        //判断今天是本周的周几
        int curentWeek1All = 0;
        // Turns today's weekday label into days since Monday, e.g. Wednesday gives 2; a label
        // matching none of the seven leaves 0, so today is then treated as Monday.
        if ("周一".equals(currentWeek)) {
            curentWeek1All = 0;
        } else if ("周二".equals(currentWeek)) {
            curentWeek1All = 1;
        } else if ("周三".equals(currentWeek)) {
            curentWeek1All = 2;
        } else if ("周四".equals(currentWeek)) {
            curentWeek1All = 3;
        } else if ("周五".equals(currentWeek)) {
            curentWeek1All = 4;
        } else if ("周六".equals(currentWeek)) {
            curentWeek1All = 5;
        } else if ("周日".equals(currentWeek)) {
            curentWeek1All = 6;
        }
        //根据当前时间的情况来找到本周的第一天的时间（周一）
        String weekFirstDayTimeStr = TimeUtil.getStringByOffset(currentTimeStr, TimeUtil.dateFormatYMDHMS, Calendar.DATE, -curentWeek1All);

        // Days are gathered seven at a time into weekDayList and then handed to a ThreeWeek group.
        List<ThreeWeek> threeWeeks = new ArrayList<>();
        List<WeekDay> weekDayList = new ArrayList<>();
        // Example for a Wednesday: i = 0 and 1 are Monday and Tuesday and are not made editable, i
        // = 2 is today and every later day up to i = 20 is editable.
        for (int i = 0; i < 21; i++) {
            String timeStr = TimeUtil.getStringByOffset(weekFirstDayTimeStr, TimeUtil.dateFormatYMDHMS, Calendar.DATE, i);//每天
            String week = TimeUtil.getWeekNumber(timeStr, TimeUtil.dateFormatYMDHMS);//获取每天是星期几
            WeekDay weekDay = new WeekDay();
            weekDay.day = timeStr;
            weekDay.week = week;

            if (i >= curentWeek1All) {//属于今天之后的都可以设置,包含今天
                weekDay.canEdit = true;
            }
            weekDayList.add(weekDay);
            // At i = 6, 13 and 20 the seven gathered days are closed into a group and a fresh list
            // is started, giving groups of days 0–6, 7–13 and 14–20.
            if (i == 6) {
                ThreeWeek threeWeek = new ThreeWeek();
                threeWeek.title = "本周";
                threeWeek.dayList = weekDayList;
                threeWeeks.add(threeWeek);
                weekDayList = new ArrayList<>();
            } else if (i == 13) {
                ThreeWeek threeWeek = new ThreeWeek();
                threeWeek.title = "下周";
                threeWeek.dayList = weekDayList;
                threeWeeks.add(threeWeek);
                weekDayList = new ArrayList<>();
            } else if (i == 20) {
                ThreeWeek threeWeek = new ThreeWeek();
                threeWeek.title = "下下周";
                threeWeek.dayList = weekDayList;
                threeWeeks.add(threeWeek);
                weekDayList = new ArrayList<>();
            }
        }

        // The days must be in the adapter before the schedule request, because its callback reads
        // them back through adapter.getData().
        adapter.replaceData(threeWeeks);

        // The range start is sent as a date only, with a span of "21" days to match the entries
        // built above.
        String timeStr = TimeUtil.getStringByFormat(weekFirstDayTimeStr, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMD);
        consultServiceSchedule(exportId, timeStr, "21");
    }


    private void consultServiceSchedule(String exportId, String timeStr, String daySum) {
        BaseInterfaceManager.consultServiceSchedule(this, exportId, null, timeStr, daySum, new Listener<Integer, List<Schedule>>() {
            @Override
            public void onCallBack(Integer integer, List<Schedule> scheduleList) {
                // On any other code the days keep their defaults: the picker label shows "不出诊" and
                // editability depends only on the date.
                if (integer == 200) {
                    List<ThreeWeek> threeWeeks = adapter.getData();
                    // The days are updated only when both checks pass; otherwise nothing changes
                    // on screen.
                    if (FormatUtil.checkListEmpty(scheduleList) && FormatUtil.checkListEmpty(threeWeeks)) {
                        // Each schedule is matched against all 21 days by comparing the day
                        // reformatted to date-only with theDate; a later schedule for the same
                        // date overwrites the label set by an earlier one.
                        for (int i=0;i<scheduleList.size();i++) {
                            Schedule schedule = scheduleList.get(i);
                            for (ThreeWeek threeWeek : threeWeeks) {
                                for (WeekDay day : threeWeek.dayList) {
                                    String currentDayStr = TimeUtil.getStringByFormat(day.day, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMD);
                                    if (currentDayStr.equals(schedule.theDate)) {//日期相同
                                        // Status 1 decodes theTime 0–3 into a label and leaves the
                                        // day editable; any other theTime leaves the label as it
                                        // was. Every other status locks the day and shows it as
                                        // already scheduled.
                                        if (schedule.status == 1) {//未被预约
                                            if(schedule.theTime==0){
                                                day.theTimeStr="不出诊";
                                            }else if(schedule.theTime==1){
                                                day.theTimeStr="上午";
                                            }else if(schedule.theTime==2){
                                                day.theTimeStr="下午";
                                            }else if(schedule.theTime==3){
                                                day.theTimeStr="全天";
                                            }
                                        } else {
                                            day.canEdit = false;
                                            day.theTimeStr="已排期";
                                        }
                                    }
                                }
                            }

                        }
                        // A single refresh after all matches redraws every outer row, which
                        // rebuilds their inner lists from the updated WeekDay objects.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * One picker helper shared by every day row's click handler.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Outer adapter: each bind creates a new layout manager and a new inner adapter for that
     * week's seven days, so inner state is not reused between rows.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<ThreeWeek, BaseViewHolder>(R.layout.set_work_time_week_item) {
        @Override
        protected void convert(BaseViewHolder helper, ThreeWeek threeWeek) {
            helper.setText(R.id.titlel_TextView, FormatUtil.checkValue(threeWeek.title));
            RecyclerView recy = helper.getView(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(SetWorkTimeActivity.this));
            BaseQuickAdapter adapter = new BaseQuickAdapter<WeekDay, BaseViewHolder>(R.layout.set_work_time_week_day_item) {
                @Override
                protected void convert(BaseViewHolder helper, WeekDay item) {
                    View driver_View = helper.getView(R.id.driver_View);
                    // Hides the divider under the last day of the group, position 6 in a seven-day
                    // week.
                    driver_View.setVisibility(helper.getLayoutPosition() == threeWeek.dayList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    TextView day_TextView = helper.getView(R.id.day_TextView);
                    day_TextView.setText(FormatUtil.checkValue(TimeUtil.getTimeStr(item.day, false)) + " （" + item.week + "）");
                    TextView theTime_TextView = helper.getView(R.id.theTime_TextView);
                    // A day with no label yet shows "不出诊", the same text as slot code 0.
                    theTime_TextView.setText(TextUtils.isEmpty(item.theTimeStr) ? "不出诊" : item.theTimeStr);
                    // Black text marks an editable day and gray a locked or past one, following
                    // canEdit.
                    if (item.canEdit) {
                        day_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        theTime_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                    } else {
                        day_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        theTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    }

                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps on non-editable days do nothing.
                            if (item.canEdit) {
                                // The options are listed in a different order from their codes, so
                                // the reply is mapped by its text: "不出诊" 0, "上午" 1, "下午" 2, "全天"
                                // 3, the same codes the schedule callback decodes.
                                String[] timeStrs = {"不出诊", "全天", "上午", "下午"};
                                choosePickerUtil.ShowOptionsPickerViewCallBack2(SetWorkTimeActivity.this, theTime_TextView, "", timeStrs, new Listener<Integer, String>() {
                                    @Override
                                    public void onCallBack(Integer num, String reply) {
                                        String dateStr = TimeUtil.getStringByFormat(item.day, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMD);
                                        String timeCode = null;
                                        if ("不出诊".equals(reply)) {
                                            timeCode = "0";
                                        } else if ("全天".equals(reply)) {
                                            timeCode = "3";
                                        } else if ("上午".equals(reply)) {
                                            timeCode = "1";
                                        } else if ("下午".equals(reply)) {
                                            timeCode = "2";
                                        }
                                        // Only a 200 answer stores the new label on the WeekDay
                                        // and on the row text; the row text is set directly
                                        // without a notify, and canEdit stays true so the day can
                                        // be changed again.
                                        BaseInterfaceManager.expertscheduleSet(SetWorkTimeActivity.this, exportId, dateStr, timeCode, new Listener<Integer, String>() {
                                            @Override
                                            public void onCallBack(Integer integer, String s) {
                                                if (200 == integer) {
                                                    item.theTimeStr = reply;
                                                    theTime_TextView.setText(item.theTimeStr);
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        }
                    });
                }
            };
            // The inner list shares the WeekDay objects of the group, so labels written by the
            // callbacks show on the next bind.
            adapter.bindToRecyclerView(recy);
            adapter.replaceData(threeWeek.dayList);
        }
    };
}
