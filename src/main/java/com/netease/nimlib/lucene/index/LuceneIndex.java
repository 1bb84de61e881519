/*
 * Wraps a Lucene index kept at a given path, paired with a per-account sync version stored in
 * SharedPreferences. The constructor opens a directory, an IndexWriter, a TrackingIndexWriter that
 * all adds and deletes go through, and a SearcherManager built from that writer. Each write method
 * ends with commit() in a finally block, so it runs whether or not the change succeeded. Each
 * query acquires a searcher, builds a BooleanQuery from a keyword and an optional session id,
 * sorts by TIME descending, converts hits into NIMIndexRecord objects and releases the searcher in
 * a finally block. If construction throws, the error is only logged and the fields not yet
 * assigned stay null.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import org.apache.lucene.portmobile.file.f;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.al;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.store.ah;
import org.apache.lucene.store.l;

/**
 * Lucene索引库
 */
public final class LuceneIndex {
    private final String tag = "LuceneIndex";
    /**
     * Key under which the last synced version is stored in the account's preferences file.
     */
    private final String versionKey = "VERSION";

    /**
     * Group limit used by queryAll when the caller passes a limit of zero or less.
     */
    private final int defaultPageSize = 1000;
    /**
     * Hit cap for querySession, and the page size the paged queries use when given a size of zero
     * or less.
     */
    private final int maxPageSize = 10000;

    private final boolean ready = false;
    private final boolean closed = false;
    private final Context context;
    private final String indexPath;
    /**
     * The writer, tracking writer, searcher manager and directory are all assigned only in the
     * constructor and are shared by every write and query method.
     */
    private IndexWriter indexWriter;
    private TrackingIndexWriter documentWriter;
    private ReferenceManager<IndexSearcher> searcherManager;
    private ah directory;

    public LuceneIndex(Context context, String path) {
        this.context = context;
        this.indexPath = path;

        try {
            directory = l.a(f.a(indexPath));
            indexWriter = new IndexWriter(directory, new IndexWriterConfig(new org.apache.lucene.b.a.a_2()));
            documentWriter = new TrackingIndexWriter(indexWriter);
            // Built from the writer rather than the directory, so refreshed searchers can see the
            // writer's changes; true asks for all deletes to be applied.
            searcherManager = new SearcherManager(indexWriter, true, new SearcherFactory());

            NimLog.info(tag, "open lucene index success, path=" + indexPath);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLog.error(tag, "open lucene index error, e=" + throwable.getMessage(), throwable);
        }
    }

    /**
     * 当前平台是否支持lucene
     */
    public static boolean isSupported() {
        // Lucene is treated as usable from Android API level 14 upward.
        return Build.VERSION.SDK_INT >= 14;
    }

    // 关闭索引库
    public final void close() {
        // Errors during close are logged and not rethrown. Each step still runs when an earlier
        // one throws.
        try {
            // If several steps throw, the exception from the later finally replaces the earlier
            // one, so the catch below logs only the last failure.
            try {
                indexWriter.r();
            } finally {
                try {
                    indexWriter.close();
                } finally {
                    try {
                        directory.close();
                    } finally {
                        searcherManager.close();
                    }
                }
            }
            NimLog.info(tag, "close lucene index success");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLog.error(tag, "close lucene index error, e=" + throwable.getMessage(), throwable);
        }
    }

    /**
     * Never throws: both IOException and any other Throwable are only logged, so callers that run
     * this in a finally block cannot tell whether it failed.
     */
    private void commit() {
        try {
            indexWriter.r();
        } catch (IOException e) {
            e.printStackTrace();
            NimLog.error(tag, "IndexWriter commit IOException, e=" + e.getMessage(), e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLog.error(tag, "IndexWriter commit error, e=" + throwable.getMessage(), throwable);
        }
    }

    /**
     * Returns null when the searcher cannot be obtained. Callers then return early and do not
     * pass it to release.
     */
    private IndexSearcher acquireSearcher() {
        IndexSearcher searcher = null;

        try {
            // Both calls share one try block; an exception from either leaves searcher null, which
            // the check below reports.
            searcherManager.c();
            searcher = searcherManager.a();
        } catch (Throwable throwable) {
            NimLog.error(tag, "getSearcher error, e=" + throwable.getMessage(), throwable);
        }

        if (searcher == null) {
            NimLog.warn(tag, "getSearcher return null");
        }

        return searcher;
    }

    /**
     * 获取当前索引库中的版本号
     */
    public final long getSavedVersion() {
        // Returns 0 when nothing has been saved, which is also the value the type and full deletes
        // write back.
        return getPrefs().getLong(versionKey, 0);
    }

    private void saveVersion(long currentVersion) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(versionKey, currentVersion);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so getSavedVersion sees the new value right away.
        editor.apply();
    }

    private SharedPreferences getPrefs() {
        // The file name depends on the current account, upper-cased, so each account keeps its own
        // version; for account "abc" it is "LUCENE_ABC_65536". A null account would throw
        // NullPointerException here.
        return context.getSharedPreferences("LUCENE_" + SdkContext.getAccount().toUpperCase() + "_" + 65536, Context.MODE_PRIVATE);
    }

    /**
     * 索引同步成功会保存新的索引版本号
     *
     * @param currentVersion 当前最新的索引版本号
     * @param records        索引内容
     * @return 索引同步是否成功
     */
    public final boolean syncIndex(long currentVersion, List<NIMIndexRecord> records) {
        // A null or empty list counts as success and leaves the saved version unchanged.
        boolean syncSuccess = true;

        if (null != records && !records.isEmpty()) {
            syncSuccess = insertRecords(records);
            // The version is only moved forward when every insert ran without throwing, so a
            // failed batch is retried from the old version.
            if (syncSuccess) {
                saveVersion(currentVersion);
            } else {
                NimLog.warn(tag, "sync to seqId " + currentVersion + " failed");
            }
        }

        return syncSuccess;
    }

    /**
     * Skips null records and records whose content is empty. Any exception stops the loop and
     * returns false, but documents added before the failure still reach commit() in the finally
     * block.
     */
    private boolean insertRecords(Collection<NIMIndexRecord> records) {
        boolean result;

        if (records == null || records.isEmpty()) {
            result = true;
        } else {
            try {
                for (NIMIndexRecord record : records) {
                    boolean validRecord = record != null && !TextUtils.isEmpty(record.content);
                    if (validRecord) {
                        // Each valid record becomes one document via RecordDocumentConverter.
                        documentWriter.addDocument(RecordDocumentConverter.toDocument(record));
                    }
                }

                result = true;
            } catch (Throwable throwable) {
                NimLog.error(tag, "insert index error, e=" + throwable.getMessage(), throwable);
                result = false;
            } finally {
                commit();
            }
        }

        return result;
    }

    /**
     * 删除指定类型指定id的消息
     */
    public final boolean deleteByDataId(long id) {
        // Deletes documents whose DATA_ID equals the decimal text of id and whose TYPE equals
        // "65536"; both clauses are MUST, so both must match. For id 42 the DATA_ID term is "42".
        boolean success = false;
        try {
            TermQuery deleteQuery1 = new TermQuery(new Term(IndexField.DATA_ID, Long.valueOf(id).toString()));
            TermQuery deleteQuery2 = new TermQuery(new Term(IndexField.TYPE, Long.valueOf(65536).toString()));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(deleteQuery1, BooleanClause.Occur.MUST);
            builder.add(deleteQuery2, BooleanClause.Occur.MUST);
            // True only means the delete request was accepted; commit() runs afterwards and its
            // own failures are only logged.
            documentWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable throwable) {
            NimLog.error(tag, "delete (type,dataid) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }

        if (success) NimLog.debug(tag, "delete (type,dataid) success");
        return success;
    }

    /**
     * Same two-clause delete as deleteByDataId, but matches the ID field against the given string
     * unchanged.
     */
    public final boolean deleteByTypeAndId(String id) {
        boolean success = false;
        try {
            TermQuery deleteQuery1 = new TermQuery(new Term(IndexField.ID, id));
            TermQuery deleteQuery2 = new TermQuery(new Term(IndexField.TYPE, Long.valueOf(65536).toString()));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(deleteQuery1, BooleanClause.Occur.MUST);
            builder.add(deleteQuery2, BooleanClause.Occur.MUST);
            documentWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable throwable) {
            NimLog.error(tag, "delete (type,id) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }

        if (success) NimLog.debug(tag, "delete (type,id) success");
        return success;
    }

    /**
     * 删除指定类型的消息
     */
    public final boolean deleteByType() {
        // Removes every document whose TYPE is "65536" and resets the saved version to 0.
        boolean success = false;

        try {
            Term term = new Term(IndexField.TYPE, Long.valueOf(65536).toString());
            documentWriter.deleteDocuments(term);
            if (65536 == 65536) {
                // The version is reset before commit() runs, and commit() swallows its errors, so
                // the version can read 0 even if that commit failed.
                saveVersion(0);
            }
            success = true;
        } catch (Throwable throwable) {
            NimLog.error(tag, "delete (type) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }

        if (success) NimLog.debug(tag, "delete (type) success");
        return success;
    }

    /**
     * 删除索引库中所有消息
     */
    public final boolean deleteAll() {
        // Resets the saved version to 0 only after documentWriter.a() returns without throwing.
        boolean success = false;

        try {
            documentWriter.a();
            saveVersion(0);
            success = true;
        } catch (Throwable throwable) {
            NimLog.error(tag, "delete all error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }

        if (success) NimLog.debug(tag, "delete all success");
        return success;
    }

    /**
     * 查询内容
     *
     * @param keyword   key
     * @param limitSize 指定范围
     */
    public final synchronized List<NIMIndexRecord> queryAll(String keyword, int limitSize) {
        if (limitSize <= 0) {
            limitSize = defaultPageSize;
        }

        Sort sort = buildSort();

        // Groups hits by the ID field.
        GroupingSearch searchRequest = new GroupingSearch(IndexField.ID);
        searchRequest.a(sort);
        searchRequest.b(sort);
        searchRequest.a(1);
        searchRequest.a(true);
        // Caches up to 16 MB of collected hits, scores included.
        searchRequest.setCachingInMB(16.0, true);
        searchRequest.b(false);
        searchRequest.c(false);

        List<NIMIndexRecord> records = new ArrayList<>();

        IndexSearcher searcher = acquireSearcher();
        // Returns an empty list, not null, when no searcher is available, unlike the session
        // queries below.
        if (searcher == null) return records;

        try {
            NimLog.info(tag, "queryAll keyword=" + keyword);
            BooleanQuery query = buildQuery(keyword, null);
            // limitSize caps the number of groups, not of records: with limitSize 5 and 3
            // documents per group, up to 15 records come back.
            for (GroupDocs scoreDoc : searchRequest.search(searcher, query, 0, limitSize).groups) {
                for (ScoreDoc doc : scoreDoc.scoreDocs) {
                    // Records are appended group by group in the order returned, each converted
                    // with the group's e value instead of the hit's own ScoreDoc.
                    NIMIndexRecord record = RecordDocumentConverter.fromDocument(searcher.doc(doc.doc), scoreDoc.e);
                    records.add(record);
                }
            }
        } catch (org.apache.lucene.a.a.a_2 ex) {
            NimLog.error(tag, "queryAll parse error, keyword=" + keyword + ", e=" + ex.getMessage(), ex);
        } catch (IOException ex) {
            NimLog.error(tag, "queryAll error, keyword=" + keyword + ", e=" + ex.getMessage(), ex);
        } finally {
            try {
                // searcher is non-null here because of the early return, so every acquired
                // searcher is released exactly once.
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(tag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }

        return records;
    }

    /**
     * 查询会话消息, 这个接口返回命中搜索条件的消息（最多maxPageSize条）
     */
    public final synchronized List<NIMIndexRecord> querySession(String keyword, String sessionId) {
        // Returns null when no searcher can be obtained or when the search throws before the list
        // is created; otherwise at most maxPageSize records, largest TIME first.
        List<NIMIndexRecord> records = null;

        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) return records;
        try {
            NimLog.info(tag, "querySession keyword=" + keyword);
            BooleanQuery q = buildQuery(keyword, sessionId);
            // Scores and max score are not computed, since hits are ordered by the TIME sort only.
            TopDocs hits = searcher.search(q, maxPageSize, buildSort(), false, false);
            // totalHits is only the initial capacity; it can be larger than the number of hits
            // actually returned.
            records = new ArrayList<>(hits.totalHits);
            for (ScoreDoc doc : hits.scoreDocs) {
                NIMIndexRecord record = RecordDocumentConverter.fromDocument(searcher.doc(doc.doc), doc);
                records.add(record);
            }
        } catch (org.apache.lucene.a.a.a_2 ex) {
            NimLog.error(tag, "querySession parse error", ex);
        } catch (IOException ex) {
            NimLog.error(tag, "querySession error", ex);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(tag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }

        return records;
    }

    /**
     * 查询会话消息，分页查询
     */
    public final synchronized List<NIMIndexRecord> querySessionPage(String keyword, String sessionId, int page, int size) {
        // Pages are numbered from 1; a page of zero or less becomes 1.
        List<NIMIndexRecord> records = null;

        if (page <= 0) page = 1;
        if (size <= 0) size = maxPageSize;

        Sort sort = buildSort();

        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) return records;
        try {
            NimLog.info(tag, "querySessionPage keyword=" + keyword + ", pageIndex=" + page + ", pageSize=" + size);
            BooleanQuery query = buildQuery(keyword, sessionId);

            ScoreDoc start = null;
            if (page != 1) {
                // Finds the last hit of the previous page and continues after it. For page 3 and
                // size 20, offset is 40: the first 40 hits are fetched, the 40th becomes the
                // anchor, and searchAfter returns hits 41 to 60. With only 25 hits, the anchor is
                // hit 25 and the next search returns none.
                int offset = (page - 1) * size;
                TopDocs lastTopDocs = searcher.search(query, offset, sort, false, false);
                int nextAfter = Math.min(offset, lastTopDocs.totalHits);
                // 没有任何命中时从头查询，结果同样为空
                if (nextAfter > 0) {
                    start = lastTopDocs.scoreDocs[nextAfter - 1];
                }
            }

            // A null start means searching from the first hit, which is what page 1 and the no-hit
            // case use.
            TopDocs hits = searcher.searchAfter(start, query, size, sort, false, false);
            records = toRecords(hits, searcher);
        } catch (org.apache.lucene.a.a.a_2 ex) {
            NimLog.error(tag, "querySessionPage parse error", ex);
        } catch (IOException ex) {
            NimLog.error(tag, "querySessionPage error", ex);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(tag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }

        return records;
    }

    /**
     * 查询会话下一页消息，分页查询, 返回指定记录之后的一页内容
     */
    public final synchronized List<NIMIndexRecord> querySessionNextPage(String keyword, String sessionId, NIMIndexRecord last, int size) {
        // Continues after the hit stored in last.doc; a null last or null doc starts from the
        // first hit. The cast throws ClassCastException if doc holds anything but a ScoreDoc.
        if (size <= 0) size = maxPageSize;

        Sort sort = buildSort();

        ScoreDoc lastIndexableDocument = null;
        if (null != last && null != last.doc) {
            lastIndexableDocument = (ScoreDoc) last.doc;
        }

        IndexSearcher searcher = acquireSearcher();
        List<NIMIndexRecord> records = null;
        if (searcher == null) return records;
        try {
            NimLog.info(tag, "querySessionNextPage keyword=" + keyword);
            BooleanQuery query = buildQuery(keyword, sessionId);

            // The sort must match the one used for the earlier page so the anchor's position is
            // interpreted consistently.
            TopDocs hits = searcher.searchAfter(lastIndexableDocument, query, size, sort, false, false);
            records = toRecords(hits, searcher);
        } catch (org.apache.lucene.a.a.a_2 ex) {
            ex.printStackTrace();
            NimLog.error(tag, "querySessionNextPage parse error", ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            NimLog.error(tag, "querySessionNextPage error", ex);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(tag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }

        return records;
    }

    /**
     * 查询会话消息命中数量
     */
    public final synchronized int querySessionMatchCount(String keyword, String sessionId) {
        int count = 0;

        // Returns 0 both when nothing matches and when no searcher is available or the search
        // fails.
        IndexSearcher searcher = acquireSearcher();
        if (searcher == null) return count;
        try {
            BooleanQuery query = buildQuery(keyword, sessionId);
            // Integer.MAX_VALUE asks for every hit; only totalHits is used.
            TopDocs hits = searcher.search(query, Integer.MAX_VALUE);
            count = hits.totalHits;
            Log.i(tag, "total match count=" + hits.totalHits);
        } catch (org.apache.lucene.a.a.a_2 ex) {
            ex.printStackTrace();
            NimLog.error(tag, "querySessionMatchCount parse error", ex);
        } catch (IOException ex) {
            NimLog.error(tag, "querySessionMatchCount error", ex);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLog.error(tag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }

        return count;
    }

    /**
     * 查询会话消息命中页数
     */
    public final synchronized int querySessionPageCount(String keyword, String sessionId, int pageSize) {
        // Rounds the match count up to whole pages: 45 matches with pageSize 20 give 2 full pages
        // plus 5 left over, so 3. A pageSize of zero or less becomes Integer.MAX_VALUE, which
        // gives 1 page if anything matches and 0 otherwise.
        int pageCount = 0;

        if (pageSize <= 0) pageSize = Integer.MAX_VALUE;

        // Calling another synchronized method of this object re-enters the same monitor, which
        // Java allows, so this does not block itself.
        int matchCount = querySessionMatchCount(keyword, sessionId);
        if (matchCount % pageSize == 0) {
            pageCount = matchCount / pageSize;
        } else {
            pageCount = matchCount / pageSize + 1;
        }

        return pageCount;
    }

    /**
     * Combines an optional session filter, a fixed TYPE filter and one MUST clause per keyword
     * segment. FILTER clauses limit matches without affecting scoring. A null keyword throws
     * NullPointerException at the trim.
     */
    private static BooleanQuery buildQuery(String keyword, String sessionId) throws org.apache.lucene.a.a.a_2 {
        keyword = keyword.trim();

        BooleanQuery.Builder builder = new BooleanQuery.Builder();

        if (sessionId != null) {
            TermQuery queryType = new TermQuery(new Term(IndexField.ID, sessionId));
            builder.add(queryType, BooleanClause.Occur.FILTER);
        }

        TermQuery queryScene = new TermQuery(new Term(IndexField.TYPE, Long.valueOf(65536).toString()));
        builder.add(queryScene, BooleanClause.Occur.FILTER);

        // The segmenter splits the trimmed keyword into pairs; the Boolean flag picks how each
        // segment is matched.
        List<Pair<String, Boolean>> phraseAndVocList = com.netease.nimlib.search.segment.KeywordSegmenter.Holder.INSTANCE.split(keyword);
        for (Pair<String, Boolean> item : phraseAndVocList) {
            if (item.second) {
                String keyword_segment = item.first;

                // 逐字组成短语查询
                PhraseQuery.Builder seekPhraseBuilder = new PhraseQuery.Builder();
                seekPhraseBuilder.setSlop(0);
                // Adds each char as its own CONTENT term at consecutive positions with slop 0, so
                // the characters must appear next to each other in this order: "ab" needs "a"
                // directly followed by "b". charAt walks UTF-16 units, so a surrogate pair becomes
                // two terms.
                for (int j = 0; j < keyword_segment.length(); j++) {
                    char charKeyword = keyword_segment.charAt(j);
                    seekPhraseBuilder.add(new Term(IndexField.CONTENT, charKeyword + ""));
                }
                builder.add(seekPhraseBuilder.build(), BooleanClause.Occur.MUST);
            } else {
                // Segments without the flag are matched as one unsplit CONTENT term built from the
                // whole segment.
                al phraseQuery = new al(new Term(IndexField.CONTENT, item.first));
                builder.add(phraseQuery, BooleanClause.Occur.MUST);
            }
        }

        BooleanQuery query = builder.build();
        return query;
    }

    private static Sort buildSort() {
        // Reverse is true, so the largest TIME value comes first; every query and both searchAfter
        // calls use this same order.
        return new Sort(new SortField(IndexField.TIME, SortField.Type.LONG, true));
    }

    /**
     * Returns null for null topDocs; otherwise one record per hit in hit order, each converted
     * with its own ScoreDoc.
     */
    private static List<NIMIndexRecord> toRecords(TopDocs topDocs, IndexSearcher searcher) throws IOException {
        List<NIMIndexRecord> result = null;

        if (null != topDocs) {
            result = new ArrayList<>(topDocs.scoreDocs.length);
            for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
                NIMIndexRecord record = RecordDocumentConverter.fromDocument(searcher.doc(scoreDoc.doc), scoreDoc);
                result.add(record);
            }
        }

        return result;
    }


}
