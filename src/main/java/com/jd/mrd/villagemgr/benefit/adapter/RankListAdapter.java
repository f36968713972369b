/*
 * Binds a ranking list of Product rows, where the list type given at construction picks one of
 * four row layouts for every row. getView reuses row views through a ViewHolder stored in the
 * view's tag. It shows a rank badge for the first three positions and sizes the product image from
 * the screen size computed once in the constructor. It then loads the image, sets a shortened
 * price and the name, and lets setDiscountInfo toggle and fill the section for the list type.
 * Tapping the share area hands the row's product to RankingListActivity when that is the adapter's
 * context.
 */
package com.jd.mrd.villagemgr.benefit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.common.device.DPIUtil;
import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.entity.Product;
import com.jd.mrd.villagemgr.benefit.page.RankingListActivity;

import java.util.List;

/**
 * 排行榜适配器类
 */
public class RankListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Supplied through setArrProduct. It may be null, in which case the list shows no rows.
	 */
	private List<Product> arrProduct;
	// 保存前三排名的图标

	private int[] topnumImages = new int[] { R.drawable.topnum1,R.drawable.topnum2,R.drawable.topnum3 };
	// 加载图片处理类
	private CacheImageLoader mCacheImagLoader;
	private int[] dipSizes;
	private Context mContext;
	private int width;//商品显示展示宽度
	private int height;//商品显示的展示高度
	private int type=0;


	/**
	 * Screen size is read once here, so every row gets the same image size. On a 720x1280 screen
	 * the image is 220 wide (720*220/720) and 200 high (1280*200/1280).
	 */
	public RankListAdapter(Context context,int type) {

		// The type is fixed for the adapter's lifetime and applied to every row in
		// setDiscountInfo.
		this.type=type;
		inflater = LayoutInflater.from(context);
		mContext = context;
		 mCacheImagLoader=CacheImageLoader.getInstance(JDSendApp.getInstance(), false);
		dipSizes = new int[] { 40, 25, 18 };
		//初始化商品展示图片的大小
		width=DPIUtil.getScreen_width(context)*220/720;
		height=DPIUtil.getScreen_height(context)*200/1280;
		//如果是小分辨素材，则按0.7进行缩放
		if(DPIUtil.getScreen_width(context)<=480){
			// Example for a 480x800 screen: the width is 480*220/720 = 146 and becomes 102, and
			// the height is 800*200/1280 = 125 and becomes 87, since the int casts drop the
			// fractions.
			width=(int) (width*0.7);
			height=(int) (height*0.7);
		}
	}

	/**
	 * Only swaps the reference; the list is not redrawn unless the caller asks for a refresh.
	 */
	public void setArrProduct(List<Product> arrProduct) {

		this.arrProduct = arrProduct;
	}

	@Override
	public int getCount() {

		return arrProduct == null ? 0 : arrProduct.size();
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

		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_item_layout, null);
			holder = new ViewHolder();
			// 图片
			holder.iv_topNum = (ImageView) convertView.findViewById(R.id.iv_topnum);
			holder.commodityImg = (ImageView) convertView.findViewById(R.id.commodityImg);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_commodityInfo = (TextView) convertView.findViewById(R.id.tv_commodityInfo);
			//绑定单个商品基本信息显示，除了排行价展示
			holder.relaRight=(RelativeLayout) convertView.findViewById(R.id.relaRight);
			//折扣榜专用
			holder.rankSubRelaDiscount=(LinearLayout) convertView.findViewById(R.id.rankSubRelaDiscount);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			//降价榜专用
			holder.rankSubLinearDrop=(LinearLayout) convertView.findViewById(R.id.rankSubLinearDrop);
			holder.tv_dropPrice = (TextView) convertView.findViewById(R.id.tv_dropPrice);
			//人气榜专用
			holder.rankSubLinearLike=(LinearLayout) convertView.findViewById(R.id.rankSubLinearLike);
			holder.tv_likeCount=(TextView) convertView.findViewById(R.id.tv_likeCount);
			//排行价
			holder.rankPriceLayout=(LinearLayout) convertView.findViewById(R.id.rankPriceLayout);
			holder.tv_rankPrice_commodityInfo=(TextView) convertView.findViewById(R.id.tv_rankPrice_commodityInfo);
			holder.tv_rankprice_price=(TextView) convertView.findViewById(R.id.tv_rankprice_price);
			holder.tv_rankPrice_discountEndTime=(TextView) convertView.findViewById(R.id.tv_rankPrice_discountEndTime);
			//公用的结束时间
			holder.tv_discountEndTime = (TextView) convertView.findViewById(R.id.tv_discountEndTime);
			holder.llShare=(LinearLayout)convertView.findViewById(R.id.ll_share);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Product product = arrProduct.get(position);
		
		//设置商品排名显示图片
		setTopNumber(holder.iv_topNum, position);
		//获取商品展示控件的展示宽以及高度
		ViewGroup.LayoutParams layoutParams = holder.commodityImg.getLayoutParams();
		// Size is reapplied on every bind, so recycled rows always get the adapter's size.
		layoutParams.width=width;
		layoutParams.height=height;
		//设置商品展示图片
		mCacheImagLoader.get("http://img.cdn.example/n7/"+product.getImgUrl(), holder.commodityImg, R.drawable.defaultgoods_pic);

		//设置商品价格显示
		String price=cutPrice(product);
		holder.tv_price.setText("￥"+price);
		//设置商品的名称
		holder.tv_commodityInfo.setText(product.getSkuName());

		//设置不同榜单信息的封装到控件中
		setDiscountInfo(holder,type,product);
		holder.llShare=(LinearLayout)convertView.findViewById(R.id.ll_share);
		product.getSkuId();
		// A new listener is set on each bind and captures this position's product, so a recycled
		// row shares the product it currently shows.
		holder.llShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mContext instanceof RankingListActivity){
					((RankingListActivity)mContext).showShareView(product);
				}

			}
		});
		return convertView;
	}

	/**
	 * 获取商品的价格显示，对于小屏幕需要做适当的切割处理
	 * @param product
	 * @return
	 */
	private String cutPrice(Product product) {
		// Character limit by screen width: 6 at 480 or less, 8 at 1080 or more, 10 at exactly 720
		// with density below 2, and otherwise 7.
		int maxFont=7;
		int w=DPIUtil.getScreen_width(mContext);
		//小屏幕手机
		if(w <=480){
			maxFont=6;
		}
		else if(w>=1080){
			//手机是1080 分辨素
			maxFont=8;
		}
		//手机是720 密度小于2
		else if((w==720)&&(DPIUtil.getDensity()<2.0)){
			maxFont=10;
		}
		else
		{
			maxFont=7;
		}

		String price=product.getJdPrice(mContext);
		//超过最大显示字数时截断
		if(price.length()>maxFont){
			price=price.substring(0, maxFont);
			price=price+"..";
		}
		return price;
	}


	/**
	 * 不同类型的榜单的样式不同，封装对应的数据到控件
	 * @param holder
	 * @param type 榜单类型，0代表折扣榜 1代表降价榜 2代表首发榜 3代表人气榜
	 * @param product 商品信息
	 */
	private void  setDiscountInfo( ViewHolder holder,int type,Product product){
		//获取格式化的结束时间
		String endDate=DateUtil.parseDate(product.getEndDate(),"yyyy-MM-dd HH:mm");
		// Type 2 swaps the whole right-hand area for the rank-price layout. Every other type shows
		// the right-hand area and one of its three sub-sections.
		if(type==2){
			//首发榜显示排行价
			holder.rankPriceLayout.setVisibility(View.VISIBLE);
			holder.relaRight.setVisibility(View.GONE);
			holder.tv_rankPrice_commodityInfo.setText(product.getSkuName());
			holder.tv_rankprice_price.setText("￥"+product.getJdPrice(mContext));
			holder.tv_rankPrice_discountEndTime.setText("促销至："+endDate);
		}
		else{
			holder.rankPriceLayout.setVisibility(View.GONE);
			holder.relaRight.setVisibility(View.VISIBLE);
			//折扣榜 降价榜 人气榜
			if(type==0){
				//折扣榜
				holder.rankSubRelaDiscount.setVisibility(View.VISIBLE);
				holder.rankSubLinearDrop.setVisibility(View.GONE);
				holder.rankSubLinearLike.setVisibility(View.GONE);
			}
			else if(type==1){
				//降价榜
				holder.rankSubRelaDiscount.setVisibility(View.GONE);
				holder.rankSubLinearDrop.setVisibility(View.VISIBLE);
				holder.rankSubLinearLike.setVisibility(View.GONE);

			}
			else if(type==3){
				//人气榜
				holder.rankSubRelaDiscount.setVisibility(View.GONE);
				holder.rankSubLinearDrop.setVisibility(View.GONE);
				holder.rankSubLinearLike.setVisibility(View.VISIBLE);
			}
			//设置不同榜单所需的控件赋值
			holder.tv_discount.setText(product.getDiscount());
			holder.tv_dropPrice.setText(product.getDiscountPrice());
			holder.tv_likeCount.setText(String.valueOf(product.getFavorites()));
			holder.tv_discountEndTime.setText("促销至："+endDate);
		}

	}

	

	public class ViewHolder {

		public ImageView iv_topNum, commodityImg;
		public TextView tv_price, tv_commodityInfo,tv_discountEndTime;
		//绑定单个商品基本信息显示，除了排行价展示
		public RelativeLayout relaRight;
		//折扣榜专用
		public LinearLayout rankSubRelaDiscount;
		public TextView tv_discount;
		//降价榜专用
		public LinearLayout rankSubLinearDrop;
		//降价榜的降价绑定
		public TextView  tv_dropPrice;
		//人气榜专用
		public LinearLayout rankSubLinearLike;
		//人气榜绑定数
		public TextView  tv_likeCount;
		//扩展的排行价
		public LinearLayout rankPriceLayout;
		public TextView tv_rankPrice_commodityInfo,tv_rankPrice_discountEndTime,tv_rankprice_price;
		public LinearLayout llShare;

	}

	/**
	 * Shortens the price-drop text the same way as cutPrice: the limit is 5 characters, or 4 at a
	 * width of 480 or less, with ".." added. For example, "123.45" becomes "123.4..".
	 */
	private String getDiscoutPrice(Product product) {

		String dropPrice=product.getDiscountPrice();
		int max=5;
		if(DPIUtil.getScreen_width(mContext)<=480){
			max=4;
		}

		if(dropPrice.length()>max){
			dropPrice=dropPrice.substring(0, max);
			dropPrice=dropPrice+"..";
		}
		return dropPrice;

	}

	/**
	 * 获取排名显示图片
	 * @param ivTopnum
	 * @param position
	 */
	private void setTopNumber(ImageView ivTopnum, int position) {
		// The badge is hidden explicitly for lower positions because a recycled row may still show
		// a badge from a top-three position.
		if (position < 3) {
			ivTopnum.setImageResource(topnumImages[position]);
			ivTopnum.setVisibility(View.VISIBLE);
		} else {
			ivTopnum.setVisibility(View.GONE);
		}
	}



}
