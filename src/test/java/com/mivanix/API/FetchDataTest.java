/*
 * Runs FetchData against the test store from StoreTest. One test sends a GET and a POST, checks
 * their JSON answers, and waits for the request threads to end. The other checks that a missing
 * page calls onError with null and shows the 404 toast. Both callbacks write into shared
 * references, which the tests poll with waitUntil.
 */
package com.mivanix.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivanix.testing.StoreTest;
import com.wo.apppash.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FetchDataTest extends StoreTest {

    /**
     * Callbacks may run on other threads, so their results go into atomic references.
     */
    private final AtomicReference<String> done = new AtomicReference<>();
    private final AtomicReference<Object> error = new AtomicReference<>();

    private FetchData fetch(android.content.Context ctx) {
        FetchData fetchData = new FetchData(ctx);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                done.set(result);
            }

            @Override
            public void onError(Exception e) {
                // A null exception is stored as the string "null", which tells apart "called with
                // null" from "not called".
                error.set(e == null ? "null" : e);
            }
        });
        return fetchData;
    }

    /** The live threads of the request pools. */
    private static Set<Thread> poolThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Keeps only threads whose names start with "pool-", the default naming of Executors
        // thread pools.
        threads.removeIf(thread -> !thread.getName().startsWith("pool-"));
        return threads;
    }

    /** A GET and a POST reach the store, and their threads end with them. */
    @Test
    public void getAndPostReachTheStore() throws Exception {
        Set<Thread> before = poolThreads();
        fetch(context).excute(LinkMaker.getProductLINK(context, "22"));
        waitUntil(() -> done.get() != null);
        assertEquals(22, new JSONObject(done.get()).getInt("id"));

        done.set(null);
        fetch(context).excute(LinkMaker.Link_POST_Login(context), LinkMaker.ValuePair_POST_Login("ali", "ali12345"));
        waitUntil(() -> done.get() != null);
        // The login answer with error 1 still arrives through onDone, not onError.
        assertEquals(1, new JSONObject(done.get()).getInt("error"));
        assertNull(error.get());
        // Passes only once no pool thread exists that was not already there before the requests.
        waitUntil(() -> before.containsAll(poolThreads()));
    }

    @Test
    public void notFoundCallsOnErrorWithNullAndToasts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fetch(activity).excute(LinkMaker.GetUrlBase(activity) + "no-such-page");
        waitUntil(() -> error.get() != null);
        assertEquals("null", error.get());
        assertNull(done.get());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(activity.getString(R.string.http_error404)));
    }
}
