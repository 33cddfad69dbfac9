/*
 * Builds a row of three items, a filter item and two sort items for sales and price, each tagged
 * with its type, and tracks a direction for each sort item. Taps go through ItemClickListener,
 * which recolors and rotates the arrow, flips the matching sort state and then notifies
 * FilterSortListener, which reads the state through the getters. reset, setFilterSelected and
 * setSortFilterSelected restyle children by positions 0, 1 and 2, so they rely on the order in
 * which init adds them.
 */
package com.zalnotra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.ddz8.AppResources;
import com.zalnotra.ddz8.R;

public class FilterSortView extends LinearLayout {
    /**
     * Normal and selected colors from the FilterView attributes; reset and the select methods
     * switch items between them.
     */
    private int filterColor;
    private int selectedColor;
    public static final int TYPE_FILTER = 0;

    /**
     * Used both as view tags and as child positions: 0 filter, 1 sales, 2 price.
     * setSortFilterSelected takes the same values.
     */
    public static final int TYPE_SORT_SALES = 1;
    public static final int TYPE_SORT_PRICE = 2;
    /**
     * Sort states: 0 before any tap, 2 after an odd number of taps with the arrow at 180 degrees,
     * 1 after an even number with it back at 0.
     */
    private int salesSortType = 0;
    private int priceSortType = 0;

    private String[] filterArray;

    private Context context;
    private FilterSortListener filterSortListener;
    private Drawable rightDrawable;

    public FilterSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Attribute indexes 0, 3 and 2 are read as the normal color, the selected color and the
        // arrow drawable, as in FilterView. Each falls back to a default when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.FilterView);
        filterColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.color_2));
        selectedColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.color_1));
        rightDrawable = typedArray.getDrawable(2);
        if (rightDrawable == null) {
            rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_arrow_bottom);
        }

        // init needs filterColor and selectedColor resolved before it styles the items.
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and added with addView in order, which fixes the child
        // indexes the other methods use.
        final View viewFilter = LayoutInflater.from(context).inflate(R.layout.view_filter_item, this, false);
        TextView textView = (TextView) viewFilter.findViewById(R.id.tv_name);
        final ImageView imageView = (ImageView) viewFilter.findViewById(R.id.iv_arrow);
        textView.setText("全部");
        textView.setTextColor(filterColor);
        imageView.setColorFilter(filterColor);
        // mutate gives this item its own drawable state, so changing it leaves other users of the
        // same resource unchanged.
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_arrow_bottom).mutate());
        viewFilter.setOnClickListener(new ItemClickListener());
        // ItemClickListener reads this tag to decide how the item reacts.
        viewFilter.setTag(TYPE_FILTER);
        addView(viewFilter);

        View viewSales = LayoutInflater.from(context).inflate(R.layout.view_sort_filter_item, this, false);
        TextView textViewSales = (TextView) viewSales.findViewById(R.id.tv_name);
        ImageView imageViewSales = (ImageView) viewSales.findViewById(R.id.iv_arrow);
        textViewSales.setText("销量");
        textViewSales.setTextColor(filterColor);
        imageViewSales.setColorFilter(filterColor);
        imageViewSales.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_filter_sort).mutate());
        viewSales.setOnClickListener(new ItemClickListener());
        viewSales.setTag(TYPE_SORT_SALES);
        addView(viewSales);


        View viewPrice = LayoutInflater.from(context).inflate(R.layout.view_sort_filter_item, this, false);
        TextView priceTextView = (TextView) viewPrice.findViewById(R.id.tv_name);
        ImageView priceImageView = (ImageView) viewPrice.findViewById(R.id.iv_arrow);
        priceTextView.setText("价格");
        priceTextView.setTextColor(filterColor);
        priceImageView.setColorFilter(filterColor);
        priceImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_filter_sort).mutate());
        viewPrice.setOnClickListener(new ItemClickListener());

        viewPrice.setTag(TYPE_SORT_PRICE);
        addView(viewPrice);
    }


    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            int type = (int) view.getTag();
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            // Sort items take the selected color and the down-arrow icon; the tint is posted so it
            // runs later, after the new drawable is set.
            if (type == TYPE_SORT_SALES || type == TYPE_SORT_PRICE) {
                textView.setTextColor(selectedColor);
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_arrow_bottom).mutate());
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                    }
                });
            }
            if (type == TYPE_SORT_SALES) {
                // Cycle: 0 or 1 go to 2 and turn the arrow to 180, while 2 goes to 1 and turns it
                // back. Example: three taps give 2, 1, 2.
                if (salesSortType == 0 || salesSortType == 1) {
                    imageView.animate().rotation(180);
                    salesSortType = 2;
                } else {
                    imageView.animate().rotation(0);
                    salesSortType = 1;
                }

            } else if (type == TYPE_SORT_PRICE) {
                if (priceSortType == 0 || priceSortType == 1) {
                    imageView.animate().rotation(180);
                    priceSortType = 2;
                } else {
                    imageView.animate().rotation(0);
                    priceSortType = 1;
                }

            } else {
                // The filter item only turns its arrow; its color and the sort states stay
                // unchanged.
                imageView.animate().rotation(180);
            }
            if (filterSortListener != null) {
                filterSortListener.filterSort();
            }
        }
    }

    /** Told after each tap; the sort states then say which sort was tapped. */
    public void setFilterSortListener(FilterSortListener filterSortListener) {
        this.filterSortListener = filterSortListener;
    }

    public int getSalesSortType() {
        return salesSortType;
    }

    public int getPriceSortType() {
        return priceSortType;
    }

    /**
     * Restores each child's normal color, the down arrow for child 0 and the sort icon for the
     * others, and turns every arrow to 0. salesSortType and priceSortType keep their values, so
     * the next tap continues the cycle from them.
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setTextColor(filterColor);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_arrow_bottom).mutate();
            if (i > 0) {
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_filter_sort).mutate();
            }
            imageView.setImageDrawable(drawable);
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                }
            });
            imageView.animate().rotation(0);
        }
    }

    /**
     * Recolors only the filter item; its arrow rotation is left as it is.
     */
    public void setFilterSelected() {
        View view = getChildAt(0);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
        textView.setTextColor(selectedColor);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
            }
        });
    }

    /**
     * Recolors the sales or price item by position. Any other value does nothing, and icons and
     * sort states are unchanged.
     */
    public void setSortFilterSelected(int filterType) {
        if (filterType == TYPE_SORT_PRICE) {
            View view = getChildAt(2);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
            textView.setTextColor(selectedColor);
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                }
            });
        } else if (filterType == TYPE_SORT_SALES) {
            View view = getChildAt(1);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
            textView.setTextColor(selectedColor);
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                }
            });
        }
    }

    public interface FilterSortListener {
        void filterSort();
    }
}
