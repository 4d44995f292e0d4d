package com.im.doc.sharedentist.game;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * 好友PK: a keypad for a room number. PK with no number creates a room (this side hosts);
 * with a number it enters that friend's room.
 */
public class CreateOrSearchGameRoomActivity extends BaseActivity {

    @BindView(R.id.roomNo_EditText)
    EditText roomNo_EditText;

    private TextView pk_TextView;

    /**
     * The keys 0-9, indexed by their digit.
     */
    private static final int[] DIGIT_KEYS = {R.id.no0_TextView, R.id.no1_TextView, R.id.no2_TextView, R.id.no3_TextView,
            R.id.no4_TextView, R.id.no5_TextView, R.id.no6_TextView, R.id.no7_TextView, R.id.no8_TextView, R.id.no9_TextView};

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_or_search_game_room;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("好友PK");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        pk_TextView = findViewById(R.id.pk_TextView);
        setPkText();
    }

    public void onClick(View v) {
        // Every key rebuilds the number from the field's current text.
        String roomNo = roomNo_EditText.getText().toString();
        int id = v.getId();
        if (id == R.id.reset_TextView) {
            roomNo = "";
        } else if (id == R.id.delete_TextView) {
            // Delete on an empty number changes nothing.
            if (roomNo.length() > 0) {
                roomNo = roomNo.substring(0, roomNo.length() - 1);
            }
        } else {
            // An id that is not a digit key leaves the text unchanged, though it is still set
            // again below.
            for (int i = 0; i < DIGIT_KEYS.length; i++) {
                if (id == DIGIT_KEYS[i]) {
                    // For example, "12" and the key at index 3 give "123".
                    roomNo = roomNo + i;
                }
            }
        }
        roomNo_EditText.setText(roomNo);
        setPkText();
    }

    @OnClick(R.id.pk_TextView)
    public void onClickPk(View v) {
        // The number is trimmed. An empty number creates a room; any other number enters that
        // room.
        String roomNo = roomNo_EditText.getText().toString().trim();
        if (roomNo.length() == 0) {
            CreatePkActivity.startAction(this, null);
        } else {
            CreatePkActivity.startAction(this, roomNo);
        }
    }

    private void setPkText() {
        // The label follows the field and is refreshed after every key press.
        pk_TextView.setText(roomNo_EditText.getText().length() == 0 ? "创建房间" : "进入房间");
    }
}
