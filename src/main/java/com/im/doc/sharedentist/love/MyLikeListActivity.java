package com.im.doc.sharedentist.love;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import butterknife.Bind;

/**
 * @Description 我喜欢的、喜欢我的 列表
 */
public class MyLikeListActivity extends BaseActivity {

    private static final String TYPE = "type";

    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, MyLikeListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.base_empty_layout)
    LinearLayout base_empty_layout;
    int curpage = 1;
    int pageSize = 10;
    private int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_like_list;
    }

    BaseQuickAdapter adapter = new BaseQuickAdapter<LovePersonalData, BaseViewHolder>(R.layout.love_my_like_list_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final LovePersonalData item) {
            ImageView loveheadimg1_ImageView = helper.getView(R.id.loveheadimg1_ImageView);
            if (TextUtils.isEmpty(item.headimg1)) {
                ImageLoaderUtils.display(MyLikeListActivity.this, loveheadimg1_ImageView, R.drawable.icon_wutu);
            } else {
                ImageLoaderUtils.displayThumbnail(MyLikeListActivity.this, loveheadimg1_ImageView, item.headimg1);
            }
            helper.setText(R.id.fullname_TextView, FormatUtil.checkValue(item.fullname));
            LinearLayout sex_age_LinearLayout = helper.getView(R.id.sex_age_LinearLayout);
            ImageView sexImageView = helper.getView(R.id.sex_ImageView);
            TextView ageTextView = helper.getView(R.id.age_TextView);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(3f));
            if (item.sex == 1) {
                sexImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
                gradientDrawable.setColor(Color.parseColor("#77AAFF"));
            } else if (item.sex == 2) {
                sexImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
                gradientDrawable.setColor(Color.parseColor("#FF77FF"));
            }
            sex_age_LinearLayout.setBackground(gradientDrawable);

            ageTextView.setText(item.age + "");
            helper.setText(R.id.city_TextView, FormatUtil.checkValue(item.city));
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.goodAt_TextView, FormatUtil.checkValue(item.goodat));

            ImageView isLike_ImageView1 = helper.getView(R.id.isLike_ImageView1);
            ImageView isLike_ImageView2 = helper.getView(R.id.isLike_ImageView2);
            ImageView isLike_ImageView3 = helper.getView(R.id.isLike_ImageView3);
            ImageView isLike_ImageView4 = helper.getView(R.id.isLike_ImageView4);

            //表示同意
            isLike_ImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseUtil.isAllowed(MyLikeListActivity.this, AppConstant.LOVE_LIKE)) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyLikeListActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("表示也喜欢对方后，你们就可以互相聊天了");
                    builder.setPositiveButton("表示喜欢", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            replyloveLike(item, "1");
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
            //表示拒绝
            isLike_ImageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseUtil.isAllowed(MyLikeListActivity.this, AppConstant.LOVE_DISLIKE)) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyLikeListActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("表示拒绝后，对方不能找你聊天");
                    builder.setPositiveButton("表示拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            replyloveLike(item, "2");
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
            int islike = item.islike;
            if (type == 1) {
                if (islike == 0) {
                    isLike_ImageView1.setVisibility(View.VISIBLE);
                    isLike_ImageView2.setVisibility(View.VISIBLE);
                    isLike_ImageView3.setVisibility(View.GONE);
                    isLike_ImageView4.setVisibility(View.GONE);
                } else if (islike == 1) {
                    isLike_ImageView1.setVisibility(View.GONE);
                    isLike_ImageView2.setVisibility(View.GONE);
                    isLike_ImageView3.setVisibility(View.VISIBLE);
                    isLike_ImageView4.setVisibility(View.VISIBLE);
                    isLike_ImageView3.setImageResource(R.drawable.icon_thqs_like_2_all_like);
                    //聊天
                    isLike_ImageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Contacts contacts = new Contacts();
                            contacts.nickName = item.fullname;
                            contacts.photo = item.photo;
                            contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                            contacts.jid = item.uid + "@xmpp.example";
                            contacts.myId = contacts.loginUserUid + "@xmpp.example" + "+" + contacts.jid;
                            Intent intent = new Intent(MyLikeListActivity.this, ChattingActivity.class);
                            intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                            startActivity(intent);
                        }
                    });
                } else if (islike == 2) {
                    isLike_ImageView1.setVisibility(View.GONE);
                    isLike_ImageView2.setVisibility(View.GONE);
                    isLike_ImageView3.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                isLike_ImageView1.setVisibility(View.GONE);
                isLike_ImageView2.setVisibility(View.GONE);
                isLike_ImageView3.setVisibility(View.VISIBLE);
                isLike_ImageView4.setVisibility(View.VISIBLE);
                if (islike == 0) {
                    isLike_ImageView3.setImageResource(R.drawable.icon_thqs_like_2_dengdai);
                    isLike_ImageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(MyLikeListActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("对方还没有表态哦")
                                    .setPositiveButton("我知道了", null)
                                    .show();
                        }
                    });
                } else if (islike == 1) {
                    isLike_ImageView3.setImageResource(R.drawable.icon_thqs_like_2_all_like);
                    isLike_ImageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!BaseUtil.isAllowed(MyLikeListActivity.this, AppConstant.LOVE_CHAT)) {
                                return;
                            }
                            Contacts contacts = new Contacts();
                            contacts.nickName = item.fullname;
                            contacts.photo = item.photo;
                            contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                            contacts.jid = item.uid + "@xmpp.example";
                            contacts.myId = contacts.loginUserUid + "@xmpp.example" + "+" + contacts.jid;
                            Intent intent = new Intent(MyLikeListActivity.this, ChattingActivity.class);
                            intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                            startActivity(intent);
                        }
                    });
                } else if (islike == 2) {
                    isLike_ImageView3.setImageResource(R.drawable.icon_thqs_like_2_dislike);
                    isLike_ImageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(MyLikeListActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("对方拒绝了您")
                                    .setPositiveButton("我知道了", null)
                                    .show();
                        }
                    });
                }
            }
            //删除
            isLike_ImageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyLikeListActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("确定删除该条记录吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dellike(item.id, helper.getPosition());
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });

        }

    };

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, 1);

        //透明状态栏
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle(type == 1 ? "喜欢我的" : "我喜欢的");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getMyLikeList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LovePersonalData item = (LovePersonalData) adapter.getItem(position);
                OtherDetailsActivity.startAction(MyLikeListActivity.this, item);
            }
        });
        recy.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dip2px(10f), getResources().getColor(R.color.driver_line2)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        refresh();
    }

    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            getMyLikeList(true);
        }
    };

    private boolean isRefresh;

    @Override
    public void attachPresenterView() {

    }

    private void dellike(int id, final int position) {
        BaseInterfaceManager.dellike(this, id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String message) {
                if (integer == 200) {
                    ToastUitl.showShort("删除成功");
                    adapter.remove(position);
                    EventBus.getDefault().post(new LovePersonalData());
                }
            }
        });
    }

    private void replyloveLike(LovePersonalData lovePersonalData, String state) {
        BaseInterfaceManager.replyloveLike(this, lovePersonalData.uid + "", state, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    refresh();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyLikeListActivity.this);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setMessage(s);
                    alertDialog.setPositiveButton("我知道了", null);
                    alertDialog.show();
                }
            }
        });
    }

    private void getMyLikeList(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (type == 1) {
            BaseInterfaceManager.getMybelikeList(this, curpage, pageSize, new MyListener());
        } else if (type == 2) {
            BaseInterfaceManager.getMyLikeList(this, curpage, pageSize, new MyListener());
        }
    }

    class MyListener extends Listener<Integer, List<LovePersonalData>> {

        @Override
        public void onCallBack(Integer integer, List<LovePersonalData> lovePersonalData) {
            // A failed request (null list) stops the spinner; a failed load-more steps the page
            // back and marks the footer failed, so a retry asks for the same page.
            if (integer != 200 || lovePersonalData == null) {
                if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
                return;
            }
            if (curpage == 1) {
                if (lovePersonalData.size() > 0) {
                    base_empty_layout.setVisibility(View.GONE);
                } else {
                    base_empty_layout.setVisibility(View.VISIBLE);
                }
            }
            if (isRefresh) {
                adapter.setNewData(lovePersonalData);
            } else {
                adapter.addData(lovePersonalData);
            }

            if (lovePersonalData.size() < pageSize) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

}
