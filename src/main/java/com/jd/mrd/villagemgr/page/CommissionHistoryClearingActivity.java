/*
 * Lists each month from the current one back to, but not including, March 2015, and lets each row
 * expand into a commission summary for that month. getmonth builds one CommissionMoney per month,
 * puts them in the adapter and records in recordCommissMap whether each row starts expanded; only
 * the newest month does. When getView draws an expanded row whose bills are still unloaded, it
 * calls loadHistoryClearingData, which stores the parsed bills on that same CommissionMoney and
 * refreshes the adapter. The next draw then shows sums from getConfirmedSettlementBillSum. Tapping
 * a row header toggles its entry in the map, and tapping the detail area opens
 * CommissionCompanyItemActivity with that month's bills.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.CommissionMoney;
import com.jd.mrd.villagemgr.entity.SettlementBill;
import com.jd.mrd.villagemgr.entity.SettlementFeeVo;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommissionHistoryClearingActivity extends JdActivity {

    private View commissionImgBackLay;
    private ImageView commissionImgBack;
    private TextView commissionTitleName;
    private ListView commissionHistoryClearingLv;
    private String month;
    private String stationCode;
    private String alias = "cep_test";
    /**
     * Fee business type counted as tax when a month's bills are summed.
     */
    private static final int  commissionTax = 5;
    private Gson gson = new Gson();
    private LayoutInflater inflater = null;
    private List<SettlementBill> historyClearingList = null;
    private HistoryClearingAdapter adpter = null;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Per-month row state shared by getmonth, getView and the header click handler: View.GONE
     * means collapsed, View.VISIBLE means expanded.
     */
    private HashMap<CommissionMoney, Integer> recordCommissMap = new HashMap<CommissionMoney, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_history_clearing_layout);
        StatService.trackBeginPage(this, "lishi1");
        // Sent as the first parameter of every month request.
        stationCode = JDSendApp.getInstance().getUserInfo().getStationCode();
        month = "2015-03";
        needLoadOnStart = false;

        inflater = getLayoutInflater();
        init();
        getmonth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackEndPage(this, "lishi1");
    }

    private void init() {

        commissionHistoryClearingLv = (ListView) findViewById(R.id.commission_history_clearing_listview);
        commissionImgBack = ((ImageView) this.findViewById(R.id.commission_imgBack));
        commissionImgBackLay = findViewById(R.id.commission_imgBack_lay);
        commissionTitleName = ((TextView) this.findViewById(R.id.commission_titleName_tv));
        commissionTitleName.setText("历史结算佣金明细");
        commissionImgBackLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the confirmed fees for one month and stores them on the given CommissionMoney, so
     * they are requested at most once per successful reply. On failure, error, result code 500 or
     * a JSON error, nothing is stored, and the next draw of that expanded row sends the request
     * again.
     */
    private void loadHistoryClearingData(final CommissionMoney commissionMoney){

        VillageRequest loadCommissionRequest = new VillageRequest<String>();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");
        bodyMap.put("method", "getConfirmedFeeByMonth");
        bodyMap.put("alias", JsfConstant.getQlFinanceAlias(ClientConfig.isRealServer));
        // Both values are JSON-encoded and joined by a comma, e.g. station S01 and month 2015-04
        // give "S01","2015-04".
        bodyMap.put("param", gson.toJson(stationCode) + "," + gson.toJson(commissionMoney.getRecordTime().getTimeA()));
        loadCommissionRequest.setBodyMap(bodyMap);
        loadCommissionRequest.setCallBack(new IHttpCallBack() {
            @Override
            public  <T> void onSuccessCallBack(T t, String tag) {

                String resultJsonStr = (String)t;
                try {
                    JSONObject loadResultJson = new JSONObject(resultJsonStr);
                    // The reply wraps a second JSON object in its data field; the result code and
                    // the bill array sit inside that inner object.
                    String data = loadResultJson.getString("data");
                    JSONObject loadDataJson = new JSONObject(data);
                    String resultCode = loadDataJson.getString("resultCode");
                    if (!resultCode.equals("500")) {
                        // Code 3 only shows a no-data toast and leaves the bills null, so the row
                        // stays collapsed-looking and is requested again on its next draw.
                        if (!resultCode.equals("3")){
                            String dataJsonStr = loadDataJson.getJSONArray("data").toString();
                            historyClearingList = gson.fromJson(dataJsonStr.toString(), new TypeToken<List<SettlementBill>>() {}.getType());
                            commissionMoney.setSettlementBills(historyClearingList);
                            // Triggers getView again, which now finds the bills set and fills the
                            // detail area.
                            adpter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(CommissionHistoryClearingActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartCallBack(String tag) {

            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {

            }

            @Override
            public void onCancelCallBack(String tag) {

            }

            @Override
            public void onError(NetworkError networkError, String msg, String tag) {

            }

        });

        loadCommissionRequest.setTag("getConfirmedFeeByMonth");
        BaseManagment.perHttpRequest(loadCommissionRequest, this);
    }

    /**
     * Sums all bills of one month. The total is ap minus ar plus tax, and the real amount is ap
     * minus ar. For example, ap 100, ar 20 and a type-5 fee of 5 give total 85, real 80 and tax 5.
     * A null or empty list yields zeros and no status.
     */
    private CommissionMoney.MoneyStatistics getConfirmedSettlementBillSum(List<SettlementBill> settlementBillList){

        CommissionMoney.MoneyStatistics moneyStatistics = new CommissionMoney.MoneyStatistics();
        double apMoney = 0;
        double arMoney = 0;
        double tax = 0;

        if (settlementBillList != null){
            if (settlementBillList.size() > 0){
                for (SettlementBill bill : settlementBillList) {
                    apMoney += bill.getApMoney().doubleValue();
                    arMoney += bill.getArMoney().doubleValue();
                    List<SettlementFeeVo>  feeDetailList =  bill.getFeeVos();
                    for (SettlementFeeVo vo : feeDetailList){
                        // Only the first type-5 fee of each bill is added; the break skips any
                        // later ones in that bill.
                        if (vo.getBusinessType() != null && vo.getBusinessType() == commissionTax){
                            tax += vo.getMoney().doubleValue();
                            break;
                        }
                    }

                }
            }
        }

        moneyStatistics.setAllMoney(apMoney - arMoney + tax);
        moneyStatistics.setRealMoney(apMoney - arMoney);
        moneyStatistics.setTax(tax);
        // Status is taken from the first bill only; a month without bills has none.
        if (settlementBillList != null && settlementBillList.size() > 0) {
            moneyStatistics.setStatus(settlementBillList.get(0).getStatus());
        }

        return  moneyStatistics;
    }

    /**
     * Base-class request hooks are left empty; this screen builds its own requests in
     * loadHistoryClearingData.
     */
    @Override
    protected HttpSetting onCreatHttpSetting() {
        return null;
    }

    @Override
    protected void onBindView(Object o) {

    }

    @Override
    public Object parser(JSONObject jsonObject) {
        return null;
    }

    /**
     * Builds the month list newest first and installs the adapter. Each month is compared as a
     * yyyymm integer against 201503, so the loop stops before March 2015. For example, in May 2015
     * it adds 2015-05 and 2015-04 and then stops.
     */
    private void getmonth(){

        List<CommissionMoney> yearsList = new ArrayList<CommissionMoney>();
        Calendar c = Calendar.getInstance();
        String timeStrA;
        String timeStrD;
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so adding 1 gives 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int oldtime = 201503;
        int now;
        // Months below 10 are zero-padded so the integer orders correctly, e.g. January 2016
        // becomes 201601 rather than 20161.
        if (month > 9){
            now = Integer.parseInt(new StringBuilder(String.valueOf(year)).append(month).toString());
        } else {
            now = Integer.parseInt(new StringBuilder(String.valueOf(year)).append("0").append(month).toString());
        }

        int i = now;

        while (now > oldtime){

            CommissionMoney cYeaes = new CommissionMoney();
            CommissionMoney.RecordTime yeaes = new CommissionMoney.RecordTime();
            // TimeA is the request format, e.g. 2015-04. TimeD is the row label, the same year and
            // month joined by the Chinese year and month characters.
            if (month > 9){
                timeStrA = new StringBuilder(String.valueOf(year)).append("-").append(month).toString();
                timeStrD = new StringBuilder(String.valueOf(year)).append("年").append(month).append("月").toString();
            }else{
                timeStrA = new StringBuilder(String.valueOf(year)).append("-").append("0").append(month).toString();
                timeStrD = new StringBuilder(String.valueOf(year)).append("年").append("0").append(month).append("月").toString();
            }

            yeaes.setTimeA(timeStrA);
            yeaes.setTimeD(timeStrD);
            cYeaes.setRecordTime(yeaes);
            yearsList.add(cYeaes);
            // only the most recent month starts expanded
            if(recordCommissMap.size() > 0){
                recordCommissMap.put(cYeaes, View.GONE);
            } else {
                recordCommissMap.put(cYeaes, View.VISIBLE);
            }

            // Steps back one month, wrapping from January to December of the previous year.
            --month;
            if (month == 0) {
                year = year - 1;
                month = 12;
            }

            if (month > 9) {
                now = Integer.parseInt(new StringBuilder(String.valueOf(year)).append(month).toString());
            } else {
                now = Integer.parseInt(new StringBuilder(String.valueOf(year)).append("0").append(month).toString());
            }
            --i;
        }

        yearsList.size();
        if(yearsList !=  null){
            adpter = new HistoryClearingAdapter(yearsList);
            commissionHistoryClearingLv.setAdapter(adpter);
        }

    }

    /**
     * Draws one row per month, reading and writing recordCommissMap and each CommissionMoney's
     * loaded bills and statistics.
     */
    class HistoryClearingAdapter extends BaseAdapter{

        private List<CommissionMoney> commissionMoneyList;

        public HistoryClearingAdapter(List<CommissionMoney> commissionMoney){

            this.commissionMoneyList = commissionMoney;
        }

        @Override
        public int getCount() {
            return commissionMoneyList.size();
        }

        @Override
        public CommissionMoney getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            Holder holder = null;

            // Row views are recycled; the holder caches the child lookups so they run once per
            // inflated view.
            if (convertView == null){

                holder = new Holder();
                convertView = inflater.inflate(R.layout.commission_history_clearing_item_ilayout, null);
                holder.commissionYearTv = (TextView) convertView.findViewById(R.id.commission_historyclearing_year_tv);
                holder.commissionMoneyTv = (TextView) convertView.findViewById(R.id.commission_money_value_tv);
                holder.commissionTaxTv = (TextView) convertView.findViewById(R.id.commission_tax_value_tv);
                holder.commissionRealTv = (TextView) convertView.findViewById(R.id.commission_real_value_tv);
                holder.commissionStatusTv = (TextView) convertView.findViewById(R.id.commission_status_value_tv);
                holder.commissionDetailsLine = convertView.findViewById(R.id.commission_historyclearing_line);
                holder.commissionDetailsLay = convertView.findViewById(R.id.commission_details_lay);
                holder.commissionTitleItemLay = convertView.findViewById(R.id.commission_title_item_lay);

                convertView.setTag(holder);
            }

            holder = (Holder) convertView.getTag();
            final CommissionMoney itemComms = commissionMoneyList.get(position);
            if (recordCommissMap.get(itemComms) == View.GONE ){
                holder.commissionDetailsLine.setVisibility(View.GONE);
                holder.commissionDetailsLay.setVisibility(View.GONE);
            } else{
                // While the month's bills are unloaded, the details stay hidden and a load starts;
                // its success callback refreshes the list to show them.
                if (itemComms.getSettlementBills() == null) {
                    holder.commissionDetailsLine.setVisibility(View.GONE);
                    holder.commissionDetailsLay.setVisibility(View.GONE);
                    loadHistoryClearingData(itemComms);
                } else {
                    holder.commissionDetailsLine.setVisibility(View.VISIBLE);
                    holder.commissionDetailsLay.setVisibility(View.VISIBLE);

                    // The sums are recomputed on every draw and also saved on the item for later
                    // use.
                    CommissionMoney.MoneyStatistics tics = getConfirmedSettlementBillSum(itemComms.getSettlementBills());
                    itemComms.setMoneyStatistics(tics);
                    holder.commissionYearTv.setText("2015-03");
                    holder.commissionMoneyTv.setText(String.valueOf(df.format(tics.getAllMoney())));
                    holder.commissionTaxTv.setText(String.valueOf(df.format(tics.getTax())));
                    holder.commissionRealTv.setText(String.valueOf(df.format(tics.getRealMoney())));

                    // A null status means the month had no bills. Codes up to 30 show the
                    // pending-payout label, and higher codes show the paid label.
                    if (tics.getStatus() == null) {
                        holder.commissionStatusTv.setText("暂无结算单");
                    } else if (tics.getStatus() <= 30){
                        holder.commissionStatusTv.setText("待发放");
                    } else {
                        holder.commissionStatusTv.setText("已发放");
                    }

                }
            }

            // Listeners are set again on every draw because a recycled view must act on the month
            // it now shows, not on the one it showed before.
            holder.commissionTitleItemLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row between collapsed and expanded; the refresh redraws it, and
                    // expanding an unloaded month starts its load.
                    if (recordCommissMap.get(itemComms) == View.GONE){
                        recordCommissMap.put(itemComms, View.VISIBLE);
                    } else {
                        recordCommissMap.put(itemComms, View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.commissionDetailsLay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(CommissionHistoryClearingActivity.this, CommissionCompanyItemActivity.class);
                    intent.putExtra("yearymonth", itemComms.getRecordTime().getTimeA());
                    // Passes the month's loaded bills to the detail screen as a Serializable
                    // extra.
                    intent.putExtra("historyClearingList", (Serializable)itemComms.getSettlementBills());
                    startActivity(intent);

                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Runs on every path, so the header always ends with the month label from TimeD,
            // whatever was set above.
            holder.commissionYearTv.setText(commissionMoneyList.get(position).time.getTimeD());

            return convertView;
        }

        /**
         * Holds the views of one inflated row, stored as that row view's tag.
         */
        public final class Holder{

            TextView commissionYearTv;
            TextView commissionMoneyTv;
            TextView commissionTaxTv;
            TextView commissionRealTv;
            TextView commissionStatusTv;
            View commissionDetailsLine;
            View commissionDetailsLay;
            View commissionTitleItemLay;
        }
    }
}
