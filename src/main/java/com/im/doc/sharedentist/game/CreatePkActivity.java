/*
 * Runs the waiting room of a two-player friend match for either side: with no room id it creates a
 * room through BaseInterfaceManager.newpk and acts as host, and with a room id it joins that room
 * as guest. The room becomes a match when a Matching event arrives over EventBus; both profiles
 * are then shown and the host fetches questions for the match's vsid. After that, the players
 * exchange GameContent messages inside XMPP bodies of type "200", keyed by vsid: type "4" marks
 * the guest ready, "6" carries the questions and opens QualifyingGameActivity, and "5" makes the
 * receiver quit and close. Messages that arrive while another activity is on top are queued, and
 * onResume replays them after resetting ready state and questions.
 */
package com.im.doc.sharedentist.game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ContestRoom;
import com.im.doc.sharedentist.bean.GameContent;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.constant.XmppMsgType;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.utils.AppUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatePkActivity extends BaseActivity {

	/**
	 * Intent extra keys; initView picks the role from them: a non-empty ROOMID makes this side a
	 * guest, and otherwise it hosts, inviting FRIENDUID if that is set.
	 */
	private static String ROOMID = "roomId";
	private static String FRIENDUID = "friendUid";

	@BindView(R.id.photoMy_ImageView)
	ImageView photoMy_ImageView;
	@BindView(R.id.start_TextView)
	TextView start_TextView;
	@BindView(R.id.nickNameMy_TextView)
	TextView nickNameMy_TextView;
	@BindView(R.id.ctiyNameMy_TextView)
	TextView ctiyNameMy_TextView;
	@BindView(R.id.photoHis_ImageView)
	ImageView photoHis_ImageView;
	@BindView(R.id.nickNameHis_TextView)
	TextView nickNameHis_TextView;
	@BindView(R.id.ctiyNameHis_TextView)
	TextView ctiyNameHis_TextView;
	@BindView(R.id.remart_TextView)
	TextView remart_TextView;
	@BindView(R.id.myInfo_RelativeLayout)
	RelativeLayout myInfo_RelativeLayout;
	@BindView(R.id.hisInfo_RelativeLayout)
	RelativeLayout hisInfo_RelativeLayout;
	@BindView(R.id.status_TextView)
	TextView status_TextView;
	@BindView(R.id.roomNo_TextView)
	TextView roomNo_TextView;
	@BindView(R.id.bottom_logo_ImageView)
	ImageView bottom_logo_ImageView;

	/**
	 * Questions fetched by the host for the current vsid; they go to the guest in the type "6"
	 * message and to QualifyingGameActivity. onResume clears them, so the start button waits for a
	 * fresh fetch.
	 */
	private ArrayList<Question> questions;

	private WeiXinShareUtil weiXinShareUtil;

	/**
	 * Stays true until the first Matching event; onResume skips its reset and replay until then,
	 * which also keeps it from reading matching.vsid while matching is null.
	 */
	private boolean isFirst = true;

	/**
	 * Set by the Matching event; sendMessage and quitGame return at once while it is null, so
	 * leaving before a match only closes the screen.
	 */
	private Matching matching;

	/**
	 * Non-empty only for a guest; every role branch in this class tests this field.
	 */
	private String fromRoomId;

	/**
	 * Room created by the host; the invite dialog needs it before a rival has joined.
	 */
	private ContestRoom contestRoom;

	/**
	 * For the host, whether the guest's type "4" message has arrived; for the guest, whether it
	 * has already sent its own, which stops a second send.
	 */
	private boolean isReady;

	/**
	 * Holds game messages that arrive while another activity is on top, so onResume can replay
	 * them.
	 */
	private ArrayList<GameContent> gameContentList = new ArrayList<>();

	/**
	 * Opens the screen as a guest of an existing room.
	 */
	public static void startAction(Context context, String roomId) {
		Intent intent = new Intent(context, CreatePkActivity.class);
		intent.putExtra(ROOMID, roomId);
		context.startActivity(intent);
	}

	/**
	 * Accepting a friend's invite: this side hosts a new room and sends the inviter its number.
	 */
	public static void startAction2(Context context, String friendUid) {
		Intent intent = new Intent(context, CreatePkActivity.class);
		intent.putExtra(FRIENDUID, friendUid);
		context.startActivity(intent);
	}

	/**
	 * Inviter who receives the new room number; read only on the host side, and only when set.
	 */
	private String friendUid;

	@Override
	public int getLayoutId() {
		return R.layout.activity_create_pk;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
		toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView)toolbar.findViewById(R.id.title_TextView)).setText("好友PK");
		setStatusBarFull(toolbar);
		setSupportActionBar(toolbar);
		// Subscribes this activity to the Matching and Body events handled below.
		EventBus.getDefault().register(this);
		fromRoomId = getIntent().getStringExtra(ROOMID);
		friendUid = getIntent().getStringExtra(FRIENDUID);
		// Shows only the local user's profile until a Matching event supplies both players.
		setMyInfo();
		if (TextUtils.isEmpty(fromRoomId)) {
			newpk();
		} else {
			joinpk(fromRoomId);
			roomNo_TextView.setText("房间号: " + fromRoomId);
			status_TextView.setText("请点击准备");
			start_TextView.setText("准备");
		}
	}

	private void newpk() {
		BaseInterfaceManager.newpk(this, new Listener<Integer, ContestRoom>() {
			@Override
			public void onCallBack(Integer code, ContestRoom room) {
				// On success the room number is shown and, if this side was invited, the inviter
				// is told which room to enter; on any other code the screen closes, and quitGame
				// and sendMessage do nothing if no match has arrived.
				if (code == 200) {
					roomNo_TextView.setText("房间号: " + room.roomId);
					contestRoom = room;
					if (!TextUtils.isEmpty(friendUid)) {
						sendComeInRoom(room);
					}
				} else {
					quitGame();
					sendMessage("5");
					finish();
				}
			}
		});
	}

	private void joinpk(String roomId) {
		BaseInterfaceManager.joinpk(this, roomId, new Listener<Integer, String>() {
			@Override
			public void onCallBack(Integer code, String s) {
				// Only failure is handled here; a successful join waits for the Matching event.
				if (code != 200) {
					quitGame();
					sendMessage("5");
					finish();
				}
			}
		});
	}

	private void setMyInfo() {
		try {
			User user = AppCache.getInstance().getUser();
			ImageLoaderUtils.displayRound(this, photoMy_ImageView, user.photo);
			nickNameMy_TextView.setText(FormatUtil.checkValue(user.nickName));
			if (!TextUtils.isEmpty(user.cityName)) {
				String cityNameSa = user.cityName.replace("/", "");
				if (!TextUtils.isEmpty(cityNameSa)) {
					try {
						// Keeps the text between "省" and "市": "广东省/深圳市" becomes "广东省深圳市", so
						// substring(3, 5) gives "深圳". With no "省" the start is 0, so "北京市" gives
						// "北京"; with no "市" the end is -1 and substring throws, so the catch shows
						// the whole string without slashes.
						String cityName = cityNameSa.substring(cityNameSa.indexOf("省") + 1, cityNameSa.indexOf("市"));
						ctiyNameMy_TextView.setText("来自: " + FormatUtil.checkValue(cityName));
					} catch (Exception e) {
						e.printStackTrace();
						ctiyNameMy_TextView.setText("来自: " + FormatUtil.checkValue(cityNameSa));
					}
				}
			}
			remart_TextView.setText("共10回合，每题30秒答题时间");
			ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView, AppCache.getInstance().getAdvpic());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the My views from whichever Matching side carries the cached user's uid and the His
	 * views from the other side; if the uid matches neither side, only the bottom logo is set.
	 */
	private void setUserInfo() {
		try {
			User user = AppCache.getInstance().getUser();
			if (user.uid.equals(matching.uid1)) {
				ImageLoaderUtils.displayRound(this, photoMy_ImageView, matching.photo1);
				nickNameMy_TextView.setText(FormatUtil.checkValue(matching.nickName1));
				if (!TextUtils.isEmpty(matching.cityName1)) {
					String cityNameSa = matching.cityName1.replace("/", "");
					if (!TextUtils.isEmpty(cityNameSa)) {
						try {
							String cityName = cityNameSa.substring(cityNameSa.indexOf("省") + 1, cityNameSa.indexOf("市"));
							ctiyNameMy_TextView.setText("来自：" + FormatUtil.checkValue(cityName));
						} catch (Exception e) {
							e.printStackTrace();
							ctiyNameMy_TextView.setText("来自：" + FormatUtil.checkValue(cityNameSa));
						}
					}
				}
				ImageLoaderUtils.displayRound(this, photoHis_ImageView, matching.photo2);
				nickNameHis_TextView.setText(FormatUtil.checkValue(matching.nickName2));
				if (!TextUtils.isEmpty(matching.cityName2)) {
					String cityNameSa = matching.cityName2.replace("/", "");
					if (!TextUtils.isEmpty(cityNameSa)) {
						try {
							String cityName = cityNameSa.substring(cityNameSa.indexOf("省") + 1, cityNameSa.indexOf("市"));
							ctiyNameHis_TextView.setText("来自：" + FormatUtil.checkValue(cityName));
						} catch (Exception e) {
							e.printStackTrace();
							ctiyNameHis_TextView.setText("来自：" + FormatUtil.checkValue(cityNameSa));
						}
					}
				}
			} else if (user.uid.equals(matching.uid2)) {
				ImageLoaderUtils.displayRound(this, photoMy_ImageView, matching.photo2);
				nickNameMy_TextView.setText(FormatUtil.checkValue(matching.nickName2));
				if (!TextUtils.isEmpty(matching.cityName2)) {
					String cityNameSa = matching.cityName2.replace("/", "");
					if (!TextUtils.isEmpty(cityNameSa)) {
						try {
							String cityName = cityNameSa.substring(cityNameSa.indexOf("省") + 1, cityNameSa.indexOf("市"));
							ctiyNameMy_TextView.setText("来自：" + FormatUtil.checkValue(cityName));
						} catch (Exception e) {
							e.printStackTrace();
							ctiyNameMy_TextView.setText("来自：" + FormatUtil.checkValue(cityNameSa));
						}
					}
				}
				ImageLoaderUtils.displayRound(this, photoHis_ImageView, matching.photo1);
				nickNameHis_TextView.setText(FormatUtil.checkValue(matching.nickName1));
				if (!TextUtils.isEmpty(matching.cityName1)) {
					String cityNameSa = matching.cityName1.replace("/", "");
					if (!TextUtils.isEmpty(cityNameSa)) {
						try {
							String cityName = cityNameSa.substring(cityNameSa.indexOf("省") + 1, cityNameSa.indexOf("市"));
							ctiyNameHis_TextView.setText("来自：" + FormatUtil.checkValue(cityName));
						} catch (Exception e) {
							e.printStackTrace();
							ctiyNameHis_TextView.setText("来自：" + FormatUtil.checkValue(cityNameSa));
						}
					}
				}
			}
			ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView, AppCache.getInstance().getAdvpic());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Matching match) {
		// A match means a rival has joined: the host waits for the guest's ready message and
		// starts fetching questions for this vsid, while the guest is prompted to press ready.
		if (match != null) {
			matching = match;
			isFirst = false;
			setUserInfo();
			if (TextUtils.isEmpty(fromRoomId)) {
				status_TextView.setText("等待好友准备...");
				start_TextView.setText("开始比赛");
				getGameQuestion(matching.vsid);
			} else {
				status_TextView.setText("请点击准备");
				start_TextView.setText("准备");
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Body body) {
		// Only type "200" bodies whose vsid equals the current match are handled, so messages that
		// arrive before a match or belong to another match are ignored.
		if (body != null && "200".equals(body.type)) {
			GameContent gameContent = JsonUtils.fromJson(body.content, GameContent.class);
			if (matching != null && gameContent.vsid.equals(matching.vsid)) {
				// The top activity's class name is compared with this class, so while
				// QualifyingGameActivity or any other screen is on top, each message is queued
				// instead of applied.
				String activityName = AppUtil.getTopActivityName(this);
				String name = getClass().getName();
				if ("5".equals(gameContent.type)) {
					// The event is applied only while this screen is on top; otherwise it is
					// queued for onResume.
					if (name.equals(activityName)) {
						matching.rivalQuited = true;
						// The rival left, so this side also ends the match on the server, sends
						// its own leave message and closes.
						quitGame();
						sendMessage("5");
						ToastUitl.showShort("好友离开了");
						finish();
					} else {
						gameContentList.add(gameContent);
					}
				} else if ("4".equals(gameContent.type)) {
					if (name.equals(activityName)) {
						isReady = true;
						status_TextView.setText("好友已准备");
					} else {
						gameContentList.add(gameContent);
					}
				} else if ("6".equals(gameContent.type)) {
					if (name.equals(activityName)) {
						ArrayList<Question> questionsList = gameContent.questions;
						// The queue is replaced before the game opens, so nothing queued for this
						// round is replayed when the player returns.
						gameContentList = new ArrayList<>();
						matching.fromFriendPk = true;
						QualifyingGameActivity.startAction(this, matching, questionsList);
					} else {
						gameContentList.add(gameContent);
					}
				}
			}
		}
	}

	private void check() {
	}

	/**
	 * Called by the host only; on failure after a match, the game is ended for both players.
	 */
	private void getGameQuestion(String vsid) {
		BaseInterfaceManager.getpkquestion(this, vsid, new Listener<Integer, ArrayList<Question>>() {
			@Override
			public void onCallBack(Integer code, ArrayList<Question> questionsList) {
				if (code == 200) {
					questions = questionsList;
					check();
				} else {
					if (matching != null) {
						quitGame();
						sendMessage("5");
					}
				}
			}
		});
	}

	@OnClick({R.id.start_TextView})
	public void onClick(View v) {
		if (AntiShakeUtil.check(v.getId())) {
			return;
		}
		if (v.getId() == R.id.start_TextView) {
			start_TextView.getText().toString().trim();
			// Host path: before a match the button opens the invite share; after a match it starts
			// the game, but only once the guest is ready and the questions have loaded.
			if (TextUtils.isEmpty(fromRoomId)) {
				if (matching == null) {
					// Without a room there is nothing to share, so the tap is ignored until newpk
					// succeeds.
					if (contestRoom == null) {
						return;
					}
					if (weiXinShareUtil == null) {
						weiXinShareUtil = new WeiXinShareUtil(this);
					}
					weiXinShareUtil.showInviteFriendsDialog(this, contestRoom.sharePic, contestRoom.sharePic);
				} else {
					if (!isReady) {
						ToastUitl.showShort("对方还没有准备");
						return;
					}
					if (!FormatUtil.checkListEmpty(questions)) {
						ToastUitl.showShort("题目还没有准备好，请稍后再试");
						return;
					}
					// The type "6" message carries the host's questions, so both players answer
					// the same set; the host then opens the game with its own copy.
					sendMessage("6");
					matching.fromFriendPk = true;
					gameContentList = new ArrayList<>();
					QualifyingGameActivity.startAction(this, matching, questions);
				}
			} else {
				// Guest path: the first tap sends ready; later taps do nothing until onResume
				// resets isReady.
				if (!isReady) {
					sendMessage("4");
					isReady = true;
					status_TextView.setText("准备完成，等待好友开始");
					start_TextView.setText("已准备");
				}
			}
		}
	}

	/**
	 * Builds a GameContent of the given type for the current vsid, wraps it in a type "200" body
	 * and sends it to the other uid in the match; questions are attached only for type "6".
	 */
	public void sendMessage(String msgStatus) {
		if (matching == null) {
			return;
		}
		User user = AppCache.getInstance().getUser();
		Contacts contacts = new Contacts();
		// If the cached uid matches neither side, the contact jid is left unset.
		if (user.uid.equals(matching.uid1)) {
			contacts.jid = matching.uid2 + "@chat.example";
		} else if (user.uid.equals(matching.uid2)) {
			contacts.jid = matching.uid1 + "@chat.example";
		}
		Body body = new Body();
		body.myName = user.nickName;
		body.uid = user.uid;
		body.type = "200";
		body.myAvatar = user.photo;
		GameContent gameContent = new GameContent();
		gameContent.type = msgStatus;
		gameContent.vsid = matching.vsid;
		if ("6".equals(msgStatus)) {
			gameContent.questions = questions;
		}
		body.content = JsonUtils.toJson(gameContent);
		JaxmppManager.getInstance().sendMessage(contacts, null, body);
	}

	/**
	 * Tells the inviting friend the room to enter (type 202, the invite's fields plus roomId).
	 */
	private void sendComeInRoom(ContestRoom room) {
		User user = AppCache.getInstance().getUser();
		Contacts contacts = new Contacts();
		contacts.jid = friendUid + "@chat.example";
		Body body = new Body();
		body.myName = user.nickName;
		body.uid = user.uid;
		body.type = XmppMsgType.GAME_COME_IN_ROOM;
		body.myAvatar = user.photo;
		Map<String, Object> content = new HashMap<>();
		content.put("uid", user.uid);
		content.put("nickName", user.nickName);
		content.put("photo", user.photo);
		content.put("roomId", room.roomId);
		body.content = JsonUtils.toJson(content);
		XiaoXi xiaoXi = new XiaoXi();
		// The random UUID suffix gives each send a distinct message id.
		xiaoXi.id = XmppMsgType.GAME_COME_IN_ROOM + "_" + UUID.randomUUID().toString();
		JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume once a match exists, for example after QualifyingGameActivity
		// closes: ready state and questions are reset, the host fetches questions again, and
		// queued messages are then replayed in arrival order.
		if (!isFirst) {
			questions = null;
			isReady = false;
			if (TextUtils.isEmpty(fromRoomId)) {
				status_TextView.setText("等待好友准备...");
				start_TextView.setText("开始比赛");
				getGameQuestion(matching.vsid);
			} else {
				status_TextView.setText("请点击准备");
				start_TextView.setText("准备");
			}
			// The replay applies the same handling as onEventMainThread(Body), without the
			// top-activity check, because this screen is now on top.
			if (FormatUtil.checkListEmpty(gameContentList)) {
				for (GameContent gameContent : gameContentList) {
					if ("5".equals(gameContent.type)) {
						matching.rivalQuited = true;
						quitGame();
						sendMessage("5");
						ToastUitl.showShort("好友离开了");
						finish();
					} else if ("4".equals(gameContent.type)) {
						isReady = true;
						status_TextView.setText("好友已准备");
					} else if ("6".equals(gameContent.type)) {
						ArrayList<Question> questionsList = gameContent.questions;
						// Assigning a new list does not change the list being iterated, so the
						// loop still visits the remaining old entries.
						gameContentList = new ArrayList<>();
						matching.fromFriendPk = true;
						QualifyingGameActivity.startAction(this, matching, questionsList);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only a host with a match and loaded questions is asked to confirm; every other case
		// quits and closes at once.
		if (TextUtils.isEmpty(fromRoomId)) {
			if (matching != null && !FormatUtil.checkListEmpty(questions)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("确定要退出吗");
				// The positive button only dismisses the dialog and keeps the room open; the
				// negative button runs the same quit steps as the other branches.
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						quitGame();
						sendMessage("5");
						dialog.dismiss();
						finish();
					}
				});
				// The dialog cannot be cancelled, so the user must pick one of the two buttons.
				builder.setCancelable(false);
				builder.show();
			} else {
				quitGame();
				sendMessage("5");
				finish();
			}
		} else {
			quitGame();
			sendMessage("5");
			finish();
		}
	}

	/**
	 * Asks the server to end the match for this vsid; no callback is passed, so the result is
	 * never checked.
	 */
	public void quitGame() {
		if (matching == null) {
			return;
		}
		BaseInterfaceManager.quitPKGame(this, matching.vsid, null);
	}

	@Override
	public void attachPresenterView() {

	}

}
