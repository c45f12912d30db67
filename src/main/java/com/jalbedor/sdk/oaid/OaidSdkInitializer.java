/*
 * Loads a device-identifier SDK entirely through reflection, so a missing class only reaches the
 * catch blocks instead of failing at link time. initSdk gives the SDK a dynamic proxy of its
 * listener interface, backed by OaidProxyHandler, so identifier results reach the OaidCallback
 * passed to the constructor. The integer that InitSdk returns decides whether
 * SdkInitListener.onFinished runs.
 */
package com.jalbedor.sdk.oaid;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidSdkInitializer {
	/**
	 * These codes are compared against InitSdk's return value in initSdk, and only CODE_ABORT
	 * changes the flow.
	 */
	public static final int CODE_LOAD_FAIL = 1008611;
	public static final int CODE_NO_SERVICE = 1008612;
	public static final int CODE_NO_CERT = 1008613;
	public static final int CODE_ABORT = 1008614;
	public static final int CODE_NOT_INIT = 1008615;
	public static final int CODE_OK = 1008610;

	/**
	 * 回调接口
	 */
	public interface OaidCallback {
		void onOaid(@NonNull String oaid);
	}

	/**
	 * sdk 加载回调接口
	 */
	public interface SdkInitListener {
		void onFinished();
	}

	/**
	 * oaid 接口
	 */
	public OaidCallback listener;

	/**
	 * The listener is read when initSdk builds the proxy, so replacing the field afterwards does
	 * not affect a proxy already handed to the SDK.
	 */
	public OaidSdkInitializer(OaidCallback listener) {
		this.listener = listener;
	}

	/**
	 * JLibrary 初始化
	 */
	public void initLibrary(Context context) {
		try {
			// Any failure, including an absent class, is printed and swallowed, so callers get no
			// signal when initialization did not happen.
			Class<?> JLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
			Object j = JLibrary.newInstance();
			Method InitEntry = JLibrary.getMethod("InitEntry", Context.class);
			InitEntry.invoke(j, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sdk 加载
	 */
	public void initSdk(Context context, SdkInitListener initListener) {
		try {
			Class<?> MdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
			Object m = MdidSdkHelper.newInstance();
			Method InitSdk = MdidSdkHelper.getMethod("InitSdk", Context.class, boolean.class, Class.forName("com.bun.supplier.IIdentifierListener"));
			OaidProxyHandler handler = new OaidProxyHandler(listener);
			Object proxy = Proxy.newProxyInstance(handler.getClass().getClassLoader(),
					new Class[]{Class.forName("com.bun.supplier.IIdentifierListener")}, handler);
			// The result is cast to Integer and unboxed. A null or non-Integer return throws and
			// falls to the catch block, which still calls onFinished.
			int cert = (Integer) InitSdk.invoke(m, context, true, proxy);
			// CODE_OK and any code not listed fall through the switch to onFinished. Only
			// CODE_ABORT returns without calling it.
			switch (cert) {
				case OaidSdkInitializer.CODE_NO_CERT:
				case OaidSdkInitializer.CODE_LOAD_FAIL:    //失败不阻断后续流程
				case OaidSdkInitializer.CODE_NO_SERVICE:
				case OaidSdkInitializer.CODE_NOT_INIT:
					Log.d(this.getClass().getSimpleName(), "return value: " + cert);
					break;
				case OaidSdkInitializer.CODE_ABORT:    //sdk 丢弃，不继续后面操作
					Log.d(this.getClass().getSimpleName(), "return value: " + cert);
					return;
			}
			initListener.onFinished();
		} catch (Exception e) {
			// onFinished also runs when reflection fails, so a listener waiting on it is not left
			// hanging when the SDK is absent.
			initListener.onFinished();
		}
	}

}
