/*
 * Single-method callback called with an int identifying the clicked dialog item.
 */
package com.aldaza.meshwarakdriver.Helpers;

public interface IItemDialogClickListener {
    void onClick(int which);
}
