/*
 * Sends role reports and fetches the current notice id, each as a GET to ApiUrls.baseUrl plus a
 * path. request runs the call through NetTask and parses the body as JSON on the main thread. A
 * code of 200 passes the object on; any other code passes its message to error. The public methods
 * reduce the object to a string for their own listener. The role report reads uid, token and appid
 * from SdkSession, so it needs a logged-in account.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeApi {

    //角色上报
    public static void pushRoleInfo(String roleName, String charId, String level, String power, String serverId, String serverName, RequestListener<String> requestListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("role_name", roleName);
        map.put("char_id", charId);
        map.put("level", level);
        map.put("power", power);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        // currentAccount must be set, or this throws before any request is made.
        map.put("uid", SdkSession.currentAccount.getUid());
        map.put("token", SdkSession.token);
        map.put("appid", SdkSession.appId);
        request(ApiUrls.roleInfoPath, map, new RequestListener<JSONObject>() {
            @Override
            public void error(String msg) {
                requestListener.error(msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // optString gives an empty string when the reply has no message.
                requestListener.onSuccess(json.optString("message"));
            }
        });
    }

    //公告id
    public static void noticeId(NoticeListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", SdkSession.appId);
        request(ApiUrls.noticeIdPath, map, new RequestListener<JSONObject>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // If the reply has no data object, optJSONObject returns null and this line
                // throws. The catch in request's onTaskResult then reports that failure through
                // error, with the parse prefix.
                listener.success(json.optJSONObject("data").optString("id"));
            }
        });
    }

    private static void request(String path, Map<String, Object> map, RequestListener<JSONObject> requestListener) {
        NetTask task = new NetTask();
        task.setCallback(new NetTask.TaskCallback() {
            @Override
            public void onTaskCancelled(int taskId) {
            }

            @Override
            public void onTaskPrepare(int taskId, Object result) {
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
            }

            @Override
            public Object doInBackground(int taskId, Object params) {
                try {
                    return HttpClient.get(ApiUrls.baseUrl + path, map);
                } catch (Exception e) {
                    // A failed request becomes an empty string. That string fails to parse below
                    // and reaches error with the parse prefix instead of the network message.
                    return "";
                }
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // getInt throws when code is missing or not a number, which also ends in the
                    // parse error branch.
                    if (json.getInt("code") == 200) {
                        requestListener.onSuccess(json);
                    } else {
                        requestListener.error(json.getString("message"));
                    }
                } catch (Exception e) {
                    requestListener.error("解析异常: " + e.getMessage());
                }
            }
        });
        task.execute();
    }
}
