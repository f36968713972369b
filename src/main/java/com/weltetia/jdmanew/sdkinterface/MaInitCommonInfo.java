/*
 * Carries the app identifiers that a client hands to the reporting service, flattened into a
 * Parcel so it can travel inside an Intent's Bundle. writeToParcel and the Parcel constructor form
 * a pair that writes and reads eight strings in a fixed order, followed by the map. On the
 * receiving side, CREATOR passes the Parcel to that constructor.
 */
package com.weltetia.jdmanew.sdkinterface;

import android.os.Parcel;
import android.os.Parcelable;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;

import java.util.HashMap;

/**
 * 传入服务的公共初始化信息，可通过 Parcel 传递.
 */
public class MaInitCommonInfo implements Parcelable {
    public String uuid = "";    // 唯一标识符
    public String siteId = "";
    public String osPlant = "";
    public String appVersion = "";  // 版本号
    public String appVersionC = "";
    public String appBuild = "";
    public String channelInfo = ""; // 渠道号
    public String itemId = "";
    /**
     * Left null by the no-argument constructor. It is written and read last, after the eight
     * strings.
     */
    public HashMap<String, String> map;

    /**
     * 创造者.
     */
    public static final Parcelable.Creator<MaInitCommonInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public MaInitCommonInfo[] newArray(int size) {
            return new MaInitCommonInfo[size];
        }

        @Override
        public MaInitCommonInfo createFromParcel(Parcel in) {
            return new MaInitCommonInfo(in);
        }
    };

    public MaInitCommonInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both methods together. A string written as null comes back null and replaces the
     * empty-string default.
     */
    public MaInitCommonInfo(Parcel in) {
        this.uuid = in.readString();
        this.siteId = in.readString();
        this.osPlant = in.readString();
        this.appVersion = in.readString();
        this.appVersionC = in.readString();
        this.appBuild = in.readString();
        this.channelInfo = in.readString();
        this.itemId = in.readString();
        this.map = in.readHashMap(HashMap.class.getClassLoader());
    }

    //需要实现的两个接口
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(siteId);
        out.writeString(osPlant);
        out.writeString(appVersion);
        out.writeString(appVersionC);
        out.writeString(appBuild);
        out.writeString(channelInfo);
        out.writeString(itemId);
        out.writeMap(map);
    }

    /**
     * 打印出此时存储的信息.
     *
     * @param tag 打印的类别标签
     */
    public void printInfo(String tag) {
        // Logs the eight strings only; the map is not included.
        MaCommonUtil.MaCommonUtilLog(tag, "[uuid:" + uuid + "] [siteId:" + siteId + "]" +
                " [osPlant:" + osPlant + "] [appVersion:" + appVersion + "] [appVersionC:" + appVersionC + "]" +
                " [appBuild:" + appBuild + "] [channelInfo:" + channelInfo + "] [itemId:" + itemId + "]");
    }
}
