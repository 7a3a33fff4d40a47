/*
 * Callback that receives a finished task's result string and an integer code.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

public interface AsyncTaskCompleteListener{
    void onTaskCompleted(String s, int code);
}
