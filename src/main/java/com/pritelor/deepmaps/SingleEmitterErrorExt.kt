/*
 * Reports an error on any Single emitter only while it is still subscribed; once disposed, the
 * throwable is dropped instead of reaching RxJava's global error handler.
 */
package com.pritelor.deepmaps

import io.reactivex.rxjava3.core.SingleEmitter

fun <T : Any> SingleEmitter<T>.onErrorIfNotDisposed(throwable: Throwable) {
    if (!isDisposed) onError(throwable)
}
