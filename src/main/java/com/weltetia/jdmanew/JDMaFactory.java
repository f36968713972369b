/*
 * Chooses the recording core by type number. Only type 0 maps to a core, the shared JDMaDbImpl
 * instance; any other value returns null, which callers have to check.
 */
package com.weltetia.jdmanew;

import android.content.Context;

import com.weltetia.jdmanew.record.JDMaCore;
import com.weltetia.jdmanew.record.JDMaDbImpl;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

/**
 * Gives the recording core of the given kind; 0 is the database core.
 */
public class JDMaFactory {

	public static JDMaCore getJDMaInstance(int type, Context context, MaInitCommonInfo maInitInfo) {
		if (type == 0) {
			return JDMaDbImpl.getInstance(context, maInitInfo);
		}
		return null;
	}
}
