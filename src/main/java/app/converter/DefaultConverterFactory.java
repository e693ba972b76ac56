/*
 * Registered with Retrofit, this factory answers only for bodies declared as exactly JsonObj and
 * leaves every other type to later factories.
 */
package app.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.JsonObj;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads bodies declared as JsonObj; other types go to the next converter.
 */
public final class DefaultConverterFactory extends Converter.Factory {

    public static DefaultConverterFactory create() {
        return new DefaultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit ask the next factory; generic types such as PageResult<…>
        // never equal JsonObj.class.
        if (type != JsonObj.class) {
            return null;
        }
        // The whole body is read as a string before parsing.
        return (Converter<ResponseBody, JsonObj>) body -> JsonObj.parse(body.string());
    }
}
