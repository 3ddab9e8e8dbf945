/*
 * Instances come only through the companion, which hands the private constructor to
 * SingletonHolder. Each onEvent call is passed unchanged to the HiAnalytics client built from that
 * Context.
 */
package com.hms.hms_analytics

import android.content.Context
import android.os.Bundle

import com.huawei.hms.analytics.HiAnalytics

import unnamed.SingletonHolder

class AnalyticsClientWrapper private constructor(context: Context) {

	companion object : SingletonHolder<AnalyticsClientWrapper, Context>(::AnalyticsClientWrapper)

	private val analytics = HiAnalytics.getInstance(context)

	fun onEvent(eventName: String?, parameterBundle: Bundle?) {
		analytics.onEvent(eventName, parameterBundle)
	}
}
