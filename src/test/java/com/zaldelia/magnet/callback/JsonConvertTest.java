/*
 * Feeds fixed JSON bodies to JsonConvert.convertResponse inside a hand-built 200 OkHttp Response.
 * The tests check that the type argument decides how data is read: as a typed list, as Void, which
 * leaves data null, or with a non-zero code, which throws NetException carrying the server's
 * message.
 */
package com.zaldelia.magnet.callback;

import com.google.gson.reflect.TypeToken;
import com.zaldelia.magnet.common.NetException;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.SearchBean;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class JsonConvertTest {

    /**
     * Response.Builder needs a request, protocol, code and message to build. Only the body matters
     * to the converter here.
     */
    private static Response response(String json) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://api.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json))
                .build();
    }

    private static <T> T convert(Type type, String json) throws Throwable {
        return new JsonConvert<T>(type).convertResponse(response(json));
    }

    @Test
    public void baseBeanCarriesItsData() throws Throwable {
        // The anonymous TypeToken subclass keeps the full generic type at run time, so the
        // converter knows the list element is SearchBean.
        BaseBean<List<SearchBean>> bean = convert(new TypeToken<BaseBean<List<SearchBean>>>() {
        }.getType(), "{\"code\":0,\"message\":\"ok\",\"data\":[{\"name\":\"华能\",\"sn\":\"600011\",\"sno\":\"sh600011\"}]}");
        assertEquals("600011", bean.data.get(0).getSn());
        assertEquals("sh600011", bean.data.get(0).getSno());
    }

    @Test
    public void voidBeanKeepsCodeAndMessageOnly() throws Throwable {
        BaseBean<Void> bean = convert(new TypeToken<BaseBean<Void>>() {
        }.getType(), "{\"code\":0,\"message\":\"添加成功\",\"data\":{\"x\":1}}");
        assertEquals(0, bean.code);
        assertEquals("添加成功", bean.message);
        // The JSON does carry a data object, yet with Void as the type argument it is not kept.
        assertNull(bean.data);
    }

    @Test
    public void nonZeroCodeEndsInNetExceptionWithTheServersMessage() throws Throwable {
        // One Void type and one list type, neither body holding data: the code check must throw
        // whatever the data type is.
        for (Type type : new Type[]{new TypeToken<BaseBean<Void>>() {
        }.getType(), new TypeToken<BaseBean<List<SearchBean>>>() {
        }.getType()}) {
            try {
                convert(type, "{\"code\":1,\"message\":\"密码错误\"}");
                // Reaching this line means conversion returned normally instead of throwing.
                fail("no exception for " + type);
            } catch (NetException e) {
                assertEquals("密码错误", e.getMessage());
            }
        }
    }
}
