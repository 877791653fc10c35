/*
 * Superclass of the response beans. code is a String, so compare it with "200".equals(code), not
 * with ==.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分。code 是数字字符串（"200" 为成功），msg 是给用户看的提示。
 */
public class BaseBean implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
