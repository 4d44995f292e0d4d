// Stand-in for the unserved CircleDialog library: only the members this app calls, written from its callers.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with rounded blocks: a list of items and a cancel button.
 */
public class CircleDialog {

    public static class Builder {
        private final FragmentActivity mActivity;
        private final DialogParams mDialogParams = new DialogParams();
        private final ItemsParams mItemsParams = new ItemsParams();
        private final ButtonParams mNegativeParams = new ButtonParams();
        private final List<String> mItems = new ArrayList<>();
        private AdapterView.OnItemClickListener mItemClickListener;
        private String mNegativeText;
        private View.OnClickListener mNegativeListener;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder configDialog(ConfigDialog configDialog) {
            configDialog.onConfig(mDialogParams);
            return this;
        }

        public Builder configItems(ConfigItems configItems) {
            configItems.onConfig(mItemsParams);
            return this;
        }

        /**
         * {@code items} is an array or a List; each entry is shown as text.
         */
        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            mItems.clear();
            if (items instanceof Object[]) {
                for (Object item : (Object[]) items) {
                    mItems.add(String.valueOf(item));
                }
            } else if (items instanceof List) {
                for (Object item : (List<?>) items) {
                    mItems.add(String.valueOf(item));
                }
            }
            mItemClickListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            configButton.onConfig(mNegativeParams);
            return this;
        }

        public Dialog show() {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = dp(10);
            LinearLayout root = new LinearLayout(mActivity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            if (!mItems.isEmpty()) {
                ListView listView = new ListView(mActivity);
                listView.setBackground(rounded());
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mItems) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setGravity(Gravity.CENTER);
                        view.setTextColor(mItemsParams.textColor);
                        return view;
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(parent, view, position, id);
                        }
                    }
                });
                root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (mNegativeText != null) {
                TextView negative = new TextView(mActivity);
                negative.setText(mNegativeText);
                negative.setTextColor(mNegativeParams.textColor);
                negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                negative.setGravity(Gravity.CENTER);
                negative.setBackground(rounded());
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (mNegativeListener != null) {
                            mNegativeListener.onClick(v);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
                lp.topMargin = pad;
                root.addView(negative, lp);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }

        private GradientDrawable rounded() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(dp(12));
            return drawable;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mActivity.getResources().getDisplayMetrics());
        }
    }
}
