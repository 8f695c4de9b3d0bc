/*
 * Sends collected location states to a remote logging endpoint as one JSON document. A single
 * ApiClient is created eagerly in the companion and reached through getInstance. Its init block
 * builds an OkHttp client and a Retrofit proxy of BradaniaService. sendCoverageTestResult wraps
 * the states in a DriveTestScenarioResult payload and posts it on a background coroutine, so
 * callers neither wait for nor receive the outcome.
 */
package com.bradania.engineer.data.remote

import com.google.gson.GsonBuilder
import com.bradania.engineer.Models.Models.LocationState
import com.bradania.engineer.Utils.EDebug
import com.bradania.engineer.Utils.Logger
import com.bradania.engineer.Utils.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient {

    private val bradaniaService: BradaniaService

    fun sendCoverageTestResult(locationStates: ArrayList<LocationState>) {
        // send results only if more than three location states were collected
        if(locationStates.size > 3) {
            // GlobalScope is not tied to any lifecycle, so the upload keeps running after the
            // calling component ends; the list is read on the IO thread after this method has
            // returned.
            GlobalScope.launch(Dispatchers.IO) {
                val driveTestScenarioResult = DriveTestScenarioResult()
                val jsonObject = JSONObject(driveTestScenarioResult.toJson())

                val jsonArray = JSONArray()
                locationStates.forEach {
                    jsonArray.put(it.toJson())
                }
                // The states array is added under the key "States", alongside the scenario fields
                // parsed from the scenario's JSON.
                jsonObject.put("States", jsonArray)
                // Any failure, including timeouts and non-2xx responses thrown by the suspend
                // call, goes to the app's log; results are not retried or stored.
                try {
                    val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
                    bradaniaService.sendCoverageTestResult(body)
                } catch (e: Exception) { EDebug.l(e) }
            }
        }
    }

    companion object {
        private val instance = ApiClient()

        private const val CONNECT_TIMEOUT = 30L
        private const val WRITE_TIMEOUT   = 90L
        private const val READ_TIMEOUT    = 90L

        private fun logOkHttpMessage(message: String) {
            Logger.e("Okhttp", message)
        }

        fun getInstance(): ApiClient {
            return instance
        }
    }

    init {
        val okHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
            retryOnConnectionFailure(true)
        }.build()

        val gson = GsonBuilder().create()

        // Retrofit requires the base URL to end in a slash; the service's relative path logSDT is
        // resolved against it.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://logger.example/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

        bradaniaService = retrofit.create(BradaniaService::class.java)

    }
}
