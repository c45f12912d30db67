/*
 * Serves as the invocation handler behind a dynamic proxy for a listener interface that is known
 * only by name at runtime, and turns its OnSupport call into an OaidCallback result.
 */
package com.jalbedor.sdk.oaid;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OaidProxyHandler implements InvocationHandler {
	public OaidSdkInitializer.OaidCallback callback;

	public OaidProxyHandler(OaidSdkInitializer.OaidCallback callback) {
		this.callback = callback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			if ("OnSupport".equals(method.getName())) {
				if (((Boolean) args[0]).booleanValue()) {
					Log.d("OnSupport", "method" + method.getName());
					Log.d("OnSupport", "arg_1" + args[0].getClass());
					Log.d("OnSupport", "arg_2" + args[1].getClass());
					// The supplier's class is known only at runtime, so getOAID is looked up by
					// name and invoked reflectively. A missing method or a non-String result lands
					// in the catch block and reports null.
					Method getOAID = args[1].getClass().getMethod("getOAID");
					Log.d("OnSupport", "getOAID" + getOAID.getName());
					method.setAccessible(true);
					String oaid = (String) getOAID.invoke(args[1]);
					Log.d("OnSupport", "oaid_" + oaid);
					callback.onOaid(oaid);
				} else {
					callback.onOaid(null);
				}
			} else {
				callback.onOaid(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("OnSupport", "error" + e.getMessage());
			callback.onOaid(null);
		}
		return null;
	}

}
