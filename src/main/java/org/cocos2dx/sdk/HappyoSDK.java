/*
 * Bridges the game to YeeKooSDK through one lazily created instance that keeps the activity passed
 * to init. init registers a user listener and a pay listener on the application context, then
 * calls YeeKooSDK.onCreate. The user listener maps SDK result codes onto a static login state and
 * reopens the login view for some codes. The static submitRoleInfo and onPay methods parse JSON
 * strings from the game and copy the fields into SDK objects. onPay depends on
 * HappyoActivity.instance having been set, and JSON errors in every path are printed and not
 * rethrown.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.meltalix.sdk.PayParams;
import com.meltalix.sdk.YeeKooSDK;

import org.cocos2dx.lua.HappyoActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class HappyoSDK {

    /**
     * Starts at 3. The user listener changes it only for codes 1, 2 and 3, and every other code
     * leaves the last value in place.
     */
    static int LOGINSTATE = 3;
    private final String TAG = "HappyoSDK";
    private static HappyoSDK sInstance;
    private Activity activity = null;

    /**
     * Created on the first call and reused after that, so init has to reach this same object
     * before showLogin can use its activity.
     */
    public static HappyoSDK getInstance() {
        if (sInstance == null) {
            sInstance = new HappyoSDK();
        }
        return sInstance;
    }

    /**
     * Until this runs, activity is null and both showLogin and toast have no context to use.
     */
    public void init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        YeeKooSDK.setUserListener(this.activity.getApplicationContext(), mUserListener);
        YeeKooSDK.setPayListener(this.activity.getApplicationContext(), mSdkPayListener);
        YeeKooSDK.onCreate(this.activity, savedInstanceState);
    }

    public void showLogin(){
        YeeKooSDK.showLogin(this.activity);
    }


    private void toast(String message) {
        Log.e(TAG, message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Codes 0, 2 and 3 reopen the login view. Code 1 only records state 1, and code 0 leaves the
     * state as it was. For example, code 2 shows the login view and then sets the state to 2.
     */
    private YeeKooSDK.YkSDKUserListener mUserListener = new YeeKooSDK.YkSDKUserListener() {
        @Override
        public void onFinished(YeeKooSDK.YkResult result) {
            switch (result.code) {
                case 3:
                    showLogin();
                    LOGINSTATE = 3;
                    break;
                case 2:
                    showLogin();
                    LOGINSTATE = 2;
                    break;
                case 1:
                    LOGINSTATE = 1;
                    break;
                case 0:
                    showLogin();
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case -1:
                    break;
                default:
                    break;
            }
        }
    };

    public static int getLoginState() {
        return LOGINSTATE;
    }


    /**
     * All four keys are required, because getString throws when a key is missing, and the
     * exception then skips the submission. The game's playerid is sent as the roleId.
     */
    public static void submitRoleInfo(String roleInfoJson) {

        try {
            JSONObject json = new JSONObject(roleInfoJson);
            String playerId = json.getString("playerid");
            String roleName = json.getString("roleName");
            String roleLevel = json.getString("userLv");
            String serverId = json.getString("serverId");


            YeeKooSDK.UserRoleInfo roleInfo = new YeeKooSDK.UserRoleInfo() ;
            roleInfo.serverId = serverId;
            roleInfo.roleId = playerId;
            roleInfo.roleName = roleName;
            roleInfo.roleLevel = roleLevel;
            YeeKooSDK.submitUserRoleInfo(roleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 0 and 1 share one parsing branch through fall-through, and every other code is
     * ignored.
     */
    private YeeKooSDK.YkSDKPayListener mSdkPayListener = new YeeKooSDK.YkSDKPayListener() {
        @Override
        public void onFinished(YeeKooSDK.YkResult result) {
            switch (result.code) {

                case 0:

                case 1:

                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        // optInt returns 0 when order_sn is absent or not a number.
                        int orderSn = jsonObject.optInt("order_sn");
                        String price = jsonObject.optString("order_price");
                        String extra = jsonObject.optString("extra_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public static void onPay(String payJson){
        try{

            JSONObject paramJO = new JSONObject(payJson);

            // Because the fallback is null, an absent key gives null rather than an empty string,
            // and that null is placed into the parameters.
            String product = paramJO.optString("product" , null);
            String count = paramJO.optString("count" , null);
            String orderId = paramJO.optString("orderId", null);
            String ordertype = paramJO.optString("ordertype" , null);
            String price = paramJO.optString("price" , null);
            String exstr = paramJO.optString("exstr" , null);

            Log.d(HappyoSDK.getInstance().TAG , "PayStr解析的结果：product:" + product + " count:" + count +" orderId:" + orderId + " ordertype:" + ordertype + " price:" + price);

            // Renames the game's keys to SDK keys: product becomes product_id, exstr becomes
            // cp_extra, ordertype becomes order_type and orderId becomes cp_order_id.
            PayParams params = new PayParams();
            params.put("product_id", product);
            params.put("count",count);
            params.put("cp_extra", exstr);
            params.put("price", price);

            params.put("order_type", ordertype);
            params.put("cp_order_id" , orderId);
            // Runs only after HappyoActivity.initThirdSdk has set the static instance.
            YeeKooSDK.showChargeView(HappyoActivity.instance, params);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
