/*
 * Adapter for a contact list grouped by the upper-case first letter of each contact's group, with
 * an invitation action on every row. The constructor maps each letter to the first row that
 * carries it and passes that map to the alphabetic bar, then starts a GET request whose response
 * may replace invitationLink. getView binds rows, shows a letter header only where the letter
 * changes from the row above, and wires two click handlers. Both handlers read invitationLink when
 * clicked and show an error toast while it is still empty.
 */
package com.jd.mrd.invitation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.invitation.activity.ContactInfoActivity;
import com.jd.mrd.invitation.model.ContactBean;
import com.jd.mrd.invitation.view.QuickAlphabeticBar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.PromotionURLBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.MyJsonRequest;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.page.ShareUrlActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactListAdapter extends BaseAdapter {

	private Activity ctx;

	private List<ContactBean> list;

	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	private String[] sections;

	private LayoutInflater inflater;

	/**
	 * Starts as the constructor argument and is overwritten by the phone link from the promotion
	 * response; the empty string is the only value that blocks both click actions.
	 */
	private String invitationLink = "";

	private static final String GET_PROMOTIONURL_ERROR = "您的推广链接获取失败，请先退回乡亲首页，再打开好友拉新重试一下~";

	public ContactListAdapter(Activity context, List<ContactBean> list, QuickAlphabeticBar alpha,String invitationLink) {
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.invitationLink = invitationLink;
		// 初始化序列
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = getAlpha(list.get(i).getGroup());

			// Keeps only the first index per letter, so groups "Bob", "Ann", "Ben" at rows 0, 1, 2
			// give B→0 and A→1.
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}

		}

		Set<String> sectionLetters = alphaIndexer.keySet();

		// set类型不好遍历 转成list
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		// 集合变数组
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);

		// The bar uses this letter-to-position map to jump the list to the first row of a letter.
		alpha.setAlphaIndexer(alphaIndexer);
		
		//获取推广链接
		getPromotionUrl();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the backing list changes; the caller must refresh the view, and alphaIndexer keeps the
	 * positions computed in the constructor.
	 */
	public void remove(int position) {

		list.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuses the holder stored in a recycled row's tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, null);
			holder = new ViewHolder();
			holder.rlContact = (RelativeLayout) convertView
					.findViewById(R.id.rl_contact);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.invitation = (Button) convertView
					.findViewById(R.id.btn_invitation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContactBean contact = list.get(position);
		String name = contact.getName();
		String phone = contact.getTelephone();
		holder.name.setText(name);

		if (contact.isFirstInvitation()) {
			holder.invitation.setText("邀请");
		} else {
			holder.invitation.setText("再次邀请");
		}

		// Both handlers read the contact from the view tag rather than capturing it, so a recycled
		// row acts on the contact it currently shows.
		holder.invitation.setTag(contact);

		holder.rlContact.setTag(contact);

		String currentStr = getAlpha(contact.getGroup());
		// Row 0 compares against " ", which getAlpha never returns, so the first row always shows
		// its header; groups "Ann", "Alex", "Bob" show A, nothing, B.
		String previewStr = (position - 1) >= 0 ? getAlpha(list
				.get(position - 1).getGroup()) : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}

		holder.rlContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checked at click time, so a link that arrives after the row was bound is still
				// used.
				if("".equals(invitationLink)){
					CommonUtil.showToast(ctx, GET_PROMOTIONURL_ERROR);
				}else{
					ContactBean contact = (ContactBean) v.getTag();
					Intent intent = new Intent(ctx, ContactInfoActivity.class);
					intent.putExtra("contact", contact);
					intent.putExtra("register_url", invitationLink);

					ctx.startActivityForResult(intent, 0);
				}
			}
		});

		holder.invitation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's current label picks which statistics event is logged, separating
				// first invitations from repeats.
				if ("邀请".equals(((Button) v).getText())) {
					StatService.trackCustomEvent(ctx, "haoyou_yaoqing");
				} else {
					StatService.trackCustomEvent(ctx, "haoyou_yaoqing2");
				}
				if("".equals(invitationLink)){
					CommonUtil.showToast(ctx, GET_PROMOTIONURL_ERROR);
				}else{
					ContactBean contact = (ContactBean) v.getTag();
					Intent intent = new Intent(ctx, ShareUrlActivity.class);
					intent.putExtra("invitation_phone",contact.getTelephone());
					intent.putExtra("invitation_link",invitationLink);
					ctx.startActivity(intent);
					// Marks the contact so later rebinding shows the repeat label; the text is
					// also set at once because the row is not rebound here.
					contact.setFirstInvitation(false);
					((Button) v).setText("再次邀请");
				}
			}
		});

		return convertView;
	}

	/**
	 * Trims the string and keeps its first character only if it is an ASCII letter: " alice" gives
	 * "A", "9x" gives "#", and null or blank give "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	private static class ViewHolder {
		RelativeLayout rlContact;
		TextView alpha;
		TextView name;

		Button invitation;
	}
	
	private void getPromotionUrl() {
		// Reads the "data" object into PromotionURLBean and takes its phone link; on JSONException
		// the link stays unchanged and only the stack trace is printed.
		Response.Listener<JSONObject> loginlistener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject jsonObject)
			{
				try {
					
					Gson gson = new Gson();
					JSONObject obj = jsonObject.getJSONObject("data");
					PromotionURLBean promotionURLBean = gson.fromJson(obj.toString(), PromotionURLBean.class);
					invitationLink = promotionURLBean.getPhoneLink();

				} catch (JSONException e) {
                    e.printStackTrace();
                }
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A network failure also leaves invitationLink unchanged, so the clicks keep
				// showing this toast if it is still empty.
				CommonUtil.showToast(ctx, GET_PROMOTIONURL_ERROR);
			}
		};

		// 0 = GET
		final MyJsonRequest stringRequest = new MyJsonRequest(0, this.getPromothiURLHttpSetting().creatFinalUrl(), loginlistener, errorListener);
        // The request is queued with this adapter as its tag.
        RequestManager.addRequest(stringRequest, this);
	}

	protected HttpSetting getPromothiURLHttpSetting()
    {
        HttpSetting setting = new HttpSetting();
        // The request is scoped to the signed-in user's code, sent as the jdAccount parameter.
        String pin = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
        setting.setFunctionId("cep/getPromotion");
        setting.putMapParams("jdAccount", pin);
        return setting;
    }
	
}
