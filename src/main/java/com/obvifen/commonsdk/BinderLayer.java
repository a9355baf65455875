package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.commonsdk.log.ObvifenReportLogger;
import com.obvifen.commonsdk.util.HttpRequestUtil;
import com.obvifen.commonsdk.util.Md5;
import com.obvifen.commonsdk.util.QdCrashHandler;
import com.obvifen.commonsdk.util.QdDeviceInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BinderLayer implements IBinderCall, IReturnCall {
    public static String jsonLoginDataToCP;
    private static String TAG = BinderLayer.class.getName();
    private String CommlogTag = "Commlog";

    public Activity mContext = null;
    private ComSDKAbstract platformSdk = null;

    public ICommonCallback destCallback = null;

    private String comServerLoginValidateUrl = null;
    private String comServerGetPayNoUrl = null;
    private QdLooper looperQuene = null;

    private boolean isfirstchangeout = false;

    private Bundle changekeepbundle = null;

    private Map<String, String> ExtraPayPatams = null;
    private Map<String, String> ExtraLoginPatams = null;

    private Bundle InstanceState = null;

    private static boolean isLogoutSuccess = false;

    private boolean isfirstlogin;
    private static String open_pview = "close";
    private static String web_type = "";

    private int qdCommonLostStatisticsEnable = 0;
    private Handler checkHandle = new Handler();
    private String callFuncType = "";
    private static int MessageNum = 1;
    private static String SdkCodeFlag = "";
    private static String Sditchid="0";
    private static boolean NoCom = false;
    public static String isAnti = "1";
    public static String uidS = "";
    private static String openreal = "";
    public static String isAntiGift = "";
    public static String isSendAppList = "1";
    public static String phoneNum = "";
    public static String real_board = "1";
    public static boolean isInitSuccess = false;
    private static boolean openPayLimit = false;
    private String commonTime ;
    private String commonToken = "";
    private String faceString = null;
    private Map<String, Object> mFaceRecognitionMap ;
    private Map<String, Object> payParams ;
    public static String sHistoricalTreasure = "";
    private DeviceRequest deviceRequest = new DeviceRequest();
    private HttpRequestUtil qdHttpRequest = new HttpRequestUtil();

    public ICommonCallback callback = new ICommonCallback() {

        public void commonCallFunc(int type, int status, String des, Bundle bundle) {
            String Messagesign = "";

            switch (type) {
                case 100:
                    isInitSuccess = true;
                    break;
                case 110:
                    NoCom = true;
                    ObvifenLoggerHelper.info(TAG, "BinderLayer proxycallback func Do_Login_Success is" + MessageNum++);
                    ComSDKAbstract.UID = bundle.getString("uid").trim();
                    QdPluginsManager.getInstance().loginSucc();
                    break;
                case 115:
                    QdLogger.i(TAG, "BinderLayer proxycallback func Do_Common_Login_Success Number is" + MessageNum++);
                    ChangeLogin(type,status, des, bundle);
                    return;
                case 116:
                    QdPluginsManager.getInstance().register();
                    break;
                case 117:
                    String price = bundle.getString("money");
                    String comsdkOrder = bundle.getString("order");
                    String user = bundle.getString("user");
                    if (user == null) {
                        user = "";
                    }
                    if (comsdkOrder == null) {
                        comsdkOrder = "";
                    }
                    if (price == null) {
                        price = "";
                    }
                    Map<String, Object> params = new HashMap<String, Object>();

                    params.put("platformUserId", user);
                    params.put("price", price);
                    params.put("comsdkOrder", comsdkOrder);

                    new Thread(new CheckOrderRunable(params, platformSdk, checkCallback)).start();
                    break;
                case 1000:
                    QdPluginsManager.getInstance().paySucc(bundle);
                    break;
                case 1100:
                    changekeepbundle = bundle;
                    if (!isfirstchangeout) {
                        destCallback.commonCallFunc(120, status, des, bundle);
                        isLogoutSuccess = true;
                        isfirstchangeout = true;
                        QdLogger.i(TAG, "BinderLayer proxycallback func Do_Change_User call to game Do_Logout_Success ");
                        return;
                    }
                    break;
                case 5001:
                    QdLogger.i(TAG, "BinderLayer proxycallback func Do_Retuen_Anti_Sign Number is" + MessageNum++);
                    destCallback.commonCallFunc(type, status, des, bundle);
                    return;
                case 2001:
                    QdLogger.i(TAG, "BinderLayer proxycallback func Do_Can_Select_Server Number is" + MessageNum++);
                    destCallback.commonCallFunc(type, status, des, bundle);
                    return;
                case 5100:
                    QdLogger.e(TAG, "BinderLayer proxycallback func Do_9377_Login_Way Number is" + MessageNum++);
                    destCallback.commonCallFunc(type, status, des, bundle);
                    break;
                case 1400:
                    QdLogger.i(TAG, "BinderLayer proxycallback func Do_Real_Face_Success Number is" + MessageNum++);
                    platformSdk.doopenPay(payParams, callback);
                    return;
                default:
                    break;
            }


            if (type == 120) {
                isLogoutSuccess = true;
                Messagesign = "Do_Logout_Success";
            } else if (type == 160) {
                Messagesign = "Do_Switch_Account_Success";
            } else if (type == 142) {
                Messagesign = "Do_Game_Exit";
            } else if (type == 144) {
                Messagesign = "Do_Game_Exit_Confirm";
            }

            QdLogger.i(TAG, "BinderLayer proxycallback func " + Messagesign + "   Number is" + MessageNum++);
            destCallback.commonCallFunc(type, status, des, bundle);
        }
    };

    private ICommonCallback checkCallback = callback;

    public BinderLayer(Activity context, ICommonCallback destCallback) {
        mContext = context;
        this.destCallback = destCallback;


        initAll(context);
        ExtraPayPatams = new HashMap<String, String>();
        ExtraLoginPatams = new HashMap<String, String>();
        SdkCodeFlag = "1";
        isfirstlogin = false;
        try {
            NoCom = Boolean.valueOf(QdPlatInfo.getInstance().getPlatInfoValue("NoCom"));
        } catch (Exception e) {
            QdLogger.i(TAG, "Not setting params:'NoCom'");
        }
    }

    private void ChangeLogin(int type , int status , String des , Bundle bundle) {
        if (bundle == null) {
            QdLogger.i(TAG, "Msg:null bundle,File:" + Thread.currentThread().getStackTrace()[1].getFileName()
                    + ",Line:" + Thread.currentThread().getStackTrace()[1].getLineNumber());
            return;
        }

        isLogoutSuccess = false;
        DoGameLog("channellog", "channelSDK login success", bundle.toString());

        String ditchName = QdPlatInfo.getInstance().getDitchName();
        String ditchId = QdPlatInfo.getInstance().getDitchId();
        String commonGameID = ComSDKAbstract.AppId;
        String commonSdkVersion = CommonSdkFactory.getCommonSdkVersion();
        String sdk = QdPlatInfo.getInstance().getSdkProviderName();
        String sdkVersion = QdPlatInfo.getInstance().getSdkVersion();
        String svnversion = CommonSdkFactory.getSvnVersion();
        StringBuilder sb = new StringBuilder();
        sb.append("ditchName:" + ditchName + "\n");
        sb.append("ditchId:" + ditchId + "\n");
        Sditchid = ditchId;
        sb.append("commonGameID:" + commonGameID + "\n");
        sb.append("commonSdkVersion:" + commonSdkVersion + "\n");
        sb.append("sdk:" + sdk + "\n");
        sb.append("sdkVersion:" + sdkVersion + "\n");

        sb.append("svn_version:" + svnversion + "\n");
        QdLogger.i(TAG, sb.toString());
        if (NoCom) {
            QdLogger.i(TAG, "Using Common");
            destCallback.commonCallFunc(type, status, des, bundle);
            if (bundle.getString("uid") != null) {
                ComSDKAbstract.UID = bundle.getString("uid").trim();
                QdPluginsManager.getInstance().loginSucc();
            }
        } else {
            QdLogger.i(TAG, "Using NoCom(Aboard)");
            bundle.putString("ditchName", ditchName);
            bundle.putString("ditchId", ditchId);
            bundle.putString("commonGameID", commonGameID);
            bundle.putString("commonSdkVersion", commonSdkVersion);
            bundle.putString("svn_version", svnversion);
            bundle.putString("sdk", sdk);
            bundle.putString("sdkVersion", sdkVersion);
            bundle.putString("sdkcode_flag", SdkCodeFlag);
            bundle.putString("user_type", "0");
            if (ExtraLoginPatams != null && bundle != null) {
                Set<String> set = ExtraLoginPatams.keySet();
                try {
                    for (String key : set) {
                        String value = ExtraLoginPatams.get(key);
                        bundle.putString(key, value);
                    }
                } catch (Exception e) {
                    QdLogger.e(TAG, "set ExtraLoginPatams fail:\n" + e.getMessage());
                    e.printStackTrace();
                    return;
                }
            }

            if (!QdPlatInfo.getInstance().getForceValidateUserInfo() && bundle.getString("uid") != null && !bundle.getString("uid").trim().equals("")) {
                ComSDKAbstract.UID = bundle.getString("uid").trim();
                QdPluginsManager.getInstance().loginSucc();
                QdLogger.i(TAG, "Have uid , request comserver async ");
            } else {
                QdLogger.i(TAG, "does not have uid , get uid from the CommonServer ");
                getUid(mContext, bundle, new Runnable() {
                    public void run() {
                        Bundle loginResultBundle = new Bundle();
                        StringBuilder sb = new StringBuilder();
                        Set<String> keySet = bundle.keySet();
                        for (String key : keySet) {
                            Object value = bundle.get(key);
                            sb.append(key + ":" + value.toString() + "\n");
                            if (key.equals("uid") ||
                                    key.equals("comsdk_token") ||
                                    key.equals("comsdk_time") ||
                                    key.equals("sdk_uid")||
                                    key.equals("anti_addiction") ||
                                    key.equals("plat_user_name") ||
                                    key.equals("board_type")) {
                                if (QdPlatInfo.getInstance().getForceSDKUID()) {

                                    if (key.equals("uid")) {
                                        loginResultBundle.putString("comsdk_uid", value.toString());
                                    } else if (key.equals("sdk_uid")) {
                                        loginResultBundle.putString("uid", value.toString());
                                    } else {
                                        loginResultBundle.putString(key, value.toString());
                                    }
                                } else {
                                    loginResultBundle.putString(key, value.toString());
                                }
                            }

                        }
                        if(loginResultBundle!=null&&Sditchid!=null) {
                            loginResultBundle.putString("commonGameID", commonGameID);
                            loginResultBundle.putString("ditchid", Sditchid);
                            loginResultBundle.putString("commonSdkVersion", commonSdkVersion);
                            loginResultBundle.putString("svn_version", svnversion);
                            loginResultBundle.putString("sdk", sdk);
                            loginResultBundle.putString("sdkVersion", sdkVersion);
                        }
                        QdLogger.i(TAG, "Do_Common_Login_Success final bundle is :\n" + sb.toString());
                        DoGameLog(CommlogTag, "commSDK login success", sb.toString());
                        destCallback.commonCallFunc(type, status, des, loginResultBundle);
                        ComSDKAbstract.UID = loginResultBundle.getString("uid").trim();
                        QdPluginsManager.getInstance().loginSucc();
                        if (phoneNum != null && !phoneNum.equals("")) {
                            Log.i("testYY", "phoneNum" + phoneNum);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String ret = deviceRequest.doRequestSendPhoneNum(phoneNum);
                                    if (ret.equals("0")) {
                                        QdLogger.e(TAG, "require send phoneNum ret code = " + ret);
                                    } else {
                                        QdLogger.e(TAG, "require send phoneNum fail code = " + ret);
                                    }
                                }
                            }).start();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String checkresult = deviceRequest.doRequestSendAppList("check",mContext);
                                isSendAppList = checkresult;
                                Log.i("qqq","checkresult= "+checkresult);
                                if (checkresult.equals("0")){
                                    String ret = deviceRequest.doRequestSendAppList("push_data",mContext);
                                    if (ret.equals("0")) {
                                        QdLogger.e(TAG, "send AppList success  ret = " + ret);
                                    } else {
                                        QdLogger.e(TAG, "send AppList fail  ret = " + ret);
                                    }
                                }else {
                                    QdLogger.e(TAG, "require send AppList fail code = " + checkresult);
                                }
                            }
                        }).start();
                    }
                });
            }

        }
    }

    private void reportCommonLostStatistics(final Map<String, Object> params) {
        Log.d(TAG, "qdCommonLostStatisticsEnable = " + qdCommonLostStatisticsEnable);
        if (qdCommonLostStatisticsEnable == 1) {//open
            new Thread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jObject = new JSONObject();
                        JSONObject jObjectDitchSdkData = new JSONObject();

                        jObjectDitchSdkData.put("ditchName", QdPlatInfo.getInstance().getDitchName());
                        jObjectDitchSdkData.put("ditchId", QdPlatInfo.getInstance().getDitchId());
                        jObjectDitchSdkData.put("commonGameID", QdPlatInfo.getCommAppid(mContext));
                        jObjectDitchSdkData.put("commonSdkVersion", CommonSdkFactory.getCommonSdkVersion());
                        jObjectDitchSdkData.put("svn_version", CommonSdkFactory.getSvnVersion());
                        jObjectDitchSdkData.put("sdk", QdPlatInfo.getInstance().getSdkProviderName());
                        jObjectDitchSdkData.put("sdkVersion", QdPlatInfo.getInstance().getSdkVersion());
                        jObjectDitchSdkData.put("sdkcode_flag", SdkCodeFlag);
                        jObjectDitchSdkData.put("user_type", "0");

                        jObjectDitchSdkData.put("ac", params.get("ac"));

                        if (ComSDKAbstract.UID != null) {
                            jObjectDitchSdkData.put("uid", ComSDKAbstract.UID);
                        } else {
                            jObjectDitchSdkData.put("uid", "11111");// placeholder uid when no user is logged in
                        }


                        Map<String, String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
                        Map<String, String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
                        Map<String, String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();

                        jObject.put("ditchSdkData", jObjectDitchSdkData);
                        jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
                        jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
                        jObject.put("qdpackageInfo", new JSONObject(packageInfo));

                        ObvifenLoggerHelper.debug(TAG, "reportCommonLostStatistics before md5 str = data=" + jObject.toString());
                        String sing = Md5.md5Digest("data=" + jObject.toString() + QdPlatInfo.getCommAppkey(mContext));
                        String finalPost = "data=" + jObject.toString() + "&sign=" + sing;



                        QdLogger.i(TAG, String.format("Send to ComServer URL:%s \nString:\n%s", QdConfig.CommonLostStatistisUrl, finalPost));
                        String returnLine = qdHttpRequest.httpPostWithRetry(QdConfig.CommonLostStatistisUrl + "?" + finalPost, "", 1);
                        QdLogger.i(TAG, "reportCommonLostStatistics Get Server response: \n" + returnLine);
                    } catch (JSONException e) {
                        QdLogger.e(TAG, "reportCommonLostStatistics make jsonObject exception");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }).start();
        }
    }

    private void getUid(final Context context, final Bundle bundle, final Runnable callback) {
        DoGameLog(CommlogTag, "CommSDK login request", bundle.toString());
        new Thread(new Runnable() {
            public void run() {

                String uid = "";
                String sdkUid = "";
                String anti_sing = "";

                String ditchId = QdPlatInfo.getInstance().getDitchId();
                if (ditchId == null || ditchId.trim().length() == 0) {
                    QdLogger.e(TAG, "Get CommonSdk DitchId Failed");
                }

                if (comServerLoginValidateUrl != null && comServerLoginValidateUrl.trim().length() != 0) {
                    QdLogger.i(TAG, "Send bundle to Server , URL = " + comServerLoginValidateUrl);

                    JSONObject jObject = new JSONObject();
                    JSONObject jObjectDitchSdkData = new JSONObject();
                    Set<String> set = bundle.keySet();
                    try {
                        for (String key : set) {
                            Object value = bundle.get(key);
                            jObjectDitchSdkData.put(key, value);
                        }
                        jObject.put("ditchSdkData", jObjectDitchSdkData);
                    } catch (JSONException e1) {

                        QdLogger.e(TAG, "get uid parse bundle fail:\n" + e1.getMessage());
                        e1.printStackTrace();
                        return;
                    }

                    Map<String, String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
                    Map<String, String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
                    Map<String, String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
                    try {
                        jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
                        jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
                        jObject.put("qdpackageInfo", new JSONObject(packageInfo));
                    } catch (JSONException e) {
                        QdLogger.e(TAG, "get uid make jsonObject exception");
                        e.printStackTrace();
                        return;
                    }

                    String returnLine = "";
                    try {
                        String finalPost = "data=" + jObject.toString();

                        QdLogger.i(TAG, String.format("Send to ComServer URL:%s \nString:\n%s", comServerLoginValidateUrl, finalPost));
                        returnLine = qdHttpRequest.httpPostWithRetry(comServerLoginValidateUrl, finalPost, 3);
                        QdLogger.i(TAG, "Get Server response: \n" + returnLine);


                        JSONObject responseObj = new JSONObject(returnLine);
                        if (responseObj == null || responseObj.get("code") == null) {
                            QdLogger.e(TAG, "Validate fail!");
                            String errmsg = "ComSdk用户校验失败,cCode 101";
                            makeToast(errmsg);
                            DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                            return;
                        }

                        if (!responseObj.get("code").toString().equals("0")) {
                            String err = null;
                            try {
                                err = responseObj.getString("msg");
                            } catch (JSONException e) {
                                QdLogger.e(TAG, "Validate fail With No Message!");
                                e.printStackTrace();
                            }

                            if (err == null) {
                                err = "";
                            }
                            QdLogger.e(TAG, "Valida fail! Reason is :\n" + err);
                            if (responseObj.get("code").toString().equals("2")) {
                                makeToast(err);
                            } else {
                                String errmsg = "ComSdk用户校验失败，cCode 102 , sCode " + responseObj.get("code").toString() + ",msg:" + err;
                                makeToast(errmsg);
                            }
                            DoGameLog(CommlogTag, "commSDK login faile", err);
                            return;
                        }

                        try {
                            uid = responseObj.get("uid").toString();
                            if (uid != null || uid.trim().length() != 0) {
                                uidS = uid;
                                bundle.putString("uid", uid);
                            }

                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Valida fail! No UID!");

                            String errmsg = "Comsdk获取uid失败，cCode 103";
                            makeToast(errmsg);
                            DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                        }

                        for (Iterator<String> iter = responseObj.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            if (key.toLowerCase().equals("code")) {
                                continue;
                            } else if (key.toLowerCase().equals("msg")) {
                                continue;
                            } else if (key.toLowerCase().equals("data")) {

                                JSONObject dataObj = responseObj.getJSONObject(key);
                                if (dataObj == null) {
                                    QdLogger.e(TAG, "Lost data field");
                                    String errmsg = "ComSdkj获取data失败，cCode 108";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                    continue;
                                }

                                try {
                                    commonToken = dataObj.get("comsdk_token").toString().trim();
                                    bundle.putString("comsdk_token", commonToken);
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Lost Commonsdk Token ");
                                    String errmsg = "ComSdk获取Token失败，cCode 109";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }



                                try {
                                    String anti_open =dataObj.get("anti_addiction").toString().trim();
                                    if (anti_open != null || anti_sing.trim().length() != 0) {
                                        bundle.putString("anti_addiction", anti_open);
                                        openreal=anti_open;
                                        Log.e("test","openreal: "+openreal);
                                    }
                                }catch (JSONException e){
                                    QdLogger.e(TAG, "Valida fail! No anti_sing!");
                                    String errmsg = "取出anti_open取uid失败";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    anti_sing = dataObj.get("user_type").toString().trim();
                                    if (anti_sing != null || anti_sing.trim().length() != 0) {
                                        bundle.putString("user_type", anti_sing);
                                        isAnti=anti_sing;
                                        Log.e("test","user_type: "+anti_sing);
                                    }
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Valida fail! No anti_sing!");
                                    String errmsg = "Comsdkuser_type取uid失败";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    String board_type = dataObj.get("board_type").toString().trim();
                                    if (board_type != null || board_type.trim().length() != 0) {
                                        bundle.putString("board_type", board_type);
                                        real_board = board_type;
                                        Log.e("test", "board_type: " + board_type);
                                    }
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Valida fail! No board_type!");
                                    String errmsg = "Comsdkuser_type取board_type失败";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    String qualification = dataObj.get("gift_qualification").toString().trim();
                                    if (qualification != null || qualification.trim().length() != 0) {
                                        bundle.putString("gift_qualification", qualification);
                                        isAntiGift=qualification;
                                        Log.e("test","gift_qualification: "+isAntiGift);
                                    }
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Valida fail! No gift_qualification!");
                                    String errmsg = "取gift_qualification失败";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    commonTime = dataObj.get("comsdk_time").toString().trim();
                                    bundle.putString("comsdk_time", commonTime);
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Lost Commonsdk Time ");
                                    String errmsg = "ComSdk获取Time失败，cCode 110";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    sdkUid = dataObj.get("sdk_uid").toString().trim();
                                    bundle.putString("sdk_uid", sdkUid);
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Lost ditch SDK uid ");
                                    String errmsg = "ComSdk获取sdk_uid失败，cCode 111";
                                    makeToast(errmsg);
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    open_pview = dataObj.get("open_pview").toString().trim();
                                    bundle.putString("open_pview", open_pview);
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Lost ditch open_pview ");
                                    String errmsg = "ComSdk获取open_pview失败，cCode 112";
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                try {
                                    web_type = dataObj.get("web_type").toString().trim();
                                    bundle.putString("web_type", web_type);
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "Lost ditch web_type ");
                                    String errmsg = "ComSdk获取web_type失败，cCode 113";
                                    DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                                }

                                JSONObject jsontocp = new JSONObject(dataObj.toString());
                                jsontocp.remove("msg");
                                jsontocp.remove("comsdk_time");
                                jsontocp.remove("sdk_uid");
                                jsontocp.remove("comsdk_token");
                                jsonLoginDataToCP = jsontocp.toString();
                                bundle.putString("datatocp", jsonLoginDataToCP);

                            }
                        }

                        if (platformSdk != null) {
                            platformSdk.doOnGetUid(responseObj);
                            QdPluginsManager.getInstance().getSdkUid(responseObj);
                        }

                    } catch (IOException e) {
                        QdLogger.e(TAG, "Exception,IO Excetion in network!");
                        String errmsg = "ComSdk网络异常，cCode 105" + e.toString();
                        makeToast(errmsg);
                        DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        QdLogger.e(TAG, "Exception, json encode or decode error! String is :\n " + returnLine);
                        String errmsg = "ComSdkjson解析异常，cCode 104";
                        makeToast(errmsg);
                        DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                        e.printStackTrace();
                    } catch (Exception e) {
                        QdLogger.e(TAG, "Exception, can not validate the user! url is :" + comServerLoginValidateUrl);
                        String errmsg = "ComSdk用户校验异常，cCode 107";
                        makeToast(errmsg);
                        DoGameLog(CommlogTag, "commSDK login faile", errmsg);
                        e.printStackTrace();
                    }

                } else {
                    String errmsg = "ComSdk用户校验失败，没有配置url，cCode106";
                    makeToast(errmsg);
                    QdLogger.e(TAG, "lost comServerLoginValidateUrl , can not validate the user!");
                    DoGameLog(CommlogTag, "commSDK login faile", "ComSdk用户校验失败，没有配置url");
                }

                if (uid == null || uid.trim().length() == 0) {
                    QdLogger.e(TAG, "Lost uid or uid is empty");
                    return;
                }
                if (commonTime == null || commonTime.trim().length() == 0) {
                    QdLogger.e(TAG, "Lost comsdk_time or comsdk_time is empty");
                    return;
                }
                if (commonToken == null || commonToken.trim().length() == 0) {
                    QdLogger.e(TAG, "Lost comsdk_token or comsdk_token is empty");
                    return;
                }

                if (sdkUid == null || sdkUid.trim().length() == 0) {
                    QdLogger.e(TAG, "Lost sdk_uid or sdk_uid is empty");
                    return;
                }

                QdLogger.i(TAG, String.format("ComServer Validate Success, uid is %s , commonTime is %s , sdkUid is %s", uid, commonTime, sdkUid));

                QdConfig.set(QdConfig.Qd_ComSdk_UID, uid);
                QdConfig.set(QdConfig.Qd_ComSdk_Time, commonTime);
                QdConfig.set(QdConfig.Qd_ComSdk_Token, commonToken);
                QdConfig.set(QdConfig.Qd_Sdk_UID, sdkUid);

                ((Activity) context).runOnUiThread(callback);
            }
        }).start();
    }

    public void AddPayExtra(Map<String, String> params) {
        if (ExtraPayPatams != null && params != null) {
            ExtraPayPatams.putAll(params);
            Log.e("AddPayExtra", "AddPayExtra is:" + params.toString());
        }
    }


    public void AddLoginSuccessExtra(Map<String, String> params) {
        if (ExtraLoginPatams != null && params != null) {
            ExtraLoginPatams.putAll(params);
            Log.e("AddPayExtra", "AddLoginSuccessExtra is:" + params.toString());
        }
    }


    public void SetSdkVersion(String Sdkversion) {
        if (SdkCodeFlag != null && Sdkversion != null) {
            SdkCodeFlag = Sdkversion;
            Log.e("SetSdkVersion", "SetSdkVersion is:" + SdkCodeFlag);
        }
    }

    private void doOpenPay(Map<String, Object> params) {
        ObvifenLoggerHelper.debug(TAG,"doOpenPay"+" params = " + params + "NoCom = " + NoCom);
        if (!NoCom && QdPlatInfo.getInstance().getForceUseCommonPayNo()) {

            if (params == null || uidS == null) {

            } else {
                String platformuserid = (String) params.get("platformUserId");
                if (platformuserid == null || platformuserid.equals("")) {
                    params.put("platformUserId", uidS);
                    params.put("platformUserName", uidS);
                }
            }

            getCommonPayNo(mContext, params, new Runnable() {
                public void run() {
                    boolean isExistPayPlugin = QdPluginsManager.getInstance().judgeExistPlugin("ObvifenPay");
                    QdLogger.i(TAG, "update ObvifenPay plugin," + open_pview + "," + isExistPayPlugin);
                    if ("close".equals(open_pview) || !isExistPayPlugin) {
                        if (platformSdk != null) {
                            platformSdk.doopenPay(params, callback);
                        }
                        QdLogger.i(TAG, "doOpenPay normalPay");
                    } else {
                        QdPluginsManager.getInstance().pay(params);
                        QdLogger.i(TAG, "pay plugin");
                    }
                    QdPluginsManager.getInstance().onPay(params);
                }
            });
        } else {
            QdLogger.i(TAG, "update ObvifenPay plugin");
            boolean isExistPayPlugin = QdPluginsManager.getInstance().judgeExistPlugin("ObvifenPay");
            if ("close".equals(open_pview) || !isExistPayPlugin) {
                if (platformSdk != null) {
                    platformSdk.doopenPay(params, callback);
                }
                QdLogger.i(TAG, "doOpenPay normalPay");
            } else {
                QdPluginsManager.getInstance().pay(params);
                QdLogger.i(TAG, "pay plugin");
            }
            QdPluginsManager.getInstance().onPay(params);
        }
    }

    private void getCommonPayNo(final Context context, final Map<String, Object> params, final Runnable callback) {
        new Thread(new Runnable() {
            public void run() {

                String commonPayNo = "";
                String commonExt1 = "";
                String commonExt2 = "";
                String commonExt3 = "";

                if (comServerGetPayNoUrl != null && comServerGetPayNoUrl.trim().length() != 0) {
                    QdLogger.i(TAG, "Send bundle to Server , URL = " + comServerGetPayNoUrl);

                    JSONObject userParams = new JSONObject();
                    Set<String> keySet = params.keySet();
                    for (String key : keySet) {
                        Object value = params.get(key);
                        try {
                            userParams.put(key, value);
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "getCommonOrder make jsonObject exception1");
                            e.printStackTrace();
                            return;
                        }
                    }

                    JSONObject jObject = new JSONObject();
                    Map<String, String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
                    Map<String, String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
                    Map<String, String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
                    try {
                        jObject.put("cpData", userParams);
                        jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
                        jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
                        jObject.put("qdpackageInfo", new JSONObject(packageInfo));
                    } catch (JSONException e) {
                        QdLogger.e(TAG, "getCommonOrder make jsonObject exception2");
                        e.printStackTrace();
                        return;
                    }

                    try {
                        String finalPost = "data=" + jObject.toString();
                        QdLogger.i(TAG, String.format("Send to ComServer URL:%s \nString:\n%s", comServerGetPayNoUrl, finalPost));
                        String returnLine = qdHttpRequest.httpPostWithRetry(comServerGetPayNoUrl, finalPost, 3);

                        QdLogger.i(TAG, "Get Server response: \n" + returnLine);

                        JSONObject responseObj = new JSONObject(returnLine);

                        try {
                            if (responseObj == null || responseObj.get("code") == null || !responseObj.get("code").toString().equals("3")) {

                            } else {
                                String paylimiterr = null;
                                int type = 1;
                                try {
                                    type = responseObj.optInt("type");
                                    paylimiterr = responseObj.getString("msg");
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "get comsdk_payNo failed with no msg  with code == 3");
                                    e.printStackTrace();
                                }
                                if (openPayLimit&&paylimiterr != null) {
                                    callPayLimitToGame(type,paylimiterr);
                                    return;
                                } else if(!openPayLimit&&paylimiterr!=null){

                                    makeToast(paylimiterr);
                                    return;
                                }
                            }

                            if (responseObj == null || responseObj.get("code") == null || !responseObj.get("code").toString().equals("0")) {
                                String err = null;
                                try {
                                    err = responseObj.getString("msg");
                                } catch (JSONException e) {
                                    QdLogger.e(TAG, "get comsdk_payNo failed with no msg");
                                    e.printStackTrace();
                                }

                                if (err == null) {
                                    err = "";
                                }
                                QdLogger.e(TAG, "get comsdk_payNo failed ! Reason is :\n" + err);
                                String errmsg = err + "\nComSdk获取订单失败，cCode 602" + " , sCode" + responseObj.get("code").toString() + ",msg:";
                                makeToast(errmsg);
                                return;
                            }
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "get comsdk_payNo fail!");
                            makeToast("ComSdk获取订单失败,cCode 601");
                            e.printStackTrace();
                            return;
                        }

                        try {
                            responseObj = responseObj.getJSONObject("data");
                        } catch (JSONException e) {
                            String errmsg = "ComSdk无Data数据cCode 602";
                            makeToast(errmsg);
                            e.printStackTrace();
                            return;
                        }
                        try {
                            commonPayNo = responseObj.get("comsdk_payNo").toString();
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Get comsdk_payNo fail! No comsdk_payNo!");

                            String errmsg = "Comsdk获取comsdk_payNo失败，cCode 603";
                            makeToast(errmsg);
                            e.printStackTrace();

                        }
                        try {
                            commonExt1 = responseObj.get("comsdk_ext1").toString();
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Get comsdk_ext1 fail! No comsdk_ext1!");

                            String errmsg = "Comsdk获取comsdk_ext1失败，cCode 605";
                            makeToast(errmsg);
                            e.printStackTrace();

                        }
                        try {
                            commonExt2 = responseObj.get("comsdk_ext2").toString();
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Get comsdk_ext2 fail! No comsdk_ext2!");

                            String errmsg = "Comsdk获取comsdk_ext2失败，cCode 606";
                            makeToast(errmsg);
                            e.printStackTrace();

                        }
                        try {
                            commonExt3 = responseObj.get("comsdk_ext3").toString();
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Get comsdk_ext3 fail! No comsdk_ext3!");

                            String errmsg = "Comsdk获取comsdk_ext3失败，cCode 607";
                            makeToast(errmsg);
                            e.printStackTrace();

                        }
                        Log.e("facebefore", "facebefore");
                        try {
                            boolean isCheckFace = responseObj.has("check_face");
                            if(isCheckFace){
                                faceString = responseObj.getString("check_face");
                                Log.e("faceString", "faceString:" + faceString);
                                JSONObject faceJSON = new JSONObject(faceString);
                                mFaceRecognitionMap = new HashMap<String, Object>();
                                mFaceRecognitionMap.put("cert_id", faceJSON.getString("cert_id"));
                                mFaceRecognitionMap.put("cert_name", faceJSON.getString("cert_name"));
                                mFaceRecognitionMap.put("extension", faceJSON.getString("extension"));
                                mFaceRecognitionMap.put("commonToken", commonToken);
                                mFaceRecognitionMap.put("platUserName", uidS);
                                mFaceRecognitionMap.put("c_time", commonTime);

                                Log.e("faceStringEnd", "faceStringEnd:" + mFaceRecognitionMap.toString());
                            }
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Get FaceRecognice fail! No FaceRecognice!");

                            e.printStackTrace();

                        }

                    }catch (JSONException e) {
                        QdLogger.e(TAG, "Exception, json encode or decode error!");
                        String errmsg = "ComSdkjson解析异常，cCode 104";
                        makeToast(errmsg);
                        e.printStackTrace();
                    } catch (IOException e) {
                        QdLogger.e(TAG, "Exception,IO Excetion in network!");
                        String errmsg = "ComSdk网络异常，cCode 105" + e.toString();
                        makeToast(errmsg);
                        e.printStackTrace();
                    } catch (Exception e) {
                        QdLogger.e(TAG, "Exception, can not validate the user! url is :" + comServerGetPayNoUrl);
                        String errmsg = "ComSdk用户校验异常，cCode 107";
                        makeToast(errmsg);
                        e.printStackTrace();
                    }
                } else {
                    String errmsg = "ComSdk获取PayNo失败，没有配置url，cCode604";
                    makeToast(errmsg);
                    QdLogger.e(TAG, "lost comServerLoginValidateUrl , can not validate the user!");
                }

                if (commonPayNo == null || commonPayNo.trim().length() == 0) {
                    QdLogger.e(TAG, "get comsdk_payNo failed , cancel call open pay");
                    return;
                }

                QdLogger.i(TAG, String.format("get comsdk_payNo Success, payNo is %s", commonPayNo));
                params.put("comsdkOrder", commonPayNo);
                params.put("comsdkPayExt1", commonExt1);
                params.put("comsdkPayExt2", commonExt2);
                params.put("comsdkPayExt3", commonExt3);


                boolean isExistTouTiaoPlugin = QdPluginsManager.getInstance().judgeExistPlugin("TouTiao");
                Log.e("wutest","isExistTouTiaoPlugin: "+isExistTouTiaoPlugin);

                if (isExistTouTiaoPlugin) {
                    String price = (String) params.get("price");
                    String comsdkOrder = (String) params.get("comsdkOrder");
                    String user = (String) params.get("platformUserId");
                    if (user == null) {
                        user = "";
                    }
                    if (comsdkOrder == null) {
                        comsdkOrder = "";
                    }
                    if (price == null) {
                        price = "";
                    }
                    Log.e("wutest","price: "+price);
                    Log.e("wutest","comsdkOrder: "+comsdkOrder);
                    Log.e("wutest","user: "+user);
                    Map<String, Object> toutiaoParams = new HashMap<String, Object>();

                    toutiaoParams.put("platformUserId", user);
                    toutiaoParams.put("price", price);
                    toutiaoParams.put("comsdkOrder", comsdkOrder);

                    new Thread(new CheckOrderRunable(toutiaoParams, platformSdk, checkCallback)).start();

                }

                if(faceString!=null&&QdPluginsManager.getInstance().hasRealFacePlugin()){
                    callFuncType = "Action_Qd_FaceRecognition";
                    platformSdk.doFaceRecognition(mFaceRecognitionMap);
                    QdPluginsManager.getInstance().faceRecognition(mFaceRecognitionMap);
                    payParams = params;
                    Log.e("faceStringEnd", "faceStringEnd:" + mFaceRecognitionMap.toString());
                    mFaceRecognitionMap.clear();
                    faceString = null;
                }else {
                    ((Activity) context).runOnUiThread(callback);
                }
            }
        }).start();
    }

    private void callPayLimitToGame(int type,String errmsg) {
        Bundle limitbundle = new Bundle();
        limitbundle.putString("pay_msg",errmsg);
        limitbundle.putString("type",type+"");
        callback.commonCallFunc(4000,1,"",limitbundle);
    }

    private void initAll(Activity context) {


        Log.i(TAG, "Begin to initAll");
        ObvifenReportLogger.Report(context, "last_comsdk.log", "last_comsdk.log", "last_comsdk.log");
        ObvifenLoggerHelper.Initial(context);

        ObvifenLoggerHelper.info(TAG, "initAll");

        QdCrashHandler.getInstance().init(context);

        QdPlatInfo config = null;
        try {
            config = QdPlatInfo.getInstance();
        } catch (NullPointerException e) {
            QdLogger.i(TAG, "QdPlatInfo not be initialized , just init one object");
            config = QdPlatInfo.getInstance(context);
        }

        try {
            QdDeviceInfo.getInstance();
        } catch (NullPointerException e) {
            QdLogger.i(TAG, "QdDeviceInfo not be initialized , just init one object");
            QdDeviceInfo.getInstance(context);
        }

        try {
            QdPluginsManager.getInstance().ProtectSetBinder(this);
        } catch (NullPointerException e) {
            QdLogger.i(TAG, "QdPluginsManager not be initialized , just init one object");
            QdPluginsManager.getInstance(context, this);
        }

        String SdkEnvirment = "";
        if ((SdkEnvirment = QdConfig.get("commonenvirment")) != null) {
            if (SdkEnvirment.equals("obvifen_debug_envirment")) {
                //try to use debug url
                QdConfig.ConFigUrl = QdConfig.ConFigUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                QdConfig.LoginEntranceUrl = QdConfig.LoginEntranceUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                QdConfig.PayNoUrl = QdConfig.PayNoUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                QdConfig.UserPhoneUrl = QdConfig.UserPhoneUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                QdConfig.DeviceAppUrl = QdConfig.DeviceAppUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                QdConfig.ActivateUrl = QdConfig.ActivateUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                QdConfig.CreateVodeUrl = QdConfig.CreateVodeUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                 QdConfig.UserIdentityUrl = QdConfig.UserIdentityUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);

                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "你正在使用测试环境" + QdConfig.Debug_Domain + " loginurl is:" + QdConfig.LoginEntranceUrl, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }


        String ng_game_id = config.getCommAppid(mContext);
        String ng_ditch_id = config.getDitchId();

        comServerLoginValidateUrl = QdConfig.LoginEntranceUrl + ("?ng_game_id=" + ng_game_id + "&ng_ditch_id=" + ng_ditch_id);
        comServerGetPayNoUrl = QdConfig.PayNoUrl + ("?ng_game_id=" + ng_game_id + "&ng_ditch_id=" + ng_ditch_id);

        getServerConfig(QdConfig.ConFigUrl);

        looperQuene = new QdLooper();
        looperQuene.loop();


    }

    private void makeToast(final String str) {
        mContext.runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getServerConfig(final String url) {
        new Thread(new Runnable() {
            public void run() {
                String logcatUrl = "";
                String logcatEnabled = "";
                String performanceLogUrl = "";
                String qdPayEnabled = "";
                QdLogger.i(TAG, "Get Server Config , URL = " + url);

                JSONObject jObject = new JSONObject();
                Map<String, String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
                Map<String, String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
                Map<String, String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
                try {
                    jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
                    jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
                    jObject.put("qdpackageInfo", new JSONObject(packageInfo));
                } catch (JSONException e) {
                    QdLogger.e(TAG, "get server config make jsonObject exception");
                    e.printStackTrace();
                    return;
                }

                String returnLine = "";
                try {

                    String finalPost = "data=" + jObject.toString();

                    QdLogger.i(TAG, "Send to ComServer String:\n" + finalPost);
                    returnLine = qdHttpRequest.httpPostWithRetry(url, finalPost, 3);
                    QdLogger.i(TAG, "Get Server response: \n" + returnLine);


                    JSONObject responseObj = new JSONObject(returnLine);
                    if (responseObj == null || responseObj.get("code") == null) {
                        QdLogger.e(TAG, "Get Server Config Fail!");
                        return;
                    }

                    if (!responseObj.get("code").toString().equals("0")) {
                        String err = null;
                        try {
                            err = responseObj.getString("msg");
                        } catch (JSONException e) {
                            QdLogger.e(TAG, "Validate fail With No Message!");
                            e.printStackTrace();
                        }

                        if (err == null) {
                            err = "";
                        }
                        QdLogger.e(TAG, "Valida fail! Reason is :\n" + err);

                        try {
                            responseObj = responseObj.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            qdCommonLostStatisticsEnable = (Integer) responseObj.get("open_lost_rate");
                            Log.d(TAG, "qdCommonLostStatisticsEnable from json = " + qdCommonLostStatisticsEnable);
                        } catch (JSONException e) {
                            Log.d(TAG, "get qdCommonLostStatisticsEnable from json ");
                            e.printStackTrace();
                        }

                        return;
                    }


                    try {
                        performanceLogUrl = responseObj.get("log_url").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        logcatUrl = responseObj.get("logcat_url").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        logcatEnabled = responseObj.get("logcatEnable").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        qdPayEnabled = responseObj.get("obvifenPayEnable").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    QdLogger.e(TAG, "Exception,IO Excetion in network!");
                    e.printStackTrace();
                } catch (Exception e) {
                    QdLogger.e(TAG, "Exception, can not get server config! url is :" + comServerLoginValidateUrl);
                    e.printStackTrace();
                }


                if (performanceLogUrl != null && performanceLogUrl.trim().length() != 0) {
                    QdConfig.updateGlobalConfigValue(QdConfig.Qd_Performance_Post_URL, performanceLogUrl);
                }
                if (logcatUrl != null && logcatUrl.trim().length() != 0) {
                    QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Post_URL, logcatUrl);
                }
                if (logcatEnabled != null && logcatEnabled.equals("true")) {
                    QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Enabled, "true");
                }

                if (qdPayEnabled != null && qdPayEnabled.equals("true")) {
                    QdConfig.updateGlobalConfigValue(QdConfig.Qd_ObvifenPay_Enabled, "true");
                }

            }
        }).start();
    }

    public ICommonCallback getDestCallback() {
        return destCallback;
    }


    public ICommonCallback getProxyCallback() {
        return callback;
    }


    public void setActivityInstance(Bundle b) {
        InstanceState = b;
    }

    public Bundle getActivityInstance() {
        return InstanceState;
    }

    public void doCallFunc(int type, String[] ret, Map<String, Object> params, Runnable newRunnable) {
        if (params != null) {

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.append("[ " + entry.getKey() + " : ");
                builder.append(entry.getValue() == null ? "" : entry.getValue().toString() + " ], ");
            }
            QdLogger.i(TAG, "doCallFunc params:\n" + builder.toString());

        }


        if (type == 1) {
            if (isInitSuccess && platformSdk != null) {
                callback.commonCallFunc(100, 0, "", null);
                return;
            }
        } else {
            if (platformSdk == null && isInitSuccess) {
                QdLogger.e(TAG, "sorry! the platformsdk is null,please contact us");
                return;
            } else if (platformSdk == null && !isInitSuccess) {
                QdLogger.i(TAG, "sdk not init success");
                return;
            }
        }
        switch (type) {
            case 1:
                callFuncType = "Action_Qd_Init";

                if (QdPlatInfo.getInstance().getIsDebugMode()) {
                    QdLogger.i(TAG, "Debug Mode , use the params from ini file");

                    ComSDKAbstract.AppId = QdPlatInfo.getInstance().getComSdkSettingValue("commonsdk_appid");
                    ComSDKAbstract.AppKey = QdPlatInfo.getInstance().getComSdkSettingValue("commonsdk_appkey");


                    if (ComSDKAbstract.AppId == null || ComSDKAbstract.AppKey == null || ComSDKAbstract.AppKey.trim().length() == 0 || ComSDKAbstract.AppId.trim().length() == 0) {
                        QdLogger.e(TAG, "Init lost app appid or appkey!");
                        System.exit(1);
                    }
                } else {
                    QdLogger.i(TAG, "Not Debug Mode , use the params from cp");
                    if (params == null || params.get("appid") == null || params.get("appkey") == null) {
                        QdLogger.e(TAG, "Init lost app appid or appkey!");
                        System.exit(1);
                    } else {
                        ComSDKAbstract.AppId = params.get("appid").toString();
                        ComSDKAbstract.AppKey = params.get("appkey").toString();
                    }
                }


                ClassLoader loader = this.getClass().getClassLoader();
                Class<?> clazz;

                try {
                    clazz = loader.loadClass("com.obvifen.platinfo.api.ComSDKPlatform");
                    Constructor<?> con = clazz.getConstructor(Activity.class, BinderLayer.class);

                    platformSdk = (ComSDKAbstract) con.newInstance(mContext, this);
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                    ObvifenLoggerHelper.error(TAG, "ClassNotFoundException " + " class com.obvifen.platinfo.api.ComSDKPlatform");
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                    ObvifenLoggerHelper.error(TAG, "InstantiationException " + " class com.obvifen.platinfo.api.ComSDKPlatform");
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                    ObvifenLoggerHelper.fatal(TAG, "IllegalAccessException" + " class com.obvifen.platinfo.api.ComSDKPlatform");
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                    ObvifenLoggerHelper.fatal(TAG, " NoSuchMethodException" + " class com.obvifen.platinfo.api.ComSDKPlatform");
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                    ObvifenLoggerHelper.fatal(TAG, " IllegalArgumentException" + " class com.obvifen.platinfo.api.ComSDKPlatform");
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                    ObvifenLoggerHelper.fatal(TAG, " InvocationTargetException" + " class com.obvifen.platinfo.api.ComSDKPlatform");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                QdPluginsManager.getInstance().onCreate();

                if (null != platformSdk) {
                    platformSdk.doCannInit();
                    platformSdk.ProtectSetBinder(this);
                } else {
                    ComSDKAbstract.staticCanInit(this);
                }
                break;
            case 2:
                callFuncType = "Action_Qd_Login";
                platformSdk.dologin(params);
                break;
            case 3:
                callFuncType = "Action_Qd_Open_Login";
                if (platformSdk != null) {
                    platformSdk.doopenLogin(callback);
                }
                QdPluginsManager.getInstance().preLogin();
                break;
            case 4:
                callFuncType = "Action_Qd_Open_Login_Extra";
                platformSdk.doopenLoginExtra(type, callback);
                break;
            case 5:
                callFuncType = "Action_Qd_Send_Statistic";
                platformSdk.doSendStatistic(type, "", callback);
                break;
            case 6:
                callFuncType = "Action_Qd_Call_Sdk_Func_From_Lua";
                break;
            case 7:
                callFuncType = "Action_Qd_Open_Pay";

                if (ExtraPayPatams != null && params != null) {
                    params.putAll(ExtraPayPatams);
                }

                params.put("user_type", platformSdk.getUserType());

                platformSdk.doPreGetCommonPayNo(params);
                doOpenPay(params);

                break;
            case 8:
                callFuncType = "Action_Qd_Set_User_Info";
                break;
            case 9:
                callFuncType = "Action_Qd_Open_User_Panel";
                platformSdk.doopenUserPanel();
                break;
            case 10:
                callFuncType = "Action_Qd_Logout";

                if (isLogoutSuccess) {
                    Log.e("LogoutError", "The Game Has Been Out , Here , Error ================");
                    return;
                }
                if (params == null) {
                    platformSdk.dologout("", callback);
                } else {
                    platformSdk.dologout((String) params.get("username"), callback);
                }
                QdPluginsManager.getInstance().logout();
                break;
            case 11:
                callFuncType = "Action_Qd_Exit";
                platformSdk.doexit();
                QdPluginsManager.getInstance().onDestroy();
                ObvifenLoggerHelper.info(TAG, "onDestroy.");
                ObvifenLoggerHelper.Destroy();
                break;
            case 12:
                callFuncType = "Action_Qd_Get_Login_State";
                int rst = platformSdk.dogetLoginState((String) params.get("username"));
                ret[0] = "int";
                ret[1] = String.valueOf(rst);
                break;
            case 13:
                callFuncType = "Action_Qd_Get_Error";
                ret[0] = "str";
                ret[1] = platformSdk.dogetError((String) params.get("username"));
                break;
            case 14:
                callFuncType = "Action_Qd_Get_Channel_Id";
                ret[0] = "str";
                ret[1] = platformSdk.dogetChannelId();
                break;
            case 15:
                callFuncType = "Action_Qd_Get_Platform_App_Id";
                ret[0] = "str";
                ret[1] = platformSdk.dogetPlatformAppId();
                break;
            case 16:
                callFuncType = "Action_Qd_Play_Animation";
                platformSdk.doplayAnimation();
                break;
            case 17:
                callFuncType = "Action_Qd_Do_Sdk_Quit";
                platformSdk.dodoSdkQuit(newRunnable);
                break;
            case 18:
                if (isfirstchangeout) {
                    QdLogger.i(TAG, "BinderLayer proxycallback func ChangeLogin Number is" + MessageNum++);
                    ChangeLogin(115, 0,"", changekeepbundle);
                    QdLogger.i(TAG, "BinderLayer Action_Qd_Open_Common_Login form Do_Change_User call  ");
                    isfirstchangeout = false;
                    return;
                } else {
                    callFuncType = "Action_Qd_Open_Common_Login";
                    if (platformSdk != null) {
                        platformSdk.doOpenCommonLogin(callback);
                    }
                    QdPluginsManager.getInstance().preLogin();
                    break;
                }
            case 50:
                callFuncType = "Action_Qd_Pop_Panel_Comment";
                platformSdk.doSendStatistic(type, params);
                break;
            case 51:
                callFuncType = "Action_Qd_Pop_Panel_Refer";
                platformSdk.doSendStatistic(type, params);
                break;
            case 52:
                callFuncType = "Action_Qd_Pop_Panel_Offical";
                platformSdk.doSendStatistic(type, params);
                break;
            case 53:
                callFuncType = "Action_Qd_Pop_Panel_Switch_Account";
                platformSdk.doSendStatistic(type, params);
                break;
            case 60:
                callFuncType = "Action_Qd_Pop_Panel_UserCenter";
                platformSdk.doSendStatistic(type, "", callback);
                break;
            case 21:
                callFuncType = "Action_Qd_On_Mission";
                platformSdk.doSendStatistic(type, params);
                break;
            case 22:
                callFuncType = "Action_Qd_On_Achieve_Game_Coin";
                platformSdk.doSendStatistic(type, params);
                break;
            case 1100:
                callFuncType = "Action_Qd_On_Webus";
                platformSdk.doOnWebus(params);
                QdPluginsManager.getInstance().onWebus(params);
                break;
            case 1101:
                callFuncType = "Action_Qd_CommonLostStatistics";
                reportCommonLostStatistics(params);
                break;
            case 165:
                callFuncType = "Action_Qd_EveryDay_Sign";
                platformSdk.doSendStatistic(type, params);
                break;
            case 166:
                callFuncType = "Action_Qd_Fisrt_Recharge";
                platformSdk.doSendStatistic(type, params);
                break;
            case 167:
                callFuncType = "Action_Qd_Show_VIPDialog";
                platformSdk.doSendStatistic(type, params);
                break;
            case 168:
                callFuncType = "Action_Qd_Fisrt_Create_Role";
                platformSdk.doSendStatistic(type, params);
                break;
            case 170:
                callFuncType = "Action_Qd_On_Open_Qqvplus";
                platformSdk.doSendStatistic(type, params);
                break;

            case 1000:
                callFuncType = "Action_Qd_On_Resume";
                platformSdk.doonResume();
                QdPluginsManager.getInstance().onResume();
                break;
            case 1001:
                callFuncType = "Action_Qd_On_Pause";
                platformSdk.doonPause();
                QdPluginsManager.getInstance().onPause();
                break;
            case 1005:
                callFuncType = "Action_Qd_On_Start";
                platformSdk.doonStart();
                QdPluginsManager.getInstance().onStart();
                break;
            case 1006:
                callFuncType = "Action_Qd_On_Stop";
                platformSdk.doonStop();
                QdPluginsManager.getInstance().onStop();
                break;
            case 1007:
                callFuncType = "Action_Qd_On_Restart";
                platformSdk.doonRestart();
                QdPluginsManager.getInstance().onRestart();
                break;
            case 1008:
                callFuncType = "Action_Qd_On_NewIntent";
                if (params == null || params.get("intent") == null) {
                    QdLogger.e(TAG, "Get Intent lost intent object!");
                } else {
                    Intent intent = (Intent) params.get("intent");
                    platformSdk.doonNewIntent(intent);
                    QdPluginsManager.getInstance().onNewIntent(intent);
                }
                break;
            case 1009:
                callFuncType = "Action_Qd_On_BackPressed";
                platformSdk.doonBackPressed();
                break;
            case 1003:
                callFuncType = "Action_Qd_On_Activity_Result";
                int requestCode = (Integer) params.get("requestCode");
                int resultCode = (Integer) params.get("resultCode");
                Intent data = (Intent) params.get("data");
                platformSdk.doonActivityResult(requestCode, resultCode, data);
                QdPluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            case 1002:
                callFuncType = "Action_Qd_On_Destroy";
                QdLooper.stopAllLooper();

                platformSdk.doonDestroy();
                QdPluginsManager.getInstance().onDestroy();
                break;
            case 2001:
                callFuncType = "Action_Qd_On_Create_Role";
                platformSdk.doOnCreateRole(params);
                QdPluginsManager.getInstance().onCreateRole(params);
                isfirstlogin = true;
                break;
            case 2002:
                callFuncType = "Action_Qd_On_Level_Up";
                platformSdk.doOnLevelUp(params);
                QdPluginsManager.getInstance().onLevelUp(params);
                break;
            case 3000:
                callFuncType = "Action_Qd_On_Load_Resource";
                break;
            case 3001:
                callFuncType = "Action_Qd_On_Login_Game";
                break;
            case 3002:
                callFuncType = "Action_Qd_On_Select_Server";
                break;
            case 2101:
                callFuncType = "Action_Qd_On_Enter_Server";
                platformSdk.doOnEnterServer(params);
                if (isfirstlogin) {
                    isfirstlogin = false;
                    String platformuid = (String) params.get("platformUserId");
                    QdPluginsManager.getInstance().firstEnter(platformuid);
                }
                QdPluginsManager.getInstance().onEnterServer(params);
                break;
            case 4001:
                callFuncType = "Action_Ok_SelectServer";
                platformSdk.CanSelectServer(params);
                break;
            case 4002:
                callFuncType = "Action_Check_Anti";
                if (openreal.equals("0")) {
                    Bundle mybundle = new Bundle();
                    mybundle.putString("user_type","1");
                    mybundle.putString("gift_qualification","0");
                    mybundle.putString("datatocp", jsonLoginDataToCP);
                    callback.commonCallFunc(5001, 0, "", mybundle);
                    return;
                }
                platformSdk.CheckoutSelect();
            break;
            case 4003:
                callFuncType = "Action_Open_Real_View";
                platformSdk.CommOpenRealView();
                break;
            case 4004:
                openPayLimit = true;
                break;
            case 4006:
                callFuncType = "Action_Qd_Launch_Game_Center";
                platformSdk.doSendStatistic(type, params);
                break;
            case 4100:
                callFuncType = "Action_Open_Guide_Webview";

                ObvifenLoggerHelper.debug(TAG,"BinderLayer call Action_Open_Guide_Webview");
                QdPluginsManager.getInstance().openGuideWebview(params);

                break;
            case 4101:
                callFuncType = "Action_Open_Notification";

                ObvifenLoggerHelper.debug(TAG,"BinderLayer call Action_Open_Notification");
                QdPluginsManager.getInstance().openNotification();

                break;
            default:
                callFuncType = "unknownType";
                QdLogger.e(TAG, "doCallFunc unhandle call type :" + type);
        }
        if (type != 11) {
            ObvifenLoggerHelper.info(TAG, "doCallFunc " + callFuncType + "  Messagesign   Number is " + MessageNum);
            ObvifenLoggerHelper.info(TAG, "doCallFunc Switch dispatch end!");
        }
        MessageNum++;

        if (type == 1) {
            return;
        }

        final String f_callFuncType = callFuncType;

        String perfomancePostUrl = QdConfig.get(QdConfig.Qd_Performance_Post_URL);
        if (perfomancePostUrl == null || perfomancePostUrl.trim().length() == 0) {
            return;
        }

        looperQuene.appendInLoop(new Runnable() {

            public void run() {
                try {
                    Map<String, String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
                    Map<String, String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
                    Map<String, String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();

                    JSONObject jObject = new JSONObject();
                    jObject.put("type", "userCallCommonSdkFuncAPI");
                    jObject.put("method", f_callFuncType);

                    if (params != null) {
                        jObject.put("params", new JSONObject(params));
                    }
                    jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
                    jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
                    jObject.put("qdpackageInfo", new JSONObject(packageInfo));

                    String finalString = "data=" + jObject.toString();
                    String result = HttpRequestUtil.sendPost(QdConfig.get(QdConfig.Qd_Performance_Post_URL), finalString, 15000);
                    ObvifenLoggerHelper.debug(TAG, QdConfig.Qd_Performance_Post_URL + "?" + finalString);
                    ObvifenLoggerHelper.debug(TAG, "status:" + result);


                    Log.v(TAG, "Performance runnable end");
                } catch (Exception ex) {
                    QdLogger.e(TAG, String.format("Binder do post log got Exception : \n %s", ex.getMessage()));
                }
            }
        });
    }

    private void DoGameLog(String tag, String step, String log) {
        Bundle logBundle = new Bundle();
        logBundle.putString("ip", QdPlatInfo.getInstance().getLocalHostIp());
        logBundle.putString("tag", tag);
        logBundle.putString("step", step);
        logBundle.putString("log", log);
        destCallback.commonCallFunc(6000, 1, "", logBundle);
    }

    private void checkParams(Map<String, Object> params) {
        if (!params.containsKey("roleLevel")) {
            Log.w(TAG, "params have not roleLevel");
        }
        if (!params.containsKey("roleCTime")) {
            Log.w(TAG, "params have not roleCTime");
        }
        if (!params.containsKey("createTime")) {
            Log.w(TAG, "params have not createTime");
        }
        params.put("roleLevel", this.getMemberSafe(params, "roleLevel", "0"));
        params.put("roleCTime", this.getMemberSafe(params, "roleCTime", "0"));
        params.put("createTime", this.getMemberSafe(params, "createTime", "0"));

    }

    private String getMemberSafe(Map<String, Object> params, String key, String def) {
        String value = def;
        if (params.containsKey(key)) {
            value = params.get(key).toString();
        } else {
            Log.i(TAG, "error," + key + " is not in params");
            Log.i(TAG, "unable to get it from " + params.toString());
        }
        return value;
    }


    @Override
    public String doReturnFunc(int type, Map<String, Object> params, String extra) {
        String result = "";
        switch (type) {
            case 1:
                ObvifenLoggerHelper.debug(TAG, "BinderLayer call IReturnCall_Is_CheckPush_Open begin");
                result = QdPluginsManager.getInstance().isCheckPushOpen();
                ObvifenLoggerHelper.debug(TAG, "BinderLayer call IReturnCall_Is_CheckPush_Open end" + ",result=" + result);

                break;
            default:
        }
        return result;
    }

    public String isOpenAnti() {
        return "true";
    }

    public String isOpenWebus() {
        return "true";
    }

    public String isOpenSelectBind() {
        return "true";
    }
}
