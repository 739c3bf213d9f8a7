package com.hydata;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics SDK that JuHeSdk reports to, which is not rebuilt: it keeps what it is given. */
public class HyData {
    public static String appId, roleId;
    private static JSONObject superProperty = new JSONObject();
    /** The events, as name and properties. */
    public static final List<String> events = new ArrayList<>();

    public static void init(Activity activity, String id) {
        appId = id;
    }

    public static void setSuperProperty(JSONObject property) {
        superProperty = property;
    }

    public static JSONObject getSuperProperty() {
        return superProperty;
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    public static void event(String name, JSONObject property) {
        events.add(name + property);
    }
}
