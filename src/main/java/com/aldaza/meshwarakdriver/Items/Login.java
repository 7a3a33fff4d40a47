/*
 * Holds one public string field, islogin, that callers read and write directly.
 */
package com.aldaza.meshwarakdriver.Items;

public class Login {

        public String islogin;

}
