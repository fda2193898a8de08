/*
 * Carries a response's code and message; toBaseBean copies both into a fresh BaseBean for code
 * that expects that type.
 */
package com.zaldelia.magnet.entity;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String message;

    public BaseBean toBaseBean(){
        BaseBean baseBean = new BaseBean();
        baseBean.code = this.code;
        baseBean.message = this.message;
        return baseBean;
    }


}
