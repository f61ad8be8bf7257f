/*
 * Exercises the action-log pipeline on a DefaultAcLogDao built on the app context. Items gather in
 * a memory cache, move to the store in batches or on onStop, and leave the store only when the
 * recording report accepts an upload. Uploads run on the calling thread through a direct executor,
 * so each count can be asserted right after the call.
 */
package com.fenvevio.aclog.aclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcLogTest {

    /** Stands where the program hands in XData's report (tested there): records what it is given. */
    static class RecordingReport implements IAcLogReport {
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        /**
         * When set, every upload reports failure and sends nothing, so stored rows must stay.
         */
        boolean fail;

        @Override
        public void upload(String content, IAcLogReportListener listener) {
            upload(Collections.singletonList(content), listener);
        }

        @Override
        public void upload(Collection<String> contents, IAcLogReportListener listener) {
            if (fail) {
                listener.onUploadFailed(new Exception("offline"));
            } else {
                sent.addAll(contents);
                listener.onUploadSuccess();
            }
        }
    }

    private DefaultAcLogDao dao;
    private RecordingReport report;
    private AcLog acLog;

    @Before
    public void setUp() {
        dao = new DefaultAcLogDao(RuntimeEnvironment.getApplication());
        report = new RecordingReport();
        IAcLogAppender appender = new IAcLogAppender() {
            @Override
            public String[] appenderKeySets() {
                // Adds a "uid" field holding "user-7" to each item, which the upload test reads
                // back from the sent JSON.
                return new String[] {"uid"};
            }

            @Override
            public String getAppenderValue(String key) {
                return "user-7";
            }
        };
        acLog = new AcLog(new DefaultAcLogCache(dao), dao, report, appender);
        acLog.setUploadAsyncExecutor(Runnable::run);
    }

    @Test
    public void itemsBatchIntoSqliteAndUploadByPriority() throws Exception {
        for (int i = 0; i < 19; i++) {
            acLog.newAcLogItem("click").add("n", i).commit();
        }
        assertEquals("kept in memory below the batch size", 0, dao.getCount());
        acLog.newAcLogItem("click").add("n", 19).commit();
        assertEquals("the 20th item writes the batch", 20, dao.getCount());
        // onStop flushes the lone item still in memory, which gives 21 rows.
        acLog.newAcLogItem("open").addLt().commit();
        acLog.onStop();
        assertEquals(21, dao.getCount());
        Thread.sleep(5);

        report.fail = true;
        acLog.upload(1);
        assertEquals("a failed upload keeps the rows", 21, dao.getCount());

        report.fail = false;
        // Only the addLt item is sent at level 2, so it is stored apart from the clicks, which
        // level 1 returns later.
        acLog.upload(2);
        assertEquals(1, report.sent.size());
        JSONObject linked = new JSONObject(report.sent.get(0));
        assertEquals("open", linked.getString("ac_action"));
        assertEquals("user-7", linked.getString("uid"));
        assertEquals(20, dao.getCount());

        acLog.setUploadLogOnceLimitCount(15);
        // With the limit at 15, one upload sends 15 of the 20 clicks: 1 + 15 = 16 sent in all, and
        // 20 - 15 = 5 rows left.
        acLog.upload(1);
        assertEquals("one upload takes at most the once-limit", 16, report.sent.size());
        assertEquals(5, dao.getCount());
        JSONObject click = new JSONObject(report.sent.get(1));
        assertEquals("click", click.getString("ac_action"));
        assertTrue(click.getJSONObject("ac_param").has("n"));
    }

    @Test
    public void uploadNowSendsAtOnceAndFallsBackToTheStoreOrCache() throws Exception {
        acLog.newAcLogItem("pay").add("k", "v").upload();
        assertEquals(1, report.sent.size());
        assertEquals(0, dao.getCount());

        report.fail = true;
        // On failure this item is written to the store at once, while a plain item goes back to
        // the memory cache until onStop moves it: 1 row, then 2.
        acLog.newAcLogItem("pay").persistWhenUploadFailed().upload();
        assertEquals("persisted at once", 1, dao.getCount());
        acLog.newAcLogItem("pay").upload();
        assertEquals("back in the memory cache", 1, dao.getCount());
        acLog.onStop();
        assertEquals(2, dao.getCount());
    }

    @Test
    public void storeDropsExpiredAndOldestRows() {
        dao.add(1000, 1, "old");
        dao.add(5000, 1, List.of("a", "b", "c"));
        // Rows older than 2000 go, which removes the single row at 1000 and leaves the three at
        // 5000. limitSize(1) then drops the two oldest, so fetch returns only "c", and nothing
        // exists at level 2.
        assertEquals(1, dao.remove(2000));
        assertEquals(3, dao.getCount());
        assertEquals(2, dao.limitSize(1));
        assertEquals(List.of("c"), new ArrayList<>(dao.fetch(6000, 1).values()));
        assertEquals(0, dao.fetch(6000, 2).size());
    }
}
