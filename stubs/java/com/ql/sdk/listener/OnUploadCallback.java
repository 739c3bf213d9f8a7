package com.ql.sdk.listener;

/** Stand-in for the QILIN game framework's callback type (the host program, not rebuilt). */
public interface OnUploadCallback {
}
