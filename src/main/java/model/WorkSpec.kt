package model

import androidx.work.Constraints
import androidx.work.Data

/** The description of one piece of work. */
class WorkSpec(
	@JvmField var id: String,
	@JvmField var state: Int = 0,
	@JvmField var workerClassName: String,
	@JvmField var inputMergerClassName: String? = null,
	@JvmField var input: Data = Data(),
	@JvmField var output: Data = Data(),
	@JvmField var initialDelay: Long = 0L,
	@JvmField var intervalDuration: Long = 0L,
	@JvmField var flexDuration: Long = 0L,
	@JvmField var constraints: Constraints = Constraints(),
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
