/*
 * Each call builds a fresh OkHttp client and Retrofit instance, with Gson conversion and RxJava
 * call adaptation, so no connection settings are shared between calls.
 */
package ralsanex.qiclub.Repositories.NewConnection

import com.ralsanex.qiclubnew.Utils.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit client for ApiInterface against the server's base address.
 */
object ClientNet {

    fun getClient(timeSeconds: Long = 100000): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeSeconds, TimeUnit.SECONDS)
            .readTimeout(timeSeconds, TimeUnit.SECONDS)
            .build()
        // The base address is read at build time, so a changed qiclub.server property applies to
        // the next client built.
        return Retrofit.Builder()
            .baseUrl(Constants.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
    }
}
