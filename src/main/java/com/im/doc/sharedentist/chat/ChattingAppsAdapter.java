package com.im.doc.sharedentist.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.im.doc.sharedentist.app.Gallery;
import com.im.doc.sharedentist.bean.Video;
import com.im.doc.sharedentist.location.ChooseLocationActivity;
import com.im.doc.sharedentist.redPacket.GiveRedEnvelopesActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The cells of the chat's "+" panel. A tap starts the tool: the open chat screen hears most of
 * them on the EventBus (a Gallery or Video event, or a "chat_click_*" string); the location and
 * red packet tools open their screens for a result.
 */
public class ChattingAppsAdapter extends BaseAdapter {

    /** Request code under which ChattingActivity reads the chosen location. */
    static final int REQUEST_LOCATION = 3333;

    private final Context context;
    private final ArrayList<AppBean> apps;
    private final String toGroupId;

    public ChattingAppsAdapter(Context context, ArrayList<AppBean> apps, String toGroupId) {
        this.context = context;
        this.apps = apps;
        this.toGroupId = toGroupId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView is not reused; every call builds a new cell. With density 2 the 12dp
        // padding is 24px and the 52dp icon is 104px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        ImageView icon = new ImageView(context);
        int size = (int) (52 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AppBean app = apps.get(position);
        // An icon of 0 leaves the image empty, as blank cells need.
        if (app.getIcon() != 0) {
            icon.setImageResource(app.getIcon());
        }
        name.setText(app.getFuncName());
        // Blank cells, with an empty or null name, get no listener, so onAppClick never sees a
        // null name.
        if (!TextUtils.isEmpty(app.getFuncName())) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAppClick(app.getFuncName());
                }
            });
        }
        return cell;
    }

    private void onAppClick(String funcName) {
        // The switch is on display labels, so renaming a label in the apps list makes its tap fall
        // to default and do nothing.
        switch (funcName) {
            case "相册":
                EventBus.getDefault().post(new Gallery());
                break;
            case "拍摄":
                EventBus.getDefault().post(new Video());
                break;
            case "位置":
                // The cast needs an Activity context; the result comes back to it under
                // REQUEST_LOCATION.
                ChooseLocationActivity.startAction((Activity) context, true, REQUEST_LOCATION);
                break;
            case "发布病例":
                // The open chat screen must subscribe to these exact strings; a misspelt string
                // reaches no handler.
                EventBus.getDefault().post("chat_click_publish_illness");
                break;
            case "红包":
                GiveRedEnvelopesActivity.startAction((Activity) context, toGroupId);
                break;
            case "快捷回复":
                EventBus.getDefault().post("chat_click_fast_reply");
                break;
            case "退款":
                EventBus.getDefault().post("chat_click_refund");
                break;
            case "结束":
                EventBus.getDefault().post("chat_click_finish_experts");
                break;
            case "客服快捷回复":
                EventBus.getDefault().post("chat_click_kefu_fast_reply");
                break;
            case "商品":
                EventBus.getDefault().post("chat_click_product");
                break;
            default:
                break;
        }
    }
}
