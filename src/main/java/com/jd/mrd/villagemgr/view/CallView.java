/*
 * A compound view that shows how many times a delivery's receiver has been dialled. Tapping it
 * opens the dialer with the receiver's number, increments the count, saves it through DeliveryOP
 * and sends a click report whose ID depends on the delivery state. setData must supply a bean
 * before any tap, because onClick and setCallNum read it without a null check.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;

public class CallView extends FrameLayout implements View.OnClickListener {
    private TextView mCallNumText;
    private DeliverInfoBean mDeliverInfoBean;
    private int mCallNum;
    private Context mContext;
    public CallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.callview_layout,this);


        mCallNumText = (TextView) findViewById(R.id.tv_call_num);

        setOnClickListener(this);
    }

    /**
     * A null bean is ignored. Each non-null call records a stat event and shows the bean's stored
     * count.
     */
    public void setData(DeliverInfoBean infoBean){
        if(infoBean != null){
        	StatService.trackCustomEvent(mContext,"country_songhuo_bohao");
            mDeliverInfoBean = infoBean;
            mCallNum = mDeliverInfoBean.getCallNum();
            initCallNum(mCallNum);
        }
    }
    
    /**
     * Updates the label first, then writes the new count into the bean and persists it.
     */
    public void setCallNum(int num){
        initCallNum(num);
        mDeliverInfoBean.setCallNum(num);
        DeliveryOP dOP = new DeliveryOP();
        dOP.callPhoneSum(mDeliverInfoBean);
    }

    /**
     * Example: 150 shows "(99+)", 7 shows "(7)", and 0 or a negative number clears the text. The
     * text stays unchanged while no bean is set.
     */
    private void initCallNum(int num){
        if(mDeliverInfoBean != null){
            if(num > 99){
               mCallNumText.setText("(99+)");
            }else if (num > 0){
               mCallNumText.setText("(" + num + ")");
            }else{
                mCallNumText.setText("");
            }
        }
    }

    public void callNum(){
        if(mDeliverInfoBean != null){
            String num = mDeliverInfoBean.getReceiverTel();
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+num));
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        callNum();
        // The pre-increment means the stored count includes this tap.
        setCallNum(++mCallNum);

        //上报数据
        MaReportCommonInfo commonInfo = new MaReportCommonInfo();
        commonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
        // States 2, 3 and 4 map to report IDs. Any other state leaves clickId unset.
        switch (mDeliverInfoBean.DeliverState){
            case 2:
                commonInfo.clickId = "dial_deliver_unhand";
                break;
            case 3:
                commonInfo.clickId = "dial_deliver_unfinish";
                break;
            case 4:
                commonInfo.clickId = "dial_deliver_complete";
                break;
            default:
                break;
        }
        JDMaUtils.sendClickData(mContext, JDSendApp.getInstance().getMaInitCommonInfo(),commonInfo,null);
    }
}
