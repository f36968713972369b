/*
 * Configures a gateway POST request of type 101 whose body merges fixed jsf parameters, the
 * caller's fields and per-request client parameters, and which parses its own response. The
 * constructor presets URL, headers, type reference and parser. setCallBack wraps the caller's
 * callback in GSEHttpCallBackBase, which then receives the ResponseBean built by parseObject and
 * handles encrypted payloads. The wrapper takes the context held at the moment setCallBack runs,
 * so a later setContext does not reach it.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.network_common.view.CommonLoadingDialog;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.jsf.JsfConstant;

import java.util.HashMap;
import java.util.UUID;

public class BaseRequestBean extends HttpRequestBean<String> implements IHttpParseObject<ResponseBean<String>> {
    /**
     * Only tested for null in parseObject: when it is null the response data is dropped. The class
     * itself is not used for parsing.
     */
    private Class<? extends BusinessBean> rClazz;
    private Context context;

    private BaseRequestBean() {
        // QD请求，type=101，QD传固定值；method传POST或GET
        // Url传getWG()
        // headerMap传getHeaderMap()
        // 不要修改 typeReference
    }

    public BaseRequestBean(Class<? extends BusinessBean> rClazz, Context context) {
        setMethod(NetworkConstant.HttpMethod.POST);
        setType(101);
        setUrl(BaseConstants.getWG());
        setHeaderMap(BaseConstants.getHeaderMap());
        typeReference = new TypeReference<String>() {
        };
        setrClazz(rClazz);
        setContext(context);

        // 内设置解析对象
        setParseObject(this);

        // 设置加载框
        NetworkConstant.setDialog(CommonLoadingDialog.getInstanceDialog());
    }

    @Override
    public void setBodyMap(HashMap<String, String> bodyMap) {
        HashMap<String, String> parmMap = new HashMap<String, String>();

        // 添加 jsf 固定入参
        parmMap.put("appId", JsfConstant.getJsfAppId(ClientConfig.isRealServer));
        parmMap.put("passportAppId", Constants.userAppCode);
        parmMap.put("alias", ClientConfig.getJsfAlias(ClientConfig.isRealServer));
        parmMap.putAll(bodyMap);

        // 添加 JsfWG 固定入参
        parmMap.putAll(getWGParam());

        super.setBodyMap(parmMap);
    }

    /**
     * Builds a fresh map on each call, so every request body carries a new random uuid. OS and app
     * versions come from the application's device info map.
     */
    public static HashMap<String, String> getWGParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client", Constants.CLINET_JD);
        map.put("osVersion", JDSendApp.getInstance().getDeviceInfoMap().get("osVersion"));
        map.put("clientVersion", JDSendApp.getInstance().getDeviceInfoMap().get("appVersion"));
        map.put("uuid", UUID.randomUUID().toString());
        map.put("appName", "VillageManager");
        map.put("networkType", "wifi");
        map.put("clientIp", "1");
        map.put("area", "8");
        return map;
    }

    // 包装回调，由GSEHttpCallBackBase处理网关返回结果
    @Override
    public void setCallBack(IHttpCallBack callBack) {
        GSEHttpCallBackBase cBack = new GSEHttpCallBackBase(callBack, context);
        super.setCallBack(cBack);
    }

    public Class<? extends BusinessBean> getrClazz() {
        return rClazz;
    }

    public void setrClazz(Class<? extends BusinessBean> rClazz) {
        this.rClazz = rClazz;
    }


    @Override
    public ResponseBean<String> parseObject(String responseJsonData) {
        // Copies code, msg and msgCode from the gateway envelope. data stays the raw string, still
        // encrypted when msgCode is "0100". Any exception while parsing or copying returns null
        // instead of throwing.
        try {
            WGResponse wgResponse = MyJSONUtil.parseObject(responseJsonData, WGResponse.class);
            ResponseBean<String> rbean = new ResponseBean<>();
            rbean.setCode(wgResponse.getCode());
            rbean.setMsg(wgResponse.getMsg());
            // With rClazz null, data stays null, and GSEHttpCallBackBase then reports a failure
            // even for a success code.
            if (rClazz != null) {
                rbean.setData(wgResponse.getData());
            }
            rbean.setMsgCode(wgResponse.getMsgCode());
            return rbean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


}
