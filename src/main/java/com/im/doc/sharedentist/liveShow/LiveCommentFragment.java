/*
 * Shows the comment list of a Live and posts new comments for it. setData stores the Live and
 * fills the list or shows the empty view. send reads an EditText, checks LIVE_COMMENT permission,
 * publishes through BaseInterfaceManager and on result 200 puts a local copy of the comment at the
 * top.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

public class LiveCommentFragment extends BaseFragment {

    /**
     * Set by setData and read by send for its id, so setData must run before send.
     */
    private Live live;

    @BindView(R.id.recy)
    RecyclerView recy;


    /**
     * Each row fills the avatar, nickname, date and text from one Comment.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.live_comment_list_item) {

        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            ImageView photo_ImageView = (ImageView) helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerAvatar(getActivity(),photo_ImageView, item.photo);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));
        }
    };

    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;


    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);

        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(1);
        driverLine.setColor(ContextCompat.getColor(getActivity(), R.color.driver_line));
        // A 0.5 mm divider turned into pixels for the current screen.
        driverLine.setSize(DisplayUtil.mm2px(getActivity(), 0.5f));
        recy.addItemDecoration(driverLine);
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_comment;
    }




    //设置数据
    public void setData(Live live) {
        this.live = live;

        // When checkListEmpty returns true the list replaces the adapter data and the empty view
        // hides; otherwise the empty view shows and the adapter keeps any rows it already had.
        if (BaseUtil.checkListEmpty(live.commentList)) {
            adapter.replaceData(live.commentList);
            base_empty_layout.setVisibility(View.GONE);
        }else
        {
            base_empty_layout.setVisibility(View.VISIBLE);
        }
    }


    public void send(final EditText content_EditText) {

        // Permission check with LIVE_COMMENT runs before any input is read; if refused, nothing is
        // sent.
        if (!BaseUtil.isAllowed(getActivity(), AppConstant.LIVE_COMMENT)) {
            return;
        }

        // Trimmed, so input made only of spaces counts as empty and sends nothing.
        final String content = content_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        BaseInterfaceManager.publishLiveComment(getActivity(), live.id, content, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String msg) {

                // Only code 200 changes the screen; other codes and msg are ignored here, and the
                // typed text stays in the box.
                if (resultCode.intValue() == 200) {
                    ToastUitl.showShort("发表成功");
                    // The new row is built from the cached user instead of reloading the list,
                    // with a fixed text in place of a server date.
                    Comment comment = new Comment();
                    User user = AppCache.getInstance().getUser();
                    comment.photo=user.photo;
                    comment.nickName=user.nickName;
                    comment.createDt="刚刚";
                    comment.content = content;
                    // Inserted at index 0 and scrolled to 0 so the newest comment shows at the
                    // top.
                    adapter.addData(0, comment);
                    recy.scrollToPosition(0);
                    content_EditText.setText("");

                    // The list now holds at least this comment, so the empty view is hidden.
                    base_empty_layout.setVisibility(View.GONE);

                    KeyBoardUtils.closeKeybord(getActivity(), content_EditText);
                }
            }
        });
    }

}
