/*
 * Generic result callback: a parsed value of type T, or an error message.
 */
package com.tellerel.sdk2.listener;

public interface RequestListener<T> {
    void error(String msg);

    void onSuccess(T t);
}
