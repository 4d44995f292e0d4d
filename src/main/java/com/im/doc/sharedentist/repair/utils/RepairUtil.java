/*
 * Formats repair times and warranty end dates for display, and opens the dialog that chooses
 * between the two repair activities. getWorkTime relies on getWeekNumber for its weekday label.
 * Both lean on TimeUtil for parsing, reformatting and date offsets. getWorkTime and getWarranty
 * catch failures and return a fallback string instead of throwing.
 */
package com.im.doc.sharedentist.repair.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.repair.DoorRepairActivity;
import com.im.doc.sharedentist.repair.SendRepairActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RepairUtil {

    /**
     * Turns a timestamp into a date, a parenthesised weekday label and a time. On failure it
     * returns the string as far as it got, which may already be padded or reformatted; a null
     * input comes back as null.
     */
    public static String getWorkTime(String time){
        try {
            // Input shorter than 19 characters gets ":00" appended before parsing with
            // dateFormatYMDHMS, so a 16-character value becomes 19 characters long.
            if (time.length() < 19){
                time += ":00";//补齐秒
            }
            String week = getWeekNumber(time, TimeUtil.dateFormatYMDHMS);
            week = "(" + week + ")";
            time = TimeUtil.getStringByFormat(time, TimeUtil.dateFormatYMDHMS, "yyyy年MM月dd日 HH:mm:ss");
            String[] s = TimeUtil.getTimeStr2(time).split(" ");
            // The text from getTimeStr2 must contain a space; with only one part, s[1] throws and
            // the catch returns time instead.
            return s[0] + week + " " + s[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns "" when the time does not parse with the given format, "今天" or "明天" when its date is
     * today or tomorrow, and otherwise the weekday name.
     */
    public static String getWeekNumber(String time, String format) {
        String week = "";
        Calendar c = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            c.setTime(df.parse(time));
        } catch (Exception e) {
            return week;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday to
        // case 0 and, for example, Monday's 2 to case 1.
        switch (c.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                week = "周日";
                break;
            case 1:
                week = "周一";
                break;
            case 2:
                week = "周二";
                break;
            case 3:
                week = "周三";
                break;
            case 4:
                week = "周四";
                break;
            case 5:
                week = "周五";
                break;
            case 6:
                week = "周六";
                break;
            default:
                break;
        }

        String date = TimeUtil.getStringByFormat(time, format, TimeUtil.dateFormatYMDofChinese);
        String today = TimeUtil.getCurrentTimeByFormat(TimeUtil.dateFormatYMDofChinese);
        // Both dates are strings in the dateFormatYMDofChinese pattern, so only the calendar day
        // is compared, not the time.
        if (date.equals(today)){
            week = "今天";
        }else{
            String tomorrow = TimeUtil.getStringByOffset(today, TimeUtil.dateFormatYMDofChinese, Calendar.DAY_OF_MONTH, 1);
            if (date.equals(tomorrow)){
                week = "明天";
            }
        }
        return week;
    }

    /**
     * Returns "不保修" unchanged; otherwise returns the TimeUtil.getCurrentDay2 value shifted forward
     * by the warranty's months, such as twelve for "一年". An unknown or null label leaves months at
     * 0 and gives an unshifted value, and a failure returns "".
     */
    public static String getWarranty(String warranty) {
        String time = "";
        try {
            if ("不保修".equals(warranty)) return warranty;
            // The month count; for example, 半年 gives 6 and 两年 gives 24.
            int months = 0;
            if ("三个月".equals(warranty)){
                months = 3;
            } else if ("半年".equals(warranty)) {
                months = 6;
            } else if ("一年".equals(warranty)) {
                months = 12;
            } else if ("两年".equals(warranty)) {
                months = 24;
            } else if ("三年".equals(warranty)) {
                months = 36;
            }

            String current = TimeUtil.getCurrentDay2();
            time = TimeUtil.getStringByOffset(current, TimeUtil.dateFormatYMDHMS, Calendar.MONTH, months);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static void showRepairDialog(final Activity activity){
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();

        View view = activity.getLayoutInflater().inflate(R.layout.repair_type_choose, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.door_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, DoorRepairActivity.class));
            }
        });

        view.findViewById(R.id.mail_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, SendRepairActivity.class));
            }
        });

        dialog.setView(view);
        Window window = dialog.getWindow();
        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // The width is applied after show(), once the window exists with its layout; for a
        // 1080-pixel-wide screen it becomes 972 pixels.
        WindowManager.LayoutParams params = window.getAttributes();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        params.width = (int) (width * 0.9f);//设置宽度
        window.setAttributes(params);
    }

}
