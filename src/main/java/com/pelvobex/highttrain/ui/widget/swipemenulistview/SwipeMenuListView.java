/*
 * Wraps every adapter view in a MenuRow, a horizontal scroller that holds the content at the
 * list's width followed by the menu buttons. Each row asks the SwipeMenuCreator for its menu once,
 * when the row is constructed, and keeps that menu when it is recycled. Dragging scrolls the row;
 * on release the row snaps open or shut. A button tap calls the listener with the row's current
 * position and then closes the row.
 */
package com.pelvobex.highttrain.ui.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left to show a menu (e.g. 删除) built by the SwipeMenuCreator. A tap on
 * a menu button tells the OnMenuItemClickListener the row, the menu and the button's index, then
 * the row closes.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Read only when a MenuRow is constructed, so set it before rows are built; rows made earlier
	 * keep their menus.
	 */
	private SwipeMenuCreator mMenuCreator;
	/**
	 * Read at tap time, so it may be set or replaced at any moment.
	 */
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Passing null clears the adapter. Any other adapter is wrapped so that every row gets a
		// menu.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Slides the row at position open.
	 */
	public void smoothOpenMenu(int position) {
		// Children are numbered from the first visible row: position 12 with row 10 first is child
		// 2. A row that is off screen yields no MenuRow, and nothing happens.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof MenuRow) {
			((MenuRow) row).open();
		}
	}

	/**
	 * A row: the adapter's view at the list's width, then the menu buttons.
	 */
	private class MenuRow extends HorizontalScrollView {
		final LinearLayout inner;
		final LinearLayout menuLayout;
		View content;
		/**
		 * Set on each bind, so a tap reports the row's current position.
		 */
		int position;
		SwipeMenu menu;

		MenuRow(Context context) {
			super(context);
			setHorizontalScrollBarEnabled(false);
			inner = new LinearLayout(context);
			inner.setOrientation(LinearLayout.HORIZONTAL);
			menuLayout = new LinearLayout(context);
			menuLayout.setOrientation(LinearLayout.HORIZONTAL);
			// A WRAP_CONTENT width lets inner grow wider than the row, which is what makes the
			// menu scrollable into view.
			addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			menu = new SwipeMenu(context);
			// Without a creator the menu stays empty, menuLayout has no width and the row cannot
			// open.
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItem(i);
				TextView button = new TextView(context);
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				if (item.getBackground() != null) {
					button.setBackgroundDrawable(item.getBackground());
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						// Closes after the callback, whether or not a listener is set.
						close();
					}
				});
				// 0 means fill the height of the row. Any other value, -1 included, is passed on
				// as it is.
				int height = item.getHeight() == 0 ? LinearLayout.LayoutParams.MATCH_PARENT : item.getHeight();
				menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), height));
			}
		}

		void setContent(View view, int width) {
			// A new content view rebuilds inner and puts the menu after it. The same view only
			// gets its width updated.
			if (content != view) {
				inner.removeAllViews();
				content = view;
				// Content takes the full width of the list, so the menu starts just past the right
				// edge.
				inner.addView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				inner.addView(menuLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			} else {
				content.getLayoutParams().width = width;
			}
		}

		void open() {
			// Scrolling by exactly the menu's width shows every button.
			smoothScrollTo(menuLayout.getWidth(), 0);
		}

		void close() {
			smoothScrollTo(0, 0);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// super does the drag scrolling first; on release the row then snaps.
			boolean handled = super.onTouchEvent(ev);
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Opens if the row was dragged past half the menu's width. With a 200 px menu,
				// scrollX 120 opens the row and 80 closes it.
				if (getScrollX() > menuLayout.getWidth() / 2) {
					open();
				} else {
					close();
				}
				return true;
			}
			return handled;
		}
	}

	/**
	 * Wraps the caller's adapter so each of its views sits in a MenuRow.
	 */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			View content;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				// The row's old content is passed back as convertView so that the wrapped adapter
				// can reuse it.
				content = mAdapter.getView(position, row.content, row.inner);
				// Reset so that a recycled row never shows a new item with its menu open.
				row.scrollTo(0, 0);
			} else {
				row = new MenuRow(getContext());
				content = mAdapter.getView(position, null, row.inner);
			}
			row.position = position;
			row.setContent(content, parent.getWidth());
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its change notices refresh this
			// list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through unchanged. ListView then recycles a row only into a position
			// of the same type, so row.content suits the wrapped adapter as convertView.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
