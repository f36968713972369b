/*
 * Shows a paged feed of community cards under a header that displays the signed-in staff name, and
 * opens detail, publish and personal home pages from it. Cards come from a service/method/alias
 * request whose results reach onSuccessCallBack, onFailureCallBack or onError. Person info comes
 * from a separate HTTP task handled by listener and errorListener. The shared loadType field tells
 * the card callbacks whether to replace or append results and which pull indicator to stop. While
 * resumed, a timer re-notifies the adapter every 10 seconds, and cards deleted elsewhere are
 * dropped through delIds or onActivityResult.
 */
package com.jd.mrd.villagemgr.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.activity.PersonalHomepageActivity;
import com.jd.mrd.villagemgr.community.activity.ReleaseActivity;
import com.jd.mrd.villagemgr.community.activity.ReleaseDetailActivity;
import com.jd.mrd.villagemgr.community.adapter.CommunityAdapter;
import com.jd.mrd.villagemgr.community.model.CardDto;
import com.jd.mrd.villagemgr.community.model.CardParamDto;
import com.jd.mrd.villagemgr.entity.PersonInfoBean;
import com.jd.mrd.villagemgr.fragment.JdFragment;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.CircleImageView;
import com.jd.mrd.villagemgr.view.LoadingDialog;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityIndexFragment extends JdFragment implements View.OnClickListener{
	
	/**
	 * Shown as a toast by both card-list failure callbacks.
	 */
	private static final String MSG_ERROR = "系统开小差了，请稍候再试~";
	
	private static final String TAG = CommunityIndexFragment.class.getSimpleName();
	
	/**
	 * Request codes for startActivityForResult; onActivityResult chooses its branch by these
	 * request codes.
	 */
	public final static int RELEASE_CARD_SUCCESS =1;//发布卡片成功
	
	public final static int DELETE_CARD_SUCCESS  =2;//删除卡片成功
	
    private SharedPreferences sp = null;    
    private View mView = null;  
    
    private View headerView = null;
    
    private PersonInfoBean bean ;
    private TextView tvRelease ,tvUserName;
    
    private CircleImageView userIcon;
    
	private  static final String SHAREDPREFERENCES_NAME = "login_remeber";
	private CardParamDto objParam;//查询参数
	
	 private Gson gson= new Gson();
	    
	private PullToRefreshListView listView;//上拉加载
	
	/**
	 * Static, so it is shared by every instance; keys are card ids as decimal strings, such as 42
	 * stored as "42", and onResume consumes and clears them.
	 */
	public static Map<String,String> delIds  = new HashMap<String,String>();
		
	private CommunityAdapter communityAdapter;
	
 
	private LayoutInflater inflater = null;
	 
	 //首次加载
	private final int LOAD_TYPE_FIRST =0;
	//刷新
	private final int LOAD_TYPE_REFRESH =1;
	//加载更多
	private final int LOAD_TYPE_NEXT =2;
	
	//加载方式（首次加载：LOAD_TYPE_FIRST，刷新：LOAD_TYPE_REFRESH，加载更多：LOAD_TYPE_NEXT）
	private int loadType =LOAD_TYPE_FIRST ;   
    
	/**
	 * Backs the adapter through setDtoList; list positions are offset by the list's header views
	 * when items are clicked.
	 */
	private  List<CardDto>  itemList = new ArrayList<CardDto>();
	
	 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused; it is detached from its old parent first,
        // because adding a view that still has a parent throws IllegalStateException.
        if (mView != null) {
            final ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.community_index_activity_layout, null);
        }
       this.inflater = inflater;
    	   // The header is re-inflated on every call, but initView adds it only while the list has
    	   // fewer than two header views.
    	   headerView = inflater.inflate(R.layout.community_index_header_layout, null);
    	   tvUserName= (TextView) headerView.findViewById(R.id.community_index_username_tv);
    			
       initParam();

        sp = getmActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
       
        return mView;
    }
	 

	/**
	 * Builds the query only once, so lastId and isBest carry over between loads and only
	 * getItemList changes them.
	 */
	private void initParam() {
		if(objParam==null){
			objParam = new CardParamDto();
			objParam.setUserPin(JDSendApp.getInstance().getUserPin());
			objParam.setCityName(JDSendApp.getInstance().getCoperatinoMsg().getCityName());
		}
	}
	 

	private Handler handler = new Handler(); 
	/**
	 * Reschedules itself every 10 seconds; onResume starts it after 1 second and onPause cancels
	 * it, so it runs only while the fragment is resumed.
	 */
	private Runnable runnable = new Runnable(){  
		    @Override  
		    public void run() {  
		        // handler自带方法实现定时器  
		        updateList();
		        handler.postDelayed(this, 10*1000);
		    }  
	};  
	
	
	 protected void updateList()
	 {
		 Log.i(TAG, "updateList---------------");
		 // Depends on communityAdapter, which initView creates.
		 communityAdapter.notifyDataSetChanged();
	    }
	  
	    @Override
		protected HttpSetting onCreatHttpSetting() {
			HttpSetting setting = new HttpSetting();
			
			String mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
			
			setting.setFunctionId("cep/getPersonInfo");
			  setting.putMapParams("jdAccount", mJDcode);
			  return setting;
		}
	    @Override
		protected void onBindView(Object object) {
		}
		@Override
		public Object parser(JSONObject jsonObject) {
			return null;
		}
		@Override
		public Object updateSQL(Object obj) {
			return null;
		}
		@Override
		public void initView() {
			tvRelease = (TextView) mView.findViewById(R.id.tv_release);
			
			tvRelease.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getmActivity(), ReleaseActivity.class);
					startActivityForResult(intent, RELEASE_CARD_SUCCESS);
				}
			});
			
		    listView = (PullToRefreshListView) mView.findViewById(R.id.high_commission_list);
			
			userIcon = (CircleImageView) headerView.findViewById(R.id.community_index_user_image_iv);
			userIcon.setBorderColor(Color.LTGRAY);
			
			communityAdapter = new  CommunityAdapter(getmActivity());//列表
			if(listView.getHeaderViewsCount()<2){
			   listView.addHeaderView(headerView);
			}
			listView.setAdapter(communityAdapter);
			

			listView.setFootLoadListener(nextLoadListener);
			listView.setonRefreshListener(headRefreshListener);
			
			listView.setOnItemClickListener(itemClickListener);
			
			
			
		}
		@Override
		public void initData() {
			
			// Starts the card query and the person-info request together; the loading dialog is
			// closed only by the person-info callbacks, not by the card callbacks.
			getItemList(LOAD_TYPE_FIRST);
		 
			
			RequestManager.addHttpRequestTask(onCreatHttpSetting(),
					listener, errorListener, getmActivity());
			
			 onShowLoading();
		 
		}
		
	
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject jsonObject) {
				// The 100 ms delay defers parsing, binding and dialog dismissal to a later pass of
				// mHandler.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						parser_getPersonInfo(jsonObject);
						onBindView();
						onCloseLoading();
					}
				}, 100);
			}
		};

		/**
		 * Reads "code" without checking it, so only a missing "code" or "data" key fails; that
		 * case returns false and leaves bean unchanged.
		 */
		private boolean parser_getPersonInfo(JSONObject jsonObject) {
			boolean success = false;
			try {
				jsonObject.getInt("code");
				JSONObject object = jsonObject.getJSONObject("data");
				Gson gson = new Gson();
				 bean = gson.fromJson(object.toString(), PersonInfoBean .class);
				 JDSendApp.getInstance().getUserInfo().setStaffString(bean.getStaffName());
				 success =true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return success;
		}
		 
		private void onBindView() {
			// The click handlers are attached only after a non-empty staff name is bound, so
			// gotoHomePageListener can rely on bean being set.
			if(bean!=null&&!TextUtils.isEmpty(bean.getStaffName())){
				tvUserName.setText(bean.getStaffName());
				tvUserName.setOnClickListener(gotoHomePageListener);
			    headerView.findViewById(R.id.community_index_user_image_iv).setOnClickListener(gotoHomePageListener);
			} 
		}
	    
	    Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				onShowErrorView(error);
			}
		};
		
		@Override
		protected void onShowErrorView(VolleyError error) {
			// Closes the dialog after the same 100 ms delay the success path uses, so a failed
			// person-info request does not leave it showing.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					onCloseLoading();
				}
			}, 100);
			if (error != null) {
				Log.e("volley", error.getMessage() + "");
			}
		}

		@Override
		protected void onShowLoading() {
			 LoadingDialog.show(getmActivity());
		}
		@Override
		protected void onCloseLoading() {
			LoadingDialog.dismiss(getmActivity());
		}
		@Override
		public void setListener() {
		}
		
		
		private void getItemList(int loadType) {
			// The type is kept in a field because the callbacks do not receive it; a newer request
			// overwrites it before an older one answers.
			this.loadType = loadType;  //加载方式（首次加载：LOAD_TYPE_FIRST，刷新：LOAD_TYPE_REFRESH，加载更多：LOAD_TYPE_NEXT）
			if(LOAD_TYPE_NEXT==loadType){
				// Load-more pages from the last shown card. For example, a last card with id 57
				// and isBest 0 sends lastId 57 and isBest 0; with an empty list, the previous
				// cursor is reused.
				if(itemList!=null&&itemList.size()>0){
					CardDto lastCard = itemList.get(itemList.size()-1);
					objParam.setLastId(lastCard.getCardId());
					objParam.setIsBest(lastCard.getIsBest());
				}
			}else{
				// First load and refresh restart from lastId 0 with isBest 1.
				objParam.setLastId(0);
				objParam.setIsBest(1);
			}
			VillageRequest request = new VillageRequest();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("service", "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService");  
	    	bodyMap.put("method", "getCardByPosition");     //接口方法名字
	    	// The alias depends on ClientConfig.isRealServer; the param entry is the JSON form of
	    	// objParam.
	    	bodyMap.put("alias",JsfConstant.getCommunityCardAlias(ClientConfig.isRealServer));     //接口服务的别名
			String paramStr = gson.toJson(objParam);
			JDLog.d(TAG, paramStr);
			bodyMap.put("param", paramStr);    
			request.setBodyMap(bodyMap);
			// Results come back to this fragment's onSuccessCallBack, onFailureCallBack or
			// onError, tagged "getCardByPosition".
			request.setCallBack(this);
			request.setTag("getCardByPosition");
			BaseManagment.perHttpRequest(request, getmActivity());
		}
		
		 private PullToRefreshListView.OnContinusLoadListener nextLoadListener = new PullToRefreshListView.OnContinusLoadListener() {
		        @Override
		        public void nextLoad(final int startId) {
		        	// startId is ignored; the cursor is taken from itemList inside getItemList.
		        	getItemList(LOAD_TYPE_NEXT);
		         }
		    };
		    
		  private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView.OnHeadRefreshListener() {
			@Override
			public void onRefresh() {//头部刷新
				getItemList(LOAD_TYPE_REFRESH);
			}
		};
		
  

		@Override
		public void onFailureCallBack(String failureMsg, String tag) {
			// Stops only the indicator matching the current load type; a first load has no
			// indicator to stop.
			if(loadType==LOAD_TYPE_NEXT){
				listView.onFootContinusComplete();
			}else if(loadType==LOAD_TYPE_REFRESH){
				listView.onHeadRefreshComplete();
			}
			CommonUtil.showToast(getmActivity(), MSG_ERROR);
		}
		@Override
		public void onError(NetworkError ne, String errStr, String tag) {
			if(loadType==LOAD_TYPE_NEXT){
				listView.onFootContinusComplete();
			}else if(loadType==LOAD_TYPE_REFRESH){
				listView.onHeadRefreshComplete();
			}
			 CommonUtil.showToast(getmActivity(), MSG_ERROR);
		}
	 
		@Override
	    public <T> void onSuccessCallBack(T t, String tag){
	    	try{	
	    		JDLog.d(TAG, "onSuccessCallBack:------>"+tag);
	    		JDLog.d(TAG, "onSuccessCallBack:t------>"+t.toString());
	    		// The response data is itself a JSON string whose "data" array holds the cards; a
	    		// non-zero code changes nothing except the indicator stop below.
	    		WGResponse response = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
	    		if(response.getCode()==0){
	    			String result = response.getData();
	    			JSONObject  json = new JSONObject(result);
	    			
	    			String dataJsonStr = json.getJSONArray("data").toString();
	    			 
	    			List<CardDto> list = MyJSONUtil.parseArray(dataJsonStr, CardDto.class);
	    			// A non-empty page replaces the list on first load or refresh and is appended
	    			// on load-more, so 10 cards plus a next page of 10 gives 20. An empty page
	    			// leaves the existing cards and disables footer loading.
	    			if(list!=null && list.size()>0){
	    				if(loadType!=LOAD_TYPE_NEXT){
	    					itemList.clear();
	    				}
	    		    	itemList.addAll(list);	    				
    			    	communityAdapter.setDtoList(itemList);
    			    	listView.setFootContinuable(true);
    				}else{//加载不到数据
    					listView.setFootContinuable(false);
    				}
	    			
	    			communityAdapter.notifyDataSetChanged();
	    			
	    			if(loadType!=LOAD_TYPE_NEXT){
		    			listView.setSelection(0);
		    		} 
	    			
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		
	    	}
	    	if(loadType==LOAD_TYPE_NEXT){
				listView.onFootContinusComplete();
			}else if(loadType==LOAD_TYPE_REFRESH){
				listView.onHeadRefreshComplete();
			}
	    }

	@Override
	public void onResume() {
		super.onResume();
		 // Removing first keeps at most one pending timer run, even when the fragment resumes
		 // repeatedly.
		 handler.removeCallbacks(runnable);
		 handler.postDelayed(runnable, 1000);
		 
		 //删除已删除卡片
		 if(delIds!=null&&delIds.size()>0){
			 // Walks backwards so that removing a card does not shift the indexes still to be
			 // visited.
			 for(int i=itemList.size()-1;i>=0;i--){
				 CardDto  cardDto = itemList.get(i);
				 int cardId  = cardDto.getCardId();
				 if(delIds.containsKey(cardId+""))
					 itemList.remove(cardDto);
			 }
			 delIds.clear();
			 communityAdapter.notifyDataSetChanged();
		 }
	}


	@Override
	public void onPause() {
		 handler.removeCallbacks(runnable);
		 super.onPause();
	}
	
	 
	 private void openCardDetail(Context mContext,CardDto obj) {
			Intent intent = new Intent(mContext, ReleaseDetailActivity.class);
		 	intent.putExtra("detail_bean", obj);
		 	// Uses the DELETE_CARD_SUCCESS request code so that onActivityResult can drop the
		 	// deleted card.
		 	startActivityForResult(intent, DELETE_CARD_SUCCESS);
	}
	 
	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.ll_order: {
	               
	                break;
	            }
	            default:
	                break;
	        }
	    }
	    
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				  try {
				   // Click positions count header views. With two headers, position 3 maps to
				   // index 1, and a click on a header gives a negative index, which the catch
				   // absorbs.
				   CardDto info = itemList.get(position-listView.getHeaderViewsCount());
				   openCardDetail(getmActivity(), info); 
				  } catch (Exception e) {
				   e.printStackTrace();
				  } 
				
			}
			 
		
		};
		
		    private View.OnClickListener gotoHomePageListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  try {
						   CardDto info = (CardDto)v.getTag();
						   
						   //跳转到个人详情页面
						   Intent intent = new Intent(getmActivity(), PersonalHomepageActivity.class);
						   // Passes the bound staff name and the query's user pin to the personal
						   // home page.
						   intent.putExtra("staffName", bean.getStaffName());
						   intent.putExtra("userPin", objParam.getUserPin());
						   startActivity(intent);
						  } catch (Exception e) {
						   e.printStackTrace();
						  } 
					
				}
			};

		 
	    
	    @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case RELEASE_CARD_SUCCESS://发布卡片成功
				// After publishing, the list reloads from the top.
				getItemList(LOAD_TYPE_REFRESH);
				break;
			case DELETE_CARD_SUCCESS://删除卡片
		    	if(data!=null){
		    		// Defaults to -1 when no id was returned, so that case matches no card unless
		    		// a card really has id -1.
		    		int delCardId =  data.getIntExtra("result_cardId", -1);
		    		CardDto cardDto = null;
		    		
		    		Iterator<CardDto> iter = itemList.iterator();  
		    		while (iter.hasNext()) {  
		    			cardDto = iter.next();  
		    			int cardId  = cardDto.getCardId();
		    			if(cardId== delCardId){
		    				itemList.remove(cardDto);  
		    				communityAdapter.notifyDataSetChanged();	
		    				// Breaking right after list.remove matters: advancing the same
		    				// iterator after a direct removal would throw
		    				// ConcurrentModificationException.
		    				break;
		    			}  
		    		}  
		    	} 
				break;
			}
		}

		
}
