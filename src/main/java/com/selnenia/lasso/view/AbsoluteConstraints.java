package com.selnenia.lasso.view;

/**
 * Position and size of a component placed by AbsoluteLayout.
 * A width of -1 means the component's preferred width; the height is always the preferred height.
 */
public class AbsoluteConstraints {

    final int x;
    final int y;
    final int width;

    public AbsoluteConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
    }
}
