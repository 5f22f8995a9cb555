/*
 * Checks WorkBuilder in each role its constructor argument picks: toString helper, per-slot count
 * tracker, work request builder, spatializer check, orientation matrix and disk cache editor. Each
 * test builds its own WorkBuilder, and each cache test uses a fresh temporary directory.
 */
package app.worker

import android.media.*
import cache.*
import media.AudioAttributesWrapper
import media.Format
import model.WorkSpec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.*
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.*
import org.robolectric.RobolectricTestRunner
import sinks.BlackholeSink
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
class WorkBuilderTest {
	@Test
	fun toStringPrintsEntriesAndLeavesOutNullsWhenFlagged() {
		val helper = WorkBuilder("Point")
		helper.appendEntry(null, "missing")
		helper.appendEntry(intArrayOf(1, 2), "values")
		helper.putString("label", null)
		helper.putLong("count", 3L)
		helper.putBoolean("done", true)
		assertEquals("Point{missing=null, values=[1, 2], label=null, count=3, done=true}", helper.toString())
		// With flag set, the null entry from appendEntry is left out, while the null label from
		// putString stays.
		helper.flag = true
		assertEquals("Point{values=[1, 2], label=null, count=3, done=true}", helper.toString())
	}

	@Test
	fun currentFramesMarksStartedStoppedAndUnchangedSlots() {
		val tracker = WorkBuilder(3)
		val counts = tracker.primary as LongArray
		counts[0] = 2
		counts[1] = 1
		assertNull(tracker.currentFrames())
		tracker.flag = true
		// Slots 0 and 1 have just become nonzero and give 1, and slot 2 stays at 0 and gives 0;
		// once slot 1 falls back to 0, it gives 2, and slot 0, unchanged, gives 0.
		assertArrayEquals(intArrayOf(1, 1, 0), tracker.currentFrames())
		counts[1] = 0
		tracker.flag = true
		assertArrayEquals(intArrayOf(0, 2, 0), tracker.currentFrames())
	}

	@Test
	fun buildReturnsTheRequestOrRefusesConflictingSettings() {
		val builder = WorkBuilder(Runnable::class.java)
		val id = builder.primary
		val spec = builder.secondary as WorkSpec
		val request = builder.build()
		assertEquals(listOf(id, spec, setOf("java.lang.Runnable")), listOf(request.id, request.workSpec, request.tags))
		// After build, the builder is expected to hold a new id and a new spec whose id is that
		// id's string.
		assertNotEquals(id, builder.primary)
		assertNotSame(spec, builder.secondary)
		assertEquals(builder.primary.toString(), (builder.secondary as WorkSpec).id)

		fun refusal(setUp: (WorkSpec) -> Unit) = assertThrows(IllegalArgumentException::class.java) {
			// setUp edits the spec the builder will build from, and flag is set in every case.
			WorkBuilder(Runnable::class.java).apply { setUp(secondary as WorkSpec); flag = true }.build()
		}.message
		assertEquals("Cannot set backoff criteria on an idle mode job", refusal { it.constraints.requiresDeviceIdle = true })
		assertEquals("Expedited jobs only support network and storage constraints", refusal { it.expedited = true; it.constraints.b = true })
		assertEquals("Expedited jobs cannot be delayed", refusal { it.expedited = true; it.initialDelay = 5L })
	}

	@Test
	fun canSpatializeAsksTheSpatializerWithTheChannelMask() {
		val spatializer = mock(Spatializer::class.java)
		`when`(spatializer.canBeSpatialized(any(), any())).thenReturn(true)
		val check = WorkBuilder(spatializer)
		val attributes = AudioAttributesWrapper(AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC)
		assertTrue(check.canSpatialize(attributes, Format("audio/raw", 6, 48000)))
		// Nine channels have no output mask, so false comes without asking the spatializer, which
		// is why only two calls are verified.
		assertFalse(check.canSpatialize(attributes, Format("audio/raw", 9, 48000)))
		check.canSpatialize(attributes, Format("audio/eac3-joc", 16, -1))
		val formats = ArgumentCaptor.forClass(AudioFormat::class.java)
		verify(spatializer, times(2)).canBeSpatialized(any(), formats.capture())
		val (surround, joc) = formats.allValues
		assertEquals(listOf(AudioFormat.CHANNEL_OUT_5POINT1, 48000), listOf(surround.channelMask, surround.sampleRate))
		// The joc format is expected to be asked as 7.1.4 whatever its channel count, and its
		// unknown rate of -1 to be left unset, which reads back as 0.
		assertEquals(listOf(AudioFormat.CHANNEL_OUT_7POINT1POINT4, 0), listOf(joc.channelMask, joc.sampleRate))
	}

	@Test
	fun computeOrientationMatrixRotatesAboutY() {
		val matrix = FloatArray(16)
		WorkBuilder.computeOrientationMatrix(matrix, FloatArray(16).also { it[8] = 3f; it[10] = 4f })
		// (3, 4) over its length 5 gives 0.6 and 0.8, so the x-z entries hold cos 0.8 and sin 0.6
		// while y is kept.
		val expected = floatArrayOf(0.8f, 0f, 0.6f, 0f, 0f, 1f, 0f, 0f, -0.6f, 0f, 0.8f, 0f, 0f, 0f, 0f, 1f)
		assertArrayEquals(expected, matrix, 1e-6f)
	}

	@Test
	fun editorCommitsWrittenFilesAsCleanOnes() {
		val cache = DiskCache(createTempDirectory().toFile())
		val editor = cache.edit("key")!!
		assertNull(cache.edit("key"))
		editor.openSource(0).use { it.write("zero".toByteArray()) }
		editor.openSource(1).use { it.write("one".toByteArray()) }
		// commit renames both dirty files over the clean ones; a second commit is expected to
		// throw, and the cleared editor lets a new edit start.
		editor.commit()
		val entry = editor.primary as CacheEntry
		assertTrue(entry.readable)
		assertEquals(listOf("zero", "one"), entry.cleanFiles.map { it.readText() })
		assertThrows(IllegalStateException::class.java) { editor.commit() }
		assertNotNull(cache.edit("key"))
	}

	@Test
	fun incompleteAbortedAndCancelledEditsCommitNothing() {
		val cache = DiskCache(createTempDirectory().toFile())
		val incomplete = cache.edit("key")!!
		val entry = incomplete.primary as CacheEntry
		incomplete.openSource(0).use { it.write(1) }
		// Only index 0 was written, so completeEdit aborts and throws before renaming, which
		// leaves neither file.
		assertThrows(IllegalStateException::class.java) { incomplete.commit() }
		assertFalse(entry.cleanFiles[0].exists() || entry.dirtyFiles[0].exists())
		val aborted = cache.edit("key")!!
		aborted.openSource(0).use { it.write(1) }
		aborted.abort()
		assertFalse(entry.dirtyFiles[0].exists())
		val cancelled = cache.edit("key")!!
		cancelled.cancel()
		// The first cancel should mark the entry zombie; after close, a second cancel clears its
		// editor, and the cancelled editor's sources discard writes.
		assertTrue(entry.zombie)
		cache.close()
		cancelled.cancel()
		assertNull(entry.currentEditor)
		assertTrue(cancelled.openSource(0) is BlackholeSink)
	}
}
