/*
 * Fragment that shows the base list layout and, as soon as its view is set up, requests the first
 * page of purchased lives.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

public class TicketPurchaseRecordFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBuyedLiveList();
    }


    private void getBuyedLiveList(){
        // Asks for page 1 with up to 100 entries in a single request.
        BaseInterfaceManager.getBuyedLiveList(getActivity(),1, 100,null);
    }
}
