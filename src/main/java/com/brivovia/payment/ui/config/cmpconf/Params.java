/*
 * A mutable holder filled by BaseConfig.praseParams. width and height hold whatever
 * genWidthAndHeight returns; the other fields are plain ints that default to 0.
 */
package com.brivovia.payment.ui.config.cmpconf;

/**
 * A view's layout params in a page config: size, margins and weight.
 */
public class Params {
	public int width;
	public int height;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public int weight;
}
