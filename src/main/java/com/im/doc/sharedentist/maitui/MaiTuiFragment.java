/*
 * Shows a vertical list of feature modules on a MainActivity tab. Rows appear first from the
 * module list cached in AppCache, then from the server list filtered to the keys in moduleArray.
 * Once the server list arrives, the fragment asks for the newest item of several modules; each
 * reply is stored in a field and written into its row as a description via notifyAdater. A row
 * shows a dot when its newest item's id differs from the id AppCache last stored for it. Tapping
 * the row stores the newest id, rebinds the row so the dot clears, and opens that module's screen.
 * Pull-to-refresh repeats the whole sequence.
 */
package com.im.doc.sharedentist.maitui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.fragment.BaseFragment;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebActivity;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.HeaderNew;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.KeyValue;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.Module;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.friend.SearchFriendActivity;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.illness.ReceptionActivity;
import com.im.doc.sharedentist.liveShow.DentistSchoolActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.noteTheCooperation.NoteTheCooperationActivity;
import com.im.doc.sharedentist.onlineExperts.CaseListActivity;
import com.im.doc.sharedentist.onlineExperts.OnlineExpertsListActivity;
import com.im.doc.sharedentist.recruit.RecruitListActivity;
import com.im.doc.sharedentist.recruit.ResumeListActivity;
import com.im.doc.sharedentist.transfer.TransferListActivity;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaiTuiFragment extends BaseFragment {

	/**
	 * Filled by MaiTuiFragment$$ViewBinder before initView and set back to null on unbind.
	 */
	RecyclerView recy;
	private MainActivity parentActivity;

	private BaseQuickAdapter<Module, BaseViewHolder> multipleItemQuickAdapter;
	/**
	 * Acts as a whitelist only; the rows keep the server's order, not this array's order.
	 */
	String[] moduleArray = {"EXPERT","CASES","JOB","CONTEST","NEWS","LIVE","CREDENTIALS"};
	SwipeRefreshLayout maitui_SwipeRefreshLayout;

	/**
	 * Newest item per module, set by the network callbacks. convert reads them to decide the dot,
	 * and the row click reads them to record the seen id. Each stays null until its reply arrives.
	 */
	private Illness illness;
	private ExpertCase expertCase;
	private Resume resume;
	private HeaderNew headerNew;
	private HeaderNew shopNew;
	private Live live;
	private Shop trans;
	private Credentials credentials;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_maitui;
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The cast throws if the host activity is not a MainActivity.
		parentActivity = (MainActivity) getActivity();
		maitui_SwipeRefreshLayout.setColorSchemeResources(R.color.base_orange_font,R.color.colorAccent,R.color.red);
		maitui_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reruns the full load, including every latest-item request.
				getAppModule();
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
		recy.setLayoutManager(layoutManager);
		// Scrolling is left to an enclosing scroll container rather than to the list itself.
		recy.setNestedScrollingEnabled(false);
		multipleItemQuickAdapter = new MultipleItemQuickAdapter();
		recy.setAdapter(multipleItemQuickAdapter);
		// Showing the cached modules first keeps the screen filled while the request runs. The
		// list is only used when the check accepts it, which this code treats as "has items", as
		// its other uses before get(0) assume.
		List<Module> list = AppCache.getInstance().getModuleList();
		if (FormatUtil.checkListEmpty(list)) {
			multipleItemQuickAdapter.replaceData(list);
		}
		getAppModule();
	}

	private void getAppModule() {
		BaseInterfaceManager.getAppModule(getActivity(), new Listener<Integer, List<Module>>() {
			@Override
			public void onCallBack(Integer httpStatus, List<Module> list) {
				// Stops the spinner on every reply, failures included.
				maitui_SwipeRefreshLayout.setRefreshing(false);
				// On any other status, or a null list, the rows and the cache stay as they were.
				if (httpStatus == 200 && list != null) {
					List<String> asList = Arrays.asList(moduleArray);
					ArrayList<Module> data = new ArrayList<>();
					// Example: the server returns EXPERT, MALL, JOB. MALL is not in moduleArray,
					// so data becomes [EXPERT, JOB], in server order.
					for (Module module : list) {
						if (asList.contains(module.key)) {
							data.add(module);
						}
					}
					multipleItemQuickAdapter.replaceData(data);
					// This cached list seeds the rows on the next initView.
					AppCache.getInstance().setAppModuleList(data);
					// The latest-item requests start only after replaceData, because notifyAdater
					// searches the current rows. A reply whose key has no row is dropped.
					getResumeList();
					doctorcaseList();
					getLastNews();
					contestLast();
					credentialsList();
				}
			}
		});
	}

	private void contestLast() {
		BaseInterfaceManager.contestLast(parentActivity, "0", new Listener<Integer, String>() {
			@Override
			public void onCallBack(Integer httpStatus, String name) {
				if (httpStatus==200){
					notifyAdater("CONTEST", name);
				}
			}
		});
	}

	private void doctorcaseList() {
		BaseInterfaceManager.doctorcaseList(parentActivity, null, null, null, null, "new", "DESC", 1, 1, new Listener<Integer, CaseResponse>() {
			@Override
			public void onCallBack(Integer httpStatus, CaseResponse caseResponse) {
				// Only status 200 is accepted, and after it caseResponse is read without a null
				// check. Only the first case is kept.
				if (httpStatus==200){
					List<ExpertCase> list=caseResponse.list;
					if (FormatUtil.checkListEmpty(list)){
						expertCase=list.get(0);
						// FormatUtil.checkValue is applied to every nullable text before display.
						notifyAdater("CASES", FormatUtil.checkValue(expertCase.mainDesc));
					}
				}
			}
		});
	}

	private void credentialsList() {
		BaseInterfaceManager.credentialsList(parentActivity,null,null,1,1, new Listener<Integer, List<Credentials>>() {
			@Override
			public void onCallBack(Integer httpStatus, List<Credentials> list) {
				if (httpStatus ==200 && FormatUtil.checkListEmpty(list)){
					credentials=list.get(0);
					notifyAdater("CREDENTIALS",FormatUtil.checkValue(credentials.title));
				}
			}
		});
	}

	/**
	 * Linear search for the first row whose key matches. The description is stored on that Module
	 * and the row is rebound through notifyItemChanged with the module as payload. Example: rows
	 * [EXPERT, CASES, JOB] and key JOB give i = 2. With no match nothing happens; with duplicate
	 * keys only the first row changes.
	 */
	private void notifyAdater(String key,String description){
		int size = multipleItemQuickAdapter.getItemCount();
		for (int i= 0; i < size;i++){
			Module newsModule = multipleItemQuickAdapter.getItem(i);
			if (key.equals(newsModule.key)){
				newsModule.description=description;
				multipleItemQuickAdapter.notifyItemChanged(i,newsModule);
				break;
			}
		}
	}

	private void getResumeList() {
		BaseInterfaceManager.getResumeList(getActivity(), null, null, null,1, 1, new Listener<Integer, ArrayList<Resume>>() {
			@Override
			public void onCallBack(Integer httpStatus, ArrayList<Resume> list) {
				// The status is not checked here; any non-empty list updates the JOB row.
				if (FormatUtil.checkListEmpty(list)) {
					resume = list.get(0);
					// The description is the family name followed by a fixed suffix.
					String value = FormatUtil.checkValue(resume.familyName) + "发布了简历";
					notifyAdater("JOB", value);
				}
			}
		});
	}

	private void getIillnessList() {
		BaseInterfaceManager.getIillnessList(getActivity(), null, null, 1, 1, null, new Listener<Integer, ArrayList<Illness>>() {
			@Override
			public void onCallBack(Integer httpStatus, ArrayList<Illness> iillnessArrayList) {
				if (FormatUtil.checkListEmpty(iillnessArrayList)) {
					illness = iillnessArrayList.get(0);
					String value = FormatUtil.checkValue(illness.clinicName) + "发布了一个病例";
					// Writes to the CASE row, which is separate from CASES.
					notifyAdater("CASE", value);
				}
			}
		});
	}

	private void getLastNews() {
		BaseInterfaceManager.getLastNews(getActivity(), new Listener<Integer, HeaderNew>() {
			@Override
			public void onCallBack(Integer httpStatus, HeaderNew last_news) {
				// The reply object itself becomes headerNew, and its title is read after a 200
				// status.
				if (httpStatus == 200) {
					headerNew = last_news;
					String value=FormatUtil.checkValue(headerNew.title);
					notifyAdater("NEWS", value);
				}
			}
		});
	}

	private void getTransferList() {
		BaseInterfaceManager.getTransferList(getActivity(), null, null, null,1, 1, new Listener<Integer, ArrayList<Shop>>() {
			@Override
			public void onCallBack(Integer httpStatus, ArrayList<Shop> moduleList) {
				if (FormatUtil.checkListEmpty(moduleList)) {
					trans = moduleList.get(0);
					// Joins the nickname, a fixed word, the title, two spaces, a currency sign and
					// the price. trans.title is concatenated without checkValue, so a null title
					// appears as "null".
					String value = FormatUtil.checkValue(trans.nickName) + "发布" + trans.title + "  ￥" + trans.price;
					notifyAdater("TRANS", value);
				}
			}
		});
	}

	private void getHomeLiveList() {
		BaseInterfaceManager.getHomeLiveList(getActivity(), 1, 1, new Listener<Integer, List<Live>>() {
			@Override
			public void onCallBack(Integer httpStatus, List<Live> moduleList) {
				if (FormatUtil.checkListEmpty(moduleList)) {
					live = moduleList.get(0);
					String value = FormatUtil.checkValue(live.nickName) + "正在直播" + live.title;
					notifyAdater("LIVE", value);
				}
			}
		});
	}

	private void getLastProduct() {
		BaseInterfaceManager.getLastProduct(getActivity(), new Listener<Integer, HeaderNew>() {
			@Override
			public void onCallBack(Integer httpStatus, HeaderNew last_news) {
				if (httpStatus == 200) {
					shopNew = last_news;
					String value=FormatUtil.checkValue(shopNew.title);
					notifyAdater("MALL", value);
				}
			}
		});
	}

	/**
	 * Called through the binder for the search bar. The search screen opens only when
	 * BaseUtil.isAllowed grants PUSH_SEARCH.
	 */
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.search_LinearLayout:
				if (!BaseUtil.isAllowed(getActivity(),AppConstant.PUSH_SEARCH)) {
					return;
				}
				startActivity(new Intent(getActivity(), SearchFriendActivity.class));
				break;
		}
	}

	/**
	 * One layout serves every module. The look and the click target are chosen by the row's key.
	 */
	public class MultipleItemQuickAdapter extends BaseQuickAdapter<com.im.doc.sharedentist.bean.Module, BaseViewHolder> {

		public MultipleItemQuickAdapter() {
			super(R.layout.maitui_module_item);
		}

		@Override
		protected void convert(BaseViewHolder helper, Module item) {
			// Hides the divider under the last row. With 7 rows, position 6 is hidden. Recycled
			// views need the explicit VISIBLE branch as well.
			View driver_View = helper.getView(R.id.driver_View);
			if (helper.getLayoutPosition() == getItemCount() - 1) {
				driver_View.setVisibility(View.INVISIBLE);
			} else {
				driver_View.setVisibility(View.VISIBLE);
			}
			// Only type 1 rows get an icon, a description and a dot. Other rows only get their
			// name and the click listener.
			if (item.type == 1) {
				ImageView module_icon_ImageView = helper.getView(R.id.module_icon_ImageView);
				TextView module_dian_TextView = helper.getView(R.id.module_dian_TextView);
				// Dot and remark are reset on each bind, so a recycled view never shows the
				// previous row's state.
				module_dian_TextView.setVisibility(View.INVISIBLE);
				TextView module_remark_TextView = helper.getView(R.id.module_remark_TextView);
				module_remark_TextView.setVisibility(View.GONE);
				TextView module_news_TextView = helper.getView(R.id.module_news_TextView);
				String description = item.description;
				// An empty or null description falls back to fixed placeholder text.
				if (TextUtils.isEmpty(description)){
					description="暂时没有新消息";
				}
				module_news_TextView.setText(description);
				// CASEPUB and EXPERT replace the description with fixed text, so notifyAdater
				// replies do not show on these rows.
				if ("CASEPUB".equals(item.key)) {
					module_icon_ImageView.setImageResource(R.drawable.icon_news_bingliqiuzhu);
					module_remark_TextView.setVisibility(View.VISIBLE);
					module_remark_TextView.setText("门诊使用");
					module_news_TextView.setText("解决病例难题，向省级专家发起病例求助！");
				} else if ("CASE".equals(item.key)) {
					module_icon_ImageView.setImageResource(R.drawable.icon_news_jiezhenbao);
					module_remark_TextView.setVisibility(View.VISIBLE);
					module_remark_TextView.setText("专家使用");
					if (illness!=null){
						int lastIllnessId = AppCache.getInstance().getLastIllnessId();
						// Dot rule: visible when the newest id differs from the stored one. With a
						// newest id of 42 and a stored 40 the dot shows; after a click stores 42
						// it hides.
						module_dian_TextView.setVisibility(illness.illnessId != lastIllnessId?View.VISIBLE:View.INVISIBLE);
					}
				}else if ("EXPERT".equals(item.key)) {
					module_icon_ImageView.setImageResource(R.drawable.icon_news_zhuanjiazaixian);
					module_news_TextView.setText("解决病例难题，向省级专家发起病例求助！");
				}else if ("CASES".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_news_bingliku);
					if (expertCase!=null){
						int lastCasesId = AppCache.getInstance().getLastCasesId();
						module_dian_TextView.setVisibility(expertCase.id != lastCasesId?View.VISIBLE:View.INVISIBLE);
					}
				}else if ("JOB".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_news_zhaopinqiuzhi);
					if (resume!=null){
						module_dian_TextView.setVisibility(resume.id != AppCache.getInstance().getResumeLastId()?View.VISIBLE:View.INVISIBLE);
					}
				}else if ("CONTEST".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_news_zhishijingsai);
				}else if ("NEWS".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_chiketoutiao);
					if (headerNew!=null){
						// The news id is a string. If parsing fails, the stack trace is printed
						// and the dot stays hidden from the reset above.
						try {
							int newsId = Integer.parseInt(headerNew.id);
							module_dian_TextView.setVisibility(newsId != AppCache.getInstance().getLastHeaderNewId()?View.VISIBLE:View.INVISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if ("CREDENTIALS".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.tool_icon_teamwork);
					if (credentials!=null){
						module_dian_TextView.setVisibility(credentials.id != AppCache.getInstance().getCredentialsLastId()?View.VISIBLE:View.INVISIBLE);
					}
				}else if ("MALL".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_shangcheng);
					if (shopNew!=null){
						try {
							int newsId = Integer.parseInt(shopNew.id);
							module_dian_TextView.setVisibility(newsId != AppCache.getInstance().getLastShopNewId()?View.VISIBLE:View.INVISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if ("TRANS".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_zhuanrnag);
					if (trans!=null){
						module_dian_TextView.setVisibility(trans.productId != AppCache.getInstance().getTransferLastProductId()?View.VISIBLE:View.INVISIBLE);
					}
				}else if ("LIVE".equals(item.key)){
					module_icon_ImageView.setImageResource(R.drawable.icon_zhibojian);
					if (live!=null){
						module_dian_TextView.setVisibility(live.id != AppCache.getInstance().getLastLiveId()?View.VISIBLE:View.INVISIBLE);
					}
				}
			}
			helper.setText(R.id.module_name_TextView, FormatUtil.checkValue(item.cname));
			// A new listener is set on every bind. It captures this bind's item and helper.
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("CASEPUB".equals(item.key)) {
						// Most branches return early without any effect when BaseUtil.isAllowed
						// refuses the matching permission.
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.ILLNESS_PUBLISH)){
							return;
						}
						startActivity(new Intent(getActivity(), PublishCaseActivity.class));
					}else if ("CASE".equals(item.key)){
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.RECEPTION_BROWSE)){
							return;
						}
						if (illness!=null){
							AppCache.getInstance().setLastIllnessId(illness.illnessId);
							// Rebinding after storing the id makes convert hide this row's dot at
							// once.
							notifyItemChanged(helper.getPosition());
						}
						startActivity(new Intent(getActivity(), ReceptionActivity.class));
					}else if("JOB".equals(item.key)){
						if (!BaseUtil.isAllowed(getActivity(),AppConstant.RECRUITMENT_BROWSE)) {
							return;
						}
						if (resume!=null){
							AppCache.getInstance().setResumeLastId(resume.id);
							notifyItemChanged(helper.getPosition());
						}
						// JOB opens a choice dialog instead of a screen.
						showChooseJobDialog();
					}else if ("EXPERT".equals(item.key)) {
						parentActivity.startActivity(OnlineExpertsListActivity.class);
					}else if ("CASES".equals(item.key)){
						if (expertCase!=null){
							AppCache.getInstance().setLastCasesId(expertCase.id);
							notifyItemChanged(helper.getPosition());
						}
						parentActivity.startActivity(CaseListActivity.class);
					}else if ("CONTEST".equals(item.key)){
						// The game type is written to AppCache before GameMainActivity starts.
						AppCache.getInstance().setGameType("0");
						parentActivity.startActivity(GameMainActivity.class);
					}else if ("NEWS".equals(item.key)){
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.NEWS_BROWSE)) {
							return;
						}
						// A failed id parse jumps past getAppWeblink as well, so no page opens in
						// that case.
						try {
							if (headerNew != null) {
								int id = Integer.parseInt(headerNew.id);
								AppCache.getInstance().setLastHeaderNewId(id);
								notifyItemChanged(helper.getPosition());
							}
							getAppWeblink("NEWS");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if ("MALL".equals(item.key)){
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.MALL_BROWSE)) {
							return;
						}
						try {
							if (shopNew != null) {
								int id = Integer.parseInt(shopNew.id);
								AppCache.getInstance().setLastShopNewId(id);
								notifyItemChanged(helper.getPosition());
							}
							getAppWeblink("MALL");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}else if ("TRANS".equals(item.key)){
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.TRANSFER_BROWSE)) {
							return;
						}
						if (trans!=null){
							AppCache.getInstance().setTransferLastProductId(trans.productId);
							notifyItemChanged(helper.getPosition());
						}
						startActivity(new Intent(getActivity(), TransferListActivity.class));
					}else if ("LIVE".equals(item.key)){
						if (!BaseUtil.isAllowed(getActivity(), AppConstant.LIVE_BROWSE)) {
							return;
						}
						if (live!=null){
							// live.id is cast to int before it is stored.
							AppCache.getInstance().setLastLiveId((int) live.id);
							notifyItemChanged(helper.getPosition());
						}
						startActivity(new Intent(getActivity(), DentistSchoolActivity.class));
					}else if ("CREDENTIALS".equals(item.key)) {
						if (credentials!=null){
							AppCache.getInstance().setCredentialsLastId(credentials.id);
							notifyItemChanged(helper.getPosition());
						}
						startActivity(new Intent(getActivity(),NoteTheCooperationActivity.class));
					}
				}
			});
		}
	}

	/**
	 * Builds a dialog with a close button and two entries. recruitment_LinearLayout opens
	 * ResumeListActivity and resume_LinearLayout opens RecruitListActivity. Each entry dismisses
	 * the dialog first.
	 */
	private void showChooseJobDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
		View view = getLayoutInflater().inflate(R.layout.job_choose, null);
		view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.recruitment_LinearLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				parentActivity.startActivity(ResumeListActivity.class);
			}
		});
		view.findViewById(R.id.resume_LinearLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				parentActivity.startActivity(RecruitListActivity.class);
			}
		});
		dialog.setView(view);
		Window window = dialog.getWindow();
		// A colour of 0 is fully transparent, so only the inflated layout is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
		// Width is set after show so it takes effect on the shown window. It is 90% of the display
		// width: 1080 px gives 972.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (parentActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
		window.setAttributes(lp);
	}


	/**
	 * Uses the link list cached in AppCache when it has items. Otherwise it fetches the list,
	 * caches the reply whatever the code, and then opens the link.
	 */
	private void getAppWeblink(final String from){
		List<KeyValue> list = AppCache.getInstance().getAppWebLinkList();
		if (FormatUtil.checkListEmpty(list)) {
			setWebLink(from, list);
		}else{
			BaseInterfaceManager.getAppWeblink(getActivity(), new Listener<Integer, List<KeyValue>>() {
				@Override
				public void onCallBack(Integer code, List<KeyValue> list) {
					AppCache.getInstance().setAppWebLinkList(list);
					setWebLink(from, list);
				}
			});
		}
	}

	/**
	 * Opens WebActivity for the first entry whose key matches the origin: NEWS_HOME_LINK for NEWS,
	 * MALL_HOME_LINK for MALL. With no match nothing opens. The two calls use different
	 * startAction overloads.
	 */
	private void setWebLink(String from, List<KeyValue> list) {
		for (KeyValue value : list) {
			String key = value.key;
			if ("NEWS".equals(from)){
				if("NEWS_HOME_LINK".equals(key)){
					WebActivity.startAction(getActivity(),value.value,"齿科头条",
							"发布",key,true,0);
					break;
				}
			}else if("MALL".equals(from)){
				if("MALL_HOME_LINK".equals(key)){
					WebActivity.startAction(getActivity(),value.value,"齿科商城",
							"我的商城",key,true);
					break;
				}
			}
		}
	}
}
