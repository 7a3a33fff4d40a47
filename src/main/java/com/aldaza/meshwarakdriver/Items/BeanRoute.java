package com.aldaza.meshwarakdriver.Items;

/**
 * A route between two points; only held as a field type.
 */
public class BeanRoute {
}
