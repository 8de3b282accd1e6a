/*
 * Callback that receives a home list response together with its request code.
 */
package cn.pelderix.meetoftuhao.module.base.support;

import frame.http2.ApiResponse;

/**
 * 首页列表：请求返回后先在这里解析数据
 */
public interface HomeView {

    void onHomeResponse(ApiResponse response, int requestCode);
}
