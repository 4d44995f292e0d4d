package com.im.doc.sharedentist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu of text items shown over the view it is anchored to, such as "复制" and "删除"
 * over a chat message. Listeners set after show() still take effect.
 */
public class PopupWindowList {

    private final Context context;
    /**
     * setItemData copies into this list; a null argument just empties it.
     */
    private final List<String> items = new ArrayList<>();
    private View anchorView;
    private boolean modal;
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;
    private PopupWindow.OnDismissListener onDismissListener;

    public PopupWindowList(Context context) {
        this.context = context;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItemData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    /** A modal list takes the focus, so a tap outside only closes it. */
    public void setModal(boolean modal) {
        // This is read in show() as the window's focusable flag, so a change needs another show().
        this.modal = modal;
    }

    /**
     * The wrapper in show() reads this at click time, so a listener set after show() still works.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        // This also updates a window that already exists.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public void show() {
        if (anchorView == null) {
            throw new IllegalStateException("anchor view not set");
        }
        float density = context.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.parseColor("#4C4C4C"));
        listView.setDivider(new ColorDrawable(Color.parseColor("#666666")));
        listView.setDividerHeight(1);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.WHITE);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        // This wrapper lets onItemClickListener be replaced after the list is built.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        int width = (int) (120 * density);
        // Each show() builds a new window, and hide() acts on the latest one.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, modal);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background for outside taps to dismiss it on older Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(onDismissListener);
        // This centres the list on the anchor: an anchor of 300 and a width of 240 give 30. A
        // narrower anchor gives a negative offset.
        int xOffset = (anchorView.getWidth() - width) / 2;
        // The drop-down starts at the anchor's bottom; lifting it by half the height puts the
        // list's top at the anchor's middle.
        popupWindow.showAsDropDown(anchorView, xOffset, -anchorView.getHeight() / 2);
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
