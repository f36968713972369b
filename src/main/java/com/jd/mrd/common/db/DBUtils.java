/*
 * Copies the app's database files into the JDCoo/sqls folder on external storage and reports each
 * outcome with a short toast. copyAllDataBase passes each name from context.databaseList to
 * copyDataBase. copyDataBase first requires FileIOUtils.getSDCardState to be true and the name to
 * be non-empty.
 */
package com.jd.mrd.common.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.mrd.common.file.FileIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DBUtils {
	/**
	 * 拷贝所有数据库
	 * @param context
	 */
	public static void copyAllDataBase(Context context){
		if(!FileIOUtils.getSDCardState()){
			showToast(context, "复制数据库失败");
		}else{
			String[] fileName = context.databaseList();
			for (int i = 0; i < fileName.length; i++) {
				copyDataBase(context, fileName[i]);
			}
		}
	}
	
	/**
	 * 拷贝数据库文件到SD卡中
	 * @param context
	 * @param dbName 数据库名字
	 */
	public static void copyDataBase(Context context, String dbName){
		if(!FileIOUtils.getSDCardState() || TextUtils.isEmpty(dbName)){
			showToast(context, "复制数据库失败");
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory().getPath()+ "/JDCoo/sqls/");
		File dbFile = context.getDatabasePath(dbName);
		try {
			if(!dbFile.exists()){
				showToast(context, "复制数据库失败");
			}
			if(dbFile.isFile()){
				File sdFile = new File(file, dbFile.getName().toString());
				if(!file.exists()){
					sdFile.mkdirs();
				}
				// Any earlier copy is deleted and created again, so each run overwrites it.
				if(sdFile.exists()){
					sdFile.delete();
				}
				sdFile.createNewFile();
				FileInputStream fis = new FileInputStream(dbFile);
				FileOutputStream fos = new FileOutputStream(sdFile);
				// Only len bytes of each 5 KB read are written, because the last read of a file is
				// usually partial.
				byte[] b = new byte[1024*5];
				int len;
			    while ((len = fis.read(b)) != -1){
			    	fos.write(b, 0, len);
			    }
			    fos.flush();
			    fos.close();
			    fis.close();
			    // The toast is shown once per file, so copyAllDataBase shows one for each database
			    // it copies.
			    showToast(context, "复制数据库成功");
			}
		} catch (Exception e) {
			showToast(context, "复制数据库失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * 展示提示
	 */
	public static void showToast(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();	
	}
}
