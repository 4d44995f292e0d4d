/*
 * Binds a mixed list of pushed recommendations to recycler rows and turns each row into a link to
 * its detail screen. Each PushCommend carries a numeric type and a JSON payload. The constructor
 * maps every type to a row layout, and convert parses the payload into the bean for that type,
 * fills the views, sizes picture strips from the screen width and attaches one click listener.
 * Every listener checks BaseUtil.isAllowed with PUSH_DETAIL first, then builds a bean holding only
 * the item's id and starts a detail activity. The love type first makes an asynchronous lookup and
 * picks the activity from the result.
 */
package com.im.doc.sharedentist.connectionsPush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebActivity;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Headines;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.PushCommend;
import com.im.doc.sharedentist.bean.PushMultipeCases;
import com.im.doc.sharedentist.bean.PushMultipeContacts;
import com.im.doc.sharedentist.bean.PushMultipeLove;
import com.im.doc.sharedentist.bean.PushMultipeRecruitment;
import com.im.doc.sharedentist.bean.PushMultipeShop;
import com.im.doc.sharedentist.bean.PushMultipeTransfer;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.liveShow.LiveDetailActivity;
import com.im.doc.sharedentist.love.LoveFindActivity;
import com.im.doc.sharedentist.love.OtherDetailsActivity;
import com.im.doc.sharedentist.love.PerfectInformationActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.recruit.RecruitDetailsActivity;
import com.im.doc.sharedentist.transfer.TransferDetailActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseMultiItemQuickAdapter inflates the layout registered for the item type each PushCommend
 * reports as a multi-item entity. convert branches on item.type, so the two must agree, or the
 * view lookups of one branch run against another branch's layout.
 */
public class PushMultipleIAdapter extends BaseMultiItemQuickAdapter<PushCommend, BaseViewHolder> {

    /**
     * Shared by every branch and every listener: it loads images, reads resources and the screen
     * width, and starts each detail activity. Listeners capture it, so it lives as long as the
     * rows that hold them.
     */
    private final Context context;
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * The list goes straight to the base adapter, which owns it and calls convert for each row it
     * binds.
     */
    public PushMultipleIAdapter(Context context, List<PushCommend> data) {
        super(data);
        this.context = context;

        // The PUSH_TYPE_* codes must stay in step with the branches in convert. A type with no
        // registered layout has no row to inflate, and a type with no branch leaves the row
        // unfilled.
        addItemType(AppConstant.PUSH_TYPE_HEADLINES, R.layout.push_commend_headlines_item);
        addItemType(AppConstant.PUSH_TYPE_SHOP, R.layout.push_commend_shop_item);
        addItemType(AppConstant.PUSH_TYPE_RECRUITMENT, R.layout.push_commend_recruitment_item);
        addItemType(AppConstant.PUSH_TYPE_CASES, R.layout.push_commend_cases_item);
        addItemType(AppConstant.PUSH_TYPE_TRANSFER, R.layout.push_commend_transfer_item);
        addItemType(AppConstant.PUSH_TYPE_LOVE, R.layout.push_commend_love_item);
        addItemType(AppConstant.PUSH_TYPE_CONTACTS, R.layout.push_commend_contacts_item);
        addItemType(AppConstant.PUSH_TYPE_LIVE, R.layout.push_commend_live_item);
        addItemType(AppConstant.PUSH_TYPE_MORE_CONTACTS, R.layout.push_commend_more_contacts_item);
    }

    /**
     * Called by the base adapter each time a row is bound, and rows can be recycled ones. The
     * shared header label is prepared first, then exactly one type branch parses item.json and
     * fills its layout, and the optional counter footer is written last.
     */
    @Override
    protected void convert(BaseViewHolder helper, PushCommend item) {

        int type = item.type;
        // BaseUtil maps the type code to the label text shown after the bullet.
        String subtitle = BaseUtil.getPushMultipleTextByType(type);

        // BaseViewHolder.getView resolves the id inside this row, so layouts without a type label
        // give null, and the null check lets those types share this step. The label is hidden, but
        // its text is still refreshed.
        TextView textView = helper.getView(R.id.type_TextView);
        if (textView != null) {
            textView.setVisibility(View.GONE);
            textView.setText("• " + subtitle);
        }

        // The JSON shape depends on the type. Most types hold one object, and
        // PUSH_TYPE_MORE_CONTACTS holds an array.
        String json = item.json;
        if (type == AppConstant.PUSH_TYPE_HEADLINES) {

            // Each field read below goes through FormatUtil.checkValue before it reaches a view.
            Headines  multipeHeadline = JsonUtils.fromJson(json, Headines.class);

            LinearLayout morePictures_LinearLayout = helper.getView(R.id.morePictures_LinearLayout);
            String title = FormatUtil.checkValue(multipeHeadline.title);
            helper.setText(R.id.title_TextView, title);

            ImageView onlyOne_ImageView = helper.getView(R.id.onlyOne_ImageView);
            ImageView one_ImageView = helper.getView(R.id.one_ImageView);
            ImageView two_ImageView = helper.getView(R.id.two_ImageView);
            ImageView three_ImageView = helper.getView(R.id.three_ImageView);

            // listInfo only ever holds a subList view of photos, so no pictures are copied.
            List<String> photos = multipeHeadline.photos;
            List<String> listInfo = new ArrayList<>();
            int screenWidth = DisplayUtil.getScreenWidth(context);
            // The branches below index into photos, so they run only when
            // FormatUtil.checkListEmpty passes for the list.
            if (FormatUtil.checkListEmpty(photos)) {
                // With one or two photos only the first is shown, as one large 16:9 picture. For
                // example, a 1080px-wide screen at density 3 gives 1080 - 120 = 960px of width and
                // a strip height of 960 * 9 / 16 = 540px.
                if (photos.size() < 3) {
                    int width = screenWidth - DisplayUtil.dip2px(40);
                    ViewGroup.LayoutParams layoutParams = morePictures_LinearLayout.getLayoutParams();
                    layoutParams.height = (width * 9) / 16;
                    morePictures_LinearLayout.setLayoutParams(layoutParams);
                    listInfo = photos.subList(0, 1);
                    onlyOne_ImageView.setVisibility(View.VISIBLE);
                    one_ImageView.setVisibility(View.GONE);
                    two_ImageView.setVisibility(View.GONE);
                    three_ImageView.setVisibility(View.GONE);
                    ImageLoaderUtils.displayThumbnail(context, onlyOne_ImageView, listInfo.get(0));
                } else {
                    int width = screenWidth - DisplayUtil.dip2px(60);
                    ViewGroup.LayoutParams layoutParams = morePictures_LinearLayout.getLayoutParams();
                    layoutParams.height = (width * 3) / 12;
                    morePictures_LinearLayout.setLayoutParams(layoutParams);
                    listInfo = photos.subList(0, 3);
                    onlyOne_ImageView.setVisibility(View.GONE);
                    one_ImageView.setVisibility(View.VISIBLE);
                    two_ImageView.setVisibility(View.VISIBLE);
                    three_ImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayThumbnail(context, one_ImageView, listInfo.get(0));
                    ImageLoaderUtils.displayThumbnail(context, two_ImageView, listInfo.get(1));
                    ImageLoaderUtils.displayThumbnail(context, three_ImageView, listInfo.get(2));
                }
            }

            // Headlines and shop rows both open item.link in WebActivity, not a native detail
            // screen.
            setLinktOnClickListener(helper.getConvertView(), item);
        } else if (type == AppConstant.PUSH_TYPE_SHOP) {
            // Follows the same one-or-three rule as headlines, but each slot is a product showing
            // its first picture and its price.
            PushMultipeShop shop = JsonUtils.fromJson(json, PushMultipeShop.class);

            String name = FormatUtil.checkValue(shop.name);
            helper.setText(R.id.name_TextView, name);

            RelativeLayout onlyOne_RelativeLayout = helper.getView(R.id.onlyOne_RelativeLayout);//一张图片
            LinearLayout morePictures_LinearLayout = helper.getView(R.id.morePictures_LinearLayout);

            int screenWidth = DisplayUtil.getScreenWidth(context);
            ImageView onlyOne_ImageView = helper.getView(R.id.onlyOne_ImageView);
            TextView onlyOnePrice_TextView = helper.getView(R.id.onlyOnePrice_TextView);
            RelativeLayout one_RelativeLayout = helper.getView(R.id.one_RelativeLayout);//三张图片
            ImageView one_ImageView = helper.getView(R.id.one_ImageView);
            TextView onePrice_TextView = helper.getView(R.id.onePrice_TextView);
            RelativeLayout two_RelativeLayout = helper.getView(R.id.two_RelativeLayout);
            ImageView two_ImageView = helper.getView(R.id.two_ImageView);
            TextView twoPrice_TextView = helper.getView(R.id.twoPrice_TextView);
            RelativeLayout three_RelativeLayout = helper.getView(R.id.three_RelativeLayout);
            ImageView three_ImageView = helper.getView(R.id.three_ImageView);
            TextView threePrice_TextView = helper.getView(R.id.threePrice_TextView);

            List<PushMultipeShop.Products> products = shop.products;
            List<PushMultipeShop.Products> data = new ArrayList<>();
            if (FormatUtil.checkListEmpty(products)) {
                // One or two products show only the first product, in a strip half as tall as it
                // is wide, for example 960 / 2 = 480px.
                if (products.size() < 3) {
                    int width = screenWidth - DisplayUtil.dip2px(40);
                    ViewGroup.LayoutParams layoutParams = morePictures_LinearLayout.getLayoutParams();
                    layoutParams.height = width / 2;
                    morePictures_LinearLayout.setLayoutParams(layoutParams);
                    data = products.subList(0, 1);
                    onlyOne_RelativeLayout.setVisibility(View.VISIBLE);
                    one_RelativeLayout.setVisibility(View.GONE);
                    two_RelativeLayout.setVisibility(View.GONE);
                    three_RelativeLayout.setVisibility(View.GONE);
                    PushMultipeShop.Products itemBean = data.get(0);
                    List<String> pictures1 = itemBean.pictures;
                    // The picture loads only when the product has pictures, but the price is
                    // written either way.
                    if (FormatUtil.checkListEmpty(pictures1)) {
                        ImageLoaderUtils.displayThumbnail(context, onlyOne_ImageView, pictures1.get(0));
                    }
                    onlyOnePrice_TextView.setText("¥ " + FormatUtil.checkValue(itemBean.price));
                } else {
                    int width = screenWidth - DisplayUtil.dip2px(60);
                    ViewGroup.LayoutParams layoutParams = morePictures_LinearLayout.getLayoutParams();
                    layoutParams.height = width / 3;
                    morePictures_LinearLayout.setLayoutParams(layoutParams);
                    data = products.subList(0, 3);
                    onlyOne_RelativeLayout.setVisibility(View.GONE);
                    one_RelativeLayout.setVisibility(View.VISIBLE);
                    two_RelativeLayout.setVisibility(View.VISIBLE);
                    three_RelativeLayout.setVisibility(View.VISIBLE);

                    // The same three steps repeat for slots one, two and three: take the product,
                    // load its first picture if it has one, and write its price.
                    PushMultipeShop.Products itemBean = data.get(0);
                    List<String> pictures1 = itemBean.pictures;
                    if (FormatUtil.checkListEmpty(pictures1)) {
                        ImageLoaderUtils.displayThumbnail(context, one_ImageView, pictures1.get(0));
                    }
                    onePrice_TextView.setText("¥ " + FormatUtil.checkValue(itemBean.price));
                    PushMultipeShop.Products itemBean1 = data.get(1);
                    List<String> pictures2 = itemBean1.pictures;
                    if (FormatUtil.checkListEmpty(pictures2)) {
                        ImageLoaderUtils.displayThumbnail(context, two_ImageView, pictures2.get(0));
                    }
                    twoPrice_TextView.setText("¥ " + FormatUtil.checkValue(itemBean1.price));
                    PushMultipeShop.Products itemBean2 = data.get(2);
                    List<String> pictures3 = itemBean2.pictures;
                    if (FormatUtil.checkListEmpty(pictures3)) {
                        ImageLoaderUtils.displayThumbnail(context, three_ImageView, pictures3.get(0));
                    }
                    threePrice_TextView.setText("¥ " + FormatUtil.checkValue(itemBean2.price));
                }
            }
            setLinktOnClickListener(helper.getConvertView(), item);
        } else if (type == AppConstant.PUSH_TYPE_RECRUITMENT) {
            // Recruitment rows are plain text only. Each field is run through checkValue and set
            // on the view with the matching id.
            PushMultipeRecruitment recruitment = JsonUtils.fromJson(json, PushMultipeRecruitment.class);
            String title = FormatUtil.checkValue(recruitment.title);
            helper.setText(R.id.title_TextView, title);
            String education = FormatUtil.checkValue(recruitment.education);
            helper.setText(R.id.education_TextView, education);
            String workYear = FormatUtil.checkValue(recruitment.workYear);
            helper.setText(R.id.workYear_TextView, workYear);
            String salary = FormatUtil.checkValue(recruitment.salary);
            helper.setText(R.id.salary_TextView, salary);
            String corName = FormatUtil.checkValue(recruitment.corName);
            helper.setText(R.id.corName_TextView, corName);
            String corAddress = FormatUtil.checkValue(recruitment.corAddress);
            helper.setText(R.id.corAddress_TextView, corAddress);

            // Recruitment rows open RecruitDetailsActivity with the item's objectId.
            setRecruitOnClickListener(helper.getConvertView(), item);
        } else if (type == AppConstant.PUSH_TYPE_CASES) {
            // Case rows put a fixed label before most values. The visit time is formatted by
            // TimeUtil, and the doctor level code is mapped to text by BaseUtil.
            PushMultipeCases cases = JsonUtils.fromJson(json, PushMultipeCases.class);
            String projectName = FormatUtil.checkValue(cases.projectName);
            helper.setText(R.id.projectName_TextView, projectName);
            String visitCost = FormatUtil.checkValue(cases.visitCost);
            helper.setText(R.id.visitCost_TextView, "求助费用: ¥ " + visitCost);
            // TimeUtil.getTimeStr is called with false here. Its result is wrapped in checkValue
            // like the other fields.
            helper.setText(R.id.visitDt_TextView, "就诊时间: " + FormatUtil.checkValue(TimeUtil.getTimeStr(cases.visitDt,false)));
            String level = BaseUtil.getTextByLevel(cases.doctorLevel);
            helper.setText(R.id.doctorLevel_TextView, "职称要求: " + FormatUtil.checkValue(level));
            String clinicName = FormatUtil.checkValue(cases.clinicName);
            helper.setText(R.id.clinicName_TextView, "就诊机构: " + clinicName);
            String cityName = FormatUtil.checkValue(cases.cityName);
            helper.setText(R.id.cityName_TextView, cityName);

            // Case rows open PublishCaseActivity with an Illness that has only illnessId set.
            setCasesOnClickListener(helper.getConvertView(), item);
        } else if (type == AppConstant.PUSH_TYPE_TRANSFER) {

            // Transfer rows choose between one picture and three with the same size threshold as
            // headlines. The container height is not recalculated here, so the layout's own size
            // applies.
            PushMultipeTransfer transfer = JsonUtils.fromJson(json, PushMultipeTransfer.class);

            String title = FormatUtil.checkValue(transfer.title);
            helper.setText(R.id.title_TextView, title);

            helper.setText(R.id.cityName_TextView, FormatUtil.checkValue(transfer.cityName));

            ImageView onlyOne_ImageView = helper.getView(R.id.onlyOne_ImageView);
            ImageView one_ImageView = helper.getView(R.id.one_ImageView);
            ImageView two_ImageView = helper.getView(R.id.two_ImageView);
            ImageView three_ImageView = helper.getView(R.id.three_ImageView);

            List<String> pictures = transfer.pictures;
            List<String> listInfo = new ArrayList<>();
            if (FormatUtil.checkListEmpty(pictures)) {
                if (pictures.size() < 3) {
                    // With fewer than three pictures only the first is shown, in the large slot.
                    listInfo = pictures.subList(0, 1);
                    onlyOne_ImageView.setVisibility(View.VISIBLE);
                    one_ImageView.setVisibility(View.GONE);
                    two_ImageView.setVisibility(View.GONE);
                    three_ImageView.setVisibility(View.GONE);
                    ImageLoaderUtils.displayThumbnail(context, onlyOne_ImageView, listInfo.get(0));
                } else {
                    // With three or more, the first three fill the small slots.
                    listInfo = pictures.subList(0, 3);
                    onlyOne_ImageView.setVisibility(View.GONE);
                    one_ImageView.setVisibility(View.VISIBLE);
                    two_ImageView.setVisibility(View.VISIBLE);
                    three_ImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayThumbnail(context, one_ImageView, listInfo.get(0));
                    ImageLoaderUtils.displayThumbnail(context, two_ImageView, listInfo.get(1));
                    ImageLoaderUtils.displayThumbnail(context, three_ImageView, listInfo.get(2));
                }
            }

            // Transfer rows open TransferDetailActivity with a Shop carrying the objectId as
            // productId.
            setTransferClickListener(helper.getConvertView(), item);
        } else if (type == AppConstant.PUSH_TYPE_LOVE) {
            // Love rows show a profile card: name, a sex badge with its age, city, title, skills
            // and the first head image.
            PushMultipeLove love = JsonUtils.fromJson(json, PushMultipeLove.class);
            LinearLayout left_LinearLayout = helper.getView(R.id.left_LinearLayout);
            helper.setText(R.id.fullname_TextView, FormatUtil.checkValue(love.fullname));
            LinearLayout sex_age_LinearLayout = helper.getView(R.id.sex_age_LinearLayout);
            ImageView sex_ImageView = helper.getView(R.id.sex_ImageView);
            TextView age_TextView = helper.getView(R.id.age_TextView);
            // The cast needs the badge background in the layout to be a GradientDrawable. Any
            // other drawable throws ClassCastException here.
            GradientDrawable sex_ageGradientDrawable = (GradientDrawable) sex_age_LinearLayout.getBackground();
            // Only sex values 1 and 2 change the icon and the badge tint. Any other value leaves
            // both as they were on the bound view.
            if (love.sex == 1) {
                sex_ImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_thqs_man_press));
                sex_ageGradientDrawable.setColor(Color.parseColor("#77AAFF"));
            } else if (love.sex == 2) {
                sex_ImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_thqs_woman));
                sex_ageGradientDrawable.setColor(Color.parseColor("#FF77FF"));
            }
            // The age is appended to an empty string to turn the int into text, so a missing age
            // prints as 0.
            age_TextView.setText(love.age + "");
            helper.setText(R.id.city_TextView, FormatUtil.checkValue(love.city));

            helper.setText(R.id.title_TextView, "职称: " + FormatUtil.checkValue(love.title));
            helper.setText(R.id.goodat_TextView, "技能: " + FormatUtil.checkValue(love.goodat));
            ImageView pictures_ImageView = helper.getView(R.id.pictures_ImageView);
            ImageLoaderUtils.displayThumbnail(context, pictures_ImageView, love.headimg1);

            // The whole row and the like area get the same listener, and both pass isGuess =
            // false.
            setLoveOnClickListener(helper.getConvertView(), item, false);
            setLoveOnClickListener(helper.getView(R.id.like_LinearLayout), item, false);
        } else if (type == AppConstant.PUSH_TYPE_CONTACTS) {
            // Contact rows show one person: the cert badge appears for any nonzero isCert, and the
            // level text and dental name are joined with a dash.
            PushMultipeContacts contacts = JsonUtils.fromJson(json, PushMultipeContacts.class);

            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(contacts.nickName));
            helper.setVisible(R.id.isCert_TextView, contacts.isCert != 0);
            // BaseUtil.getTextByLevel turns the doctor level code into text. The dental name is
            // run through checkValue first.
            helper.setText(R.id.doctorLevel_dentalName_TextView, BaseUtil.getTextByLevel(contacts.doctorLevel) + "-" + FormatUtil.checkValue(contacts.dentalName));
            helper.setText(R.id.intro_TextView, FormatUtil.checkValue(contacts.intro));
            ImageView pictures_ImageView = helper.getView(R.id.pictures_ImageView);
            ImageLoaderUtils.displayThumbnail(context, pictures_ImageView, contacts.photo);
            // Contact rows open FriendDetailActivity for the user whose uid is the item's
            // objectId.
            setContactsClickListener(helper.getConvertView(), item);
        } else if (type == AppConstant.PUSH_TYPE_LIVE) {
            // Live rows show a cover, the teacher and title joined by a bar, a status tag and,
            // while live, a viewer count.
            Live live = JsonUtils.fromJson(json, Live.class);
            helper.setText(R.id.teacher_title_TextView, FormatUtil.checkValue(live.teacher) + "|" + FormatUtil.checkValue(live.title));
            TextView status_TextView = helper.getView(R.id.status_TextView);
            status_TextView.setText(live.statusText);

            TextView visitorNum_TextView = helper.getView(R.id.visitorNum_TextView);
            visitorNum_TextView.setText(live.visitorNum + "人观看");
            // Only the first status literal shows the viewer count. The second status literal gets
            // the gray tag, and every other status gets the orange tag with the count hidden.
            if ("直播中".equals(live.statusText)) {
                status_TextView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                visitorNum_TextView.setVisibility(View.VISIBLE);
            } else if ("已取消".equals(live.statusText)) {
                status_TextView.setBackgroundColor(context.getResources().getColor(R.color.base_gray_font));
                visitorNum_TextView.setVisibility(View.GONE);
            } else {
                status_TextView.setBackgroundColor(context.getResources().getColor(R.color.base_orange_font));
                visitorNum_TextView.setVisibility(View.GONE);
            }

            ImageView pictures_ImageView = helper.getView(R.id.pictures_ImageView);
            // The cover spans the screen width minus 40dp at 16:9. For example, 960px wide gives
            // 540px tall. The cast needs the ImageView's parent to be a RelativeLayout.
            int screenWidth = DisplayUtil.getScreenWidth(context);
            int width = screenWidth - DisplayUtil.dip2px(40);
            RelativeLayout.LayoutParams rl_ParamsParams = (RelativeLayout.LayoutParams) pictures_ImageView.getLayoutParams();
            rl_ParamsParams.width = width;
            rl_ParamsParams.height = (width * 9) / 16;
            pictures_ImageView.setLayoutParams(rl_ParamsParams);
            ImageLoaderUtils.displayThumbnail(context, pictures_ImageView, live.coverurl);
            // The parsed Live takes its id from item.objectId before the listener captures it, so
            // the detail screen receives the id of the pushed object.
            live.id = item.objectId;
            setLiveOnClickListener(helper.getConvertView(), live);

        } else if (type == AppConstant.PUSH_TYPE_MORE_CONTACTS) {
            // PUSH_TYPE_MORE_CONTACTS carries a JSON array. TypeToken keeps the generic List type
            // so Gson builds PushMultipeContacts elements instead of raw maps.
            Type listType = new TypeToken<List<PushMultipeContacts>>() {
            }.getType();
            // The parsed list is handed to the nested grid adapter below.
            List<PushMultipeContacts> list = JsonUtils.fromJson(json, listType);

            // A new nested adapter and click listener are created on every bind of this row, and
            // each is attached to the row's own RecyclerView.
            BaseQuickAdapter mBaseQuickAdapter = new BaseQuickAdapter<PushMultipeContacts, BaseViewHolder>(R.layout.more_contacts_item) {
                @Override
                protected void convert(BaseViewHolder helper, PushMultipeContacts item) {

                    // Binds one tile of the nested grid: the photo, an optional user-type badge,
                    // the nick name and the keywords.
                    ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
                    ImageLoaderUtils.displayThumbnail(context, photo_ImageView, FormatUtil.checkValue(item.photo));

                    ImageView userType_ImageView = helper.getView(R.id.userType_ImageView);
                    // The badge is made visible first because grid tiles are recycled. The final
                    // else hides it again for any userType outside "1" to "4".
                    userType_ImageView.setVisibility(View.VISIBLE);
                    if ("1".equals(item.userType)) {
                        ImageLoaderUtils.display(context, userType_ImageView, R.drawable.icon_renmaituisong_guanfangrenzheng_shangjiarenzheng);
                    } else if ("2".equals(item.userType)) {
                        ImageLoaderUtils.display(context, userType_ImageView, R.drawable.icon_renmaituisong_yishengrenzheng);
                    } else if ("3".equals(item.userType)) {
                        ImageLoaderUtils.display(context, userType_ImageView, R.drawable.icon_renmaituisong_guanfangrenzheng_menzhenrenzheng);
                    } else if ("4".equals(item.userType)) {
                        ImageLoaderUtils.display(context, userType_ImageView, R.drawable.icon_renmaituisong_yishengrenzheng_menzhenrenzheng);
                    } else {
                        userType_ImageView.setVisibility(View.GONE);
                    }

                    helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
                    helper.setText(R.id.keywords_TextView, FormatUtil.checkValue(item.keywords));
                }
            };
            mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every click path checks BaseUtil.isAllowed with PUSH_DETAIL first and does
                    // nothing if it fails.
                    if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                        return;
                    }
                    // Nested tiles use the contact's own uid, while single contact rows use the
                    // push item's objectId.
                    PushMultipeContacts item = (PushMultipeContacts) adapter.getItem(position);
                    User bean = new User();
                    bean.uid = item.uid + "";
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("user", bean);
                    context.startActivity(intent);
                }
            });
            RecyclerView more_contacts_recy = helper.getView(R.id.more_contacts_recy);
            // The pushed contacts are laid out three per row.
            more_contacts_recy.setLayoutManager(new GridLayoutManager(context, 3));
            more_contacts_recy.setAdapter(mBaseQuickAdapter);
            // replaceData gives the parsed list to the nested adapter, which then binds one tile
            // per contact.
            mBaseQuickAdapter.replaceData(list);
        }

        // Only layouts that contain hit_TextView show the footer. For example, hit = 12 and
        // discuss = 3 produce "12", the views label, two spaces, "3" and the comments label.
        TextView hit_TextView = helper.getView(R.id.hit_TextView);
        if (hit_TextView != null) {
            hit_TextView.setText(item.hit + "人看过  " + item.discuss + "人评论");
        }
    }

    /**
     * Unlike the other listener setters, this one has no null check, so the view passed in must
     * exist.
     */
    private void setLiveOnClickListener(View view, Live bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                // The captured Live is marked isMy = false on every click before
                // LiveDetailActivity.startAction receives it.
                bean.isMy = false;
                LiveDetailActivity.startAction(context, bean);
            }
        });
    }

    /**
     * Opens a friend's detail screen. The User passed through the intent has only uid set, as the
     * decimal string of item.objectId.
     */
    private void setContactsClickListener(View view, PushCommend item) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                User bean = new User();
                bean.uid = item.objectId + "";
                Intent intent = new Intent(context, FriendDetailActivity.class);
                intent.putExtra("user", bean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens the transfer detail screen. The Shop passed under the "Shop" key carries only
     * productId, taken from item.objectId.
     */
    private void setTransferClickListener(View view, PushCommend item) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                Shop bean = new Shop();
                bean.productId = item.objectId;
                Intent intent = new Intent(context, TransferDetailActivity.class);
                intent.putExtra("Shop", bean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens PublishCaseActivity. The Illness passed under the "Illness" key carries only
     * illnessId, taken from item.objectId.
     */
    private void setCasesOnClickListener(View view, PushCommend item) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                Illness bean = new Illness();
                bean.illnessId = item.objectId;
                Intent intent = new Intent(context, PublishCaseActivity.class);
                intent.putExtra("Illness", bean);
                context.startActivity(intent);

            }
        });
    }

    /**
     * Opens the recruitment detail screen. The Recruit passed under the "Recruit" key carries only
     * id, taken from item.objectId.
     */
    private void setRecruitOnClickListener(View view, PushCommend item) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                Recruit bean = new Recruit();
                bean.id = item.objectId;
                Intent intent = new Intent(context, RecruitDetailsActivity.class);
                intent.putExtra("Recruit", bean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Headline and shop rows route here and open item.link in WebActivity.
     */
    private void setLinktOnClickListener(View view, PushCommend item) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                // The three empty strings and the true flag are passed to WebActivity.startAction
                // unchanged on every click.
                WebActivity.startAction(context, item.link, "", "", "", true);
            }
        });
    }


    /**
     * Defers the choice of screen to getLovePersonData, passing the pushed item's uid and isGuess
     * along.
     */
    private void setLoveOnClickListener(View view, PushCommend item, boolean isGuess) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isAllowed(context, AppConstant.PUSH_DETAIL)) {
                    return;
                }
                getLovePersonData(item.uid, isGuess);
            }
        });
    }

    /**
     * Requests LovePersonalData for the signed-in user, whose uid comes from AppCache, so a user
     * must be cached before a love row is clicked. The callback picks the screen:
     * PerfectInformationActivity when no data comes back, LoveFindActivity when isGuess is true,
     * and otherwise OtherDetailsActivity for the pushed uid.
     */
    private void getLovePersonData(int uid, boolean isGuess) {
        BaseInterfaceManager.getLovePersonData(context, AppCache.getInstance().getUser().uid, new Listener<Integer, LovePersonalData>() {
            @Override
            public void onCallBack(Integer integer, LovePersonalData data) {
                if (data == null) {//没有用户信息->完善用户信息
                    context.startActivity(new Intent(context, PerfectInformationActivity.class));
                } else {
                    if (isGuess) {
                        context.startActivity(new Intent(context, LoveFindActivity.class));
                    } else {
                        // OtherDetailsActivity receives a fresh LovePersonalData with only uid
                        // set, not the data returned by the request.
                        LovePersonalData personalData = new LovePersonalData();
                        personalData.uid = uid;
                        OtherDetailsActivity.startAction(context, personalData);
                    }
                }
            }
        });
    }
}
