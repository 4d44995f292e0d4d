/*
 * Shows a check-in screen with a seven-column calendar that toggles between the current week and
 * the whole month, plus task, recharge and exchange lists. initView sets up the four
 * RecyclerViews, writes the year-month label and requests this month's check-in records. The
 * request callback pads the records for weekday alignment and slices out the row that holds today.
 * monthCheckinList and weekCheckinList hold these two views of the data, and the click handler
 * swaps the sign adapter between them. The task, recharge and exchange adapters bind nothing into
 * their items.
 */
package com.im.doc.sharedentist.maituibi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.maituibi.bean.SignCalendar;
import com.im.doc.sharedentist.maituibi.bean.UserCheckinVO;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaiTuiBiHomeActivity extends BaseActivity {
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_sign)
    RecyclerView rvSign;
    @BindView(R.id.iv_zhankai)
    ImageView ivZhankai;
    @BindView(R.id.tv_zhankai)
    TextView tvZhankai;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    @BindView(R.id.rv_recharge)
    RecyclerView rvRecharge;
    @BindView(R.id.rv_exchange)
    RecyclerView rvExchange;

    /**
     * Holds the padded month list, including the leading blank entries. It stays empty until the
     * request succeeds, so expanding before then shows nothing.
     */
    private List<UserCheckinVO> monthCheckinList = new ArrayList<>();
    /**
     * Holds a slice of at most seven entries taken from the month list with subList, so it shares
     * that list's storage.
     */
    private List<UserCheckinVO> weekCheckinList = new ArrayList<>();

    BaseQuickAdapter<UserCheckinVO, BaseViewHolder> signAdapter = new BaseQuickAdapter<UserCheckinVO, BaseViewHolder>(R.layout.maituibi_sign_list_item) {

        @Override
        protected void convert(BaseViewHolder helper, UserCheckinVO item) {
            // Reformats the dateFormatYMD date into the day of the month followed by 日, so the
            // fifth day shows as 5日.
            helper.setText(R.id.tv_date, TimeUtil.getStringByFormat(item.getRewardDt(), TimeUtil.dateFormatYMD, "d日"));
            // Padding entries have no rewardDt. INVISIBLE rather than GONE keeps them in their
            // grid slots, which pushes day 1 under its weekday column.
            helper.itemView.setVisibility(TextUtils.isEmpty(item.getRewardDt()) ? View.INVISIBLE : View.VISIBLE);
        }
    };
    BaseQuickAdapter<String, BaseViewHolder> taskAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.maituibi_task_list_item) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    };

    BaseQuickAdapter<String, BaseViewHolder> rechargeAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.maituibi_recharge_list_item) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    };

    BaseQuickAdapter<String, BaseViewHolder> exchangeAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.maituibi_exchange_list_item) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.maituibi_activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleSafePadding();

        // Uses seven columns, one per weekday. The padding in getCheckinList assumes this width.
        rvSign.setLayoutManager(new GridLayoutManager(mContext, 7));
        // The spacing is converted from mm units to pixels, and the dividers are drawn white.
        rvSign.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(mContext, 10), getResources().getColor(R.color.white)));
        rvSign.setAdapter(signAdapter);

        rvTask.setLayoutManager(new LinearLayoutManager(mContext));
        rvTask.setAdapter(taskAdapter);

        rvRecharge.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvRecharge.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(mContext, 6), getResources().getColor(R.color.white)));
        rvRecharge.setAdapter(rechargeAdapter);

        rvExchange.setLayoutManager(new LinearLayoutManager(mContext));
        rvExchange.setAdapter(exchangeAdapter);

        // The label uses the current date, the same month that the request below covers.
        tvDate.setText(TimeUtil.getToday("yyyy年M月"));

        getCheckinList();
    }

    private void getCheckinList() {
        String startDate = TimeUtil.getFirstDayOfMonth(TimeUtil.dateFormatYMD);
        String endDate = TimeUtil.getLastDayOfMonth(TimeUtil.dateFormatYMD);
        // The callback receives a status code and the records from the first to the last day of
        // the current month.
        BaseInterfaceManager.getCheckinList(mContext, startDate, endDate, new Listener<Integer, List<UserCheckinVO>>() {
            @Override
            public void onCallBack(Integer code, List<UserCheckinVO> data) {
                // Any other code leaves both lists unchanged, so a failed first request leaves the
                // calendar empty.
                if(code == 200){
                    // Pad with empty entries so the first day lines up under its weekday column
                    int offset = TimeUtil.getWeekNumberInt(startDate, TimeUtil.dateFormatYMD);
                    for (int i = 0 ; i < offset ; i++) {
                        // Inserting at index 0 changes the list returned by the callback. With an
                        // offset of 3, the real records start at index 3.
                        data.add(0, new UserCheckinVO());
                    }
                    monthCheckinList = data;

                    int index = 0;
                    String today = TimeUtil.getToday();
                    // If today is not in the data, index stays 0 and the start is clamped to 0,
                    // so the first row is shown.
                    for(int i = 0 ; i < data.size() ; i++){
                        if(today.equals(data.get(i).getRewardDt())){
                            index = i;
                            break;
                        }
                    }
                    // The variable is reused for today's weekday number, which is how many cells
                    // come before today in its row.
                    offset = TimeUtil.getWeekNumberInt(today, TimeUtil.dateFormatYMD);
                    // Steps back from today's cell to the start of its row. For example, today's
                    // record at index 12 with weekday number 5 gives start 7 and the slice 7 to
                    // 13. Near the top of the list, start is clamped to 0.
                    int start = Math.max(0, index - offset);
                    // Math.min trims the last row when fewer than seven entries follow start.
                    // subList returns a view backed by data, and by the List contract that view
                    // becomes undefined if the backing list later changes size.
                    weekCheckinList = data.subList(start, Math.min(start + 7, data.size()));

                    // The collapsed week row is what the screen shows first.
                    signAdapter.replaceData(weekCheckinList);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void attachPresenterView() {

    }

    private List<String> getTestList() {
        List<String> testList = new ArrayList<>();
        testList.add("1");
        testList.add("2");
        testList.add("3");
        return testList;
    }


    /**
     * Only ll_zhankai is routed here.
     */
    @OnClick({R.id.ll_zhankai})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_zhankai:
                // The month label's visibility acts as the toggle state. GONE means the week row
                // is showing, so this branch expands to the full month and shows the label.
                if (tvDate.getVisibility() == View.GONE) {
                    signAdapter.replaceData(monthCheckinList);
                    tvDate.setVisibility(View.VISIBLE);
                    ivZhankai.setImageResource(R.drawable.icon_folding);
                    tvZhankai.setText("点击折叠");
                } else {
                    // Collapsing restores the week slice computed in getCheckinList.
                    signAdapter.replaceData(weekCheckinList);
                    tvDate.setVisibility(View.GONE);
                    ivZhankai.setImageResource(R.drawable.icon_pulldown_lightgrey);
                    tvZhankai.setText("查看签到日历");
                }
                break;
        }
    }

    /**
     * Builds SignCalendar entries for the seven days of the current week. The row starts w days
     * before today, where w is today's weekday number from TimeUtil.
     */
    private void setWeekDay(){
        try {
            String today = TimeUtil.getToday();
            int w = TimeUtil.getWeekNumberInt(today, TimeUtil.dateFormatYMD);
            String date1 = TimeUtil.getStringByOffset(today, TimeUtil.dateFormatYMD, Calendar.DATE, -w);
            List<SignCalendar> calendarList = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String date2 = TimeUtil.getStringByOffset(date1, TimeUtil.dateFormatYMD, Calendar.DATE, i);
                // Expects hyphen-separated dates with the day in the third part. Any exception is
                // caught below and only printed.
                String[] strings = date2.split("-");
                String s = strings[2];
                // Strips one leading zero, so 07 becomes 7.
                s = s.startsWith("0") ? s.substring(1, s.length()) : s;
                SignCalendar signCalendar = new SignCalendar();
                // Flags days of the week that fall outside the current month by comparing the
                // month part of each date with today's.
                boolean isCurrentMonth = today.split("-")[1].equals(strings[1]);
                signCalendar.setDate(s + "日");
                signCalendar.setCurrentMonth(isCurrentMonth);
                calendarList.add(signCalendar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one SignCalendar per day of the current month, preceded by blank entries so that day
     * 1 sits under its weekday, and rewrites the year-month label.
     */
    private void setMonthDay() {
        try {
            String[] tempStr = TimeUtil.getToday().split("-");
            int y = Integer.parseInt(tempStr[0]);
            String temp = tempStr[1];
            // Drops the leading zero so that the label reads 3月 rather than 03月.
            temp = temp.startsWith("0") ? temp.substring(1, temp.length()) : temp;
            int m = Integer.parseInt(temp);
            tvDate.setText(y + "年" + temp + "月");
            // TimeUtil is given m − 1, so March (m = 3) is passed as 2.
            int days = TimeUtil.getMonthDays(y, m - 1);
            List<SignCalendar> calendarList = new ArrayList<>();
            for (int i = 0; i < days; i++) {
                SignCalendar signCalendar = new SignCalendar();
                signCalendar.setDate(i + 1 + "日");
                signCalendar.setCurrentMonth(true);
                calendarList.add(signCalendar);
            }
            // Each blank entry is inserted at index 0 and flagged as outside the month. With week
            // equal to 2, the first real day moves to index 2.
            int week = TimeUtil.getFirstDayWeek(y, m - 1);
            for(int i = 0 ; i < week ; i++){
                SignCalendar signCalendar = new SignCalendar();
                signCalendar.setCurrentMonth(false);
                calendarList.add(0, signCalendar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
