/*
 * Routes callbacks from many unrelated interfaces through one class: each instance holds a target
 * object and an integer kind, and the interface method called, together with kind where a method
 * has several branches, decides how target is cast and what work is done. The methods that switch
 * on kind are reply, onMessage, handle and then(Task); the others ignore kind and treat target as
 * one fixed type. Instances share no state beyond the target each one wraps, so a caller must pair
 * each kind with a target of the matching type, or the cast in the chosen branch throws
 * ClassCastException. Checked exceptions raised inside then(Task) leave unwrapped through
 * sneakyThrow.
 */
package app.callbacks;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.webkit.WebChromeClient;

import auth.PhoneCredential;
import auth.PhoneSecondFactorAssertion;
import auth.SecondFactorAssertion;
import auth.TotpSecret;

import authplugin.PigeonResult;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import core.ViewSnapshot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import keyboard.KeyboardManager;

import messaging.RemoteMessage;

import methods.CallChannel;

import org.json.JSONException;
import org.json.JSONObject;

import remote.RemoteStream;

import sessions.SessionEvents;

import tasks.RunnableRouter;

/**
 * Implements many unrelated callback interfaces in one class; {@code kind} selects which
 * behaviour an instance performs and {@code target} is the object it works on.
 */
public final class CallbackRouter implements com.google.android.exoplayer2.source.rtsp.b_2.a_2,
        transport.Transport.Transformer, video.FrameReleaseHelper.DisplayHelper.Listener, SuccessContinuation,
        analytics.AnalyticsEventLogger, components.Deferred.Handler, Continuation, functions.Supplier,
        functions.Callback, RemoteStream.Callback, async.AsyncQueue.Job, loading.ResourceCallback,
        channels.KeyEventChannel.ResponseHandler, messages.MessageChannel.Reply,
        messages.MessageChannel.MessageHandler, events.ChangeObserver, platform.PlatformHandler.StringCallback,
        plugins.PluginHost.Callback, CallChannel.Handler {
    /**
     * The object each callback works on; its required type depends on which method is called and,
     * for the switching methods, on kind.
     */
    public final Object target;
    /**
     * Selects the branch in reply, onMessage, handle and then(Task); a value matching no case
     * falls into that method's default branch.
     */
    public final int kind;

    /**
     * Both fields are final, so the pairing of target and kind is fixed for the life of the
     * instance.
     */
    public CallbackRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void reply(Object obj) {
        // Kind 19 reads a key-event reply; every other kind forwards a null reply to the target.
        switch (this.kind) {
            case 19:
                {
                    // The target here is itself expected to be a CallbackRouter, whose own target
                    // is the keyboard callback that finally receives the result.
                    channels.KeyEventChannel.ResponseHandler handler = (channels.KeyEventChannel.ResponseHandler) this.target;
                    // Starts as false so a null reply, or JSON without a readable "handled"
                    // boolean, reports the key event as unhandled instead of failing.
                    boolean handled = false;
                    if (obj != null) {
                        try {
                            handled = ((JSONObject) obj).getBoolean("handled");
                        } catch (JSONException e) {
                            // The error is only logged; handled stays false and the callback below
                            // still runs, so the keyboard side is always answered.
                            Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                        }
                    }
                    ((KeyboardManager.Handler.Callback) ((CallbackRouter) handler).target)
                            .onKeyEventHandled(handled);
                    // Nothing runs after the callback, so the default branch's reply(null) is
                    // never reached for kind 19.
                    return;
                }
            default:
                ((messaging.CallbackAdapter) this.target).reply(null);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Turns a session event into the byte payload handed to the transport: the event is
        // JSON-encoded, logged at debug level, then converted with the shared default charset.
        sessions.SessionEvent event = (sessions.SessionEvent) obj;
        String json = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
        Log.d("EventGDTLogger", "Session Event: " + json);
        // The returned bytes carry exactly the JSON that was logged, so the log line shows what
        // was sent.
        return json.getBytes(text.CharsetHolder.DEFAULT);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        ((analytics.AnalyticsForwarder) this.target).delegate.logEvent(name, params);
    }

    @Override
    public void onMessage(Object obj, messages.MessageChannel.Reply reply) {
        // Each branch reads positional arguments from an ArrayList message and answers through
        // reply, either directly or through a result wrapper.
        switch (this.kind) {
            case 20:
                {
                    // Stays empty and goes into the PigeonResult, which reports success or error
                    // through the same reply.
                    ArrayList list = new ArrayList<>();
                    ArrayList args = (ArrayList) obj;
                    String resolverId = (String) args.get(0);
                    authplugin.GeneratedAuthApi.PhoneAssertion phoneAssertion = (authplugin.GeneratedAuthApi.PhoneAssertion) args.get(1);
                    String assertionId = (String) args.get(2);
                    PigeonResult result = new PigeonResult(list, reply);
                    // Resolvers are held in a static map by id, so the id must come from an
                    // earlier call that stored the resolver in the same process.
                    auth.SecondFactorResolver resolver = authplugin.MultiFactorHandler.resolvers.get(resolverId);
                    if (resolver == null) {
                        // A missing resolver is reported through the result as a converted error
                        // instead of being thrown to the channel.
                        result.error(authplugin.ExceptionConverter.convert(new Exception("Resolver not found")));
                    } else {
                        SecondFactorAssertion assertion;
                        // A phone assertion sent inline takes precedence; the stored assertion for
                        // assertionId is looked up only when none was sent.
                        if (phoneAssertion != null) {
                            // Builds the credential from the verification id and the code the user
                            // entered, then wraps it as a second-factor assertion.
                            PhoneCredential credential = PhoneCredential.create(phoneAssertion.verificationId,
                                    phoneAssertion.verificationCode);
                            assertion = new PhoneSecondFactorAssertion(credential);
                        } else {
                            assertion = authplugin.MultiFactorHandler.assertions.get(assertionId);
                        }
                        // The sign-in result reaches the caller asynchronously through the
                        // completion listener, not before this method returns.
                        resolver.resolveSignIn(assertion).addOnCompleteListener(new authplugin.CompletionForwarder(result, 8));
                    }
                    return;
                }
            case 21:
                {
                    ArrayList list = new ArrayList<>();
                    ArrayList args = (ArrayList) obj;
                    String secretId = (String) args.get(0);
                    String accountName = (String) args.get(1);
                    String issuer = (String) args.get(2);
                    // The secret is fetched from a static map by id, so it must have been stored
                    // there by an earlier call.
                    TotpSecret secret = authplugin.TotpSessions.secrets.get(secretId);
                    // The account-and-issuer form of the URL is used only when both are non-null;
                    // if either is missing the no-argument form is used.
                    list.add(0, accountName != null && issuer != null ? secret.buildQrCodeUrl(accountName, issuer) : secret.buildQrCodeUrl());
                    reply.reply(list);
                    return;
                }
            case 27:
                {
                    webview.WebViewApis.CustomViewCallbackHostApi api = (webview.WebViewApis.CustomViewCallbackHostApi) this.target;
                    ArrayList<Object> list = new ArrayList<>();
                    // The id is read as any Number, so both Integer and Long values sent over the
                    // channel are accepted.
                    Number number = (Number) ((ArrayList) obj).get(0);
                    try {
                        // A null id stays null and is passed to getInstance as is.
                        Long id = number == null ? null : number.longValue();
                        WebChromeClient.CustomViewCallback callback = (WebChromeClient.CustomViewCallback) ((webview.CustomViewCallbackHostApiImpl) api).instanceManager
                                .getInstance(id);
                        // An id with no stored callback makes this throw, and the catch below
                        // turns that into an error reply.
                        Objects.requireNonNull(callback);
                        callback.onCustomViewHidden();
                        // On success the reply list holds a single null entry.
                        list.add(0, null);
                    } catch (Throwable e) {
                        // Any failure, including a missing callback, is wrapped by wrapError and
                        // sent as the reply instead of escaping the handler.
                        list = webview.WebViewApis.wrapError(e);
                    }
                    reply.reply(list);
                    return;
                }
            default:
                {
                    // The default branch lists the asset names under the requested path and
                    // replies with them.
                    webview.WebViewApis.AssetManagerHostApi api = (webview.WebViewApis.AssetManagerHostApi) this.target;
                    ArrayList<Object> list = new ArrayList<>();
                    String path = (String) ((ArrayList) obj).get(0);
                    try {
                        webview.AssetManagerHostApiImpl impl = (webview.AssetManagerHostApiImpl) api;
                        List assetList;
                        try {
                            String[] names = impl.assets.assetManager.list(path);
                            // A null listing becomes an empty list, so the caller gets a list in
                            // either case.
                            assetList = names == null ? new ArrayList<>() : Arrays.asList(names);
                        } catch (IOException e) {
                            // Rewrapping the IOException lets the outer catch send it back through
                            // wrapError.
                            throw new RuntimeException(e.getMessage());
                        }
                        list.add(0, assetList);
                    } catch (Throwable e) {
                        list = webview.WebViewApis.wrapError(e);
                    }
                    reply.reply(list);
                    return;
                }
        }
    }

    /**
     * Recomputes the frame-release timing whenever the default display changes; the helper's
     * vsyncDurationNs and vsyncOffsetNs are both written on each call.
     */
    public void onDefaultDisplayChanged(Display display) {
        video.FrameReleaseHelper helper = (video.FrameReleaseHelper) this.target;
        long offset;
        if (display != null) {
            // The offset is 80% of the vsync duration.
            offset = (helper.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            playerutil.PlayerLog.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Refresh rate unknown: mark both values as unset.
            offset = -9223372036854775807L;
            helper.vsyncDurationNs = -9223372036854775807L;
        }
        // The offset is written after the duration in both branches, so the two fields always
        // change together.
        helper.vsyncOffsetNs = offset;
    }

    @Override
    public void handle(components.Provider provider) {
        // Kind 5 installs a newly available crash-report native component; every other kind wires
        // up the auth token provider.
        switch (this.kind) {
            case 5:
                {
                    crashlytics.NativeComponentProxy proxy = (crashlytics.NativeComponentProxy) this.target;
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
                    }
                    // The component is read from the provider only now, when this handler is
                    // invoked, not at construction.
                    proxy.component.set((crashlytics.NativeComponent) provider.get());
                    return;
                }
            default:
                {
                    credentials.TokenProvider tokenProvider = (credentials.TokenProvider) this.target;
                    // Locking the provider makes the three steps below one unit with respect to
                    // other code synchronized on the same object.
                    synchronized (tokenProvider) {
                        tokenProvider.authProvider = (authinterop.InternalAuthProvider) provider.get();
                        // The user state is refreshed before the token listener is attached, so
                        // the first token change already sees a current user.
                        tokenProvider.updateUser();
                        tokenProvider.authProvider.addTokenListener(tokenProvider.listener);
                        return;
                    }
                }
        }
    }

    @Override
    public Object get() {
        local.IndexBackfiller backfiller = (local.IndexBackfiller) this.target;
        local.IndexManager indexManager = backfiller.indexManagerSupplier.get();
        HashSet processedGroups = new HashSet<>();
        // Counts down as documents are indexed; the difference from the budget is what get
        // returns.
        int remaining = backfiller.maxDocumentsToProcess;
        // Spends a budget of maxDocumentsToProcess across collection groups. processedGroups stops
        // the loop when the index manager hands back a group already done in this pass. For
        // example, with a budget of 50 and a first group that yields 30 documents, 20 remain for
        // the next group, and 30 is returned if the loop then stops.
        while (remaining > 0) {
            String collectionGroup = indexManager.getNextCollectionGroupToUpdate();
            // A null group means no group needs updating, and a repeated group means every group
            // has had its turn in this pass.
            if (collectionGroup == null || processedGroups.contains(collectionGroup)) {
                break;
            }
            logging.Logger.log(1, "IndexBackfiller", "Processing collection: %s", collectionGroup);
            local.IndexManager manager = backfiller.indexManagerSupplier.get();
            local.LocalDocumentsView documentsView = backfiller.documentsViewSupplier.get();
            model.FieldIndex.IndexOffset existingOffset = manager.getMinOffset(collectionGroup);
            Map<model.DocumentKey, model.MutableDocument> documents = documentsView.remoteDocumentCache.getAll(collectionGroup,
                    existingOffset, remaining);
            Map<model.DocumentKey, mutation.Overlay> overlays;
            // Overlays are fetched only with the budget left after the remote documents, so the
            // two together stay within remaining.
            if (remaining - documents.size() > 0) {
                overlays = documentsView.overlayCache.getOverlays(collectionGroup, existingOffset.getLargestBatchId(),
                        remaining - documents.size());
            } else {
                overlays = new HashMap<>();
            }
            int largestBatchId = -1;
            for (mutation.Overlay overlay : overlays.values()) {
                // Documents that exist only as overlays are built from the overlay; documents
                // already loaded from the remote cache are kept as they are.
                if (!documents.containsKey(overlay.getKey())) {
                    documents.put(overlay.getKey(), documentsView.documentFor(overlay.getKey(), overlay));
                }
                // Tracks the highest batch id among the overlays; -1 remains when there are none.
                largestBatchId = Math.max(largestBatchId, overlay.getLargestBatchId());
            }
            documentsView.populateOverlays(overlays, documents.keySet());
            local.LocalDocumentsResult result = local.LocalDocumentsResult.of(largestBatchId,
                    documentsView.computeViews(documents, overlays, Collections.emptySet()));
            // The index entries are written before the offset moves, so the stored offset never
            // points past documents that were not indexed.
            manager.updateIndexEntries(result.documents);
            Iterator<Map.Entry<model.DocumentKey, model.Document>> iterator = result.documents.iterator();
            model.FieldIndex.IndexOffset newOffset = existingOffset;
            while (iterator.hasNext()) {
                model.FieldIndex.IndexOffset candidate = model.FieldIndex.IndexOffset.fromDocument(iterator.next().getValue());
                // The new offset is the largest offset among the processed documents, starting
                // from the existing one so it never moves backwards.
                if (candidate.compareTo(newOffset) > 0) {
                    newOffset = candidate;
                }
            }
            model.SnapshotVersion readTime = newOffset.getReadTime();
            model.DocumentKey documentKey = newOffset.getDocumentKey();
            // Taking the max with the existing batch id keeps it from dropping when no overlays
            // were found and result.batchId is -1.
            int batchId = Math.max(result.batchId, existingOffset.getLargestBatchId());
            model.SimpleIndexOffset updatedOffset = new model.SimpleIndexOffset(readTime, documentKey, batchId);
            logging.Logger.log(1, "IndexBackfiller", "Updating offset: %s", updatedOffset);
            manager.updateCollectionGroup(collectionGroup, updatedOffset);
            remaining -= result.documents.size();
            // Recording the group lets the next loop turn stop if the manager returns it again.
            processedGroups.add(collectionGroup);
        }
        return backfiller.maxDocumentsToProcess - remaining;
    }

    @Override
    public void onChanged(Object obj) {
        // Forwards each observed remote message to the channel as a map; the null result callback
        // means no answer is awaited.
        messagingplugin.MessagingPlugin plugin = (messagingplugin.MessagingPlugin) this.target;
        RemoteMessage message = (RemoteMessage) obj;
        Map<String, Object> map = messagingplugin.MessageConverter.toMap(message);
        plugin.channel.invokeMethod("Messaging#onMessage", map, null);
    }

    @Override
    public Task then(Object obj) {
        // Handles a newly obtained token: it hands background work to the executor, caches the
        // token, schedules the next refresh, notifies listeners and returns a completed task
        // holding the same token.
        appcheckimpl.DefaultAppCheck appCheck = (appcheckimpl.DefaultAppCheck) this.target;
        appcheck.AppCheckToken token = (appcheck.AppCheckToken) obj;
        appCheck.backgroundExecutor.execute(new RunnableRouter(appCheck, token, 26));
        appCheck.cachedToken = token;
        appcheckimpl.TokenRefresher refresher = appCheck.refresher;
        appcheckimpl.DefaultToken defaultToken;
        // Timing fields are read from the DefaultToken type, so other token types are parsed from
        // their token string first.
        if (token instanceof appcheckimpl.DefaultToken) {
            defaultToken = (appcheckimpl.DefaultToken) token;
        } else {
            defaultToken = appcheckimpl.DefaultToken.fromToken(token.getToken());
        }
        // Refresh halfway through the token's lifetime plus five minutes, but no later than one minute before expiry.
        refresher.nextRefreshTimeMillis = defaultToken.receivedAtMillis + (long) (defaultToken.expiresInMillis * 0.5) + 300000L;
        if (refresher.nextRefreshTimeMillis > defaultToken.getExpireTimeMillis()) {
            // Applies only when the computed time is later than the value getExpireTimeMillis
            // returns.
            refresher.nextRefreshTimeMillis = defaultToken.getExpireTimeMillis() - 60000L;
        }
        // Listeners of the first list receive the token itself, those of the second a TokenResult
        // built from it.
        for (appcheck.AppCheck.Listener listener : appCheck.appCheckListeners) {
            listener.onChanged(token);
        }
        appcheckimpl.TokenResult tokenResult = appcheckimpl.TokenResult.from(token);
        for (appcheckinterop.TokenListener listener : appCheck.tokenListeners) {
            listener.onTokenChanged(tokenResult);
        }
        // The token is returned as a finished task, so a chain continuing from here gets it
        // without waiting.
        return Tasks.forResult(token);
    }

    @Override
    public Object then(Task task) {
        try {
            // Used only by kind 6, which returns it boxed as a Boolean.
            boolean successful = true;
            switch (this.kind) {
                // Kind 6 logs whether a report was enqueued and deletes its file on success; a
                // failed task yields false instead of an exception.
                case 6:
                    {
                        if (task.isSuccessful()) {
                            crashlyticsreports.ReportWithSessionId report = (crashlyticsreports.ReportWithSessionId) task.getResult();
                            crashlyticslog.CrashlyticsLogger logger = crashlyticslog.CrashlyticsLogger.DEFAULT;
                            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
                            File file = report.getReportFile();
                            // A failed delete is only logged, and the result remains true.
                            if (file.delete()) {
                                logger.debug("Deleted report file: " + file.getPath());
                            } else {
                                logger.warn("Crashlytics could not delete report file: " + file.getPath());
                            }
                        } else {
                            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                                    task.getException());
                            successful = false;
                        }
                        return successful;
                    }
                case 7:
                    {
                        // Kind 7 releases one count of the latch whatever the task's outcome, so a
                        // thread waiting on it is not left blocked.
                        CountDownLatch latch = (CountDownLatch) this.target;
                        latch.countDown();
                        return null;
                    }
                case 8:
                    {
                        // Kind 8 wraps the view snapshot in a query snapshot built from a fresh
                        // query with the same internal query and database instance.
                        com.google.firebase.firestore.Query query = (com.google.firebase.firestore.Query) this.target;
                        return new com.google.firebase.firestore.QuerySnapshot(
                                new com.google.firebase.firestore.Query(query.query, query.firestore),
                                (ViewSnapshot) task.getResult(), query.firestore);
                    }
                case 9:
                    {
                        com.google.firebase.firestore.DocumentReference reference = (com.google.firebase.firestore.DocumentReference) this.target;
                        if (!task.isSuccessful()) {
                            // A failed lookup rethrows the task's own exception, which reaches the
                            // caller through sneakyThrow.
                            throw task.getException();
                        }
                        List result = (List) task.getResult();
                        // A single-document lookup must return exactly one entry; zero or several
                        // fail an assertion.
                        if (result.size() != 1) {
                            throw asserts.Assertions.fail("Mismatch in docs returned from document lookup.");
                        }
                        model.MutableDocument document = (model.MutableDocument) result.get(0);
                        com.google.firebase.firestore.DocumentSnapshot snapshot;
                        if (document.isFoundDocument()) {
                            snapshot = new com.google.firebase.firestore.DocumentSnapshot(reference.firestore, document.key, document, false, false);
                        } else {
                            if (!document.isNoDocument()) {
                                throw asserts.Assertions.fail("BatchGetDocumentsRequest returned unexpected document type: "
                                        + model.MutableDocument.class.getCanonicalName());
                            }
                            // A document known not to exist still yields a snapshot, with null as
                            // its data.
                            snapshot = new com.google.firebase.firestore.DocumentSnapshot(reference.firestore, document.key, null, false, false);
                        }
                        return snapshot;
                    }
                default:
                    {
                        // getResult(IOException.class) rethrows a task failure of that type as is;
                        // a null result is treated as the service being unavailable.
                        Bundle bundle = (Bundle) task.getResult(IOException.class);
                        if (bundle == null) {
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                        // The response is checked in order: registration_id, then unregistered,
                        // then error; the first non-null id value is returned.
                        String string = bundle.getString("registration_id");
                        if (string == null) {
                            string = bundle.getString("unregistered");
                            if (string == null) {
                                String error = bundle.getString("error");
                                // The error value "RST" is reported as INSTANCE_ID_RESET; any
                                // other non-null error becomes the message of the IOException.
                                if ("RST".equals(error)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                }
                                if (error != null) {
                                    throw new IOException(error);
                                }
                                // A bundle with none of the three keys is logged with a stack
                                // trace and reported as the service being unavailable.
                                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        }
                        return string;
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged, since then(Task) declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResult(String value) {
        ((platform.PlatformHandler) this.target).handle(value);
    }

    /**
     * T is erased at run time, so the cast never fails and any throwable, checked ones included,
     * is thrown without being wrapped; the RuntimeException return type only lets callers write
     * throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
