// Stand-in for the unserved Android-PickerView 3.x library: only the members this app calls, written from its callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time wheels; {@code type} chooses which of year, month, day, hour, minute and second are
 * shown. Fields that are not shown keep the value of the initial date.
 */
public class TimePickerView extends PickerDialog {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mDate;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker[] mWheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context, "", 18, 0xFF2A2A2A);
        mListener = builder.listener;
        mType = builder.type;
        mStart = builder.start;
        mEnd = builder.end;
        mDate = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        clamp(mDate);
    }

    @Override
    void buildWheels(LinearLayout row) {
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                refresh();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < mType.length && mType[i]) {
                final String label = LABELS[i];
                NumberPicker wheel = addWheel(row);
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return (value < 10 ? "0" + value : String.valueOf(value)) + label;
                    }
                });
                wheel.setOnValueChangedListener(onChange);
                mWheels[i] = wheel;
            }
        }
        refresh();
    }

    @Override
    void onConfirm(View v) {
        readWheels();
        if (mListener != null) {
            mListener.onTimeSelect(mDate.getTime(), v);
        }
    }

    private void readWheels() {
        // The day is set last and capped, so a month change never rolls into the next month.
        int day = mWheels[2] != null ? mWheels[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i != 2 && mWheels[i] != null) {
                mDate.set(FIELDS[i], i == 1 ? mWheels[i].getValue() - 1 : mWheels[i].getValue());
            }
        }
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp(mDate);
    }

    private void refresh() {
        int[] min = {mStart != null ? mStart.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        // Only the year wheel follows the range here; month, day and time wheels always span their
        // full values. A date outside the range is snapped to the nearer bound by clamp
        // afterwards, whereas the library limits each wheel at the range ends.
        int[] max = {mEnd != null ? mEnd.get(Calendar.YEAR) : 2100, 12, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = mWheels[i];
            if (wheel != null) {
                wheel.setMaxValue(max[i]);
                wheel.setMinValue(min[i]);
                wheel.setValue(i == 1 ? mDate.get(FIELDS[i]) + 1 : mDate.get(FIELDS[i]));
            }
        }
    }

    private void clamp(Calendar calendar) {
        if (mStart != null && calendar.before(mStart)) {
            calendar.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mEnd != null && calendar.after(mEnd)) {
            calendar.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
