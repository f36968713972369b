/*
 * Passing 0 for both maximum sizes makes Volley decode without scaling; copying the bean's tag
 * lets the request be cancelled by tag.
 */
package com.jd.mrd.network_common.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.jd.mrd.network_common.bean.ImageRequestBean;

/**
 * 按 ImageRequestBean 的 url 和解码格式取图片，原尺寸解码
 */
public class DefaultImageRequest extends ImageRequest {

	public DefaultImageRequest(ImageRequestBean bean, Response.Listener listener, Response.ErrorListener errorListener) {
		super(bean.getUrl(), listener, 0, 0, bean.getDecodeConfig(), errorListener);
		setTag(bean.getTag());
	}
}
