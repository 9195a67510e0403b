/*
 * Connects Facebook login and sharing to the game, returning results as JSON strings through
 * AppActivity.JaveCallback. Each result is tagged with a CommonId: 10015 for login, 10016 for link
 * shares and 10017 for image shares. initSdk must run first, because it stores the activity and
 * creates the callback manager. The login and share registrations use that manager, and
 * onActivityResult forwards results to it. login either fetches the profile at once through
 * requestAuthInfo or requests permissions, and the success handler for that request also ends in
 * requestAuthInfo.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.f;
import com.facebook.h;
import com.facebook.j;
import com.facebook.login.o;
import com.facebook.login.q;
import com.facebook.share.c.s;
import com.facebook.share.d.a_2;
import com.facebook.t;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSdk {

    private static FacebookSdk mInstance = null;
    private static  String         TAG = "FacebookSdk";
    private Activity mActivity = null;
    private f        mCallbackManager = null;
    private a_2         mShareDialog = null;

    public static FacebookSdk getInstance() {
        if(mInstance == null){
            mInstance = new FacebookSdk();
        }
        return mInstance;
    }

    /**
     * Registers a callback with three handlers. a and b send a CommonId 10015 payload whose error
     * field holds a formatted cancel string, or an error string with the error's text. c calls
     * requestAuthInfo.
     */
    private void initLogin(){
        Log.i(TAG,"initLogin");
        o.e().o(mCallbackManager, new h<q>() {
            @Override
            public void a() {
                Log.e(TAG,"login onCancel");

                String callBackStr = String.format("cc.onFacebookLoginCancel()");
                JSONObject retObj = new JSONObject();
                try {
                    retObj.put("CommonId",10015);
                    retObj.put("error",callBackStr);
                } catch (JSONException e) {
                    Log.e(TAG,e.getMessage());
                }

                AppActivity.JaveCallback(retObj.toString());
            }

            @Override
            public void b(j error) {
                Log.e(TAG,"login onError error = "+error.toString());

                String callBackStr = String.format("cc.onFacebookLoginError('%s')",error.toString());
                JSONObject retObj = new JSONObject();
                try {
                    retObj.put("CommonId",10015);
                    retObj.put("error",callBackStr);
                } catch (JSONException e) {
                    Log.e(TAG,e.getMessage());
                }

                AppActivity.JaveCallback(retObj.toString());
            }

            @Override
            public void c(q loginResult) {
                Log.e(TAG,"login onSuccess loginResult = "+loginResult.toString());
                requestAuthInfo();
            }
        });
    }

    /**
     * Builds the share dialog on mActivity and registers handlers with the callback manager; each
     * handler only logs and formats a string, so nothing is sent through JaveCallback.
     */
    private void initShare(){
        Log.i(TAG,"initShare");
        mShareDialog = new a_2(mActivity);
        mShareDialog.g(mCallbackManager, new h<com.facebook.share.a_2>() {
            @Override
            public void a() {
                Log.e(TAG,"share onCancel");

                String callBackStr = String.format("cc.onFacebookShareCancel()");
            }

            @Override
            public void b(j error) {
                Log.e(TAG,"share onError error = "+error.toString());

                String callBackStr = String.format("cc.onFacebookShareError('%s')",error.toString());
            }

            @Override
            public void c(com.facebook.share.a_2 result) {
                Log.e(TAG,"share onSuccess result = "+result.toString());

                String callBackStr = String.format("cc.onFacebookShareSuccess('%s')",result.toString());
            }
        });
    }

    /**
     * True only when d() yields a non-null token on which p() is false; login uses this to skip
     * the permission request.
     */
    private boolean isAuthorization()
    {
        com.facebook.a_2 accessToken = com.facebook.a_2.d();
        if(accessToken == null){
            return false;
        }
        return !accessToken.p();
    }

    /**
     * Queries profile fields for the token from d() and reports the outcome through JaveCallback,
     * with CommonId 10015 in both branches.
     */
    private void requestAuthInfo(){
        Log.i(TAG,"requestAuthInfo");
        com.facebook.q request = com.facebook.q.A(com.facebook.a_2.d(), new com.facebook.q.d_2() {
            @Override
            public void a(JSONObject object, t response) {

                Log.e(TAG,"requestAuthInfo onCompleted object = "+object+" response = "+response.toString());

                String callBackStr = "";
                // A non-null b() on the response counts as failure: the payload then carries only
                // an error string holding b().c(), with no profile fields.
                if(response.b() != null ){
                    callBackStr = String.format("cc.onFacebookLoginError('%s')",response.b().c());
                    JSONObject retObj = new JSONObject();
                    try {
                        retObj.put("CommonId",10015);
                        retObj.put("error",callBackStr);
                    } catch (JSONException e) {
                        Log.e(TAG,e.getMessage());
                    }

                    callBackStr = retObj.toString();
                }else{
                    // optString gives an empty string for any absent field, so a profile without
                    // email still reports, with email set to an empty string.
                    String userId    = object.optString("id");
                    String userName  = object.optString("name");
                    String sex       = object.optString("gender");
                    String email     = object.optString("email");

                    // The URL defaults to the large-picture Graph address for userId. It is
                    // replaced only when the response contains picture.data; if that object lacks
                    // url, urlStr becomes empty.
                    String urlStr = String.format("https://graph.facebook.com/%s/picture?type=large",userId);
                    JSONObject picObject = object.optJSONObject("picture");
                    if(picObject!=null) {
                        JSONObject dataObj = picObject.optJSONObject("data");
                        if (dataObj != null) {
                            urlStr = dataObj.optString("url");
                        }
                    }

                    JSONObject retObj = new JSONObject();
                    try {
                        retObj.put("CommonId",10015);
                        retObj.put("userName",userName);
                        retObj.put("url",urlStr);
                        retObj.put("userId",userId);
                        retObj.put("gender",sex);
                        retObj.put("email",email);
                    } catch (JSONException e) {
                        Log.e(TAG,e.getMessage());
                    }

                    callBackStr = retObj.toString();
                }

                AppActivity.JaveCallback(callBackStr);
            }
        });

        Bundle params = new Bundle();
        // Attached before j() is called on the request; the names listed match the keys that the
        // callback reads.
        params.putString("fields", "id,name,gender,email,picture");
        request.H(params);
        request.j();
    }

    /**
     * Tries the path as an asset first, with every "assets/" removed, so "assets/res/share.png"
     * opens "res/share.png". If decoding gives null or opening throws an IOException, it decodes
     * the unchanged path as a file, and it returns null if that also fails.
     */
    public Bitmap CreateImage(String path)
    {
        Bitmap bitmap = null;
        try {
            String assetPath = path.replaceAll("assets/","");
            InputStream in = mActivity.getAssets().open(assetPath);
            //从assets目录下读取图片
            if(in!=null) {
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if(bitmap == null){
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (IOException e) {
            Log.e(TAG,e.getMessage());
            bitmap =BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    /**
     * Shares only when a_2.r accepts the photo content class. A missing "image" or "scene" key
     * throws JSONException, which is logged and skips the share. A CommonId 10017 payload with
     * code 0 is sent in every case.
     */
    public void FBShareImage( JSONObject info){
        try {
            String imageP   = info.getString("image");
            int     channel = info.getInt("scene");

            if (a_2.r(com.facebook.share.c.t.class)) {
                Bitmap bitmap= CreateImage(imageP);
                s.b_2 builder = new s.b_2();
                builder.o(bitmap);
                s   photo = builder.i();

                com.facebook.share.c.t.b_2 photoBuilder = new com.facebook.share.c.t.b_2();
                photoBuilder.o(photo);
                com.facebook.share.c.t   photoContent = photoBuilder.q();
                mShareDialog.i(photoContent);
            }
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }

        JSONObject retObj = new JSONObject();
        try {
            retObj.put("CommonId",10017);
            retObj.put("code",0);
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }
        AppActivity.JaveCallback(retObj.toString());
    }

    /**
     * Any of the five keys missing throws JSONException and skips the share. The link content is
     * built from the "url" value alone. A CommonId 10016 payload with code 0 follows in every
     * case.
     */
    public void FBShareTxt( JSONObject info){
        try {
            String title    = info.getString("title");
            String content  = info.getString("url");
            String des      = info.getString("des");
            String imageUrl = info.getString("image");
            int    channel  = info.getInt("scene");


            if (a_2.r(com.facebook.share.c.f.class)) {
                com.facebook.share.c.f.b_2 builder = new com.facebook.share.c.f.b_2();
                builder.h(Uri.parse(content));
                com.facebook.share.c.f linkContent = builder.r();
                mShareDialog.i(linkContent);
            }

        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }

        JSONObject retObj = new JSONObject();
        try {
            retObj.put("CommonId",10016);
            retObj.put("code",0);
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }
        AppActivity.JaveCallback(retObj.toString());
    }

    /**
     * mActivity and mCallbackManager must be set before initLogin and initShare. Both pass the
     * manager to their registrations, and initShare also builds the dialog on the activity.
     */
    public void initSdk(Activity activity){
        Log.i(TAG,"initSdk");
        mActivity = activity;
        mCallbackManager = f.a_2.a();
        initLogin();
        initShare();
    }

    /**
     * With a current token, the profile is fetched at once; otherwise the four permission names
     * are passed with mActivity to o.e().j.
     */
    public void login(){
        Log.i(TAG,"login");
        if(isAuthorization()){
            requestAuthInfo();
        }else {
            List<String> permissions  = Arrays.asList("public_profile", "email", "gaming_user_picture", "gaming_profile");
            o.e().j(mActivity, permissions);
        }
    }

    public void logout(){
        Log.i(TAG,"logout");
        o.e().k();
    }

    /**
     * The null check keeps results that arrive before initSdk from reaching a manager that does
     * not exist yet; after that, all three arguments are passed on unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("FacebookSdk","回掉 resultCode:"+resultCode);
        if(mCallbackManager != null) {
            mCallbackManager.a(requestCode, resultCode, data);
        }
    }
}
