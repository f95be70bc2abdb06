/*
 * Callback pair that receives either a parsed result or an error message.
 */
package io.dcloud.uniplugin.mvp;

/**
 * 界面接口
 */
public interface IView<T> {

    void success(T obj);

    void error(String msg);
}
