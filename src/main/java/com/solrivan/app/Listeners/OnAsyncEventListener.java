package com.solrivan.app.Listeners;

/**
 * String here is a type parameter that hides java.lang.String, so result can be any type.
 */
public interface OnAsyncEventListener<String> {
    void onSuccess(String result);  //On successful result, the result will be sent back to the requestor
    void onFailure(Exception e);   //On error, the exception will be sent to the requestor
}
