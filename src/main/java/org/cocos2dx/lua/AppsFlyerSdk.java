/*
 * Reports purchase events to AppsFlyer and starts its attribution tracking, through one lazily
 * created instance. initSdk stores the activity and registers a conversion listener whose four
 * callbacks only write what they receive to the log. It then calls init with the dev key, and then
 * start. LogRechargeEvent passes that stored activity to logEvent, so it relies on initSdk having
 * run first; before that it passes null.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerSdk {
    private static final String    AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static final String TAG = "AppsFlyerSdk";
    private Activity mActivity = null;
    private static AppsFlyerSdk  mInstance = null;

    public static AppsFlyerSdk getInstance() {
        if(mInstance == null){
            mInstance = new AppsFlyerSdk();
        }
        return mInstance;
    }


    /**
     * Sends an af_purchase event with the amount as af_revenue and the currency fixed to USD. For
     * example, LogRechargeEvent(4.99, "gems", "pack1") sends af_revenue 4.99, af_content_type
     * gems, af_content_id pack1 and af_currency USD.
     */
    public void LogRechargeEvent(double mount,String contentType,String contentId)
    {
        Log.d(TAG, "LogRechargeEvent : "+mount+contentType+contentId);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue",mount);
        eventValue.put("af_content_type",contentType);
        eventValue.put("af_content_id",contentId);
        eventValue.put("af_currency","USD");

        AppsFlyerLib.getInstance().logEvent(mActivity,"af_purchase", eventValue);
    }

    public void initSdk(Activity activity)
    {
        Log.i(TAG, "initSdk");
        this.mActivity = activity;

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

                Log.d(TAG, "Calling onConversionDataSuccess with:");
                for (String attrName : map.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String,String> attributionData){

                Log.d(TAG, "Calling onAppOpenAttribution with:");
                for (String attrName : attributionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }

            }

            @Override
            public void onAttributionFailure(String errorMessage){

                Log.d(TAG, "error onAttributionFailure : "  + errorMessage);

            }
        };

        // The listener is handed to init first, then start runs with the activity stored above.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, mActivity);
        AppsFlyerLib.getInstance().start(mActivity);
    }

}
