// Stand-in for OkGo 3's HttpHeaders (not served by any registry): the app only makes an empty set.
package com.lzy.okgo.model;

public class HttpHeaders {
}
