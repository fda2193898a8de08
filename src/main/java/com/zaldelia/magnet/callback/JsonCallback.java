/*
 * Base OkGo callback with three jobs. Before each request it adds the token of the first stored
 * user. It parses the response body into the type given as the subclass's type argument. On
 * failure it shows the server's message for a NetException and prints any other error.
 */
package com.zaldelia.magnet.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.common.NetException;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.litepal.crud.DataSupport;

/**
 * 按匿名子类的泛型参数解析返回数据，每个请求都带上已登录用户的 token
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public void onStart(Request<T, ?> request) {
        UserBean user = DataSupport.findFirst(UserBean.class);
        // With no stored user, the request goes out without a token.
        if (user != null) request.params(Constant.KEY_TOKEN, user.getAccessToken());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the direct generic superclass of the runtime class, so the subclass must
        // name a concrete argument. For example, new DialogCallback<BaseBean<UserBean>>(...) {}
        // has DialogCallback<BaseBean<UserBean>> as its superclass, and index 0 yields
        // BaseBean<UserBean>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception instanceof NetException) {
            Util.showToast(exception.getMessage());
        } else {
            exception.printStackTrace();
        }
    }
}
