/*
 * Builds a horizontal row of equal-width Buttons, one per tab name, styled from layout attributes
 * with drawable defaults. initView reads the names and styles into fields, then createTab builds
 * the buttons from them. createTab picks a left, center or right background by index and marks the
 * tab matching position as selected. Clicks and selectPosition move the selection through
 * lastClickTab, swapping the old and new tab's selected state and text color, and report the index
 * and name to an optional OnTabClickListener.
 */
package com.zalnotra.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.AppResources;

public class TitleTabView extends LinearLayout{
	Context mContext;
	ColorStateList mTextColor;
	float mTabTextSize;
	private View lastClickTab;
	Drawable mTabLeftSelector;
	Drawable mTabCenterSelector;
	Drawable mTabRightSelector;
	int index;
	/**
	 * A value of -1 means no tab was chosen, and createTab then shows the first tab as selected.
	 */
	int position = -1;

	private OnTabClickListener mTabClickListener;
	
	private String[] nameArray;
	
	int selectTextColor;
	
	public TitleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private TitleTabView(Context context) {
		super(context);
	}
	
	/**
	 * Rounds to the nearest pixel: with density 1.5 and value 1, 1 * 1.5 + 0.5 = 2.0 gives 2.
	 */
	private static int DipToPixels(Context context, int value) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}
	
	private void createTab(String[] tabNames) {
		removeAllViews();
		for(int i = 0; i < tabNames.length; i++) {
			Button btn = new Button(mContext);
			// Zero width with weight 1 makes the tabs share the row width equally.
			btn.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
			btn.setText(tabNames[i]);
			btn.setTextColor(mTextColor);
			btn.setGravity(Gravity.CENTER);
			int padding = DipToPixels(mContext, 1);
			btn.setPadding(0, padding, 0, padding);
			
			// The chosen tab gets the background for its place: center for inner indexes, left for
			// 0, right otherwise. With three names and position 2 it takes the right selector.
			if(position==i){
				if(position!=0&&position!=tabNames.length-1){
					mTabCenterSelector = getResources().getDrawable(R.drawable.title_tabview_center_selector);
					btn.setBackgroundDrawable(mTabCenterSelector);
					btn.setSelected(true);
					btn.setTextColor(selectTextColor);
					lastClickTab = btn;
				} else if(position==0){
					btn.setBackgroundDrawable(mTabLeftSelector);
					btn.setSelected(true);
					btn.setTextColor(selectTextColor);
					lastClickTab = btn;
				} else{
				
					btn.setBackgroundDrawable(mTabRightSelector);
					btn.setSelected(true);
					btn.setTextColor(selectTextColor);
					lastClickTab = btn;
				}
			
			} else if(i == 0) {
				btn.setBackgroundDrawable(mTabLeftSelector);
				if(position == -1){
					btn.setSelected(true);
					btn.setTextColor(selectTextColor);
				}
				lastClickTab = btn;
			} else if(i == tabNames.length - 1) {
				btn.setBackgroundDrawable(mTabRightSelector);
			} else {
				mTabCenterSelector = getResources().getDrawable(R.drawable.title_tabview_center_selector);
				btn.setBackgroundDrawable(mTabCenterSelector);
			}
			
			btn.setOnClickListener(new TabClickListener(i, tabNames[i]));
			addView(btn);
		}
	}
	
	private void initView(Context context, AttributeSet attrs) {
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,AppResources.Styleable.TitleTabView);
		
		String s = typedArray.getString(2);
		// The names attribute is a comma-separated list, so a value with two commas yields three
		// tabs.
		nameArray = s.split(",");
		ColorStateList textColor = typedArray.getColorStateList(4);
		float textSize = typedArray.getDimension(5, 16);
		Drawable bg = typedArray.getDrawable(6);
		Drawable left = typedArray.getDrawable(1);
		Drawable center = typedArray.getDrawable(0);
		Drawable right = typedArray.getDrawable(3);
		typedArray.recycle();
		
		if(textColor == null) {
			textColor = ContextCompat.getColorStateList(getContext(),R.drawable.title_tabview_textcolor_selector);
		}
		
		if(bg == null) {
			 bg = 	 getResources().getDrawable(R.drawable.title_tabview_bg);
		}

		if(left == null) {
			left = getResources().getDrawable(R.drawable.title_tabview_left_selector);
		}
		
		if(right == null) {
			right = getResources().getDrawable(R.drawable.title_tabview_right_selector);
		}
		
		setOrientation(HORIZONTAL);
		setBackground(bg);

		// These fields must be set before createTab runs, because createTab reads them.
		this.mContext = context;
		this.mTextColor = textColor;
		this.mTabTextSize = textSize;
		this.mTabLeftSelector = left;
		this.mTabCenterSelector = center;
		this.mTabRightSelector = right;
		selectTextColor = mContext.getResources().getColor(R.color.white);
		createTab(nameArray);
	}
	
	public void selectPosition(int position){
		int count = getChildCount();
		// Returns early when the children don't match nameArray one for one or when position is
		// past the last index. A negative position passes this check and leaves every tab
		// deselected.
		if(nameArray.length<=0||count!=nameArray.length
				||position>(nameArray.length-1)||count<=0){
			return;
		}
		for(int i = 0; i < count; i++) {
			View child = getChildAt(i);
			Button btn = (Button)child;
			// Every tab is reset first. Only the match is then selected, stored in position and
			// reported to the listener.
			btn.setTextColor(mTextColor);
			child.setSelected(false);
			if(position == i) {
				this.position = position;
				child.setSelected(true);
				btn.setTextColor(selectTextColor);
				lastClickTab = child;
				if(mTabClickListener != null){
					mTabClickListener.OnTabClick(position,nameArray[position]);
				}
			}
		}
	}
	
	public class TabClickListener implements OnClickListener {
		private int position;
		private String tabName;
		public TabClickListener(int position, String tabName) {
			this.position = position;
			this.tabName = tabName;
		}
		
		@Override
		public void onClick(View v) {
			// lastClickTab holds the previous selection, and its look is cleared before the
			// clicked view takes over. A click does not update position, so a later setTabNames
			// rebuild selects the tab from the last stored position.
			lastClickTab.setSelected(false);
			v.setSelected(true);
			((Button)lastClickTab).setTextColor(mTextColor);
			((Button)v).setTextColor(selectTextColor);
			lastClickTab = v;
			
			if(mTabClickListener != null) {
				mTabClickListener.OnTabClick(position, tabName);
			}
		}
	}
	
	/**
	 * Receives the zero-based tab index and its name.
	 */
	public static interface OnTabClickListener {
		public void OnTabClick(int index, String tabName);
	}
	
	public void setOnTabClickListener(OnTabClickListener listener) {
		this.mTabClickListener = listener;
	}
	/**
	 * The rebuild keeps the current position, so the same index stays selected among the new
	 * names.
	 */
	public void setTabNames(String[] names) {
		nameArray = names;
		createTab(names);
	}
	/**
	 * Rebuilds from nameArray, the names last given, and does not notify the listener.
	 */
	public void setPosition(int index){
		position = index;
		createTab(nameArray);
	}
	public void setSeleced(int index){
		this.index = index;
	}
}
