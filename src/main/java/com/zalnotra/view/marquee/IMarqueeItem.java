package com.zalnotra.view.marquee;

/** A marquee item. */
public interface IMarqueeItem {

  /** Returns the text shown for this item in the marquee. */
  CharSequence marqueeMessage();
}
