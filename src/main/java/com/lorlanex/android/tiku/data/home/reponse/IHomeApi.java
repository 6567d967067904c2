package com.lorlanex.android.tiku.data.home.reponse;

/**
 * Home content calls on the tikuapi host. The home page loads its content through
 * {@link com.lorlanex.android.tiku.data.ITikuApi}; no caller uses this interface yet, so it
 * declares no call.
 */
public interface IHomeApi {
}
