package com.selnenia.lasso.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tabs in the wizard's colours: the selected tab white with blue text, the others grey.
 */
public class LassoTabbedPane extends BasicTabbedPaneUI {

	private static final Color SELECTED_BACKGROUND = Color.WHITE;
	private static final Color TAB_BACKGROUND = new Color(225, 225, 225);
	private static final Color BORDER_COLOR = new Color(204, 204, 204);
	private static final Color SELECTED_TEXT = new Color(0, 133, 195);

	public LassoTabbedPane(JTabbedPane pane) {
		pane.setFont(new Font("Arial", Font.BOLD, 12));
		pane.setBackground(new Color(238, 238, 238));
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(isSelected ? SELECTED_BACKGROUND : TAB_BACKGROUND);
		g.fillRect(x, y, w, h);
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(BORDER_COLOR);
		g.drawRect(x, y, w - 1, h);
	}

	@Override
	protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex,
			String title, Rectangle textRect, boolean isSelected) {
		if (isSelected && tabPane.isEnabledAt(tabIndex)) {
			g.setFont(font);
			g.setColor(SELECTED_TEXT);
			g.drawString(title, textRect.x, textRect.y + metrics.getAscent());
		} else {
			super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		}
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
	}
}
