/*
 * Sets BitmapUtil's static context when the process starts, before any activity is created.
 */
package com.normenex.huibujia;

import android.app.Application;

import unnamed.BitmapUtil;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 保存全局 ApplicationContext 供 BitmapUtil 使用
        BitmapUtil.appContext = getApplicationContext();
    }
}
