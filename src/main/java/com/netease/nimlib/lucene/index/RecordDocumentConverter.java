package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldType;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.c;
import org.apache.lucene.document.d;
import org.apache.lucene.document.f;
import org.apache.lucene.index.IndexOptions;
import org.apache.lucene.search.at;
import org.apache.lucene.util.BytesRef;

public final class RecordDocumentConverter {
    /**
     * Shared by the type, data id and id fields, and configured once in the static block before
     * any document can be built.
     */
    private static final FieldType TYPE_INDEXED = new FieldType();

    static {
        TYPE_INDEXED.setIndexOptions(IndexOptions.DOCS);
        TYPE_INDEXED.b(false);
        TYPE_INDEXED.a(true);
    }

    public static final Document toDocument(NIMIndexRecord record) {
        Document doc = new Document();
        // Numbers are written as decimal text, so type 7 becomes "7", which fromDocument turns
        // back into a long.
        Field field = new Field(IndexFieldNames.TYPE, Long.valueOf(record.type).toString(), TYPE_INDEXED);
        StoredField field2 = new StoredField(IndexFieldNames.SUBTYPE, record.subtype);
        Field dataIdField = new Field(IndexFieldNames.DATA_ID, Long.valueOf(record.dataid).toString(), TYPE_INDEXED);
        Field field3 = new Field(IndexFieldNames.ID, record.id, TYPE_INDEXED);
        // getBytes() encodes the id with the platform default charset.
        d field4 = new d(IndexFieldNames.ID, new BytesRef(record.id.getBytes()));
        StoredField field5 = new StoredField(IndexFieldNames.TIME, record.time);
        c field6 = new c(IndexFieldNames.TIME, record.time);
        f field7 = new f(IndexFieldNames.SEGMENTED_CONTENT, segmentContent(record), Field.Store.NO);
        StoredField field8 = new StoredField(IndexFieldNames.CONTENT, record.content);
        doc.add(field);
        doc.add(field2);
        doc.add(dataIdField);
        doc.add(field3);
        doc.add(field4);
        doc.add(field5);
        doc.add(field6);
        doc.add(field7);
        doc.add(field8);
        return doc;
    }

    public static final NIMIndexRecord fromDocument(Document doc, int count) {
        return fromDocument(doc, count, null);
    }

    /**
     * A hit-based conversion always records a count of 1.
     */
    public static final NIMIndexRecord fromDocument(Document doc, at hit) {
        return fromDocument(doc, 1, hit);
    }

    /**
     * Each document read here must hold type, subtype, data id and time, because Long.parseLong
     * throws NumberFormatException on a missing (null) value.
     */
    private static final NIMIndexRecord fromDocument(Document doc, int count, at hit) {
        NIMIndexRecord indexRecord = new NIMIndexRecord();
        indexRecord.type = Long.parseLong(doc.get(IndexFieldNames.TYPE));
        indexRecord.subtype = Long.parseLong(doc.get(IndexFieldNames.SUBTYPE));
        indexRecord.dataid = Long.parseLong(doc.get(IndexFieldNames.DATA_ID));
        indexRecord.id = doc.get(IndexFieldNames.ID);
        indexRecord.time = Long.parseLong(doc.get(IndexFieldNames.TIME));
        indexRecord.content = doc.get(IndexFieldNames.CONTENT);
        indexRecord.count = count;
        indexRecord.doc = hit;
        return indexRecord;
    }

    /**
     * Appends a space after every term and then trims the last one, so terms a and b give "a b "
     * and then "a b", and no terms give an empty string.
     */
    private static final String segmentContent(NIMIndexRecord record) {
        ArrayList<String> terms = com.netease.nimlib.search.tokenizer.Segmenter.Holder.INSTANCE.segment(record.content, true);
        StringBuilder indexContent = new StringBuilder();
        Iterator iterator = terms.iterator();
        while (iterator.hasNext()) {
            String term = (String) iterator.next();
            indexContent.append(term);
            indexContent.append(" ");
        }
        return indexContent.toString().trim();
    }
}
