/*
 * Carries a LogicType plus a key-value map that is created on first put; put returns the same
 * instance for chaining, and get answers null until something is stored.
 */
package com.zaltenex.newclass.message;

import java.util.HashMap;
import java.util.Map;

public class LogicMessage {

    public Map<String,Object> properties;

    public LogicType type;

    public LogicMessage(LogicType type) {
        this.type=type;
    }

    public LogicMessage put(String key,Object value){
        if(properties==null){
            properties=new HashMap<>();
        }
        // Null keys are dropped without error, but the map is still created by the call.
        if(key!=null){
            properties.put(key,value);
        }
        return this;
    }

    public Object get(String key){
        if(properties==null){
            return null;
        }
        return properties.get(key);
    }

    public static LogicMessage of(LogicType type){
        return new LogicMessage(type);
    }
}
