/*
 * An RxJava Observer of Netcode that ignores every event, errors included, and does not keep the
 * Disposable.
 */
package com.lanratix.myapplication.activity

import com.lanratix.myapplication.model.Netcode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NetcodeLogger : Observer<Netcode> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Netcode) {

    }

    override fun onError(e: Throwable) {

    }
}
