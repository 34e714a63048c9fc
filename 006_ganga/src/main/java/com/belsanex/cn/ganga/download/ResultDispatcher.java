package com.belsanex.cn.ganga.download;

final class ResultDispatcher implements Runnable {
    private final Response response;

    private final RequestState state;

    private final Object obj;

    private CallbackHolder holder;


    /**
     * ResultDispatcher 构造函数
     *
     * @param holder
     *        回调接口封装
     *
     * @param state
     *        任务状态
     */
    ResultDispatcher(CallbackHolder holder, Response response, RequestState state, Object obj) {
        this.holder = holder;
        this.response = response;
        this.state = state;
        this.obj = obj;
    }

    /**
     * 线程实际执行的地方
     */
    @Override
    public final void run() {
      try {
          this.holder.listener.onStateChanged(this.state);
      } catch (Throwable e) {

      }
    }
}
