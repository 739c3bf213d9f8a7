package com.qilin.sdk.util;

/** Stand-in for the QILIN game framework's log (the host program, not rebuilt): prints each line. */
public class MgLog {
    public static void msg(String msg) {
        System.out.println("[QILIN] " + msg);
    }
}
