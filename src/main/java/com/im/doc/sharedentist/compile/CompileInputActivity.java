/*
 * Provides a screen for editing one value described by Compile, with two ways of handing back the
 * result. Launchers that take a TextView store it in the static textView and start the screen
 * without a result. On back the trimmed text is written straight into that view and the field is
 * cleared. Otherwise the text goes back as an activity result under RESULT_TEXT. initView builds
 * the toolbar and reads the Compile. setData then picks the allowed keys by type, caps the length
 * at maxCount and keeps type "3" in a decimal form with at most two fraction digits.
 */
package com.im.doc.sharedentist.compile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

/**
 * 填写页面
 */

public class CompileInputActivity extends BaseActivity {

    @BindView(R.id.text_EditText)
    EditText text_EditText;
    @BindView(R.id.maxCount_TextView)
    TextView maxCount_TextView;

    /**
     * Extra keys read back in initView; only COMPILE is required.
     */
    private static String COMPILE = "compile";
    private static String TOOLBARCOLOR = "toolbarcolor";
    private static String TEXTVIEWID = "textViewId";


    /**
     * The key callers use to read the entered text from the result intent.
     */
    public static String RESULT_TEXT = "text";

    /**
     * Shared across the launch: it is set before startActivity, read in onBackPressed and then set
     * to null.
     */
    public static TextView textView;
    /**
     * Writes into the given TextView and picks the toolbar colour; no result is delivered.
     */
    public static void startAction(@NonNull Activity activity, Compile compile, TextView textView, int toolbarcolor) {
        Intent intent = new Intent(activity, CompileInputActivity.class);
        intent.putExtra(COMPILE, compile);
        CompileInputActivity.textView = textView;
        intent.putExtra(TOOLBARCOLOR, toolbarcolor);
        activity.startActivity(intent);
    }

    /**
     * No colour extra is added, so initView reads 0 and takes the blue toolbar branch.
     */
    public static void startAction(@NonNull Activity activity, Compile compile, int requestCode) {
        Intent intent = new Intent(activity, CompileInputActivity.class);
        intent.putExtra(COMPILE, compile);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startAction(@NonNull Activity activity, Compile compile, int requestCode, int toolbarcolor) {
        Intent intent = new Intent(activity, CompileInputActivity.class);
        intent.putExtra(COMPILE, compile);
        intent.putExtra(TOOLBARCOLOR, toolbarcolor);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * TextView route with the default blue toolbar.
     */
    public static void startAction(@NonNull Activity activity, Compile compile, TextView textView) {
        Intent intent = new Intent(activity, CompileInputActivity.class);
        intent.putExtra(COMPILE, compile);
        CompileInputActivity.textView = textView;

        activity.startActivity(intent);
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's back icon goes through onBackPressed, so it delivers the text the same way
        // the system back does.
        ImageView mImageView=toolbar.findViewById(R.id.back_ImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView textView=  toolbar.findViewById(R.id.title_TextView);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Any non-zero toolbarcolor selects the white arrow on mall_main_color, and 0 or a missing
        // extra selects the black arrow on blue; the int is never used as a colour itself.
        if(getIntent().getIntExtra(TOOLBARCOLOR,0)!=0){
            mImageView.setImageResource(R.drawable.white_back);
            toolbar.setBackgroundColor(getResources().getColor(R.color.mall_main_color));
        }else{
            mImageView.setImageResource(R.drawable.black_back);
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        }
        // The extra is required, because compile.title is read on the next line.
        compile = getIntent().getParcelableExtra(COMPILE);
        textView.setText(compile.title);
        setData(compile);


    }

    private void setData(final Compile compile) {
        // Type "1" allows digits, '-' and space with the phone keypad, "2" only digits, and "3"
        // digits and '.' with the number keypad; other types keep default keys.
        if ("1".equals(compile.type)) {
            char[] character = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-',' '};
            text_EditText.setKeyListener(new DecimalTextWatcher(character, InputType.TYPE_CLASS_PHONE));
        }else if("2".equals(compile.type)){
            char[] character = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            text_EditText.setKeyListener(new DecimalTextWatcher(character, InputType.TYPE_CLASS_NUMBER));
        }else if("3".equals(compile.type)){
            char numberChars[] = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0','.'};
            text_EditText.setKeyListener(new DecimalTextWatcher(numberChars, InputType.TYPE_CLASS_NUMBER));
        }




        text_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only type "3" is normalised; each setText below runs this watcher again on the
                // new text.
                if("3".equals(compile.type)) {

                    if (s.toString().contains(".")) {
                        // Example "12.345": indexOf gives 2 and 6 - 1 - 2 = 3 > 2, so the text
                        // becomes subSequence(0, 5) = "12.34" with the cursor at the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            text_EditText.setText(s);
                            text_EditText.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after the dot.
                    if (s.toString().trim().substring(0).equals(".")){
                        text_EditText.setText("0" + s);
                        text_EditText.setSelection(2);
                    }

                    // A leading zero not followed by '.' is dropped and the rest kept, for
                    // example "05" becomes "5".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            text_EditText.setText(s.subSequence(1, s.length()));
                            text_EditText.setSelection(1);
                            // The return skips the second-dot check for this pass; the setText
                            // above has already rerun the checks on the shortened text.
                            return;
                        }
                    }
                    // If a second '.' appears after the first, the last character is removed, for
                    // example "1.2." becomes "1.2".
                    if(text_EditText.getText().toString().indexOf(".")>=0 && text_EditText.getText().toString().indexOf(".", text_EditText.getText().toString().indexOf(".") + 1)>0){
                        text_EditText.setText(text_EditText.getText().toString().substring(0,text_EditText.getText().toString().length()-1));
                        text_EditText.setSelection(text_EditText.getText().toString().length());

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter shows the current length against the limit, for example "3/20".
                if (s.length() > compile.maxCount) {
                    s.delete(compile.maxCount, s.length());
                }
                maxCount_TextView.setText(s.length() + "/" + compile.maxCount);

            }
        });

       // The length filter also applies to the setText below, so an initial text longer than
       // maxCount is capped before it is shown.
       InputFilter [] filters={new InputFilter.LengthFilter(compile.maxCount)};

        text_EditText.setFilters(filters);
        // With no hint given, the hint is "请输入" followed by the title.
        if (TextUtils.isEmpty(compile.hint)) {
            text_EditText.setHint("请输入" + compile.title);
        } else {
            text_EditText.setHint(compile.hint);
        }

        // This is set after the watcher and filter, so the counter and cap apply to the initial
        // value.
        text_EditText.setText(FormatUtil.checkValue(compile.text));

        // With empty text the field takes focus and the keyboard opens. Otherwise the cursor goes
        // to the end.
        if (TextUtils.isEmpty(compile.text)) {
            text_EditText.setFocusable(true);
            text_EditText.setFocusableInTouchMode(true);
            text_EditText.requestFocus();

            KeyBoardUtils.openKeybord(text_EditText, this);
       }else {
            // setSelection throws if compile.text is longer than what the field kept after
            // capping; the exception is only printed.
            try {
                text_EditText.setSelection(compile.text.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }



    @Override
    public void onBackPressed() {

        String text = text_EditText.getText().toString().trim();


        // When the static view is set, no result is set, so a result-based caller gets none. It is
        // cleared so that a later launch that does not set it does not write into the old view.
        if(this.textView != null){
            this.textView.setText(text);
            this.textView = null;
        }else {
            Intent intent = new Intent();
            intent.putExtra(RESULT_TEXT, text);
            setResult(RESULT_OK, intent);
        }
        // The keyboard is hidden before finishing, using the counter view to reach the window.
        KeyBoardUtils.closeKeybord(this, maxCount_TextView);
        finish();
    }


    /**
     * A key listener that accepts exactly the given characters and reports the given input type,
     * which picks the soft keyboard layout.
     */
    class DecimalTextWatcher extends NumberKeyListener {
        char[] chars;
        private int inputType;
        public DecimalTextWatcher(char[] chars, int inputType) {
            this.chars = chars;
            this.inputType = inputType;
        }
        @Override
        protected char[] getAcceptedChars() {
            return chars;
        }

        @Override
        public int getInputType() {
           return inputType;
        }
    }


}
