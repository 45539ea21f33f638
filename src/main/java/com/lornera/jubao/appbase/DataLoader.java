package com.lornera.jubao.appbase;

/**
 * 异步加载接口
 *
 * @param <T> 异步加载结果类型
 * @param <K> 加载前或加载后传递给异步加载的参数类型
 */
public interface DataLoader<T, K> {
    /**
     * Called on an AsyncTaskRunner pool thread. The result is delivered as Message.obj.
     */
    LoadResult<T> load(K k);
}
