/*
 * Sets up app-wide state when the process starts. onCreate publishes the instance in a static
 * field and runs setup chosen by AppConfig.mode. It then initializes EeUtil through initBtDbUtils,
 * calls the HTTP hook, and tracks foreground state with a ForegroundCallbacks listener. Most steps
 * are empty protected hooks that a subclass overrides to give them behaviour.
 */
package com.belvavex.btlibrary;

import android.app.Application;

import com.belvavex.btlibrary.interfaces.ForegroundCallbacks;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.EeUtil;

public class BaseApplication extends Application {
	/**
	 * Assigned at the start of onCreate, so it stays null until the Application object has been
	 * created.
	 */
	public static BaseApplication instance = null;
	/**
	 * Toggled by the listener registered in onCreate; it reads false until the first foreground
	 * event arrives.
	 */
	public boolean isBecameForeground = false;
	private final String TAG = "BaseApplication";

	/**
	 * Initialize global environment
	 */
	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();

		initFunctionByAppConfig();

	    initBtDbUtils();

		initBtHttp();

		ForegroundCallbacks.init(this).addListener(
				new ForegroundCallbacks.Listener() {
					public void onBecameForeground() {
						isBecameForeground = true;
					}

					public void onBecameBackground() {
						isBecameForeground = false;
					}
				});

	}


    /***
     * 根据运行模式，设置app功能
     */
	private void initFunctionByAppConfig(){
		// Every listed mode except AUTO_TEST calls initBluetoothListener before its own mode hook.
		// AUTO_TEST calls initVirtualBLE instead, and any other mode value does nothing.
		switch (AppConfig.mode) {
		    case PRODUCT:
    			initBluetoothListener();
    			onProductMode();
    			break;
    		case PRE_PRODUCT:
    			initBluetoothListener();
    			onPreproductMode();
    			break;
    		case DEBUG:
    			initBluetoothListener();
    			onDebugMode();
    			break;
    		case TEST:
                initBluetoothListener();
                onTestMode();
    			break;
    		case AUTO_TEST:
                initVirtualBLE();
    			break;
    		default:
    			break;
    	}
	}

	protected void onProductMode() {

	}

	protected void onPreproductMode() {

	}

	protected void onDebugMode() {

	}

	protected void onTestMode() {

	}
	
	protected void initBluetoothListener(){
	}

	protected void initVirtualBLE(){

	}

    protected void initImageLoader() {

    }

    protected void initBtDbUtils(){
    	EeUtil.init();
    }

    protected void initBtHttp(){

	}
}
