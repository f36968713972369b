/*
 * Runs a search screen made of a text box, a stored search history and hot words from the server,
 * and sends any chosen term to one of two result screens. History is kept in shared preferences as
 * one comma-joined string under PRE_KEY_NAME, newest first. addHistory calls removeHistory to drop
 * duplicates and trim to the cap before it prepends the new term. onCreate reads the preset term
 * and open type from the intent, builds the views, lists the history, then requests hot words,
 * whose callback fills both the hot-word row and the tag list. Every pick path (tag, hot word,
 * history row, editor action) ends in forwardResultPage, which closes this screen.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.device.DPIUtil;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.page.RankingListActivity;
import com.jd.mrd.villagemgr.entity.SearchKey;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.search.SearchResultActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.view.TagListView;
import com.tencent.stat.StatService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity{
	
	// 打开方式key
	public static final String OPEN_TYPE="open_type";
	// 本地显示(默认)
	public static final int OPEN_TYPE_LOCAL=0;
	// 流量显示
	public static final int OPEN_TYPE_BROWSER=1;

	/**
	 * Shared by addHistory, removeHistory and cleanHistory; the one editor is reused, and each
	 * change is written with commit(), which returns only once the write is done.
	 */
	private SharedPreferences sharedPreferences=null;
	private SharedPreferences.Editor edit=null;
	// 历史 key name
	private String PRE_KEY_NAME="search_history";
	// 最大搜索历史缓存
	private int MAX_HISTORY_NUM=15;
	private Gson gson=null;
	// 历史显示列表
	private ListView historyListView=null;
	// 取消按钮
	private TextView cancelBut=null;
	// 搜索框
	private EditText searchEditText=null;
	// 热词Layout
	private RelativeLayout searchHotkeyLayout=null;
	// 清空历史记录按钮
	private Button cleanBut=null;
	// 热词项列表
	private LinearLayout searchHotKeyItemListLayout=null;
	private View searchHotKeyAllLayout=null;
	// 热词和历史记录Layout
	private View searchHotKeyAndHistoryLayout=null;
	private TagListView tagListView=null;
	// 输入框清空按钮Layout
	private View searchEtCleanButLayout=null;
	// 输入框清空按钮
	private View searchEtCleanBut=null;
	// 默认搜索词
	private String defaultKeyStr="";
	/**
	 * Any value other than OPEN_TYPE_BROWSER, including a missing extra, routes results to
	 * RankingListActivity.
	 */
	private int openType=OPEN_TYPE_LOCAL;
	
	/**
	 * The only message code mHandler acts on; the clear-history dialog is handed mHandler.
	 */
	private static final int CLEAR_HISTORY_MSG=10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_layout);
		sharedPreferences = SharePreUtil.getJdSharedPreferences();
		edit = sharedPreferences.edit();
		gson=new Gson();
		Intent intent=getIntent();
		// This is null when the extra is absent; initView checks it with TextUtils.isEmpty, which
		// treats null and "" alike.
		defaultKeyStr=intent.getStringExtra("searchKey");
		openType=intent.getIntExtra(OPEN_TYPE, OPEN_TYPE_LOCAL);
		StatService.trackBeginPage(this,"teshihui3");
		// initView has to run before showHistory and showHotKey, because both write into the views
		// it looks up.
		initView();
		showHistory();
		showHotKey();
		// The keyboard is requested 500 ms after creation rather than at once; the runnable runs
		// through mHandler, which belongs to the thread that created the activity.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {				
				InputMethodManager  im = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(searchEditText, 0);				
			}
		}, 500);
	}
	
	/**
	 * 热词展示
	 * */
	private void showHotKey(){
		// The body names the remote service, method and alias; param is a JSON array holding one
		// object with the source and the current user's pin.
		JsfRequest request=new JsfRequest<String>();
		HashMap<String,String> bodyMap=new HashMap<String,String>();
		bodyMap.put("service", "com.jd.fce.vos.service.contract.VosAppService");
		bodyMap.put("method", "getHotSpotSearch");
		bodyMap.put("alias", JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));
		String param="[{\"source\":\""+JsfConstant.getJsfSource(ClientConfig.isRealServer)+"\",\"pin\":\""+JDSendApp.getInstance().getPin()+"\"}]";
		bodyMap.put("param", param);
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack(){
			
			@Override
			public <T> void onSuccessCallBack(T msg, String tag) {
				try {
					// The response's "data" field is itself a JSON string, so it is parsed a
					// second time; only code 1 fills the views, and any other code or parse error
					// leaves the hot-word area empty, with the exception only printed.
					String oo=new JSONObject(msg.toString()).getString("data");
					JSONObject objec=new JSONObject(oo);
					if(objec.getInt("code")==1){
						JSONArray array=objec.getJSONArray("searchKeies");
						Type type = new TypeToken<ArrayList<SearchKey>>() {}.getType();
						ArrayList<SearchKey> list =  gson.fromJson(array.toString(), type);
						if(list!=null&&list.size()>0){
							for(final SearchKey key:list){
								// Each key gets its own inflated view (wrap width, full height)
								// appended to the row; the final key is captured so the click
								// opens results for that name.
								View searchHotKeyTvLayout=getLayoutInflater().inflate(
													R.layout.search_hot_key_textview_layout, null);
								TextView searchHotKeyTv=(TextView) searchHotKeyTvLayout.findViewById(R.id.search_hot_key_tv);
								searchHotKeyTvLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
								searchHotKeyTv.setText(key.getName());
								searchHotKeyItemListLayout.addView(searchHotKeyTvLayout);
								searchHotKeyTvLayout.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {;
										forwardResultPage(key.getName());
									}
								});
							}
							// The same list also feeds the tag view, so both show the same hot
							// words.
							tagListView.setTags(list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStartCallBack(String tag) {
				
			}
			
			@Override
			public void onError(NetworkError error, String failureMsg, String tag) {
				
			}
			
			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
				// Only failure is logged; the start, error and cancel callbacks do nothing.
				JDLog.e("ranklist", failureMsg);
			}
			
			@Override
			public void onCancelCallBack(String tag) {
				
			}
		});
		// Its own tag: BaseManagment drops a request whose tag and URL equal one in flight.
		request.setTag("getHotSpotSearch");
		BaseManagment.perHttpRequest(request, SearchActivity.this);
	}
	
	private void initView(){
		searchEtCleanButLayout=findViewById(R.id.search_et_clean_but_layout);
		searchEtCleanBut=findViewById(R.id.search_et_clean_but);
		historyListView=(ListView) findViewById(R.id.search_history_list_view);
		cancelBut=(TextView) findViewById(R.id.search_but);
		searchEditText=(EditText) findViewById(R.id.search_et);
		searchHotkeyLayout=(RelativeLayout) findViewById(R.id.search_hot_key_layout);
		cleanBut=(Button) findViewById(R.id.search_clean_history_but);
		searchHotKeyItemListLayout=(LinearLayout) findViewById(R.id.search_hot_key_item_list_layout);
		searchHotKeyAllLayout=findViewById(R.id.search_hot_key_all_layout);
		searchHotKeyAndHistoryLayout=findViewById(R.id.search_hot_key_and_history_layout);
		tagListView=(TagListView)findViewById(R.id.search_taglistview);
		// tag 点击事件
		tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			
			@Override
			public void onTagClick(RelativeLayout tagView, String tag) {
				forwardResultPage(tag);
				
			}
		});
		// 清空搜索输入框事件添加
		searchEtCleanButLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires the TextWatcher below, which then hides this clear
				// button.
				searchEditText.setText("");				
			}
		});
		cancelBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before finishing so it does not stay up over the previous
				// screen.
				CommonUtil.hideSoftInput(v, SearchActivity.this);
				SearchActivity.this.finish();
			}
		});
		// 历史记录清除
		cleanBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicDialog  dialog = new PublicDialog(SearchActivity.this,R.style.dialog_style,mHandler) ;
				dialog.setCancelable(false);
				dialog.show();
				dialog.setContent("确定清空搜索历史吗");
				dialog.setTwoBntText("确定", "取消");
				// 宽度调整
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// The width is 500/720 of the screen width; for example, a 1080 px screen gives
				// 1080*500/720 = 750 px. It is set after show(), once the dialog window exists.
				params.width=DPIUtil.getScreen_width(SearchActivity.this)*500/720;
				params.gravity = Gravity.CENTER;
				win.setAttributes(params);
			}
		});
		// 输入框有内容时显示清空按钮
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear button while the box has any text and hides it when the box is
				// empty.
				if(searchEditText.getText().toString().length()>0){
					searchEtCleanButLayout.setVisibility(View.VISIBLE);
				}else{
					searchEtCleanButLayout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// 默认搜索词
		if(!TextUtils.isEmpty(defaultKeyStr)){
			searchEditText.setText(defaultKeyStr);
			// Places the cursor after the preset term, so typing extends it.
			searchEditText.setSelection(searchEditText.getText().toString().length());
			searchEtCleanButLayout.setVisibility(View.VISIBLE);
		}else{
			searchEtCleanButLayout.setVisibility(View.GONE);
		}
		// 此处设置输入框回车、send键事件
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's send action or on an Enter key event; event can be null
				// for plain IME actions, hence the check. Empty input skips history, and
				// forwardResultPage shows a toast for it. Returning false leaves default handling
				// in place.
				if(actionId==EditorInfo.IME_ACTION_SEND || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					String searchStr=searchEditText.getText().toString();
					if(!TextUtils.isEmpty(searchStr)){
						addHistory(searchStr);
						forwardResultPage(searchStr);
					}else{
						forwardResultPage(searchStr);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * 添加历史搜索词
	 * */
	private void addHistory(String historyKey){
		// 去重
		if(!TextUtils.isEmpty(historyKey)){
			// Removing first moves a repeated term to the front instead of storing it twice; for
			// example, "a,b" plus "b" gives "a" after removal, then "b,a".
			removeHistory(historyKey);
			String historys= sharedPreferences.getString(PRE_KEY_NAME, "");
			if(!TextUtils.isEmpty(historys)){
				historys=historyKey+","+historys;
			}else{
				historys=historyKey;
			}
			edit.putString(PRE_KEY_NAME, historys);
			edit.commit();
		}
	}
	
	/**
	 * 删除历史查询key
	 * @param historyKey
	 * */
	private void removeHistory(String historyKey){
		if(!TextUtils.isEmpty(historyKey)){
			String historys= sharedPreferences.getString(PRE_KEY_NAME, "");
			if(!TextUtils.isEmpty(historys)){
				String[] his=historys.split(",");
				// Counts the entries left once every copy of the key has been blanked.
				int lengthSize=his.length;
				if(his!=null){
					for (int i = 0; i < his.length; i++) {
						if(historyKey.equals(his[i])){
							his[i]="";
							lengthSize--;
						}
					}
					// 达到上限时移除最后一条
					if(lengthSize>=MAX_HISTORY_NUM){
						his[his.length-1]="";
					}
				}
				StringBuffer sb=new StringBuffer();
				for (int i = 0; i < his.length; i++) {
					if(!TextUtils.isEmpty(his[i])){
						// Rejoins the non-blank entries; only the final array slot is written
						// without a comma, so a blank final slot leaves a trailing comma that is
						// cut below.
						if(i>=his.length-1){
							sb.append(his[i]);
						}else{
							sb.append(his[i]+",");
						}
					}
				}
				// If nothing is left, the history area is hidden.
				if(TextUtils.isEmpty(sb.toString())) {
					searchHotKeyAndHistoryLayout.setVisibility(View.GONE);
				}
				//转化字符串处理
				String hisSb=sb.toString();
				hisSb=StringUtil.StrTrim(hisSb);
				// Cuts the trailing comma left when the final slot was blanked; for example,
				// "a,b," becomes "a,b".
				if(!"".equals(hisSb) && hisSb.endsWith(",")) {
					hisSb = hisSb.substring(0, hisSb.length()-1);
				}
				edit.putString(PRE_KEY_NAME, hisSb);
				edit.commit();
			}
		}
	}
	
	/**
	 * 清空历史记录
	 * */
	private void cleanHistory(){
		// An empty string reads back as no history, so queryHistory returns null.
		edit.putString(PRE_KEY_NAME,"");
		edit.commit();
	}
	
	/**
	 * 查询历史缓存
	 * */
	private String[] queryHistory(){
		String historys= sharedPreferences.getString(PRE_KEY_NAME, "");
		if(!TextUtils.isEmpty(historys)){
			// Returns null rather than an empty array when nothing is stored; showHistory checks
			// for both.
			return historys.split(",");
		}
		return null;
	}
	
	/**
	 * 搜索历史展示
	 * */
	private void showHistory(){
		String[] historys=queryHistory();
		if(historys!=null&&historys.length>0){
			// The click listener reads the term from the adapter's current list, so rows deleted
			// earlier do not shift the wrong term into a position.
			HistoryAdapter adapter=new HistoryAdapter(historys);
			historyListView.setAdapter(adapter);
			historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long arg) {
					String key=(String) adapter.getItemAtPosition(position);
					forwardResultPage(key);
				}
			});
			// The history area is shown only when at least one stored term exists.
			searchHotKeyAndHistoryLayout.setVisibility(View.VISIBLE);
		}else{
			searchHotKeyAndHistoryLayout.setVisibility(View.GONE);
		}
	}
	
	private void forwardResultPage(String key){
		// Empty input stays on this screen with a toast and does not close it.
		if(TextUtils.isEmpty(key)){
			CommonUtil.showToast(SearchActivity.this, "请输入内容");
		}else{
			if(openType==OPEN_TYPE_BROWSER){
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("keyword",key);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, RankingListActivity.class);
				// RankingListActivity receives a marker naming this screen as the source, with the
				// term under "searchKey".
				intent.putExtra("rankFromPage", "RANK_FROM_SEARCH");
				intent.putExtra("searchKey", key);
				startActivity(intent);
			}
			// Finishes after starting the target, so Back skips the search screen.
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		// Page tracking for "teshihui3" begins in onCreate and ends here in onResume.
		StatService.trackEndPage(this,"teshihui3");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Copies the stored terms into a mutable list so single rows can be deleted in place.
	 */
	class HistoryAdapter extends BaseAdapter{
		private ArrayList<String> historysList=new ArrayList<String>();
		public HistoryAdapter(String[] historys) {
			if(historys!=null){
				for(String his:historys){
					historysList.add(his);
				}
			}
		}

		@Override
		public int getCount() {
			return historysList.size();
		}

		@Override
		public Object getItem(int position) {
			return historysList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.search_adapter_list_item, null);
			}
			TextView name=(TextView) convertView.findViewById(R.id.search_item_history_name);
			View searchItemHistoryDeleteLayout=convertView.findViewById(R.id.search_item_history_delete_layout);
			name.setText(historysList.get(position));
			// The listener is set again on each bind, so a recycled row always deletes the term at
			// its current position. The term is removed from preferences first, then from the
			// list, and the list is then redrawn.
			searchItemHistoryDeleteLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeHistory(historysList.get(position));
					historysList.remove(position);
					SearchActivity.HistoryAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Turns a null list into an empty one, so getCount and getItem never see null.
	 */
	class HotKeyAdapter extends BaseAdapter{
		private ArrayList<SearchKey> hotKeyList=null;
		
		public HotKeyAdapter(ArrayList<SearchKey> hotKeyList) {
			this.hotKeyList=hotKeyList;
			if(hotKeyList==null){
				this.hotKeyList=new ArrayList<SearchKey>();
			}
		}

		@Override
		public int getCount() {
			return hotKeyList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotKeyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.search_adapter_hot_key_list_item, null);
			}
			TextView nameTv=(TextView)convertView.findViewById(R.id.search_hot_key_tv);
			nameTv.setText(hotKeyList.get(position).getName());
			// Tapping a row opens results for that hot word.
			nameTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					forwardResultPage(hotKeyList.get(position).getName());
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Created as a field, so it belongs to the thread that builds the activity. CLEAR_HISTORY_MSG
	 * wipes the stored history and hides the whole history area; every other code is ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAR_HISTORY_MSG:
				// 清除历史记录
				cleanHistory();
				searchHotKeyAndHistoryLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
