package com.jd.mrd.common.db;

import android.content.Context;

import java.io.File;

public class DBFileUtils {
	
    /**
     * Keeps every database whose name contains notDelName anywhere, so "app" also keeps
     * "myapp.db". A null notDelName throws inside the try, and then nothing is deleted.
     */
    public static void delAllDBFile(Context context, String notDelName){
        try {
            String[] dataName = context.databaseList();
            for(int i=0;i<dataName.length;i++){
                if(dataName[i].indexOf(notDelName)==-1){
                    File dbFile = context.getDatabasePath(dataName[i]);
                    if(dbFile.exists()){
                        // The file is removed right away.
                        dbFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除除了notDelNames外所有数据库文件
     * @param context
     * @param notDelNames 例 appconfig.db|namecard.db
     */
    public static void delAllDBFile(Context context, String[] notDelNames){
        try {
            String[] dataName = context.databaseList();
            String express = "";
            // The names are joined as regex alternatives, so "." matches any character:
            // {"appconfig.db","namecard.db"} gives ".*(appconfig.db|namecard.db).*".
            for(int i = 0;i<notDelNames.length;i++){
                if(i<(notDelNames.length - 1)){
                    express += notDelNames[i] + "|";
                }else{
                    express += notDelNames[i];
                }
            }
            // An empty array gives ".*().*", which matches every name, so nothing is deleted.
            express = ".*(" + express + ").*";
            for(int i=0;i<dataName.length;i++){
                if( ! dataName[i].matches(express)){
                    File dbFile = context.getDatabasePath(dataName[i]);
                    if(dbFile.exists()){
                        dbFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
