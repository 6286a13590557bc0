/*
 * Callback for Connections requests: gets the raw JSON text with error false, or an empty string
 * with error true.
 */
package com.daltetor.rotahaber.android.Utils;

public interface DidGetResponse {
    public void response(String rawJsonData,boolean error);
}
