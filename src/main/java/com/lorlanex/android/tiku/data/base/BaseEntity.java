/*
 * Base model whose isValid always returns true and whose writeJson serializes the runtime object's
 * fields through one shared Gson instance.
 */
package com.lorlanex.android.tiku.data.base;

import com.google.gson.Gson;

public class BaseEntity implements ICheckable, IJsonable {

    private static Gson sGson = new Gson();

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String writeJson() {
        return sGson.toJson(this);
    }

}
