/*
 * Checks DispatchRunnable's kinds, 0 to 29, by running it once with that kind's three arguments
 * and then inspecting the receivers' state, Mockito verifications or captured log text. The kinds
 * cover event listeners, transport scheduling, the emoji font load, view transition steps,
 * finished workers, database calls, queued task outcomes and ad callbacks.
 */
package app.dispatch

import android.content.*
import android.content.pm.ProviderInfo
import android.graphics.Rect
import android.net.Uri
import android.os.*
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.*
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.*
import com.inmobi.ads.*
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.*
import com.inmobi.unifiedId.*
import com.unity3d.ads.*
import com.unity3d.services.ads.operation.load.*
import com.unity3d.services.ads.operation.show.*
import com.unity3d.services.core.webview.WebView
import emoji.BackgroundLoader
import io.flutter.plugins.firebase.analytics.*
import model.WorkSpec
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.argThat
import org.mockito.Mockito.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import persistence.EventStore
import processing.*
import recording.CallRecorder
import remote.RemoteTransportBackend
import scheduling.DefaultScheduler
import support.LoaderCallback
import transport.*
import java.io.*
import java.util.concurrent.*
import java.util.logging.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
	// The Robolectric application, whose package manager, content resolver and views the cases set
	// up.
	private val context = RuntimeEnvironment.getApplication()

	@Test
	fun kind0HandsTheEventToTheListener() {
		val listener = mock(EventListener::class.java)
		val data = EventData()
		DispatchRunnable(EventDispatcher(2, "period"), listener, data, 0).run()
		verify(listener).onEvent(2, "period", data)
	}

	@Test
	fun kind1StoresTheDecoratedEventOrLogs() {
		val log = ByteArrayOutputStream()
		val handler = StreamHandler(log, SimpleFormatter())
		DefaultScheduler.LOGGER.addHandler(handler)
		val store = EventStore()
		val event = EventInternal(byteArrayOf(1), mapOf("key" to "value"))
		val backends = mapOf("remote" to RemoteTransportBackend())
		val outcomes = ArrayList<Class<*>?>()
		// Each callback records the class of the reported error, or null on success, so outcomes
		// keeps one entry per scheduling in call order.
		fun schedule(guard: Any, backend: String) =
			DispatchRunnable(DefaultScheduler(backends, guard), TransportContext(backend), { outcomes.add(it?.javaClass) }, event).run()
		schedule(store, "remote")
		// No backend is registered as other, so this scheduling is expected to fail with
		// IllegalArgumentException and store nothing.
		schedule(store, "other")
		// A guard that is not an EventStore makes ScheduleTask's cast fail, which is expected to
		// be reported as a ClassCastException.
		schedule(Any(), "remote")
		val stored = store.events.getValue(TransportContext("remote")).single()
		assertEquals(mapOf("key" to "value", "model" to Build.MODEL, "sdk-version" to "35"), stored.metadata)
		assertEquals(1, store.events.size)
		assertEquals(listOf(null, IllegalArgumentException::class.java, ClassCastException::class.java), outcomes)
		// StreamHandler buffers what it formats, so without this flush the log text could still be
		// empty when it is read.
		handler.flush()
		assertTrue(log.toString().contains("Transport backend 'other' is not registered"))
		assertTrue(log.toString().contains("Error scheduling event"))
	}

	@Test
	fun kind14LoadsTheFontOrReportsItsAbsence() {
		val callback = mock(LoaderCallback::class.java)
		fun load() {
			// Each load gets a fresh executor; awaitTermination returns true only once the
			// executor is shut down, so a load that never shuts it down fails here.
			val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
			DispatchRunnable(BackgroundLoader(context), callback, executor, 14).run()
			assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
		}
		load()
		// With no provider answering the emoji font intent, the load is expected to fail with this
		// message.
		verify(callback).onFailed(argThat { it?.message == "EmojiCompat font provider not available on this device." })
		val packages = shadowOf(context.packageManager)
		// Registers a provider with authority fonts for the intent action
		// DefaultEmojiConfig.create queries, plus a stream at the Uri FontMetadataLoader builds
		// from it.
		packages.addOrUpdateProvider(ProviderInfo().apply { authority = "fonts"; packageName = "fonts"; name = "Provider" })
		packages.addIntentFilterForProvider(ComponentName("fonts", "Provider"), IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"))
		shadowOf(context.contentResolver).registerInputStream(Uri.parse("content://fonts"), ByteArrayInputStream(byteArrayOf(7, 8)))
		load()
		verify(callback).onLoaded(byteArrayOf(7, 8))
	}

	@Test
	fun kinds15To17RunTheTransitionSteps() {
		val rect = Rect()
		val container = FrameLayout(context)
		val view = View(context)
		container.addView(view)
		view.layout(10, 20, 40, 60)
		// A view in no window is at (0, 0) on screen.
		DispatchRunnable(null, view, rect, 17).run()
		// Width 40 - 10 = 30 and height 60 - 20 = 40, placed at the origin (0, 0).
		assertEquals(Rect(0, 0, 30, 40), rect)

		// startViewTransition keeps the view as a child after removeView until the transition
		// ends, so its parent is still the container.
		container.startViewTransition(view)
		container.removeView(view)
		assertSame(container, view.parent)
		val controller = f_2.EffectsController()
		// f_2's constructor puts itself in the controller's running set, so kind 15 is expected to
		// end the transition and take that entry out.
		DispatchRunnable(container, view, f_2(f_2.Operation(controller)), 15).run()
		assertNull(view.parent)
		assertTrue(controller.running.isEmpty())

		val incoming = Fragment()
		val outgoing = Fragment()
		val callback = mock(android.app.SharedElementCallback::class.java)
		outgoing.enterTransitionCallback = callback
		val views = mapOf("hero" to view)
		// Only the outgoing fragment has a callback, and the verify expects exactly one call, so
		// just one of the pop and non-pop runs should reach it.
		DispatchRunnable(D0_2(incoming), D0_2(outgoing), m_2(true, views), 16).run()
		DispatchRunnable(D0_2(incoming), D0_2(outgoing), m_2(false, views), 16).run()
		verify(callback).onSharedElementEnd(listOf("hero"), listOf(view), null)
	}

	@Test
	fun kind18RemovesTheFinishedWorkerAndTellsListeners() {
		val processor = Processor()
		val listener = mock(ExecutionListener::class.java)
		processor.executionListeners.add(listener)
		val wrapper = WorkerWrapper(WorkSpec(id = "work", workerClassName = "Worker"))
		processor.startWork(wrapper)
		// A future holding false means no reschedule: the listener gets false and the worker
		// leaves the processor.
		DispatchRunnable(processor, CompletableFuture.completedFuture(false), wrapper, 18).run()
		assertNull(processor.getWorker("work"))
		val newer = WorkerWrapper(wrapper.workSpec)
		processor.startWork(newer)
		// A failed future should count as needing a reschedule, and because the id now maps to
		// newer, not the finished wrapper, that entry must stay.
		DispatchRunnable(processor, CompletableFuture.failedFuture<Boolean>(Exception()), wrapper, 18).run()
		assertSame(newer, processor.getWorker("work"))
		verify(listener).onExecuted(WorkGenerationalId("work"), false)
		verify(listener).onExecuted(WorkGenerationalId("work"), true)
	}

	@Test
	fun databaseKindsAndTheLastBranchReachTheClientAndPlugin() {
		val received = ArrayList<Any?>()
		val listener = AsyncEventListener<Any?> { value, error -> received.add(value); received.add(error) }
		val error = FirebaseFirestoreException("failed")
		DispatchRunnable(listener, "value", error, 19).run()
		assertEquals(listOf("value", error), received)

		val client = FirestoreClient()
		val load = LoadBundleTask()
		val write = TaskCompletionSource<Void>()
		val index = TaskCompletionSource<Void>()
		// The stub reader yields one document, so the load task's result is the count 1 and the
		// client keeps rooms/1 as kitchen.
		DispatchRunnable(client, BundleReader("""{"rooms/1": "kitchen"}"""), load, 20).run()
		DispatchRunnable(client, listOf("set rooms/2"), write, 21).run()
		DispatchRunnable(client, "{}", index, 22).run()
		assertEquals(listOf(1, "kitchen", listOf("set rooms/2"), "{}"), listOf(load.result, client.documents["rooms/1"], client.writes, client.indexConfiguration))
		assertTrue(write.complete && index.complete)

		val plugin = FlutterFirebaseAnalyticsPlugin()
		DispatchRunnable(plugin, "user", TaskCompletionSource<Void>(), 29).run()
		assertEquals("user", plugin.received)
	}

	@Test
	fun queueKindsReportWhatTheWorkThrows() {
		val failure = IllegalStateException()
		val errors = arrayOfNulls<Throwable>(1)
		val done = Semaphore(0)
		// The thrown exception is expected in errors[0] and one semaphore permit released, which
		// tryAcquire detects since none existed before.
		DispatchRunnable(Runnable { throw failure }, errors, done, 23).run()
		assertSame(failure, errors[0])
		assertTrue(done.tryAcquire())
		val result = TaskCompletionSource<Any?>()
		DispatchRunnable(Callable { 5 }, null, result, 24).run()
		assertEquals(5, result.result)
	}

	@Test
	fun adKindsHandTheirArgumentsOn() {
		val group = FrameLayout(context)
		val function: (Any?) -> Unit = {}
		val action: () -> Unit = {}
		// Each row holds one CallRecorder among its three arguments; the loop expects its last
		// call to hold the other two, in row order.
		val table = mapOf(
			2 to listOf(A2_2(), group, Bf()),
			3 to listOf(Ab(), a7(), JSONObject()),
			4 to listOf(D8(), J8(), group),
			5 to listOf(function, Fa(), za()),
			6 to listOf("placement", mapOf("key" to 1), Td()),
			7 to listOf(S0_2(), action, function),
			8 to listOf(m6(), ec(), context),
			9 to listOf(AdConfig.WebAssetCacheConfig(), pf(), context),
			10 to listOf(l2_2(), r2_2(), android.os.Handler(context.mainLooper)),
			11 to listOf(ec(), v6(), "url"),
			12 to listOf(S0_2(), we(), InMobiAdRequestStatus()),
			25 to listOf(LoadOperationState(), UnityAds.UnityAdsLoadError.INTERNAL_ERROR, "load"),
			26 to listOf(ShowOperationState(), UnityAds.UnityAdsShowError.INTERNAL_ERROR, "show")
		)
		for ((kind, arguments) in table) {
			DispatchRunnable(arguments[0], arguments[1], arguments[2], kind).run()
			val target = arguments.last { it is CallRecorder } as CallRecorder
			assertEquals("kind $kind", arguments - target, target.lastCall)
		}

		val unifiedId = mock(InMobiUnifiedIdInterface::class.java)
		val json = JSONObject()
		DispatchRunnable(unifiedId, json, null, 13).run()
		verify(unifiedId).onFetchCompleted(json, null)
		val initialization = mock(IUnityAdsInitializationListener::class.java)
		val failure = UnityAds.UnityAdsInitializationError.INTERNAL_ERROR
		DispatchRunnable(initialization, failure, "no network", 27).run()
		verify(initialization).onInitializationFailed(failure, "no network")
		val webView = WebView(context)
		DispatchRunnable(webView, "start()", null, 28).run()
		assertEquals("start()", shadowOf(webView).lastEvaluatedJavascript)
	}
}
