/*
 * Wraps one Gson instance and passes objects to it for serialization.
 */
package app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text of objects for the screens' debug logs.
 */
public class JsonUtils
{
    public final Gson gson = new Gson();

    public String toJson(Object object)
    {
        return gson.toJson(object);
    }

    /**
     * Takes an explicit type for generic objects such as a List<Foo>, whose type arguments the
     * runtime class does not carry.
     */
    public String toJsonWithType(Object object, Type type)
    {
        return gson.toJson(object, type);
    }
}
