/*
 * Callback reporting a pick as a section index and an item index.
 */
package com.aldaza.meshwarakdriver.Helpers;

public interface ISinglePickDialogDelegate {
    void Picked(int sectionSelected, int itemSelected);
}
