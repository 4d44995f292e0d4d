/*
 * Shows one mall shop's details. startAction passes the shop id as an Intent extra; initView binds
 * the views, attaches the photo adapter and then requests the shop by that id; the success
 * callback stores the shop and fills the views. The stored shop is shared state: the collection
 * button does nothing until a response with code 200 has set it. Licence and certificate photos
 * are merged into one vertical list, and tapping a photo opens it alone in the full-screen pager.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key written by startAction and read back in initView; both use this one constant, so
     * the id is found under the same name it was stored with.
     */
    private static String SHOPID="shopId";
    private ImageView logo_ImageView;
    private TextView name_TextView;
    private TextView productNum_TextView;
    private TextView phone_TextView;
    private TextView regno_TextView;
    private TextView createDt_TextView;
    private TextView intro_TextView;
    private RecyclerView pic_RecyclerView;
    /**
     * Null until mallShopInfo gets code 200; onClick checks it, so a tap on the collection row
     * before loading is ignored.
     */
    private MallShop mallShop;
    public static  void  startAction(Context context,String shopId ){
        Intent intent =new Intent(context,StoreDetailActivity.class);
        intent.putExtra(SHOPID,shopId);
        context.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("店铺详情");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        logo_ImageView = findViewById(R.id.logo_ImageView);
        name_TextView = findViewById(R.id.name_TextView);
        productNum_TextView = findViewById(R.id.productNum_TextView);

        findViewById(R.id.collection_LinearLayout).setOnClickListener(this);
        phone_TextView = findViewById(R.id.phone_TextView);
        regno_TextView = findViewById(R.id.regno_TextView);
        createDt_TextView  = findViewById(R.id.createDt_TextView);
        intro_TextView = findViewById(R.id.intro_TextView);
        pic_RecyclerView = findViewById(R.id.pic_RecyclerView);
        pic_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created by a field initializer, so it already exists when initView runs
        // and can be bound here before any data arrives.
        picDetailAdapter.bindToRecyclerView(pic_RecyclerView);
        screenWidth = DisplayUtil.getScreenWidth(this);
        String shopId = getIntent().getStringExtra(SHOPID);
        // Runs last so every view field is assigned before the callback can reach setViewData.
        mallShopInfo(shopId);

    }
    int screenWidth;
    /**
     * Rows are photo URL strings that setViewData supplies through replaceData.
     */
    BaseQuickAdapter picDetailAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_pic_detail_item){

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            ImageView imageView = helper.getView(R.id.photo_ImageView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            ImageLoaderUtils.displayBigPhoto(StoreDetailActivity.this,imageView,item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pager receives a one-item list with start index 0, so it shows only the
                    // tapped photo and not the shop's other photos.
                    ArrayList<String> tempList =new ArrayList<>();
                    tempList.add(item);
                    BigImagePagerActivity.startImagePagerActivity(StoreDetailActivity.this,tempList,0);

                }
            });

        }
    };

    private void mallShopInfo(String  shopId){
        BaseInterfaceManager.mallShopInfo(true,this, shopId, null, new Listener<Integer,MallShop>() {
            @Override
            public void onCallBack(Integer code, MallShop mallShop) {
                // Only code 200 changes state; with any other code mallShop stays as it was and
                // the views keep their layout defaults.
                if(code==200){
                    StoreDetailActivity.this.mallShop = mallShop;
                    setViewData(mallShop);

                }
            }
        });
    }

    private void setViewData(MallShop mallShop) {
        ImageLoaderUtils.displayCornerAvatar(this,logo_ImageView,mallShop.logo);
        name_TextView.setText(FormatUtil.checkValue(mallShop.name));
        // The count is concatenated as is, so a count of 12 shows as "12" directly followed by the
        // unit text.
        productNum_TextView.setText(mallShop.productNum+"件商品");
        phone_TextView.setText(FormatUtil.checkValue(mallShop.phone));
        regno_TextView.setText(FormatUtil.checkValue(mallShop.regno));
        createDt_TextView.setText(FormatUtil.checkValue(mallShop.createDt));
        intro_TextView.setText(FormatUtil.checkValue(mallShop.intro));
        // Licence photos go first, then other certificates; each field is a comma-separated URL
        // list and empty pieces are dropped, so "a.jpg,,b.jpg" plus "c.jpg" gives [a.jpg, b.jpg,
        // c.jpg].
        ArrayList<String> photoList  = new ArrayList<>();


        if (!TextUtils.isEmpty(mallShop.bzLicenceFrontPhoto)) {
            String[] collect = mallShop.bzLicenceFrontPhoto.split(",");
            for (String photo:collect) {
                if (!TextUtils.isEmpty(photo)) {
                    photoList.add(photo);
                }
            }
        }


        if (!TextUtils.isEmpty(mallShop.otherCertPhoto)) {
            String[] collect = mallShop.otherCertPhoto.split(",");
            for (String photo:collect) {
                if (!TextUtils.isEmpty(photo)) {
                    photoList.add(photo);
                }
            }
        }
        // replaceData swaps the whole list, so a later successful load replaces the photos instead
        // of appending duplicates.
        picDetailAdapter.replaceData(photoList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.collection_LinearLayout){
            if (mallShop != null) {
                // The shop's uid, turned into a string, is the id sent for collecting; the success
                // toast appears only on code 200 and other codes are silent.
                mallShopCollectionAdd(mallShop.uid+"");
            }
        }
    }

    private void mallShopCollectionAdd(String shopId){
        BaseInterfaceManager.mallShopCollectionAdd(this, shopId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                if(code==200){
                    ToastUitl.showShort("收藏成功");
                }
            }
        });
    }



}
