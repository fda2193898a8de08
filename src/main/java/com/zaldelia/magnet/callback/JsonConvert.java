/*
 * Turns an OkHttp response into a typed value for OkGo's Converter contract. The target type comes
 * from a Type, a Class or the generic superclass. convertResponse resolves that type once and
 * caches it in the type field, then dispatches it: parameterized types go to
 * parseParameterizedType, plain classes to parseClass, and anything else to parseType. When the
 * raw type is BaseBean, the body is treated as an envelope, and a non-zero code becomes a
 * NetException. Every parse helper returns null when the target type or the response body is
 * missing.
 */
package com.zaldelia.magnet.callback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.zaldelia.magnet.common.NetException;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.SimpleResponse;
import com.zaldelia.magnet.util.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /**
     * Holds the target type from the constructor, or for the no-argument form the type found in
     * the generic superclass on the first convertResponse call; it is cached here so later calls
     * skip the reflection.
     */
    private Type type;
    /**
     * Set only by the Class constructor, and used only while no Type has been given or resolved.
     */
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // The no-argument path needs an anonymous subclass such as new
                // JsonConvert<Foo>(){}, so that the superclass is a ParameterizedType carrying
                // Foo; on a plain JsonConvert the superclass is Object and the cast fails.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        // For example, List<Foo> goes to parseParameterizedType, Foo.class goes to parseClass, and
        // a generic array such as Foo<Bar>[] goes to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    @SuppressWarnings("unchecked")
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        T data = null;
        if (type == null) return null;
        ResponseBody responseBody = response.body();
        if (responseBody == null) return null;
        // The body is buffered as a string because it is read twice: first by the JSONObject
        // constructor, which throws unless the text is a JSON object, so any parameterized target
        // (a plain List<Foo> included) needs a top-level object; then again by Convert.
        String responseString = response.body().string();
        // 校验是否为合法的Json对象
        JSONObject jsonObject = new JSONObject(responseString);
        // 解析泛型
        Type rawType = type.getRawType();
        // Only the first type argument is inspected; for BaseBean<Foo> that is Foo, which picks
        // between the Void branch and the data branch.
        Type typeArgument = type.getActualTypeArguments()[0];  // 确定解析哪种泛型数据
        if (rawType == BaseBean.class) {  // 解析数据封装体
            // BaseBean<Void> is used for calls with no payload, so the body is parsed as
            // SimpleResponse and turned into a BaseBean through toBaseBean.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(responseString, SimpleResponse.class);
                response.close();
                // A non-zero code is raised as NetException carrying the server's code and
                // message, and no value is returned; code 0 returns the envelope.
                if (simpleResponse.code != 0) throw new NetException(simpleResponse.code, simpleResponse.message);
                data = (T) simpleResponse.toBaseBean();
            } else {
                BaseBean baseBean = Convert.fromJson(responseString, type);
                response.close();
                if (baseBean.code != 0) throw new NetException(baseBean.code, baseBean.message);
                data = (T) baseBean;
            }
        } else {  // 解析普通数据
            // Non-envelope parameterized types, e.g. Map<String, Foo>, are converted from the same
            // string with no code check.
            data = Convert.fromJson(responseString, type);
            response.close();
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        T data = null;
        if (rawType == null) return null;
        ResponseBody responseBody = response.body();
        if (responseBody == null) return null;
        JsonReader jsonReader = new JsonReader(responseBody.charStream());
        // String, JSONObject and JSONArray targets take the raw body text; String returns it
        // unchanged, while the other two throw if the text is not the matching JSON shape.
        if (rawType == String.class) {  // 解析String类型
            // noinspection unchecked
            data = (T) responseBody.string();
        } else if (rawType == JSONObject.class) {   // 解析JSONObject类型
            // noinspection unchecked
            data = (T) new JSONObject(responseBody.string());
        } else if (rawType == JSONArray.class) {  // 解析JSONArray类型
            // noinspection unchecked
            data = (T) new JSONArray(responseBody.string());
        } else {
            // Every other class is streamed from the body's character stream rather than buffered
            // as a string, and the response is closed afterwards.
            data = Convert.fromJson(jsonReader, rawType);
            response.close();
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private T parseType(Response response, Type type) throws Exception {
        T data = null;
        if (type == null) return null;
        ResponseBody responseBody = response.body();
        if (responseBody == null) return null;
        JsonReader jsonReader = new JsonReader(responseBody.charStream());
        // Reached for Types that are neither a Class nor a ParameterizedType, such as generic
        // arrays; the body is streamed straight into Convert.fromJson.
        data = Convert.fromJson(jsonReader, type);
        response.close();
        return data;
    }

}
