// Stand-in for OkGo 3's HttpParams (not served by any registry): the app only makes an empty set.
package com.lzy.okgo.model;

public class HttpParams {
}
