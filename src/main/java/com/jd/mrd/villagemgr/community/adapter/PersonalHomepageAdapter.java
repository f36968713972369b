/*
 * Fills a ListView with community cards. For each card, getView and showCard bind an image grid,
 * HTML content whose links open WebViewActivity, a shortened address, the post time and, on the
 * current user's own cards only, a delete button. Tapping a grid image opens
 * ImageViewPagerActivity at that image. Deletion runs in a fixed order: the delete button stores
 * its card in curCard, dialogOnDel shows a confirmation dialog, mHandler receives the confirm
 * message and calls delCard, and the success callback removes curCard from list and records its id
 * in CommunityIndexFragment.delIds. setDtoList must supply the list before rows are drawn.
 */
package com.jd.mrd.villagemgr.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.fragment.CommunityIndexFragment;
import com.jd.mrd.villagemgr.community.model.CardDto;
import com.jd.mrd.villagemgr.http.ResponseBean;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.ImageHelper;
import com.jd.mrd.villagemgr.view.ImageViewPagerActivity;
import com.jd.mrd.villagemgr.view.NoneScrollGridView;
import com.jd.mrd.villagemgr.view.PublicDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * 社区卡片
 */
public class PersonalHomepageAdapter extends BaseAdapter {
	private static final String IMGURL_PREFIX = "http://img13.360buyimg.com/n6/";
	private static final String DELETE_ERROR = "删除失败，请稍后重试";
	private LayoutInflater inflater;
	private List<CardDto> list;
	/**
	 * Card picked by the last delete tap. delCardListener sets it, and mHandler and the delete
	 * success callback read it later, so it is the only link between the tap and the network
	 * reply.
	 */
	private CardDto curCard;
	private CacheImageLoader mCacheImagLoader; // 缓存请求器
	private Context mContext;
	/**
	 * Pin of the signed-in user, read once in the constructor; showCard and setDelCardBtn compare
	 * each card's trimmed pin against this snapshot to decide ownership.
	 */
	private String mCurUserPin = "";

	private View.OnClickListener delCardListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// setDelCardBtn set this tag to the row's CardDto.
				curCard = (CardDto) v.getTag();
				dialogOnDel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener gotoImagePagerViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				@SuppressWarnings("unchecked")
				ArrayList<String> imageList = (ArrayList<String>) v.getTag(R.id.tag_first);
				int position = (Integer) v.getTag(R.id.tag_second);
				Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
				intent.putStringArrayListExtra("param_imageurllist", imageList);
				intent.putExtra("param_curItem", position);
				mContext.startActivity(intent);
				// 切换动画
				((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.fadeout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public PersonalHomepageAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
		mCacheImagLoader = CacheImageLoader.getInstance(JDSendApp.getInstance(), false);
		mCurUserPin = JDSendApp.getInstance().getUserPin();
	}

	@Override
	public int getCount() {
		// Zero until setDtoList supplies a list, so the ListView draws nothing before data
		// arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads rows straight from list, so no item or id is exposed through these two
		// methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only once per new row; the holder stored as the tag is
		// reused on every later bind of a recycled row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.community_personal_homepage_item_layout, null);
			CardViewHolder holder = new CardViewHolder();
			holder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rl_image);
			holder.gvImage = (NoneScrollGridView) convertView.findViewById(R.id.gv_image);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvPromotionTime = (TextView) convertView.findViewById(R.id.tv_promotion_time);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvDelCard = (TextView) convertView.findViewById(R.id.tv_del_card);
			convertView.setTag(holder);
		}

		CardViewHolder holder = (CardViewHolder) convertView.getTag();
		// Relies on setDtoList having been called; getCount keeps position below the list size.
		CardDto obj = list.get(position);
		showCard(holder, obj);
		return convertView;
	}

	/**
	 * 绑定卡片数据
	 * @param holder
	 * @param obj
	 */
	private void showCard(CardViewHolder holder, CardDto obj) {
		// 1.加载卡片图片
		showCardImage(holder, obj);
		// 2.加载删除卡片按钮
		setDelCardBtn(holder, obj);
		// 3.加载卡片内容
		holder.tvContent.setText(Html.fromHtml(StringUtil.StrTrim(obj.getContent())));
		CharSequence text = holder.tvContent.getText();
		// fromHtml yields a Spannable when the markup produced spans. Each URLSpan is replaced by
		// a JayceSpan over the same start and end, so taps open WebViewActivity. clearSpans drops
		// every copied span first, so only these link spans survive into the new text.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) text;
			URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan span : spans) {
				JayceSpan mySpan = new JayceSpan(span.getURL());
				style.setSpan(mySpan, sp.getSpanStart(span), sp.getSpanEnd(span),
				        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			holder.tvContent.setText(style);
		}
		// 长度超过15个字，显示...
		String address = StringUtil.StrTrim(obj.getCountyName()) + StringUtil.StrTrim(obj.getTownName());
		// Example: a 6-character county plus a 12-character town gives 18 characters, which are
		// cut to the first 15 followed by "...".
		if (address.length() > 15) {
			address = address.substring(0, 15) + "...";
		}
		holder.tvAddress.setText(address);
		// The address is shown only on other users' cards.
		if (mCurUserPin.equals(StringUtil.StrTrim(obj.getUserPin()))) {
			holder.tvAddress.setVisibility(View.GONE);
		} else {
			holder.tvAddress.setVisibility(View.VISIBLE);
		}

		// 4.加载卡片发帖时间
		String creatTime = CommonUtil.getCardDateString(obj.getCreateTime());
		holder.tvPromotionTime.setText(creatTime);
	}

	/**
	 * 加载删除按钮
	 * @param holder
	 * @param obj
	 */
	private void setDelCardBtn(CardViewHolder holder, CardDto obj) {
		String userPin = StringUtil.StrTrim(obj.getUserPin());
		// 只能删除自己发的卡片
		if (mCurUserPin.equals(userPin)) {
			holder.tvDelCard.setVisibility(View.VISIBLE);
			// The tag carries the card to delCardListener. When a recycled row belongs to another
			// user, its button is only hidden, and the old listener stays attached to it.
			holder.tvDelCard.setTag(obj);
			holder.tvDelCard.setOnClickListener(delCardListener);
		} else {
			holder.tvDelCard.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载卡片上的图片列表
	 * @param holder
	 * @param obj
	 */
	private void showCardImage(CardViewHolder holder, CardDto obj) {
		List<String> imagelist = obj.getImageList();
		// A null or empty image list hides the whole image area; otherwise a fresh ImageAdapter is
		// built on every bind.
		if (imagelist != null && imagelist.size() != 0) {
			holder.rlImage.setVisibility(View.VISIBLE);
			holder.gvImage.setOnTouchInvalidPositionListener(new NoneScrollGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
			holder.gvImage.setAdapter(new ImageAdapter(imagelist));
		} else {
			holder.rlImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Backs the image grid of one card, using the outer adapter's inflater, mContext and
	 * mCacheImagLoader.
	 */
	private class ImageAdapter extends BaseAdapter {
		private List<String> imageList;

		public ImageAdapter(List<String> imageList) {
			this.imageList = imageList;
		}

		@Override
		public int getCount() {
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.community_gridview_item_layout, null);
				CardImageViewHolder holder = new CardImageViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			}
			CardImageViewHolder viewHolder = (CardImageViewHolder) convertView.getTag();
			// Each cell is forced to a 64 dp square, converted to pixels for the screen density.
			int width = ImageHelper.dip2px(mContext, 64);
			viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
			String url = imageList.get(position);
			// These tags are what gotoImagePagerViewListener reads back when the image is tapped.
			viewHolder.image.setTag(R.id.tag_first, imageList);
			viewHolder.image.setTag(R.id.tag_second, position);
			// An empty url shows the default picture directly without asking the loader; other
			// urls load with that picture as the placeholder.
			if (!"".equals(url)) {
				mCacheImagLoader.get(url, viewHolder.image, R.drawable.defaultgoods_pic);
			} else {
				viewHolder.image.setImageDrawable(mContext.getResources().getDrawable(
				        R.drawable.defaultgoods_pic));
			}
			viewHolder.image.setOnClickListener(gotoImagePagerViewListener);
			return convertView;
		}
	}

	/**
	 * Keeps the list by reference and does not refresh the view; callers must call
	 * notifyDataSetChanged. The delete callback later removes items from this same list object.
	 */
	public void setDtoList(List<CardDto> list) {
		this.list = list;
	}

	/**
	 * Clickable link span that keeps the original link's URL and opens it in WebViewActivity with
	 * paramtotype 2, rather than through URLSpan's default handling.
	 */
	private class JayceSpan extends ClickableSpan {

		private String mSpan;

		JayceSpan(String span) {
			this.mSpan = span;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("paramurl", mSpan);
			intent.putExtra("paramtotype", 2);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 删除卡片Dialog
	 */
	public void dialogOnDel() {
		// The dialog reports its button presses to mHandler, which is how the confirmation reaches
		// delCard.
		PublicDialog dialog = new PublicDialog(mContext, R.style.dialog_style, mHandler);
		dialog.setCancelable(false);
		dialog.show();
		// Content and button texts are set after show(); the right button is the confirm button
		// that triggers deletion.
		dialog.setContent("是否确定删除？");
		dialog.setTwoBntText("取消", "确认");
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Scales a 490-of-720 proportion to the real screen: a 1080-pixel-wide screen gives
		// 1080*490/720 = 735 pixels. Multiplying first keeps the fraction from being lost to
		// integer division.
		params.width = DPIUtil.getScreen_width() * 490 / 720;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
	}

	/** Dialog确定/取消监听 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the confirm button acts; the cancel button and any other message fall through
			// and leave the card untouched.
			case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
				// 删除卡片
				delCard(curCard);
				break;
			default:
				break;
			}
		}
	};

	protected void delCard(CardDto card) {
		VillageRequest<String> request = new VillageRequest<String>();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// 请求协议参数
		bodyMap.put("service", "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService");
		bodyMap.put("method", "deleteCard");
		// The alias depends on ClientConfig.isRealServer, so the same call targets a different
		// service alias per server setting.
		bodyMap.put("alias", JsfConstant.getCommunityCardAlias(ClientConfig.isRealServer));
		// 单双引号处理
		String paramStr = "{\"cardId\":" + card.getCardId() + ",\"userPin\":\"" + card.getUserPin()
		        + "\"}";
		// 参数
		bodyMap.put("param", paramStr);
		request.setBodyMap(bodyMap);// 设置请求包体
		request.setCallBack(new IHttpCallBack() {
			@Override
			public <T> void onSuccessCallBack(T t, String taskNo) {
				try {
					JDLog.d("CommunityAdapter", "onSuccessCallBack:------>" + taskNo);
					JDLog.d("CommunityAdapter", "onSuccessCallBack:t------>" + t.toString());
					WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
					// Success needs two checks. The outer response code must be 0, and then its
					// data string, parsed again as a ResponseBean, must also have code 0. Any
					// other code shows the delete error toast.
					if (wgResponse.getCode() == 0) {
						String data = wgResponse.getData();
						ResponseBean result = MyJSONUtil.parseObject(data, ResponseBean.class);
						if (result.getCode() == 0) {
							// Removes curCard, the card confirmed in the dialog, from the list
							// given to setDtoList; notifyDataSetChanged then redraws the rows
							// without it.
							list.remove(curCard);
							notifyDataSetChanged();
							// 记录删除的卡片
							CommunityIndexFragment.delIds.put(String.valueOf(curCard.getCardId()),
							        String.valueOf(curCard.getCardId()));
						} else {
							CommonUtil.showToast(mContext, DELETE_ERROR);
						}
					} else {
						CommonUtil.showToast(mContext, DELETE_ERROR);
					}
				} catch (Exception e) {
					// A parse failure or a null response field ends here and is reported with the
					// same error toast.
					e.printStackTrace();
					CommonUtil.showToast(mContext, DELETE_ERROR);
				}
			}

			@Override
			public void onStartCallBack(String taskNo) {

			}

			@Override
			public void onFailureCallBack(String t, String taskNo) {
				// Failure and network error both show the same toast; the start and cancel
				// callbacks do nothing.
				CommonUtil.showToast(mContext, DELETE_ERROR);
			}

			@Override
			public void onError(NetworkError netErr, String t, String taskNo) {
				CommonUtil.showToast(mContext, DELETE_ERROR);
			}

			@Override
			public void onCancelCallBack(String taskNo) {

			}
		});
		request.setTag("deleteCard");
		// Sends the request with this adapter's context; results come back through the callback
		// set above.
		BaseManagment.perHttpRequest(request, mContext);
	}
}
