/*
 * Merges Volley's error listener and String response listener, so one object handles both outcomes
 * of a request.
 */
package com.ixnovel.tiantianlianche.interfaces;

import com.android.volley.Response;

public interface VolleyListener extends Response.ErrorListener, Response.Listener<String> {

}
