package com.galletix.fx_shopa.bean;

/**
 * 只用到 code 和 msg。
 */
public class WithdrawalsBean extends BaseBean {
}
