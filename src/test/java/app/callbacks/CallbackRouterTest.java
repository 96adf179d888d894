/*
 * Exercises CallbackRouter, built from a target object and an int kind, by calling the interface
 * method each case needs and asserting the effect on the target or on the replies. Message cases
 * pass a growable argument list and a Reply that appends to replies. Backfill cases run over
 * Store, one in-memory object that serves as index manager, document cache and overlay cache, and
 * read back the offsets and index batches it recorded. App check cases use real shared preferences
 * and an executor that runs work inline.
 */
package app.callbacks;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import appcheck.AppCheck;
import appcheck.AppCheckToken;
import appcheckimpl.DefaultAppCheck;
import appcheckimpl.DefaultToken;
import appcheckinterop.TokenListener;
import auth.PhoneSecondFactorAssertion;
import auth.SecondFactorAssertion;
import auth.TotpSecret;
import authplugin.GeneratedAuthApi.PhoneAssertion;
import authplugin.MultiFactorHandler;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import java.io.File;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import local.*;
import model.*;
import model.FieldIndex.IndexOffset;
import model.MutableDocument.State;
import mutation.Overlay;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric supplies a working Bundle, SharedPreferences, main looper, display and app assets.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackRouterTest {
    /**
     * Every reply from a router, in arrival order; tests compare the whole list.
     */
    private final List<Object> replies = new ArrayList<>();
    private final messages.MessageChannel.Reply<Object> reply = replies::add;

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Returns a growable ArrayList instead of the fixed-size Arrays.asList view; a one-null list
     * needs list((Object) null), because list(null) passes a null array and Arrays.asList then
     * throws.
     */
    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Only a reply whose handled value is the boolean true counts; a null reply, a missing key and
     * the number 3 all report false.
     */
    @Test
    public void keyEventReplyTellsKeyboardWhetherHandled() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        keyboard.KeyboardManager.Handler.Callback callback = handled::add;
        CallbackRouter router = new CallbackRouter(new CallbackRouter(callback, 0), 19);
        router.reply(new JSONObject("{\"handled\":true}"));
        router.reply(null);
        router.reply(new JSONObject());
        router.reply(new JSONObject("{\"handled\":3}"));
        assertEquals(List.of(true, false, false, false), handled);
    }

    /**
     * Whatever the channel answers, the adapter is expected to receive null.
     */
    @Test
    public void channelReplyReachesAdapterAsNull() {
        new CallbackRouter((messaging.CallbackAdapter) replies::add, 0).reply("answer");
        assertEquals(list((Object) null), replies);
    }

    /**
     * The é in the session id checks that the bytes are UTF-8 and not a single-byte charset.
     */
    @Test
    public void sessionEventBecomesUtf8Json() throws Exception {
        byte[] bytes = (byte[]) new CallbackRouter(null, 0).apply(new sessions.SessionEvent("SESSION_START", "s-é"));
        JSONObject json = new JSONObject(new String(bytes, UTF_8));
        assertEquals("SESSION_START", json.getString("eventType"));
        assertEquals("s-é", json.getString("sessionId"));
    }

    /**
     * The constructor's delegate fails the test if it is called, so the event must reach the
     * delegate assigned afterwards.
     */
    @Test
    public void logEventReachesCurrentDelegate() {
        List<String> logged = new ArrayList<>();
        analytics.AnalyticsForwarder forwarder = new analytics.AnalyticsForwarder((name, params) -> fail());
        forwarder.delegate = (name, params) -> logged.add(name + params.getString("k"));
        new CallbackRouter(forwarder, 0).logEvent("open", bundle("k", "v"));
        assertEquals(List.of("openv"), logged);
    }

    @Test
    public void secondFactorResolvesSignIn() {
        // resolvers and assertions are static, so these entries remain for later tests.
        MultiFactorHandler.resolvers.put("r", assertion -> Tasks.forResult(assertion));
        SecondFactorAssertion stored = new SecondFactorAssertion() {};
        MultiFactorHandler.assertions.put("a", stored);
        CallbackRouter router = new CallbackRouter(null, 20);
        // A PhoneAssertion is expected to become a PhoneSecondFactorAssertion with the same id and
        // code, and a null one falls back to the assertion stored under "a".
        router.onMessage(list("r", new PhoneAssertion("vid", "123"), "a"), reply);
        router.onMessage(list("r", null, "a"), reply);
        // Draining the main looper lets any posted task callbacks deliver their replies before
        // they are read.
        ShadowLooper.idleMainLooper();
        PhoneSecondFactorAssertion phone = (PhoneSecondFactorAssertion) ((List<?>) replies.get(0)).get(0);
        assertEquals("vid", phone.credential.verificationId);
        assertEquals("123", phone.credential.verificationCode);
        assertEquals(list(stored), replies.get(1));
    }

    /**
     * A missing resolver id is expected as a single reply that holds the error list [Exception,
     * "Resolver not found", null].
     */
    @Test
    public void unknownResolverIsAnErrorReply() {
        new CallbackRouter(null, 20).onMessage(list("unknown", null, null), reply);
        assertEquals(list(list("Exception", "Resolver not found", null)), replies);
    }

    /**
     * When both names are given they are used; with a null issuer, both names come from the stored
     * secret, percent-encoded (space to %20, @ to %40).
     */
    @Test
    public void totpQrUrlUsesGivenNamesOrTheSecretsOwn() {
        authplugin.TotpSessions.secrets.put("t", new TotpSecret("KEY2", "me@mail.test", "Acme Co"));
        CallbackRouter router = new CallbackRouter(null, 21);
        router.onMessage(list("t", "bob", "Corp"), reply);
        router.onMessage(list("t", "bob", null), reply);
        assertEquals(list(list("otpauth://totp/Corp:bob?secret=KEY2&issuer=Corp"),
                list("otpauth://totp/Acme%20Co:me%40mail.test?secret=KEY2&issuer=Acme%20Co")), replies);
    }

    /**
     * An Integer id 1 still finds the Long key 1L and hides the view once with a [null] reply;
     * unknown id 2 and a null id each give a NullPointerException error reply.
     */
    @Test
    public void customViewCallbackIsToldHiddenOrErrorReplied() {
        int[] hidden = new int[1];
        Map<Long, WebChromeClient.CustomViewCallback> instances = new HashMap<>();
        instances.put(1L, () -> hidden[0]++);
        CallbackRouter router = new CallbackRouter(new webview.CustomViewCallbackHostApiImpl(instances::get), 27);
        router.onMessage(list(1), reply);
        router.onMessage(list(2), reply);
        router.onMessage(list((Object) null), reply);
        assertEquals(1, hidden[0]);
        List<Object> error = list("NullPointerException", null, null);
        assertEquals(list(list((Object) null), error, error), replies);
    }

    /**
     * Lists the images folder of the test app's assets and expects two known file names among the
     * results.
     */
    @Test
    public void assetFolderIsListed() {
        webview.Assets assets = new webview.Assets(RuntimeEnvironment.getApplication().getAssets());
        new CallbackRouter(new webview.AssetManagerHostApiImpl(assets), 0).onMessage(list("images"), reply);
        List<?> names = (List<?>) ((List<?>) replies.get(0)).get(0);
        assertTrue(names.containsAll(List.of("android-logo-mask.png", "clock_font.png")));
    }

    /**
     * A real display sets both vsync fields; a null display resets both to Long.MIN_VALUE + 1.
     */
    @Test
    public void displayChangeSetsVsyncOrUnsetsBoth() {
        video.FrameReleaseHelper helper = new video.FrameReleaseHelper();
        CallbackRouter router = new CallbackRouter(helper, 0);
        router.onDefaultDisplayChanged(ShadowDisplay.getDefaultDisplay());
        assertEquals(16_666_666L, helper.vsyncDurationNs);
        assertEquals(13_333_332L, helper.vsyncOffsetNs);
        router.onDefaultDisplayChanged(null);
        assertEquals(-9223372036854775807L, helper.vsyncDurationNs);
        assertEquals(-9223372036854775807L, helper.vsyncOffsetNs);
    }

    /**
     * handle is expected to store the provider's component in the proxy.
     */
    @Test
    public void nativeComponentIsSet() {
        crashlytics.NativeComponentProxy proxy = new crashlytics.NativeComponentProxy();
        crashlytics.NativeComponent component = new crashlytics.NativeComponent() {};
        new CallbackRouter(proxy, 5).handle(() -> component);
        assertSame(component, proxy.component.get());
    }

    /**
     * handle is expected to set the provider and read the uid at once; running the registered
     * listeners must pick up the changed uid.
     */
    @Test
    public void authProviderIsSetAndFollowed() {
        String[] uid = {"u1"};
        List<Runnable> listeners = new ArrayList<>();
        credentials.TokenProvider tokens = new credentials.TokenProvider();
        new CallbackRouter(tokens, 0).handle(() -> new authinterop.InternalAuthProvider() {
            public String getUid() {
                return uid[0];
            }

            public void addTokenListener(Runnable listener) {
                listeners.add(listener);
            }
        });
        assertEquals("u1", tokens.currentUser);
        uid[0] = "u2";
        listeners.forEach(Runnable::run);
        assertEquals("u2", tokens.currentUser);
    }

    /** The caller's index storage: documents and overlays of groups "a" and "b". */
    private static class Store implements IndexManager, RemoteDocumentCache, DocumentOverlayCache {
        /**
         * Collection groups offered in turn; "a" comes back a second time, and after that null
         * ends the run.
         */
        final Iterator<String> groups = List.of("a", "b", "a").iterator();
        /**
         * Holds the offsets written by updateCollectionGroup; for a group never written,
         * getMinOffset gives read time NONE and batch id 2.
         */
        final Map<String, IndexOffset> offsets = new HashMap<>();
        /**
         * A TreeMap, so getAll walks documents in key order and the limit keeps the lowest keys.
         */
        final Map<DocumentKey, MutableDocument> docs = new TreeMap<>();
        final Map<DocumentKey, Overlay> overlays = new HashMap<>();
        /**
         * Each batch of entries passed to updateIndexEntries, in call order.
         */
        final List<Set<Map.Entry<DocumentKey, Document>>> indexed = new ArrayList<>();

        void doc(String path, long readTime) {
            docs.put(new DocumentKey(path), new MutableDocument(new DocumentKey(path), new SnapshotVersion(readTime), State.FOUND));
        }

        void overlay(String path, int batchId, boolean deleted) {
            overlays.put(new DocumentKey(path), new Overlay(new DocumentKey(path), batchId, deleted));
        }

        public String getNextCollectionGroupToUpdate() {
            return groups.hasNext() ? groups.next() : null;
        }

        public IndexOffset getMinOffset(String group) {
            return offsets.getOrDefault(group, new SimpleIndexOffset(SnapshotVersion.NONE, new DocumentKey(""), 2));
        }

        public void updateIndexEntries(Set<Map.Entry<DocumentKey, Document>> documents) {
            indexed.add(documents);
        }

        public void updateCollectionGroup(String group, IndexOffset offset) {
            offsets.put(group, offset);
        }

        /**
         * Ignores the offset and returns a HashMap, so callers may add to it as
         * RemoteDocumentCache promises.
         */
        public Map<DocumentKey, MutableDocument> getAll(String group, IndexOffset offset, int limit) {
            Map<DocumentKey, MutableDocument> found = new HashMap<>();
            docs.forEach((key, doc) -> {
                if (key.path().startsWith(group) && found.size() < limit) found.put(key, doc);
            });
            return found;
        }

        /**
         * Ignores count and keeps the group's overlays whose batch id is above sinceBatchId.
         */
        public Map<DocumentKey, Overlay> getOverlays(String group, int sinceBatchId, int count) {
            Map<DocumentKey, Overlay> found = new HashMap<>();
            overlays.forEach((key, overlay) -> {
                if (key.path().startsWith(group) && overlay.largestBatchId > sinceBatchId) found.put(key, overlay);
            });
            return found;
        }

        public Overlay getOverlay(DocumentKey key) {
            return overlays.get(key);
        }
    }

    /**
     * The view reads documents and overlays from the same store; get() runs one backfill, and the
     * tests assert its int result.
     */
    private static int backfill(Store store, int budget) {
        LocalDocumentsView view = new LocalDocumentsView(store, store);
        return (int) new CallbackRouter(new IndexBackfiller(() -> store, () -> view, budget), 0).get();
    }

    /**
     * Renders an offset as read time, key path and batch id, for example "7 a/1 2".
     */
    private static String offset(Store store, String group) {
        IndexOffset offset = store.offsets.get(group);
        return offset.getReadTime().value() + " " + offset.getDocumentKey().path() + " " + offset.getLargestBatchId();
    }

    /**
     * a/1 read at 7 is later than a/2 read at 5, so a's offset is expected at a/1 even though a/2
     * has the larger key; both groups keep the default batch id 2.
     */
    @Test
    public void backfillMovesOffsetsForward() {
        Store store = new Store();
        store.doc("a/1", 7);
        store.doc("a/2", 5);
        store.doc("b/1", 3);
        assertEquals(3, backfill(store, 10));
        assertEquals("7 a/1 2", offset(store, "a"));
        assertEquals("3 b/1 2", offset(store, "b"));
    }

    /**
     * For group a, the deleted overlay on a/1 (batch 1) makes it a missing document and a/9 exists
     * only as an overlay; a's offset takes a/1's read time 4 and overlay batch 6. For group b, the
     * budget of 3 is expected to stop at b/1 (read time 8), before b/2 (9).
     */
    @Test
    public void backfillStopsInsideBudgetAndAddsOverlayOnlyDocuments() {
        Store store = new Store();
        store.doc("a/1", 4);
        store.overlay("a/9", 6, false);
        store.overlay("a/1", 1, true);
        store.doc("b/1", 8);
        store.overlay("b/5", 7, false);
        store.doc("b/2", 9);
        assertEquals(3, backfill(store, 3));
        assertEquals("4 a/1 6", offset(store, "a"));
        assertEquals("8 b/1 2", offset(store, "b"));
        // Entries come in key order: a/1 missing, then a/9 found.
        Iterator<Map.Entry<DocumentKey, Document>> a = store.indexed.get(0).iterator();
        assertTrue(((MutableDocument) a.next().getValue()).isNoDocument());
        assertTrue(((MutableDocument) a.next().getValue()).isFoundDocument());
    }

    /**
     * Each Bundle key is expected in the map sent with Messaging#onMessage.
     */
    @Test
    public void remoteMessageGoesToChannel() {
        List<Object> calls = new ArrayList<>();
        Bundle data = bundle("from", "sender");
        data.putString("messageId", "m1");
        new CallbackRouter(new messagingplugin.MessagingPlugin((method, arguments, callback) -> calls.add(list(method, arguments))), 0)
                .onChanged(new messaging.RemoteMessage(data));
        assertEquals(list(list("Messaging#onMessage", Map.of("from", "sender", "messageId", "m1"))), calls);
    }

    private static DefaultAppCheck appCheck(List<Object> told) {
        // Runnable::run runs background work inline, so its effects are visible as soon as the
        // call returns.
        DefaultAppCheck appCheck = new DefaultAppCheck(Runnable::run, RuntimeEnvironment.getApplication().getSharedPreferences("appcheck", 0));
        // Two listeners of each kind, so the test can check that every listener is told.
        for (int i = 0; i < 2; i++) {
            appCheck.appCheckListeners.add((AppCheck.Listener) told::add);
            appCheck.tokenListeners.add((TokenListener) result -> told.add(result.token));
        }
        return appCheck;
    }

    /**
     * Expects the token to be cached and saved under "token", a refresh at 2,101,000 ms (before
     * the 3,601,000 ms expiry), and every AppCheck listener told before any token listener.
     */
    @Test
    public void appCheckTokenIsCachedSavedAndAnnounced() throws Exception {
        List<Object> told = new ArrayList<>();
        DefaultAppCheck appCheck = appCheck(told);
        DefaultToken token = new DefaultToken("h.p.s", 1000L, 3_600_000L);
        Task<?> task = new CallbackRouter(appCheck, 0).then((Object) token);
        assertSame(token, task.getResult());
        assertSame(token, appCheck.cachedToken);
        assertEquals("h.p.s", appCheck.preferences.getString("token", null));
        assertEquals(2_101_000L, appCheck.refresher.nextRefreshTimeMillis);
        assertEquals(list(token, token, "h.p.s", "h.p.s"), told);
    }

    /**
     * This token is not a DefaultToken; its claims iat 1000 and exp 1400 give an expiry of
     * 1,400,000 ms, and the refresh is expected 60,000 ms earlier, at 1,340,000.
     */
    @Test
    public void otherTokenIsRebuiltFromJwtAndRefreshClampedBeforeExpiry() {
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"iat\":1000,\"exp\":1400}".getBytes(UTF_8));
        AppCheckToken token = () -> "h." + claims + ".s";
        DefaultAppCheck appCheck = appCheck(new ArrayList<>());
        new CallbackRouter(appCheck, 0).then((Object) token);
        assertEquals(1_340_000L, appCheck.refresher.nextRefreshTimeMillis);
        // The saved string must parse back through DefaultToken.fromToken to the same expiry.
        assertEquals(1_400_000L, DefaultToken.fromToken(appCheck.preferences.getString("token", null)).getExpireTimeMillis());
    }

    /**
     * A report task is expected to yield true and delete the report file; a failed task yields
     * false.
     */
    @Test
    public void reportIsEnqueuedAndItsFileDeleted() throws Exception {
        File file = File.createTempFile("report", ".json");
        CallbackRouter router = new CallbackRouter(null, 6);
        assertEquals(true, router.then(Tasks.forResult(new crashlyticsreports.ReportWithSessionId("s1", file))));
        assertFalse(file.exists());
        assertEquals(false, router.then(Tasks.forException(new IOException("offline"))));
    }

    /**
     * Both a successful and a failed task count the latch down, and then returns null.
     */
    @Test
    public void latchIsCountedDownWhateverTheTask() {
        CountDownLatch latch = new CountDownLatch(2);
        CallbackRouter router = new CallbackRouter(latch, 7);
        assertNull(router.then(Tasks.forResult("done")));
        router.then(Tasks.forException(new IOException("failed")));
        assertEquals(0, latch.getCount());
    }

    /**
     * The snapshot is expected to carry the query's inner core query, the task's view and the same
     * firestore instance.
     */
    @Test
    public void queryTaskBecomesQuerySnapshot() {
        FirebaseFirestore firestore = new FirebaseFirestore();
        core.Query query = new core.Query();
        core.ViewSnapshot view = new core.ViewSnapshot();
        QuerySnapshot snapshot = (QuerySnapshot) new CallbackRouter(new com.google.firebase.firestore.Query(query, firestore), 8)
                .then(Tasks.forResult(view));
        assertSame(query, snapshot.query.query);
        assertSame(view, snapshot.snapshot);
        assertSame(firestore, snapshot.firestore);
    }

    /**
     * The key path is rooms/ plus the state name, for example rooms/NO_DOCUMENT, so a snapshot key
     * can be checked.
     */
    private static MutableDocument document(State state) {
        return new MutableDocument(new DocumentKey("rooms/" + state), new SnapshotVersion(1), state);
    }

    /**
     * One found document gives a snapshot that holds it; one missing document gives a snapshot
     * with only its key; two documents or an UNKNOWN one raise AssertionError; a failed task
     * rethrows its IOException.
     */
    @Test
    public void documentLookupGivesSnapshotOrFails() {
        FirebaseFirestore firestore = new FirebaseFirestore();
        CallbackRouter router = new CallbackRouter(new DocumentReference(firestore), 9);
        MutableDocument found = document(State.FOUND);
        DocumentSnapshot snapshot = (DocumentSnapshot) router.then(Tasks.forResult(List.of(found)));
        assertSame(found, snapshot.document);
        assertSame(firestore, snapshot.firestore);
        snapshot = (DocumentSnapshot) router.then(Tasks.forResult(List.of(document(State.NO_DOCUMENT))));
        assertEquals("rooms/NO_DOCUMENT", snapshot.key.path());
        assertNull(snapshot.document);
        assertThrows(AssertionError.class, () -> router.then(Tasks.forResult(List.of(found, found))));
        assertThrows(AssertionError.class, () -> router.then(Tasks.forResult(List.of(document(State.UNKNOWN)))));
        assertThrows(IOException.class, () -> router.then(Tasks.forException(new IOException("offline"))));
    }

    /**
     * Returns the result string, or the exception's simple class name followed by its message.
     */
    private static String registration(Bundle bundle) {
        try {
            return (String) new CallbackRouter(null, 0).then(Tasks.forResult(bundle));
        } catch (Exception e) {
            return e.getClass().getSimpleName() + " " + e.getMessage();
        }
    }

    /**
     * A registration_id or unregistered value comes back as it is; error RST becomes
     * INSTANCE_ID_RESET, error TOO_MANY stays TOO_MANY, and any other Bundle or a null one gives
     * SERVICE_NOT_AVAILABLE.
     */
    @Test
    public void registrationIdOrIOExceptionForEachError() {
        assertEquals("token-1", registration(bundle("registration_id", "token-1")));
        assertEquals("done", registration(bundle("unregistered", "done")));
        assertEquals("IOException INSTANCE_ID_RESET", registration(bundle("error", "RST")));
        assertEquals("IOException TOO_MANY", registration(bundle("error", "TOO_MANY")));
        assertEquals("IOException SERVICE_NOT_AVAILABLE", registration(bundle("other", "x")));
        assertEquals("IOException SERVICE_NOT_AVAILABLE", registration(null));
    }

    /**
     * The result string is expected to reach the handler unchanged.
     */
    @Test
    public void platformResultReachesHandler() {
        List<String> values = new ArrayList<>();
        new CallbackRouter((platform.PlatformHandler) values::add, 0).onResult("dark");
        assertEquals(List.of("dark"), values);
    }
}
