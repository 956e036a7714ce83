/*
 * The user database, emitted once to each subscriber.
 */
package com.pritelor.interests.feature.data

import com.xomodigital.azimov.model.userData.UserData
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * Emits the UserData singleton to each subscriber as one value followed by completion.
 */
class UserDatabaseSource : Observable<UserData>() {
    override fun subscribeActual(observer: Observer<in UserData>) {
        // The Observer contract needs onSubscribe before any other signal; the empty disposable
        // means disposing does nothing here.
        observer.onSubscribe(Disposables.empty())
        try {
            observer.onNext(UserData.getInstance())
            observer.onComplete()
        } catch (e: Exception) {
            // An exception from getInstance, or one thrown by the subscriber's onNext, ends the
            // stream with onError instead of onComplete.
            observer.onError(e)
        }
    }
}
