/*
 * Shows one mall product's detail page and drives buying it, adding it to the cart, chatting with
 * the shop and sharing it. startAction passes a MallCommodity whose ids feed getMallProductDetail;
 * the server's answer replaces mallCommodity, and setViewData fills a header view placed inside
 * picDetails_recy, whose item rows are the detail pictures. setDefaultData styles the page by
 * product type: types 1 and 2, and type 3 with open group orders, start a one-second worker thread
 * that posts to MyHandler. measureTextLength packs spec labels into rows, showSqecificationsDialog
 * collects choices in clickSqeList, and toCartOrBuy turns them into "productId:specId:count;"
 * strings for the cart or order calls. Until the detail response arrives mallCommodity is null and
 * the click handlers return early.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.InstitutionalCertificationActivity;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.CommentCategory;
import com.im.doc.sharedentist.bean.CommodityParam;
import com.im.doc.sharedentist.bean.CommodityService;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallChatContacts;
import com.im.doc.sharedentist.bean.MallComment;
import com.im.doc.sharedentist.bean.MallCommentList;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallKefu;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.PageInfo;
import com.im.doc.sharedentist.bean.ParentSpec;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.Sqecifications;
import com.im.doc.sharedentist.bean.UnionDesc;
import com.im.doc.sharedentist.bean.UnionPing;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.cart.ShoppingCartActivity;
import com.im.doc.sharedentist.mall.message.MallChattingActivity;
import com.im.doc.sharedentist.mall.order.ConfirmationOrderActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.SpannableStringUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.im.doc.sharedentist.view.CycleViewPager;
import com.miaml.wxplayer.WxMediaController;
import com.miaml.wxplayer.WxPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which startAction stores the Parcelable MallCommodity and under which
     * initView reads it back; both sides must use this same key.
     */
    private static String MALLCOMMODITY = "mallcommodity";

    /**
     * Product returned by getMallProductDetail. It stays null until that call succeeds, which is
     * why both click handlers return early on null. After loading, its specId and unionId are
     * overwritten with the values taken from the launch intent, so the server's values for those
     * two fields are never used.
     */
    private MallCommodity mallCommodity;
    LinearLayout param_LinearLayout;
    LinearLayout coupon_LinearLayout;
    TextView freight_TextView;
    LinearLayout Joint_LinearLayout;
    LinearLayout unionList_LinearLayout;
    TextView stock_TextView;
    TextView sells_TextView;
    RecyclerView unionList_RecyclerView;
    UnionListAdapter unionListAdapter;
    LinearLayout sqecifications_LinearLayout;
    TextView chooseSqe_TextView;
    TextView commission_TextView;
    TextView rawprice_TextView;
    TextView priceDanwei_TextView;
    TextView title_TextView;
    TextView mtOwn_TextView;
    RecyclerView mainParamList_RecyclerView;
    /**
     * Group-order id taken from the launch intent. When empty the type 3 buy button reads "发起拼单"
     * (start a group order), otherwise "参与拼单" (join one), and the id is forwarded to
     * JointBuyChooseActivity.
     */
    private String unionId;
    /**
     * Spec id taken from the launch intent; forwarded with unionId to JointBuyChooseActivity and
     * copied onto the loaded product.
     */
    private int specId;

    /**
     * Square top carousel; initView sets both its width and height to the screen width.
     */
    CycleViewPager mCycleViewPager;
    /**
     * Spec labels grouped into display rows by measureTextLength; each ParentSpec is one
     * horizontal row of chips in the spec dialog. Rebuilt from scratch each time measureTextLength
     * runs.
     */
    List<ParentSpec> vspecList = new ArrayList<>();
    /**
     * Row adapter of the spec dialog, kept as a field so the quantity list's minus button can
     * redraw chip highlighting after it removes a spec from the selection.
     */
    BaseQuickAdapter parentSpecApter;
    //缺货标识
    ImageView stockout_ImageView;
    /**
     * Bottom button bar of the spec dialog, looked up each time showSqecificationsDialog runs; the
     * keyboard listener hides it while the soft keyboard is up and shows it again afterwards.
     */
    View specifiBottom_LinearLayout;
    //拼单描述
    TextView unionDescIntro_TextView;
    //副标题
    TextView mcd_subtitle_TextView;
    //参数弹窗
    AlertDialog paramDialog;
    //产品服务
    RecyclerView service_RecyclerView;
    //规格弹窗
    AlertDialog sqecificationsDialog;
    //全部评论
    TextView allComment_TextView;
    /**
     * Per-category comment counts, filled in setViewData by matching the titles of CommentCategory
     * entries; a category missing from the response leaves its label as it was.
     */
    TextView raise_TextView;
    TextView mddleEvaluation_TextView;
    TextView negativeReview_TextView;
    TextView commentCount_TextView;
    RecyclerView comment_recy;
    //店铺
    ImageView shopLogo_ImageView;
    TextView shopName_TextView;
    TextView orderSales_TextView;
    TextView productNum_TextView;

    @BindView(R.id.collection_ImageView)
    ImageView collection_ImageView;
    @BindView(R.id.collection_LinearLayout)
    LinearLayout collection_LinearLayout;
    //商品底部
    @BindView(R.id.buy_TextView)
    TextView buy_TextView;
    @BindView(R.id.buy_LinearLayout)
    LinearLayout buy_LinearLayout;
    @BindView(R.id.tocart_LinearLayout)
    LinearLayout tocart_LinearLayout;
    @BindView(R.id.tocart_TextView)
    TextView tocart_TextView;
    @BindView(R.id.measure_TextView)
    TextView measure_TextView;
    @BindView(R.id.picDetails_recy)
    RecyclerView picDetails_recy;
    TextView price_TextView;
    LinearLayout price_LinearLayout;
    @BindView(R.id.highestPrice_TextView)
    TextView highestPrice_TextView;
    @BindView(R.id.lowestPrice_TextView)
    TextView lowestPrice_TextView;

    //计时
    TextView timetStatu_TextView;
    TextView dayTime_TextView;
    TextView hourTime_TextView;
    TextView minutesTime_TextView;
    TextView secondTime_TextView;
    LinearLayout timing_LinearLayout;
    /**
     * Timer worker started by setDefaultData. Every start there is preceded by stopThread, so an
     * earlier worker is told to end before a new one begins.
     */
    private Thread timeThread;
    /**
     * Loop body of timeThread; its endThread flag is how stopThread asks the loop to finish.
     */
    private MytimeRunable timeRunable;
    /**
     * Receives the timer's messages: what 1 carries a countdown string for setCountdown, what 3
     * asks the group-order list to refresh its remaining times. Recreated each time a new worker
     * is started.
     */
    Handler handler;

    ImageView blogo_ImageView;
    TextView brand_TextView;
    TextView bproductNumd_TextView;
    private WeiXinShareUtil weiXinShareUtil;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ImageView type_ImageView;
    /**
     * Cart items string from the launch intent; when set, mallCartBatchAdd deletes these items
     * from the cart after a successful add, before the local cart counts are saved.
     */
    String removeCartItems;
    /**
     * Search keyword from the launch intent, sent along with the detail request.
     */
    private String kw;

    /**
     * Player taken from the carousel's video page when that page is tapped; paused in onPause,
     * restarted in onResume and released in onDestroy. Null until the video is tapped.
     */
    private WxPlayer superPlayerView;
    //购买说明
    LinearLayout instructions_LinearLayout;
    /**
     * Carousel entries built by setViewData. When the product has a video, index 0 is
     * "firstPicture-videoUrl" and the plain pictures follow, so the first picture appears twice:
     * once as video cover and once as a normal page.
     */
    private ArrayList<String> topPicList;
    /**
     * Screen width in pixels, set once in initView and used by picDetailAdapter to scale every
     * detail picture to full width.
     */
    int screenWidth;
    RecyclerView recommend_RecyclerView;
    /**
     * Side length of each square recommended-product picture, computed in findViewByheaderView
     * before any recommended item is bound.
     */
    int recommendItemWidth;
    LinearLayout brand_LinearLayout;

//数据相关
    BaseQuickAdapter serviceAdapter = new BaseQuickAdapter<CommodityService, BaseViewHolder>(R.layout.commodity_service_item) {
        @Override
        protected void convert(BaseViewHolder helper, CommodityService item) {
            helper.setText(R.id.serviceTitle_TextView, FormatUtil.checkValue(item.title));
            // Tapping any service chip opens the same sheet listing all services with their
            // intros, not just the tapped one.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showServiceDialog();
                }
            });
        }
    };
    //评论 一个 对应界面
    BaseQuickAdapter commentAdapter = new BaseQuickAdapter<MallComment, BaseViewHolder>(R.layout.mall_commodity_comment_item) {

        @Override
        protected void convert(BaseViewHolder helper, MallComment item) {
            // Only one comment ever reaches this adapter: setViewData passes at most the first
            // comment of the response page, the rest are reached through the all-comments page.
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(CommodityDetailActivity.this,photo_ImageView, FormatUtil.checkValue(item.photo));
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, item.createDt);
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));
        }
    };
    //显示图片
    BaseQuickAdapter picDetailAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_pic_detail_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row shows one detail picture URL at full screen width, with a height that
            // follows the bitmap's own aspect ratio.
            final ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photo_ImageView.getLayoutParams();
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // A recycled row may still have a pending load for an earlier URL; the old target kept
            // in the tag is cleared and the image emptied first so a late result cannot land in
            // this row.
            Object oldTarget = photo_ImageView.getTag(R.id.photo_ImageView);
            if (oldTarget instanceof SimpleTarget) {
                photo_ImageView.setImageDrawable(null);
                Glide.with(CommodityDetailActivity.this).clear((SimpleTarget<?>) oldTarget);
            }
            // Loading as a Bitmap into a SimpleTarget, rather than straight into the view, gives
            // the real pixel size before the view is sized.
            SimpleTarget<Bitmap> target = Glide.with(CommodityDetailActivity.this).asBitmap().load(item).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    layoutParams.width = screenWidth;
                    // Height keeps the picture's proportions in integer math: with screenWidth
                    // 1080 and a 750 by 1500 bitmap, 1080 * 1500 / 750 gives 2160 pixels.
                    layoutParams.height = screenWidth * bitmapHeight / bitmapWidth;
                    photo_ImageView.setLayoutParams(layoutParams);
                    photo_ImageView.setImageBitmap(resource);
                }
            });
            // The view's own id doubles as the tag key, so the next bind of this row can find the
            // target and clear it.
            photo_ImageView.setTag(R.id.photo_ImageView, target);
            photo_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the big-image viewer with only this one picture, at index 0, rather
                    // than the whole detail set.
                    ArrayList<String> urls=new ArrayList<>();
                    urls.add(item);
                    BigImagePagerActivity.startImagePagerActivity(CommodityDetailActivity.this,urls,0);
                }
            });
        }
    };
    //参数
    BaseQuickAdapter mainParamAdapter = new BaseQuickAdapter<CommodityParam, BaseViewHolder>(R.layout.mall_commodity_mall_param_item) {
        @Override
        protected void convert(BaseViewHolder helper, CommodityParam item) {
            // The full-width colon is appended here, so each main parameter reads as key：value.
            helper.setText(R.id.paramkey_TextView, FormatUtil.checkValue(item.paramkey) + "：");
            helper.setText(R.id.paramvalue_TextView, FormatUtil.checkValue(item.paramvalue));
        }
    };

    /**
     * Specs currently chosen in the spec dialog, shared by chip highlighting, the quantity list,
     * setSqecText, toCartOrBuy via the adapter and saveCartData. Cleared after cart counts are
     * saved or when a "pay_finish" event arrives, otherwise it survives closing and reopening the
     * dialog.
     */
    ArrayList<Sqecifications> clickSqeList = new ArrayList<>();

    //推荐商品
    BaseQuickAdapter recommendAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_recommend_product_item) {
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            RelativeLayout pic_RelativeLayout = helper.getView(R.id.pic_RelativeLayout);
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            // Fixes the picture frame to a square of recommendItemWidth so three items fill each
            // grid row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pic_RelativeLayout.getLayoutParams();
            layoutParams.width = recommendItemWidth;
            layoutParams.height = recommendItemWidth;
            pic_RelativeLayout.setLayoutParams(layoutParams);
            // Uses the first entry of the comma-separated pictures, or an empty URL when the
            // product has none.
            String showImage = !TextUtils.isEmpty(item.pictures) ? item.pictures.split(",")[0] : "";
            ImageLoaderUtils.displayThumbnail(CommodityDetailActivity.this, pic_ImageView, showImage);
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.price_TextView, FormatUtil.reserveCapital(item.price));
            helper.setText(R.id.sells_TextView, item.sells + "人购买");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another instance of this same page for the recommended product; its
                    // intent carries that product's ids.
                    CommodityDetailActivity.startAction(mContext, item);
                }
            });
        }
    };

    /**
     * Starts the page with the commodity as a Parcelable extra. initView reads uid, id, unionId,
     * specId, kw and removeCartItems from it, so callers must fill whichever of those the page
     * should use; everything else is loaded from the server.
     */
    public static void startAction(Context context, MallCommodity commodity) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra(MALLCOMMODITY, commodity);
        context.startActivity(intent);
    }

    @OnClick({R.id.back_ImageView})
    public void back(View view) {
        // Taps that AntiShakeUtil.check flags for this view id are dropped.
        if (AntiShakeUtil.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_ImageView:
                finish();
                break;
        }
    }

    @OnClick({R.id.cart_ImageView, R.id.store_LinearLayout, R.id.kefu_LinearLayout, R.id.collection_LinearLayout
            , R.id.share_ImageView, R.id.buy_LinearLayout, R.id.tocart_LinearLayout
    })
    public void OnClick(View view) {
        if (AntiShakeUtil.check(view.getId())) {
            return;
        }
        // Every action below needs loaded product data, so taps before the detail response arrives
        // do nothing.
        if (mallCommodity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.cart_ImageView:
                startActivity(ShoppingCartActivity.class);
                break;
            case R.id.store_LinearLayout:
                if (mallCommodity.shop != null) {
                    // The shop's id field is overwritten with its uid before navigating, so
                    // StoreHomeGoUtil receives the uid.
                    mallCommodity.shop.id = mallCommodity.shop.uid;
                    StoreHomeGoUtil.whereGoto(this, mallCommodity.shop.id + "");
                }
                break;
            case R.id.kefu_LinearLayout:
                //建立联系通道
                mallShopServiceConnect();
                break;
            case R.id.collection_LinearLayout:
                // The row is disabled until the collect or uncollect request calls back, so a
                // second tap cannot send another request meanwhile; both callbacks re-enable it
                // before checking the status.
                collection_LinearLayout.setEnabled(false);
                if (mallCommodity.isCollect == 0) {
                    addCollection();
                } else {
                    removeCollection();
                }
                break;
            //分享
            case R.id.share_ImageView:
                showInviteFriendsDialog();
                break;
            case R.id.buy_LinearLayout:
                // Buy flow by type: type 1 with limitBuyNum above 1 opens the quantity dialog,
                // otherwise it rushes the first spec at quantity 1; type 3 goes to
                // JointBuyChooseActivity with the intent's group-order id and spec in mode 0; any
                // other type opens the spec dialog in buy mode 2.
                if (canBuy()) {
                    if (mallCommodity.type == 1) {
                        List<Sqecifications> specListData1 = mallCommodity.specList;
                        if (FormatUtil.checkListEmpty(specListData1)) {
                            if(mallCommodity.limitBuyNum>1){
                                //选择数量
                                showSqecificationsDialog(2);
                            }else{
                                //直接购买
                                Sqecifications sqecifications = specListData1.get(0);
                                // Single-item order string "productId:specId:1", for example
                                // "12:5:1" for product 12 and spec 5; unlike the strings built by
                                // toCartOrBuy it has no trailing semicolon.
                                String items=mallCommodity.id+":"+sqecifications.id+":"+1;
                                mallProductRush(items);
                            }
                        } else {
                            ToastUitl.showShort("商品数据错误");
                        }
                    } else if (mallCommodity.type==3){
                        JointBuyChooseActivity.startAction(CommodityDetailActivity.this,mallCommodity,unionId,specId,0);
                    }else{
                        showSqecificationsDialog(2);
                    }
                }
                break;
            case R.id.tocart_LinearLayout:
                // Adding to the cart only checks status, not the countdown, so a type 2 product
                // can be put in the cart before its start, as canBuy's message suggests.
                if (mallCommodity.status != 1) {
                    ToastUitl.showShort("该商品已失效");
                } else {
                    if(mallCommodity.type==3){
                        // For type 3 this bottom button reads "单独购买" (buy alone), so
                        // JointBuyChooseActivity gets an empty union id, spec 0 and mode 1.
                        JointBuyChooseActivity.startAction(CommodityDetailActivity.this,mallCommodity,"",0,1);
                    }else{
                        showSqecificationsDialog(1);
                    }
                }
                break;
        }

    }

    /**
     * Decides whether a purchase may start by reading the countdown label that setCountdown last
     * wrote, instead of recomputing times. A status other than 1 toasts that the product is
     * invalid; a locked product is refused without a message.
     */
    private boolean canBuy() {
        if (mallCommodity.status != 1) {
            ToastUitl.showShort("该商品已失效");
            return false;
        }
        if (mallCommodity.isLocked == 1) {
            return false;
        }
        // With the countdown row on screen, "距开始" (not yet started) refuses and, for type 2, tells
        // the user to add to the cart in advance; "已结束" or an empty label refuse silently; any
        // other text such as "已开始" or "距结束还剩" allows buying. Without a visible countdown buying is
        // allowed.
        if (timing_LinearLayout.isShown()) {
            String statusText = timetStatu_TextView.getText().toString().trim();
            if (!TextUtils.isEmpty(statusText) && !"已结束".equals(statusText)) {
                if (!"距开始".equals(statusText)) {
                    return true;
                }
                if (mallCommodity.type == 2) {
                    DialogUtil.showSimpleSingleDialog(CommodityDetailActivity.this, "活动还未开始，可提前加入购物车");
                }
            }
            return false;
        }
        return true;
    }

    //联系商家根据用户获得联系人
    private void mallShopServiceConnect() {
        // Asks the server for the shop's support contact by shop uid. On status 200 the returned
        // contact becomes the chat partner, and a product card with the first picture, price,
        // title and id is passed so the chat opens about this product.
        if (mallCommodity == null || mallCommodity.shop==null) {
            return;
        }
        BaseInterfaceManager.mallShopServiceConnect(CommodityDetailActivity.this, mallCommodity.shop.uid+"", new Listener<Integer, MallKefu>() {
            @Override
            public void onCallBack(Integer status, MallKefu kefu) {
                if (status == 200) {
                    //获得联系人去聊天
                    MallChatContacts contacts = new MallChatContacts();
                    contacts.shopId = kefu.shopId;
                    contacts.uid = kefu.serviceUid;
                    contacts.nickName = kefu.nickName;
                    contacts.photo = kefu.photo;
                    Shop consultshopCard = new Shop();
                    if(!TextUtils.isEmpty(mallCommodity.pictures)){
                        String[] pics = mallCommodity.pictures.split(",");
                        if(pics!=null && pics.length>0){
                            consultshopCard.pictures=pics[0];
                        }
                    }
                    consultshopCard.price=mallCommodity.price;
                    consultshopCard.title=mallCommodity.title;
                    consultshopCard.productId=mallCommodity.id;
                    MallChattingActivity.startAction(CommodityDetailActivity.this, contacts,consultshopCard);
                }
            }
        });
    }
    /**
     * Calls the rush endpoint with the items string; only on status 200 does it open order
     * confirmation with the same string, other statuses leave the user on this page.
     */
    private void mallProductRush(final String items){
        BaseInterfaceManager.mallProductRush(CommodityDetailActivity.this,items, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String data) {
                if (status == 200) {
                    ConfirmationOrderActivity.startAction(CommodityDetailActivity.this,items);
                }
            }
        });
    }

    /**
     * On success isCollect becomes 1 and the pressed icon is shown, so the next tap on the
     * collection row goes to removeCollection instead.
     */
    private void addCollection() {
        BaseInterfaceManager.addCollection(this, mallCommodity.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String data) {
                collection_LinearLayout.setEnabled(true);
                if (status == 200) {
                    ToastUitl.showShort("收藏成功");
                    mallCommodity.isCollect = 1;
                    collection_ImageView.setImageResource(R.drawable.icon_shoucang_press);
                }
            }
        });
    }

    /**
     * Mirror of addCollection: on success isCollect becomes 0 and the plain icon returns, so the
     * next tap adds the product again.
     */
    private void removeCollection() {
        BaseInterfaceManager.removeCollection(this, mallCommodity.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String data) {
                collection_LinearLayout.setEnabled(true);
                if (status == 200) {
                    ToastUitl.showShort("取消收藏成功");
                    mallCommodity.isCollect = 0;
                    collection_ImageView.setImageResource(R.drawable.icon_shoucang);
                }
            }
        });

    }

    /**
     * Runs once at creation: makes the toolbar transparent and full-bleed, registers for EventBus,
     * wires the header views and adapters, then requests the product detail using the ids from the
     * launch extra.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        screenWidth = DisplayUtil.getScreenWidth(this);
        // Registration lets onEventMainThread clear the spec selection when a "pay_finish" string
        // is posted.
        EventBus.getDefault().register(this);
        // While the spec dialog is open, its bottom button bar is hidden when the keyboard appears
        // and shown again when it hides; with no dialog showing the listener does nothing.
        SoftKeyBoardListener.setListener(CommodityDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (sqecificationsDialog != null && sqecificationsDialog.isShowing()) {
                    specifiBottom_LinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (sqecificationsDialog != null && sqecificationsDialog.isShowing()) {
                    specifiBottom_LinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Everything above the detail pictures lives in this header view, which is added to
        // picDetails_recy, so the whole page scrolls as one RecyclerView whose item rows are the
        // detail pictures.
        View headerView=getLayoutInflater().inflate(R.layout.activity_commodity_detail_header,null);
        findViewByheaderView(headerView);
        RelativeLayout.LayoutParams picLayoutParams= (RelativeLayout.LayoutParams) mCycleViewPager.getLayoutParams();
        picLayoutParams.width=DisplayUtil.getScreenWidth(this);
        picLayoutParams.height=DisplayUtil.getScreenWidth(this);
        mCycleViewPager.setLayoutParams(picLayoutParams);

        comment_recy.setLayoutManager(new LinearLayoutManager(this));
        comment_recy.setAdapter(commentAdapter);

        service_RecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        service_RecyclerView.setAdapter(serviceAdapter);

        unionList_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unionListAdapter = new UnionListAdapter();
        unionList_RecyclerView.setAdapter(unionListAdapter);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        picDetails_recy.setLayoutManager(layoutManager);
        picDetails_recy.setHasFixedSize(true);
        // The adapter is bound to the list and then given the header, so position 0 of
        // picDetails_recy is always the header and the pictures follow.
        picDetailAdapter.bindToRecyclerView(picDetails_recy);
        picDetailAdapter.addHeaderView(headerView);

        // This local shadows the field: the extra only supplies ids and launch values, while the
        // field stays null until the server responds.
        MallCommodity mallCommodity = getIntent().getParcelableExtra(MALLCOMMODITY);
        removeCartItems = mallCommodity.removeCartItems;
        unionId = mallCommodity.unionId;
        specId=mallCommodity.specId;
        kw = mallCommodity.kw;
        // The extra's uid is sent as the shop id and its id as the product id.
        getMallProductDetail(mallCommodity.uid, mallCommodity.id);
    }

    /**
     * Looks up every header widget, attaches this activity as click listener for the sections
     * onClick handles, and sets up the comment, parameter and recommendation lists. Must run
     * before any adapter or setter touches these fields.
     */
    private void  findViewByheaderView(View headerView){
        //产品图片
        mCycleViewPager = (CycleViewPager) headerView.findViewById(R.id.cycle_view);
        stockout_ImageView = headerView.findViewById(R.id.stockout_ImageView);
        price_LinearLayout=headerView.findViewById(R.id.price_LinearLayout);
        type_ImageView = headerView.findViewById(R.id.type_ImageView);
        priceDanwei_TextView = headerView.findViewById(R.id.priceDanwei_TextView);
        price_TextView = headerView.findViewById(R.id.price_TextView);
        rawprice_TextView = headerView.findViewById(R.id.rawprice_TextView);
        commission_TextView = headerView.findViewById(R.id.commission_TextView);
        timing_LinearLayout = headerView.findViewById(R.id.timing_LinearLayout);
        timetStatu_TextView = headerView.findViewById(R.id.timetStatu_TextView);
        dayTime_TextView = headerView.findViewById(R.id.dayTime_TextView);
        hourTime_TextView = headerView.findViewById(R.id.hourTime_TextView);
        minutesTime_TextView = headerView.findViewById(R.id.minutesTime_TextView);
        secondTime_TextView = headerView.findViewById(R.id.secondTime_TextView);
        title_TextView = headerView.findViewById(R.id.mcd_title_TextView);
        mtOwn_TextView=headerView.findViewById(R.id.mtOwn_TextView);
        mcd_subtitle_TextView = headerView.findViewById(R.id.mcd_subtitle_TextView);
        freight_TextView=headerView.findViewById(R.id.freight_TextView);
        stock_TextView = headerView.findViewById(R.id.stock_TextView);
        sells_TextView = headerView.findViewById(R.id.sells_TextView);
        sells_TextView = headerView.findViewById(R.id.sells_TextView);
        service_RecyclerView=headerView.findViewById(R.id.service_RecyclerView);
        //联合购买信息
        unionList_RecyclerView=headerView.findViewById(R.id.unionList_RecyclerView);
        sqecifications_LinearLayout = headerView.findViewById(R.id.sqecifications_LinearLayout);
        sqecifications_LinearLayout.setOnClickListener(this);
        chooseSqe_TextView = headerView.findViewById(R.id.chooseSqe_TextView);
        unionDescIntro_TextView=headerView.findViewById(R.id.unionDescIntro_TextView);
        Joint_LinearLayout=headerView.findViewById(R.id.Joint_LinearLayout);
        Joint_LinearLayout.setOnClickListener(this);
        unionList_LinearLayout=headerView.findViewById(R.id.unionList_LinearLayout);
        View lookAllPing_LinearLayout = headerView.findViewById(R.id.lookAllPing_LinearLayout);
        lookAllPing_LinearLayout.setOnClickListener(this);

        //产品参数
        param_LinearLayout = headerView.findViewById(R.id.param_LinearLayout);
        param_LinearLayout.setOnClickListener(this);
        mainParamList_RecyclerView = headerView.findViewById(R.id.mainParamList_RecyclerView);
        // Touches on the parameter list are handed to its parent row, so tapping the list behaves
        // like tapping param_LinearLayout and opens the full parameter sheet.
        mainParamList_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return param_LinearLayout.onTouchEvent(event);
            }
        });
        mainParamList_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainParamList_RecyclerView.setAdapter(mainParamAdapter);
        //优惠卷
        coupon_LinearLayout=headerView.findViewById(R.id.coupon_LinearLayout);
        coupon_LinearLayout.setOnClickListener(this);

        //采购说明
        instructions_LinearLayout=headerView.findViewById(R.id.instructions_LinearLayout);
        instructions_LinearLayout.setOnClickListener(this);
        //评论
        View allComment_LinearLayout = headerView.findViewById(R.id.allComment_LinearLayout);
        allComment_LinearLayout.setOnClickListener(this);
        commentCount_TextView = headerView.findViewById(R.id.commentCount_TextView);
        allComment_TextView = headerView.findViewById(R.id.allComment_TextView);
        raise_TextView = headerView.findViewById(R.id.raise_TextView);
        mddleEvaluation_TextView = headerView.findViewById(R.id.mddleEvaluation_TextView);
        negativeReview_TextView = headerView.findViewById(R.id.negativeReview_TextView);
        comment_recy = headerView.findViewById(R.id.comment_recy);
        shopLogo_ImageView = headerView.findViewById(R.id.shopLogo_ImageView);
        shopName_TextView = headerView.findViewById(R.id.shopName_TextView);
        orderSales_TextView = headerView.findViewById(R.id.orderSales_TextView);
        productNum_TextView = headerView.findViewById(R.id.productNum_TextView);
        //推荐
        View recommend_LinearLayout=headerView.findViewById(R.id.recommend_LinearLayout);
        recommend_LinearLayout.setOnClickListener(this);
        recommend_RecyclerView=headerView.findViewById(R.id.recommend_RecyclerView);
        recommend_RecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The same mm2px(20) gap is drawn between recommended items, and is part of the 60
        // subtracted from the width below.
        int decoration= DisplayUtil.mm2px(this,20);
        recommend_RecyclerView.addItemDecoration(new GridDividerItemDecoration(decoration,getResources().getColor(R.color.transparent)));
        recommend_RecyclerView.setAdapter(recommendAdapter);
        // Three items per row after removing margins: if mm2px(this, 60) came to 90 on a 1080
        // pixel screen, each item is (1080 - 90) / 3 = 330 pixels wide.
        recommendItemWidth=(DisplayUtil.getScreenWidth(this)-DisplayUtil.mm2px(this,60))/3;
        //品牌
        brand_LinearLayout=headerView.findViewById(R.id.brand_LinearLayout);
        brand_LinearLayout.setOnClickListener(this);
        blogo_ImageView = headerView.findViewById(R.id.blogo_ImageView);
        brand_TextView = headerView.findViewById(R.id.brand_TextView);
        bproductNumd_TextView = headerView.findViewById(R.id.bproductNumd_TextView);

        headerView.findViewById(R.id.call_LinearLayout).setOnClickListener(this);
        headerView.findViewById(R.id.gotoShop_LinearLayout).setOnClickListener(this);
    }

    /**
     * Resets the type-dependent header and bottom-bar styling, then applies one type branch: type
     * 0 shows the spec row, types 1 and 2 show and start the countdown, type 3 shows group-order
     * info and the price pair. Ends by hiding the spec and instructions container when both rows
     * are hidden.
     */
    private void setDefaultData(MallCommodity mallCommodity) {
        // The out-of-stock badge shows whenever stock is zero or below.
        stockout_ImageView.setVisibility( mallCommodity.stock>0?View.GONE:View.VISIBLE);
        timing_LinearLayout.setVisibility(View.GONE);
        sqecifications_LinearLayout.setVisibility(View.GONE);
        Joint_LinearLayout.setVisibility(View.GONE);
        buy_TextView.setText("立即购买");
        instructions_LinearLayout.setVisibility(TextUtils.isEmpty(mallCommodity.handbook)?View.GONE:View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) type_ImageView.getLayoutParams();
        // The struck-through original price shows only for type 1 with a positive rawprice.
        if (mallCommodity.type == 1 && mallCommodity.rawprice > 0) {
            rawprice_TextView.setVisibility(View.VISIBLE);
        } else {
            rawprice_TextView.setVisibility(View.GONE);
        }
        // Commission shows only for users whose manager flag is 1 and a positive commission; the
        // type 1 and type 2 branches hide it again.
        commission_TextView.setVisibility(AppCache.getInstance().getUser().manager == 1 && mallCommodity.commission > 0 ? View.VISIBLE : View.GONE);
        commission_TextView.setText("佣金¥" + FormatUtil.reserveCapital(mallCommodity.commission));
        commission_TextView.setBackgroundResource(R.drawable.fillet168);
        if (mallCommodity.type == 0) {
            type_ImageView.setVisibility(View.GONE);
            //立即下单
            //倒计时终止
            timing_LinearLayout.setVisibility(View.GONE);
            price_LinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            priceDanwei_TextView.setTextColor(getResources().getColor(R.color.red2));
            price_TextView.setTextColor(getResources().getColor(R.color.red2));
            rawprice_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            //多规格显示
            sqecifications_LinearLayout.setVisibility(View.VISIBLE);
        } else if (mallCommodity.type == 1) {
            //秒杀倒计时
            type_ImageView.setVisibility(View.VISIBLE);
            layoutParams.width = DisplayUtil.mm2px(this, 45);
            layoutParams.height = DisplayUtil.mm2px(this, 11);
            type_ImageView.setLayoutParams(layoutParams);
            type_ImageView.setImageResource(R.drawable.store_home_imag_miaosha_white);
            price_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet103));
            priceDanwei_TextView.setTextColor(getResources().getColor(R.color.white));
            price_TextView.setTextColor(getResources().getColor(R.color.white));
            rawprice_TextView.setTextColor(getResources().getColor(R.color.white));
            commission_TextView.setVisibility(View.GONE);

            //倒计时
            timing_LinearLayout.setVisibility(View.VISIBLE);
            //加入购物车不可显示
            tocart_LinearLayout.setVisibility(View.GONE);
            buy_TextView.setText("马上抢购");
            // A locked type 1 product is shown as ended with a grey buy bar and no worker is
            // started; canBuy also refuses it through isLocked.
            if (mallCommodity.isLocked == 1) {
                timetStatu_TextView.setText("已结束");
                buy_LinearLayout.setBackgroundColor(getResources().getColor(R.color.base_light_gray_font));
            } else {
                // The first countdown is written immediately because the worker sleeps a second
                // before its first message, which would leave the row blank until then; stopThread
                // ends any worker from an earlier call.
                String timingTime = getTimingTime(mallCommodity.startDate, mallCommodity.endDate);
                setCountdown(timingTime);
                stopThread();
                handler = new MyHandler();
                timeRunable = new MytimeRunable();
                timeThread = new Thread(timeRunable);
                timeThread.start();
            }
        } else if (mallCommodity.type == 2) {
            type_ImageView.setVisibility(View.VISIBLE);
            layoutParams.width = DisplayUtil.mm2px(this, 43);
            layoutParams.height = DisplayUtil.mm2px(this, 11);
            type_ImageView.setLayoutParams(layoutParams);
            type_ImageView.setImageResource(R.drawable.store_home_imag_xianshi_white);
            price_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet103));
            priceDanwei_TextView.setTextColor(getResources().getColor(R.color.white));
            price_TextView.setTextColor(getResources().getColor(R.color.white));
            rawprice_TextView.setTextColor(getResources().getColor(R.color.white));
            commission_TextView.setVisibility(View.GONE);

            //多规格显示
            sqecifications_LinearLayout.setVisibility(View.VISIBLE);
            //倒计时
            timing_LinearLayout.setVisibility(View.VISIBLE);
            //加入购物车
            tocart_LinearLayout.setVisibility(View.VISIBLE);
            // Type 2 always starts the worker; for a locked product getTimingTime returns "已结束",
            // and the first tick's setCountdown then stops the worker.
            String timingTime = getTimingTime(mallCommodity.startDate, mallCommodity.endDate);
            setCountdown(timingTime);
            stopThread();
            handler = new MyHandler();
            timeRunable = new MytimeRunable();
            timeThread = new Thread(timeRunable);
            timeThread.start();
        } else if (mallCommodity.type == 3) {
            type_ImageView.setVisibility(View.VISIBLE);
            layoutParams.width = DisplayUtil.mm2px(this, 69);
            layoutParams.height = DisplayUtil.mm2px(this, 11);
            type_ImageView.setLayoutParams(layoutParams);
            type_ImageView.setImageResource(R.drawable.store_home_imag_liancai_white);
            price_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet152));
            priceDanwei_TextView.setTextColor(getResources().getColor(R.color.white));
            price_TextView.setTextColor(getResources().getColor(R.color.white));
            rawprice_TextView.setTextColor(getResources().getColor(R.color.white));
            commission_TextView.setBackgroundResource(R.drawable.fillet76);
            Joint_LinearLayout.setVisibility(View.VISIBLE);
            timing_LinearLayout.setVisibility(View.GONE);
            // With open group orders, a fresh unionHolderList is created before replaceData so
            // convert records the newly bound rows, and the worker is started so MyHandler
            // refreshes their remaining times each second through message 3.
            if(FormatUtil.checkListEmpty(mallCommodity.unionList)){
                unionList_LinearLayout.setVisibility(View.VISIBLE);
                unionHolderList=new ArrayList<>();
                unionListAdapter.replaceData(mallCommodity.unionList);
                stopThread();
                handler = new MyHandler();
                timeRunable = new MytimeRunable();
                timeThread = new Thread(timeRunable);
                timeThread.start();
            }else{
                unionList_LinearLayout.setVisibility(View.GONE);
            }
            // Price pair for type 3: the default spec (isDef 1, the last one wins if several) sets
            // the alone price shown with the "单独购买" button, and the lowest spec price goes below.
            // Specs at 88 (default), 66 and 99 show ¥88 and ¥66. Without a default spec the
            // alone-buy button is hidden.
            if(FormatUtil.checkListEmpty(mallCommodity.specList)){
                Sqecifications defSpec=null;
                int specByNum = mallCommodity.specList.size();

                List<Double> pricetList=new ArrayList<>();
                for(int i=0;i<specByNum;i++){
                    Sqecifications sqecifications = mallCommodity.specList.get(i);
                    if(sqecifications.isDef==1){
                        defSpec=sqecifications;
                    }
                    pricetList.add(sqecifications.price);
                }
                //获得默认规格
                if(defSpec!=null){
                    tocart_LinearLayout.setVisibility(View.VISIBLE);
                    tocart_TextView.setText("单独购买");
                    Double defSpecPrice = defSpec.price;
                    highestPrice_TextView.setVisibility(View.VISIBLE);
                    highestPrice_TextView.setText("¥"+FormatUtil.reserveCapital(defSpecPrice));
                }else{
                    tocart_LinearLayout.setVisibility(View.GONE);
                    highestPrice_TextView.setVisibility(View.GONE);
                }
                //最低价格显示
                lowestPrice_TextView.setVisibility(View.VISIBLE);
                Double lowPrice = Collections.min(pricetList);
                lowestPrice_TextView.setText("¥"+FormatUtil.reserveCapital(lowPrice));
            }

            buy_LinearLayout.setBackgroundResource(R.drawable.fillet151);
             // Button text depends only on whether the launch intent supplied a group-order id.
             buy_TextView.setText(TextUtils.isEmpty(unionId)?"发起拼单":"参与拼单");

        }
        // The spec row and the instructions row share a parent; it is hidden when neither row
        // shows, so no empty block is left.
        if (sqecifications_LinearLayout.getVisibility() == View.GONE && instructions_LinearLayout.getVisibility() == View.GONE) {
            ((View) sqecifications_LinearLayout.getParent()).setVisibility(View.GONE);
        } else {
            ((View) sqecifications_LinearLayout.getParent()).setVisibility(View.VISIBLE);
        }
    }
    //商品详情信息
    private void getMallProductDetail(final int shopId, final int productId) {
        // A shopId of zero or less is sent as null. On status 200 the response replaces
        // mallCommodity, gets the intent's specId and unionId copied onto it, and setViewData
        // redraws the page; any other status leaves the page as it was.
        BaseInterfaceManager.getMallProductDetail(this, shopId>0?shopId+"":null, productId + "", kw, new Listener<Integer, MallCommodity>() {
            @Override
            public void onCallBack(Integer status, MallCommodity mallCommodityCallBack) {
                if (status == 200) {
                    mallCommodity=mallCommodityCallBack;
                    mallCommodity.specId=specId;
                    mallCommodity.unionId=unionId;
                    setViewData();
                }
            }
        });
    }

    //视图数据刷新
    private void setViewData() {
        //显示图片详情信息
        String detailpics = mallCommodity.detailpics;
        // Detail pictures come from a comma list with empty entries dropped, so "a.jpg,,b.jpg"
        // gives two rows.
        ArrayList<String> myList = new ArrayList<>();
        if (!TextUtils.isEmpty(detailpics)) {
            String[] split = detailpics.split(",");
            for (int i = 0; i < split.length; i++) {
                String piccture = split[i];
                if (!TextUtils.isEmpty(piccture)) {
                    myList.add(piccture);
                }
            }
        }
        picDetailAdapter.replaceData(myList);
        //置顶图片显示
        String pictures = mallCommodity.pictures;
        // Without pictures the carousel is never given data, even when the product has a video.
        if (!TextUtils.isEmpty(pictures)) {
            // When there is a video, its entry is "firstPicture-videoUrl" and is put at the front,
            // so the pager shows the first picture as the video cover.
            String[] splitpic = pictures.split(",");
            //规则:在置顶图片中，如果有视频，只显示一个视频。
            topPicList = new ArrayList<>();
            // onImageClick tells the video page apart by endsWith(".mp4"), so the combined entry
            // behaves as a video only when videourl ends in .mp4.
            if(!TextUtils.isEmpty(mallCommodity.videourl)){
                String videourl = splitpic[0]+"-"+mallCommodity.videourl;
                topPicList.add(videourl);
            }
            for (String picture : splitpic) {
                if (!TextUtils.isEmpty(picture)) {
                    topPicList.add(picture);
                }
            }
            // The dot indicator is hidden and the text indicator shown in its place.
            mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
            mCycleViewPager.mIndicatorLayout.setVisibility(View.GONE);
            mCycleViewPager.indicator_TextView.setVisibility(View.VISIBLE);
            mCycleViewPager.setData(topPicList, mAdCycleViewListener);
        }
        // Styling by type runs before the texts below are set, and measureTextLength runs near the
        // end, so vspecList is ready once the page is drawn.
        setDefaultData(mallCommodity);
        //显示详情
        price_TextView.setText(FormatUtil.reserveCapital(mallCommodity.price));
        rawprice_TextView.setText("¥" + FormatUtil.reserveCapital(mallCommodity.rawprice));
        // Setting the flags replaces the paint's existing ones with strike-through plus
        // anti-aliasing.
        rawprice_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // When the "own" tag is visible, the title's first line is indented by mm2px(this, 40) to
        // leave room for it; later lines get no margin.
        int titleIndent=0;
        int padding=DisplayUtil.mm2px(this,40);
        if (mallCommodity.mtOwn == 1) {
            mtOwn_TextView.setVisibility(View.VISIBLE);
            titleIndent+=padding;
        }else{
            mtOwn_TextView.setVisibility(View.GONE);
        }
        SpannableStringBuilder titleBuilder = new SpannableStringUtils.Builder()
                .append(FormatUtil.checkValue(mallCommodity.title))
                .setLeadingMargin(titleIndent, 0)
                .create();
        title_TextView.setText(titleBuilder);
        mcd_subtitle_TextView.setText(FormatUtil.checkValue(mallCommodity.subtitle));
        if (mallCommodity.freight > 0) {
            freight_TextView.setText("运费：¥" + FormatUtil.reserveCapital(mallCommodity.freight));
        } else {
            freight_TextView.setText("运费：免运费");
        }
        stock_TextView.setText("库存：" + mallCommodity.stock);
        sells_TextView.setText("销量：" + mallCommodity.sells);

        //显示服务
        List<CommodityService> serviceList = mallCommodity.serviceList;
        // A null service list leaves whatever the adapter already held, unlike parameters and
        // coupons, which hide their rows.
        if (serviceList != null) {
            serviceAdapter.replaceData(serviceList);
        }
        //显示主要参数
        List<CommodityParam> paramList = mallCommodity.mainParamList;
        // The main-parameter row hides when the list is empty or null.
        if (FormatUtil.checkListEmpty(paramList)) {
            param_LinearLayout.setVisibility(View.VISIBLE);
            mainParamAdapter.replaceData(paramList);
        } else {
            param_LinearLayout.setVisibility(View.GONE);
        }
        //显示优惠券
        if (FormatUtil.checkListEmpty(mallCommodity.couponList)) {
            coupon_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            coupon_LinearLayout.setVisibility(View.GONE);
        }
       UnionDesc unionDesc = mallCommodity.unionDesc;
        if(unionDesc!=null){
            unionDescIntro_TextView.setText(FormatUtil.checkValue(unionDesc.intro));
        }
        //统计出产品评论
        MallCommentList commentList = mallCommodity.commentList;
        ArrayList<MallComment> commentTempList = new ArrayList<>();
        // Counts come from commentList.extras matched by title; titles other than the four known
        // ones are ignored.
        if (commentList != null) {
            PageInfo pageInfo = commentList.pageInfo;
            if (pageInfo!=null) {
                commentCount_TextView.setText("评价(" + commentList.pageInfo.totalCount + "条评论)");
            }
            List<CommentCategory> extras = commentList.extras;
            if (FormatUtil.checkListEmpty(extras)) {
                for (CommentCategory category : extras) {
                    if ("全部".equals(category.title)) {
                        allComment_TextView.setText("全部(" + category.num + ")");
                    } else if ("好评".equals(category.title)) {
                        raise_TextView.setText("好评(" + category.num + ")");
                    } else if ("中评".equals(category.title)) {
                        mddleEvaluation_TextView.setText("中评(" + category.num + ")");
                    } else if ("差评".equals(category.title)) {
                        negativeReview_TextView.setText("差评(" + category.num + ")");
                    }
                }
            }
            List<MallComment> list = commentList.list;
            if (FormatUtil.checkListEmpty(list)) {
                // Only the first comment of the page is shown on this screen.
                commentTempList.add(list.get(0));
            }
        }
        commentAdapter.replaceData(commentTempList);
        MallShop shop = mallCommodity.shop;
        if (shop != null) {
            ImageLoaderUtils.displayThumbnail(this, shopLogo_ImageView, shop.logo);
            shopName_TextView.setText(FormatUtil.checkValue(shop.name));
            orderSales_TextView.setText(shop.orderSales + "件");
            productNum_TextView.setText(shop.productNum + "件");
        }
        collection_ImageView.setImageResource(mallCommodity.isCollect == 0 ? R.drawable.icon_shoucang : R.drawable.icon_shoucang_press);
        // Packs the spec labels into rows now, using the hidden measure_TextView's paint, so the
        // spec dialog has its chip rows ready.
        measureTextLength();
        // A non-empty notice opens a two-button dialog; a callback status of 1 starts
        // certification, opening the certification form when there is no previous record and that
        // record's result page otherwise.
        if (!TextUtils.isEmpty(mallCommodity.notice)) {
            DialogUtil.showDoubleDialog(this, "", mallCommodity.notice, "我知道了", "去认证", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer status, String data) {
                    if (status == 1) {
                        //认证通道
                        BaseInterfaceManager.getCertLast(CommodityDetailActivity.this, true, new Listener<Integer, Attestation>() {
                            @Override
                            public void onCallBack(Integer status, Attestation attestation) {
                                if (status == 200) {
                                    if (attestation == null) {
                                        startActivity(InstitutionalCertificationActivity.class);
                                    } else {
                                        CertificationResultsActivity.startAction(CommodityDetailActivity.this, attestation);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
        //推荐
        List<MallCommodity> recommendedList = mallCommodity.recommendedList;
        // A null list becomes empty so the adapter is cleared rather than keeping earlier items.
        if (recommendedList == null) {
            recommendedList = new ArrayList<>();
        }
        recommendAdapter.replaceData(recommendedList);
        //品牌
        if(mallCommodity.brandData!=null){
            brand_LinearLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnail(this, blogo_ImageView, mallCommodity.brandData.logo);
            brand_TextView.setText(mallCommodity.brandData.cname);
            bproductNumd_TextView.setText(mallCommodity.brandData.productNum + "个在售商品");
        }else{
            brand_LinearLayout.setVisibility(View.GONE);
        }
    }
//计算联合购买时间

    private String getUnionCountdown(String unionLastDt){
        String cutdown="";
        if(!TextUtils.isEmpty(unionLastDt)){
            // Milliseconds from now until unionLastDt, split into days, hours, minutes and seconds
            // without zero padding: 90061000 ms gives "1天1时1分1秒". An empty date yields an empty
            // string.
            long dateTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), unionLastDt);
            long days = dateTime / (1000 * 60 * 60 * 24);
            long hours = (dateTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (dateTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (dateTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            cutdown = days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
        }
        return cutdown;
    }

    @Override
    public void onClick(View v) {
        // Handles the header sections wired in findViewByheaderView, separately from the
        // ButterKnife handlers, with the same repeat-tap and not-yet-loaded guards.
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }
        if (mallCommodity == null) {
            return;
        }
        switch (v.getId()) {
            //显示参数信息
            case R.id.param_LinearLayout:
                showParamDialog();
                break;
            case R.id.instructions_LinearLayout:
                showInstDialog();
                break;
            //显示规格选择
            case R.id.sqecifications_LinearLayout:
                showSqecificationsDialog(0);
                break;
            //所有的评论
            case R.id.allComment_LinearLayout:
                // The all-comments page receives only the product id and loads its own data.
                CommodityEvaluationActivity.startAction(CommodityDetailActivity.this, mallCommodity.id);
                break;
            //拨打商家电话
            case R.id.call_LinearLayout:

                // ACTION_DIAL only opens the dialer with the shop number filled in; the user still
                // places the call. Nothing happens when the shop or its phone is missing.
                if(mallCommodity.shop!=null && !TextUtils.isEmpty(mallCommodity.shop.phone)){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mallCommodity.shop.phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            //优惠券
            case R.id.coupon_LinearLayout:
                // The coupon page is opened filtered by the "productId" key with this product's
                // id.
                GetCouponActivity.startAction(CommodityDetailActivity.this,"productId",mallCommodity.id+"");
                break;
            //联合购买描述
            case R.id.Joint_LinearLayout:
                // The group-order description link opens through UrlUtil only when unionDesc
                // exists.
                UnionDesc unionDesc = mallCommodity.unionDesc;
                if(unionDesc!=null){
                    UrlUtil.skipByLink(CommodityDetailActivity.this,unionDesc.descurl);
                }
                break;
            //查看所有拼单
            case R.id.lookAllPing_LinearLayout:
                // The list of all open group orders receives the whole loaded product.
                OrderPingingActivity.startAction(CommodityDetailActivity.this,mallCommodity);
                break;
            //跳转到商店
            case R.id.gotoShop_LinearLayout:
                if(mallCommodity.shop!=null){
                    mallCommodity.shop.id = mallCommodity.shop.uid;
                    StoreHomeGoUtil.whereGoto(CommodityDetailActivity.this, mallCommodity.shop.id + "");
                }
                break;
            //查看品牌所有商品
            case R.id.brand_LinearLayout:
                if(mallCommodity.brandData!=null){
                    MallProductSearchResultListActivity.startActionFromBrand(mContext, mallCommodity.brandData);
                }
                break;
            case R.id.recommend_LinearLayout:
                // The recommendation header opens a search over the product's second-level
                // category, built from its id and name.
                MallCategory mallCategory=new MallCategory();
                mallCategory.id=mallCommodity.category2;
                mallCategory.cname=mallCommodity.categoryName2;
                MallProductSearchResultListActivity.startCategoryAction(CommodityDetailActivity.this,mallCategory);
        }
    }

//测量文字长度，把规格按行分组
    private void measureTextLength() {
        // Greedy line wrapping of spec labels into vspecList rows. Each label is measured with
        // measure_TextView's paint; its width is gap plus text, raised to a minimum, plus one more
        // gap. A row closes when the running width plus the next label's width reaches screen
        // width minus one gap, or when there is no next label.
        vspecList.clear();
        List<Sqecifications> specBynumList = mallCommodity.specList;
        if (FormatUtil.checkListEmpty(specBynumList)) {
            int twoLabmdGapMM=10;
            int minTwoLableGapMM=84;

            // Millimetre sizes converted to pixels once, then shared by every label in the loop.
            float twoLabmdGapPX = DisplayUtil.mm2px(this, twoLabmdGapMM);
            float minTwoLableGapPX = DisplayUtil.mm2px(this, minTwoLableGapMM);
            float screenWidth = DisplayUtil.getScreenWidth(this);
            float pandingLineWidth = twoLabmdGapPX * 1;
            float screnLineWidth = screenWidth - pandingLineWidth;

            float allTextWidth = 0;
            int zxdSquecSize = specBynumList.size();
            List<Sqecifications> myMaxwidthPading = new ArrayList<>();

            for (int i = 0; i < zxdSquecSize; i++) {
                Sqecifications sqecifications = specBynumList.get(i);
                measure_TextView.setText(FormatUtil.checkValue(sqecifications.sname));
                TextPaint paint = measure_TextView.getPaint();
                float textWidth = paint.measureText(FormatUtil.checkValue(sqecifications.sname));
                //当前一个 item 的总宽度
                float lableWidth = twoLabmdGapPX + textWidth;
                // Short labels still take the minimum width, so rows of very short names don't
                // pack tighter than that.
                float maxPandingNum = minTwoLableGapPX;
                if (lableWidth < maxPandingNum) {
                    lableWidth = maxPandingNum;
                }
                // With a 15 pixel gap, a 126 pixel minimum and a 1080 pixel screen (row limit
                // 1065), a short label costs 126 + 15 = 141; after seven labels 987 + 141 = 1128
                // reaches the limit, so such rows hold seven labels.
                lableWidth += twoLabmdGapPX;
                float nextLableWidth = 0;
                //如果当前不是最后一个
                if (i < zxdSquecSize - 1) {
                    Sqecifications sqecifications_next = specBynumList.get(i + 1);
                    String nextText = sqecifications_next.sname;
                    measure_TextView.setText(FormatUtil.checkValue(nextText));
                    float nextTextWidth = measure_TextView.getPaint().measureText(FormatUtil.checkValue(nextText));
                    nextTextWidth += twoLabmdGapPX;
                    if (nextTextWidth < maxPandingNum) {
                        nextTextWidth = maxPandingNum;
                    }
                    nextLableWidth = nextTextWidth + twoLabmdGapPX;
                }
                //累计下一个长度，如果分页的长度，那就新增
                allTextWidth += lableWidth;
                myMaxwidthPading.add(sqecifications);
                // For the last label nextLableWidth stays 0, so the else-if closes the final row
                // even when it is short.
                if (allTextWidth + nextLableWidth >= screnLineWidth) {
                    //重置
                    ParentSpec parentSpec = new ParentSpec();
                    parentSpec.specList = myMaxwidthPading;
                    vspecList.add(parentSpec);
                    // A new list per row instead of clear(), because the closed ParentSpec keeps a
                    // reference to the old one.
                    myMaxwidthPading = new ArrayList<>();
                    allTextWidth = 0;
                } else if (nextLableWidth == 0) {
                    //重置
                    ParentSpec parentSpec = new ParentSpec();
                    parentSpec.specList = myMaxwidthPading;
                    vspecList.add(parentSpec);
                    myMaxwidthPading = new ArrayList<>();
                    allTextWidth = 0;
                }
            }
        }
    }

    /**
     * Bottom sheet at 90 percent of screen height listing every service with its title and intro;
     * a 2000 pixel screen gives an 1800 pixel sheet, and the list inside is that height minus
     * mm2px(48 + 61).
     */
    private void showServiceDialog() {
        final AlertDialog paramDialog2 = new AlertDialog.Builder(CommodityDetailActivity.this).create();
        View inflate = getLayoutInflater().inflate(R.layout.mall_commodity_service, null);
        int dialogWidth = DisplayUtil.getScreenWidth(CommodityDetailActivity.this);
        int displayHeight = DisplayUtil.getScreenHeight(CommodityDetailActivity.this);
        int dialogHeight = (int) (displayHeight * 0.9);
        RecyclerView mcp_recy = (RecyclerView) inflate.findViewById(R.id.mcp_recy);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mcp_recy.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight - DisplayUtil.mm2px(CommodityDetailActivity.this, 48+61);
        mcp_recy.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramDialog2.dismiss();
            }
        });
        BaseQuickAdapter<CommodityService,BaseViewHolder> baseQuickAdapter=new BaseQuickAdapter<CommodityService, BaseViewHolder>(R.layout.mall_commodity_service_item) {
            @Override
            protected void convert(BaseViewHolder helper, CommodityService item) {
                helper.setText(R.id.servicetitle_TextView,FormatUtil.checkValue(item.title));
                helper.setText(R.id.serviceintro_TextView,FormatUtil.checkValue(item.intro));
            }
        };
        mcp_recy.setLayoutManager(new LinearLayoutManager(CommodityDetailActivity.this));
        mcp_recy.setAdapter(baseQuickAdapter);
        baseQuickAdapter.replaceData(mallCommodity.serviceList);
        paramDialog2.setView(inflate);
        Window window = paramDialog2.getWindow();
        // A transparent background and zero decor padding let the inflated layout span the full
        // screen width at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = dialogHeight;
        window.setAttributes(params);
        paramDialog2.show();
    }
    /**
     * Full parameter sheet, stored in the paramDialog field so onPause and onResume can switch its
     * window animation off and back on.
     */
    private void showParamDialog() {
        paramDialog = new AlertDialog.Builder(CommodityDetailActivity.this).create();
        View inflate = getLayoutInflater().inflate(R.layout.mall_commodity_param, null);
        int dialogWidth = DisplayUtil.getScreenWidth(CommodityDetailActivity.this);
        int displayHeight = DisplayUtil.getScreenHeight(CommodityDetailActivity.this);
        int dialogHeight = (int) (displayHeight * 0.9);
        RecyclerView mcp_recy = (RecyclerView) inflate.findViewById(R.id.mcp_recy);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mcp_recy.getLayoutParams();
        layoutParams.width = dialogWidth;
        // List height is 90 percent of screen height minus mm2px(97) and 2 more pixels.
        layoutParams.height = dialogHeight - DisplayUtil.mm2px(CommodityDetailActivity.this, 97)-2;
        mcp_recy.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramDialog.dismiss();
            }
        });
        BaseQuickAdapter<CommodityParam, BaseViewHolder> bada = new BaseQuickAdapter<CommodityParam, BaseViewHolder>(R.layout.mall_commodity_param_item) {
            @Override
            protected void convert(BaseViewHolder helper, CommodityParam item) {
                helper.setText(R.id.paramkey_TextView, FormatUtil.checkValue(item.paramkey));
                helper.setText(R.id.paramvalue_TextView, FormatUtil.checkValue(item.paramvalue));
                ImageView regpic_ImageView = (ImageView) helper.getView(R.id.regpic_ImageView);
                regpic_ImageView.setVisibility(TextUtils.isEmpty(item.regpic)?View.GONE:View.VISIBLE);
            }
        };
        bada.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row with regpic opens its comma-separated images in
                // LookMallRegActivity with type "1" and the product id; rows without regpic do
                // nothing.
                CommodityParam item = (CommodityParam) adapter.getItem(position);
                if (!TextUtils.isEmpty(item.regpic)) {
                    String[] split = item.regpic.split(",");
                    if (split != null && split.length > 0) {
                        ArrayList<String> imgList = new ArrayList<>();
                        for (String pic : split) {
                            imgList.add(pic);
                        }
                        LookMallRegActivity.startAction(CommodityDetailActivity.this, imgList, "1", mallCommodity.id + "");
                    }
                }
            }
        });

        mcp_recy.setLayoutManager(new LinearLayoutManager(CommodityDetailActivity.this));
        mcp_recy.setAdapter(bada);
        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(1);
        driverLine.setColor(ContextCompat.getColor(CommodityDetailActivity.this, R.color.driver_line));
        driverLine.setSize(2);
        mcp_recy.addItemDecoration(driverLine);

        List<CommodityParam> data = new ArrayList<>();
        if (FormatUtil.checkListEmpty(mallCommodity.paramList)) {
            data.addAll(mallCommodity.paramList);
        }
        // The product's own registration pictures become one extra last row with a fixed key and
        // hint text, so they open through the same row-tap path as parameter pictures.
        if (!TextUtils.isEmpty(mallCommodity.regpic)) {
            CommodityParam commodityParam = new CommodityParam();
            commodityParam.paramkey = "产品证件";
            commodityParam.paramvalue = "点击查看产品注册证或备案证";
            commodityParam.regpic = mallCommodity.regpic;
            data.add(commodityParam);
        }

        bada.replaceData(data);
        paramDialog.setView(inflate);
        Window window = paramDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = dialogHeight;
        window.setAttributes(params);
        paramDialog.show();
    }
    /**
     * Purchase-instruction sheet: handbook is rendered as HTML inside a scroll view sized 90
     * percent of screen height minus mm2px(48 + 43) and 2 pixels.
     */
    private void showInstDialog(){
        AlertDialog paramDialog1 = new AlertDialog.Builder(CommodityDetailActivity.this).create();
        View inflate = getLayoutInflater().inflate(R.layout.mall_commodity_instructions, null);
        int dialogWidth = DisplayUtil.getScreenWidth(CommodityDetailActivity.this);
        int displayHeight = DisplayUtil.getScreenHeight(CommodityDetailActivity.this);
        int dialogHeight = (int) (displayHeight * 0.9);
        NestedScrollView text_NestedScrollView=inflate.findViewById(R.id.text_NestedScrollView);
        TextView text_TextView=inflate.findViewById(R.id.text_TextView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) text_NestedScrollView.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight - DisplayUtil.mm2px(CommodityDetailActivity.this, 48 + 43)-2;
        text_NestedScrollView.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramDialog1.dismiss();
            }
        });
        text_TextView.setText(Html.fromHtml(FormatUtil.checkValue(mallCommodity.handbook)));
        paramDialog1.setView(inflate);
        Window window = paramDialog1.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = dialogHeight;
        window.setAttributes(params);
        paramDialog1.show();
    }
//规格选择弹窗
    private void showSqecificationsDialog(final int actionType) {
        // Built fresh on every open. actionType 0 shows separate cart and buy buttons; 1 and 2
        // show one confirm button that calls toCartOrBuy with that type, 1 for the cart and 2 for
        // buying. The header with picture, price and chip rows is a header of the quantity list,
        // so both scroll together.
        sqecificationsDialog = new AlertDialog.Builder(CommodityDetailActivity.this).create();
        View inflate = getLayoutInflater().inflate(R.layout.mall_commodity_specifications, null);
        int dialogWidth = DisplayUtil.getScreenWidth(CommodityDetailActivity.this);
        int displayHeight = DisplayUtil.getScreenHeight(CommodityDetailActivity.this);
        int dialogHeight = (int) (displayHeight * 0.9);

        View headView = getLayoutInflater().inflate(R.layout.mall_commodity_specifications_header, null);
        ImageView pic_ImageView = (ImageView) headView.findViewById(R.id.pic_ImageView);
        String showImage = "";
        // The first entry of the comma-separated pictures is the thumbnail; empty pictures give an
        // empty URL.
        if (!TextUtils.isEmpty(mallCommodity.pictures)) {
            String[] split = mallCommodity.pictures.split(",");
            showImage = split[0];
        }
        ImageLoaderUtils.displayThumbnail(CommodityDetailActivity.this, pic_ImageView, showImage);
        TextView title_TextView = (TextView) headView.findViewById(R.id.title_TextView);
        headView.findViewById(R.id.cancale_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sqecificationsDialog.dismiss();
            }

        });
        TextView price_TextView = (TextView) headView.findViewById(R.id.price_TextView);
        TextView stock_TextView = (TextView) headView.findViewById(R.id.stock_TextView);
        TextView specTitle_TextView = (TextView) headView.findViewById(R.id.specTitle_TextView);

        title_TextView.setText(FormatUtil.checkValue(mallCommodity.title));
        price_TextView.setText("¥"+FormatUtil.reserveCapital(mallCommodity.price));
        stock_TextView.setText("总库存"+mallCommodity.stock+"件");
        // "(可多选)" marks that several specs may be chosen; the product's specTitle replaces the
        // default "规格" label when set.
        specTitle_TextView.setText(TextUtils.isEmpty(mallCommodity.specTitle)?"规格(可多选)":mallCommodity.specTitle+"(可多选)");
        RecyclerView stockNum_RecyclerView = (RecyclerView) inflate.findViewById(R.id.stockNum_RecyclerView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stockNum_RecyclerView.getLayoutParams();
        layoutParams.width = dialogWidth;
        // The quantity list takes the dialog height minus mm2px(50) and 2 pixels.
        layoutParams.height = dialogHeight - DisplayUtil.mm2px(CommodityDetailActivity.this,50)-2;
        stockNum_RecyclerView.setLayoutParams(layoutParams);

        // One row per chosen spec with a quantity editor; specs without stock show the
        // arrival-reminder link instead of the editor.
        final BaseQuickAdapter stockNumAdapter = new BaseQuickAdapter<Sqecifications, BaseViewHolder>(R.layout.mall_spec_list_choose_item) {
            @Override
            protected void convert(BaseViewHolder helper, final Sqecifications item) {
                helper.setText(R.id.sname_TextView, FormatUtil.checkValue(item.sname));
                helper.setText(R.id.price_TextView, "¥" + FormatUtil.reserveCapital(item.price));
                helper.setText(R.id.stock_TextView, "库存" + item.stock);
                LinearLayout chooseNum_LinearLayout = (LinearLayout) helper.getView(R.id.chooseNum_LinearLayout);
                TextView arrivalReminder_TextView = (TextView) helper.getView(R.id.arrivalReminder_TextView);
                // The reminder is confirmed first; only a dialog status of 1 sends the stock
                // notice.
                arrivalReminder_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirmed reminder registers a stock notice for this product and spec,
                        // and the server's message is toasted on status 200.
                        DialogUtil.showDoubleDialog(mContext,"","如果30天内到货，会通过消息推送提醒您","取消","确认",true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer status, String data) {
                                if(status==1){
                                    BaseInterfaceManager.stockNoticeAdd(CommodityDetailActivity.this, item.productId + "", item.id + "", new Listener<Integer, String>() {
                                        @Override
                                        public void onCallBack(Integer status, String data) {
                                            if(status==200){
                                                ToastUitl.showShort(data);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                ImageView less_View = (ImageView) helper.getView(R.id.less_View);
                ImageView add_View = (ImageView) helper.getView(R.id.add_View);
                final EditText count_TextView = (EditText) helper.getView(R.id.count_TextView);
                String trim = count_TextView.getText().toString().trim();
                // Icon states follow the current text: above 1 the minus icon is black, and plus
                // is black below stock and grey at or above it; at 1 or below the icons are left
                // unchanged.
                int chooseNum = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
                if (chooseNum > 1) {
                    less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                    if (chooseNum < item.stock) {
                        add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                    } else {
                        add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                    }
                }
                if (item.stock > 0) {
                    chooseNum_LinearLayout.setVisibility(View.VISIBLE);
                    arrivalReminder_TextView.setVisibility(View.GONE);
                } else {
                    chooseNum_LinearLayout.setVisibility(View.GONE);
                    arrivalReminder_TextView.setVisibility(View.VISIBLE);
                }
                // The watcher from an earlier bind is removed first, because a recycled EditText
                // would otherwise keep writing counts into the previous Sqecifications too.
                if (count_TextView.getTag() instanceof TextWatcher) {
                    count_TextView.removeTextChangedListener((TextWatcher) count_TextView.getTag());
                }
                TextWatcher textWatcher = new TextWatcher() {
                    // Last accepted text, used to roll back an entry that exceeds stock.
                    String oldNum = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Any text starting with 0 becomes "1", so zero and leading zeros cannot
                        // be entered; this setText runs the watcher again with "1".
                        if (s.toString().startsWith("0")) {
                            count_TextView.setText("1");
                            count_TextView.setSelection(1);
                        }
                        String trim = count_TextView.getText().toString().trim();
                        if (!TextUtils.isEmpty(trim)) {
                            int chooseNum = Integer.parseInt(trim);
                            // Above stock, when stock is positive, a toast shows and oldNum is
                            // restored: with stock 5 and text "5", typing 7 gives "57", which
                            // reverts to "5". The return skips updating chooseNum and oldNum.
                            if (chooseNum > item.stock && item.stock > 0) {
                                Toast.makeText(CommodityDetailActivity.this, "不能超过库存数", Toast.LENGTH_SHORT).show();
                                if (!TextUtils.isEmpty(oldNum)) {
                                    count_TextView.setText(oldNum);
                                    count_TextView.setSelection(oldNum.length());
                                }
                                return;
                            }
                            item.chooseNum = Integer.parseInt(trim);
                        } else {
                            // An empty field sets chooseNum to 0, which toCartOrBuy rejects for
                            // in-stock specs.
                            item.chooseNum = 0;
                        }
                        oldNum = trim;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String trim = count_TextView.getText().toString().trim();
                        int chooseNum = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
                        if (chooseNum > 1) {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                            if (chooseNum < item.stock) {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                            } else {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                            }
                        }
                    }
                };
                count_TextView.addTextChangedListener(textWatcher);
                // Kept in the tag so the next bind of this view can remove it.
                count_TextView.setTag(textWatcher);
                // Setting the text after attaching the watcher runs the rules once on the stored
                // count, so a chooseNum of 0 shows as "1" and chooseNum becomes 1.
                count_TextView.setText(item.chooseNum + "");
                less_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trim = count_TextView.getText().toString().trim();
                        int chooseNum = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
                        // Minus lowers the count down to 1; at 1 the next tap removes the spec
                        // from the list and from clickSqeList and redraws the chips so it is no
                        // longer highlighted.
                        if (chooseNum > 1) {
                            chooseNum--;
                            count_TextView.setText(chooseNum + "");
                            count_TextView.setSelection((chooseNum + "").length());
                            item.chooseNum = chooseNum;
                        } else {
                            // The header occupies the first positions, so the header count is
                            // subtracted to get the data index.
                            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                            remove(position);
                            clickSqeList.remove(item);
                            if (parentSpecApter != null) {
                                parentSpecApter.notifyDataSetChanged();
                            }
                        }

                        if (chooseNum > 1) {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                            if (chooseNum < item.stock) {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                            } else {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                            }
                        }
                    }
                });
                add_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trim = count_TextView.getText().toString().trim();
                        int chooseNum = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
                        // Plus stops at stock: with stock 3 and a count of 3 it stays at 3 and the
                        // plus icon is grey.
                        if (chooseNum < item.stock) {
                            chooseNum++;
                            count_TextView.setText(chooseNum + "");
                            count_TextView.setSelection((chooseNum + "").length());
                            item.chooseNum = chooseNum;
                        }

                        if (chooseNum > 1) {
                            less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                            if (chooseNum < item.stock) {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                            } else {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                            }
                        }
                    }
                });

            }
        };
        stockNum_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stockNum_RecyclerView.setAdapter(stockNumAdapter);

        RecyclerView mcs_recy = (RecyclerView) headView.findViewById(R.id.mcs_recy);
        // Each row is a horizontal chip list for one ParentSpec; chips in clickSqeList are drawn
        // red, others plain.
        parentSpecApter = new BaseQuickAdapter<ParentSpec, BaseViewHolder>(R.layout.experts_good_parent_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ParentSpec item) {
                RecyclerView goodat_chail_RecyclerView = (RecyclerView) helper.getView(R.id.goodat_chail_RecyclerView);
                //这里是孩子列表
                BaseQuickAdapter<Sqecifications, BaseViewHolder> chirldAdapter = new BaseQuickAdapter<Sqecifications, BaseViewHolder>(R.layout.mall_joint_buy_spc_item1) {
                    @Override
                    protected void convert(BaseViewHolder helper1, final Sqecifications item1) {
                        helper1.getLayoutPosition();
                        TextView title_TextView = (TextView) helper1.getView(R.id.sname_TextView);
                        //显示规格
                        title_TextView.setMaxWidth(DisplayUtil.getScreenWidth(CommodityDetailActivity.this) - DisplayUtil.mm2px(CommodityDetailActivity.this, 20));
                        title_TextView.setText(FormatUtil.checkValue(item1.sname));
                        if (clickSqeList.contains(item1)) {
                            title_TextView.setBackgroundResource(R.drawable.fillet79);
                            title_TextView.setTextColor(getResources().getColor(R.color.red2));
                        } else {
                            title_TextView.setBackgroundResource(R.drawable.fillet107);
                            title_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        }
                        helper1.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap sets the spec's count to 1 and toggles it in clickSqeList,
                                // then sorts the selection by Sqecifications' own ordering, gives
                                // any zero counts a 1 and shows the result in the quantity list;
                                // notifyDataSetChanged redraws the chips and setSqecText updates
                                // the page summary.
                                item1.chooseNum = 1;
                                if (clickSqeList.contains(item1)) {
                                    clickSqeList.remove(item1);
                                } else {
                                    clickSqeList.add(item1);
                                }
                                Collections.sort(clickSqeList);
                                for (Sqecifications clickData : clickSqeList) {
                                    if (clickData.chooseNum == 0) {
                                        clickData.chooseNum = 1;
                                    }
                                }
                                stockNumAdapter.replaceData(clickSqeList);
                                notifyDataSetChanged();
                                setSqecText();
                                //滚动 到指定 位置
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 100 ms later, looks up the tapped spec in the quantity
                                        // list and scrolls to it; i + 1 skips the header row.
                                        List data1 = stockNumAdapter.getData();
                                        for (int i = 0; i < data1.size(); i++) {
                                            Sqecifications clickData = (Sqecifications) data1.get(i);

                                            if (clickData.id == item1.id) {
                                                stockNum_RecyclerView.scrollToPosition(i + 1);
                                                break;
                                            }
                                        }
                                    }
                                }, 100);

                            }
                        });
                    }
                };
                goodat_chail_RecyclerView.setLayoutManager(new LinearLayoutManager(CommodityDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                chirldAdapter.bindToRecyclerView(goodat_chail_RecyclerView);
                chirldAdapter.replaceData(item.specList);
            }
        };
        mcs_recy.setLayoutManager(new LinearLayoutManager(this));
        parentSpecApter.bindToRecyclerView(mcs_recy);
        stockNumAdapter.removeAllHeaderView();
        stockNumAdapter.addHeaderView(headView);
        // When no spec is chosen yet (clickSqeList fails checkListEmpty), the first in-stock spec
        // in row order is preselected with quantity 1 and the summary updated; if no spec has
        // stock nothing is chosen.
        if (FormatUtil.checkListEmpty(vspecList)) {
            parentSpecApter.replaceData(vspecList);
            if (!FormatUtil.checkListEmpty(clickSqeList)) {
                //默认选中第一个有库存的规格
                outer:
                for (ParentSpec spec : vspecList) {
                    List<Sqecifications> specList = spec.specList;

                    if (FormatUtil.checkListEmpty(specList)) {
                        for (Sqecifications sqecifications : specList) {
                            if (sqecifications.stock > 0) {
                                sqecifications.chooseNum = 1;
                                clickSqeList.add(sqecifications);
                                if (FormatUtil.checkListEmpty(clickSqeList)) {
                                    setSqecText();
                                    break outer;
                                }
                            }
                        }

                    }
                }
            }
        }
        // The quantity list always starts from the shared selection, so choices survive closing
        // and reopening the dialog.
        stockNumAdapter.replaceData(clickSqeList);

        specifiBottom_LinearLayout = inflate.findViewById(R.id.specifiBottom_LinearLayout);
        View sure_TextView = inflate.findViewById(R.id.sure_TextView);
        // Single-button mode passes the actionType the dialog was opened with.
        sure_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCartOrBuy(actionType,stockNumAdapter);
            }
        });

        View cartBuy_LinearLayout = inflate.findViewById(R.id.cartBuy_LinearLayout);
        View tocart_TextView = inflate.findViewById(R.id.tocart_TextView);
        tocart_TextView.setOnClickListener(new View.OnClickListener() {
            //加入购物车
            @Override
            public void onClick(View v) {
                toCartOrBuy(1,stockNumAdapter);
            }
        });

        TextView buy_TextView = inflate.findViewById(R.id.buy_TextView);
        // The dialog's buy button copies the page buy bar's current background, so it shows the
        // same countdown colour.
        buy_TextView.setBackground(buy_LinearLayout.getBackground());
        buy_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button inside the cart-and-buy pair re-checks canBuy, since that pair is
                // opened from the spec row without any check.
                if (!canBuy()) {
                    return;
                }
                toCartOrBuy(2,stockNumAdapter);
            }
        });

        // Mode 0, opened from the spec row, offers both buttons; modes 1 and 2 come from a bottom
        // button whose choice is already made.
        if (actionType == 0) {
            sure_TextView.setVisibility(View.GONE);
            cartBuy_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            sure_TextView.setVisibility(View.VISIBLE);
            cartBuy_LinearLayout.setVisibility(View.GONE);
        }

        sqecificationsDialog.setView(inflate);
        sqecificationsDialog.show();
        // Window attributes are set after show(); clearing FLAG_ALT_FOCUSABLE_IM lets the quantity
        // fields raise the soft keyboard inside the AlertDialog.
        Window window = sqecificationsDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        params.height = dialogHeight;
        window.setAttributes(params);

    }
    /**
     * Checks the selection and builds the items string. With nothing selected it toasts "请选择" plus
     * specTitle, defaulting to "规格". A spec with stock but a count below 1 aborts, as does a count
     * above limitBuyNum for type 1 with a limit above 1.
     */
    private void toCartOrBuy(int actionType,BaseQuickAdapter adapter){
        List data = adapter.getData();
        if (!FormatUtil.checkListEmpty(data)) {
            String specTitle=mallCommodity.specTitle;
            if(TextUtils.isEmpty(specTitle)){
                specTitle="规格";
            }
            ToastUitl.showShort("请选择"+specTitle);
            return;
        }
        // Out-of-stock specs are skipped: specs 5 with 2 units and 7 with 1 unit of product 12
        // give "12:5:2;12:7:1;".
        String items = "";
        for (Object sqecObj : data) {
            Sqecifications sqecifications = (Sqecifications) sqecObj;
            if (sqecifications.chooseNum < 1 && sqecifications.stock>0) {
                Toast.makeText(CommodityDetailActivity.this, "存在所选规格的购买数量不正确，请修改", Toast.LENGTH_SHORT).show();
                return;
            }
            //限购数量检查
            if(mallCommodity.type==1& mallCommodity.limitBuyNum>1){
                if( sqecifications.chooseNum>mallCommodity.limitBuyNum){
                    Toast.makeText(CommodityDetailActivity.this, "该商品最多只能购买"+mallCommodity.limitBuyNum+"件", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(sqecifications.stock>0){
                String productId = mallCommodity.id + "";
                String productspecId = sqecifications.id + "";
                String specChoosenum = sqecifications.chooseNum + "";
                String items1 = productId + ":" + productspecId + ":" + specChoosenum + ";";
                items += items1;
            }
        }
        // If every chosen spec is out of stock the string stays empty, nothing is sent, and a
        // toast asks for a spec with stock.
        if (!TextUtils.isEmpty(items)) {
            if (actionType == 0) {
            } else if (actionType == 1) {
                mallCartBatchAdd(items);
            } else if (actionType == 2) {
                if(mallCommodity.type==1){
                    mallProductRush(items);
                }else{
                    ConfirmationOrderActivity.startAction(CommodityDetailActivity.this, items);
                }
            }
            // actionType 1 adds to the cart, 2 buys, type 1 products through the rush call and
            // others straight to order confirmation; the dialog closes once a non-empty string was
            // built.
            sqecificationsDialog.dismiss();
        } else {
            ToastUitl.showShort("请选择有库存的规格");
        }
    }

    /**
     * Joins the chosen names with commas as 已选:"a,b", or shows "未选择" (nothing chosen) when the
     * selection is empty; Red and Large give 已选:"Red,Large".
     */
    private void setSqecText() {
        String sqecText = "";
        if (FormatUtil.checkListEmpty(clickSqeList)) {
            for (Sqecifications clickData : clickSqeList) {
                sqecText += clickData.sname + ",";
            }
        }
        if (sqecText.endsWith(",")) {
            sqecText = sqecText.substring(0, sqecText.length() - 1);
        }
        sqecText = TextUtils.isEmpty(sqecText) ? "未选择" : "已选:\"" + sqecText + "\"";
        chooseSqe_TextView.setText(sqecText);
    }

    /**
     * On success, either deletes removeCartItems first, whose callback saves the counts once the
     * delete succeeds, or saves the counts directly.
     */
    private void mallCartBatchAdd(final String items) {
        BaseInterfaceManager.mallCartBatchAdd(CommodityDetailActivity.this, items, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String data) {
                if (status == 200) {
                    ToastUitl.showShort("添加成功");
                    if (!TextUtils.isEmpty(removeCartItems)) {
                        mallCartDel(removeCartItems);
                    } else {
                        saveCartData();
                    }
                }
            }
        });
    }

    /**
     * Adds the chosen quantities into the cached per-spec cart counts keyed productId_specId: a
     * cached "3" plus a new 2 stores "5". Then clears the selection and resets the page summary.
     */
    private void saveCartData() {
        Map<String, String> cartMap = AppCache.getInstance().getCartProductCount();
        if (cartMap == null) {
            cartMap = new HashMap<>();
        }
        for (Sqecifications clickData : clickSqeList) {
            // The key combines the spec's own productId with its id, so counts are kept per spec,
            // not per product.
            String key1 = clickData.productId + "_" + clickData.id;
            String productCart = cartMap.get(key1);
            int chooseNum = clickData.chooseNum;
            if (!TextUtils.isEmpty(productCart)) {
                chooseNum += Integer.parseInt(productCart);
            }
            cartMap.put(key1, chooseNum + "");
        }
        AppCache.getInstance().setCartProductCount(cartMap);
        // Clearing here means the next dialog opens with a fresh default selection.
        clickSqeList.clear();
        chooseSqe_TextView.setText("未选择");
    }

    /**
     * Deletes the given cart items on the server, then updates the cached counts.
     */
    private void mallCartDel(final String items) {
        BaseInterfaceManager.mallCartDel(CommodityDetailActivity.this, false, items, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String data) {
                if (status == 200) {
                    // Only the first item's product and spec are read: "12:5:2" gives key "12_5",
                    // whose cached count is set to an empty string before saveCartData runs.
                    String[] split = items.split(":");
                    Map<String, String> cartMap = AppCache.getInstance().getCartProductCount();

                    if (cartMap == null) {
                        cartMap = new HashMap<>();
                    }
                    cartMap.put(split[0] + "_" + split[1], "");
                    saveCartData();
                }
            }
        });
    }

    /**
     * Returns "status-DD:HH:MM:SS" for setCountdown. Locked products read "已结束" with zeros. Before
     * startDate the status is "距开始" with time until start; between start and end, type 1 reads
     * "已开始" with time since start, type 2 "距结束还剩" with time left, other types an empty status.
     * Past endDate the status stays "已结束"; a missing date gives an empty status.
     */
    private String getTimingTime(String startDate, String endDate) {
        String statusTiem = "已结束";
        long dateTime = 0;
        int isLocked = mallCommodity.isLocked;
        //锁定的商品不做时间判断
        if (isLocked != 1) {
            if (!TextUtils.isEmpty(startDate)) {
                //限时秒杀 和 活动商品
                dateTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), startDate);
                if (dateTime > 0) {
                    statusTiem = "距开始";
                } else {
                    if (!TextUtils.isEmpty(endDate)) {
                        dateTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), endDate);
                        if (dateTime > 0) {
                            if (mallCommodity.type == 1) {
                                dateTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, startDate, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
                                statusTiem = "已开始";
                            } else if (mallCommodity.type == 2) {
                                statusTiem = "距结束还剩";
                            } else {
                                statusTiem = "";
                            }
                        }
                    } else {
                        statusTiem = "";
                    }
                }
            } else {
                statusTiem = "";
            }
        }
        // 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, formatted 01:01:01:01.
        long days = dateTime / (1000 * 60 * 60 * 24);
        long hours = (dateTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (dateTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (dateTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        // Parts are padded only when a single character long, so 100 days stays "100".
        String dayTime = days + "";
        if (dayTime.length() == 1) {
            dayTime = "0" + dayTime;
        }
        String hourTime = hours + "";
        if (hourTime.length() == 1) {
            hourTime = "0" + hourTime;
        }
        String minutesTime = minutes + "";
        if (minutesTime.length() == 1) {
            minutesTime = "0" + minutesTime;
        }
        String secondTime = seconds + "";
        if (secondTime.length() == 1) {
            secondTime = "0" + secondTime;
        }
        return statusTiem + "-" + dayTime + ":" + hourTime + ":" + minutesTime + ":" + secondTime;
    }

    /**
     * Splits on "-" into status and time, shows the status and colours the buy bar: ended or not
     * started grey, "距结束还剩" and "已开始" with their own backgrounds. An ended status also zeroes the
     * digits and stops the worker. An empty status, a string starting with "-", still shows the
     * digits.
     */
    private void setCountdown(String time) {
        try {
            if (!TextUtils.isEmpty(time)) {
                // The status part must not contain "-", since the first piece is taken as the
                // status and the second as the time.
                String[] split = time.split("-");
                if (split.length > 1) {
                    timetStatu_TextView.setText(FormatUtil.checkValue(split[0]));
                    if ("已结束".equals(split[0])) {
                        dayTime_TextView.setText("00");
                        hourTime_TextView.setText("00");
                        minutesTime_TextView.setText("00");
                        secondTime_TextView.setText("00");
                        buy_LinearLayout.setBackgroundColor(getResources().getColor(R.color.base_light_gray_font));
                        stopThread();
                    } else {
                        // These are the statuses canBuy later reads back from timetStatu_TextView,
                        // so the texts must match getTimingTime exactly.
                        if ("距结束还剩".equals(split[0])) {
                            buy_LinearLayout.setBackgroundResource(R.drawable.fillet106);
                        } else if ("距开始".equals(split[0])) {
                            buy_LinearLayout.setBackgroundColor(getResources().getColor(R.color.base_light_gray_font));
                        } else if ("已开始".equals(split[0])) {
                            buy_LinearLayout.setBackgroundResource(R.drawable.fillet108);
                        }
                        // The time part must have four colon-separated fields; anything else
                        // throws and is caught below, leaving the digits as they were.
                        String[] timeValue = split[1].split(":");
                        String dayValue = timeValue[0];
                        String hourValue = timeValue[1];
                        String minutesValue = timeValue[2];
                        String secondValue = timeValue[3];
                        dayTime_TextView.setText(dayValue);
                        hourTime_TextView.setText(hourValue);
                        minutesTime_TextView.setText(minutesValue);
                        secondTime_TextView.setText(secondValue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles carousel taps. A tap on the video entry hides the cover and play icons stored in the
     * page's tags, starts the player on videourl with a controller and locks the pager. Other taps
     * open the big-image viewer. Taps arriving while the pager is not cycling are ignored.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(String info, int position, View imageView) {
            // One is subtracted from the reported position before indexing topPicList.
            if (mCycleViewPager.isCycle()) {
                position = position - 1;
                if(!FormatUtil.checkListEmpty(topPicList)){
                    return;
                }
                //处理视频 和 普通点击
                String clickValue = topPicList.get(position);

                // Only the combined "cover-video" entry ends in .mp4, as built in setViewData.
                if(clickValue.endsWith(".mp4")){
                    ImageView tv_play_icon = (ImageView)imageView.getTag(R.id.tag_imageView);
                    ImageView tag_play_ImageView = (ImageView)imageView.getTag(R.id.tag_play_ImageView);
                    //预览图片隐藏显示视频
                    tv_play_icon.setVisibility(View.GONE);
                    tag_play_ImageView.setVisibility(View.GONE);
                    superPlayerView = (WxPlayer) imageView.getTag(R.id.tag_IjkPlayerView);
                    superPlayerView.setVideoPath(mallCommodity.videourl);
                    WxMediaController controller=new WxMediaController(CommodityDetailActivity.this,true);
                    superPlayerView.setMediaController(controller);
                    //锁定父控件 左右滑动
                    mCycleViewPager.setWheel(false);
                }else{
                    // With a video, topPicList is [cover-video, p1, p2, p3]; tapping p2 at index 2
                    // opens [p1, p2, p3] at index 1, so the viewer never sees the video entry.
                    String firstValue = topPicList.get(0);
                    if(firstValue.endsWith(".mp4")){
                        ArrayList<String> integers = new ArrayList<>();
                        integers.addAll(topPicList);
                        integers.remove(0);
                        BigImagePagerActivity.startImagePagerActivity(CommodityDetailActivity.this,integers,position-1);
                    }else{
                        BigImagePagerActivity.startImagePagerActivity(CommodityDetailActivity.this,topPicList,position);
                    }
                }
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that called
     * setDefaultData; what 1 updates the countdown and what 3 the group-order rows.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String time = msg.obj.toString();
                    setCountdown(time);
                    break;
                case 3:
                    if (unionListAdapter != null) {
                        unionListAdapter.notifyData();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Every second it builds one message: what 3 for type 3 products with group orders, otherwise
     * what 1 with a fresh getTimingTime string.
     */
    class MytimeRunable implements Runnable {
        /**
         * Set by stopThread and read by the loop between ticks.
         */
        boolean endThread;

        @Override
        public void run() {
            // The loop ends when endThread is set or the thread is interrupted; an interrupt
            // during sleep lands in the catch and breaks out.
            while (!endThread && !Thread.interrupted()) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    // Type 3 products only need the group-order rows refreshed, so no countdown
                    // string is computed for them.
                    if (mallCommodity.type == 3 && FormatUtil.checkListEmpty(mallCommodity.unionList)) {
                    //拼单倒计时
                        message.what = 3;
                    } else {
                        String timingTime = getTimingTime(mallCommodity.startDate, mallCommodity.endDate);
                        message.what = 1;
                        if (!TextUtils.isEmpty(timingTime)) {
                            message.obj = timingTime;
                        }
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * 拼单
     */
    public List<BaseViewHolder> unionHolderList;
    /**
     * Lists open group orders. convert records each bound holder in unionHolderList, and
     * notifyData, called every second through MyHandler, rewrites their remaining-time texts in
     * place instead of rebinding the list. Holder i is paired with item i.
     */
    class UnionListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<UnionPing, BaseViewHolder>{
        public UnionListAdapter() {
            super(R.layout.commodity_unionlist_item1);
        }
        /**
         * Only holders recorded so far are refreshed; a row not yet bound keeps the text set in
         * convert.
         */
        public void notifyData(){
            if(FormatUtil.checkListEmpty(unionHolderList)){
                for(int i=0;i<unionHolderList.size();i++){
                    BaseViewHolder baseViewHolder = unionHolderList.get(i);
                    UnionPing item = getItem(i);
                    baseViewHolder.setText(R.id.unionLastDt_TextView,"剩余"+getUnionCountdown(item.unionLastDt));
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, final UnionPing item) {
            // Holders are recorded only after setDefaultData has created unionHolderList;
            // contains() keeps a reused holder from being added twice.
            if(unionHolderList!=null && !unionHolderList.contains(helper)){
                unionHolderList.add(helper);
            }
            ImageView photo_ImageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(CommodityDetailActivity.this,photo_ImageView, FormatUtil.checkValue(item.userPhoto));
            helper.setText(R.id.userNickName_TextView, FormatUtil.checkValue(item.userNickName));
            helper.setText(R.id.unionLeft_TextView, item.unionLeft+"件");
            View toPing_TextView = helper.getView(R.id.toPing_TextView);
            toPing_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining passes this order's unionId and specId to JointBuyChooseActivity in
                    // mode 0.
                    JointBuyChooseActivity.startAction(CommodityDetailActivity.this,mallCommodity,item.unionId+"",item.specId,0);
                }
            });

            helper.setText(R.id.unionLastDt_TextView,"剩余"+getUnionCountdown(item.unionLastDt));
        }
    }
    /**
     * A "pay_finish" string from EventBus clears the spec selection and summary, so a completed
     * payment leaves no specs preselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {
        if ("pay_finish".equals(tag)) {
            clickSqeList.clear();
            chooseSqe_TextView.setText("未选择");
        }
    }

    /**
     * Shares only when the product carries a sharePoster; the share helper is created on first use
     * and reused after that.
     */
    private void showInviteFriendsDialog() {
        if (mallCommodity != null && mallCommodity.sharePoster!=null) {
            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }
            weiXinShareUtil.showInviteFriendsDialog(this, mallCommodity.sharePoster.preview, mallCommodity.sharePoster.detail);
        }
    }

    /**
     * Stops the worker before leaving, so no more countdown messages reach this page.
     */
    @Override
    public void onBackPressed() {
        stopThread();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the worker so no more messages update views of a destroyed page, then releases the
        // video player if one was started.
        stopThread();
        if (superPlayerView != null) {
            superPlayerView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resumes a paused video.
        super.onResume();
        if (superPlayerView != null && superPlayerView.isPause()) {
            superPlayerView.restart();
        }
        // A parameter sheet still showing gets its slide animation back 200 ms after the page
        // returns; onPause had set it to none.
        if(paramDialog!=null && paramDialog.isShowing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    paramDialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);

                }
            }, 200);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        //退出后台暂停视频
        if (superPlayerView != null && superPlayerView.isPlaying()) {
            superPlayerView.pause();
        }
        // Removing the window animation while paused keeps the open sheet from animating as the
        // page goes to the background and comes back.
        if(paramDialog!=null && paramDialog.isShowing()){
            paramDialog.getWindow().setWindowAnimations(0);
        }
    }

    /**
     * Removes queued handler messages, flags the worker to end and interrupts its sleep, then
     * nulls the fields so setDefaultData can start a new worker. Calling it with nothing running
     * does nothing.
     */
    public void stopThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timeRunable != null) {
            timeRunable.endThread = true;
            timeRunable = null;
        }
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_detail;
    }


}
