/*
 * Border that draws a one-pixel antialiased rounded rectangle in light grey and reserves half the
 * corner radius as padding on every side.
 */
package com.selnenia.lasso.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * Thin grey border with rounded corners around the white body panels.
 */
public class RoundedBorder implements Border {

    private static final Color BORDER_COLOR = new Color(204, 204, 204);

    private final int radius;

    public RoundedBorder(int radius) {
        this.radius = radius;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Integer division rounds down: a radius of 10 pads 5 pixels per side, and a radius of 7
        // pads 3.
        return new Insets(radius / 2, radius / 2, radius / 2, radius / 2);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Works on a copy so the hint and colour don't leak to the caller; the minus ones keep the
        // stroke within the given bounds.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(BORDER_COLOR);
        g2.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
        g2.dispose();
    }
}
