package com.im.doc.sharedentist.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.MallChatContacts;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.mall.message.MallChattingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The conversation rows of the message tabs, read from the local Contacts table of the logged-in
 * user, newest first. A tap opens the chat (mall sessions open the mall chat), delete removes the
 * row.
 */
class ContactsAdapter extends BaseQuickAdapter<Contacts, BaseViewHolder> {

    private final Activity activity;

    ContactsAdapter(Activity activity) {
        super(R.layout.swipedel_message_item);
        this.activity = activity;
    }

    /**
     * Reloads the rows from the database and returns the total of unread messages.
     */
    int load() {
        User user = AppCache.getInstance().getUser();
        // Stays empty when nobody is logged in, so replaceData clears the rows and load returns 0.
        List<Contacts> list = new ArrayList<>();
        if (user != null) {
            // latestTime is text. Sorting it gives time order only while it keeps the zero-padded
            // yyyy-MM-dd HH:mm form parsed below.
            list = AppApplication.getTigerDB().queryBySQL(Contacts.class,
                    "select * from Contacts where loginUserUid=? order by latestTime desc", new String[]{user.uid});
        }
        replaceData(list);
        int noRead = 0;
        for (Contacts contacts : list) {
            noRead += contacts.noReadMsgCount;
        }
        return noRead;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Contacts item) {
        String name = item.nickName;
        Map<String, String> remarks = AppCache.getInstance().getMyFriendRemark();
        // The remark map is keyed by the jid without the domain. A non-empty remark replaces the
        // nickname; an empty one falls back to it.
        if (remarks != null && !TextUtils.isEmpty(remarks.get(item.jid.replace("@chat.example", "")))) {
            name = remarks.get(item.jid.replace("@chat.example", ""));
        }
        helper.setText(R.id.userName_TextView, FormatUtil.checkValue(name));
        helper.setText(R.id.message_TextView, FormatUtil.checkValue(item.latestMessage));
        ImageLoaderUtils.displayCornerAvatar(activity, (ImageView) helper.getView(R.id.pic_ImageView), FormatUtil.checkValue(item.photo));

        TextView notRead_TextView = helper.getView(R.id.notRead_TextView);
        if (item.noReadMsgCount > 0) {
            notRead_TextView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows as "99+".
            notRead_TextView.setText(item.noReadMsgCount > 99 ? "99+" : item.noReadMsgCount + "");
        } else {
            notRead_TextView.setVisibility(View.INVISIBLE);
        }

        String time = "";
        if (!TextUtils.isEmpty(item.latestTime)) {
            try {
                // Keeps only the text before the first space. A time that fails to parse leaves
                // the label blank.
                time = TimeUtil.getNewChatTime(TimeUtil.stringToLong(item.latestTime, "yyyy-MM-dd HH:mm")).split(" ")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.setText(R.id.time_TextView, time);

        helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(item);
            }
        });
        // The item layout may lack a delete button; the row then only opens.
        View delete_TextView = helper.getView(R.id.delete_TextView);
        if (delete_TextView != null) {
            delete_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at tap time because earlier deletes shift the
                    // rows; a position saved at bind time would point at the wrong row.
                    AppApplication.getTigerDB().delete(item);
                    int position = getData().indexOf(item);
                    if (position >= 0) {
                        remove(position);
                    }
                }
            });
        }
    }

    private void openChat(Contacts item) {
        // Type 2 is a mall session; otherInfoMap holds its sessId and shopId as JSON.
        if (item.getItemType() == 2) {
            Map<String, String> info = JsonUtils.fromJson(item.otherInfoMap, new TypeToken<Map<String, String>>() {
            }.getType());
            MallChatContacts contacts = new MallChatContacts();
            try {
                contacts.sessId = Integer.parseInt(info.get("sessId"));
                contacts.shopId = Integer.parseInt(info.get("shopId"));
                // jid is "sessId<id>-<uid>@<domain>"
                contacts.uid = Integer.parseInt(item.jid.substring(item.jid.indexOf('-') + 1, item.jid.indexOf('@')));
            } catch (Exception e) {
                e.printStackTrace();
            }
            contacts.nickName = item.nickName;
            contacts.photo = item.photo;
            MallChattingActivity.startAction(activity, contacts);
        } else {
            Intent intent = new Intent(activity, ChattingActivity.class);
            intent.putExtra("CHAT_WITH_USER_KEY", item);
            activity.startActivity(intent);
        }
    }
}
