/*
 * Lays out components at fixed offsets from the container's top-left inset. Each constraint
 * registered through addLayoutComponent is kept per component, and both layoutContainer and the
 * size queries walk the container's children, skip any without a constraint and size the rest
 * through sizeOf. No sizes are cached, so every query recomputes from the children's current
 * sizes.
 */
package com.selnenia.lasso.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component at the fixed position given by its AbsoluteConstraints.
 */
public class AbsoluteLayout implements LayoutManager2 {

    /**
     * Keyed by the component itself; an entry stays until removeLayoutComponent is called for that
     * component.
     */
    private final Map<Component, AbsoluteConstraints> constraints = new HashMap<Component, AbsoluteConstraints>();

    @Override
    public void addLayoutComponent(Component comp, Object constr) {
        // A constraint that is not an AbsoluteConstraints makes the cast throw ClassCastException;
        // a null one is stored, and the component is then skipped like an unregistered one.
        constraints.put(comp, (AbsoluteConstraints) constr);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            AbsoluteConstraints ac = constraints.get(comp);
            if (ac == null) {
                continue;
            }
            Dimension size = sizeOf(ac, comp.getPreferredSize());
            comp.setBounds(insets.left + ac.x, insets.top + ac.y, size.width, size.height);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        int width = 0;
        int height = 0;
        for (Component comp : parent.getComponents()) {
            AbsoluteConstraints ac = constraints.get(comp);
            if (ac == null) {
                continue;
            }
            Dimension size = sizeOf(ac, preferred ? comp.getPreferredSize() : comp.getMinimumSize());
            // The extent is the farthest right and bottom edge: a child at x 10 with natural width
            // 80 and another at x 50 with fixed width 30 give a width of 90, before the insets are
            // added.
            width = Math.max(width, ac.x + size.width);
            height = Math.max(height, ac.y + size.height);
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    private static Dimension sizeOf(AbsoluteConstraints ac, Dimension natural) {
        return new Dimension(ac.width == -1 ? natural.width : ac.width, natural.height);
    }
}
