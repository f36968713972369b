/*
 * Polls a server for two kinds of notices, company and personal, saves them locally and broadcasts
 * unread counts. Each handled intent builds two requests to the same endpoint, with noticeType 1
 * and 2. Each request carries the last server queryTime stored in SharedPreferences under a key
 * made from the kind and the user code. Requests go onto the shared Volley queue, so results
 * arrive later on the listener fields, not inside onHandleIntent. A listener parses the reply,
 * which also stores the new queryTime, and saves the notices through the matching database helper.
 * It then sums both helpers' unread counts and sends a total broadcast and a per-tab broadcast.
 */
package com.jd.mrd.villagemgr.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.MessageCompanyOP;
import com.jd.mrd.villagemgr.database.MessagePersonalOP;
import com.jd.mrd.villagemgr.entity.MessageInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.MyJsonRequest;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.page.DeliverGoodsActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagePollingService extends IntentService {

    /**
     * Cleared at the end of onHandleIntent. That point is reached once the requests are queued,
     * before their responses arrive.
     */
    public static boolean isAlarmRun = false;
    public static int MSG_REPREAT_REQUEST_CODE = 1234567;
    /**
     * 1800000 ms is 30 minutes.
     */
    public static int ALARM_MILLIS = 1800000;

    /**
     * Preference file shared by both fetch methods and saveoQueryTime. Keys are
     * "companyQueryTime-" or "personalQueryTime-" followed by the user code, so each user keeps
     * separate timestamps.
     */
    private static final String SPNAME_QUERY_TIME = "QueryTime545";
    /**
     * Scratch list shared by both parsers. Each parser sets it to null, fills it and returns it,
     * so the last parser to run owns its contents.
     */
    private ArrayList<MessageInfoBean> messageInfoBeanList;
    private MessagePersonalOP messageOP = new MessagePersonalOP();
    private MessageCompanyOP messageCompanyOP = new MessageCompanyOP();
    /**
     * Latest parsed personal notices, filtered in place by its listener before saving.
     */
    private ArrayList<MessageInfoBean> personalMessageInfoBeans;
    /**
     * Latest parsed company notices, saved unfiltered.
     */
    private ArrayList<MessageInfoBean> companyMessageInfoBeans;

    public MessagePollingService() {
        super("MessagePollingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {//在handle中进行数据处理
        // Runs on the IntentService worker thread. Both calls only enqueue network requests and
        // return.
        Log.d("test", "MessagePollingService--------------------start");
        getCompanyPromotionLink();
        getPersonalPromotionLink();
        isAlarmRun = false;
        Log.d("test", "MessagePollingService--------------------end");
    }

    /**
     * Posts a notification that opens DeliverGoodsActivity with a "message" extra set to true. The
     * ticker uses contentTitle, while the title and body are fixed strings. tickerText and
     * contentText are not read.
     */
    @SuppressLint("NewApi")
    public void doNotification(String tickerText, String contentTitle, String contentText) {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        Context context = getApplicationContext();

        Intent notificationIntent = new Intent(this, DeliverGoodsActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("message", true);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 3.0以上的通知栏
        Notification.Builder builder = new Notification.Builder(context);

        // Even though the notification is ongoing, setAutoCancel removes it when tapped. Posting
        // with the fixed id 1 replaces any earlier notification from this method rather than
        // stacking them.
        builder.setOngoing(true);
        builder.setTicker(contentTitle);
        builder.setWhen(when);
        builder.setContentTitle("您的待交接订单列表有更新,请点击查看");
        builder.setContentText("详情点击进入");
        builder.setAutoCancel(true);
        builder.setSmallIcon(icon);
        builder.setContentIntent(contentIntent);
        Notification noti = builder.getNotification();
        mNotificationManager.notify(1, noti);
    }

    /**
     * Handles the personal reply. A null parse result, meaning a non-zero code, a parse error or a
     * JSON null notices value, skips both saving and broadcasts.
     */
    private Response.Listener<JSONObject> listener_getPersonalPromotionLink = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            personalMessageInfoBeans = (ArrayList<MessageInfoBean>) parserGetPersonalPromotionLink(jsonObject);
            if (personalMessageInfoBeans != null) {
                for (int i = 0; i < personalMessageInfoBeans.size(); i++) {
                    // Notices of type 11 or 12 are dropped before saving. After each removal, i is
                    // stepped back so the element shifted into slot i is checked too. For example,
                    // [11, 12, 3] becomes [12, 3], then [3].
                    if (personalMessageInfoBeans.get(i).getNoticeType() == 11) {
                        personalMessageInfoBeans.remove(i);
                        i--;
                    } else if (personalMessageInfoBeans.get(i).getNoticeType() == 12) {
                        personalMessageInfoBeans.remove(i);
                        i--;
                    }
                }
                messageOP.doPersonalDBSave(personalMessageInfoBeans);

                // Counts are read after the save, so they include the notices just stored. The
                // other kind's count comes from whatever is already in its database.
                int company_msg_sum = messageCompanyOP.getCompanyMessageMSGSUM();
                int personal_msg_sum = messageOP.getPersonalMessageMSGSUM();
                int sum = company_msg_sum + personal_msg_sum;

                Intent intent = new Intent();
                intent.putExtra("total_msg_sum", sum);
                intent.setAction("com.jd.mrd.village.message.sum");
                sendBroadcast(intent);

                // 发广播，通知各tab各自的未读消息的数目
                Intent intentForTab = new Intent();
                intentForTab.putExtra("company_msg_sum", company_msg_sum);
                intentForTab.putExtra("personal_msg_sum", personal_msg_sum);
                intentForTab.setAction("com.jd.mrd.village.message.company_personal.sum");
                sendBroadcast(intentForTab);
            }
        }
    };
    /**
     * Handles the company reply in the same way as the personal one, but without the type filter.
     */
    private Response.Listener<JSONObject> listener_getCompanyPromotionLink = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            companyMessageInfoBeans = (ArrayList<MessageInfoBean>) parserGetCompanyPromotionLink(jsonObject);
            if (companyMessageInfoBeans != null) {
                messageCompanyOP.doCompanyDBSave(companyMessageInfoBeans);
                int company_msg_sum = messageCompanyOP.getCompanyMessageMSGSUM();
                int personal_msg_sum = messageOP.getPersonalMessageMSGSUM();
                int sum = company_msg_sum + personal_msg_sum;

                Intent intent = new Intent();
                intent.putExtra("total_msg_sum", sum);
                intent.setAction("com.jd.mrd.village.message.sum");
                sendBroadcast(intent);

                // 发广播，通知各tab各自的未读消息的数目
                Intent intentForTab = new Intent();
                intentForTab.putExtra("company_msg_sum", company_msg_sum);
                intentForTab.putExtra("personal_msg_sum", personal_msg_sum);
                intentForTab.setAction("com.jd.mrd.village.message.company_personal.sum");

                sendBroadcast(intentForTab);

            }
        }
    };

    /**
     * Errors are ignored. No new queryTime is saved, so the next poll asks again from the old
     * timestamp.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    private void getCompanyPromotionLink() {
        SharedPreferences mySharedPreferences = getSharedPreferences(SPNAME_QUERY_TIME, Context.MODE_PRIVATE);

        // Defaults to 0 when nothing is stored for this user, so the first poll sends 0 as
        // lastRequestTime.
        Long lastRequestTime = mySharedPreferences.getLong("companyQueryTime-"
                + JDSendApp.getInstance().getUserInfo().getUtf8UserCode(), 0);

        final HttpSetting setting = new HttpSetting();
        setting.setFunctionId("cep/getNoticeList");
        setting.putMapParams("jdAccount", JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
        setting.putMapParams("noticeType", "1");
        // Appending to the empty string turns the Long into its decimal text, e.g. 0 becomes "0".
        setting.putMapParams("lastRequestTime", lastRequestTime + "");
        if (!setting.isImgrequest()) {
            MyJsonRequest myJsonRequest;
            // In the POST branch, getParams is overridden to send the JSON parameters as form
            // fields. The GET branch does not override it, so it sends no body parameters.
            if (setting.isPost()) {
                // 1 = POST
                myJsonRequest = new MyJsonRequest(1, setting.creatFinalUrl(),
                        listener_getCompanyPromotionLink, errorListener) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        return CommonUtil.getMapForJson(setting.getJsonParams());
                    }
                };
            } else {
                // 0 = GET
                myJsonRequest = new MyJsonRequest(0, setting.creatFinalUrl(),
                        listener_getCompanyPromotionLink, errorListener);
            }
            // The request is tagged with this service, which also makes addRequest apply its
            // timeout and retry policy.
            addRequest(myJsonRequest, this);
        }

    }

    /**
     * Same request as the company one, except noticeType is "2", the reply goes to the personal
     * listener, and the timestamp key uses the personal prefix.
     */
    private void getPersonalPromotionLink() {

        SharedPreferences mySharedPreferences = getSharedPreferences(SPNAME_QUERY_TIME, Context.MODE_PRIVATE);

        Long lastRequestTime = mySharedPreferences.getLong("personalQueryTime-"
                + JDSendApp.getInstance().getUserInfo().getUtf8UserCode(), 0);

        final HttpSetting setting = new HttpSetting();
        setting.setFunctionId("cep/getNoticeList");
        setting.putMapParams("jdAccount", JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
        setting.putMapParams("noticeType", "2");
        setting.putMapParams("lastRequestTime", lastRequestTime + "");
        if (!setting.isImgrequest()) {
            MyJsonRequest myJsonRequest;
            if (setting.isPost()) {
                // 1 = POST
                myJsonRequest = new MyJsonRequest(1, setting.creatFinalUrl(),
                        listener_getPersonalPromotionLink, errorListener) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        return CommonUtil.getMapForJson(setting.getJsonParams());
                    }
                };
            } else {
                // 0 = GET
                myJsonRequest = new MyJsonRequest(0, setting.creatFinalUrl(),
                        listener_getPersonalPromotionLink, errorListener);
            }
            addRequest(myJsonRequest, this);
        }

    }

    /**
     * Returns a list only when code is 0. The new queryTime is saved before the notices are read,
     * so a later failure still leaves it stored. A missing key or wrong type throws, and the
     * exception is caught as null. A JSON null notices value reads as the string "null" and also
     * returns null. An empty array gives an empty list.
     */
    private Object parserGetCompanyPromotionLink(JSONObject jsonObject) {

        try {
            Log.d("Test", jsonObject.toString());

            messageInfoBeanList = null;

            int code = jsonObject.getInt("code");
            if (code == 0) {

                // 保存queryTime到SharedPreferences
                saveoQueryTime(1, jsonObject.getJSONObject("data").getLong("queryTime"));
                // 返回这次获取到的消息集合
                Gson gson = new Gson();
                JSONArray array;

                if ("null".equals(jsonObject.getJSONObject("data").getString("notices"))) {
                    array = null;
                } else {
                    array = jsonObject.getJSONObject("data").getJSONArray("notices");
                }

                if (array != null) {
                    messageInfoBeanList = gson.fromJson(array.toString(),
                            new TypeToken<ArrayList<MessageInfoBean>>() {
                            }.getType());
                }
                return messageInfoBeanList;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as the company parser, but it stores the queryTime under type 2. Its log call
     * runs before the try block.
     */
    private Object parserGetPersonalPromotionLink(JSONObject jsonObject) {
        Log.d("Test", jsonObject.toString());

        messageInfoBeanList = null;

        try {
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // 保存queryTime到SharedPreferences
                saveoQueryTime(2, jsonObject.getJSONObject("data").getLong("queryTime"));
                // 返回这次获取到的消息集合
                Gson gson = new Gson();
                JSONArray array;

                if ("null".equals(jsonObject.getJSONObject("data").getString("notices"))) {
                    array = null;
                } else {
                    array = jsonObject.getJSONObject("data").getJSONArray("notices");
                }

                if (array != null) {
                    messageInfoBeanList = gson.fromJson(array.toString(),
                            new TypeToken<ArrayList<MessageInfoBean>>() {
                            }.getType());
                }
                return messageInfoBeanList;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The policy is applied only when tag is non-null. It sets a 5000 ms timeout, one retry and a
     * backoff multiplier of 1.0, so the retry also waits 5000 ms. With a null tag, the request
     * keeps its own policy and is queued untagged.
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            // 设置超时5s和重试参数后添加到Volley的请求队列中
            request.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, 1, 1.0f));
            request.setTag(tag);
        }
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 保存当前的时间戳的数据，type==1为公告通知，type==2为个人通知
     **/
    public void saveoQueryTime(int type, Long queryTime) {

        // Types other than 1 and 2 write nothing. commit writes synchronously, so the value is
        // stored before the next poll reads it.
        SharedPreferences mySharedPreferences = getSharedPreferences(SPNAME_QUERY_TIME, Context.MODE_PRIVATE);
        if (type == 1) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putLong("companyQueryTime-"
                    + JDSendApp.getInstance().getUserInfo().getUtf8UserCode(), queryTime);
            editor.commit();
        } else if (type == 2) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putLong("personalQueryTime-"
                    + JDSendApp.getInstance().getUserInfo().getUtf8UserCode(), queryTime);
            editor.commit();
        }
    }
}
