/*
 * Looks up an idiom typed by the user and shows its details. Tapping bt_short reads et_link and
 * rejects empty input with a toast. Otherwise it sends the text through HinfoServer.querycy on an
 * IO thread and handles the reply on the main thread. A reply whose code is "1" is shown by
 * showInfo, and any other code or a failed request gives a toast. Each query's subscription joins
 * the queries set, which onDestroy disposes in one step.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lanratix.myapplication.model.CyModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CyuActivity : AppCompatActivity() {
    /**
     * The idiom queries in flight, disposed when the screen is destroyed.
     */
    private val queries = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cyu)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<Button>(R.id.bt_short).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var et_link = findViewById<EditText>(R.id.et_link)
                var idiom = et_link!!.text.toString()
                // Only an empty string is rejected; text made only of spaces still goes to the
                // server.
                if (idiom.length == 0){
                    Toast.makeText(this@CyuActivity,"输入正确的成语",Toast.LENGTH_SHORT).show()
                }else{
                    // The service proxy is created anew on each tap from the one shared Retrofit
                    // instance.
                    val hinfoServer: HinfoServer =
                        RetrofitSingleItem.item.create(HinfoServer::class.java)

                    // This reads the same field again, so it sends the same text that idiom was
                    // checked against.
                    val observable: Observable<CyModel> = hinfoServer.querycy(findViewById<EditText>(R.id.et_link).text.toString())
                    observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<CyModel> {
                            override fun onSubscribe(d: Disposable) {
                                // Each tap adds its own handle, so several queries can be pending
                                // at once, and all of them are cancelled together in onDestroy.
                                queries.add(d)
                            }

                            override fun onNext(t: CyModel) {

                                // The check is against the string "1"; any other value takes the
                                // not-found toast even though the request itself succeeded.
                                if (t.code == "1"){
                                    showInfo(t)

                                }else{
                                    Toast.makeText(this@CyuActivity,"暂未查询到相关成语",Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onError(e: Throwable) {
                                Toast.makeText(this@CyuActivity,"查询失败，请检查网络",Toast.LENGTH_SHORT).show()
                            }

                            override fun onComplete() {

                            }

                        })

                }

            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()
        queries.dispose()
    }

    /**
     * Joins six fields of the reply in a fixed order, separated by blank lines, into tv_sczf;
     * fields "a", "b", "c", "d", "e", "f" give "a\n\nb\n\nc\n\nd\n\ne\n\nf". A null field would
     * appear as the text null, since Kotlin string concatenation converts it that way.
     */
    fun showInfo(t: CyModel) {
        var sczf = findViewById<TextView>(R.id.tv_sczf)
        sczf.text = t.cycx + "\n\n" + t.cyjs + "\n\n" + t.cycc + "\n\n" + t.cyzj + "\n\n" + t.cybx + "\n\n" + t.cysy
    }
}
