/*
 * Stand-in for the ansen HTTP library's RequestDataCallback (com.ansen.http.net), which no registry
 * here serves: what HTTPCaller hands the parsed reply to.
 */
package com.ansen.http.net;

public class RequestDataCallback<T> {
    public void dataCallback(T obj) {
    }
}
