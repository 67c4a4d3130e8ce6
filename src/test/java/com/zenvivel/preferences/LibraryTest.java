/*
 * Checks the shared base library. CommonLibrary.initialize fills BaseConstants, opens both
 * preference stores, creates the app directories and the log file, and starts the thread pool that
 * shutdown stops. Further tests cover CachedPreferences against its backing SharedPreferences,
 * BigPreferences taking a key over from it, and StringSetCompat round trips. setUp builds one
 * InitConfig with file logging on and initializes before every test, so each test starts with the
 * stores and directories in place.
 */
package com.zenvivel.preferences;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v13.view.inputmethod.a;
import android.view.inputmethod.EditorInfo;

import com.zenvivel.base.AppDirs;
import com.zenvivel.base.BaseConstants;
import com.zenvivel.base.CommonLibrary;
import com.zenvivel.base.InitConfig;
import com.zenvivel.thread.ThreadPool;
import com.zenvivel.utils.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private InitConfig config;

    @Before
    public void setUp() {
        config = new InitConfig();
        config.application = RuntimeEnvironment.getApplication();
        config.appName = "app";
        config.processName = "com.cytedex.maestro";
        config.logTag = "test";
        config.logToFile = true;
        // Initialization runs before every test, so a test that shuts the library down does not
        // leave the next one without it.
        CommonLibrary.initialize(config);
    }

    @Test
    public void initializeSetsUpTheLibraryAndShutdownStopsThePool() throws Exception {
        assertEquals(Runtime.getRuntime().availableProcessors(), BaseConstants.cpuCount);
        assertEquals("com.cytedex.maestro", BaseConstants.processName);
        assertNotNull(CachedPreferences.prefs);
        assertNotNull(BigPreferences.prefs);
        // Without the mounted state set, all four directories must exist under the app's internal
        // files directory.
        for (String dir : new String[] {AppDirs.downloadDir, AppDirs.tempDir, AppDirs.imageDir, AppDirs.dataDir}) {
            assertTrue(dir, new File(dir).isDirectory());
            assertTrue(dir, dir.startsWith(config.application.getFilesDir().getPath()));
        }
        // The log file is named after the configured process name and must already hold the
        // creation line for appName.
        File log = new File(config.application.getFilesDir(), "logs/com.cytedex.maestro.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("application [app] created"));

        // The count of two is reached only when both the immediate task and the one delayed by 50
        // ms have run; five seconds bounds the wait.
        final CountDownLatch ran = new CountDownLatch(2);
        ThreadPool.execute(ran::countDown);
        ThreadPool.runDelayed(ran::countDown, 50);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        CommonLibrary.shutdown();
        try {
            // After shutdown the pool refuses new work with RejectedExecutionException instead of
            // dropping it.
            ThreadPool.execute(ran::countDown);
            fail("a stopped pool takes no task");
        } catch (RejectedExecutionException expected) {
        }

        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The new configuration is kept in ConfigUtils, where later reads see the landscape
        // orientation.
        CommonLibrary.onConfigurationChanged(landscape);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ConfigUtils.configuration.orientation);
    }

    @Test
    public void mountedExternalStorageHoldsTheRoot() {
        // initialize runs again so the root directory is chosen anew with external storage
        // mounted; a themeZip folder is made under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonLibrary.initialize(config);
        assertTrue(AppDirs.rootDir.startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(new File(AppDirs.rootDir, "themeZip").isDirectory());
    }

    @Test
    public void cachedPreferencesKeepEachType() {
        // The set* methods write through, so after open the values read back from the cache and
        // the backing prefs both match.
        CachedPreferences.setString("s", "text");
        CachedPreferences.setInt("i", 7);
        CachedPreferences.setLong("l", 1L << 40);
        CachedPreferences.setBoolean("b", true);
        CachedPreferences.setFloat("f", 2.5f);
        CachedPreferences.open();
        assertEquals("text", CachedPreferences.getString("s", null));
        assertEquals(7, CachedPreferences.getInt("i", 0));
        assertEquals(1L << 40, CachedPreferences.getLong("l", 0));
        assertTrue(CachedPreferences.getBoolean("b", false));
        assertEquals(2.5f, CachedPreferences.getFloat("f", 0), 0);
        assertEquals("text", CachedPreferences.prefs.getString("s", null));
        assertEquals(7, CachedPreferences.prefs.getInt("i", 0));
    }

    @Test
    public void unsavedValuesStayInTheCacheAndRemovalClearsBoth() {
        // Passing false keeps the value only in memory: reads see it, but the backing prefs do not
        // until flush.
        CachedPreferences.putString("memo", "cached", false);
        assertEquals("cached", CachedPreferences.getString("memo", null));
        assertFalse(CachedPreferences.prefs.contains("memo"));
        CachedPreferences.flush();
        assertEquals("cached", CachedPreferences.prefs.getString("memo", null));

        CachedPreferences.setInt("one", 1);
        CachedPreferences.setInt("two", 2);
        // A removed key falls back to the caller's default.
        CachedPreferences.remove("one");
        assertEquals(-1, CachedPreferences.getInt("one", -1));
        CachedPreferences.putString("unsaved", "waiting", false);
        // removeAll clears saved keys and memory-only ones alike, so neither the store nor the
        // cache keeps "unsaved" or "memo".
        CachedPreferences.removeAll(new String[] {"two", "memo", "unsaved"});
        assertFalse(CachedPreferences.prefs.contains("two"));
        assertFalse(CachedPreferences.prefs.contains("unsaved"));
        assertEquals("none", CachedPreferences.getString("unsaved", "none"));
        assertEquals("none", CachedPreferences.getString("memo", "none"));
    }

    @Test
    public void valuesPutFromSeveralThreadsAreAllKept() throws Exception {
        // Four threads each put 20000 distinct keys, 80000 in all, into the memory cache at once;
        // every one must be readable afterwards.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final String prefix = "t" + t + "_";
            threads[t] = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20000; i++) {
                        CachedPreferences.putString(prefix + i, "v", false);
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        for (int t = 0; t < threads.length; t++) {
            for (int i = 0; i < 20000; i++) {
                assertEquals("v", CachedPreferences.getString("t" + t + "_" + i, null));
            }
        }
    }

    @Test
    public void bigPreferencesTakeTheKeyFromTheCachedStore() {
        CachedPreferences.setString("chart", "small");
        // Writing the key to BigPreferences takes it out of CachedPreferences, so the two stores
        // never both hold it.
        BigPreferences.setString("chart", "large text");
        assertEquals("large text", BigPreferences.getString("chart", null));
        assertFalse(CachedPreferences.contains("chart"));
        BigPreferences.remove("chart");
        assertNull(BigPreferences.getString("chart", null));
    }

    @Test
    public void stringSetsRoundTripAndNullRemoves() {
        SharedPreferences prefs = config.application.getSharedPreferences("sets", 0);
        // The element "b|c" must come back whole rather than split at the bar.
        Set<String> set = new HashSet<>(Arrays.asList("a", "b|c"));
        SharedPreferences.Editor editor = prefs.edit();
        StringSetCompat.putStringSet(editor, "k", set);
        StringSetCompat.applyEditor(editor);
        assertEquals(set, StringSetCompat.getStringSet(prefs, "k", null));

        editor = prefs.edit();
        // Putting a null set removes the key instead of storing an empty set.
        StringSetCompat.putStringSet(editor, "k", null);
        StringSetCompat.applyEditor(editor);
        assertFalse(prefs.contains("k"));
        Set<String> none = new HashSet<>();
        // When the key is missing, the caller's own default instance is returned, not a copy.
        assertSame(none, StringSetCompat.getStringSet(prefs, "k", none));
    }

    @Test
    public void editorInfoKeepsContentMimeTypes() {
        EditorInfo info = new EditorInfo();
        assertEquals(0, a.a(info).length);
        a.a(info, new String[] {"image/png", "image/gif"});
        assertArrayEquals(new String[] {"image/png", "image/gif"}, a.a(info));
    }
}
