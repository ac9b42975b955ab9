/*
 * Async result contract: finish gets the value, and error gets a message.
 */
package com.zalrezo.elfin.mvp.managers;

public interface Callback<T> {

    void finish(T t);

    void error(String msg);
}
