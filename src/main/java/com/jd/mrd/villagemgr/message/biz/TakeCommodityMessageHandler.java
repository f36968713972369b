/*
 * Handles village fetch-order pushes. It reads the bean JSON in the "message" field, tags the bean
 * with the current user's code, and stores it through PickupOP unless its waybill already exists.
 * A new order goes to each listener whose mode action is "TakeCommodityActivity". When no such
 * listener exists and that activity is not running, it posts a sound notification and vibrates.
 * The inner TimestampTypeAdapter converts Timestamp to and from "yyyy-MM-dd HH:mm:ss" text.
 */
package com.jd.mrd.villagemgr.message.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jd.mrd.common.util.CommonUtils;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.PickupOP;
import com.jd.mrd.villagemgr.entity.MessageListener;
import com.jd.mrd.villagemgr.entity.TakeCommodityBean;
import com.jd.mrd.villagemgr.page.TakeCommodityActivity;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乡村管家取件即时消息处理器
 */
public class TakeCommodityMessageHandler implements IMessageHandle {

    private JDSendApp application = null;
    /**
     * The factory makes a new handler per message, so each message gets its own PickupOP.
     */
    private PickupOP pickop;

    public TakeCommodityMessageHandler(JDSendApp application) {
        this.application = application;
        pickop = new PickupOP();
    }

    @Override
    public void messageHandle(String message, ArrayList<MessageListener> listenerList) {
        Gson gson = new Gson();
        try {
            JSONObject massageObject = new JSONObject(message);
            String loginsd = massageObject.getString("message");
            // Gson returns null for empty text, which the check below skips. Malformed text raises
            // Gson's JsonSyntaxException, which the JSONException catch does not handle.
            TakeCommodityBean takeCommodityBean = gson.fromJson(loginsd, TakeCommodityBean.class);
            if (takeCommodityBean != null) {
            	takeCommodityBean.setAppertain(JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
            	// A repeated push for a stored waybill is neither inserted nor announced.
            	if(!pickop.queryTakeCommodityExist(takeCommodityBean.getWaybillCode())){
                pickop.insertTakeCommodity(takeCommodityBean);
                MessageListener target = null;
                // Every matching listener gets the bean with a false flag, and target ends up as
                // the last match.
                for (MessageListener e : listenerList) {
                    if ("TakeCommodityActivity".equals(e.getModeAction())) {
                        target = e;
                    e.getListener().receiver(takeCommodityBean, false);
                    }
                }
                // The notification appears only if the activity is not in front and no listener
                // matched. For example, a registered listener alone is enough to suppress it.
                if (!CommonUtils.getRunningActivityName(application).equals("TakeCommodityActivity") && target == null) {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager mNotificationManager = (NotificationManager) JDSendApp.getInstance().getSystemService(ns);
                    int icon = R.drawable.ic_launcher;
                    CharSequence tickerText = "乡亲";
                    long when = System.currentTimeMillis();
                    Notification notification = new Notification(icon, tickerText, when);
                    // Only sound comes from the defaults; vibration is done separately below for
                    // 500 ms. Auto-cancel removes the notification when it is tapped.
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    Context context = JDSendApp.getInstance();
                    CharSequence contentTitle = "您有新的待取货订单，请点击查看。";
                    CharSequence contentText = "详情点击进入";
                    Intent notificationIntent = new Intent(JDSendApp.getInstance(), TakeCommodityActivity.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(JDSendApp.getInstance(), 0, notificationIntent, 0);
                    Vibrator vibrator = (Vibrator) JDSendApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
                    // The id is fixed, so a newer order replaces the previous notification instead
                    // of adding another.
                    mNotificationManager.notify(10087, notification);
                }
            }
           }
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and nothing is stored or announced.
            e.printStackTrace();
        }
    }

    class TimestampTypeAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {
        /**
         * Uses the default locale and time zone, and the pattern has no fraction of a second.
         */
        private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public JsonElement serialize(Timestamp ts, Type t, JsonSerializationContext jsc) {
            // Milliseconds are dropped, so a round trip truncates the time to whole seconds.
            String dfString = format.format(new Date(ts.getTime()));
            return new JsonPrimitive(dfString);
        }

        @Override
        public Timestamp deserialize(JsonElement json, Type t, JsonDeserializationContext jsc) throws JsonParseException {
            // Objects, arrays and JSON null are rejected. A number is a primitive, but it fails
            // the parse below and is wrapped as a JsonParseException.
            if (!(json instanceof JsonPrimitive)) {
                throw new JsonParseException("The date should be a string value");
            }
            try {
                Date date = format.parse(json.getAsString());
                return new Timestamp(date.getTime());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }

    }

}
