/*
 * Declares a BaseBean subtype that adds no fields or methods of its own.
 */
package com.galletix.fx_shopa.bean;

public class AddLocationBean extends BaseBean {
}
