/*
 * Edits a FilterInfo on its own screen. The incoming extra is copied into a working object and
 * shown in check boxes and price fields. On confirm or back, the widget values are read back into
 * that object. A result Intent is set only when the flags or prices differ from the incoming
 * values. Taps on single widgets just send analytics events, because the real state is read from
 * the widgets at confirm time.
 */
package com.jd.mrd.villagemgr.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.CooperationMessage;
import com.jd.mrd.villagemgr.page.BaseActivity;
import com.tencent.stat.StatService;

import java.io.Serializable;

public class FilterResultActivity extends BaseActivity implements
    View.OnClickListener {

  /**
   * The same key is read from the launching Intent and written into the result Intent.
   */
  public static final String PARAM_FILTERINFO = "filterinfo";
  private EditText etLowPrice, etHighPrice; // 最低价, 最高价
  private TextView tvReset, tvConfirm; // 重置, 确定
  private CheckBox cbStock, cbSend, cbPay, cbPromotion, cbCommission; // 是否有货，是否配送, 是否直接支付, 是否有促销,
  // 是否有佣金
  // 选中状态
  private TextView tvAddress; // 地址
  /**
   * The working object that confirm fills from the widgets and returns. It begins with FilterInfo
   * defaults, so stock is checked when no extra is passed.
   */
  private FilterInfo filterInfo = new FilterInfo();
  /**
   * The baseline that isFilterChanged compares against.
   */
  private FilterInfo srcFilterInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.filter_result_activity_layout);
    // initParam has to run first, because initView ends by showing filterInfo, and that needs the
    // copied values.
    initParam();
    initView();
  }

  private void initView() {
    cbCommission = (CheckBox) findViewById(R.id.cb_filter_commission);
    cbPay = (CheckBox) findViewById(R.id.cb_filter_pay);
    cbPromotion = (CheckBox) findViewById(R.id.cb_filter_promotion);
    cbSend = (CheckBox) findViewById(R.id.cb_filter_send);
    cbStock = (CheckBox) findViewById(R.id.cb_filter_stock);
    etHighPrice = (EditText) findViewById(R.id.et_high_price);
    etLowPrice = (EditText) findViewById(R.id.et_low_price);
    tvReset = (TextView) findViewById(R.id.tv_reset);
    tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    tvAddress = (TextView) findViewById(R.id.tv_address);
    CooperationMessage msg = JDSendApp.getInstance().getCoperatinoMsg();
    String strAddress = "";
    if (msg != null) {
      int pid = msg.getProvinceId();
      int cityId = msg.getCityId();
      // When the province id equals the city id, only the city and county names are joined. If
      // there is no cooperation message, the address text stays empty.
      if (pid == cityId) {
        strAddress = msg.getCityName() + msg.getCountyName();
      } else {
        strAddress =
            msg.getProvinceName() + msg.getCityName() + msg.getCountyName();
      }
    }
    tvAddress.setText(strAddress);

    cbCommission.setOnClickListener(this);
    cbPay.setOnClickListener(this);
    cbPromotion.setOnClickListener(this);
    cbSend.setOnClickListener(this);
    cbStock.setOnClickListener(this);
    etHighPrice.setOnClickListener(this);
    etLowPrice.setOnClickListener(this);
    tvReset.setOnClickListener(this);
    tvConfirm.setOnClickListener(this);
    findViewById(R.id.rl_confirm).setOnClickListener(this);
    refreshView(filterInfo);
  }

  private void initParam() {
    Serializable obj = getIntent().getSerializableExtra(PARAM_FILTERINFO);
    // The extra is copied field by field into filterInfo, and the extra object is kept untouched
    // as srcFilterInfo. This way the edits do not change the values they are compared to.
    if (obj != null) {
      srcFilterInfo = (FilterInfo) obj;
      filterInfo.setCommission(srcFilterInfo.isCommission());
      filterInfo.setPay(srcFilterInfo.isPay());
      filterInfo.setPromotion(srcFilterInfo.isPromotion());
      filterInfo.setSend(srcFilterInfo.isSend());
      filterInfo.setStock(srcFilterInfo.isStock());
      filterInfo.setHighPrice(srcFilterInfo.getHighPrice());
      filterInfo.setLowPrice(srcFilterInfo.getLowPrice());
    } else {
      // With no incoming filter, the baseline is the working object itself, not a separate copy.
      srcFilterInfo = filterInfo;
    }

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Only reset and the two confirm views change anything here. Check boxes toggle themselves, so
    // their branches only log an event.
    if (id == R.id.tv_reset) {
      resetView();
    } else if (id == R.id.tv_confirm || id == R.id.rl_confirm) {
      confirmFilter();
    } else if (id == R.id.cb_filter_commission) {
      StatService.trackCustomEvent(this, "country_sousuo_youyongjin");
    } else if (id == R.id.cb_filter_pay) {
      StatService.trackCustomEvent(this, "country_sousuo_fukuan");
    } else if (id == R.id.cb_filter_promotion) {
      StatService.trackCustomEvent(this, "country_sousuo_cuxiao");
    } else if (id == R.id.cb_filter_send) {
      StatService.trackCustomEvent(this, "country_sousuo_peisong");
    } else if (id == R.id.cb_filter_stock) {
      StatService.trackCustomEvent(this, "country_sousuo_youhuo");
    } else if (id == R.id.et_low_price) {
      StatService.trackCustomEvent(this, "country_sousuo_dijia");
    } else if (id == R.id.et_high_price) {
      StatService.trackCustomEvent(this, "country_sousuo_gaojia");
    }
  }

  private void confirmFilter() {
    StatService.trackCustomEvent(this, "country_sousuo_queren");
    // The widgets must be read into filterInfo before setResultData compares it, or the comparison
    // would see the old values.
    refreshFilterInfo();
    setResultData();
    finish();
  }

  private void setResultData() {
    if (isFilterChanged()) {
      Intent data = new Intent();
      data.putExtra(PARAM_FILTERINFO, filterInfo);
      // The result code 0 is the value of Activity.RESULT_CANCELED. When nothing changed, no
      // result is set, and the caller gets no data extra.
      setResult(0, data);
    }

  }

  private boolean isFilterChanged() {
    String srcStr = srcFilterInfo.getFilterTypeStr();
    String newStr = filterInfo.getFilterTypeStr();
    // The flags are compared through their code strings, and both prices are compared as numbers.
    // For example, "1" against "1,5", or a high price of 0 against 100, both count as changed.
    return !srcStr.equals(newStr)
        || srcFilterInfo.getHighPrice() != filterInfo.getHighPrice()
        || srcFilterInfo.getLowPrice() != filterInfo.getLowPrice();
  }

  /**
   * Reset only changes the widgets and leaves filterInfo alone until confirm reads them. Unlike
   * the FilterInfo default, it also unchecks stock.
   */
  private void resetView() {
    StatService.trackCustomEvent(this, "country_sousuo_chongzhi");
    FilterInfo obj = new FilterInfo();
    obj.setStock(false);
    refreshView(obj);
  }

  private void refreshView(FilterInfo fInfo) {
    if (fInfo != null) {
      cbCommission.setChecked(fInfo.isCommission());
      cbPay.setChecked(fInfo.isPay());
      cbPromotion.setChecked(fInfo.isPromotion());
      cbSend.setChecked(fInfo.isSend());
      cbStock.setChecked(fInfo.isStock());

      // The fields are cleared first so an earlier value does not remain when the new price is 0.
      // A price of 0 is shown as an empty field.
      etHighPrice.setText("");
      etLowPrice.setText("");
      if (fInfo.getHighPrice() != 0) {
        etHighPrice
            .setText(StringUtil.StrTrim(Integer.valueOf(fInfo.getHighPrice())));
      }

      if (fInfo.getLowPrice() != 0) {
        etLowPrice
            .setText(StringUtil.StrTrim(Integer.valueOf(fInfo.getLowPrice())));
      }
    }
  }

  private void refreshFilterInfo() {

    filterInfo.setCommission(cbCommission.isChecked());
    filterInfo.setPay(cbPay.isChecked());
    filterInfo.setPromotion(cbPromotion.isChecked());
    filterInfo.setSend(cbSend.isChecked());
    filterInfo.setStock(cbStock.isChecked());
    String strHigh = StringUtil.StrTrim(etHighPrice.getText().toString());
    String strLow = StringUtil.StrTrim(etLowPrice.getText().toString());
    // Empty or non-numeric text makes parseInt throw, and the exception is swallowed, so that
    // bound stays 0.
    int high = 0;
    int low = 0;
    try {
      high = Integer.parseInt(strHigh);
    } catch (Exception e) {

    }
    try {
      low = Integer.parseInt(strLow);
    } catch (Exception e) {
    }
    // Bounds entered the wrong way round are swapped. For example, low 50 and high 20 are stored
    // as low 20 and high 50. When high is 0 there is no swap, so the low value is kept as typed.
    if (high > 0 && low > high) {
      filterInfo.setHighPrice(low);
      filterInfo.setLowPrice(high);
    } else {
      filterInfo.setHighPrice(high);
      filterInfo.setLowPrice(low);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back applies the filter just like confirm does, and then the normal key handling still runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmFilter();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void finish() {
    super.finish();
    // Adds the slide-out transition to every finish, including the ones from confirm and back.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }

}
