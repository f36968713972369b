/*
 * Holds the parameters of an application nested in ApdsInfoRequest: product names and types, price
 * and amount figures, a four-level region, contact details, a supply window, several int markers
 * and an image list. It is a plain bean with one getter and setter per field and no checks, so any
 * value, including negative numbers or null strings, is stored as given.
 */
package com.jd.mrd.villagemgr.entity;

import java.math.BigDecimal;
import java.util.List;

public class ApdsParams {

    /**
     * applyNumber and priceStart are BigDecimal, so they keep exact decimal values and stay null
     * until set, unlike the int fields, which read 0.
     */
    private BigDecimal applyNumber;
    /**
     * Plain int with no unit stated; like every int field here, an unset value cannot be told
     * apart from an explicit 0.
     */
    private int area;
    /**
     * cityId, countryId, provinceId and townId are separate ints, so each level is set on its own
     * and none is checked against the others.
     */
    private int cityId;
    private String contactName;
    private String contactPhone;
    private int countryId;
    private String createPin;
    /**
     * minimum and quantity are independent ints; nothing here enforces minimum <= quantity.
     */
    private int minimum;
    private BigDecimal priceStart;
    private String productDesc;
    private String productName;
    /**
     * productName1/productType1 and productName2/productType2 form two name-and-type pairs beside
     * productName; the setters keep no link between a name and its type.
     */
    private String productName1;
    private String productName2;
    private int productType1;
    private int productType2;
    private int provinceId;
    private int quantity;
    /**
     * supplyTimeEnd and supplyTimeStart are stored as given; no order between them is checked.
     */
    private int supplyTimeEnd;
    private int supplyTimeStart;
    private int townId;
    private String unit;
    private String venderName;

    private int ownerTeam;          //所属团长

    private int registeredFund;          //注册资金

    /**
     * forever, greenOrganic and unitePacking are ints with no range enforced here; they read 0
     * until a setter runs.
     */
    private int forever;
    private int greenOrganic;
    private int unitePacking;

    /**
     * Free text kept apart from productDesc; both are null until set.
     */
    private String apdsResDesc;
    private int enterpriseResources;    //是否企业资源
    private int harvest;                //是否丰收节资源

    /**
     * Holds ApdsImgInfo items, a different type from the ApdsImgInfosBean list in
     * ApplyHistoryBean; the getter returns the same list object that was set, so changes through
     * it alter this bean.
     */
    private List<ApdsImgInfo> imginfoList;

    public int getEnterpriseResources() {
        return enterpriseResources;
    }

    public void setEnterpriseResources(int enterpriseResources) {
        this.enterpriseResources = enterpriseResources;
    }

    public int getHarvest() {
        return harvest;
    }

    public void setHarvest(int harvest) {
        this.harvest = harvest;
    }

    public String getApdsResDesc() {
        return apdsResDesc;
    }

    public void setApdsResDesc(String apdsResDesc) {
        this.apdsResDesc = apdsResDesc;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getVenderName() {
        return venderName;
    }

    public void setVenderName(String venderName) {
        this.venderName = venderName;
    }

    public int getOwnerTeam() {
        return ownerTeam;
    }

    public void setOwnerTeam(int ownerTeam) {
        this.ownerTeam = ownerTeam;
    }

    public int getRegisteredFund() {
        return registeredFund;
    }

    public void setRegisteredFund(int registeredFund) {
        this.registeredFund = registeredFund;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType1() {
        return productType1;
    }

    public void setProductType1(int productType1) {
        this.productType1 = productType1;
    }

    public String getProductName1() {
        return productName1;
    }

    public void setProductName1(String productName1) {
        this.productName1 = productName1;
    }

    public int getProductType2() {
        return productType2;
    }

    public void setProductType2(int productType2) {
        this.productType2 = productType2;
    }

    public String getProductName2() {
        return productName2;
    }

    public void setProductName2(String productName2) {
        this.productName2 = productName2;
    }

    public BigDecimal getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(BigDecimal priceStart) {
        this.priceStart = priceStart;
    }

    public BigDecimal getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(BigDecimal applyNumber) {
        this.applyNumber = applyNumber;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public int getForever() {
        return forever;
    }

    public void setForever(int forever) {
        this.forever = forever;
    }

    public int getGreenOrganic() {
        return greenOrganic;
    }

    public void setGreenOrganic(int greenOrganic) {
        this.greenOrganic = greenOrganic;
    }

    public int getUnitePacking() {
        return unitePacking;
    }

    public void setUnitePacking(int unitePacking) {
        this.unitePacking = unitePacking;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getSupplyTimeStart() {
        return supplyTimeStart;
    }

    public void setSupplyTimeStart(int supplyTimeStart) {
        this.supplyTimeStart = supplyTimeStart;
    }

    public int getSupplyTimeEnd() {
        return supplyTimeEnd;
    }

    public void setSupplyTimeEnd(int supplyTimeEnd) {
        this.supplyTimeEnd = supplyTimeEnd;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCreatePin() {
        return createPin;
    }

    public void setCreatePin(String createPin) {
        this.createPin = createPin;
    }

    public List<ApdsImgInfo> getImginfoList() {
        return imginfoList;
    }

    public void setImginfoList(List<ApdsImgInfo> imginfoList) {
        this.imginfoList = imginfoList;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
