/*
 * Lists mall shops alphabetically by the pinyin of their names, with letter section headers, a
 * side letter bar for jumping, a local text filter and a camera-scan entry. mallShopList fetches
 * the shops; filledData drops unnamed shops and tags each remaining one with a pinyin string and
 * an index letter. The list is then sorted, kept in notices as the master copy and shown with a
 * header decoration built from it. Searching only filters notices in memory and removes the
 * decoration, and clearing the box rebuilds the decoration and restores notices. The scan button
 * asks for camera permission first and opens the scanner only when it is granted.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.bean.BrandShop;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MallShopPinyinComparator;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.PinyinUtils;
import com.im.doc.sharedentist.view.MallShopTitleItemDecoration;
import com.im.doc.sharedentist.view.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 店铺列表
 */

public class StoreListActivity extends BaseActivity {

    /**
     * Used to sort notices after filledData has set the letters and namePinyin fields on each
     * shop.
     */
    private MallShopPinyinComparator mComparator = new MallShopPinyinComparator();
    /**
     * Header decoration tied to the list it was built from; it is removed before any other list is
     * shown and is rebuilt only for the full sorted list.
     */
    private MallShopTitleItemDecoration mDecoration;

    @BindView(R.id.title_TextView)
    public TextView title_TextView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.shop_search_EditText)
    EditText search_EditText;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.sideBar)
    WaveSideBar sideBar;
    BrandAdapter brandAdapter;
    /**
     * Master list, null until the first successful load; search results are new lists built from
     * it, so filtering never changes it.
     */
    List<BrandShop> notices;//接口的全部数据
    @Override
    public void initView(Bundle savedInstanceState) {

        setStatusBarFull(toolbar);
        title_TextView.setText("商家店铺");
        setSupportActionBar(toolbar);


        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed (returns true); an empty box does nothing
                // here because the text watcher already restores the full list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//按搜索键
                    String keywordStr = search_EditText.getText().toString().trim();

                    if (!TextUtils.isEmpty(keywordStr)) {
                        localSearch(keywordStr);
                    }
                    return true;
                }
                return false;
            }
        });

        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keywordStr = editable.toString().trim();
                // An empty box hides the clear button and, once data has loaded, swaps the old
                // decoration for a new one built from notices before showing the full list again,
                // so headers match the restored rows.
                if (TextUtils.isEmpty(keywordStr)) {
                    clear_ImageView.setVisibility(View.GONE);

                    if(notices!=null){

                        if (mDecoration != null) {
                            recy.removeItemDecoration(mDecoration);
                        }

                        mDecoration = new MallShopTitleItemDecoration(StoreListActivity.this, notices);
                        recy.addItemDecoration(mDecoration);
                        brandAdapter.replaceData(notices);
                    }

                }else{
                    // Each non-empty edit filters the full notices list again rather than the
                    // previous result, so deleting a character widens the match.
                    clear_ImageView.setVisibility(View.VISIBLE);
                    //就开始本地搜索
                    localSearch(keywordStr);
                }
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recy.setLayoutManager(layoutManager);
        brandAdapter= new BrandAdapter();
        brandAdapter.bindToRecyclerView(recy);


        // A letter from the side bar is mapped to the first shown row with that index letter, and
        // offset 0 puts that row at the top of the list.
        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                //该字母首次出现的位置
                int position = getPositionForSection(letter.charAt(0));
                // -1 means no shown row has that letter, for example no shop under "Q", and the
                // list stays where it is.
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });


        // Called after the adapter is bound, so the callback can fill the list directly.
        mallShopList();
    }

    /**
     * A shop matches if its name contains the keyword as typed; otherwise, if its pinyin starts
     * with the lowercased keyword. For example, "Zh" becomes "zh" and matches a shop whose pinyin
     * begins with "zh". Shops with no pinyin can match only by name.
     */
    private void localSearch(String keywordStr) {
        if (notices == null) {
            return;
        }
        List<BrandShop> dataShops = new ArrayList<>();
        for (BrandShop shop : notices) {
            //先判断输入的是中文还是英文
            if (shop.name.contains(keywordStr)) { //说明可能输入的是中文
                dataShops.add(shop);
            } else {
                String lowerKeyword = keywordStr.toLowerCase();//说明可能输入的是英文
                String nickPinyinStr = shop.namePinyin;
                if (!TextUtils.isEmpty(nickPinyinStr)) {
                    if (nickPinyinStr.startsWith(lowerKeyword)) {
                        dataShops.add(shop);
                    }
                }
            }
        }

        // The decoration was built for the full sorted list, so it is removed rather than drawn
        // over filtered rows it was not built for.
        if (mDecoration != null) {
            recy.removeItemDecoration(mDecoration);
        }

        brandAdapter.setNewData(dataShops);
    }


    private void mallShopList(){
        BaseInterfaceManager.mallShopList(this, new Listener<Integer, List<BrandShop>>() {
            @Override
            public void onCallBack(Integer code, List<BrandShop> brandShops) {
                if(code==200){
                    // An empty response installs the empty-state layout but still goes on, so
                    // notices becomes an empty list instead of staying null.
                    if(brandShops.size()==0){
                        brandAdapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    notices = filledData(brandShops);

                    Collections.sort(notices, mComparator);

                    if (mDecoration != null) {
                        recy.removeItemDecoration(mDecoration);
                    }

                    // The same sorted list is both the decoration's source and the adapter's data,
                    // so each header lines up with its row positions.
                    mDecoration = new MallShopTitleItemDecoration(StoreListActivity.this, notices);
                    recy.addItemDecoration(mDecoration);
                    brandAdapter.setNewData(notices);
                }
            }
        });
    }

    /**
     * Returns a new list without the shops whose name is empty, and sets fields on the shop
     * objects themselves. The index letter is the uppercased first character of the name's pinyin
     * when it is A–Z, otherwise "#": pinyin "zhang" gives "Z", and pinyin starting with "3" gives
     * "#".
     */
    private List<BrandShop> filledData(List<BrandShop> brandShops) {
        List<BrandShop> mList = new ArrayList<>();
        for (int i = 0; i < brandShops.size(); i++) {
            BrandShop sortModel = brandShops.get(i);
            if(TextUtils.isEmpty(sortModel.name)){
                continue;
            }
            //汉字转换成拼音
            String sortString = PinyinUtils.getPingYin(sortModel.name);
            // Empty pinyin gives the shop "#" and leaves namePinyin unset, so localSearch can
            // match this shop only through its name.
            if(TextUtils.isEmpty(sortString)){
                sortModel.letters = "#";
                mList.add(sortModel);
                continue;
            }

            sortModel.namePinyin = sortString;
            String sortLetter = sortString.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortLetter.matches("[A-Z]")) {
                sortModel.letters = sortLetter.toUpperCase();
            } else {
                sortModel.letters = "#";
            }

            mList.add(sortModel);
        }
        return mList;

    }

    /**
     * Scans the rows the adapter currently shows, which during a search is the filtered list and
     * not notices. section is a char compared with the uppercased first character of letters;
     * every shown row has a non-empty letters value because filledData sets one on each shop it
     * keeps.
     */
    public int getPositionForSection(int section) {
        int position=-1;
        //返回首字母为该字母的第一个item的位置，没有则为-1
        for(int i=0;i<brandAdapter.getItemCount();i++){
            String sortStr = (brandAdapter.getItem(i)).letters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                position=i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_list;
    }

    @Override
    public void attachPresenterView() {

    }


    /**
     * Each row shows the shop's banner and name; a tap passes the shop's uid, as a string, to
     * StoreHomeGoUtil.whereGoto.
     */
    class BrandAdapter extends BaseQuickAdapter<BrandShop, BaseViewHolder>{

        public BrandAdapter() {
            super(R.layout.brand_to_retrieve_item);
        }

        @Override
        protected void convert(BaseViewHolder helper,final BrandShop item) {
            ImageView banner_ImageView = helper.getView(R.id.banner_ImageView);

            ImageLoaderUtils.displayThumbnailNoPlaceholder(StoreListActivity.this,banner_ImageView,item.banner);
            helper.setText(R.id.name_TextView,FormatUtil.checkValue(item.name));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallShop mallShop = new MallShop();
                    mallShop.id = item.uid;
                    StoreHomeGoUtil.whereGoto(StoreListActivity.this,mallShop.id+"");

                }
            });
        }
    }

    @OnClick(R.id.back_ImageView)
    public void back(View view){
        finish();
    }

    @OnClick({R.id.clear_ImageView,R.id.shopsaomiao_ImageView})
    public void scan(View view){
        int id = view.getId();
        if(id == R.id.clear_ImageView){
            // Setting empty text fires the TextWatcher, which hides this button and restores the
            // full list with its headers.
            search_EditText.setText("");
        }else if(id == R.id.shopsaomiao_ImageView){
            //弹出扫描窗口
            //首先要判断是否有相机权限，有就进行下一步，没有就提示用户开启
            checkPermission();
        }
    }

    String[] permissionList = {Manifest.permission.CAMERA};

    /**
     * With only CAMERA in the list, onAccepted reports one outcome. If it is granted, the scanner
     * opens. If it is denied but may be asked again, a notice appears whose callback does nothing.
     * If it is denied without further prompts, a notice appears, and confirming it opens this
     * app's system settings page so the camera can be granted by hand.
     */
    public void checkPermission() {
        PermissionsHelper.init(this).requestEachPermissions(permissionList, new IPermissionListenerWrap.IEachPermissionListener() {
            @Override
            public void onAccepted(Permission permission) {
                if (permission.granted) {
                    //同意后做的事情
                    goScanner();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //拒绝后再次提醒

                    DialogUtil.showSimpleSingleCallBackDialog(StoreListActivity.this, "您拒绝了使用相机权限，为了您的正常使用，请重新授予", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer code, String msg) {


                        }
                    });
                } else {
                    //拒绝后不再提示
                    DialogUtil.showSimpleSingleCallBackDialog(StoreListActivity.this, "您禁用了使用相机权限，为了您的正常使用，请手动去设置授予", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer code, String msg) {
                            //点击确定后做的事情
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivityForResult(intent, 99);
                        }
                    });
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // A failure during the request shows its message as a short toast, and the scanner
                // is not opened.
                ToastUitl.showShort(throwable.getMessage());
            }
        });
    }

    private void goScanner(){
        startActivity(new Intent(this, CaptureActivity.class));
    }


}
