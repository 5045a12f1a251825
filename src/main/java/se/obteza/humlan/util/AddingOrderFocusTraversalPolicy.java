package se.obteza.humlan.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the focus in the order the components were added instead of their
 * places on the screen. With components given through addComponent, the focus
 * moves through those in that order (skipping the ones that cannot take it).
 */
public class AddingOrderFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {

	private static final long serialVersionUID = 1L;

	private final List<Component> order = new ArrayList<Component>();

	public void addComponent(Component c) {
		order.add(c);
	}

	@Override
	protected boolean accept(Component c) {
		return super.accept(c) && c.isEnabled() && c.isVisible();
	}

	private Component step(Component from, int dir) {
		int start = order.indexOf(from);
		int n = order.size();
		for (int i = 1; i <= n; i++) {
			Component c = order.get(((start < 0 ? (dir > 0 ? -1 : 0) : start) + dir * i + n * 2) % n);
			if (accept(c) && c.isShowing()) {
				return c;
			}
		}
		return null;
	}

	@Override
	public Component getComponentAfter(Container root, Component c) {
		return order.isEmpty() ? super.getComponentAfter(root, c) : step(c, 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component c) {
		return order.isEmpty() ? super.getComponentBefore(root, c) : step(c, -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return order.isEmpty() ? super.getFirstComponent(root) : step(null, 1);
	}

	@Override
	public Component getLastComponent(Container root) {
		return order.isEmpty() ? super.getLastComponent(root) : step(null, -1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}
