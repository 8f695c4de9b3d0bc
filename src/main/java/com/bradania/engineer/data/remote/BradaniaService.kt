/*
 * Declares the single POST to logSDT that uploads a prebuilt JSON body and returns the raw
 * response.
 */
package com.bradania.engineer.data.remote

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface BradaniaService {

    @POST("logSDT")
    suspend fun sendCoverageTestResult(@Body jsonObject: RequestBody): ResponseBody

}
