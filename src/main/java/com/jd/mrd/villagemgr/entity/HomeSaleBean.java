/*
 * Product card for the home page, passed between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor must handle fields in the same order, four strings then
 * mPrice and jdPrice, because a Parcel is read by position. Adding a field means changing both
 * places. The only constructor is private, so in this code new instances come from CREATOR.
 */
package com.jd.mrd.villagemgr.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeSaleBean implements Parcelable{

	/** 商品编码 */
	private String wareId;
	/** 商品名称 */
	private String wareName;
	/** 商品图片地址 */
	private String image;
	/** 商品分享地址 */
	private String url;
	/** 市场价*/
	private float mPrice;
	/** 京东价 */
	private float jdPrice;

	public String getWareId() {
		return wareId;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public float getmPrice() {
		return mPrice;
	}

	public void setmPrice(float mPrice) {
		this.mPrice = mPrice;
	}

	public float getJdPrice() {
		return jdPrice;
	}

	public void setJdPrice(float jdPrice) {
		this.jdPrice = jdPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes wareId, wareName, image, url, mPrice, jdPrice in that order; writeString accepts null
	 * strings.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(wareId);
		out.writeString(wareName);
		out.writeString(image);
		out.writeString(url);
		out.writeFloat(mPrice);
		out.writeFloat(jdPrice);
	}
	
	
	/**
	 * Parcelable requires this static CREATOR field; the framework uses it to rebuild single
	 * instances and arrays.
	 */
	public static final Parcelable.Creator<HomeSaleBean> CREATOR = new Creator<HomeSaleBean>() {

		@Override
		public HomeSaleBean createFromParcel(Parcel in) {
			return new HomeSaleBean(in);
		}

		@Override
		public HomeSaleBean[] newArray(int size) {
			return new HomeSaleBean[size];
		}
	};
	
	/**
	 * Reads in exactly the order writeToParcel wrote; a mismatch would shift values into the wrong
	 * fields.
	 */
	private HomeSaleBean(Parcel in){
		this.wareId = in.readString();
		this.wareName = in.readString();
		this.image = in.readString();
		this.url = in.readString();
		this.mPrice = in.readFloat();
		this.jdPrice = in.readFloat();
	}
	
}
