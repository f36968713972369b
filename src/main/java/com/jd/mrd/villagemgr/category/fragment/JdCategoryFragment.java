/*
 * Builds a two-pane category browser: the left list shows first-level categories fetched by a
 * remote JSF call, and the right list shows the selected category's second-level groups as title
 * rows, each followed by rows of up to three image items. Selecting a left row highlights it and
 * loads its second-level data, from the in-memory cache or by request. A tapped right-pane item
 * opens a ranking list for that category. A separate switch request decides whether the search bar
 * or the plain title bar is shown. The shared state is leftText, currentItem, lastClickView,
 * rightData and cacheCats; initView must run before initData and setListener, because those use
 * the views and adapters it creates.
 */
package com.jd.mrd.villagemgr.category.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.android.volley.toolbox.ImageLoader;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.page.RankingListActivity;
import com.jd.mrd.villagemgr.category.model.Category;
import com.jd.mrd.villagemgr.category.model.ResultCategory;
import com.jd.mrd.villagemgr.category.model.RightColumnBase;
import com.jd.mrd.villagemgr.category.model.RightListColumn;
import com.jd.mrd.villagemgr.category.model.RightTitleColumn;
import com.jd.mrd.villagemgr.category.model.SecondCategory;
import com.jd.mrd.villagemgr.category.model.ThirdCategory;
import com.jd.mrd.villagemgr.entity.SwitchResponse;
import com.jd.mrd.villagemgr.fragment.JdFragment;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.page.SearchActivity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"unused", "deprecation"})
public class JdCategoryFragment extends JdFragment {
    // Inflated once and kept for the fragment's life, so a later onCreateView call returns the
    // same tree with its list state and adapters intact.
    private View mView = null;
    private static final String TAG = "JdCategoryFragment";
    private EditText edtSearch = null;
    private ListView leftList;
    private ListView rightList;
    private LayoutInflater inflater = null;
    // First-level categories backing the left list; currentItem indexes into it.
    private List<Category> leftText = new ArrayList<Category>();
    // Flattened rows for the right list, mixing title columns and three-slot item columns; rebuilt
    // by getRightListData on each selection.
    private List<RightColumnBase> rightData = new ArrayList<RightColumnBase>();
    // Second-level results keyed by first-level category id, filled only from successful
    // responses; a cache hit skips the network entirely.
    private Map<String, List<SecondCategory>> cacheCats = new HashMap<String, List<SecondCategory>>();
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    private CacheImageLoader mCacheImagLoader;
    // The left row currently drawn as selected, so a click can reset its background and text color
    // before highlighting the new row.
    private View lastClickView;
    private Gson gson = new Gson();
    private RelativeLayout rlSearch;
    private boolean isloading = false;
    private boolean isLoadFirst = false;
    // Index of the selected left row; getView highlights this position and the second-category
    // callback uses it to drop stale responses.
    private int currentItem = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  	  
  	  // A View can have only one parent, so a reused mView is detached from its old container
  	  // before being returned again; otherwise adding it would throw.
  	  if (null != mView) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        }else{
      	  mView = inflater.inflate(R.layout.jdcategory_activity_layout, null);
        }     
      // Starts page tracking under this page name; the matching trackEndPage call is in onResume.
      StatService.trackBeginPage(getmActivity(), "teshihui1");
      this.inflater = inflater;
      return mView;
    }

  private HttpSetting createJdStreetSetting(String catid) {
        HttpSetting setting = new HttpSetting();       
        setting.setFunctionId(catid);
        return setting;
    }
  
  @Override
  public void onResume() {
      StatService.trackEndPage(getmActivity(), "teshihui1");
      super.onResume();
  }
  
  @Override
  protected HttpSetting onCreatHttpSetting() {	
  	return null;
  }
  @Override
  protected void onBindView(Object object) {
  }
  @Override
  public Object parser(JSONObject data) {
  	return null;
  }
  @Override
  public Object updateSQL(Object object) {
  	return null;
  }
  
  @Override
  public void initView() {
      // Hides the back and right buttons and sets the title text; the adapters created here read
      // leftText and rightData, which start empty, so both lists begin with no rows.
      TextView titleTv = (TextView) mView.findViewById(R.id.tvTitleName);
      mView.findViewById(R.id.imgBack).setVisibility(View.GONE);
      mView.findViewById(R.id.tvRight).setVisibility(View.GONE);
      titleTv.setText("浏览特实惠商品");
      rlSearch = (RelativeLayout) mView.findViewById(R.id.rl_search);
      edtSearch = (EditText) mView.findViewById(R.id.edt_search);
      leftList = (ListView) mView.findViewById(R.id.left_list);
      rightList = (ListView) mView.findViewById(R.id.right_List);
      leftList.setDivider(null);
      rightList.setDivider(null);
      leftAdapter = new LeftListAdapter();
      leftList.setAdapter(leftAdapter);
      rightAdapter = new RightListAdapter();
      rightList.setAdapter(rightAdapter);
     
      // The shared image loader used by fillItemDataAndListener; it must exist before any
      // right-pane row is bound.
      mCacheImagLoader = CacheImageLoader.getInstance(getmActivity().getApplication());
  }

  @Override
  public void initData() {
      getSearchSwitch();
      if (leftText.size() == 0) {
          getFirstCategory();
      }
  }
  private void getSearchSwitch() {
      
      JsfRequest mJsfRequest = new JsfRequest();
      HashMap<String, String> bodyMap = new HashMap<String, String>();

      bodyMap.put("service", "com.jd.fce.vos.service.contract.VosAppService");
      bodyMap.put("method", "getSwitch");
      bodyMap.put("alias", JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));

      // The param is a one-element JSON array assembled by string concatenation, holding the
      // source for the current server mode and the user's pin; the pin is inserted as is, without
      // escaping.
      String param = "[{" + "\"source\":\"" + JsfConstant.getJsfSource(ClientConfig.isRealServer) + "\","
              + "\"pin\":\"" + JDSendApp.getInstance().getPin() + "\"" + "}]";
      bodyMap.put("param", param);

      mJsfRequest.setBodyMap(bodyMap);
      mJsfRequest.setCallBack(new IHttpCallBack() {

          @Override
          public <T> void onSuccessCallBack(T result, String TAG) {
              getSearchSwitchCallBack(result);
          }

          @Override
          public void onStartCallBack(String TAG) {

          }

          @Override
          public void onCancelCallBack(String TAG) {

          }

          @Override
          public void onFailureCallBack(String failureMsg, String TAG) {
              // On failure the bar is still resolved, using whatever flag the app already holds,
              // so the header is never left undecided.
              showSearchBar();
              JDLog.e("JdCategoryFragment", failureMsg);
          }

          @Override
          public void onError(NetworkError error, String errorMsg, String TAG) {

          }
      });
      mJsfRequest.setTag("getSwitch");
      BaseManagment.perHttpRequest(mJsfRequest, this.getmActivity());
  }

  // Parses the outer WGResponse (code 0 means success), then parses its data string as a
  // SwitchResponse. Any parse or null error is caught, printed and uploaded with this method's
  // name.
  private <T> void getSearchSwitchCallBack(T t) {
      try {
          Log.i("result:-----", t.toString());
          WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
          if (null != wgResponse && wgResponse.getCode() == 0) {

          
              String data=wgResponse.getData();
              SwitchResponse result = MyJSONUtil.parseObject(data, SwitchResponse.class);
              // Only an inner code of 1 stores the flag; other codes leave the previously saved
              // value untouched.
              if (result.getCode() == 1) {

                  SharedPreferences sp = getmActivity().getSharedPreferences("login_remeber", android.content.Context.MODE_PRIVATE);
                  // commit() writes synchronously, so the value is on disk before showSearchBar
                  // runs below.
                  sp.edit().putInt("searchSwitchFlag", result.getSwitchFlag()).commit();
              }

          }
      } catch (Exception e) {
          e.printStackTrace();
          MonitorLogUpload.getInstance().uploadLog_error(e.toString(), TAG +".getSearchSwitchCallBack()");
      }

      // Runs after the try block, so the header is updated whether parsing succeeded or threw.
      showSearchBar();
  }

private void showSearchBar() {
      // Flag value 2 swaps the title bar for the search bar; any other value, including 0, shows
      // the title bar and hides the search bar.
      if (JDSendApp.getInstance().getSearchSwitchFlag() == 2) {
      	mView.findViewById(R.id.jdcategory_title_layout).setVisibility(View.GONE);
          rlSearch.setVisibility(View.VISIBLE);
      } else {
      	mView.findViewById(R.id.jdcategory_title_layout).setVisibility(View.VISIBLE);
          rlSearch.setVisibility(View.GONE);
      }
  }

  @Override
  public void setListener() {
      // Both the text field and its surrounding layout open SearchActivity, but only the field
      // click records the search event.
      edtSearch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              StatService.trackCustomEvent(getmActivity(), "country_teshihui_sousuo");
              Intent intent = new Intent(getmActivity(), SearchActivity.class);
              startActivity(intent);
          }
      });

      rlSearch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(getmActivity(), SearchActivity.class);
              startActivity(intent);
          }
      });

      // Re-highlights rows by hand rather than calling notifyDataSetChanged, so only the old and
      // new row views are touched.
      leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // When isLoadFirst is set, the first visible child stands in as the previously
              // selected row before the swap.
              if (isLoadFirst) {
                  lastClickView = leftList.getChildAt(0);
                  isLoadFirst = false;
              }
              // Tapping the already selected row does nothing, so the same category is not
              // reloaded and no duplicate event is recorded.
              if (currentItem != position) {
                  currentItem = position;
                  // lastClickView is normally set by LeftListAdapter.getView for the row at
                  // currentItem, so it points at the row drawn as selected.
                  lastClickView.setBackgroundResource(R.drawable.category_left_normal);
                  LeftListViewHolder viewHolder = (LeftListViewHolder) lastClickView.getTag();
                  viewHolder.textView.setTextColor(getFragmentTextColor(R.color.category_dark_font));

                  view.setBackgroundResource(R.drawable.category_left_facous);
                  LeftListViewHolder viewHolder1 = (LeftListViewHolder) view.getTag();
                  viewHolder1.textView.setTextColor(getFragmentTextColor(R.color.category_red_font));
                  
                  // Event names carry the row index, so tapping row 3 records
                  // "country_teshihui_3".
                  StatService.trackCustomEvent(getmActivity(), "country_teshihui_" + position);

                  // Uses the id at the clicked position in leftText; getItem returns null, so the
                  // adapter does not supply the data.
                  getSecondCategory(leftText.get(position).getId());
                  lastClickView = view;
              }
          

          }
      });
  }

  private void getTestData() {
      String[] test = { "最热", "潮流女装", "品牌男装", "内衣配饰", "家用电器", "电脑办公", "手机数码", "母婴频道", "图书" };
      for (int i = 0; i < test.length; i++) {
          Category cat = new Category();
          cat.setId(i + "");
          cat.setName(test[i]);
          leftText.add(cat);
      }
  }

  private void getTestData2() {
      SecondCategory secCat = new SecondCategory();
      secCat.setId("110");
      secCat.setName("最热促销");
      List<ThirdCategory> childrens = new ArrayList<ThirdCategory>();
      String[] test = { "全部最热", "秒杀", "闪购", "团购", "会员特价", "移动专享" };
      String url = "http://m.360buyimg.com/mobile/s100x100_jfs/t619/335/32765781/4991/8f68effa/5448a2c9N44239310.jpg";
      for (int i = 0; i < test.length; i++) {
          ThirdCategory cat = new ThirdCategory();
          cat.setId(i + "");
          cat.setName(test[i]);
          cat.setImgUrl(url);
          childrens.add(cat);
      }
      secCat.setChildrens(childrens);
      List<SecondCategory> secCats = new ArrayList<SecondCategory>();
      secCats.add(secCat);
      cacheCats.put("1", secCats);
      cacheCats.put("3", secCats);
  }

  class LeftListViewHolder {
      public TextView textView;
  }

  // getItem and getItemId return placeholders; callers read leftText directly by position.
  class LeftListAdapter extends BaseAdapter {
      @Override
      public int getCount() {
          return leftText.size();
      }

      @Override
      public Object getItem(int position) {
          return null;
      }

      @Override
      public long getItemId(int position) {
          return 0;
      }

      @SuppressLint("ResourceAsColor")
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
          LeftListViewHolder viewHolder;
          // View-holder pattern: a new row view gets a holder stored in its tag, and a recycled
          // view reuses that holder, avoiding repeated findViewById calls.
          if (null == convertView) {
              convertView = inflater.inflate(R.layout.jdcategory_text_item, null);                                           
              viewHolder = new LeftListViewHolder();
              viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
              convertView.setTag(viewHolder);
          } else {
              viewHolder = (LeftListViewHolder) convertView.getTag();
          }
          // Styling needs resources, which are only reachable while the fragment is attached; if
          // it is detached, only the text is set.
          if (isAdded()) {
              if (position == currentItem) {
                  // Binding the selected position also records its view, so the click handler can
                  // un-highlight it later even after recycling.
                  lastClickView = convertView;
                  convertView.setBackgroundResource(R.drawable.category_left_facous);
                  viewHolder.textView.setTextColor(getFragmentTextColor(R.color.category_red_font));
              } else {
                  convertView.setBackgroundResource(R.drawable.category_left_normal);
                  viewHolder.textView.setTextColor(getFragmentTextColor(R.color.category_dark_font));

              }
          }
          viewHolder.textView.setText(leftText.get(position).getName());
          return convertView;
      }
  }

  // getResources throws when the fragment is not attached, so 0 is returned then instead of a
  // color.
  public int getFragmentTextColor(int id) {
      if (isAdded()) {
          return getResources().getColor(id);
      }

      return 0;
  }

  class RightListViewHolder {
      public TextView secondTitle;
      public LinearLayout thirdLL1;
      public LinearLayout thirdLL2;
      public LinearLayout thirdLL3;
  }

  // Renders rightData with two row kinds: type 0 is a second-level title, type 1 is a row of up to
  // three third-level items.
  class RightListAdapter extends BaseAdapter {
      @Override
      public int getCount() {
          return rightData.size();
      }

      @Override
      public Object getItem(int position) {
          return (null == rightData) ? null : rightData.get(position);
      }

      @Override
      public long getItemId(int position) {
          return position;
      }

      /**
       * Types come from the models and must stay within 0 and 1, because ListView sizes its
       * recycle pools from getViewTypeCount and rejects types outside that range.
       */
      @Override
      public int getItemViewType(int position) {
          return rightData.get(position).getItemType();
      }

      @Override
      public int getViewTypeCount() {
          return 2;
      }

      private int currentType;

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
          RightColumnBase data = rightData.get(position);
          currentType = getItemViewType(position);
          // ListView only hands back a convertView of the same view type, so each case can cast
          // the recycled tag to the holder it created.
          switch (currentType) {
              case 0:
                  RightListViewHolder viewHolder;
                  if (null == convertView) {
                      convertView = LayoutInflater.from(getmActivity()).inflate(R.layout.jdcategory_right_item_title, null);
                      viewHolder = new RightListViewHolder();
                      viewHolder.secondTitle = (TextView) convertView.findViewById(R.id.right_item_title);
                      convertView.setTag(viewHolder);
                  } else {
                      viewHolder = (RightListViewHolder) convertView.getTag();
                  }

                  // A type-0 row is expected to be a RightTitleColumn; any other class there would
                  // fail on this cast.
                  String title = ((RightTitleColumn) data).getTitle();
                  viewHolder.secondTitle.setText(title);

                  break;

              case 1:
                  RightListViewHolder viewHolder2;
                  if (null == convertView) {
                      convertView = LayoutInflater.from(getmActivity()).inflate(R.layout.jdcategory_right_item_have_picture, null);
                      viewHolder2 = new RightListViewHolder();
                      viewHolder2.thirdLL1 = (LinearLayout) convertView.findViewById(R.id.category_item_have_picture_ll_1);
                      viewHolder2.thirdLL2 = (LinearLayout) convertView.findViewById(R.id.category_item_have_picture_ll_2);
                      viewHolder2.thirdLL3 = (LinearLayout) convertView.findViewById(R.id.category_item_have_picture_ll_3);                  
                      convertView.setTag(viewHolder2);
                  } else {
                      viewHolder2 = (RightListViewHolder) convertView.getTag();
                      // A recycled item row may still show cells from an earlier binding; 4 is
                      // View.INVISIBLE and 0 is View.VISIBLE, so the center and right cells are
                      // hidden and shown again only when this row has those items. For a last row
                      // with one item, both stay invisible but keep their width.
                      viewHolder2.thirdLL2.setVisibility(4);
                      viewHolder2.thirdLL3.setVisibility(4);
                  }
                 
                  RightListColumn columnItem = (RightListColumn) data;
                  // The left cell is not hidden on recycle, because every item row built by
                  // getRightListData has a left item.
                  if (columnItem.getLeftItem() != null) {
                      fillItemDataAndListener(columnItem.getLeftItem(), viewHolder2.thirdLL1);
                  }
                  if (columnItem.getCenterItem() != null) {
                      fillItemDataAndListener(columnItem.getCenterItem(), viewHolder2.thirdLL2);
                      viewHolder2.thirdLL2.setVisibility(0);
                  }
                  if (columnItem.getRightItem() != null) {
                      fillItemDataAndListener(columnItem.getRightItem(), viewHolder2.thirdLL3);
                      viewHolder2.thirdLL3.setVisibility(0);
                  }
                  break;
              default:
                  break;
          }

          return convertView;
      }
  }

  // Same request shape as getSearchSwitch with method getFirstCategory; a failure is only logged,
  // leaving the left list as it was.
  private void getFirstCategory() {

      JsfRequest mJsfRequest = new JsfRequest();
      HashMap<String, String> bodyMap = new HashMap<String, String>();

      bodyMap.put("service", "com.jd.fce.vos.service.contract.VosAppService");
      bodyMap.put("method", "getFirstCategory");
      bodyMap.put("alias", JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));

      String param = "[{" + "\"source\":\"" + JsfConstant.getJsfSource(ClientConfig.isRealServer) + "\","
              + "\"pin\":\"" + JDSendApp.getInstance().getPin() + "\"" + "}]";
      bodyMap.put("param", param);

      mJsfRequest.setBodyMap(bodyMap);
      mJsfRequest.setCallBack(new IHttpCallBack() {

          @Override
          public <T> void onSuccessCallBack(T result, String TAG) {
              getFirstCategoryCallBack(result);
          }

          @Override
          public void onStartCallBack(String TAG) {

          }

          @Override
          public void onCancelCallBack(String TAG) {

          }

          @Override
          public void onFailureCallBack(String failureMsg, String TAG) {
              JDLog.e("ranklist", failureMsg);
          }

          @Override
          public void onError(NetworkError error, String errorMsg, String TAG) {

          }
      });
      mJsfRequest.setTag("getFirstCategory");
      BaseManagment.perHttpRequest(mJsfRequest, this.getmActivity());
  }

  // Cache hits rebuild the right list synchronously; misses send a request and let the callback
  // update the list.
  private void getSecondCategory(String catId) {
      if (cacheCats.containsKey(catId)) {
          getRightListData(cacheCats.get(catId));
          rightAdapter.notifyDataSetChanged();
      } else {

          // Nothing is cached on failure, so selecting the category again sends a new request.
          JsfRequest mJsfRequest = new JsfRequest();
          HashMap<String, String> bodyMap = new HashMap<String, String>();

          bodyMap.put("service", "com.jd.fce.vos.service.contract.VosAppService");
          bodyMap.put("method", "getSecondCategory");
          bodyMap.put("alias", JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));

          String param = "[{" + "\"source\":\"" + JsfConstant.getJsfSource(ClientConfig.isRealServer) + "\","
                  + "\"pin\":\"" + JDSendApp.getInstance().getPin() + "\","
                  + "\"categoryId\":\"" + catId + "\"" + "}]";
          bodyMap.put("param", param);

          mJsfRequest.setBodyMap(bodyMap);
          mJsfRequest.setCallBack(new IHttpCallBack() {

              @Override
              public <T> void onSuccessCallBack(T result, String TAG) {
                  getSecondCategoryCallBack(result, TAG);
              }

              @Override
              public void onStartCallBack(String TAG) {

              }

              @Override
              public void onCancelCallBack(String TAG) {

              }

              @Override
              public void onFailureCallBack(String failureMsg, String TAG) {
                  JDLog.e("ranklist", failureMsg);
              }

              @Override
              public void onError(NetworkError error, String errorMsg, String TAG) {

              }
          });
          // the category id is read back from this tag in the callback
          mJsfRequest.setTag("getSecondCategory" + "_" + catId);
          BaseManagment.perHttpRequest(mJsfRequest, this.getmActivity());
      }
  }

  // Success needs outer code 0 and inner code 1; the categories field is then parsed again as a
  // Category array.
  private <T> void getFirstCategoryCallBack(T t) {
      try {
          Log.i("result:-----", t.toString());
          WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
          if (null != wgResponse && wgResponse.getCode() == 0) {

              String  data = wgResponse.getData();
              ResultCategory result = MyJSONUtil.parseObject(data, ResultCategory.class);
              if (result.getCode() == 1) {

                  // The list is cleared and currentItem reset before refilling, so the first row
                  // becomes the selected one. An empty or null result leaves the left list empty.
                  List<Category> list = MyJSONUtil.parseArray(result.getCategories(), Category.class);
                  leftText.clear();
                  currentItem = 0;
                  if (list != null && list.size() > 0) {
                      // The first category's second level is requested before leftText is
                      // refilled; the callback only shows data once leftText holds a category
                      // whose id matches.
                      String catId = list.get(0).getId();
                      getSecondCategory(catId);
                   
                      for (Category cat : list) {
                          leftText.add(cat);
                      }
                  }
                  // Redraws the left list; getView then highlights position 0 and sets
                  // lastClickView to that row.
                  leftAdapter.notifyDataSetChanged();

              }

          }
      } catch (Exception e) {
          e.printStackTrace();
          MonitorLogUpload.getInstance().uploadLog_error(e.toString(), TAG + ".getFirstCategoryCallBack()");
      }
  }

  // Parses a second-level response; the category id is recovered from the request tag, not from
  // the response body.
  private <T> void getSecondCategoryCallBack(T t, String tag) {
      // Takes the text after the last underscore, so the tag "getSecondCategory_12" gives "12". An
      // id that itself contains "_" yields only its last segment.
      String catId = tag.substring(tag.lastIndexOf("_") + 1);
      try {
          Log.i("result:-----", t.toString());
          WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
          if (null != wgResponse && wgResponse.getCode() == 0) {

              String data=wgResponse.getData();
              
              ResultCategory result = MyJSONUtil.parseObject(data, ResultCategory.class);
              if (result.getCode() == 1) {

                  List<SecondCategory> secCats = MyJSONUtil.parseArray(result.getCategories(), SecondCategory.class);
                  // The result is cached even when the user has moved to another category, so
                  // returning to this one needs no request.
                  cacheCats.put(catId, secCats);
                  // Only the currently selected category may redraw the right pane, so a slow
                  // response for an earlier click cannot replace newer content.
                  if (currentItem < leftText.size()) {
                      String selectedId = leftText.get(currentItem).getId();
                      // The selected id is trimmed the same way as the tag, so both sides compare
                      // only the segment after the last underscore; for example, "a_12" matches
                      // "12".
                      if (selectedId != null && selectedId.substring(selectedId.lastIndexOf("_") + 1).equals(catId)) {
                          getRightListData(secCats);
                          rightAdapter.notifyDataSetChanged();
                      }
                  }

              }

          }
      } catch (Exception e) {
          e.printStackTrace();
          MonitorLogUpload.getInstance().uploadLog_error(e.toString(), TAG +".getSecondCategoryCallBack()");
      }
  }

  // Each second category becomes a title row followed by rows of up to three third categories
  private void getRightListData(List<SecondCategory> list) {
      // Cleared first, so a null list leaves the right pane empty rather than showing the previous
      // category.
      rightData.clear();
      if (null != list) {
          for (int i = 0; i < list.size(); i++) {
              SecondCategory secCat = list.get(i);
              RightTitleColumn titleColumn = new RightTitleColumn(secCat.getName());
              titleColumn.setLevel2Cid(secCat.getId());
              rightData.add(titleColumn);
              List<ThirdCategory> childrens = secCat.getChildrens();
              if (null != childrens) {
                  RightListColumn listColumn = null;
                  for (int j = 0; j < childrens.size(); j++) {
                      ThirdCategory thirdCat = childrens.get(j);
                      // Every third child starts a new column, so five children fill slots left,
                      // center, right, then left, center, giving two rows.
                      if (j % 3 == 0) {
                          listColumn = new RightListColumn();
                          listColumn.setItemType(1);
                          listColumn.setLeftItem(thirdCat);
                      } else if (j % 3 == 1) {
                          listColumn.setCenterItem(thirdCat);
                      } else {
                          listColumn.setRightItem(thirdCat);
                      }
                      // A column is added when its third slot fills or at the last child; with
                      // five children, j=2 adds the first column and j=4 adds the partial second
                      // one.
                      if (j % 3 == 2 || j == childrens.size() - 1) {
                          rightData.add(listColumn);
                      }

                  }

              }

             
          }
      }
  }

  //填充 右侧listItem 中每一个 item的数据 和 item整体的事件监听处理（跳转到 rankinglist）
  private void fillItemDataAndListener(final ThirdCategory cat, LinearLayout layout) {
      // Returns quietly for a missing item or cell, so callers can pass optional slots without
      // checking them.
      if (cat == null || layout == null) {
          return;
      }
      // Assumes the cell's first child is an ImageView and its second a TextView; any other layout
      // order would fail on these casts.
      ImageView imageView = (ImageView) layout.getChildAt(0);//获取layout子节点的图片
      TextView textView = (TextView) layout.getChildAt(1);//获取layout子节点的文本
     
      if (textView != null) {
          textView.setText(cat.getName());
      }

      if (imageView != null) {
          // The same default drawable serves as both the loading and the error image, so a failed
          // download keeps the placeholder.
          ImageLoader.ImageListener imageListener = CacheImageLoader.getImageListener(imageView, R.drawable.defaultgoodssmall_pic, R.drawable.defaultgoodssmall_pic);
          mCacheImagLoader.get(getImageFinalUrl(StringUtil.StrTrim(cat.getImgUrl())), imageListener);
      }

      // The item is stored in the tag, and the click listener captures it, so a recycled cell
      // always opens the category it was last bound to.
      layout.setTag(cat);
      layout.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
              // Only ids starting with "-" record a statistics event before the ranking page
              // opens; every item click starts the activity with the id, name and source page.
              if (cat.getId().startsWith("-")) {
                  StatService.trackCustomEvent(getmActivity(), getThirdCatEventString(cat.getId()));
              }
              Intent intent = new Intent(getmActivity(), RankingListActivity.class);
              intent.putExtra("categoryId", cat.getId());
              intent.putExtra("rankFromPage", "RANK_FROM_CATEGORY");
              intent.putExtra("categoryName", cat.getName());
              startActivity(intent);
             

          }
      });
  }

  // Maps six fixed negative ids to suffixes 1 through 6, so "-3000" gives "country_teshihui_102".
  // Any other id gets no suffix and yields "country_teshihui_10".
  private static String getThirdCatEventString(String catId) {
      String str = "";
      if (catId.equals("-1000")) {
          str = "1";
      } else if (catId.equals("-3000")) {
          str = "2";
      } else if (catId.equals("-4000")) {
          str = "3";
      } else if (catId.equals("-5000")) {
          str = "4";
      } else if (catId.equals("-6000")) {
          str = "5";
      } else if (catId.equals("-7000")) {
          str = "6";
      }
      return "country_teshihui_10" + str;
  }

  // A null path becomes an empty string; any other value is appended to the fixed image host path
  // as a relative path.
  private String getImageFinalUrl(String imageUrl) {
      return imageUrl != null ? "http://img14.360buyimg.com/n7/" + imageUrl : "";
  }

  // Network errors are reported through each request's own callback; this fragment-level hook does
  // nothing.
  @Override
  public void onError(NetworkError error, String errorMsg, String TAG) {

  }
}
