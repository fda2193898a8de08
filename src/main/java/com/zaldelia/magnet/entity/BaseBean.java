/*
 * Generic response envelope with a status code, a message and a payload of type T; JsonConvert
 * fills it and throws when the code is non-zero.
 */
package com.zaldelia.magnet.entity;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "BaseBean{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + message + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
