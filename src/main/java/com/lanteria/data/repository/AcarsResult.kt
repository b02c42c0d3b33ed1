/*
 * Repository call outcome: payload on success, or message and optional cause.
 */
package com.lanteria.data.repository

sealed class AcarsResult<out T> {
    data class Success<T>(val data: T) : AcarsResult<T>()
    data class Error(val message: String, val cause: Throwable? = null) : AcarsResult<Nothing>()
}
