/*
 * Holds the title, summary and callback for a Qzone share in its own fields, overriding the
 * ShareBean accessors so the same-named ShareBean fields stay untouched through them.
 */
package com.jd.mrd.villagemgr.share.bean;

import com.tencent.tauth.IUiListener;

public class QzoneBean extends ShareBean{

    private String title;
    private String summaray;
    private IUiListener callBack;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String mTitle) {
       this.title=mTitle;
    }

    @Override
    public String getSummaray() {
        return summaray;
    }

    @Override
    public void setSummaray(String summaray) {
        this.summaray=summaray;
    }

    @Override
    public IUiListener getCallBack() {
        return callBack;
    }

    @Override
    public void setCallBack(IUiListener callBack) {
        this.callBack=callBack;
    }
    
    /**
     * Sets the type through the ShareBean setter, so both getType and getShareType return
     * SHARE_QZONE (101) unless a caller changes it later.
     */
    public QzoneBean(){
        setType(ShareBean.SHARE_QZONE);
    }
}
