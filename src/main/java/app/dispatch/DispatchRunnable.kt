/*
 * Packs a deferred call into a Runnable. A constructor stores an integer kind and up to three
 * untyped arguments. run() switches on kind and casts the arguments to the types that branch
 * expects. It then either forwards them to a static helper or does the work inline: event
 * delivery, event scheduling through a backend registry, background emoji font loading, fragment
 * view transitions and worker completion bookkeeping. Only the scheduling constructor also keeps a
 * ScheduleCallback, and that branch reports its outcome to it. The creator must pass arguments in
 * the order and types the chosen branch casts to, or run() throws ClassCastException.
 */
package app.dispatch

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback

import androidx.fragment.app.D0_2
import androidx.fragment.app.y0_2

import backends.TransportBackend
import callbacks.ScheduleCallback

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.A2_2
import com.inmobi.media.Ab
import com.inmobi.media.Bf
import com.inmobi.media.D8
import com.inmobi.media.Fa
import com.inmobi.media.J8
import com.inmobi.media.Pd
import com.inmobi.media.S0_2
import com.inmobi.media.Td
import com.inmobi.media.a7
import com.inmobi.media.ec
import com.inmobi.media.l2_2
import com.inmobi.media.m6
import com.inmobi.media.pf
import com.inmobi.media.r2_2
import com.inmobi.media.v6
import com.inmobi.media.we
import com.inmobi.media.za
import com.inmobi.media.ze
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView

import emoji.BackgroundLoader
import emoji.FontMetadataLoader
import emoji.ForwardingLoadCallback
import emojiconfig.DefaultEmojiConfig

import futures.SettableFuture

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Logger

import org.json.JSONObject

import persistence.EventStore
import processing.Processor
import processing.WorkerWrapper
import remote.RemoteTransportBackend
import scheduling.DefaultScheduler
import scheduling.ScheduleTask
import support.LoaderCallback
import transport.EventInternal
import transport.TransportContext

/**
 * Runs one of several deferred actions; [kind] selects the action and [first], [second]
 * and [third] carry its arguments.
 */
class DispatchRunnable : Runnable {
	/**
	 * Chooses the branch in run(). Values 0 through 28 have their own branch, and any other value,
	 * negative ones included, falls to the final else branch.
	 */
	@JvmField val kind: Int
	/**
	 * first, second and third are never checked when stored, so a wrong type only shows up as
	 * ClassCastException once run() executes.
	 */
	@JvmField val first: Any?
	@JvmField val second: Any?
	@JvmField val third: Any?
	private var callback: ScheduleCallback? = null

	/**
	 * This is the only constructor that sets callback. An instance made with the generic
	 * constructor has a null callback, so the scheduling branch's safe calls report nothing for
	 * it.
	 */
	constructor(scheduler: DefaultScheduler, context: TransportContext, callback: ScheduleCallback, event: EventInternal) {
		kind = 1
		first = scheduler
		second = context
		third = event
		this.callback = callback
	}

	@Suppress("UNCHECKED_CAST")
	override fun run() {
		when (kind) {
		0 -> {
            // The window index and media period id are read from the dispatcher when run()
            // executes, so the listener gets their values at that time, not at construction.
            val dispatcher = first as EventDispatcher
            val windowIndex = dispatcher.windowIndex
            (second as EventListener).onEvent(
                windowIndex,
                dispatcher.mediaPeriodId,
                third as EventData
            )
        }
		1 -> {
            val context = second as TransportContext
            val backendName = context.backendName
            val event = third as EventInternal
            val scheduler = first as DefaultScheduler
            val logger: Logger = DefaultScheduler.LOGGER
            // Any exception here is logged and handed to the callback, not rethrown, so a scheduling
            // failure never escapes run().
            try {
                val backend: TransportBackend? = scheduler.backendRegistry.get(backendName)
                // An unregistered backend name logs a warning and is reported to the callback, and
                // the event is not scheduled.
                if (backend == null) {
                    val message = "Transport backend '$backendName' is not registered"
                    logger.warning(message)
                    callback?.onSchedule(IllegalArgumentException(message))
                } else {
                    // A backend that is not a RemoteTransportBackend fails this cast, and the
                    // catch below hands that exception to the callback. Only the decorated event
                    // reaches ScheduleTask, which runs as the event store's critical section.
                    val decorated = (backend as RemoteTransportBackend).decorate(event)
                    (scheduler.guard as EventStore).runCriticalSection(ScheduleTask(scheduler, context, decorated, 0))
                    // A null argument is how success is reported, since every failure path passes
                    // an exception instead.
                    callback?.onSchedule(null)
                }
            } catch (e: Exception) {
                logger.warning("Error scheduling event ${e.message}")
                callback?.onSchedule(e)
            }
        }
		// Kinds 2 through 13 forward their three arguments, cast as shown, to static helpers. The
		// order of the casts fixes the order the creator must use.
		2 -> A2_2.a(first as A2_2, second as ViewGroup, third as Bf)
		3 -> Ab.a(first as Ab, second as a7, third as JSONObject)
		4 -> D8.a(first as D8, second as J8, third as ViewGroup)
		5 -> Fa.a(first as Function1<*, *>?, second as Fa, third as za)
		6 -> Pd.c(first as String, second as Map<*,*>, third as Td)
		7 -> S0_2.a(first as S0_2, second as Function0<*>?, third as Function1<*, *>?)
		8 -> m6.a(first as m6, second as ec, third as Context)
		9 -> pf.a(first as AdConfig.WebAssetCacheConfig, second as pf, third as Context)
		10 -> r2_2.a(first as l2_2, second as r2_2, third as Handler)
		11 -> v6.a(first as ec, second as v6, third as String)
		12 -> we.a(first as S0_2, second as we, third as InMobiAdRequestStatus)
		13 -> ze.b(first as InMobiUnifiedIdInterface, second as JSONObject?, third as Error?)
		14 -> {
            val loader = first as BackgroundLoader
            val callback = second as LoaderCallback
            val executor = third as ThreadPoolExecutor
            try {
                // A missing font configuration becomes an exception, so it takes the same failure
                // path as a load error.
                val config = DefaultEmojiConfig.create(loader.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                val fontLoader = config.metadataLoader as FontMetadataLoader
                synchronized(fontLoader.lock) {
                    // The executor is assigned under the loader's own lock and before load()
                    // below, so it is in place when loading starts.
                    fontLoader.executor = executor
                }
                config.metadataLoader.load(ForwardingLoadCallback(callback, executor))
            } catch (t: Throwable) {
                // Any failure, including the missing configuration, is told to the callback and
                // then the pool is shut down so its threads do not linger.
                callback.onFailed(t)
                executor.shutdown()
            }
        }
		15 -> {
            val container = first as ViewGroup
            val info = third as androidx.fragment.app.f_2
            // The container finishes the view's transition before the completion call on info
            // runs.
            container.endViewTransition(second as View)
            info.c.a.c(info)
        }
		16 -> {
            val controller = third as androidx.fragment.app.m_2
            val inFragment = (first as D0_2).fragment
            val outFragment = (second as D0_2).fragment
            val isPop = controller.isPop
            // isPop picks which fragment's callback is told of the shared elements' end: the
            // outgoing one when true, the incoming one otherwise.
            val views = controller.lastInViews
            val callback = if (isPop) {
                outFragment.getEnterTransitionCallback()
            } else {
                inFragment.getEnterTransitionCallback()
            }
            // Keys and values of lastInViews are copied into new lists for the callback. If the
            // chosen fragment has no callback, nothing is reported.
            callback?.onSharedElementEnd(ArrayList(views.keys), ArrayList(views.values), null)
        }
		17 -> y0_2.g(third as Rect, second as View)
		18 -> {
            val processor = first as Processor
            val future = second as SettableFuture<*>
            val wrapper = third as WorkerWrapper
            // An interrupted wait or a failed future counts as reschedule = true.
            val reschedule = try {
                future.get() as Boolean
            } catch (e: InterruptedException) {
                true
            } catch (e: ExecutionException) {
                true
            }

            // Removing the worker, logging and notifying listeners all happen in one critical
            // section on the processor's lock.
            synchronized(processor.lock) {
                val id = LoaderCallback.generationalIdOf(wrapper.workSpec)
                val workSpecId = id.workSpecId
                // Removal happens only if the map still holds this exact wrapper, so a newer
                // wrapper registered under the same id stays.
                if (processor.getWorker(workSpecId) === wrapper) {
                    processor.removeWorker(workSpecId)
                }
                androidx.work.Logger.get().debug(Processor.TAG, "${Processor::class.java.simpleName} $workSpecId executed; reschedule = $reschedule")

                // Each listener receives the generational id together with the reschedule
                // decision.
                processor.executionListeners.forEach { listener ->
                    listener.onExecuted(id, reschedule)
                }
            }
        }
		// Kinds 19 through 28 and the else branch also forward to static helpers. In this branch
		// second is passed on without a cast.
		19 -> AsyncEventListener.a(first as AsyncEventListener<Any?>, second, third as FirebaseFirestoreException?)
		20 -> FirestoreClient.c(first as FirestoreClient, second as BundleReader, third as LoadBundleTask)
		21 -> FirestoreClient.e(first as FirestoreClient, second as List<Nothing>, third as TaskCompletionSource<Void>)
		22 -> FirestoreClient.i(first as FirestoreClient, second as String, third as TaskCompletionSource<Void>)
		23 -> AsyncQueue.b(first as Runnable, second as Array<Throwable>, third as Semaphore)
		24 -> AsyncQueue.c(first as Callable<Any?>, second as Executor?, third as TaskCompletionSource<Any?>)
		25 -> LoadOperationState.b(first as LoadOperationState, second as UnityAds.UnityAdsLoadError, third as String)
		26 -> ShowOperationState.c(first as ShowOperationState, second as UnityAds.UnityAdsShowError, third as String)
		27 -> SdkProperties.a(first as IUnityAdsInitializationListener, second as UnityAds.UnityAdsInitializationError, third as String)
		28 -> WebView.a(first as WebView?, second as String?, third as ValueCallback<String>?)
		else -> FlutterFirebaseAnalyticsPlugin.d(first as FlutterFirebaseAnalyticsPlugin, second as String, third as TaskCompletionSource<Void>)
		}
	}

	/**
	 * Generic constructor for any kind. callback stays null here, so kind 1 built this way
	 * schedules without reporting.
	 */
	constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
		this.kind = kind
		this.first = first
		this.second = second
		this.third = third
	}
}
