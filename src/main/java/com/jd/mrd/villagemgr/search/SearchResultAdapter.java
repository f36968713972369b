/*
 * Binds a list of product records to the rows of a list view and opens a share screen for a tapped
 * row. The caller supplies the records through setArrHighCommissionSku. For each row, getView
 * inflates a new row or reuses a recycled one, keeping the looked-up child views in a ViewHolder
 * stored as the row's tag. It then fills in the image, prices, commission, self-sale mark, review
 * summary and four sale badges from that row's record. Each text field is trimmed and compared
 * with the empty string, and an empty value hides its view or shows fixed fallback text. Tapping
 * the share area records an analytics event and starts ShareActivity with a ShareInfo built from
 * the same record.
 */
package com.jd.mrd.villagemgr.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.share.ShareActivity;
import com.jd.mrd.villagemgr.share.ShareInfo;
import com.tencent.stat.StatService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Rows to display. The setter stores the caller's reference as it is and does not call
	 * notifyDataSetChanged, so the caller must call it for a list already on screen to redraw.
	 */
	private List<ProductItemDto> list;
	private LayoutInflater inflater;
	/**
	 * Kept as an Activity rather than a plain Context because openShareActivity calls
	 * overridePendingTransition, which only Activity provides; it is also used for resources and
	 * startActivity.
	 */
	private Activity mContext;
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * App-wide image loader, obtained with the application instance so it does not hold on to this
	 * Activity.
	 */
	private CacheImageLoader mCacheImagLoader;

	public SearchResultAdapter(Activity context) {
		inflater = LayoutInflater.from(context);

		this.mContext = context;
		mCacheImagLoader = CacheImageLoader.getInstance(
				JDSendApp.getInstance(), false);
	}

	public void setArrHighCommissionSku(List<ProductItemDto> list) {
		this.list = list;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view asks for no rows before the setter runs.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no recycled row to reuse. The holder is built once per
		// inflated row, so the findViewById lookups are not repeated on every bind.
		if (convertView == null) {
			// Inflating with a null parent means the root view's layout parameters from the XML
			// are not applied by the inflater.
			convertView = inflater.inflate(R.layout.search_result_item_layout,
					null);
			holder = new ViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.ivSams = (ImageView) convertView.findViewById(R.id.iv_sams);
			holder.tvSKUName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvPlusPrice = (TextView) convertView
					.findViewById(R.id.tv_price_plus);
			holder.tvSamsPrice = (TextView) convertView
					.findViewById(R.id.tv_price_sams);
			holder.tvCommission = (TextView) convertView
					.findViewById(R.id.tv_price_commission);
			holder.tvSaleFlag1 = (TextView) convertView
					.findViewById(R.id.tv_sale_flag_1);
			holder.tvSaleFlag2 = (TextView) convertView
					.findViewById(R.id.tv_sale_flag_2);
			holder.tvSaleFlag3 = (TextView) convertView
					.findViewById(R.id.tv_sale_flag_3);
			holder.tvSaleFlag4 = (TextView) convertView
					.findViewById(R.id.tv_sale_flag_4);
			holder.tvJdSelfSale = (TextView) convertView
					.findViewById(R.id.tv_jdselfsale);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.llSpPrice = (LinearLayout) convertView
					.findViewById(R.id.ll_sp_price);
			holder.llPlusPrice = (LinearLayout) convertView
					.findViewById(R.id.ll_price_plus);
			holder.llSamsPrice = (LinearLayout) convertView
					.findViewById(R.id.ll_price_sams);
			holder.llShare = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			// The reuse branch below reads the holder back from this tag. Without it, recycled
			// rows would hit a ClassCastException or a NullPointerException.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount bounds the position, so list is non-null here and the position is within its
		// size.
		final ProductItemDto obj = list.get(position);
		String url = StringUtil.StrTrim(obj.getImageUrl());

		if (!"".equals(url)) {
			// The image view's tag holds the URL this row currently wants, so a late response
			// for an item the row showed earlier is ignored.
			mCacheImagLoader.get(url, holder.image, R.drawable.defaultshare_pic);
		}else{
			// Clearing the tag means a load still pending for this recycled row's previous URL no
			// longer matches, so it cannot replace the default picture set next.
			holder.image.setTag(null);
			holder.image.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.defaultshare_pic));
		}
		
		String price = StringUtil.StrTrim(obj.getDredisPrice());
		if (!"".equals(price)) {
			// A non-empty price is shown with a fullwidth yen sign in front, e.g. "19.9" becomes
			// "￥19.9". An empty price shows fixed fallback text instead.
			holder.tvPrice.setText("\uffe5" + price);
		} else {
			holder.tvPrice.setText("\u6682\u65e0\u62a5\u4ef7");
		}

		String skuName = StringUtil.StrTrim(obj.getWareName());
		String samsPrice = StringUtil.StrTrim(obj.getSp());
		if (!"".equals(samsPrice)) {
			holder.tvSamsPrice.setText("\uffe5" + samsPrice);
			// String concatenation turns the Spanned result of fromHtml into a plain String, so
			// markup styling is lost in this branch and kept in the else branch. The leading
			// spaces are only added when ivSams is made visible.
			skuName = "            " + Html.fromHtml(skuName);
			holder.ivSams.setVisibility(View.VISIBLE);
			holder.llSamsPrice.setVisibility(View.VISIBLE);
			holder.tvSKUName.setText(skuName);
		} else {
			holder.ivSams.setVisibility(View.GONE);
			holder.llSamsPrice.setVisibility(View.GONE);
			holder.tvSKUName.setText(Html.fromHtml(skuName));
		}
		String plusPrice = StringUtil.StrTrim(obj.getPp());
		if (!"".equals(plusPrice)) {
			holder.tvPlusPrice.setText("\uffe5" + plusPrice);
			holder.llPlusPrice.setVisibility(View.VISIBLE);
		} else {
			holder.llPlusPrice.setVisibility(View.GONE);
		}
		// The special-price container is hidden only when both the plus price and the sams price
		// are empty. If either one is present, it stays visible with just that child shown.
		if ("".equals(plusPrice) && "".equals(samsPrice)) {
			holder.llSpPrice.setVisibility(View.GONE);
		} else {
			holder.llSpPrice.setVisibility(View.VISIBLE);
		}
		String commission = StringUtil.StrTrim(obj.getCommission());
		// An empty commission is treated differently by layout. With no special-price row, it is
		// INVISIBLE, keeping its space. When a special price is shown, it is GONE. For example,
		// empty commission plus pp "9.9" gives GONE.
		if (!"".equals(commission)) {
			holder.tvCommission.setText("\u8fd4\u4f63\uffe5" + commission);
			holder.tvCommission.setVisibility(View.VISIBLE);
		} else {
			if ("".equals(plusPrice) && "".equals(samsPrice)) {
				holder.tvCommission.setVisibility(View.INVISIBLE);
			} else {
				holder.tvCommission.setVisibility(View.GONE);
			}

		}
		// Only an exact "1" after trimming shows the self-sale mark; any other value, including
		// empty, hides it.
		boolean isVisible = "1".equals(StringUtil.StrTrim(obj.getJdSelfSale()));
		setViewVisibility(holder.tvJdSelfSale, isVisible);
		String commentCount = StringUtil.StrTrim(obj.getCommentCount());
		// A count of "" or "0" shows fixed fallback text. Otherwise the text is the count, a fixed
		// label, the trimmed good value and a percent sign, e.g. count "12" and good "98" give 12,
		// the label, then 98%.
		if ("".equals(commentCount) || "0".equals(commentCount)) {
			holder.tvComment.setText("\u6682\u65e0\u8bc4\u4ef7");
		} else {
			holder.tvComment.setText(commentCount + "\u6761\u8bc4\u4ef7  "
					+ StringUtil.StrTrim(obj.getGood()) + "%\u597d\u8bc4");
		}
		// Flags are compared as whole comma-separated items. "3,55" shows tvSaleFlag1 and
		// tvSaleFlag4 but not tvSaleFlag3, because "55" is not "5". An empty string splits to one
		// empty item, which matches no badge.
		String strflags = StringUtil.StrTrim(obj.getFlags());
		String flag[] = strflags.split(",");
		List<String> flags = new ArrayList<String>();
		for (int i = 0; i < flag.length; i++)
			flags.add(flag[i]);

		setViewVisibility(holder.tvSaleFlag1, flags.contains("3"));
		setViewVisibility(holder.tvSaleFlag2, flags.contains("4"));
		setViewVisibility(holder.tvSaleFlag4, flags.contains("55"));
		setViewVisibility(holder.tvSaleFlag3, flags.contains("5"));
		
		// A new listener is set on every bind and captures this position's record. After a row is
		// recycled, a tap therefore shares the record it currently shows, not the earlier one.
		holder.llShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.trackCustomEvent(mContext, "country_sousuo_fenxiang");
				openShareActivity(obj);
			}
		});
		return convertView;
	}
	
	/**
	 * Builds the product page URL from the ware id. The same record also supplies the share title
	 * and image, while the body text comes from a string resource. Null records are ignored.
	 */
	protected void openShareActivity(ProductItemDto obj) {
		if (null == obj)
			return;
		String urlstr = "https://item.m.jd.com/product/" + obj.getWareId()
				+ ".html";
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setId(obj.getWareId());
		shareInfo.setTitle(obj.getWareName());
		shareInfo.setContent(mContext.getResources().getString(R.string.share_content));
		shareInfo.setImageurl(obj.getImageUrl());
		shareInfo.setUrl(urlstr);
		shareInfo.setUentry("0_510_0_1");
		Intent intent = new Intent(mContext, ShareActivity.class);
		intent.putExtra("share_info", shareInfo);
		mContext.startActivity(intent);
		// overridePendingTransition has to be called right after startActivity to replace the
		// default animation for that start.
		mContext.overridePendingTransition(R.anim.slide_in_bottom,
				R.anim.slide_out_bottom);
	}

	/**
	 * GONE rather than INVISIBLE, so hidden badges and marks take no space in the row layout.
	 */
	private void setViewVisibility(View v, boolean isVisible) {
		if (isVisible) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds one row's child views, looked up once at inflation, so rebinding a recycled row only
	 * sets values.
	 */
	public class ViewHolder {

		public ImageView image;
		public ImageView ivSams;
		public TextView tvSKUName;
		public TextView tvPrice;
		public TextView tvPlusPrice;
		public TextView tvSamsPrice;
		public TextView tvCommission;
		public TextView tvSaleFlag1;
		public TextView tvSaleFlag2;
		public TextView tvSaleFlag3;
		public TextView tvSaleFlag4;
		public TextView tvJdSelfSale;
		public TextView tvComment;
		public LinearLayout llSpPrice;
		public LinearLayout llPlusPrice;
		public LinearLayout llSamsPrice;
		public LinearLayout llShare;

	}
}
