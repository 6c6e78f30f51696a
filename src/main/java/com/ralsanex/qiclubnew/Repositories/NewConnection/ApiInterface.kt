/*
 * Retrofit calls that take the full URL and headers on each request, send any body through the
 * configured converter, and return an untyped result as an RxJava 1 Observable.
 */
package com.ralsanex.qiclubnew.Repositories.NewConnection

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url
import rx.Observable

interface ApiInterface {

    @GET
    fun requestServiceGet(@Url url: String, @HeaderMap headers: Map<String, String>): Observable<Any>

    @POST
    fun requestServicePost(@Url url: String, @Body request : Any, @HeaderMap headers: Map<String, String>): Observable<Any>

    @PUT
    fun requestServicePut(@Url url: String, @Body request : Any, @HeaderMap headers: Map<String, String>): Observable<Any>

}
