/*
 * One ad slot shown under the sales ranking or the product list, with its slot id, ad type, height
 * text and list of SaleAdDetailBean materials.
 */
package com.jd.mrd.villagemgr.entity;

import java.util.List;

/***
 * 销量排行 和商品列表下面界面图片对象
 * 
 */
public class SaleAdBean {

	/** id */
	private int id;
	/** slotid=1为销量下方图片，2为商品下方图片 */
	private int slotId;
	/**
	 * 类型 1 URL 2互动 3内容
	 */
	private int type;
	/** 尺寸 */
	private String height;
	/** 素材列表 */
	private List<SaleAdDetailBean> materials;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSlotId() {
		return slotId;
	}

	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The height stays text exactly as supplied and is never parsed here; convert it before using
	 * it as a number.
	 */
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public List<SaleAdDetailBean> getMaterials() {
		return materials;
	}

	public void setMaterials(List<SaleAdDetailBean> materials) {
		this.materials = materials;
	}

}
