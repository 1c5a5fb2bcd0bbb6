package com.selnenia.lasso.view;

/**
 * Position and size of a component placed by AbsoluteLayout.
 * A width or height of -1 means the component's preferred size.
 */
public class AbsoluteConstraints {

	final int x;
	final int y;
	final int width;
	final int height;

	public AbsoluteConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
