package com.selnenia.lasso.view;

/**
 * Position and size of a component placed by AbsoluteLayout.
 * A width or height of -1 means the component's preferred size.
 */
public class AbsoluteConstraints implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public int x;
	public int y;
	public int width = -1;
	public int height = -1;

	public AbsoluteConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
