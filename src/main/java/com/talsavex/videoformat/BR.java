package com.talsavex.videoformat;

/**
 * Variable ids of the data-binding layouts (the values LayoutBinderMapper names).
 */
public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int fragment = 2;
    public static final int user = 3;
}
