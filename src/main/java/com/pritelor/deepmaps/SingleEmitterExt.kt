/*
 * Report an error on a Single emitter only while it is still subscribed. Once the emitter is
 * disposed, the throwable is dropped instead of being passed to RxJava's global error handler.
 */
package com.pritelor.deepmaps

import com.pritelor.deepmaps.data.DeepMapResult
import com.pritelor.deepmaps.data.MapRegion
import io.reactivex.rxjava3.core.SingleEmitter

fun SingleEmitter<DeepMapResult>.DeepMapResultOnErrorIfNotDisposed(throwable: Throwable) {
    if (!this.isDisposed) {
        this.onError(throwable)
    }
}

fun SingleEmitter<MapRegion>.MapRegionOnErrorIfNotDisposed(throwable: Throwable) {
    if (!this.isDisposed) {
        this.onError(throwable)
    }
}

fun SingleEmitter<Long>.LongOnErrorIfNotDisposed(throwable: Throwable) {
    if (!this.isDisposed) {
        this.onError(throwable)
    }
}
