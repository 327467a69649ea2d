/*
 * Wraps DashboardData with the status and message of the dashboard call.
 */
package com.quarozo.cricketquiz.data.models

data class DashboardResponse(val status: Int, val message: String, val data: DashboardData)
