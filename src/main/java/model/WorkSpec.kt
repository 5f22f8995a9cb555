package model

import androidx.work.e_2
import androidx.work.i

/** The description of one piece of work. */
class WorkSpec(
	@JvmField var id: String,
	@JvmField var state: Int = 0,
	@JvmField var workerClassName: String,
	@JvmField var inputMergerClassName: String? = null,
	@JvmField var input: i = i(),
	@JvmField var output: i = i(),
	@JvmField var initialDelay: Long = 0L,
	@JvmField var intervalDuration: Long = 0L,
	@JvmField var flexDuration: Long = 0L,
	@JvmField var constraints: e_2 = e_2(),
	@JvmField var runAttemptCount: Int = 0,
	@JvmField var backoffPolicy: Int = 0,
	@JvmField var backoffDelayDuration: Long = 0L,
	@JvmField var lastEnqueueTime: Long = 0L,
	@JvmField var minimumRetentionDuration: Long = 0L,
	@JvmField var scheduleRequestedAt: Long = 0L,
	@JvmField var expedited: Boolean = false,
	@JvmField var outOfQuotaPolicy: Int = 0,
	@JvmField var periodCount: Int = 0,
	@JvmField var nextScheduleTimeOverrideGeneration: Int = 0,
	@JvmField var stopReason: Int = 0
)
