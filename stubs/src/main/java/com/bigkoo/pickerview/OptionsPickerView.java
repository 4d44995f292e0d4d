// Stand-in for the unserved Android-PickerView 3.x library: only the members this app calls, written from its callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One to three linked option wheels: the second level is the list at the first wheel's position,
 * the third the list at both positions.
 */
public class OptionsPickerView<T> extends PickerDialog {

    private final OnOptionsSelectListener mListener;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private int mSelect1;
    private int mSelect2;
    private int mSelect3;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private NumberPicker mWheel3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.contentTextSize, builder.textColorCenter);
        mListener = builder.listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelect1 = option1;
        mSelect2 = option2;
        mSelect3 = option3;
    }

    @Override
    void buildWheels(LinearLayout row) {
        mWheel1 = addWheel(row);
        fill(mWheel1, mOptions1, mSelect1);
        if (mOptions2 != null) {
            mWheel2 = addWheel(row);
            fill(mWheel2, level2(), mSelect2);
            mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(mWheel2, level2(), 0);
                    if (mWheel3 != null) {
                        fill(mWheel3, level3(), 0);
                    }
                }
            });
        }
        if (mOptions2 != null && mOptions3 != null) {
            mWheel3 = addWheel(row);
            fill(mWheel3, level3(), mSelect3);
            mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(mWheel3, level3(), 0);
                }
            });
        }
    }

    @Override
    void onConfirm(View v) {
        mSelect1 = mWheel1.getValue();
        mSelect2 = mWheel2 != null ? mWheel2.getValue() : 0;
        mSelect3 = mWheel3 != null ? mWheel3.getValue() : 0;
        if (mListener != null) {
            mListener.onOptionsSelect(mSelect1, mSelect2, mSelect3, v);
        }
    }

    private List<T> level2() {
        int i = mWheel1.getValue();
        return i < mOptions2.size() ? mOptions2.get(i) : null;
    }

    private List<T> level3() {
        int i = mWheel1.getValue();
        int j = mWheel2.getValue();
        if (i < mOptions3.size() && mOptions3.get(i) != null && j < mOptions3.get(i).size()) {
            return mOptions3.get(i).get(j);
        }
        return null;
    }

    private void fill(NumberPicker wheel, List<T> items, int select) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(select, texts.length - 1)));
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int contentTextSize = 18;
        private int textColorCenter = 0xFF2A2A2A;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** NumberPicker has no API for its divider colour, so the value is not used. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
