/*
 * A mutable holder for one HTTP request: URL, method, header and body maps, callback, interceptor,
 * and JSON parsing settings. The defaults are POST, UTF-8, with the dialog and logging enabled.
 * Identity is defined by the tag and URL alone. equals and hashCode both work from the same
 * tag-plus-URL string, so two beans with equal tag and URL count as the same request whatever
 * their method or parameters.
 */
package com.jd.mrd.network_common.bean;

import com.alibaba.fastjson.TypeReference;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.constant.NetworkConstant;

import java.util.HashMap;

/**
 * @Description:请求参数
 * @param <T>
 */
public class HttpRequestBean<T> {
    /**
     * Free-form integer identifier, separate from requstType; neither is read anywhere in this
     * class.
     */
    protected int type;
    protected String url;
    /** 请求方式 */
    protected NetworkConstant.HttpMethod method = NetworkConstant.HttpMethod.POST;

    protected int requstType;

    protected Object tag;

    /**
     * Both maps start empty, so their getters return a usable map unless a setter replaced it with
     * null.
     */
    protected HashMap<String, String> headerMap = new HashMap<String, String>();
    protected HashMap<String, String> bodyMap = new HashMap<String, String>();

    /** 是否開啟网络请求显示Dialog */
    protected boolean isShowDialog = true;
    /** 上传utf-8解码 */
    protected String charset = "utf-8";
    /** 是否在开发环境中打印log */
    protected boolean isShowLog = true;

    /**
     * Raw Class target for the response, set only through the one-argument constructor.
     */
    protected Class responseClazz;

    public Class getResponseClazz() {
        return responseClazz;
    }

    public HttpRequestBean() {
    }

    public HttpRequestBean(Class responseClazz) {
        this.responseClazz = responseClazz;
    }

    /** 请求类型标识 */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取请求方式
     * 
     * @return
     */
    public NetworkConstant.HttpMethod getMethod() {
        return method;
    }

    /**
     * 设置请求方式
     * 
     * @param method
     */
    public void setMethod(NetworkConstant.HttpMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 请求的url
     * 
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Public field, so it can be set directly as well as through setCallBack.
     */
    public IHttpCallBack callBack;

    public IHttpCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(IHttpCallBack callBack) {
        this.callBack = callBack;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public int getRequstType() {
        return requstType;
    }

    public void setRequstType(int requstType) {
        this.requstType = requstType;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    /***
     * 
     * @return
     * @Description: 请求标识，与url一起用于判断请求是否相同
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    protected IHttpInterceptor httpInterceptor;

    /**
     * @return the httpInterceptor
     * @Description: 拦截器
     */
    public IHttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    /**
     * @Description: 设置拦截器
     * @param httpInterceptor
     */
    public void setHttpInterceptor(IHttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    protected TypeReference typeReference;

    public TypeReference getTypeReference() {
        // When no reference was set, a new TypeReference<String> is returned on each call and is
        // not stored, so the response is treated as a plain string.
        if (typeReference == null) {
            return new TypeReference<String>() {
            };
        }
        return typeReference;
    }

    /**
     * 解析Json的格式
     * 
     * @param typeReference
     */
    public void setTypeReference(TypeReference typeReference) {
        this.typeReference = typeReference;
    }

    protected IHttpParseObject parseObject;

    public IHttpParseObject getParseObject() {
        return parseObject;
    }

    /**
     * 设置解析对象
     * 
     * @param parseObject
     */
    public void setParseObject(IHttpParseObject parseObject) {
        this.parseObject = parseObject;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    /**
     * 是否在开发环境中打印log
     * 
     * @param isShowLog
     */
    public void setShowLog(boolean isShowLog) {
        this.isShowLog = isShowLog;
    }

    @Override
    public int hashCode() {
        // 由tag和url拼接成的字符串计算
        if (!(this instanceof HttpRequestBean)) {
            return super.hashCode();
        } else {
            // A null tag or URL becomes the text "null", so tag 5 with URL "/a" gives "5/a" and a
            // null tag with "/a" gives "null/a".
            String hashCodeString = getTag() + "" + getUrl();
            return hashCodeString.hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any non-HttpRequestBean argument, including null, is unequal. Beans of any subclass
        // compare by the same tag-plus-URL string that hashCode uses, which keeps the two
        // consistent.
        if (!(o instanceof HttpRequestBean)) {
            return false;
        } else {
            String hashCodeString = getTag() + "" + getUrl();
            String hashCodString2 = ((HttpRequestBean) o).getTag() + "" + ((HttpRequestBean) o).getUrl();
            return hashCodeString.equals(hashCodString2);
        }

    }

}
