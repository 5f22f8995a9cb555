/*
 * Combines six unrelated roles in one class. Each constructor sets kind and fills primary,
 * secondary, tertiary and flag with that role's state. Kind 0 tracks per-slot counts and reports
 * start/stop changes. Kind 1 wraps a Spatializer, and kind 2 edits a disk cache entry. Kind 3
 * holds two 16-float arrays and a rotation queue. Kind 4 builds WorkRequests from a WorkSpec, and
 * kind 5 assembles a name{key=value} string from a linked chain of value holders. Methods cast the
 * fields to what their role stores, so calling another role's method throws ClassCastException.
 */
package app.worker

import android.media.AudioFormat
import android.media.Spatializer
import android.opengl.Matrix

import androidx.work.WorkRequest

import app.dispatch.ValueHolder

import cache.CacheEntry
import cache.DetachAction
import cache.DiskCache
import cache.FaultHidingSink

import filesystem.FileSystem

import holders.UnconditionalValueHolder

import media.AudioAttributesWrapper
import media.Format

import model.WorkSpec

import sinks.BlackholeSink
import sinks.Sink

import spherical.RotationQueue

import util.Util

import java.io.FileNotFoundException
import java.util.Arrays
import java.util.UUID

import kotlin.math.sqrt

/**
 * Holder whose role is fixed by its constructor through [kind]; only the members that
 * belong to that role may be used on an instance.
 */
@Suppress("unused", "unused_parameter", "UNCHECKED_CAST")
class WorkBuilder {

	/**
	 * Set once by a constructor; within this class only toString reads it.
	 */
	@JvmField val kind: Int
	/**
	 * Meaning depends on role: pending change for kind 0, immersive audio level non-zero for kind
	 * 1, edit finished for kind 2, checked against the idle requirement in build for kind 4, omit
	 * null values for kind 5.
	 */
	@JvmField var flag: Boolean = false
	@JvmField var tertiary: Any? = null
	@JvmField var primary: Any? = null
	@JvmField var secondary: Any? = null

	override fun toString(): String = when(kind)  {
		5 -> {
			val sb = StringBuilder(32)
			sb.append(primary as String).append('{')
			var first = true
			// The head holder made by the constructor carries no entry, so printing starts at its
			// successor.
			var fld: ValueHolder? = (secondary as ValueHolder).next
			while (fld != null) {
				val value = fld.value
				val forced = fld is UnconditionalValueHolder

				// A holder is printed if it is unconditional, holds a value, or flag is false. For
				// example, with flag true, a null added by appendEntry is skipped but
				// putString(name, null) prints name=null.
				if (forced || value != null || !flag) {
					if (first) first = false else sb.append(", ")
					// A null name prints the value alone, without "name=".
					fld.name?.let {
						sb.append(it)
							.append('=')
					}
					if (value != null && value.javaClass.isArray) {
						// Wrapping the array in a one-element array lets deepToString print
						// primitive and nested arrays; the outer brackets are then cut, e.g. "[[1,
						// 2]]" becomes "[1, 2]".
						val text = Arrays.deepToString(arrayOf<Any?>(value))
						sb.append(text, 1, text.length - 1)
					} else {
						sb.append(value)
					}
				}
				fld = fld.next
			}
			sb.append('}').toString()
		}
		else -> super.toString()
	}

	/**
	 * Marks each slot as started (1), stopped (2) or unchanged (0) since the last call, or
	 * returns null when nothing changed.
	 */
	fun currentFrames(): IntArray? {
		var index = 0
		return synchronized(this) {
			// Nothing is computed until flag is set. flag is cleared after each report, and a
			// clone is returned so callers cannot alter the internal result array.
			if (flag) {
				for (count in primary as LongArray) {
					// Only whether a count is positive matters. A count going 0 to 3 gives 1, 3 to
					// 0 gives 2, and 3 to 5 gives 0.
					val active = count > 0L
					val observed = secondary as BooleanArray
					if (active != observed[index]) {
						(tertiary as IntArray)[index] = if (active) 1 else 2
					} else {
						(tertiary as IntArray)[index] = 0
					}
					observed[index] = active
					index++
				}
				flag = false
				(tertiary as IntArray).clone()
			} else null
		}
	}

	/**
	 * All three arrays share one size, so any slot index is valid in each.
	 */
	constructor(size: Int) {
		kind = 0
		primary = LongArray(size)
		secondary = BooleanArray(size)
		tertiary = IntArray(size)
	}

	constructor(cache: DiskCache, entry: CacheEntry) {
		kind = 2
		tertiary = cache
		primary = entry
		// Only an entry not yet readable tracks which of its two files were written. A readable
		// entry gets null, and openSource never touches the array then.
		secondary = if (entry.readable) null else BooleanArray(2)
	}

	constructor(spatializer: Spatializer) {
		kind = 1
		primary = spatializer
		flag = spatializer.immersiveAudioLevel != 0
	}

	constructor(
		name: String
	) {
		kind = 5

		val entry = ValueHolder()

		// One holder is both head (secondary) and tail (tertiary); appends link after the tail.
		tertiary = entry
		secondary = entry
		flag = false
		primary = name
	}

	constructor(workerClass: Class<*>) {
		kind = 4
		// A fresh random id names both the builder and its spec, and the worker class name also
		// starts the tag set.
		primary = UUID.randomUUID()
		secondary = WorkSpec(
			id = (primary as UUID).toString(),
			workerClassName = workerClass.name
		)
		tertiary = mutableSetOf(workerClass.name)
	}

	constructor() {
		kind = 3

		primary = FloatArray(16)

		secondary = FloatArray(16)

		tertiary = RotationQueue()
	}

	companion object {
		/**
		 * Sets [oMatrix] to a rotation about the y-axis taken from entries 8 and 10 of [rotationMatrix].
		 */
		@JvmStatic
		fun computeOrientationMatrix(
			oMatrix: FloatArray,
			rotationMatrix: FloatArray
		) {

			Matrix.setIdentityM(oMatrix, 0)

			// x-axis
			val norm = sqrt((rotationMatrix[8] * rotationMatrix[8] + rotationMatrix[10] * rotationMatrix[10]).toDouble()
				).toFloat()
			// Only entries 8 and 10 are used, divided by their length. For example, 8 = 3 and 10 =
			// 4 give norm 5, so entries 0 and 10 become 0.8, entry 2 becomes 0.6 and entry 8
			// becomes -0.6. If both are zero the divisions give NaN.
			oMatrix[0] = rotationMatrix[10] / norm
			oMatrix[2] = rotationMatrix[8] / norm
			// z-axis
			oMatrix[8] = -rotationMatrix[8] / norm
			oMatrix[10] = rotationMatrix[10] / norm
		}
	}

	/**
	 * Links a new holder after the tail and makes it the tail. A null value added here is skipped
	 * by toString when flag is true.
	 */
	fun appendEntry(value: Any?, name: String?) {
		val entry = ValueHolder()
		(tertiary as ValueHolder).next = entry
		tertiary = entry
		entry.value = value
		entry.name = name
	}

	/**
	 * Numbers and booleans go through putString, so they are printed whatever flag says.
	 */
	fun putLong(name: String?, value: Long) = putString(name, value.toString())

	fun putBoolean(name: String?, value: Boolean) = putString(name, value.toString())

	/** Appends an entry that is printed even when [flag] asks to omit null values. */
	fun putString(name: String?, value: String?) {
		val entry = UnconditionalValueHolder()
		(tertiary as ValueHolder).next = entry
		tertiary = entry
		entry.value = value
		entry.name = name
	}

	fun abort() = synchronized(tertiary as DiskCache) {
		// Throws IllegalStateException if this editor already finished. completeEdit runs only
		// while this editor still owns the entry, and flag is set either way.
		check(!flag)
		if ((primary as CacheEntry).currentEditor == this) {
			(tertiary as DiskCache).completeEdit(this, false)
		}
		flag = true
		Unit
	}

	fun build(): WorkRequest {
		// A flagged builder with an idle requirement is rejected before anything is built.
		if (flag && (secondary as WorkSpec).constraints.requiresDeviceIdle) {
			throw IllegalArgumentException("Cannot set backoff criteria on an idle mode job")
		}
		// The request takes the current id, spec and tag set. Below, id and spec are replaced, but
		// the tag set object is not.
		val request = WorkRequest(primary as UUID, secondary as WorkSpec, tertiary as Set<String>)

		val constraints = (secondary as WorkSpec).constraints
		// Any content URI trigger, d, b or the idle requirement counts as a constraint.
		val hasConstraints: Boolean = !(constraints.contentUriTriggers.isEmpty() && !constraints.d && !constraints.b && !constraints.requiresDeviceIdle)
		val spec = secondary as WorkSpec

		// Expedited work is refused if any counted constraint is set or if it has a positive
		// initial delay.
		if (spec.expedited && hasConstraints)
			throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
		else if (spec.expedited && spec.initialDelay > 0L)
			throw IllegalArgumentException("Expedited jobs cannot be delayed")

		// Give the builder a new id and its own copy of the spec for the next request.
		val newId = UUID.randomUUID()
		primary = newId
		val id = newId.toString()

		// The next spec repeats every field of the old one, under the new id.
		secondary = WorkSpec(
			id,
			spec.state,
			spec.workerClassName,
			spec.inputMergerClassName,
			androidx.work.Data(spec.input),
			androidx.work.Data(spec.output),
			spec.initialDelay,
			spec.intervalDuration,
			spec.flexDuration,
			androidx.work.Constraints(spec.constraints),
			spec.runAttemptCount,
			spec.backoffPolicy,
			spec.backoffDelayDuration,
			spec.lastEnqueueTime,
			spec.minimumRetentionDuration,
			spec.scheduleRequestedAt,
			spec.expedited,
			spec.outOfQuotaPolicy,
			spec.periodCount,
			nextScheduleTimeOverrideGeneration = spec.nextScheduleTimeOverrideGeneration,
			stopReason = spec.stopReason
		)
		return request
	}

	fun canSpatialize(
		audioParam: AudioAttributesWrapper,
		formatParam: Format
	): Boolean {

		var channelCount = formatParam.channelCount

		// An E-AC-3 JOC format reporting 16 channels is checked as 12 channels.
		if ("audio/eac3-joc" == formatParam.sampleMimeType && channelCount == 16) channelCount = 12

		val channelMask = Util.getAudioTrackChannelConfig(channelCount)

		// A channel count with no matching mask returns false without asking the Spatializer.
		if (channelMask == AudioFormat.CHANNEL_INVALID) return false

		val formatBuilder = AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(channelMask)

		// A rate of -1 leaves the builder's default rate in place.
		if (formatParam.sampleRate != -1) formatBuilder.setSampleRate(formatParam.sampleRate)

		return (primary as Spatializer).canBeSpatialized(audioParam.platformAttributes().audioAttributes, formatBuilder.build())
	}

	/**
	 * Completes the edit as successful; fails if this editor was already completed.
	 */
	fun commit() =  synchronized(tertiary as DiskCache) {
		// Same as abort, but the edit completes as successful.
		check(!flag)

		if ((primary as CacheEntry).currentEditor == this) {
			(tertiary as DiskCache).completeEdit(this, true)
		}
		flag = true
		Unit
	}

	/**
	 * Detaches this editor from its entry: aborts the edit if the cache is closed, otherwise
	 * flags the entry.
	 */
	fun cancel() {
		// Does nothing once this editor no longer owns the entry.
		if ((primary as CacheEntry).currentEditor == this) {
			val cache = tertiary as DiskCache
			if (cache.closed) {
				cache.completeEdit(this, false)
			} else {
				(primary as CacheEntry).zombie = true
			}
		}
	}

	fun openSource(index: Int): Sink {
		val cache = tertiary as DiskCache
		return synchronized(cache) {
			check(!flag)

			// A sink on the dirty file is returned only while this editor owns the entry;
			// otherwise the returned BlackholeSink discards every write.
			if ((primary as CacheEntry).currentEditor == this) {
				if (!(primary as CacheEntry).readable) {
					(secondary as BooleanArray)[index] = true
				}
				val file = (primary as CacheEntry).dirtyFiles[index]
				val sink = try {
					FileSystem.SYSTEM.sink(file)
				} catch (e: FileNotFoundException) {
					// A dirty file that cannot be opened yields a discarding sink instead of an
					// exception.
					return BlackholeSink()
				}
				// The file sink is wrapped with a DetachAction tied to this cache and this editor.
				return FaultHidingSink(sink, DetachAction(0, cache, this))
			}
			BlackholeSink()
		}
	}
}
