/*
 * Shows one user's recruitment posts as a paged list with pull-to-refresh and load-more. A refresh
 * resets curpage to 1 and replaces the adapter data, while load-more advances curpage and appends.
 * Both go through getPersonRecruitList, which sends curpage, pageSize and the user's uid, then
 * updates the adapter's load-more state and the refresh spinner. The user comes from the launching
 * intent, so startAction is the expected entry point. MyAdapter turns each post into a card with a
 * type label, a city summary line and styled benefit tags.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

public class PersonRecruitListActivity extends BaseActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    MyAdapter adapter;
    /**
     * Page number of the current or next request; it starts at 1 and is set back to 1 on every
     * refresh.
     */
    int curpage = 1;
    /**
     * Sent to the server as the page size and also used to spot the last page: a reply shorter
     * than this ends load-more.
     */
    int pageSize = 20;
    /**
     * Intent extra key under which startAction stores the User and initView reads it back.
     */
    public static String USER="User";
    /**
     * User whose posts are listed; every page request sends its uid, so it must be assigned before
     * the first request.
     */
    private User user;

    /**
     * Load-more is switched off while page 1 is fetched so the two kinds of request don't overlap;
     * getPersonRecruitList switches it back on when the request finishes.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            adapter.setEnableLoadMore(false);
            curpage = 1;
            getPersonRecruitList(true);

        }
    };

    /**
     * The User goes into the intent as a Serializable extra, matching getSerializableExtra in
     * initView.
     */
    public static void startAction(Context context, User user) {
        Intent intent = new Intent(context, PersonRecruitListActivity.class);
        intent.putExtra(USER,user);
        context.startActivity(intent);
    }



    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_recruit_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        adapter = new MyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // The adapter calls this listener when its load-more footer is reached in recy.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is incremented before the request and is rolled back on failure, so
                // a retry after loadMoreFail asks for the same page again.
                curpage++;
                getPersonRecruitList(false);

            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a post depends on the browse permission; when BaseUtil.isAllowed returns
                // false the click does nothing here.
                if (!BaseUtil.isAllowed(PersonRecruitListActivity.this,AppConstant.RECRUITMENT_BROWSE)) {
                    return;
                }
                // The clicked Recruit is passed whole to RecruitDetailsActivity under the key
                // "Recruit".
                Recruit recruit= (Recruit)adapter.getItem(position);
                Intent intent = new Intent(PersonRecruitListActivity.this, RecruitDetailsActivity.class);
                intent.putExtra("Recruit",recruit);
                PersonRecruitListActivity.this.startActivity(intent);
            }
        });
        // The user is read after the listeners are attached but before onRefresh below, because
        // the first request reads user.uid; the activity needs a User extra, since the next lines
        // read user.nickName.
        user= (User) getIntent().getSerializableExtra(USER);

        TextView title_TextView=toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(FormatUtil.checkValue(user.nickName));
        // Starts the first load with the spinner showing, the same as a pull-down.
        onRefresh();
    }


    /**
     * 自动刷新
     */
    private void onRefresh(){
        // The spinner is shown by hand because calling the listener directly does not display it
        // the way a swipe does.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Fetches page curpage for user.uid; isRefresh true replaces the list and false appends to it.
     * Callers set curpage first: refresh sets it to 1 and load-more increments it.
     */
    public void getPersonRecruitList(boolean isRefresh) {
        // tag(this) labels the request with this activity, so OkGo can find or cancel it by that
        // tag.
        GetRequest getRequest= OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.1:8083/jobs/recruit/uid")
                .tag(this)
                .params("curpage",curpage)
                .params("pageSize",pageSize)
                .params("uid",user.uid);
        getRequest.execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                LzyResponse<ArrayList<Recruit>> lzyResponse = response.body();
                // A null data field is treated as success with nothing to add: the footer is reset
                // and load-more stays possible.
                if (lzyResponse.data != null ) {
                    if(isRefresh){
                        // After the first page is swapped in, the list jumps back to the top so
                        // the newest first item is visible.
                        adapter.setNewData(lzyResponse.data);
                        recy.scrollToPosition(0);
                    }else{
                        adapter.addData(lzyResponse.data);
                    }
                    // The empty placeholder is set only when the first page comes back empty; an
                    // empty later page just ends load-more through the check below.
                    if(curpage==1&&lzyResponse.data.size()<=0){
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // A short page means there is nothing more: with pageSize 20 and 45 posts the
                    // pages return 20, 20 and 5 items, and the 5 ends load-more.
                    if(lzyResponse.data.size()<pageSize){
                        adapter.loadMoreEnd(false);
                    }else {
                        adapter.loadMoreComplete();
                    }

                } else {
                    adapter.loadMoreComplete();
                }
                // Re-enables the load-more that onRefresh switched off and stops the spinner,
                // whichever kind of request this was.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                super.onError(response);
                // After a failed refresh curpage is already 1, so only a load-more rolls the page
                // back.
                if (!isRefresh) {
                    curpage--;
                }
                // loadMoreFail is called for refreshes too; the toast shows the exception message
                // of the failed response.
                adapter.loadMoreFail();
                ToastUitl.showShort(response.getException().getMessage());
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Fills one recruit_list_item row for each Recruit.
     */
    class MyAdapter extends BaseQuickAdapter<Recruit, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.recruit_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Recruit item) {
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            TextView type_TextView = helper.getView(R.id.type_TextView);
            // Type codes 0, 1 and 2 get fixed labels, and any other value gets the fallback label.
            if (item.type == 0) {
                type_TextView.setText("全职");
            } else if (item.type == 1) {
                type_TextView.setText("多点执业");
            } else if (item.type == 2) {
                type_TextView.setText("实习");
            } else {
                type_TextView.setText("未知");
            }
            helper.setText(R.id.salary_TextView, FormatUtil.checkValue(item.salary));
            TextView others_TextView = helper.getView(R.id.others_TextView);
            String cityName = null;
            // After the slashes are removed, the city is cut to the text between the province and
            // city markers, so a value shaped like X省/Y市 becomes Y. Without the province marker
            // indexOf gives -1 and the cut starts at 0. Without the city marker substring throws,
            // and the catch keeps the text with the slashes removed.
            if (!TextUtils.isEmpty(item.cityName)) {
                cityName = item.cityName.replace("/", "");
                try {
                    cityName = cityName.substring(cityName.indexOf("省") + 1, cityName.indexOf("市"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //截取城市
            if (!TextUtils.isEmpty(cityName) && cityName.length() > 4) {
                cityName = cityName.substring(0, 4) + "...";
            }
            // The summary line joins city, work years, education and doctor title with " | ", each
            // passed through FormatUtil.checkValue first.
            cityName = FormatUtil.checkValue(cityName);
            cityName += " | ";
            cityName += FormatUtil.checkValue(item.workYear);
            cityName += " | ";
            cityName += FormatUtil.checkValue(item.education);
            cityName += " | ";
            cityName += FormatUtil.checkValue(item.doctorTitle);
            others_TextView.setText(cityName);
            helper.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(item.updateDt, false));
            ImageView userPhoto_ImageView= helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayCornerAvatar(PersonRecruitListActivity.this,userPhoto_ImageView,item.userPhoto);

            helper.setText(R.id.corFullName_TextView, FormatUtil.checkValue(item.corFullName));

            TextView treatment_TextView = helper.getView(R.id.treatment_TextView);

            String treatment = item.treatment;
            // A blank treatment, or one made only of commas (split then returns an empty array),
            // is shown as it is, with no spans.
            if(TextUtils.isEmpty(treatment)||treatment.split(",").length==0){
                treatment_TextView.setText(FormatUtil.checkValue(treatment));
            }else{
                // Each comma-separated benefit is padded and split again: "A,B" builds " A  , B
                // ,", the last comma is dropped, and the parts are " A  " and " B  ", each of
                // length 4.
                String newTreatment="";
                String []treatmetArray=treatment.split(",");
                for(int j=0;j<treatmetArray.length;j++){
                    newTreatment=newTreatment + " "+treatmetArray[j]+"  ,";
                }
                treatment=newTreatment.substring(0,newTreatment.length()-1);
                String []newTreatmetArray=treatment.split(",");//新处理后的字符串
                // With the commas removed the text shown is " A   B  ". The parts sit end to end
                // in it, so each part's range follows from the running length.
                treatment=treatment.replaceAll(",","");
                SpannableString mSpannableString = new SpannableString(treatment);
                int start=0;
                // Each span runs from start to endLength-1 and leaves the part's last space
                // unstyled; in the example it styles characters 0-2 and 4-6, so the tags show as
                // grey chips with a gap between them.
                for(int j=0;j<newTreatmetArray.length;j++){
                    int newtxlen=newTreatmetArray[j].length();
                    int endLength = start + newtxlen;
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font));
                    mSpannableString.setSpan(mForegroundColorSpan,start,endLength-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置前景色

                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#F5F5F5"));
                    mSpannableString.setSpan(backgroundColorSpan,start,endLength-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置背景色
                    start+=newtxlen;
                }
                treatment_TextView.setText(mSpannableString);
            }

        }
    }
}
