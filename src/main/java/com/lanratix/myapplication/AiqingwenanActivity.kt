/*
 * Shows one sentence fetched from the sentence endpoint as soon as the screen opens. onCreate
 * builds a HinfoServer from the shared Retrofit instance. It runs the aqwenan call on an IO thread
 * and handles the reply on the main thread, where onNext writes its text into tv_sczf. The handle
 * kept in request ties the call to the screen's lifetime: onDestroy disposes it, so a late reply
 * is dropped instead of reaching a finished activity.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lanratix.myapplication.model.AqingModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AiqingwenanActivity : AppCompatActivity() {
    /**
     * The sentence request, disposed when the screen is destroyed.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiqingwenan)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        val hinfoServer: HinfoServer =
            RetrofitSingleItem.item.create(HinfoServer::class.java)

        val observable: Observable<AqingModel> = hinfoServer.aqwenan("json")
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AqingModel> {
                override fun onSubscribe(d: Disposable) {
                    // Stored as soon as the subscription starts, so onDestroy can cancel even a
                    // request that has not answered yet.
                    request = d
                }

                override fun onNext(t: AqingModel) {
                    // Any exception while finding the view or setting the text is swallowed,
                    // leaving the view as it was.
                    try {
                        val sczf: TextView = findViewById(R.id.tv_sczf)
                        sczf.text = t.text
                    }catch (e: Exception){

                    }
                }

                // Any failure of the request or of turning the reply into an AqingModel ends here;
                // only a toast is shown and tv_sczf keeps its layout text.
                override fun onError(e: Throwable) {
                    Toast.makeText(this@AiqingwenanActivity,"加载失败，请检查网络",Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {

                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.dispose()
    }
}
