/*
 * Runs a login and sign-up screen. Both buttons first check the typed captcha against
 * CaptchaManager's code, then validate the email and password fields, then send the lowercased
 * email and the HashUtil result of the password to ApiService on an IO thread. Replies come back
 * on the main thread. There, a non-empty user code is saved with the email through KeyStringutils
 * and the screen closes, while any other reply or error only shows a toast. Each request's
 * Disposable goes into one CompositeDisposable that onDestroy disposes, and views come from a
 * small id cache that onCreate fills after setting the layout.
 */
package com.lanratix.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lanratix.myapplication.net.RetrofitClient;
import com.lanratix.myapplication.net.ApiService;
import com.common.core.util.CaptchaManager;
import com.common.core.util.HashUtil;
import com.lanratix.myapplication.KeyStringutils;
import com.lanratix.myapplication.model.TUModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class LoginActivity extends AppCompatActivity {
   /**
    * Views by resource id, filled lazily by findCachedView and never cleared, so its entries stay
    * tied to the layout set in onCreate.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   /**
    * The login and sign-up requests in flight, disposed when the screen is destroyed.
    */
   public final CompositeDisposable requests = new CompositeDisposable();

   /**
    * These handlers are static and take the activity explicitly; onCreate binds each one through a
    * lambda.
    */
   public static final void onExitClick(LoginActivity loginActivity, View view) {
      loginActivity.finish();
   }

   /**
    * Opens CusWebActivity with the page address in the "weburl" extra; this screen stays on the
    * back stack underneath.
    */
   public static final void onForgetPassClick(LoginActivity loginActivity, View view) {
      Intent intent = new Intent(loginActivity, CusWebActivity.class);
      intent.putExtra("weburl", "https://site.example/member.php?mod=repsw");
      loginActivity.startActivity(intent);
   }

   /**
    * Loads the captcha image again from CaptchaManager's current image URL into iv_code, the same
    * call onCreate makes.
    */
   public static final void onCaptchaClick(LoginActivity loginActivity, View view) {
      Glide.with(loginActivity).load(CaptchaManager.getInstance().getImageUrl()).into((ImageView)loginActivity.findCachedView(com.lanratix.myapplication.R.id.iv_code));
   }

   public static final void onLoginClick(final LoginActivity loginActivity, View view) {
      // The captcha is checked first, so a wrong code stops the request even when the fields are
      // valid; in that case checkCaptcha's own toast is followed by the input_invalid toast below.
      if (loginActivity.checkCaptcha()) {
         // The username must be non-empty and contain "@", and the password must be non-empty:
         // "a@b" with password "x" passes, while "ab" falls through to the input_invalid toast.
         // Each field is read again from its EditText instead of being stored.
         if (((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.username)).getText().toString().length() > 0 && ((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.password)).getText().toString().length() > 0 && ((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.username)).getText().toString().contains("@")) {
            // The username is lowercased, so "User@Mail" is sent as "user@mail", and the password
            // goes through HashUtil before sending. subscribeOn runs the call on an IO thread, and
            // observeOn delivers the result on the main thread, where toasts and finish() may be
            // called.
            RetrofitClient.Companion.getRetrofit().create(ApiService.class).login("APP_ID_PLACEHOLDER", "API_SECRET_PLACEHOLDER", ((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.username)).getText().toString().toLowerCase(), HashUtil.Companion.hash(((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.password)).getText().toString())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TUModel>() {
               public void onSubscribe(Disposable d) {
                  // Adding the Disposable lets onDestroy cancel a reply that would otherwise
                  // arrive after the screen is gone.
                  loginActivity.requests.add(d);
               }

               public void onNext(TUModel model) {
                  String ucode = model.getUcode();
                  // A non-empty ucode is the only success signal; the code value is read only when
                  // ucode is null or empty.
                  if (ucode != null && ucode.length() != 0) {
                     Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.login_success), Toast.LENGTH_LONG).show();
                     // Both values are written before finish() closes the screen.
                     KeyStringutils.putString("usercode", model.getUcode(), loginActivity);
                     KeyStringutils.putString("emailcode", model.getEmail(), loginActivity);
                     loginActivity.finish();
                  } else if (model.getCode() == 400) {
                     Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.login_failed), Toast.LENGTH_LONG).show();
                  } else {
                     Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.login_failed), Toast.LENGTH_LONG).show();
                  }

               }

               // Any error from the request arrives here instead of onNext and shows login_error;
               // nothing is saved.
               public void onError(Throwable e) {
                  Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.login_error), Toast.LENGTH_LONG).show();
               }

               public void onComplete() {
               }
            });
            // Returning here skips the input_invalid toast, which is reached only when the captcha
            // or a field check fails.
            return;
         }
      }

      Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.input_invalid), Toast.LENGTH_LONG).show();
   }

   public static final void onSignupClick(final LoginActivity loginActivity, View view) {
      // Same captcha and field checks as onLoginClick, with the same two toasts when the captcha
      // fails.
      if (loginActivity.checkCaptcha()) {
         if (((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.username)).getText().toString().length() > 0 && ((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.password)).getText().toString().length() > 0 && ((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.username)).getText().toString().contains("@")) {
            // Sends the same lowercased email and hashed password as login, but to register.
            RetrofitClient.Companion.getRetrofit().create(ApiService.class).register("APP_ID_PLACEHOLDER", "API_SECRET_PLACEHOLDER", ((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.username)).getText().toString().toLowerCase(), HashUtil.Companion.hash(((EditText)loginActivity.findCachedView(com.lanratix.myapplication.R.id.password)).getText().toString())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TUModel>() {
               public void onSubscribe(Disposable d) {
                  loginActivity.requests.add(d);
               }

               public void onNext(TUModel model) {
                  String ucode = model.getUcode();
                  if (ucode != null && ucode.length() != 0) {
                     Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.signup_success), Toast.LENGTH_LONG).show();
                     KeyStringutils.putString("usercode", model.getUcode(), loginActivity);
                     KeyStringutils.putString("emailcode", model.getEmail(), loginActivity);
                     loginActivity.finish();
                  } else if (model.getCode() == 401) {
                     Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.signup_exists), Toast.LENGTH_LONG).show();
                  } else {
                     Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.signup_failed), Toast.LENGTH_LONG).show();
                  }

               }

               public void onError(Throwable e) {
                  Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.signup_error), Toast.LENGTH_LONG).show();
               }

               public void onComplete() {
               }
            });
            return;
         }
      }

      Toast.makeText(loginActivity, loginActivity.getString(com.lanratix.myapplication.R.string.input_invalid), Toast.LENGTH_LONG).show();
   }

   /**
    * Compares the typed text with CaptchaManager's current code exactly, so case and spaces count.
    * Objects.equals keeps a null code from throwing, and a mismatch shows captcha_error and
    * returns false.
    */
   public final boolean checkCaptcha() {
      boolean matched = true;
      if (!Objects.equals(((EditText)this.findCachedView(com.lanratix.myapplication.R.id.et_code)).getText().toString(), CaptchaManager.getInstance().getCode())) {
         Toast.makeText(this, this.getString(com.lanratix.myapplication.R.string.captcha_error), Toast.LENGTH_LONG).show();
         matched = false;
      }

      return matched;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before any findCachedView call; otherwise findViewById returns null
      // and the setOnClickListener calls below throw.
      this.setContentView(com.lanratix.myapplication.R.layout.activity_login);
      // Each lambda passes this final reference to the static click handlers.
      final LoginActivity activity = this;
      ((RelativeLayout)this.findCachedView(com.lanratix.myapplication.R.id.rl_exit)).setOnClickListener(view -> onExitClick(activity, view));
      ((TextView)this.findCachedView(com.lanratix.myapplication.R.id.tv_forgetpass)).setOnClickListener(view -> onForgetPassClick(activity, view));
      // Loads the first captcha image; onCaptchaClick repeats the same load when the image is
      // tapped.
      Glide.with(this).load(CaptchaManager.getInstance().getImageUrl()).into((ImageView)this.findCachedView(com.lanratix.myapplication.R.id.iv_code));
      ((ImageView)this.findCachedView(com.lanratix.myapplication.R.id.iv_code)).setOnClickListener(view -> onCaptchaClick(activity, view));
      ((Button)this.findCachedView(com.lanratix.myapplication.R.id.login)).setOnClickListener(view -> onLoginClick(activity, view));
      ((Button)this.findCachedView(com.lanratix.myapplication.R.id.signup)).setOnClickListener(view -> onSignupClick(activity, view));
   }

   public void onDestroy() {
      super.onDestroy();
      // Disposing the composite cancels requests still in flight. In RxJava, a disposed composite
      // also disposes at once any Disposable added later, so a late onSubscribe cannot leave a
      // request running.
      this.requests.dispose();
   }

   // Looks up a view once and keeps it by id
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      // On a miss the method falls back to findViewById and caches only non-null results, so an id
      // missing from the layout is looked up again on every call and yields null.
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }
}
