/*
 * Provides a search box for one shop, and hands a non-empty query plus the shop to the shop's
 * product list. startAction puts the MallShop in the intent as a parcelable, and initView reads it
 * back once so the editor listener can pass it on. Each time the screen resumes, the box regains
 * focus and the soft keyboard is reopened. This also happens on return from the product list, so
 * the user can type another query right away.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

public class MalllSearchActivity extends BaseActivity {
    EditText search_EditText;

    /**
     * The intent extra key shared by startAction and initView; the two must stay the same for the
     * shop to arrive.
     */
    private static String MALLSHOP = "mallshop";

    public static void startAction(Context context, MallShop mallshop) {
        Intent intent = new Intent(context, MalllSearchActivity.class);
        intent.putExtra(MALLSHOP, mallshop);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_malll_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The shop is passed to the product list exactly as received, so it is null there too if
        // the caller gave none.
        final MallShop store = getIntent().getParcelableExtra(MALLSHOP);
        search_EditText = (EditText) findViewById(R.id.search_EditText);

        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning false for any other
                // action lets the default editor behaviour run.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String content = search_EditText.getText().toString().trim();
                    // For blank or whitespace-only input (for example "   " trims to "") nothing
                    // opens and the keyboard stays up, but the action is still consumed.
                    if (!TextUtils.isEmpty(content)) {
                        StoreProductListActivity.startAction(MalllSearchActivity.this, store, content, null);
                        KeyBoardUtils.closeKeybord(MalllSearchActivity.this, search_EditText);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Focus and keyboard are set here rather than in initView so they are restored every time the
     * activity comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        KeyBoardUtils.openKeybord(search_EditText, this);
    }

    @Override
    public void attachPresenterView() {

    }
}
