/*
 * Shows one TypeFragment, created with newInstance(true), under a top spacer sized to the cached
 * safe-area height. The activity holds no state of its own.
 */
package com.im.doc.sharedentist.mall.type;

import android.os.Bundle;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.main.BaseActivity;

public class MallTypeActivity extends BaseActivity {


    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(null);
        DisplayUtil.setTopPaddingAndHeight(findViewById(R.id.safe_View), AppCache.getInstance().getSafeAreaHeight());

        // replace() swaps out any fragment already in R.id.fragment instead of stacking a second
        // one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, TypeFragment.newInstance(true)).commit();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_type;
    }
}
