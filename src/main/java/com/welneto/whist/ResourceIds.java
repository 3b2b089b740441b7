package com.welneto.whist;

/**
 * Attribute arrays read by position from code outside the R class.
 */
public class ResourceIds {

    // MyTitleTextView's attributes, in the order of the indices it reads (see values/attrs.xml).
    public static int[] titleTextViewAttrs = R.styleable.MyTitleTextView;
}
