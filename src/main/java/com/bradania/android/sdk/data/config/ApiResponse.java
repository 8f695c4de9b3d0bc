package com.bradania.android.sdk.data.config;

/**
 * The SDK's config as the backend serves it.
 */
public class ApiResponse {
}
