/*
 * Stores one CooperationMessage as Java-serialized bytes, Base64-encoded, under the key cooperMsg
 * in the private preferences file named base64, and reads it back. The file is shared with the
 * role and user save utilities, which use other keys. Each save replaces the previous value, and
 * reading returns null on any failure.
 */
package com.jd.mrd.villagemgr.saveutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.jd.mrd.villagemgr.entity.CooperationMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于合作信息(CooperationMessage)的保存与读取
 *
 */
public class CooperationMsgSaveUtil {
    
    private static final String saveName = "cooperMsg";
    /**
     * 将bean序列化后以Base64存入SharedPreferences
     */
    
    @SuppressLint("NewApi")
    public static void saveCooperMsg(CooperationMessage cooperMsg,
                                     Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "base64", 0);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // CooperationMessage and its fields must be Serializable. Otherwise writeObject
            // throws, the catch prints the exception and nothing is stored.
            oos.writeObject(cooperMsg);
            String bean_base64 = new String(Base64.encodeToString(
                    baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(saveName, bean_base64);
            editor.commit();
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        
        // Runs after the try block, on the exception path as well as on success.
        Log.i("ok", "存储成功");
    }
    
    /**
     * 从SharedPreferences读取并反序列化bean
     */
    @SuppressLint("NewApi")
    public static CooperationMessage readOperMsg(Context context) {
        CooperationMessage cooperMsg = null;
        try {
            SharedPreferences productSharedPreferences = context
                    .getSharedPreferences("base64", 0);
            // A missing key gives "", which decodes to zero bytes. The ObjectInputStream
            // constructor then throws EOFException, and null is returned.
            String productBase64 = productSharedPreferences.getString(
                    saveName, "");
            byte[] base64 = Base64
                    .decode(productBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                // An object of another type stored under this key fails the cast. The
                // ClassCastException reaches the outer catch, and null is returned.
                cooperMsg = (CooperationMessage) bis
                        .readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cooperMsg;
    }
    
}
