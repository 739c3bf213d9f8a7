package com.tellerel.sdk2.utils;

import java.util.UUID;

public class Constant {
    /** This install's random string, sent with sdkLogin. */
    public static final String STR = UUID.randomUUID().toString();
}
