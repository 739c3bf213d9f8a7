/*
 * Receives the notice id from NoticeApi.noticeId, or an error.
 */
package com.tellerel.sdk2.listener;

public interface NoticeListener {
    void success(String noticeId);

    void error(String msg);
}
