/*
 * Retrofit interface with one GET call to the json/ path, whose body is read into an
 * IPApiResponse.
 */
package com.rentario.clixjob.webtoapp.Service;

import com.rentario.clixjob.webtoapp.Response.IPApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("json/")
    Call<IPApiResponse> getIpInfo();
}
