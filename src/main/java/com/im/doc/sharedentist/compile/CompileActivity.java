/*
 * Provides a screen for editing one text value described by a parcelable Compile, and returns the
 * trimmed text to the caller as an activity result when back is pressed. Either startAction
 * overload puts the Compile under the same extra key and starts the screen for a result. initView
 * reads that extra, and setData then sets the toolbar title, limits keys to digits when type is
 * "1", and adds a watcher that cuts input to maxCount and updates the counter. Back always answers
 * RESULT_OK with the text under "text".
 */
package com.im.doc.sharedentist.compile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 填写页面
 */

public class CompileActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_EditText)
    EditText text_EditText;
    @BindView(R.id.maxCount_TextView)
    TextView maxCount_TextView;

    /**
     * The extra key shared by both launchers and initView; changing it on one side only would
     * leave compile null.
     */
    private static String COMPILE = "compile";

    public static void startAction(@NonNull Fragment fragment, Compile compile, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CompileActivity.class);
        intent.putExtra(COMPILE, compile);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startAction(@NonNull Activity activity, Compile compile, int requestCode) {
        Intent intent = new Intent(activity, CompileActivity.class);
        intent.putExtra(COMPILE, compile);
        activity.startActivityForResult(intent, requestCode);
    }


    private Compile compile;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compile;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        // The caller must supply the extra, because setData reads compile.title without a null
        // check.
        compile = getIntent().getParcelableExtra(COMPILE);
        setData(compile);


    }


    private void setData(Compile compile) {
        toolbar.setTitle(compile.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Type "1" accepts only the ten digits and asks for the phone keypad; any other type
        // leaves the default key handling.
        if ("1".equals(compile.type)) {
            text_EditText.setKeyListener(new NumberKeyListener() {

                @Override
                protected char[] getAcceptedChars() {
                    char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                    return numberChars;
                }

                @Override
                public int getInputType() {
                    //弹出的软键盘模式
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }

        text_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with maxCount 10 a 14-character paste is cut by delete(10, 14) and
                // the counter shows "10/10"; the delete fires this watcher again, and that pass
                // finds the length within range.
                if (s.length() > compile.maxCount) {
                    s.delete(compile.maxCount, s.length());
                }
                maxCount_TextView.setText(s.length() + "/" + compile.maxCount);
            }
        });

        // The text is set after the watcher is added, so the initial value is also truncated and
        // the counter is filled in from the start.
        text_EditText.setText(FormatUtil.checkValue(compile.text));
    }

    /**
     * Back never calls the superclass. It finishes with RESULT_OK even if the text was not
     * changed, so the caller always receives the current trimmed text.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("text", text_EditText.getText().toString().trim());
        setResult(RESULT_OK, intent);

        finish();
    }
}
