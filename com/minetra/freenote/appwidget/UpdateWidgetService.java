package com.minetra.freenote.appwidget;
public class UpdateWidgetService extends android.app.IntentService { public UpdateWidgetService() { super("u"); } protected void onHandleIntent(android.content.Intent i) {} }
