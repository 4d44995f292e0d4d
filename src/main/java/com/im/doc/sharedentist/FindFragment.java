/*
 * Shows a three-column grid of feature modules and sends each tap to its screen or web page.
 * Module and web-link lists come from AppCache when it accepts them, otherwise from
 * BaseInterfaceManager, and fetched lists are stored back in AppCache. setModule gives each module
 * an icon and adds only those marked for display to ModuleAdater. Its click handler checks isopen
 * and BaseUtil.isAllowed before opening anything, then records the click so the new badge goes
 * away. The inflated root view is kept across view recreation, and onDestroyView detaches it so it
 * can be returned again; a bottom popup can share a fixed web page through the WeChat api created
 * in onCreateView.
 */
package com.im.doc.sharedentist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.Web.WebActivity;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.KeyValue;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.Module;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.illness.ReceptionActivity;
import com.im.doc.sharedentist.liveShow.DentistSchoolActivity;
import com.im.doc.sharedentist.love.LoveFindActivity;
import com.im.doc.sharedentist.love.PerfectInformationActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.main.NewLoginActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MyPublishManagementActivity;
import com.im.doc.sharedentist.recruit.RecruitListActivity;
import com.im.doc.sharedentist.transfer.TransferListActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.MyItemDecoration;
import com.im.doc.sharedentist.utils.WeiXinUtil;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发现
 */
public class FindFragment extends Fragment {

	/**
	 * WeChat API handle created once in onCreateView; sendShare uses it, so sharing only works
	 * after the view has been created.
	 */
	private IWXAPI api;

	/**
	 * Share popup, built on the first showSharePopupWindow call and reused afterwards; sendShare
	 * dismisses it after sending.
	 */
	private PopupWindow mBottomSheetPop;

	private Intent intent;

	@Bind(R.id.recy)
	RecyclerView recy;
	/**
	 * Created in initView and appended to by setModule, so initView must run before any module
	 * list is applied.
	 */
	private ModuleAdater moduleAdater;
	/**
	 * Kept for the fragment's lifetime: onCreateView only inflates, binds and loads modules while
	 * this is null.
	 */
	private View rootView;
	private AlertDialog.Builder normalDialog;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// On later calls the kept view is returned as is, so binding, grid setup and module
		// loading happen once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find, container, false);
			// A view can have only one parent, so any existing parent is removed before the view
			// is handed back.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// Binding fills recy, which initView uses right after, so this order matters.
			ButterKnife.bind(this, rootView);
			initView(savedInstanceState);

			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

			/**第一次需要请求模块列表，之后就取缓存中的列表填充*/
			getAppModule();
		}
		return rootView;
	}

	/**
	 * 获取所有模块列表
	 */
	private void getAppModule() {
		// Uses the cached list when FormatUtil.checkListEmpty accepts it, otherwise asks the
		// server; only a 200 reply is cached and shown, and any other code leaves the grid empty.
		List<Module> moduleList = AppCache.getInstance().getModuleList();
		if (FormatUtil.checkListEmpty(moduleList)) {
			setModule(moduleList);
		} else {
			BaseInterfaceManager.getAppModule(getActivity(), new Listener<Integer, List<Module>>() {
				@Override
				public void onCallBack(Integer integer, List<Module> moduleList) {
					if (integer == 200) {
						AppCache.getInstance().setAppModuleList(moduleList);
						setModule(moduleList);
					}
				}
			});
		}
	}

	/**
	 * 设置模块各个字段
	 *
	 * @param moduleList
	 */
	private void setModule(List<Module> moduleList) {
		// Icons are written onto the Module objects themselves, which in the fetch path are the
		// same list just stored in AppCache. Example: key "LIB" with isshow 1 gets icon_yygj_tsg
		// and is appended; an unknown key gets icon_j; a module whose isshow is not 1 gets an icon
		// but never reaches the adapter.
		for (Module module : moduleList) {
			if ("CONTEST".equals(module.key)) {// 展示竟赛
				module.icon = R.drawable.icon_yygj_zsjs;
			} else if ("NEWS".equals(module.key)) {// 新闻资讯
				module.icon = R.drawable.icon_yygj_toutiao;
			} else if ("MALL".equals(module.key)) {// 商城
				module.icon = R.drawable.icon_shangc;
			} else if ("JOB".equals(module.key)) {// 招聘求职
				module.icon = R.drawable.recruit;
			} else if ("CASEPUB".equals(module.key)) {//病例求助
				module.icon = R.drawable.icon_yygj_blqz;
			} else if ("CASE".equals(module.key)) {//接诊宝
				module.icon = R.drawable.icon_yygj_jzb;
			} else if ("LIVE".equals(module.key)) {//牙医学堂
				module.icon = R.drawable.icon_yygj_yyxt;
			} else if ("TRANS".equals(module.key)) {//二手转让
				module.icon = R.drawable.icon_zhaungrang;
			} else if ("LIB".equals(module.key)) {//图书馆
				module.icon = R.drawable.icon_yygj_tsg;
			} else if ("LOVE".equals(module.key)) {//同窗牵手
				module.icon = R.drawable.icon_yygj_tcpo;
			} else if ("MANAGER".equals(module.key)) {//发布管理
				module.icon = R.drawable.icon_yygj_fabuguanli;
			} else if ("MORE".equals(module.key)) {//更多
				module.icon = R.drawable.icon_j;
			} else {
				module.icon = R.drawable.icon_j;
			}
			/**后台控制是否展示*/
			if (module.isshow == 1) {
				moduleAdater.addData(module);
			}
		}
	}

	/**
	 * Sets up a three-column grid with MyItemDecoration and an empty adapter; seven visible
	 * modules would lay out as rows of 3, 3 and 1.
	 */
	public void initView(Bundle savedInstanceState) {
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		recy.setLayoutManager(layoutManager);
		recy.addItemDecoration(new MyItemDecoration(getActivity()));
		moduleAdater = new ModuleAdater();
		recy.setAdapter(moduleAdater);

	}

	/**
	 * 获取模块链接
	 *
	 * @param moduleKey
	 */
	private void getAppWeblink(final String moduleKey) {
		// Same cache-or-fetch pattern as getAppModule: a fetched link list is stored in AppCache
		// so later taps reuse it, and both paths let setWebLink pick the link for moduleKey.
		List<KeyValue> appWebLinkList = AppCache.getInstance().getAppWebLinkList();
		if (FormatUtil.checkListEmpty(appWebLinkList)) {
			setWebLink(moduleKey, appWebLinkList);
		} else {
			BaseInterfaceManager.getAppWeblink(getActivity(), new Listener<Integer, List<KeyValue>>() {
				@Override
				public void onCallBack(Integer integer, List<KeyValue> appWebLinkList) {
					AppCache.getInstance().setAppWebLinkList(appWebLinkList);
					setWebLink(moduleKey, appWebLinkList);
				}
			});
		}
	}

	/**
	 * Scans for the entry of the tapped module, NEWS_HOME_LINK for NEWS and MALL_HOME_LINK for
	 * MALL, opens its value in WebActivity with that module's title and button text, and stops at
	 * the first match. Any other module key, or a list without the matching key, opens nothing.
	 */
	private void setWebLink(String moduleKey, List<KeyValue> appWebLinkList) {
		for (KeyValue value : appWebLinkList) {
			String key = value.key;
			if ("NEWS".equals(moduleKey)) {
				if ("NEWS_HOME_LINK".equals(key)) {//首页  新闻头条
					WebActivity.startAction(getActivity(), value.value, "齿科头条", "发布", key, true);
					break;
				}
			} else if ("MALL".equals(moduleKey)) {
				if ("MALL_HOME_LINK".equals(key)) {// 首页  商城
					WebActivity.startAction(getActivity(), value.value, "齿科商城", "我的商城", key, true);
					break;
				}
			}
		}
	}

	/**
	 * 获取同窗牵手用户信息
	 */
	private void getLovePersonData() {
		// Requests LovePersonalData for the cached user's uid; a null result opens
		// PerfectInformationActivity, anything else opens LoveFindActivity through the host cast
		// to MainActivity.
		BaseInterfaceManager.getLovePersonData(getActivity(), AppCache.getInstance().getUser().uid, new Listener<Integer, LovePersonalData>() {
			@Override
			public void onCallBack(Integer integer, LovePersonalData lovePersonalData) {
				if (lovePersonalData == null) {// 个人信息未完善
					startActivity(new Intent(getActivity(), PerfectInformationActivity.class));
				} else {
					((MainActivity) getActivity()).startActivity(LoveFindActivity.class);
				}

			}
		});
	}

	/**
	 * 分享
	 */
	private void showSharePopupWindow() {
		// The popup and its button listeners are built only once; later calls just show the
		// existing one again.
		if (mBottomSheetPop == null) {
			View sheetContentView = LayoutInflater.from(getActivity())
					.inflate(R.layout.share_buttom, null);
			mBottomSheetPop = new PopupWindow(getActivity());
			mBottomSheetPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mBottomSheetPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mBottomSheetPop.setContentView(sheetContentView);
			// A background drawable together with outside touch and focus lets a tap outside the
			// content or the back key close the popup; the drawable itself is fully transparent.
			mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mBottomSheetPop.setOutsideTouchable(true);
			mBottomSheetPop.setFocusable(true);
			// Turning clipping off lets the full-screen popup extend past the screen bounds.
			mBottomSheetPop.setClippingEnabled(false);

			sheetContentView.findViewById(R.id.friend_LinearLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The scene is passed straight into the request's scene field.
					sendShare(SendMessageToWX.Req.WXSceneSession);
				}
			});

			sheetContentView.findViewById(R.id.friendRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendShare(SendMessageToWX.Req.WXSceneTimeline);
				}
			});

			sheetContentView.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBottomSheetPop.dismiss();
				}
			});

		}
		// Shown at the bottom of the activity's decor view on every call, whether newly built or
		// reused.
		mBottomSheetPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds a webpage share message with a fixed title, description and a 150x150 thumbnail,
	 * sends it to the scene chosen in the popup, then closes the popup, so api and mBottomSheetPop
	 * must already be set.
	 */
	private void sendShare(int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/app";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "口腔医生多点执业平台开通啦！解决门诊缺医生难题，提高医生收益";
		msg.description = "共享牙医主要提供：多点执业、病例求助、接诊宝、牙医动态、商城、二手转让、招聘求职、牙医学堂";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fx1);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		// createScaledBitmap can return the source bitmap itself when no scaling is needed, so the
		// original is recycled only when a separate copy was made; recycling the shared instance
		// would break thumbBmp.
		if (thumbBmp != thumb) {
			thumb.recycle();
		}
		msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WeiXinUtil.buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		mBottomSheetPop.dismiss();

	}

	/**
	 * Draws each Module from module_item and handles its taps; it reads AppCache for the user and
	 * per-key clicked flags, so badges change once a module is opened.
	 */
	public class ModuleAdater extends BaseQuickAdapter<Module, BaseViewHolder> {

		public ModuleAdater() {
			super(R.layout.module_item);
		}

		@Override
		protected void convert(BaseViewHolder holder, final Module module) {
			TextView titleTextView = (TextView) holder.getView(R.id.title_TextView);
			// An empty cname hides the title and also clears its text, so a reused row never shows
			// a previous module's name.
			if (TextUtils.isEmpty(module.cname)) {
				titleTextView.setVisibility(View.GONE);
				titleTextView.setText("");
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(module.cname);
			}
			// In this class showDot is set to true only by the latest-item checks below; this line
			// just reflects it.
			holder.setVisible(R.id.dot_TextView, module.showDot);
			ImageView newImageView = (ImageView) holder.getView(R.id.new_ImageView);
			String key = module.key;
			// CASE and CASEPUB always show their own fixed badge image whatever the user or
			// clicked state; every other key falls through to the new-badge rules.
			if ("CASE".equals(key)) {// 接诊宝
				newImageView.setVisibility(View.VISIBLE);
				newImageView.setImageDrawable(getResources().getDrawable(R.drawable.imag_yygj_yishengshiyong));
			} else if ("CASEPUB".equals(key)) {//病例求助
				newImageView.setVisibility(View.VISIBLE);
				newImageView.setImageDrawable(getResources().getDrawable(R.drawable.imag_yygj_menzhenshiyong));
			} else {
				// With no cached user, the new badge is hidden for this item.
				if (AppCache.getInstance().getUser() == null) {
					newImageView.setVisibility(View.INVISIBLE);
				} else if (AppCache.getInstance().getModuleCick(module.key)) {
					newImageView.setVisibility(View.INVISIBLE);
				} else {
					// Not yet opened, so the badge follows isnew: only 1 shows it.
					newImageView.setVisibility(module.isnew == 1 ? View.VISIBLE : View.INVISIBLE);
					newImageView.setImageDrawable(getResources().getDrawable(R.drawable.imag_yygj_new));
				}
			}

			// setModule filled in module.icon before the item was added, so it is a valid drawable
			// here.
			holder.setImageDrawable(R.id.icon_ImageView, getResources().getDrawable(module.icon));

			// The listener is set on every bind because row views are reused, and the captured
			// module must match the one now shown.
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A module with isopen 0 only shows its description in a notice and returns
					// early, so it is not marked as clicked.
					if (module.isopen == 0) {
						normalDialog = new AlertDialog.Builder(getActivity());
						normalDialog.setTitle("温馨提示");
						normalDialog.setMessage(module.description);
						normalDialog.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						normalDialog.show();
						return;
					}
					// Each branch opens the module's screen or link; a permission check that
					// BaseUtil.isAllowed refuses returns early and so also skips the clicked flag
					// below.
					if ("CONTEST".equals(module.key)) {// 展示竞赛
						Intent intent = new Intent(getActivity(), GameMainActivity.class);
						startActivity(intent);
					} else if ("NEWS".equals(module.key)) {// 新闻资讯
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.NEWS_BROWSE))
							return;
						getAppWeblink(module.key);
					} else if ("MALL".equals(module.key)) {// 商城
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.MALL_BROWSE))
							return;
						getAppWeblink(module.key);
					} else if ("JOB".equals(module.key)) {// // 招聘求职
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.RECRUITMENT_BROWSE))
							return;
						startActivity(new Intent(getActivity(), RecruitListActivity.class));
					} else if ("CASEPUB".equals(module.key)) {// 病例求助
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.ILLNESS_PUBLISH)) {
							return;
						}
						startActivity(new Intent(getActivity(), PublishCaseActivity.class));
					} else if ("CASE".equals(module.key)) {// 接诊宝
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.RECEPTION_BROWSE))
							return;
						startActivity(new Intent(getActivity(), ReceptionActivity.class));
					} else if ("LIVE".equals(module.key)) {//牙医学堂
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.LIVE_BROWSE))
							return;
						startActivity(new Intent(getActivity(), DentistSchoolActivity.class));
					} else if ("TRANS".equals(module.key)) {// 二手转让
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.TRANSFER_BROWSE))
							return;
						startActivity(new Intent(getActivity(), TransferListActivity.class));
					} else if ("LIB".equals(module.key)) {// 图书馆
						startActivity(new Intent(getActivity(), RecruitListActivity.class));
					} else if ("LOVE".equals(module.key)) {// 同窗牵手
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.LOVE_BROWSE))
							return;
						getLovePersonData();
					} else if ("MANAGER".equals(module.key)) {// 发布管理
						startActivity(new Intent(getActivity(), MyPublishManagementActivity.class));
					} else if ("MORE".equals(module.key)) {// 更多

					}
					else if ("TEST".equals(module.key)) {
						startActivity(new Intent(getActivity(), NewLoginActivity.class));

					}
					// Reached after any opened branch and also for MORE and unmatched keys; the
					// full refresh redraws every item so this key's new badge disappears.
					AppCache.getInstance().setModuleCick(module.key, true);
					notifyDataSetChanged();

				}

			});
		}
	}


	/**
	 * A null button listener means the button only closes the dialog.
	 */
	public void showShopRemind() {
		new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage(getString(R.string.shop_remind))
				.setPositiveButton("我知道了", null)
				.show();
	}

	/**
	 * 获取商城列表
	 */
	private void getProductList() {
		// Requests the shop list with no filters and the numeric arguments 1 and 1, then compares
		// the first item's productId with the last id held in AppCache; when they differ, grid
		// item 0 gets a dot and only that item is redrawn.
		BaseInterfaceManager.getProductList(getActivity(), null, null, null, 1, 1, new Listener<Integer, ArrayList<Shop>>() {
			@Override
			public void onCallBack(Integer integer, ArrayList<Shop> shopList) {
				if (shopList.get(0).productId != AppCache.getInstance().getShopLastProductId()) {
					moduleAdater.getItem(0).showDot = true;
					moduleAdater.notifyItemChanged(0);
				}
			}
		});

	}


	/**
	 * 获取二手转让列表
	 */
	private void getTransferList() {
		// Same check against the cached last transfer id, marking grid item 1.
		BaseInterfaceManager.getTransferList(getActivity(), null, null, null, 1, 1, new Listener<Integer, ArrayList<Shop>>() {
			@Override
			public void onCallBack(Integer integer, ArrayList<Shop> shopList) {
				if (shopList.get(0).productId != AppCache.getInstance().getTransferLastProductId()) {
					moduleAdater.getItem(1).showDot = true;
					moduleAdater.notifyItemChanged(1);
				}
			}
		});
	}

	/**
	 * 获取招聘列表
	 */
	private void getRecruitList() {
		// Compares the first recruit's id with AppCache's last recruit id and marks grid item 2
		// when they differ.
		BaseInterfaceManager.getRecruitList(getActivity(), null, null, null, 1, 1, new Listener<Integer, ArrayList<Recruit>>() {
			@Override
			public void onCallBack(Integer integer, ArrayList<Recruit> recruitList) {
				if (recruitList.get(0).id != AppCache.getInstance().getRecruitLastId()) {
					moduleAdater.getItem(2).showDot = true;
					moduleAdater.notifyItemChanged(2);
				}
			}
		});
	}

	/**
	 * 获取简历列表
	 */
	private void getResumeList() {
		// Compares the first resume's id with AppCache's last resume id and marks the same grid
		// item 2 as getRecruitList.
		BaseInterfaceManager.getResumeList(getActivity(), null, null, null, 1, 1, new Listener<Integer, ArrayList<Resume>>() {
			@Override
			public void onCallBack(Integer integer, ArrayList<Resume> ResumeList) {
				if (ResumeList.get(0).id != AppCache.getInstance().getResumeLastId()) {
					moduleAdater.getItem(2).showDot = true;
					moduleAdater.notifyItemChanged(2);
				}
			}
		});
	}


	@Override
	public void onDestroy() {
		// Cancels OkGo requests tagged with this fragment, then releases the ButterKnife bindings,
		// which sets recy back to null.
		OkGo.getInstance().cancelTag(this);
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaching the kept view from its container lets the next onCreateView return the same
		// rootView and have it attached again.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}
}
