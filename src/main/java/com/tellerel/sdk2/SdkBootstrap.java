/*
 * Runs the SDK's start-up and configuration requests: resolving the app's package name, fetching
 * app parameters, getting a package id for a payment amount, and loading config that supplies the
 * pay URL. Each method gives NetTask a callback whose doInBackground sends plain parameters drawn
 * from its arguments and SdkSession, and whose onTaskResult parses the JSON reply. Two methods
 * also write shared state: loadAppPackageName sets SdkSession.packageName (and, in test mode,
 * ApiUrls.baseUrl), and getConfig sets ApiUrls.payUrl. Later requests that use those fields depend
 * on these calls having finished.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Author;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.GetAppIdRes;
import com.tellerel.sdk2.beans.GetPackageIdByPrice;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.google.gson.Gson;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkBootstrap {
    /**
     * When true, loadAppPackageName skips the network and switches the base URL; no other method
     * here reads this flag.
     */
    public static boolean testMode = false;

    //初始化包名
    public static void loadAppPackageName(BooleanListener listener) {
        //测试
        if (testMode) {
            // Overwriting ApiUrls.baseUrl redirects every request built afterwards, in this class
            // and in LoginApi, because each reads the field when its task runs. The listener is
            // answered synchronously, before this method returns.
            ApiUrls.baseUrl = "http://test-new-api.example";
            SdkSession.packageName = "com.tellerel.demo1";
            listener.result(true);
            return;
        }
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {
                // Unlike the other methods, cancellation here answers false, so a cancelled lookup
                // still gives the caller a result for this step.
                listener.result(false);
            }
            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare:getUrl " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress:getUrl " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("appid", SdkSession.appId);
                    // Only appid is sent, unencrypted; the package name comes back in the reply
                    // rather than from the device.
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.appPackagePath, valueMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:getUrl " + result);
                try {
                    Gson gson = new Gson();
                    Author author = gson.fromJson(result.toString(), Author.class);
                    // No reply code is checked: any body that parses and yields a data object
                    // counts as success. If parsing or the data lookup throws, the listener gets
                    // false instead.
                    SdkSession.packageName = author.getData().getApp_android();
                    listener.result(true);
                } catch (Exception e) {
                    listener.result(false);
                }


            }
        });
        task.execute();
    }


    // 获取新的参数
    public static void getAppId(RequestListener<GetAppIdRes.Data> requestListener) {
        // Fetches app parameters for SdkSession.appId; cancellation is ignored here, so the
        // listener gets no call in that case.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare:GetAppId " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("appid", SdkSession.appId);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.getAppIdPath, valueMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:GetAppId " + result);

                try {
                    // The reply is first read with org.json so that code and message are checked
                    // before Gson binds the full bean. getString throws when message is absent,
                    // which sends even a code-200 reply to the catch.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        Gson gs = new Gson();
                        GetAppIdRes res = gs.fromJson(result.toString(), GetAppIdRes.class);
                        requestListener.onSuccess(res.getData());
                    } else {
                        requestListener.error(message);
                    }
                } catch (Exception e) {
                    requestListener.error("get config error" + e.getMessage());
                }


            }
        });
        task.execute();
    }

    // 获取包id
    public static void getPackageIdByPrice(String fee, String cpOrderId, String serverId, String roleId, String extraValue, RequestListener<GetPackageIdByPrice.Data> requestListener) {
        // Asks the server for a package id for a payment. fee is sent as given under amount,
        // roleId goes out as char_id, extraValue as ext, and paycanal is always android.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare:getPackageIdByPrice " + result);
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: " + values);
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("amount", fee);
                    valueMap.put("cp_order_id", cpOrderId);
                    // user_id is read from SdkSession.juheUserId when the task runs, so that field
                    // must be set before this lookup.
                    valueMap.put("user_id", SdkSession.juheUserId);
                    valueMap.put("server_id", serverId);
                    valueMap.put("char_id", roleId);
                    valueMap.put("ext", extraValue);
                    valueMap.put("paycanal", "android");
                    // This request uses POST instead of GET, and the map is sent without the
                    // aesEcb wrapping used by the LoginApi requests.
                    return HttpClient.post(ApiUrls.baseUrl + ApiUrls.getPackageIdByPricePath, valueMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:getPackageIdByPrice " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The same code-then-message check as getAppId: a missing message sends the
                    // reply to the catch, whose error text starts with the method name.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        Gson gs = new Gson();
                        GetPackageIdByPrice res = gs.fromJson(result.toString(), GetPackageIdByPrice.class);
                        requestListener.onSuccess(res.getData());
                    } else {
                        requestListener.error(message);
                    }
                } catch (Exception e) {
                    requestListener.error("get getPackageIdByPrice error：" + e.getMessage());
                }
            }
        });
        task.execute();
    }


    public static void getConfig(RequestListener<Config.Data> requestListener) {
        // Loads config for the current member id and app id, both read from SdkSession when the
        // task runs.
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskPrepare:GetConfig " + result);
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
                    valueMap.put("appid", SdkSession.appId);
                    return HttpClient.get(ApiUrls.baseUrl + ApiUrls.configPath, valueMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:GetConfig " + result);
                try {
                    Gson gs = new Gson();
                    Config config = gs.fromJson(result.toString(), Config.class);
                    if (config.getCode() == 200) {
                        // pay_url is stored in ApiUrls.payUrl before the listener runs, so
                        // onSuccess and anything it starts already see the new value; a non-200
                        // reply leaves payUrl unchanged.
                        ApiUrls.payUrl = config.getData().getPay_url();
                        requestListener.onSuccess(config.getData());
                    } else {
                        requestListener.error(config.getMessage());
                    }
                } catch (Exception e) {
                    requestListener.error("get config error" + e.getMessage());
                }

            }
        });
        task.execute();
    }
}
