/*
 * Runs the SDK's account requests: anonymous SDK login, fast phone login, password login,
 * registration by phone code or by username, generated-username lookup and sub-account lookup.
 * Each method gives a NetTask an anonymous callback. Its doInBackground builds a parameter map
 * from the arguments and SdkSession fields, mostly serializes it with Gson and encrypts it with
 * RequestUtils.aesEcb into one "value" parameter, and sends it. Its onTaskResult parses the reply
 * into a bean for the RequestListener. Successful fast login and both registrations also schedule
 * a conversion register event.
 */
package com.tellerel.sdk2;

import android.os.Handler;
import android.util.Log;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.SDKUID;
import com.tellerel.sdk2.beans.SmallAdd;
import com.tellerel.sdk2.beans.UserName;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.Constant;
import com.tellerel.sdk2.utils.RequestUtils;
import com.google.gson.Gson;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {


    /**
     * Requests an SDK user id with no user input: the only field is the fixed Constant.STR under
     * "rand_str", encrypted like the other calls. On code 200 the listener receives the whole
     * SDKUID bean rather than just a data part.
     */
    public static void sdkLogin(RequestListener<SDKUID> requestListener) {
        Log.e("KyzhLoginUtils - SDKLogin", "SDKLogin: ");
        // The callback is attached before execute is called at the end of the method, so every
        // hook is in place before the task starts; each method in this class keeps that same
        // order.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            // Cancellation is ignored here, so the listener hears nothing at all when this task is
            // cancelled.
            @Override
            public void onTaskCancelled(int taskId) {

            }

            // The prepare and progress hooks only write to the NET log tag and change no state, so
            // they affect logging only.
            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    // The map is serialized to JSON and then encrypted, so only one opaque "value"
                    // parameter leaves the device; the same two-map pattern recurs in most
                    // requests below.
                    valueMap.put("rand_str", Constant.STR);
                    Gson gs = new Gson();
                    String encrypted = RequestUtils.aesEcb(gs.toJson(valueMap));
                    Map<String, Object> map = new HashMap<>();
                    map.put("value", encrypted);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.sdkLoginPath, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception turns the request result into an empty string. If that string
                // reaches onTaskResult, Gson parses it to null, getCode throws, and the catch
                // reports 解析异常 with the exception message.
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    // Parsing goes through result.toString(), so whatever object the task hands
                    // back is treated as the response text.
                    SDKUID sdkUid = gs.fromJson(result.toString(), SDKUID.class);
                    // Only code 200 counts as success; a reply with, say, code 401 and a message
                    // hands that message to error instead.
                    if (sdkUid.getCode() == 200 ) {
                        requestListener.onSuccess(sdkUid);
                    }else{
                        requestListener.error(sdkUid.getMessage());
                    }

                } catch (Exception e) {
                    // Exceptions thrown by the listener's own onSuccess also land in this catch,
                    // so error can run after onSuccess has already been called.
                    requestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                }

            }
        });
        task.execute();
    }

    //快速登录
    public static void fastLogin(String phone, RequestListener<LoginBean.Data> requestListener) {
        // Logs in with only a phone number, sent as uid, plus the current time, the app id and a
        // sign. RequestUtils.getHttpSing builds that sign from the phone and app id only; time is
        // sent but is not passed to the sign call.
        Log.e("KyzhLoginUtils - LoginRequest", "FastLogin: ");
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("uid", phone);
                    valueMap.put("time", RequestUtils.getTime());
                    valueMap.put("appid", SdkSession.appId);
                    // SdkSession.appId is read when the task runs, not when fastLogin is called,
                    // so a later change to it before execution is what gets sent.
                    valueMap.put("sign", RequestUtils.getHttpSing(phone, SdkSession.appId));
                    Gson gs = new Gson();
                    String encrypted = RequestUtils.aesEcb(gs.toJson(valueMap));
                    Map<String, Object> map = new HashMap<>();
                    map.put("value", encrypted);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.fastLoginPath, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    LoginBean loginBean = gs.fromJson(result.toString(), LoginBean.class);
                    if (loginBean.getCode() == 200) {
                        requestListener.onSuccess(loginBean.getData());
                        // The conversion event is scheduled only after onSuccess returns, with the
                        // phone number as the reported identifier; if onSuccess throws, the event
                        // is skipped and the catch reports a parse error.
                        registerEvent(phone);
                    }else{
                        requestListener.error(loginBean.getMessage());
                    }
                } catch (Exception e) {
                    requestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                }

            }
        });
        task.execute();
    }

    //通过密码登录
    public static void passwordLogin(String account, String passwd, RequestListener<LoginBean.Data> requestListener) {
        // Password login sends user_name and passwd together with time, appid and member_id, and
        // its sign covers account, password and app id. Unlike fast login and the registrations, a
        // successful password login schedules no conversion event.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    String time = RequestUtils.getTime();
                    valueMap.put("user_name", account);
                    valueMap.put("passwd", passwd);
                    valueMap.put("time", time);
                    valueMap.put("appid", SdkSession.appId);
                    valueMap.put("member_id", SdkSession.memberId);
                    valueMap.put("sign", RequestUtils.getHttpSing(account, passwd, SdkSession.appId));
                    Gson gs = new Gson();
                    String encrypted = RequestUtils.aesEcb(gs.toJson(valueMap));
                    Map<String, Object> map = new HashMap<>();
                    map.put("value", encrypted);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.passwordLoginPath, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    LoginBean loginBean = gs.fromJson(result.toString(), LoginBean.class);
                    // As in fast login, only the data part of LoginBean reaches the listener, not
                    // the code or message.
                    if (loginBean.getCode() == 200) {
                        requestListener.onSuccess(loginBean.getData());
                    } else {
                        requestListener.error(loginBean.getMessage());
                    }

                } catch (Exception e) {
                    requestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                }
            }
        });
        task.execute();
    }

    //通过短信注册
    public static void registerByPhone(String phone, String vcode, String passwd, RequestListener<LoginBean.Data> requestListener) {
        // Registers with a phone number, SMS code and password. The password is sent twice, as
        // passwd and repasswd, so the confirmation always matches. The sign covers phone, both
        // password copies, code, app id and member id in that order.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    String time = RequestUtils.getTime();
                    valueMap.put("phone", phone);
                    valueMap.put("passwd", passwd);
                    valueMap.put("repasswd", passwd);
                    valueMap.put("time", time);
                    valueMap.put("code", vcode);
                    valueMap.put("appid", SdkSession.appId);
                    valueMap.put("member_id", SdkSession.memberId);
                    valueMap.put("sign", RequestUtils.getHttpSing(phone, passwd, passwd, vcode, SdkSession.appId, SdkSession.memberId));
                    Gson gs = new Gson();
                    String encrypted = RequestUtils.aesEcb(gs.toJson(valueMap));

                    Map<String, Object> map = new HashMap<>();
                    map.put("value", encrypted);
                    // 密码及含密码的加密串不写入日志
                    Log.e("aaaaaaaaaaa", "phone: "+phone+"passwd: ***"+"repasswd: ***"+"time: "+time+"code: "+vcode+ "appid: " + SdkSession.appId
                            + "member_id: " + SdkSession.memberId +"sign: "+valueMap.get("sign")+"value: ***");
                    // The log call above prints only the non-secret fields and masks the password
                    // and encrypted value, so it can stay enabled without exposing either.
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.registerByPhonePath, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    LoginBean loginBean = gs.fromJson(result.toString(), LoginBean.class);
                    if (loginBean.getCode() == 200) {
                        requestListener.onSuccess(loginBean.getData());
                        // As with fast login, the phone number is the identifier reported to the
                        // conversion event.
                        registerEvent(phone);
                    } else {
                        requestListener.error(loginBean.getMessage());
                    }

                } catch (Exception e) {
                    requestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                }
            }
        });
        task.execute();
    }

    //获取注册用户名
    public static void getUserName( RequestListener<String> requestListener){
        // Fetches a generated username for registration. Unlike the other calls, the member_id map
        // is sent as is, with no encryption and no sign, and the listener receives only
        // data.username as a String.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("member_id", SdkSession.memberId);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.userNamePath, valueMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    UserName userName = gs.fromJson(result.toString(), UserName.class);
                    if (userName.getCode() == 200) {
                        requestListener.onSuccess(userName.getData().getUsername());
                    } else {
                        requestListener.error(userName.getMessage());
                    }

                } catch (Exception e) {
                    requestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                }
            }
        });
        task.execute();
    }

    //通过用户名注册
    public static void registerByUsername(String username, String passwd, RequestListener<LoginBean.Data> requestListener) {
        // Registers by username with the same doubled-password pattern as phone registration but
        // no code. The sign covers username, both password copies, app id and member id.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    String time = RequestUtils.getTime();
                    valueMap.put("user_name", username);
                    valueMap.put("passwd", passwd);
                    valueMap.put("repasswd", passwd);
                    valueMap.put("time", time);
                    valueMap.put("appid", SdkSession.appId);
                    valueMap.put("member_id", SdkSession.memberId);
                    valueMap.put("sign", RequestUtils.getHttpSing(username, passwd, passwd, SdkSession.appId, SdkSession.memberId));

                    Gson gs = new Gson();
                    String encrypted = RequestUtils.aesEcb(gs.toJson(valueMap));
                    Map<String, Object> map = new HashMap<>();
                    map.put("value", encrypted);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.registerByUsernamePath, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    LoginBean loginBean = gs.fromJson(result.toString(), LoginBean.class);
                    if (loginBean.getCode() == 200) {
                        requestListener.onSuccess(loginBean.getData());
                        // The username, not a phone number, is the conversion identifier reported
                        // here.
                        registerEvent(username);
                    } else {
                        requestListener.error(loginBean.getMessage());
                    }

                } catch (Exception e) {
                    requestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                }
            }
        });
        task.execute();
    }

    // 小号请求
    public static void getSmallAddInfo(RequestListener<SmallAdd> requestListener) {
        // Requests sub-account data for the current account. It reads SdkSession.currentAccount
        // and SdkSession.token when the task runs, so both must be set before that. A null
        // currentAccount throws inside doInBackground and leaves an empty string as the result.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare: " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("small_id", SdkSession.currentAccount.getUid());
                    valueMap.put("appid", SdkSession.appId);

                    Gson gs = new Gson();
                    String encrypted = RequestUtils.aesEcb(gs.toJson(valueMap));
                    Map<String, Object> map = new HashMap<>();
                    // The token travels as its own plain parameter beside the encrypted value,
                    // while small_id and appid live inside the encrypted JSON.
                    map.put("token", SdkSession.token);
                    map.put("value", encrypted);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.smallAddPath, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    Gson gs = new Gson();
                    SmallAdd smallAdd = gs.fromJson(result.toString(), SmallAdd.class);
                    if (smallAdd.getCode() == 200) {
                        // The whole SmallAdd bean, code and message included, is passed on
                        // success, as in sdkLogin.
                        requestListener.onSuccess(smallAdd);
                    } else {
                        requestListener.error(smallAdd.getMessage());
                    }
                } catch (Exception e) {
                    requestListener.error("解析异常aaa: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常10: " + e.getMessage());
                }

            }
        });
        task.execute();
    }
    //登录注册广告上报
    public static void registerEvent(final String username) {
        // Only forwards to registerEventDelayed, so every report from the login and registration
        // methods is delayed by SdkSession.convertReportSeconds.
        registerEventDelayed(username);
    }

    //登录注册广告上报（注册延迟注册秒数可进行控制）
    public static void registerEventDelayed(final String username) {
        try {
            // new Handler() binds to the calling thread's Looper and throws when that thread has
            // none; the empty catch then drops the report without telling the caller.
            Handler handler = new Handler();
            // The delay turns seconds into milliseconds. A convertReportSeconds of 3 posts the
            // event 3000 ms later, and 0 posts it for the next pass of the message loop.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The report carries the identifier given to registerEvent and a fixed true
                    // flag.
                    ConvertReportHelper.onEventRegister(username, true);
                }
            }, SdkSession.convertReportSeconds * 1000);
        } catch (Exception ignored) {
        }
    }

}
