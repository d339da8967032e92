/*
 * Lays out a chain of widgets in rows and shows the part that falls in its window, shifted by
 * scrollOffset. setItems and appendItem run layoutFrom, which places items and sets lastItem and
 * contentHeight. The scroll and focus methods then move scrollOffset and the focus flag, and paint
 * draws the items that overlap the window. onKey routes navigation codes to those methods, hands
 * off to Navigator when nothing moves, and passes other keys to the focused item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Vertically scrolling list of widgets chained through nextSibling, starting at firstItem, placed
 * by layoutFrom. This list's own y is its top edge, and height is its visible height.
 */
public final class ScrollableItemList extends Widget implements Screen
{

	public int bgColor = 16777215;

	private Widget firstItem = null;

	private Widget focusItem = null;

	private Widget lastItem = null;

	/**
	 * Pixels the content is shifted up; an item shows at item.y - scrollOffset. Most paths keep it
	 * within 0 to contentHeight - height.
	 */
	private int scrollOffset = 0;

	private int wrapWidth;

	/**
	 * Distance from this list's y to the bottom of lastItem.
	 */
	public int contentHeight = 0;

	/**
	 * Returns the next visible item in display order, which runs along nextSibling, or null at the
	 * end.
	 */
	private Widget findNextVisible(Widget item)
	{
		Widget next;
		for (next = item.nextSibling; next != null && !next.isAncestorVisible(); next = next.nextSibling)
		{
		}
		return next;
	}

	/**
	 * Places each visible item from first onward and advances a row by the current item's height
	 * plus 2, not by the tallest item in the row. With the list at y 20 and three 15-pixel items
	 * that each start a line, they land at y 20, 37 and 54, and contentHeight is 54 + 15 - 20 =
	 * 49.
	 */
	private void layoutFrom(Widget first)
	{
		if (first == null) return;
		dirty = true;
		Widget cur = first;
		Widget last = null;
		int x = baseSpacing;
		int y = this.y;
		Widget nextItem = null;
		while (cur != null)
		{
			nextItem = findNextVisible(cur);
			if (!focused && cur.focused) cur.focused = false;
			if (!cur.isAncestorVisible())
			{
				cur = nextItem;
				continue;
			}
			cur.x = x;
			cur.y = y;
			// prepare runs before the size checks below, so they see the size it sets.
			if (cur instanceof Paintable) ((Paintable)cur).prepare();
			// a single-line text element that does not fit goes to the next row
			if (cur instanceof TextElement && cur.index == 0 && (x + cur.getWidth() > wrapWidth))
			{
				x = baseSpacing;
				y += Config.lineFont.getHeight() + 2;
				cur.x = x;
				cur.y = y;
			}
			// A multi-line text ends its row. When the next item does not break the line, it
			// continues beside it at its width.
			if (cur instanceof TextElement && ((TextElement)cur).lines > 1)
			{
				if (nextItem != null && nextItem.breaksLine())
				{
					x = baseSpacing;
					if (itemHeight(cur) > 0) y += itemHeight(cur) + 2;
				}
				else
				{
					y += cur.height + 2;
					x = cur.width;
				}
			}
			else if ((nextItem == null || !nextItem.breaksLine())
					&& (x + cur.getWidth() < wrapWidth))
				x += cur.getWidth();
			else
			{
				// A new row starts when the next item breaks the line or this one does not fit: x
				// 200 plus width 40 is not below wrapWidth 236.
				x = baseSpacing;
				y += itemHeight(cur) + 2;
			}
			last = cur;
			cur = nextItem;
		}
		lastItem = last;
		contentHeight = lastItem.y + itemHeight(lastItem) - this.y;
		firstItem = first;
	}

	public ScrollableItemList()
	{
		wrapWidth = Config.screenWidth - 4 - (Config.font.getSize());
		width = Config.screenWidth;
	}

	public synchronized void update()
	{
		layoutFrom(firstItem);
	}

	/**
	 * Moves focus to the previous shown item if any part of it is on screen, else scrolls one
	 * line; returns false only at the top with nothing above to focus.
	 */
	private boolean scrollUp()
	{
		if (focusItem != null)
		{
			Widget cand;
			for (cand = focusItem.prevSibling; cand != null && (!cand.isAncestorVisible() || cand.style.hidden); cand = cand.prevSibling)
			{
			}
			if (cand != null)
			{
				int bottom = cand.y - scrollOffset + itemHeight(cand);
				int top = cand.y - scrollOffset;
				if (bottom >= y)
				{
					focusItem.focused = false;
					focusItem.dirty = true;
					cand.focused = true;
					cand.dirty = true;
					focusItem = cand;
					// With list y 20, scrollOffset 30 and a candidate at y 40, its top is at 10,
					// so the offset drops by 10 to 20 and the candidate meets the top.
					if (top < y) scrollOffset -= (y - top);
				}
				else
				{
					scrollOffset -= Config.lineFont.getHeight();
					if (scrollOffset < 0) scrollOffset = 0;
				}
				return true;
			}
			if (scrollOffset <= 0)
			{
				scrollOffset = 0;
				return false;
			}
			scrollOffset -= Config.lineFont.getHeight();
			if (scrollOffset < 0) scrollOffset = 0;
			return true;
		}
		if (scrollOffset <= 0) return false;
		scrollOffset -= Config.lineFont.getHeight();
		if (scrollOffset < 0) scrollOffset = 0;
		return true;
	}

	/**
	 * Moves focus to the next shown item only when it is wholly on screen; otherwise scrolls by up
	 * to one line and lets updateFocus pick a fully shown item.
	 */
	private boolean scrollDown()
	{
		if (focusItem != null)
		{
			Widget next;
			for (next = focusItem.nextSibling; next != null && (!next.isAncestorVisible() || next.style.hidden); next = next.nextSibling)
			{
			}
			if (next != null)
			{
				if (!((next.y - scrollOffset + itemHeight(next)) > y + height) && !((next.y - scrollOffset) < y))
				{
					focusItem.focused = false;
					focusItem.dirty = true;
					next.focused = true;
					next.dirty = true;
					focusItem = next;
					clampScroll();
				}
				else
				{
					int step = Config.lineFont.getHeight();
					int lastBottom = (lastItem.y + itemHeight(lastItem) - scrollOffset);
					// With y 20, height 100 and the last item ending at 130 on screen, the step
					// shrinks to 10 so the content ends flush with the bottom.
					if (lastBottom - y - height < step)
						step = lastBottom - y - height;
					// Content that fits entirely gives an offset of zero or below here; paint
					// raises a negative one to 0.
					if (lastItem.y + itemHeight(lastItem) <= y + height)
						scrollOffset = contentHeight - height;
					else
						scrollOffset += step;
					updateFocus();
				}
				return true;
			}
			// The last item has the focus and the end is shown: nothing moves.
			if (scrollOffset >= contentHeight - height) return false;
			scrollOffset += Config.lineFont.getHeight();
			if (scrollOffset > contentHeight - height)
			{
				scrollOffset = contentHeight - height;
			}
			return true;
		}
		scrollOffset += Config.lineFont.getHeight();
		if (scrollOffset > contentHeight - height)
		{
			scrollOffset = contentHeight - height;
		}
		updateFocus();
		return true;
	}

	/**
	 * Height used for layout and visibility checks: the wrapped line height for text, height for
	 * anything else.
	 */
	private int itemHeight(Widget item)
	{
		int size = 0;
		if (item instanceof TextElement)
			size = ((TextElement) item).getLinesHeight();
		else
			size = item.height;
		return size;
	}

	/**
	 * Focuses the nearest earlier shown item placed higher than the focus whose top is not above
	 * the list, then scrolls up a line; returns false only at the top.
	 */
	private boolean moveFocusUp()
	{
		if (focusItem != null)
		{
			Widget cand;
			for (cand = focusItem.prevSibling; cand != null && (!cand.isAncestorVisible() || cand.style.hidden || (cand.y >= focusItem.y || cand.y - scrollOffset < y)); cand = cand.prevSibling)
			{
			}
			if (cand != null)
			{
				if (cand.y - scrollOffset >= y)
				{
					focusItem.focused = false;
					focusItem.dirty = true;
					cand.focused = true;
					cand.dirty = true;
					focusItem = cand;
					scrollOffset -= Config.lineFont.getHeight();
					if (scrollOffset < 0) scrollOffset = 0;
				}
				else
				{
					scrollOffset -= Config.lineFont.getHeight();
					if (scrollOffset < 0) scrollOffset = 0;
				}
				return true;
			}
			if (scrollOffset <= 0)
			{
				scrollOffset = 0;
				return false;
			}
			scrollOffset -= Config.lineFont.getHeight();
			if (scrollOffset < 0) scrollOffset = 0;
			return true;
		}
		if (scrollOffset <= 0) return false;
		scrollOffset -= Config.lineFont.getHeight();
		if (scrollOffset < 0) scrollOffset = 0;
		return true;
	}

	/**
	 * Works like scrollDown, but the candidate must end lower than the focus, which skips
	 * equal-height items on its row; without a focus it scrolls without calling updateFocus.
	 */
	private boolean moveFocusDown()
	{
		if (focusItem != null)
		{
			Widget cand;
			for (cand = focusItem.nextSibling; cand != null && (!cand.isAncestorVisible() || cand.style.hidden || (cand.y + itemHeight(cand) <= focusItem.y + itemHeight(focusItem))); cand = cand.nextSibling)
			{
			}
			if (cand != null)
			{
				if ((cand.y - scrollOffset + itemHeight(cand)) <= y + height && cand.y - scrollOffset >= y)
				{
					focusItem.focused = false;
					focusItem.dirty = true;
					cand.focused = true;
					cand.dirty = true;
					focusItem = cand;
					clampScroll();
				}
				else
				{
					int step = Config.lineFont.getHeight();
					int lastBottom = (lastItem.y + itemHeight(lastItem) - scrollOffset);
					if (lastBottom - y - height < step)
						step = lastBottom - y - height;
					if (lastItem.y + itemHeight(lastItem) <= y + height)
						scrollOffset = contentHeight - height;
					else
						scrollOffset += step;
					updateFocus();
				}
				return true;
			}
			// The last item has the focus and the end is shown: nothing moves.
			if (scrollOffset >= contentHeight - height) return false;
			scrollOffset += Config.lineFont.getHeight();
			if (scrollOffset > contentHeight - height)
			{
				scrollOffset = contentHeight - height;
			}
			return true;
		}
		scrollOffset += Config.lineFont.getHeight();
		if (scrollOffset > contentHeight - height)
		{
			scrollOffset = contentHeight - height;
		}
		return true;
	}

	/**
	 * Brings the focus into view with the least scroll. With y 20, height 100, offset 30 and the
	 * focus at y 150 of height 20, its bottom is at 140, so the offset grows by 20 to 50. Content
	 * shorter than the view resets the offset to 0, and a last item in view or focused pins it to
	 * the end.
	 */
	private void clampScroll()
	{
		if (scrollOffset < 0) scrollOffset = 0;
		int bottom = focusItem.y + itemHeight(focusItem) - scrollOffset;
		int lastBottom = lastItem.y + itemHeight(lastItem) - scrollOffset;
		int top = focusItem.y - scrollOffset;
		int limit = height + y;
		if (contentHeight < height)
			scrollOffset = 0;
		else if (top < y)
			scrollOffset -= (y - top);
		else if (bottom > limit)
			scrollOffset += (bottom - limit);
		else if (lastBottom <= limit || focusItem == lastItem)
			scrollOffset = contentHeight - height;
	}

	/**
	 * Keeps a focus that is wholly on screen. Otherwise it focuses the first shown, non-hidden
	 * item wholly in the window, or clears focusItem when there is none.
	 */
	private void updateFocus()
	{
		Widget cand = firstItem;
		if (focusItem != null)
		{
			if ((focusItem.y - scrollOffset) >= y && (focusItem.y - scrollOffset + itemHeight(focusItem)) <= (y + height))
			{
				focusItem.focused = true;
				focusItem.dirty = true;
				return;
			}
		}
		for (; cand != null && (!cand.isAncestorVisible() || cand.style.hidden || (cand.y - scrollOffset < y || (cand.y - scrollOffset + itemHeight(cand) > y + height))); cand = cand.nextSibling)
		{
		}
		if (cand != null)
		{
			if (focusItem != null && focusItem != cand)
			{
				focusItem.focused = false;
				focusItem = cand;
				focusItem.focused = true;
				focusItem.dirty = true;
			}
			else
			{
				focusItem = cand;
				focusItem.focused = true;
				focusItem.dirty = true;
			}
		}
		else if (focusItem != null)
		{
			focusItem.focused = false;
			focusItem.dirty = true;
			focusItem = null;
		}
	}

	/**
	 * Codes 95 and 96 move focus by rows, 97 and 98 scroll by lines, and 99 and 100 page. When 95
	 * to 98 cannot move, Navigator focuses the previous or next element. Other keys go to the
	 * focused item and count as handled when there is none.
	 */
	public boolean onKey(int key)
	{
		boolean moved = false;
		switch (key)
		{
			case 95:
				if (!moveFocusUp())
				{
					return Navigator.getInstance().focusPrevious();
				}
				return true;
			case 96:
				if (!moveFocusDown())
				{
					return Navigator.getInstance().focusNext();
				}
				return true;
			case 97:
				moved = scrollUp();
				if (!moved)
				{
					return Navigator.getInstance().focusPrevious();
				}
				updateFocus();
				return moved;
			case 98:
				moved = scrollDown();
				if (!moved)
				{
					return Navigator.getInstance().focusNext();
				}
				return moved;
			case 99:
				// page up
				if (scrollOffset <= 0)
					return scrollUp();
				// A page is the height minus one line, so one line stays in view: height 100 with
				// 16-pixel lines moves 84 pixels.
				scrollOffset -= (height - Config.lineFont.getHeight());
				if (scrollOffset < 0) scrollOffset = 0;
				updateFocus();
				return true;
			// Pages only while the last item ends below the window; otherwise it falls back to
			// scrollDown and reports the key as handled.
			case 100:
				// page down
				if (contentHeight - height >= 0
						&& (lastItem.y - scrollOffset + itemHeight(lastItem)) > (y + height))
				{
					scrollOffset += (height - Config.lineFont.getHeight());
					if (scrollOffset >= contentHeight - height)
						scrollOffset = contentHeight - height;
					updateFocus();
					return true;
				}
				scrollDown();
				return true;
			default:
				Widget item = getActiveChild();
				if (item != null)
				{
					return item.handleKey(key);
				}
				return true;
		}
	}

	/**
	 * Draws every item whose span overlaps the window and hands each one scrollOffset as originY
	 * so it draws itself shifted. A dirty list forces each drawn item to repaint.
	 */
	public void paint(Graphics graphics)
	{
		if (scrollOffset < 0) scrollOffset = 0;
		graphics.setClip(x, y, width, height);
		graphics.setColor(bgColor);
		graphics.fillRect(x, y, width, height);
		Widget cur = firstItem;
		while (cur != null)
		{
			cur.originY = scrollOffset;
			int bottom = cur.y + itemHeight(cur) - scrollOffset;
			int top = cur.y - scrollOffset;
			if ((bottom < y || top > y + height))
			{
				cur = cur.nextSibling;
				continue;
			}
			if (dirty) cur.dirty = true;
			cur.paintIfVisible(graphics);
			cur = cur.nextSibling;
		}
		if (contentHeight > height)
		{
			int scroll = scrollOffset;
			// With the last item focused, the bar shows the end even if the offset falls short of
			// it.
			if (focusItem == lastItem) scroll = contentHeight - height;
			GraphicsUtil.drawScrollBar(graphics, Config.screenWidth - 5, y + 4, 2, height - 8, scroll, contentHeight - height);
		}
	}

	/**
	 * Resets focus to the first shown, non-hidden item, or to none if that item ends below the
	 * window before scrolling. Deactivating leaves focusItem on firstItem without setting its
	 * flag. Exceptions are printed and ignored.
	 */
	public void setActive(boolean active)
	{
		try
		{
			focused = active;
			if (focusItem != null)
			{
				focusItem.dirty = true;
				focusItem.focused = false;
			}
			focusItem = firstItem;
			if (focused)
			{
				for (; focusItem != null && (focusItem.style.hidden || !focusItem.isAncestorVisible()); focusItem = focusItem.nextSibling)
				{
				}
				if (focusItem == null || ((focusItem.y + itemHeight(focusItem)) > y + height))
				{
					focusItem = null;
				}
				else
				{
					focusItem.dirty = true;
					focusItem.focused = active;
					clampScroll();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A null chain is replaced by the placeholder from PageFactory.createNoContent.
	 */
	public synchronized void setItems(Widget items)
	{
		if (items == null) items = PageFactory.createNoContent();
		// The focus of the page shown before does not carry over to the new one: while the list
		// is unfocused, layoutFrom clears the focus flag of every item.
		focusItem = null;
		focused = false;
		scrollOffset = 0;
		layoutFrom(items);
	}

	/**
	 * An item without its focused flag is not returned.
	 */
	public Widget getActiveChild()
	{
		if (focusItem != null)
			if (focusItem.focused)
				return focusItem;
			else
				return null;
		return null;
	}

	/**
	 * Links item after lastItem in the nextSibling chain and leaves item's own nextSibling as it
	 * is, so an attached chain is appended whole. Needs an earlier layout so that lastItem is set.
	 */
	public void appendItem(Widget item)
	{
		lastItem.nextSibling = item;
		item.prevSibling = lastItem;
		layoutFrom(firstItem);
	}
}
