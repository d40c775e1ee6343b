/*
 * Login screen that skips straight to Home when a user is already stored, and otherwise posts the
 * entered credentials with device details to the login endpoint. The reply is checked for the app
 * version, a new device and the success code, in that order, and only success saves the user and
 * opens Home. The screen size is read once in onCreate and sent with every login attempt.
 */
package com.tortador.attendance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.tortador.attendance.R;
import com.tortador.attendance.config.AppConfig;
import com.tortador.attendance.databinding.ActivityLoginBinding;
import com.tortador.attendance.network.CheckInternetConnection;
import com.tortador.attendance.network.form.AppLoginForm;
import com.tortador.attendance.network.request.StringDataRequest;
import com.tortador.attendance.network.response.AppLoginResponse;
import com.tortador.attendance.realm.helper.DBHelper;
import com.tortador.attendance.realm.model.UserMaster;
import com.tortador.attendance.util.Constants;
import com.tortador.attendance.util.EndPoint;
import com.tortador.attendance.util.ResponseCode;
import com.tortador.attendance.util.UITool;
import com.tortador.attendance.util.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import es.dmoral.toasty.Toasty;

public class LoginActivity extends BaseActivity {

    public static final String TAG="LoginActivity";
    private ActivityLoginBinding loginBinding;
    private String fcmToken;
    /**
     * Read from the database at start; a stored user means a previous login saved its session.
     */
    private UserMaster user;
    private int appCodeVersion;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(loginBinding.getRoot());
        // Checks the connection once at start; the login request is sent whatever the result.
        new CheckInternetConnection(this).checkConnection();

        //Getting Screen Resolution
        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        // Width and height in pixels are captured once here and reused by each click of the login
        // button.
        final int width=displayMetrics.widthPixels;
        final int height=displayMetrics.heightPixels;
        user= DBHelper.getUser();
        if(user!=null){
            // An existing user goes straight to Home, and this screen is finished.
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }

        try {
            appCodeVersion= Utility.getAppVersionCode(this);
            loginBinding.loginButton.setOnClickListener(e->{
                // Both fields must pass validation, which reports its error on the field itself,
                // before any request is built.
                if(Utility.validateUserName(loginBinding.userId.getText().toString(),loginBinding.userId)
                        && Utility.validatePassword(loginBinding.password.getText().toString(),loginBinding.password)){
                    final KProgressHUD progressHUD= UITool.initLoader(this);
                    SharedPreferences preferences=getApplicationContext().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
                    // No stored token reads as null, and the "" + concatenation below sends it as
                    // the text "null".
                    fcmToken=preferences.getString(Constants.SHARED_PREF_FCM_TOKEN,null);
                    AppLoginForm appLoginForm=new AppLoginForm();
                    appLoginForm.setUserName(loginBinding.userId.getText().toString());
                    appLoginForm.setPassword(loginBinding.password.getText().toString());
                    appLoginForm.setFcmId(""+fcmToken);
                    appLoginForm.setAppName(this.getPackageName());
                    appLoginForm.setAndroidVersion(Utility.getAndroidVersion());
                    appLoginForm.setAppVersion(Utility.getAppVersionName(this));
                    appLoginForm.setAppVersionCode(""+Utility.getAppVersionCode(this));
                    appLoginForm.setDeviceName(Utility.getDeviceName());
                    appLoginForm.setHeight(height);
                    appLoginForm.setWidth(width);
                    // The generated key is sent in the IMEI field of the form.
                    appLoginForm.setIMEI(""+Utility.generateKey(this));


                    // The empty string is passed in the token position because no session token
                    // exists before login.
                    StringDataRequest request=new StringDataRequest(EndPoint.LOGIN_URL, new Gson().toJson(appLoginForm), "", response -> {
                        progressHUD.dismiss();
                        try{
                            AppLoginResponse appLoginResponse=gson.fromJson(response,AppLoginResponse.class);
                            // The order matters. An outdated app version blocks first (a local
                            // code of 0 skips this check), then a new device blocks. Only a
                            // success code saves the user and opens Home. Any other code shows the
                            // server's message.
                            if(appCodeVersion!=0 && appCodeVersion<appLoginResponse.appCodeVersion)
                                appUpdateAlert(this,appLoginResponse.appVersion);
                            else if(appLoginResponse.isNewDevice==100)
                                newDeviceLoginAlert();
                            else if(appLoginResponse.response.code==ResponseCode.SUCCESS){
                                // Saving the response gives the stored user that Home and later
                                // launches of this screen read.
                                user= DBHelper.saveLoginResponse(appLoginResponse);
                                startActivity(new Intent(this,HomeActivity.class));
                                finish();
                            }else
                                Toasty.error(this, appLoginResponse.response.message, Toast.LENGTH_SHORT, true).show();
                        }catch (Exception ex){
                            ex.printStackTrace();
                            Toasty.error(this, getResources().getString(R.string.bad_response), Toast.LENGTH_SHORT, true).show();
                        }
                    }, error -> {
                        progressHUD.dismiss();
                        UITool.processResponseError(this,error);
                    });
                    request.setTag(TAG);
                    AppConfig.getInstance().addToRequestQueue(request, TAG);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    /**
     * Non-cancelable alert with only a close button, shown when the server flags the login as
     * coming from a new device; it saves nothing and opens no screen.
     */
    private void newDeviceLoginAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.new_device);
        builder.setMessage(R.string.new_device_msg)
                .setCancelable(false).setNegativeButton(R.string.close, (dialog, id) -> dialog.cancel());

        builder.create().show();
    }
}
