/*
 * Shows the member list of one CompareMount in a ListView and opens the detail or add-member
 * screen from it. One live instance is kept in a static field, set by getInstance and cleared on
 * detach, so notifyToMemberView can ask it to refresh through a delayed Handler message that runs
 * reset and then bindView. Callers hand over the mount with bindMembersData and then call
 * bindView; the isViewBinded flag makes bindView load data once until reset, bindMembersData or
 * redirectMemberItem clears it. Lifecycle, menu and click callbacks also report to VdsAgent.
 */
package com.velvovik.cloud.fragmentitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.AddMemberActivity;
import com.velvovik.cloud.activitys.MemberDetailActivity;
import com.velvovik.cloud.adapter.MemberListAdapter;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 成员Fragment
 * 
 */
@Instrumented
public class MemberFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private ListView mLV_Members;
	private TextView mTV_Empty;

	private CompareMount mMount;
	/**
	 * True once bindView has filled the list; while it is set, bindView returns at once.
	 */
	private boolean isViewBinded;
	/**
	 * mSelectedIndex is the list position scrolled to; mRedirectMemberId, when positive, is the
	 * member bindView looks for.
	 */
	private int mSelectedIndex,mRedirectMemberId;
	
	private final static int MSG_REFRESH_MEMBER_VIEW = 1;
	
	private static MemberFragment mInstance;
	
	/**
	 * @return 单例
	 */
	public static synchronized MemberFragment getInstance(){
		if( mInstance == null ){
			mInstance = new MemberFragment();
		}
		return mInstance;
	}
	
	/**
	 * 跳转某个成员对应的项
	 * @param memberId
	 */
	public void redirectMemberItem(int memberId){
		// Clearing the flag only when already bound lets the next bindView or refresh rebuild the
		// list and scroll to this member; the id stays set, so later rebinds scroll to it again.
		mRedirectMemberId = memberId;
		if( isViewBinded ){
			reset();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.member_fragment, container, false);
		initView(rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_member, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		boolean handled = super.onOptionsItemSelected(item);
		VdsAgent.handleClickResult(new Boolean(handled));
		return handled;
	}
	
	private void initView(View rootView){
		mLV_Members = (ListView) rootView.findViewById(R.id.list);
        mTV_Empty = (TextView)rootView.findViewById(R.id.empty);
        rootView.findViewById(R.id.member_add_member_ll).setOnClickListener(this);
        mLV_Members.setEmptyView(mTV_Empty);
        mLV_Members.setOnItemClickListener(this);
	}
	
	/**
	 * 绑定ListView数据
	 */
	public void bindView(){
		// Does nothing when already bound, when not attached, or before bindMembersData has
		// supplied a mount.
		if( isViewBinded || !isAdded() || mMount == null ){
			return;
		}
		ArrayList<GroupAndMemberData> list = MemberDataManager.getInstance().getMemberDataList(mMount.getOrgId(),true, 0);
        MemberListAdapter adapter = new MemberListAdapter(getActivity(), list ,0 ,mMount.getEntId());
        mLV_Members.setAdapter(adapter);
        
        if ( mRedirectMemberId > 0 ){
        	// The loop does not stop at a match, so with duplicate ids the last one wins; with no
        	// match mSelectedIndex keeps its earlier value.
        	for(int i = 0; i < list.size(); i++){
        		if(list.get(i).getMemberId() == mRedirectMemberId){
        			mSelectedIndex = i;
        		}
        	}
            mLV_Members.setSelection(mSelectedIndex);
        }
        
        isViewBinded = true;
		
	}
	
	private void reset(){
		isViewBinded = false;
	}
	
	private void refreshView(){
		reset();
		bindView();
	}
	
	/**
	 * 绑定成员数据
	 * @param mount
	 */
	public void bindMembersData(CompareMount mount){
		if( !isAdded() ){
        	return;
        }
		// Clearing the flag does not reload by itself; the list is filled on the next bindView
		// call, and until then the empty view shows the loading tip.
		isViewBinded = false;
		mMount = mount;
		
		mTV_Empty.setText( R.string.tip_is_loading );
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the static reference makes notifyToMemberView do nothing and getInstance build
		// a new fragment next time.
		mInstance = null;
	}

	private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage( Message msg ){
    		switch( msg.what )
    		{
    		case MSG_REFRESH_MEMBER_VIEW:
    			refreshView();
    			break;
    		}
    	};
    };
    
    /**
     * 通知成员界面
     */
    public static void notifyToMemberView(){
    	if( mInstance != null ){
    		// The message runs 300 ms later on the thread whose looper the handler took when the
    		// fragment was built, where refreshView rebuilds the adapter.
    		mInstance.mHandler.sendEmptyMessageDelayed(MSG_REFRESH_MEMBER_VIEW, 300);
    	}
    }

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		VdsAgent.onItemClick(this, parent, view, index, id);
		GroupAndMemberData memberData = (GroupAndMemberData) parent.getItemAtPosition(index);
		Intent intent = new Intent(getActivity() ,MemberDetailActivity.class );
		intent.putExtra("member_data" ,memberData);
		intent.putExtra("org_id" ,mMount.getOrgId());
		intent.putExtra("member_type" ,mMount.getType());
		startActivity( intent );
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if( v.getId() == R.id.member_add_member_ll ){
			boolean isAllow = false;
			// An enterprise mount (entId above zero) allows adding when its property data marks an
			// enterprise org; otherwise only super managers and managers may add, e.g. entId 0
			// with MANAGER's ordinal as type opens AddMemberActivity, while any other type shows a
			// toast.
			if( mMount.getEntId() > 0 ){
				if( mMount.getPropertyData().isEntOrg() ){
					isAllow = true;
				}
			}else {
				if( mMount.getType() == CompareMount.MemberType.SUPER_MANAGER.ordinal() || mMount.getType() == CompareMount.MemberType.MANAGER.ordinal() ){
					isAllow = true;
				}
			}
			if( isAllow ){
				Intent intent = new Intent( getActivity(),AddMemberActivity.class );
				intent.putExtra("org_id" ,mMount.getOrgId());
				intent.putExtra("ent_id" ,mMount.getEntId());
				startActivity( intent );
			}else{
				UtilDialog.showNormalToast(R.string.no_right_to_add_member);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
	
}
