package com.ixredex.app.data.remote.meta

import android.app.Activity
import android.content.Context
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance, so the activity result handed on by MainActivity reaches the callback manager the
 * login registered with.
 */
@Singleton
class FacebookAuthManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val callbackManager = CallbackManager.Factory.create()

    fun getCallbackManager(): CallbackManager = callbackManager

    fun login(activity: Activity, callback: (Boolean) -> Unit) {
        @Suppress("DEPRECATION")
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(context)
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = callback(true)
            override fun onCancel() = callback(false)
            override fun onError(error: FacebookException) = callback(false)
        })
        loginManager.logIn(activity, listOf("public_profile", "email"))
    }
}
