package it.ixnenex.supermeteo.service

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {

    /**
     * Must end with a slash, or Retrofit rejects it at build time. The system property
     * "supermeteo.baseUrl", when set, takes its place (runs point it at a local server).
     */
    private val BASE_URL = System.getProperty("supermeteo.baseUrl", "https://api.weather.example/prod/")

    private fun getRetrofit() : Retrofit{
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Created once, when the object is first accessed; all callers share it.
     */
    val apiService: ApiMeteoClient = getRetrofit().create((ApiMeteoClient::class.java))
}
