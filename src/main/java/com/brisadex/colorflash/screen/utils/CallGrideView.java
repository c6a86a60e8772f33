/*
 * Once a header is set, wraps whatever adapter setAdapter receives in HeaderAdapter, which pads
 * the first row with requestedColumns cells. Position 0 shows the header stretched to the grid's
 * inner width. The rest of that row holds invisible spacers of the header's height, and every item
 * position is shifted by the cell count. addHeaderView must be called before setAdapter, because
 * the wrapping happens only in setAdapter.
 */
package com.brisadex.colorflash.screen.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with one header: a full-width first row that scrolls with the items. The adapter's
 * items keep their own positions.
 */
public class CallGrideView extends GridView {
    private View headerView;
    /** Set by setNumColumns, which the GridView constructor calls, so it has no initializer. */
    private int requestedColumns;

    public CallGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Recorded before being passed on, because HeaderAdapter needs the requested count to size
        // the header row.
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    public void addHeaderView(View view) {
        headerView = view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no header the adapter passes through unchanged, so grid positions match the
        // caller's adapter one to one.
        super.setAdapter(headerView == null ? adapter : new HeaderAdapter(adapter));
    }

    /** The header fills the first row: the header itself, then invisible cells of its height. */
    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final FrameLayout headerFrame;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            headerFrame = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The header sits in a single column cell, so the frame measures itself at the
                    // grid's full inner width; a 1080 grid with 16 padding on each side gives
                    // 1048.
                    int width = CallGrideView.this.getMeasuredWidth() - CallGrideView.this.getPaddingLeft()
                            - CallGrideView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            // headerView must have no parent here, so a given header can be wrapped by only one
            // setAdapter call.
            headerFrame.addView(headerView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        private int headerCells() {
            // An AUTO_FIT (-1) or zero count still reserves one cell; with three columns, items
            // begin at position 3.
            return Math.max(1, requestedColumns);
        }

        @Override
        public int getCount() {
            // With 3 header cells and 5 items, the count is 8.
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells report a null item and, below, id -1, so click handlers never mistake
            // them for data.
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header cells are disabled, which lets isEnabled turn off selection and
            // clicks for them.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells return IGNORE_ITEM_VIEW_TYPE, so they need no extra type and their
            // views are never recycled into items.
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : items.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored for the header, so the same headerFrame instance is returned
            // every time.
            if (position == 0) {
                return headerFrame;
            }
            if (position < headerCells()) {
                View filler = new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Spacers copy the header's last measured height so the row stays even;
                        // before the frame has been measured, this height is 0.
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerFrame.getMeasuredHeight());
                    }
                };
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            // Shifted back by the header cell count; with 3 cells, grid position 4 is item 1.
            return items.getView(position - headerCells(), convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registered with both adapters, so notifyDataSetChanged on the wrapped adapter
            // reaches the grid.
            super.registerDataSetObserver(observer);
            items.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            items.unregisterDataSetObserver(observer);
        }
    }
}
